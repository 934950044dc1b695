/*
 * Deletes the selected table rows after a yes/no/cancel confirmation, then renumbers the remaining
 * rows and marks the data as changed.
 */
package com.bradarix.locher.control;

import com.bradarix.locher.gui.LottoCheckerGui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class ReiheLoeschenListener {

	public void addListener(final LottoCheckerGui gui) {
		gui.getReiheLoeschen().addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent event) {
				
				if (gui.getListe().getSelectionCount() > 0) {
				    String message = "Soll die markierte Reihe\n";
					// The question is in the plural when more than one row is selected.
					if (gui.getListe().getSelectionCount() > 1) {
                        message = "Sollen die markierten Reihen\n";
				    }

					MessageBox messageBox = new MessageBox(Display.getCurrent().getActiveShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
					messageBox.setMessage(message + "tatsächlich gelöscht werden?");
					messageBox.setText("Löschen");

					int rc = messageBox.open();

					if (rc == SWT.YES) {
						gui.getListe().remove(gui.getListe().getSelectionIndices());

						for (int i = 0; i < gui.getListe().getItemCount(); i++) {
							// Renumbering keeps the labels contiguous. For example, deleting row 2
							// of three relabels the old row 3 as "Reihe 2".
							gui.getListe().getItem(i).setText(0, "Reihe " + (1 + i));
						}

						// Once the table is empty, the Spiel 77 and Super 6 fields and checkboxes
						// are cleared as well.
						if (gui.getListe().getItemCount() == 0) {
							gui.getSpiel77().setText("");
							gui.getSuper6().setText("");
							gui.getChSpiel77Ja().setSelection(false);
							gui.getChSuper6Ja().setSelection(false);
						}
						
						LottoCheckerGui.IS_DATA_CHANGED = true;
					}

					// This runs whatever the answer was, including NO and CANCEL.
					gui.getReiheBearbeiten().setEnabled(true);
				}
			} 
		});
	}
}
