/*
 * Drives the main window against a local HTTPS host on port 443 that serves four files from a
 * temporary folder: archive update lines, a quota update line, the newest drawing with its quotas,
 * and a version number. Each test hands out dialog answers and sets up chooser handlers before the
 * click that opens them, then checks both the widgets and the database rows the online jobs wrote.
 * One host serves every test in the class; the offline test stops it and starts a new one before
 * it ends.
 */
package com.bradarix.locher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradarix.locher.db.SelectFromArchive;
import com.bradarix.locher.db.SelectFromQuotenLotto;
import com.bradarix.locher.gui.LottoCheckerGui;

import com.sun.net.httpserver.HttpsServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import updatehost.UpdateHost;

@Order(6)
class OnlineTest extends GuiTestSupport {

	/**
	 * Third archive update line, written after the shared Saturday and Wednesday lines; after the
	 * update the archive must hold exactly one drawing dated 2015-06-10.
	 */
	private static final String JUNE_10 = "5,6,7,8,9,10,-1,1,'0000001','000001','','2015-06-10',4,'2015-06-11'";
	private static HttpsServer server;

	@BeforeAll
	static void serveFiles() throws Exception {
		Path folder = Files.createTempDirectory("downloads");
		Files.writeString(folder.resolve("db_update.txt"), SATURDAY + "\n" + WEDNESDAY + "\n" + JUNE_10 + "\n");
		Files.writeString(folder.resolve("db_update_quoten.txt"), SATURDAY_QUOTEN + "\n");
		// Newest drawing 4 15 22 31 38 44 with end number 7654321 on line one, and its quotas
		// ending in a jackpot text on line two; the ticket and quota tests compare against these
		// values.
		Files.writeString(folder.resolve("db_online.txt"), "4;15;22;31;38;44;-1;5;7654321;654321;x;Samstag, dem 13.06.2015\n"
				+ "Lottoquoten vom Samstag, 13.06.2015;1;8.000.000,00;2;600.000,00;30;12.000,00;50;3.000,00;400;150,00;"
				+ "3.000;40,00;5.000;20,00;60.000;10,00;700.000;5,00;1 Mio EUR\n");
		Files.writeString(folder.resolve("version.txt"), "1.15.0\n");
		// Kept in a static field so the after-all step and the offline test can stop it;
		// serveFiles reassigns it when called again.
		server = UpdateHost.start(folder, 443);
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
	}

	@Test
	void updateImportsTheChosenYear() throws Exception {
		withMainWindow(() -> {
			NativeDialogs.answer(SWT.OK);
			onShell("Online-Update", chooser -> {
				// The year combo is reached by position: the second control of the chooser's
				// fourth child, which must be a Group.
				Combo years = (Combo) ((Group) chooser.getChildren()[3]).getChildren()[1];
				years.select(years.indexOf("2015"));
				click(button(chooser, "&Update starten"));
			});
			click(menuItem("&Daten-Onlineupdate durchführen"));
		});
		assertEquals(1, new SelectFromArchive().getCount("2015-06-10"));
		assertEquals(1, new SelectFromQuotenLotto().getCount("2015-06-06"));
	}

	@Test
	void ticketIsCheckedAgainstTheNewestDrawing() throws Exception {
		withMainWindow(() -> {
			prepareOnlineTicket();
			NativeDialogs.answer(SWT.YES);
			click(gui.getPruefen());
			// Column 2 counts hits: the ticket row 4 15 22 31 40 41 shares 4, 15, 22 and 31 with
			// the drawing, giving 4, and all seven digits of 7654321 match for Spiel 77.
			assertEquals("4", gui.getListe().getItem(0).getText(2));
			assertEquals("Zuletzt geprüfte Ausspielung: Samstag, der 13.06.2015 (aktuellste Ausspielung)", gui.getErgebnisLabel1().getText());
			assertEquals(" 7 richtige Endzahlen", gui.getSpiel77ErgebnisLabel().getText());
		});
		assertEquals(1, new SelectFromArchive().getCount("2015-06-13"));
	}

	@Test
	void newestQuotasAreShownAndStored() throws Exception {
		withMainWindow(() -> {
			prepareOnlineTicket();
			NativeDialogs.answer(SWT.YES);
			click(gui.getBtnQuoten());
			waitFor(() -> shell("Aktuelle Lottoquoten") != null);
			Shell quoten = shell("Aktuelle Lottoquoten");
			Browser browser = (Browser) quoten.getChildren()[0];
			// The test waits for the jackpot text before checking the heading, because the page
			// text is not there as soon as the shell exists.
			waitFor(() -> browser.getText().contains("Jackpot"));
			assertTrue(browser.getText().contains("Lottoquoten vom Samstag, 13.06.2015"));
			assertTrue(browser.getText().contains("Aktueller Jackpot: 1 Mio. Euro"));
			quoten.dispose();
		});
		assertEquals(1, new SelectFromQuotenLotto().getCount("2015-06-13"));
	}

	@Test
	void aCancelledDateChooserDoesNotStopTheNextOnlineChecks() throws Exception {
		withMainWindow(() -> {
			prepareOnlineTicket();
			// DB-query mode asks for an archive date; cancelling that chooser must leave the later
			// online check and quota fetch working.
			gui.getRbOnline().setSelection(false);
			gui.getRbDbQuery().setSelection(true);
			onShell("Archiv-Datum (Zahlen)", chooser -> click(button(chooser, "&Abbrechen")));
			click(gui.getPruefen());
			gui.getRbDbQuery().setSelection(false);
			gui.getRbOnline().setSelection(true);

			activateMainWindow();
			NativeDialogs.answer(SWT.YES);
			click(gui.getPruefen());
			assertEquals("Zuletzt geprüfte Ausspielung: Samstag, der 13.06.2015 (aktuellste Ausspielung)", gui.getErgebnisLabel1().getText());
			activateMainWindow();
			NativeDialogs.answer(SWT.YES);
			click(gui.getBtnQuoten());
			waitFor(() -> shell("Aktuelle Lottoquoten") != null);
			shell("Aktuelle Lottoquoten").dispose();
		});
	}

	@Test
	void versionFileIsFetched() throws Exception {
		withMainWindow(() -> {
			NativeDialogs.answer(SWT.OK);
			click(menuItem("Auf neue Version prüfen"));
		});
		assertEquals("1.15.0", Files.readAllLines(Path.of(LottoCheckerGui.APPDATA_PATH, "html/version.txt")).get(0));
	}

	@Test
	void withoutTheHostEachJobSaysSoAndChangesNothing() throws Exception {
		// With the host stopped every online job fails; serveFiles in the finally block starts a
		// fresh host over a new temporary folder so later tests still reach one.
		server.stop(0);
		try {
			withMainWindow(() -> {
				prepareOnlineTicket();
				int answered = NativeDialogs.answered;
				NativeDialogs.answer(SWT.YES, SWT.OK);
				click(gui.getPruefen());
				NativeDialogs.answer(SWT.YES, SWT.OK);
				activateMainWindow();
				click(gui.getBtnQuoten());
				NativeDialogs.answer(SWT.OK, SWT.OK);
				activateMainWindow();
				click(menuItem("Auf neue Version prüfen"));
				NativeDialogs.answer(SWT.OK);
				activateMainWindow();
				onShell("Online-Update", chooser -> click(button(chooser, "&Update starten")));
				click(menuItem("&Daten-Onlineupdate durchführen"));
				// Seven answers were handed out, two before the check, two before the quotas, two
				// before the version check and one before the update, and all must have been used.
				assertEquals(answered + 7, NativeDialogs.answered);
			});
			// Rows present before are still there exactly once, so the failed jobs wrote nothing.
			assertEquals(1, new SelectFromArchive().getCount("2015-06-03"));
			assertEquals(1, new SelectFromQuotenLotto().getCount("2015-06-06"));
		} finally {
			serveFiles();
		}
	}

	private static void prepareOnlineTicket() throws InterruptedException {
		enterRow(4, 15, 22, 31, 40, 41);
		gui.getSpiel77().setText("7654321");
		click(gui.getChSpiel77Ja());
		click(gui.getChUebersichtAnzeigen());
		// Setting a radio button from code does not deselect its partner, so both are set to leave
		// online mode as the only choice.
		gui.getRbOnline().setSelection(true);
		gui.getRbDbQuery().setSelection(false);
		activateMainWindow();
	}
}
