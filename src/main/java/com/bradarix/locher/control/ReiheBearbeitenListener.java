/*
 * Switches one table row into and out of edit mode. The delete button's enabled state serves as
 * the mode flag. On entry the other buttons are locked, the selected row turns cyan and its six
 * numbers are copied into the input fields. On exit the buttons and the row's saved background are
 * restored. The stored selectionIndexForBearbeitung tells the accept listener which row to
 * replace.
 */
package com.bradarix.locher.control;

import com.bradarix.locher.gui.LottoCheckerGui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;

public class ReiheBearbeitenListener  {
	
	public void addListener(final LottoCheckerGui gui) {
		gui.getReiheBearbeiten().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Acts only when a row is selected or a row is already being edited.
				if (gui.getSelectionIndexForBearbeitung() != -1 || gui.getListe().getSelectionCount() > 0) {
					if (gui.getReiheLoeschen().getEnabled()) {
						gui.getReiheBearbeiten().setText("&Bearb. rückg.");
						gui.getReiheLoeschen().setEnabled(false);
						gui.getScheinNeu().setEnabled(false);
						gui.getScheinLaden().setEnabled(false);
						gui.getPruefen().setEnabled(false);
						gui.setSelectionIndexForBearbeitung(gui.getListe().getSelectionIndex());

						// The row's current background is saved before it turns cyan, so leaving
						// edit mode can restore it.
						gui.setOldBackgroundColor(gui.getListe().getItem(gui.getSelectionIndexForBearbeitung()).getBackground());				
						gui.getListe().getItem(gui.getSelectionIndexForBearbeitung()).setBackground(Display.getDefault().getSystemColor(SWT.COLOR_CYAN));
						// The table selection is cleared, and from here on the row is tracked only
						// by the stored index.
						gui.getListe().setSelection(-1);
						
					} else {
						gui.enableBearbeiten();
						gui.getListe().getItem(gui.getSelectionIndexForBearbeitung()).setBackground(gui.getOldBackgroundColor());
						gui.setSelectionIndexForBearbeitung(-1);
					}

					if (gui.getSelectionIndexForBearbeitung() != -1) {
						// Column 1 holds text such as "3 - 7 - 12 - 19 - 33 - 45". It splits into
						// six parts for Zahl1 to Zahl6, and any further parts are ignored by the
						// switch.
						String[] items = gui.getListe()
								.getItem(gui.getSelectionIndexForBearbeitung())
								.getText(1).split(" - ");
						for (int i = 0; i < items.length; i++) {
							switch (i) {
							case 0:
								gui.getZahl1().selectAll();
								gui.getZahl1().setText(items[i]);
								break;
							case 1:
								gui.getZahl2().selectAll();
								gui.getZahl2().setText(items[i]);
								break;
							case 2:
								gui.getZahl3().selectAll();
								gui.getZahl3().setText(items[i]);
								break;
							case 3:
								gui.getZahl4().selectAll();
								gui.getZahl4().setText(items[i]);
								break;
							case 4:
								gui.getZahl5().selectAll();
								gui.getZahl5().setText(items[i]);
								break;
							case 5:
								gui.getZahl6().selectAll();
								gui.getZahl6().setText(items[i]);
								break;
							}
						}
					} 
					gui.getZahl1().setFocus();
				}
			}
		});	
	}
}
