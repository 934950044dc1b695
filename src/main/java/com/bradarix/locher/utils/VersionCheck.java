/*
 * Fetches the newest version number into a static field, and later compares it with the running
 * version in a message box. downloadVersionFile must run before showMessage and may run on another
 * instance, because only the static field links the two.
 */
package com.bradarix.locher.utils;

import com.bradarix.locher.exceptions.OnlineCheckInterruptedException;
import com.bradarix.locher.gui.LottoCheckerGui;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Prueft online, ob es eine neuere Version gibt. Das Herunterladen laeuft ueber den
 * ProgressBarThread in einer eigenen Instanz, daher wird die Antwort statisch gehalten.
 */
public class VersionCheck {

	/**
	 * Die online gefundene Version, null wenn die Pruefung fehlschlug.
	 */
	private static String onlineVersion = null;

	public void downloadVersionFile() throws OnlineCheckInterruptedException, IOException {
		// Cleared first, so a failed check shows the error box instead of the result of an earlier
		// check.
		onlineVersion = null;
		String versionFile = LottoCheckerGui.APPDATA_PATH + "html/version.txt";
		// download returns false on a non-200 answer or a length mismatch, which leaves
		// onlineVersion null. Network failures throw OnlineCheckInterruptedException instead.
		if (new FileDownload().download("https://updates.example/downloads/version.txt", versionFile, 1000, null)) {
			onlineVersion = Files.readAllLines(Paths.get(versionFile)).get(0).trim();
		}
	}

	public void showMessage() {
		// VERSION carries a "Lottochecker " prefix, which is stripped so that only the dotted
		// number is compared.
		String actVersion = LottoCheckerGui.VERSION.replace("Lottochecker ", "");
		MessageBox messageBox = new MessageBox(LottoCheckerGui.getShell(), SWT.OK
				| (onlineVersion == null ? SWT.ICON_ERROR : SWT.ICON_INFORMATION));
		messageBox.setText("Auf neue Version prüfen");
		if (onlineVersion == null) {
			messageBox.setMessage("Die Versionsprüfung konnte nicht\ndurchgeführt werden!");
		} else if (isNewer(onlineVersion, actVersion)) {
			messageBox.setMessage("Es gibt eine neue Version: " + onlineVersion + "\n\nInstalliert ist die Version " + actVersion + ".");
		} else {
			messageBox.setMessage("Der Lottochecker ist aktuell (Version " + actVersion + ").");
		}
		messageBox.open();
	}

	/**
	 * Vergleicht Zahl fuer Zahl, z.B. ist 1.14.0 neuer als 1.9.0.
	 */
	static boolean isNewer(String version, String thanVersion) {
		String[] parts = version.split("\\.");
		String[] thanParts = thanVersion.split("\\.");
		// Missing parts count as 0, so "1.2" equals "1.2.0". For "1.14.0" against "1.9.0", index 1
		// compares 14 with 9 and returns true. A non-numeric part throws NumberFormatException.
		for (int i = 0; i < Math.max(parts.length, thanParts.length); i++) {
			int part = i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
			int thanPart = i < thanParts.length ? Integer.parseInt(thanParts[i].trim()) : 0;
			if (part != thanPart) {
				return part > thanPart;
			}
		}
		// Equal versions are not newer, so showMessage reports the program as current.
		return false;
	}
}
