/*
 * Exercises number entry and the row list of the main window: entering, sorting, editing, deleting
 * and copying rows, refusing invalid input, and generating random rows. Dialog answers are handed
 * to NativeDialogs before the action that raises the dialog.
 */
package com.bradarix.locher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

@Order(2)
class RowsTest extends GuiTestSupport {

	@Test
	void rowsAreTakenEditedDeletedAndCopied() throws Exception {
		withMainWindow(() -> {
			enterRow(41, 3, 27, 12, 40, 19);
			enterRow(1, 2, 33, 45, 47, 48);
			assertEquals("Reihe 1", gui.getListe().getItem(0).getText(0));
			// The entered numbers 41 3 27 12 40 19 come back sorted ascending.
			assertEquals("3 - 12 - 19 - 27 - 40 - 41", gui.getListe().getItem(0).getText(1));
			assertEquals("ungeprüft", gui.getListe().getItem(0).getText(2));

			gui.getListe().setSelection(0);
			click(gui.getReiheBearbeiten());
			assertEquals("3", gui.getZahl1().getText());
			assertEquals("41", gui.getZahl6().getText());
			gui.getZahl6().setText("42");
			click(gui.getReiheUebernehmen());
			// Still two rows: taking an edited row replaces it instead of adding a new one.
			assertEquals(2, gui.getListe().getItemCount());
			assertEquals("3 - 12 - 19 - 27 - 40 - 42", gui.getListe().getItem(0).getText(1));

			gui.getListe().setFocus();
			gui.getListe().notifyListeners(SWT.KeyDown, ctrl('a'));
			assertEquals(2, gui.getListe().getSelectionCount());
			gui.getListe().notifyListeners(SWT.KeyDown, ctrl('c'));
			Clipboard clipboard = new Clipboard(display);
			// The copied text adds a label column and pads one-digit numbers to two places, unlike
			// the list column.
			assertEquals("Reihe 1:      3 - 12 - 19 - 27 - 40 - 42\nReihe 2:      1 -  2 - 33 - 45 - 47 - 48",
					clipboard.getContents(TextTransfer.getInstance()));
			clipboard.dispose();

			gui.getListe().setSelection(0);
			NativeDialogs.answer(SWT.YES);
			click(gui.getReiheLoeschen());
			assertEquals(1, gui.getListe().getItemCount());
			// After row 1 is deleted, the former row 2 is renumbered as Reihe 1.
			assertEquals("Reihe 1", gui.getListe().getItem(0).getText(0));
			assertEquals("1 - 2 - 33 - 45 - 47 - 48", gui.getListe().getItem(0).getText(1));
		});
	}

	@Test
	void doubleNumbersZerosAndAThirteenthRowAreRefused() throws Exception {
		withMainWindow(() -> {
			NativeDialogs.answer(SWT.OK);
			enterRow(5, 5, 6, 7, 8, 9);
			NativeDialogs.answer(SWT.OK);
			enterRow(0, 5, 6, 7, 8, 9);
			assertEquals(0, gui.getListe().getItemCount());
			for (int row = 1; row <= 13; row++) {
				// Thirteen valid rows are offered but only twelve are kept.
				enterRow(row, 14, 15, 16, 17, 18);
			}
			assertEquals(12, gui.getListe().getItemCount());
		});
	}

	@Test
	void numberFieldsTakeOnlyDigitsUpTo49() throws Exception {
		withMainWindow(() -> {
			Text zahl = gui.getZahl1();
			zahl.setText("4x");
			// A bad character empties the whole field rather than dropping only that character; 50
			// is refused the same way.
			assertEquals("", zahl.getText());
			zahl.setText("50");
			assertEquals("", zahl.getText());
			zahl.setText("49");
			assertEquals("49", zahl.getText());
		});
	}

	@Test
	void generatedRowsHaveSixDifferentNumbers() throws Exception {
		withMainWindow(() -> {
			for (int run = 0; run < 20; run++) {
				click(gui.getReiheGenerieren());
				Set<Integer> numbers = new TreeSet<>();
				for (Text zahl : new Text[] { gui.getZahl1(), gui.getZahl2(), gui.getZahl3(), gui.getZahl4(), gui.getZahl5(), gui.getZahl6() }) {
					int number = Integer.parseInt(zahl.getText());
					assertTrue(number >= 1 && number <= 49);
					numbers.add(number);
				}
				// The set of six numbers must keep size 6, so no number repeats in any of the 20
				// runs.
				assertEquals(6, numbers.size());
				assertNotEquals("", gui.getZahl6().getText());
			}
		});
	}

	private static Event ctrl(char key) {
		Event event = new Event();
		event.keyCode = key;
		// Control letters map to codes 1 to 26, so Ctrl+A gives 1 and Ctrl+C gives 3 in character,
		// as a real keypress would.
		event.character = (char) (key - 'a' + 1);
		event.stateMask = SWT.CTRL;
		return event;
	}
}
