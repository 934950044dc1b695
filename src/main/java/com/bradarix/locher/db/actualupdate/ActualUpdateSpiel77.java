/*
 * Extracts Spiel 77 results from a saved HTML page. Every line containing "Samstag " or "Mittwoch
 * " yields a two-slot record: the value text in slot 0 and the draw date as yyyy-MM-dd in slot 1.
 * A malformed line or a read error stops the scan, and the records gathered so far are returned.
 */
package com.bradarix.locher.db.actualupdate;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;


public class ActualUpdateSpiel77 {

	public ArrayList<Object[]> getDataFromUpdateHtmlFile(String fileToUpdate) {
		ArrayList<Object[]> archivList = new ArrayList<Object[]>();
		try (BufferedReader inFile = new BufferedReader(new FileReader(fileToUpdate))) {
			String readHtmlArchive;
			while ((readHtmlArchive = inFile.readLine()) != null) {
				Object[] data = new Object[2];
				int indexZiehungVomSamstag = readHtmlArchive.indexOf("Samstag ");
				int indexZiehungVomMittwoch = readHtmlArchive.indexOf("Mittwoch ");
				String datZiehung = "0000-00-00";

				String spiel77 = "";
				if (indexZiehungVomSamstag != -1 || indexZiehungVomMittwoch != -1) {

					// The date is the text between the first "#0000FF"> and the first </font>.
					// After spaces and tabs are dropped, day, month and year must sit at positions
					// 0-1, 3-4 and 6-9, which are rearranged into yyyy-MM-dd.
					datZiehung = readHtmlArchive.substring(readHtmlArchive.indexOf("\"#0000FF\">") + 10,readHtmlArchive.indexOf("</font>"))
							.replace(" ", "");
					datZiehung = datZiehung.replace("\t", "");
					datZiehung = datZiehung.substring(6, 10) + "-"
							+ datZiehung.substring(3, 5) + "-"
							+ datZiehung.substring(0, 2);

					data[1] = datZiehung;

					// The value runs up to the last </font> on the line and is kept as a string
					// with its spaces removed.
					spiel77 = readHtmlArchive.substring(readHtmlArchive.indexOf("size=\"3\">") + 9,readHtmlArchive.lastIndexOf("</font>")).replaceAll(" ", "");

					data[0] = spiel77;
					archivList.add(data);
				}

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return archivList;
	}
}
