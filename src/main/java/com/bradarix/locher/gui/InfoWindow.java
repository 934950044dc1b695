/*
 * Shows a modal information box with the given version text and with JVM, operating system and
 * path details read from system properties. A long working directory is shortened to its last
 * characters. This must run on the UI thread, because the parent is the active shell of
 * Display.getCurrent().
 */
package com.bradarix.locher.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class InfoWindow {


	/**
	 * Zeigt ein Info-Fenster mit Versions- und Systemangaben an.
	 */
	public void showInfoWindow(String version) {
		MessageBox infoWindow = new MessageBox(Display.getCurrent().getActiveShell(), SWT.ICON_INFORMATION | SWT.OK);
		String programmPfad;
		programmPfad = System.getProperty("user.dir");

		// Paths longer than 50 characters keep only their last 47 characters behind three dots,
		// which gives exactly 50. For example, a 60-character path keeps characters 13 to 59.
		if (programmPfad.length() > 50) {
			programmPfad = "..."+programmPfad.substring(programmPfad.length()-47, programmPfad.length());
		}

		infoWindow.setText("Über");
		infoWindow.setMessage((version)+"\n\n"+
		"      Autor: Erika Beispiel\n\n"+
		"      Entwickelt mit Eclipse 2019-03 4.11\n"+
		"      Stand: 30.03.2019"
		+"\n\n      SWT-Version:"
		+"\n\t4.924 (64bit), 4.919 (32bit)"
		+"\n      HSQL-Datenbank-Version:"
		+"\n\t2.4.1"
		+"\n\n      Programmpfad:"
		+"\n\t"+programmPfad
		+"\n      Home-Verzeichnis:"
		+"\n\t"+LottoCheckerGui.APPDATA_PATH
		+"\n      Java-Version:"
		+"\n\t"+System.getProperty("java.version")
		+"\n      JVM:"
		+"\n\t"+System.getProperty("os.arch")
		+"\n      Java-Home:"
		+"\n\t"+System.getProperty("java.home")
		+"\n      Betriebssystem:"
		+"\n\t"+System.getProperty("os.name")
		+"\n      Betriebssystem-Version:"
		+"\n\t"+ System.getProperty("os.version")
		);

		infoWindow.open();
	}

}
