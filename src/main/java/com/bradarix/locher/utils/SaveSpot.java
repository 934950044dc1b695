/*
 * Writes a ticket as sixteen text lines and reports the result in a modal SWT message box. A
 * failed write always shows the error box. The information box appears only after a successful
 * write, and only when isShowMessage is set.
 */
package com.bradarix.locher.utils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * Schreibt einen Schein in die 16 Zeilen, die ReadSpot wieder einliest: Zeilen 0-11 die Reihen
 * ("null" fuer leere), 12 die Spiel77-Losnummer, 13 und 14 die Haken (1/0), 15 "Gueltig bis".
 */
public class SaveSpot {

	public void saveSpot(Shell parent, String path, Table liste, String spiel77, boolean isSpiel77, boolean isSuper6,
			String gueltigBis, boolean isShowMessage) {
		try (PrintWriter writer = new PrintWriter(new FileWriter(path))) {
			for (int i = 0; i < 12; i++) {
				writer.println(i < liste.getItemCount() ? liste.getItem(i).getText(1) : "null");
			}
			writer.println(spiel77);
			writer.println(isSpiel77 ? "1" : "0");
			writer.println(isSuper6 ? "1" : "0");
			writer.println(gueltigBis);
			// PrintWriter swallows write errors, so checkError is the only way to notice them. The
			// thrown IOException lands in the same catch as a failing FileWriter constructor.
			if (writer.checkError()) {
				throw new IOException(path);
			}
		} catch (IOException e) {
			e.printStackTrace();
			showMessage(parent, SWT.ICON_ERROR, "Der Schein konnte nicht\ngespeichert werden!");
			return;
		}
		if (isShowMessage) {
			showMessage(parent, SWT.ICON_INFORMATION, "Der Schein wurde gespeichert.");
		}
	}

	private void showMessage(Shell parent, int icon, String message) {
		MessageBox messageBox = new MessageBox(parent, icon | SWT.OK);
		messageBox.setText("Speichern");
		messageBox.setMessage(message);
		messageBox.open();
	}
}
