/*
 * Wires the quota button so a click checks the current draw's payout quotas. When the list is
 * empty nothing happens. In database mode a date dialog picks the draw, its quotas are loaded and
 * handed straight to QuotenCheck, and a message appears if nothing is found. Otherwise the user
 * confirms, and QuotenCheck's online check runs through ProgressBarThread by class and method
 * name. The static isOnlineCheckOk flag carries that check's outcome back to this class.
 */
package com.bradarix.locher.control;

import com.bradarix.locher.db.QuotenLotto;
import com.bradarix.locher.db.SelectFromQuotenLotto;
import com.bradarix.locher.exceptions.OnlineCheckInterruptedException;
import com.bradarix.locher.gui.DateChooser;
import com.bradarix.locher.gui.LottoCheckerGui;
import com.bradarix.locher.gui.ProgressBarThread;
import com.bradarix.locher.gui.QuotenCheck;

import java.sql.SQLException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class AktQuotenListener {

	/**
	 * Set by QuotenCheck to the outcome of its check; reset to true before each run and read
	 * right after the progress thread is started.
	 */
	public static boolean isOnlineCheckOk = true;

	public AktQuotenListener() {

	}

	public void addListener(final LottoCheckerGui gui) {
		gui.getBtnQuoten().addSelectionListener(new SelectionAdapter() {

			private SelectFromQuotenLotto quotenFromDb;
			private String chosenDate;

			@Override
			public void widgetSelected(SelectionEvent e) {

				// An empty list leaves nothing to check against, so the click ends here.
				if (gui.getListe().getItemCount() == 0) {
					return;
				}

				DateChooser dateChooser = null;

				if (gui.getListe().getItemCount() > 0) {

					if (gui.getRbDbQuery().getSelection()) {
						try {
							// Only created when "choose date" is selected; in that mode both
							// objects are needed below, so a failed database open ends the click.
							dateChooser = new DateChooser(Display.getCurrent()
									.getActiveShell(), true);
							quotenFromDb = new SelectFromQuotenLotto();
						} catch (SQLException e1) {
							e1.printStackTrace();
							return;
						}
					}

					chosenDate = "";
					boolean isDateChosen = false;

					// dateChooser is only non-null when the database radio button is selected, so
					// the short-circuit order keeps getDatum from being called on null; cancelling
					// the dialog leaves the date null.
					if (gui.getRbDbQuery().getSelection()
							&& dateChooser.getDatum() != null) {
						chosenDate = dateChooser.getDatum();
						isDateChosen = true;
					}

					if (isDateChosen) {

						// The two false flags are passed as they stand; getIsGotNoResult is read
						// afterwards because the returned object alone does not signal a missing
						// draw.
						QuotenLotto quoten = quotenFromDb.getDataFromQuoten(
								chosenDate, false, false);

						if (quotenFromDb.getIsGotNoResult()) {
							showNoQuotaMessage();
						} else {
							quotenCheckCall(quoten);
						}

					} else if (!gui.getRbDbQuery().getSelection()
							|| (gui.getRbDbQuery().getSelection() && dateChooser
									.getDatum() != null)) {

						MessageBox messageBox = null;

						if (!isDateChosen) {
							messageBox = new MessageBox(Display.getCurrent()
									.getActiveShell(), SWT.ICON_QUESTION
									| SWT.YES | SWT.NO | SWT.CANCEL);
							messageBox.setText("Onlineprüfung");
							messageBox
									.setMessage("Zur Onlineprüfung muß eine Verbindung\n"
											+ "mit dem Internet bestehen!"
											+ "\n\nSoll eine Onlineüberprüfung jetzt\n"
											+ "durchgeführt werden?");

							// Only YES starts the check; NO and CANCEL both simply close the box.
							if (messageBox != null
									&& messageBox.open() == SWT.YES)
								quotenCheckCall(null);
						}

					}

				}

			}

			// Non-null quotas come from the database and are checked directly on the calling
			// thread; null means online mode, where QuotenCheck fetches its own data through the
			// progress thread.
			private void quotenCheckCall(QuotenLotto quoten) {

				// Reflection descriptors for ProgressBarThread: a no-argument QuotenCheck
				// constructor and checkQuotenOnline(Display, QuotenLotto), called with the current
				// display and here a null quota object.
				Class[] parameterTypesConstructor = new Class[0];
				Class[] parameterTypesMethod = new Class[2];
				parameterTypesMethod[0] = Display.class;
				parameterTypesMethod[1] = QuotenLotto.class;

				Object[] argListeConstructor = new Object[0];
				Object[] argListeMethod = new Object[2];
				argListeMethod[0] = Display.getCurrent();
				argListeMethod[1] = quoten;

				if (quoten != null) {

					QuotenCheck quotenCheck = new QuotenCheck();
					try {
						quotenCheck.checkQuotenOnline(Display.getCurrent(),
								quoten);
					} catch (OnlineCheckInterruptedException e1) {
						e1.printStackTrace();
					}

				} else {

					if (!gui.getRbDbQuery().getSelection()) {

						// Reset before each run so a failure from an earlier check cannot trigger
						// the message now.
						isOnlineCheckOk = true;

						new ProgressBarThread(
								"com.bradarix.locher.gui.QuotenCheck",
								"checkQuotenOnline", parameterTypesConstructor,
								argListeConstructor, parameterTypesMethod,
								argListeMethod,
								"Aktuelle Quoten online prüfen", true);

						if (!isOnlineCheckOk) {
							showNoQuotaMessage();
						}

					}

				}

			}

		});

	}

	private void showNoQuotaMessage() {
		MessageBox messageBox = new MessageBox(Display.getDefault()
				.getActiveShell(), SWT.ICON_INFORMATION | SWT.OK);
		messageBox.setText("Quoten nicht verfügbar");
		messageBox.setMessage("Die Quoten der aktuellen "
				+ "Ausspielung sind noch nicht verfügbar.");
		messageBox.open();
	}

}
