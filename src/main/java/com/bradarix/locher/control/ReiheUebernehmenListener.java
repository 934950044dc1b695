/*
 * Takes the six input fields as one ticket row. When delete is enabled, a new row is appended, up
 * to 12 rows. When delete is disabled (edit mode), the row at selectionIndexForBearbeitung is
 * replaced. The numbers are parsed, sorted ascending and checked through the gui's unique check
 * for duplicates and zeros. On a failed check an error box is shown and any freshly created row is
 * disposed. A successful update sets IS_DATA_CHANGED.
 */
package com.bradarix.locher.control;

import com.bradarix.locher.gui.LottoCheckerGui;
import com.bradarix.locher.utils.StringTools;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

public class ReiheUebernehmenListener  {
	
	public void addListener(final LottoCheckerGui gui) {
		gui.getReiheUebernehmen().addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent event) {

				// Super 6 is derived from the last six digits of Spiel 77, the same way the check
				// button does it.
				if (gui.getSpiel77().getText().length() == 7) {
					gui.getSuper6().setText(gui.getSpiel77().getText().substring(1, 7));
				} else {
					gui.getSuper6().setText("");
				}

				// If any field is empty, the click is ignored without a message.
				if (gui.getZahl1().getText().length() == 0 || gui.getZahl2().getText().length() == 0 || gui.getZahl3().getText().length() == 0 || gui.getZahl4().getText().length() == 0
						|| gui.getZahl5().getText().length() == 0	|| gui.getZahl6().getText().length() == 0) {
					return;
				}

				// Runs in edit mode, or in append mode with fewer than 12 rows. With 12 rows,
				// appending does nothing.
				if (gui.getReiheLoeschen().getEnabled() == false	|| (gui.getReiheLoeschen().getEnabled() && gui.getListe().getItemCount() < 12)) {
					TableItem tableItem = null;

					if (gui.getReiheLoeschen().getEnabled()) {
						// The new row is created before validation, so each failure path below
						// must dispose of it.
						tableItem = new TableItem(gui.getListe(), SWT.NONE);
					}
					
					// Only the first number is padded to width 2. The trim at 466 removes that
					// padding again.
					String zahlen = StringTools.paddString(gui.getZahl1().getText(), 2, ' ', true)
							+ " - "
							+ gui.getZahl2().getText()
							+ " - "
							+ gui.getZahl3().getText()
							+ " - "
							+ gui.getZahl4().getText()
							+ " - "
							+ gui.getZahl5().getText()
							+ " - "
							+ gui.getZahl6().getText();

					String[] zahlenArray = zahlen.split(" - ");

					Integer[] intArray = new Integer[6];
					
					for (int i = 0; i < zahlenArray.length; i++) {
						// Integer.valueOf throws NumberFormatException on text that isn't a
						// number.
						intArray[i] = Integer.valueOf(zahlenArray[i].trim());
					}

					// Sorting puts each row in canonical order, for example 12, 3, 45, 7, 19, 33
					// becomes 3, 7, 12, 19, 33, 45.
					Arrays.sort(intArray);
					
					boolean isNumbersUnique = true;
					
					// The loop stops at the first number that isUnique rejects.
					for (int i = 0; i < intArray.length; i++) {
						if (!gui.getUniqueCheck().isUnique(intArray[i], intArray)) {
							isNumbersUnique = false;
							
							if (tableItem != null) {
								tableItem.dispose();
							}
							
							break;
						} 
					}
					
					if (!isNumbersUnique) {
                        MessageBox messageBox = new MessageBox(Display.getCurrent().getActiveShell(), SWT.ICON_ERROR | SWT.OK);
                        messageBox.setText("Doppelte Zahl");
                        messageBox.setMessage("Mindestens eine erfasste Zahl\n"
                            + "ist doppelt!");
                        
                        messageBox.open();

                        gui.getZahl1().setFocus();
                     
					    return;
					}

					boolean isZeroWithin = false;
					
					// A zero in any field is rejected the same way as a duplicate, with the new
					// row disposed and focus back on the first field.
					if (gui.getUniqueCheck().isZeroWithin(intArray)) {
					    isZeroWithin = true;

						if (tableItem != null) {
							tableItem.dispose();
						}
					}

					if (isZeroWithin) {
					    MessageBox messageBox = new MessageBox(Display.getCurrent().getActiveShell(), SWT.ICON_ERROR | SWT.OK);
                        messageBox.setText("Wert \"0\" erfasst");
                        messageBox.setMessage("In mindestens einem Eingabefeld\n"
                            + "wurde eine \"0\" erfasst!");
                        
                        messageBox.open();
                        
                        gui.getZahl1().setFocus();
                     
                        return;
					}

					// The row text is rebuilt from the sorted numbers in the "a - b - ..." form
					// that the edit listener splits again.
					zahlen = "";

					for (int i = 0; i < intArray.length; i++) {
						zahlen += String.valueOf(intArray[i]);

						if (i < 5) {
							zahlen += " - ";
						}
					}

					if (gui.getReiheLoeschen().getEnabled() == false || gui.getListe().getItemCount() > 12) {
						if (gui.getListe().getItemCount() > 12) {
							tableItem.dispose();
							return;
						} else {
							// Edit mode: the old row is removed and a new one is inserted at the
							// same index, which keeps its "Reihe n" label. Its result is reset to
							// "ungeprüft" and edit mode ends.
							gui.getListe().remove(gui.getSelectionIndexForBearbeitung());
							tableItem = new TableItem(gui.getListe(), SWT.NONE, gui.getSelectionIndexForBearbeitung());
							
							for (int i = 0; i < gui.getListe().getItemCount(); i++) {
							    if (i == gui.getSelectionIndexForBearbeitung()) 
							    {
							    	tableItem.setText(0, "Reihe " + (gui.getSelectionIndexForBearbeitung() + 1));
							    	tableItem.setText(1, zahlen);
							    	tableItem.setText(2, "ungeprüft");

                                    gui.enableBearbeiten();
							    	gui.getListe().getItem(gui.getSelectionIndexForBearbeitung()).setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
                                    gui.setSelectionIndexForBearbeitung(-1);
								}
							}
						}

					} else {
						// The appended row is last, so its number equals the item count. For
						// example, it becomes "Reihe 4" when it is the fourth row.
						tableItem.setText(new String[] { "Reihe " + gui.getListe().getItemCount(), zahlen, "ungeprüft" });
					}

					LottoCheckerGui.IS_DATA_CHANGED = true;
				}
			}
		});
	}
}
