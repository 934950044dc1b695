/*
 * Downloads the archive and payout update files into the application-data html folder. Only when
 * both arrive with content are they imported for the given year through DbUpdateFromOwnFile. The
 * constructor does all the work and publishes its results in static fields, so each new instance
 * overwrites the year, the duration, the insert counts and importFiles. After the import it
 * schedules both files for deletion and shows the update message on the SWT display thread, unless
 * the progress bar was cancelled.
 */
package com.bradarix.locher.db.actualupdate;

import com.bradarix.locher.db.DbUpdateFromOwnFile;
import com.bradarix.locher.exceptions.OnlineCheckInterruptedException;
import com.bradarix.locher.gui.LottoCheckerGui;
import com.bradarix.locher.gui.OnlineUpdateMessage;
import com.bradarix.locher.gui.ProgressBarThread;
import com.bradarix.locher.utils.FileDownload;

import java.io.File;

import org.eclipse.swt.widgets.Display;


public class StartActualUpdate {

	private FileDownload download = new FileDownload();
	private DbUpdateFromOwnFile dbUpdate = new DbUpdateFromOwnFile();
	public static String[] updateFileSpiel77;
	public static String[] updateFileSuper6;
	public static File[] importFiles = new File[2];
	/**
	 * Holds the start timestamp until both imports finish, then the elapsed milliseconds.
	 */
	public static long duration;
	public static long updateCountArchiv;
	public static long updateCountQuoten;
	public static String year = "";

	public StartActualUpdate(String year) throws OnlineCheckInterruptedException {
		StartActualUpdate.year = year;
		
		String archivFileName = LottoCheckerGui.APPDATA_PATH + "html/db_update.txt";
		String quotenFileName = LottoCheckerGui.APPDATA_PATH + "html/db_update_quoten.txt";
		
		File archivFileToImport = new File(archivFileName);
		File quotenFileToImport = new File(quotenFileName);
		
		importFiles[0] = archivFileToImport;
		importFiles[1] = quotenFileToImport;

		duration = System.currentTimeMillis();

		
		if(download.download("https://updates.example/downloads/db_update.txt", LottoCheckerGui.APPDATA_PATH + "html/db_update.txt", 1000,null)
			&& archivFileToImport.exists() && archivFileToImport.length() > 0){
		
		// Both files must have arrived with content, or nothing is imported.
		if(download.download("https://updates.example/downloads/db_update_quoten.txt", LottoCheckerGui.APPDATA_PATH + "html/db_update_quoten.txt", 1000,null)
		&& quotenFileToImport.exists() && quotenFileToImport.length() > 0){
		// Archive rows are inserted before payout rows, and the insert counters are read only
		// after both calls have returned.
		dbUpdate.readAndInsertUpdateFileArchiv(archivFileToImport, year);
		dbUpdate.readAndInsertUpdateFileQuoten(quotenFileToImport, year);
		duration = System.currentTimeMillis() - duration;
		updateCountArchiv = dbUpdate.getInsertCounterArchiv();
		updateCountQuoten = dbUpdate.getInsertCounterQuoten();
		deleteFiles(importFiles);
		// syncExec runs the message on the SWT display thread, where widgets must be created, and
		// blocks until it has run.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				if(!ProgressBarThread.isCancelled[0]){
					new OnlineUpdateMessage().showUpdateMessage();
				}
			}
		});
		}}

	}

	private void deleteFiles(File[] filesToDelete) {
		int i = 0;
		while (i < filesToDelete.length) {
			if (filesToDelete[i].exists()) {
				// deleteOnExit removes the files only when the JVM exits, so they stay on disk for
				// the rest of the session.
				filesToDelete[i].deleteOnExit();
			}

			i++;
		}
	}

}
