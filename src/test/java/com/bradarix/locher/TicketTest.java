/*
 * Tests saving, loading, clearing and closing a ticket file, the standard ticket opened at start,
 * and the validity warning label. Method order is fixed: the validity check first, then the
 * standard ticket, which writes test.lotto, then the save test, which deletes and rewrites it.
 */
package com.bradarix.locher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradarix.locher.gui.LottoCheckerGui;
import com.bradarix.locher.utils.DateTools;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DateTime;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Runs last: closing the main window closes the database connection. */
@Order(8)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TicketTest extends GuiTestSupport {

	/**
	 * Shared path under the app data scheine folder, used by the standard-ticket and save tests.
	 */
	private final File ticket = new File(LottoCheckerGui.APPDATA_PATH + "scheine/test.lotto");

	@Test
	@Order(3)
	void ticketIsSavedLoadedClearedAndSavedOnClose() throws Exception {
		ticket.delete();
		withMainWindow(() -> {
			enterRow(3, 12, 19, 27, 40, 41);
			NativeDialogs.answer(SWT.YES, SWT.OK);
			LottoCheckerGui.getShell().close();
			// With an unsaved row and the answers YES then OK, closing is held back and the window
			// stays open.
			assertFalse(LottoCheckerGui.getShell().isDisposed());
			NativeDialogs.answer(SWT.OK);
			click(gui.getScheinSpeichern());
			// Saving without a chosen file leaves FILENAME empty.
			assertEquals("", LottoCheckerGui.FILENAME);

			gui.getSpiel77().setText("1234567");
			click(gui.getChSpiel77Ja());
			gui.getGueltigBis().setDate(2030, 0, 5);
			NativeDialogs.chooseFile(ticket.getPath());
			NativeDialogs.answer(SWT.OK);
			click(gui.getScheinSpeichern());
			assertEquals(ticket.getPath(), LottoCheckerGui.FILENAME);
			List<String> lines = Files.readAllLines(ticket.toPath());
			// Sixteen lines: twelve row lines with unused rows as null, then the Spiel 77 number,
			// Spiel 77 flag, Super 6 flag and validity date.
			assertEquals(16, lines.size());
			assertEquals("3 - 12 - 19 - 27 - 40 - 41", lines.get(0));
			assertEquals("null", lines.get(11));
			// The date is day.month.year with the zero-based DateTime month, so 5 January 2030 is
			// written 5.0.2030.
			assertEquals(List.of("1234567", "1", "0", "5.0.2030"), lines.subList(12, 16));

			NativeDialogs.answer(SWT.YES);
			click(gui.getScheinNeu());
			assertEquals(0, gui.getListe().getItemCount());
			assertEquals("", gui.getSpiel77().getText());
			assertEquals("", LottoCheckerGui.FILENAME);

			NativeDialogs.answer(SWT.YES);
			NativeDialogs.chooseFile(ticket.getPath());
			click(gui.getScheinLaden());
			assertEquals("3 - 12 - 19 - 27 - 40 - 41", gui.getListe().getItem(0).getText(1));
			assertEquals("1234567", gui.getSpiel77().getText());
			// Super 6 shows the last six digits of the Spiel 77 number: 1234567 gives 234567.
			assertEquals("234567", gui.getSuper6().getText());
			assertTrue(gui.getChSpiel77Ja().getSelection());
			assertFalse(gui.getChSuper6Ja().getSelection());
			assertEquals(5, gui.getGueltigBis().getDay());
			assertEquals(2030, gui.getGueltigBis().getYear());
			assertTrue(LottoCheckerGui.getShell().getText().endsWith("Datei: test.lotto"));

			enterRow(1, 2, 33, 45, 47, 48);
			NativeDialogs.answer(SWT.YES);
			LottoCheckerGui.getShell().close();
			// Answering YES on close with a new row saves it into the loaded file and lets the
			// window close.
			assertTrue(LottoCheckerGui.getShell().isDisposed());
		});
		assertEquals("1 - 2 - 33 - 45 - 47 - 48", Files.readAllLines(ticket.toPath()).get(1));
	}

	@Test
	@Order(2)
	void standardTicketIsLoadedAtTheNextStart() throws Exception {
		// The flags 0 and 1 mean Spiel 77 off and Super 6 on.
		Files.write(ticket.toPath(), List.of("1 - 2 - 3 - 4 - 5 - 6", "null", "null", "null", "null", "null", "null", "null",
				"null", "null", "null", "null", "7654321", "0", "1", "1.1.2031"));
		withMainWindow(() -> {
			LottoCheckerGui.FILENAME = ticket.getPath();
			click(menuItem("Schein als Standard festlegen"));
		});
		withMainWindow(() -> {
			assertEquals("1 - 2 - 3 - 4 - 5 - 6", gui.getListe().getItem(0).getText(1));
			assertEquals("7654321", gui.getSpiel77().getText());
			assertTrue(gui.getChSuper6Ja().getSelection());
			LottoCheckerGui.FILENAME = "";
			// Marking with an empty FILENAME clears the standard ticket, so the third start shows
			// no rows.
			click(menuItem("Schein als Standard festlegen"));
		});
		withMainWindow(() -> assertEquals(0, gui.getListe().getItemCount()));
	}

	@Test
	@Order(1)
	void validityLabelTellsDaysLeftLastDayOrExpired() throws Exception {
		withMainWindow(() -> {
			DateTime gueltigBis = gui.getGueltigBis();
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, 2);
			gueltigBis.setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			DateTools.checkGueltigkeit(gui);
			assertEquals(" Gültigkeit des Scheins: 2 Tage", gui.getGueltigWarnungLabel().getText());
			// Back to today gives the last-day message; one day earlier gives the expired message.
			day.add(Calendar.DAY_OF_MONTH, -2);
			gueltigBis.setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			DateTools.checkGueltigkeit(gui);
			assertEquals(" Letzter Gültigkeitstag!", gui.getGueltigWarnungLabel().getText());
			day.add(Calendar.DAY_OF_MONTH, -1);
			gueltigBis.setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			DateTools.checkGueltigkeit(gui);
			assertEquals("Der Schein ist nicht mehr gültig!", gui.getGueltigWarnungLabel().getText());
		});
	}
}
