package com.bradarix.locher.utils;

import com.bradarix.locher.exceptions.OnlineCheckInterruptedException;
import com.bradarix.locher.gui.LottoCheckerGui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class ParseHtmlFileClient {
	private File htmlFile;
	private RemoteClassLoaderHttp remoteClassLoader = new RemoteClassLoaderHttp();
	/**
	 * This array is static, so every instance shares it. Values from an earlier parse remain when
	 * a later file has fewer fields.
	 */
	private static String[] aktuelleOnlineZahlen = new String[10];
	private BufferedReader inFile;
	private String wochentag;

	/**
	 * Liest die heruntergeladene Datei mit den aktuellen Onlinezahlen ein. Die ersten zehn
	 * durch ';' getrennten Werte der ersten Zeile bilden den String[]-aktuelleOnlineZahlen,
	 * der zwölfte Wert wird als Wochentag übernommen.
	 * 
	 * @return String-Array mit den eingelesenen Zahlen aus der Datei
	 * @throws OnlineCheckInterruptedException falls eine Unterbrechung 
	 * beim Online-Datenabruf notwendig wird.
	 */
	public String[] parseFile() throws OnlineCheckInterruptedException{
		try {
			htmlFile = new File(LottoCheckerGui.APPDATA_PATH+"html/db_online.txt");
			String absoluteFileHtml = htmlFile.getAbsolutePath(); 
			/*
			 * Die notwendigen Files die aktuellen Onlinezahlen werden aktualisiert.
			 */
			try {				
				// This refreshes the downloaded file before reading it. A ClassNotFoundException
				// is only logged and the old file is read anyway.
				remoteClassLoader.getDbOnlineFile(false);
			} catch (ClassNotFoundException e) {				
				e.printStackTrace();
			}

			String readHtmlItem; 
			FileReader htmlInFileSearch = new FileReader(absoluteFileHtml);      
			inFile = new BufferedReader(htmlInFileSearch);
			if((readHtmlItem = inFile.readLine()) != null){
				String[] data = readHtmlItem.split(";");
				// The weekday is the twelfth field. With eleven or fewer fields, the previous
				// value is kept.
				if(data.length > 11){
					wochentag = data[11];
				}
				// At most ten fields are copied. If the line is shorter, the remaining slots keep
				// their earlier contents.
				for (int i = 0; i < data.length && i < 10; i++) {
					aktuelleOnlineZahlen[i] = data[i];
				}
			}
			/*
			 * Datei wird gelöscht.
			 */
			deleteHtmlFile();
			// Streams werden geschlossen.
			inFile.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 

		return aktuelleOnlineZahlen;
	}

	public static void main(String []args){
		/*
		 * für den Notfall, dass man diese main-Methode mal alleine ausführen will.
		 */
		new ParseHtmlFileClient();
	}	

	/**
	 * Lösche die Htmldatei bei Programmbeendigung.
	 */
	private void deleteHtmlFile(){		
		if(htmlFile.exists()){
			htmlFile.deleteOnExit();
		}
	}	

	public String getWochentag() {
		return wochentag;
	}
}
