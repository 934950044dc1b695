/*
 * Handles selection and keyboard shortcuts on the number list. The edit button is disabled while
 * several rows are selected and deletion is enabled. Ctrl-A selects all rows, and Ctrl-C copies
 * the selected rows to the clipboard as aligned text.
 */
package com.bradarix.locher.control;

import com.bradarix.locher.gui.LottoCheckerGui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;

public class ListeSelectionListener {

	public ListeSelectionListener() {

	}

	public void addListener(final LottoCheckerGui gui) {

		gui.getListe().addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {

				if (gui.getReiheLoeschen().getEnabled()
						&& gui.getListe().getSelectionCount() > 1) {
					gui.getReiheBearbeiten().setEnabled(false);
				} else {
					gui.getReiheBearbeiten().setEnabled(true);
				}

			}

		});

		// copy & paste
		gui.getListe().addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {

				// CTRL-A (markiert alle Textreihen der Liste)
				if ((e.keyCode == 'a' || e.keyCode == 'A') && e.stateMask == SWT.CTRL) {
					gui.getListe().selectAll();
				}

				// CTRL-C (kopiert die markierten Reihen in das Clipboard)

				if ((e.keyCode == 'c' || e.keyCode == 'C')
						&& e.stateMask == SWT.CTRL
						&& gui.getListe().getSelectionCount() > 0) {

					TableItem[] rows = gui.getListe().getSelection();
					StringBuilder sb = new StringBuilder();
					final int columnCount = gui.getListe().getColumnCount();

					for (int row = 0; row < rows.length; row++) {

						if (row > 0) {
							sb.append("\n");
					        }

						TableItem item = rows[row];
						// Holds column 0's text length when column 1 is reached, used to pick the
						// padding after the colon.
						int prevLength = 0;

						for (int column = 0; column < columnCount; column++) {
							String itemText = item.getText(column);
							
							if (column == 1) {

								// Labels longer than 7 characters get four spaces after the colon,
								// shorter ones five, so the numbers line up in plain text.
								if (prevLength > 7) {

									sb.append(":    ");

								} else {

									sb.append(":     ");

								}

							}
								
							// Column 2 is left out of the copied text entirely.
							if (column != 2) {
								prevLength = itemText.length();
								if (column == 1) {
									sb.append(format(itemText));
								} else {
									sb.append(itemText);
								}
							}
							
						}
						
					}
							
					
					Clipboard clipBoard = new Clipboard(Display.getCurrent());
					clipBoard.setContents(new Object[] { sb.toString() },
							new Transfer[] { TextTransfer.getInstance() });
					// SWT clipboards hold native resources, so each one is disposed right after
					// its contents are set.
					clipBoard.dispose();

				}

			}
			

			public void keyReleased(KeyEvent arg0) {
			}
			
			});

	}
	
	/**
	 * Normalises " / " to " - ", splits into parts, pads one-character parts with a leading space,
	 * and rejoins them with " - " while fewer than six parts have been written: "1 - 22 - 3 - 44 -
	 * 5 - 6" becomes " 1 - 22 -  3 - 44 -  5 -  6".
	 */
	private String format(String stringToFormat) {
		
		stringToFormat = stringToFormat.replaceAll(" / ", " - ");
		
		String[] splittedText = stringToFormat.split(" - ");
		
		StringBuilder sb = new StringBuilder();

		int index = 0;
		while (index < splittedText.length) {
			if (splittedText[index].length() < 2) {
				sb.append(" " + splittedText[index]);
			} else {
				sb.append(splittedText[index]);
			}
			
			index = index + 1;
			
			if (index < 6) {
				sb.append(" - ");
			}
		}
				
		return sb.toString();
	}
	

}
