/*
 * Imports two 2015 drawings and one set of quotas once. The tests then check year-wise import,
 * cancellation and rollback, and the quota lookup by date. They also check a ticket against the
 * Saturday drawing through the real main window: results, overview page, colours, the quota window
 * and the statistics tree. Tests that import more restore that baseline.
 */
package com.bradarix.locher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradarix.locher.db.ReadWriteColors;
import com.bradarix.locher.db.SelectFromArchive;
import com.bradarix.locher.db.SelectFromQuotenLotto;
import com.bradarix.locher.gui.LottoCheckerGui;
import com.bradarix.locher.gui.ProgressBarThread;
import com.bradarix.locher.gui.TwoDrawingsMessageDialog;

import java.math.BigDecimal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

@Order(4)
class ArchiveTest extends GuiTestSupport {

	/**
	 * A 2014 drawing in the update format, used to see which imports keep or replace it.
	 */
	private static final String YEAR_2014 = "7,8,9,10,11,12,-1,3,'1111111','111111','','2014-06-07',7,'2014-06-08'";

	@BeforeAll
	static void importDrawings() throws Exception {
		// Year "9999" is the import that, as the first test shows, also removes the 2014 row and
		// restores Wednesday.
		importFiles("9999", SATURDAY + "\n" + WEDNESDAY + "\n", SATURDAY_QUOTEN + "\n");
	}

	@Test
	void importReplacesTheRowsOfTheGivenYearOrOfAllYears() throws Exception {
		SelectFromArchive archiv = new SelectFromArchive();
		// Importing 2014 adds its row without touching the 2015 drawings, and Saturday still
		// counts once.
		importFiles("2014", YEAR_2014 + "\n" + SATURDAY + "\n", "");
		assertEquals(1, archiv.getCount("2014-06-07"));
		assertEquals(1, archiv.getCount("2015-06-06"));
		assertEquals(1, archiv.getCount("2015-06-03"));
		// Importing 2015 with only Saturday drops Wednesday, so a year import replaces that year's
		// rows while 2014 survives.
		importFiles("2015", SATURDAY + "\n", SATURDAY_QUOTEN + "\n");
		assertEquals(1, archiv.getCount("2014-06-07"));
		assertEquals(0, archiv.getCount("2015-06-03"));
		assertEquals(1, new SelectFromQuotenLotto().getCount("2015-06-06"));
		importDrawings();
		assertEquals(0, archiv.getCount("2014-06-07"));
		assertEquals(1, archiv.getCount("2015-06-03"));
	}

	@Test
	void aCancelledOrBrokenImportKeepsTheOldRows() throws Exception {
		SelectFromArchive archiv = new SelectFromArchive();
		// The flag is static, so it is reset in finally; otherwise every later import would be
		// cancelled.
		ProgressBarThread.isCancelled[0] = true;
		try {
			importFiles("2015", SATURDAY + "\n", SATURDAY_QUOTEN + "\n");
		} finally {
			ProgressBarThread.isCancelled[0] = false;
		}
		assertEquals(1, archiv.getCount("2015-06-03"));
		assertEquals(1, new SelectFromQuotenLotto().getCount("2015-06-06"));

		// "x" in place of a drawing number, and a quota line starting with "x", make both files
		// unreadable. Wednesday surviving shows that nothing of this 2015 import was applied.
		importFiles("2015", SATURDAY + "\n" + SATURDAY.replace("3,12", "x,12") + "\n", SATURDAY_QUOTEN + "\nx," + SATURDAY_QUOTEN + "\n");
		assertEquals(1, archiv.getCount("2015-06-03"));
		assertEquals(1, archiv.getCount("2015-06-06"));
		assertEquals(1, new SelectFromQuotenLotto().getCount("2015-06-06"));
	}

	@Test
	void quotasOfAnotherDateAreNotGivenForADateWithoutMatchingQuotas() throws Exception {
		importFiles("2014", YEAR_2014 + "\n", SATURDAY_QUOTEN.replace("'',2,'2015-06-06'", "'A',2,'2014-06-07'") + "\n");
		SelectFromQuotenLotto quoten = new SelectFromQuotenLotto();
		// ziehung is static dialog state; it is set so the lookup does not depend on an earlier
		// test.
		TwoDrawingsMessageDialog.ziehung = 0;
		// BigDecimal.equals also compares scale, so the expected value is written as "10.00".
		assertEquals(new BigDecimal("10.00"), quoten.getDataFromQuoten("2015-06-06", true, false).getQuota3());
		assertEquals(BigDecimal.ZERO, quoten.getDataFromQuoten("2014-06-07", true, false).getQuota3());
		// Empty files for 2014 remove the added rows again.
		importFiles("2014", "", "");
	}

	@Test
	void ticketIsCheckedAgainstAnArchivedDrawing() throws Exception {
		withMainWindow(() -> {
			prepareTicket();
			// Toggles the overview option, whereas overview() leaves it alone and waits for the
			// overview window.
			click(gui.getChUebersichtAnzeigen());
			// SWT DateTime months start at 0, so (2015, 5, 6) selects 6 June 2015.
			checkArchive(2015, 5, 6);
			// Row 1 shares 3, 12, 19 and 27 with the drawing, and row 2 shares 33 and 45. The
			// ticket number equals the Spiel 77 number, and its last six digits equal the Super 6
			// number.
			assertEquals("4 + SZ", gui.getListe().getItem(0).getText(2));
			assertEquals("2 + SZ", gui.getListe().getItem(1).getText(2));
			assertEquals(" 7 richtige Endzahlen", gui.getSpiel77ErgebnisLabel().getText());
			assertEquals(" 6 richtige Endzahlen", gui.getSuper6ErgebnisLabel().getText());
			assertEquals("Zuletzt geprüfte Ausspielung: Samstag, der 06.06.2015", gui.getErgebnisLabel1().getText());
			assertEquals("3 - 12 - 19 - 27 - 33 - 45 SZ: 7 - Spiel 77: 1234567 Super 6: 234567", gui.getErgebnisLabel2().getText());

			click(menuItem("\"Letzte Prüfung\"-Text ausblenden"));
			assertFalse(gui.getErgebnisLabel1().isVisible());
			click(menuItem("\"Letzte Prüfung\"-Text anzeigen"));
			assertTrue(gui.getErgebnisLabel2().isVisible());

			// With a shortened ticket number, the same rows report their hits without "+ SZ".
			gui.getSpiel77().setText("12345");
			checkArchive(2015, 5, 6);
			assertEquals("4", gui.getListe().getItem(0).getText(2));
			assertEquals("2", gui.getListe().getItem(1).getText(2));
			assertFalse(LottoCheckerGui.getShell().isDisposed());
		});
	}

	@Test
	void overviewShowsThePrizesAndTheChosenColours() throws Exception {
		withMainWindow(() -> {
			prepareTicket();
			// Queued before the click, because the colour dialog is modal; the timer answers it
			// from inside the dialog's loop.
			NativeDialogs.chooseColor(10, 20, 30);
			click(menuItem("Schriftfarbe der Übersicht wählen"));
			assertEquals("10,20,30", new ReadWriteColors().readStandardColors("font"));

			String page = overview();
			assertTrue(page.contains("BGCOLOR=\"#919191\""), page);
			// The chosen colour appears in hex: 10, 20 and 30 become 0A, 14 and 1E.
			assertTrue(page.contains("font color = \"#0A141E\""), page);
			assertTrue(page.contains("Gewinnsumme Lotto: 205,00 Euro"), page);
			assertTrue(page.contains("Gewinnsumme Super 6: 100.000,00 Euro"), page);
			assertTrue(page.contains("Spiel 77 Jackpot"), page);
			assertFalse(page.contains("#4F94CD"));
			click(menuItem("Knapp-Daneben"));
			assertTrue(overview().contains("#4F94CD"));

			NativeDialogs.answer(SWT.YES);
			click(menuItem("Aktuelle Farben als Standard speichern"));
			assertEquals("10,20,30", new ReadWriteColors().readStandardColors("fontStandard"));
			// Writing a different standard first proves that restoring copies fontStandard into
			// font.
			new ReadWriteColors().writeStandardColors("fontStandard", "255,255,255");
			NativeDialogs.answer(SWT.YES);
			click(menuItem("Standardfarben wiederherstellen"));
			assertEquals("255,255,255", new ReadWriteColors().readStandardColors("font"));
		});
	}

	@Test
	void aDateWithoutDrawingsOffersTheUpdate() throws Exception {
		withMainWindow(() -> {
			prepareTicket();
			// The rise in answered by one shows that a message box came up for the date without a
			// drawing; NO declines it.
			int answered = NativeDialogs.answered;
			NativeDialogs.answer(SWT.NO);
			// Month 0 is January, and no drawing for 11 January 2012 was imported.
			checkArchive(2012, 0, 11);
			assertEquals(answered + 1, NativeDialogs.answered);
		});
	}

	@Test
	void quotasOfAnArchivedDrawingAreShown() throws Exception {
		withMainWindow(() -> {
			prepareTicket();
			activateMainWindow();
			chooseDate("Archiv-Datum (Quoten)", 2015, 5, 6);
			click(gui.getBtnQuoten());
			waitFor(() -> shell("Lottoquoten aus Archiv") != null);
			Shell quoten = shell("Lottoquoten aus Archiv");
			assertEquals(new Point(450, 540), quoten.getSize());
			String page = text(quoten);
			assertTrue(page.contains("Lottoquoten von Samstag, den 06.06.2015"), page);
			// 17 occurs in SATURDAY_QUOTEN but in neither drawing, so its cell shows the imported
			// quotas.
			assertTrue(page.contains(">17<"), page);
			assertFalse(page.contains("%"), page);
			quoten.dispose();
		});
	}

	@Test
	void statisticsListTheHitsAndADoubleClickChecksTheDrawing() throws Exception {
		withMainWindow(() -> {
			prepareTicket();
			click(gui.getChUebersichtAnzeigen());
			// The modal query dialog is answered from a timer: it adds Spiel 77 and Super 6, then
			// starts the query.
			onShell("Statistik-Abfrage", dialog -> {
				click(button(dialog, "inkl. Spiel &77"));
				click(button(dialog, "inkl. Super &6"));
				click(button(dialog, "Abfrage &starten"));
			});
			click(gui.getStatistikButton());
			Shell statistik = shell("Statistik ");
			Tree tree = (Tree) statistik.getChildren()[0];
			TreeItem vierMitSz = tree.getItem(4);
			assertEquals("1", vierMitSz.getText(5));
			assertEquals("06.06.2015 (Samstag )", vierMitSz.getItem(0).getText(4));
			assertEquals("200,00", vierMitSz.getItem(0).getText(6));
			assertEquals("1", tree.getItem(8).getText(5));
			assertEquals("Jackpot", tree.getItem(9).getItem(0).getText(6));
			assertEquals("Σ 100.000,00", tree.getItem(10).getText(6));
			assertEquals("0", tree.getItem(7).getText(5));

			statistik.forceActive();
			waitFor(() -> display.getActiveShell() == statistik);
			vierMitSz.setExpanded(true);
			TreeItem hit = vierMitSz.getItem(0);
			Event doubleClick = new Event();
			// The row's bounds are valid only once the expanded tree is laid out, so the point is
			// recomputed until it hits that row.
			waitFor(() -> {
				Rectangle bounds = hit.getBounds(4);
				doubleClick.x = bounds.x + 5;
				doubleClick.y = bounds.y + bounds.height / 2;
				return tree.getItem(new Point(doubleClick.x, doubleClick.y)) == hit;
			});
			tree.notifyListeners(SWT.MouseDoubleClick, doubleClick);
			assertEquals("4 + SZ", gui.getListe().getItem(0).getText(2));
			assertTrue(gui.getErgebnisLabel1().getText().endsWith("06.06.2015"));

			// Enter is sent with nothing selected, to see that it raises no exception.
			tree.deselectAll();
			Event enter = new Event();
			enter.keyCode = SWT.CR;
			tree.notifyListeners(SWT.KeyDown, enter);
			statistik.dispose();
		});
	}

	private static void prepareTicket() {
		enterRow(3, 12, 19, 27, 40, 41);
		enterRow(1, 2, 33, 45, 47, 48);
		gui.getSpiel77().setText("1234567");
		click(gui.getChSpiel77Ja());
		click(gui.getChSuper6Ja());
		// setSelection fires no event; the radios just make the check query the database instead
		// of going online.
		gui.getRbOnline().setSelection(false);
		gui.getRbDbQuery().setSelection(true);
	}

	private static void checkArchive(int year, int month, int day) throws InterruptedException {
		activateMainWindow();
		chooseDate("Archiv-Datum (Zahlen)", year, month, day);
		click(gui.getPruefen());
	}

	private static void chooseDate(String title, int year, int month, int day) {
		// Scheduled before the caller's click, so the timer sets the date inside the chooser's
		// modal loop and confirms it.
		onShell(title, chooser -> {
			((DateTime) chooser.getChildren()[0]).setDate(year, month, day);
			click(button(chooser, "&OK"));
		});
	}

	/** Checks the ticket against the Saturday drawing and returns the overview page. */
	private static String overview() throws Exception {
		checkArchive(2015, 5, 6);
		waitFor(() -> shell("Lottochecker\u00fcbersicht") != null);
		Shell overview = shell("Lottochecker\u00fcbersicht");
		assertEquals(new Point(925, 725), overview.getSize());
		String page = text(overview);
		overview.dispose();
		return page;
	}

	private static String text(Shell shell) throws Exception {
		Browser browser = (Browser) shell.getChildren()[0];
		// The Browser fills in its content asynchronously, so the text is read only once the
		// closing table tag is there.
		waitFor(() -> browser.getText().contains("</table>"));
		return browser.getText();
	}
}
