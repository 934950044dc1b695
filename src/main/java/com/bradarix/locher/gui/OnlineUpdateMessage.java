/*
 * Shows an information box that sums up the last online update from the static year, counters and
 * duration held by StartActualUpdate. These must already be set when showUpdateMessage runs.
 */
package com.bradarix.locher.gui;

import com.bradarix.locher.db.actualupdate.StartActualUpdate;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

public class OnlineUpdateMessage {


	public void showUpdateMessage() {
		// Format mit Tausendertrennzeichen fuer die Anzahl der Datensaetze
		DecimalFormat decimalFormat = new DecimalFormat("#,##0");
		String formattedDuration = "";

		String year = StartActualUpdate.year;
		long updateCountArchiv = StartActualUpdate.updateCountArchiv;
		long updateCountQuoten = StartActualUpdate.updateCountQuoten;
		long duration = StartActualUpdate.duration;
		// Whole minutes, plus the seconds left over. For example, 125,400 ms gives 2 minutes and
		// 125 - 120 = 5 seconds.
		long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
		long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));

		if (minutes > 0) {
			formattedDuration = String.format("%d " +  (minutes == 1 ? "Minute und " : "Minuten und") + " %d " + (seconds == 1 ? "Sekunde" : "Sekunden"), minutes, seconds);
		}
		else {
			// Below one minute, the Date formatting prints seconds and milliseconds, so 4,250 ms
			// becomes "4,250 Sekunden".
			formattedDuration = new SimpleDateFormat("s,SSS").format(new Date(duration)) +( duration == 1000 ? " Sekunde" : " Sekunden");
		}

		MessageBox messageBox = new MessageBox(LottoCheckerGui.getShell(), SWT.ICON_INFORMATION | SWT.OK);
		messageBox.setText("Onlineupdate");
		// "9999" stands for all years. The counts use grouping separators, and the singular is
		// used only for exactly one record.
		messageBox.setMessage("Das Daten-Onlineupdate für "+(!("9999").equals(year) ? "das Jahr "+year : "alle Jahre")+
				"\nhat "+decimalFormat.format(updateCountArchiv)+ (updateCountArchiv == 1 ? " Datensatz " : " Datensätze ") +
				" des Lottozahlen-Archivs\nund " + decimalFormat.format(updateCountQuoten) + (updateCountQuoten == 1 ? " Datensatz " : " Datensätze ") +
				" der Lottoquoten aktualisiert.\n\n" +
				"Das Onlineupdate dauerte " + formattedDuration + ".");

				messageBox.open();
	}
}
