package com.bradarix.locher.utils;

import com.bradarix.locher.exceptions.OnlineCheckInterruptedException;
import com.bradarix.locher.gui.LottoCheckerGui;

/**
 * Holt die aktuellen Onlinedaten (Ziehung und Quoten) nach html/db_online.txt im Appdata-Ordner.
 */
public class RemoteClassLoaderHttp {

	private FileDownload download = new FileDownload();

	/**
	 * @param isQuoten true beim Abruf fuer die Quoten, false fuer die Zahlen; beide lesen dieselbe Datei
	 */
	public void getDbOnlineFile(boolean isQuoten) throws ClassNotFoundException, OnlineCheckInterruptedException {
		// 1000 is the read buffer size in bytes. The same local file is overwritten on every call.
		download.download("https://updates.example/downloads/db_online.txt", LottoCheckerGui.APPDATA_PATH + "html/db_online.txt", 1000, null);
	}
}
