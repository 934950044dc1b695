package com.bradarix.locher.utils;

import com.bradarix.locher.gui.LottoCheckerGui;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Liest die Version der Daten im Appdata-Ordner aus db/version.txt.
 */
public class ReadVersion {

	/**
	 * @return die Version, "" wenn keine Datei vorhanden ist
	 */
	public String readVersion() {
		Path versionFile = Paths.get(LottoCheckerGui.APPDATA_PATH + "db/version.txt");
		try {
			// Only the first line counts. An empty file throws IndexOutOfBoundsException, which
			// also yields "".
			return Files.exists(versionFile) ? Files.readAllLines(versionFile).get(0).trim() : "";
		} catch (IOException | IndexOutOfBoundsException e) {
			return "";
		}
	}
}
