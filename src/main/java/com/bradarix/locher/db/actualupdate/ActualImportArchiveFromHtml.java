/*
 * Parses a saved lottery-results HTML page line by line into one Object[13] record per draw and
 * returns the records in file order. A line holding "Lottozahlen&nbsp;" starts a block: fixed
 * columns on that line give the weekday code and draw date, and the next four lines supply the ZZ
 * value, the SZ value and the drawn numbers. getLeadingZeroRemoved strips padding from each number
 * token before it is parsed. An I/O, index or number error stops parsing, and the records
 * collected so far are returned.
 */
package com.bradarix.locher.db.actualupdate;

import com.bradarix.locher.utils.DateTools;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;


public class ActualImportArchiveFromHtml {

	/**
	 * Record slots are: 0-5 the drawn numbers in ascending order, 6 ZZ, 7 SZ, 8 and 9 always -1,
	 * 10 the date as yyyy-MM-dd, 11 the weekday code, and 12 today's date from DateTools.
	 */
	public ArrayList<Object[]> getDataFromHtmlFile(String fileToImport) {
		ArrayList<Object[]> archivList = new ArrayList<Object[]>();
		// Counts every line read, including those consumed inside a block, and is printed on error
		// to locate the failing line.
		int zeilenNr = 0;
		try (BufferedReader inFile = new BufferedReader(new FileReader(fileToImport))) {
			String readHtmlArchive;
			Integer wochenTag = 6;
			while ((readHtmlArchive = inFile.readLine()) != null) {
				Object[] data = new Object[13];
				zeilenNr++;
				int index;
				int indexSuperzahl;
				int indexZiehungVom = readHtmlArchive.indexOf("Lottozahlen&nbsp;");

            	String datZiehung = "0000-00-00";
				if (indexZiehungVom != -1) {
					// The two letters 29 characters after the marker pick the code: So gives 1, Mo
					// 2, Di 3, Mi 4, Sa 7, and anything else -1.
					if ("So".equalsIgnoreCase(readHtmlArchive.substring(indexZiehungVom + 29, indexZiehungVom + 31))) {
						wochenTag = 1;
					} else if ("Sa".equalsIgnoreCase(readHtmlArchive.substring(indexZiehungVom + 29,indexZiehungVom + 31))) {
						wochenTag = 7;
					} else if ("Mi".equalsIgnoreCase(readHtmlArchive.substring(indexZiehungVom + 29,indexZiehungVom + 31))) {
						wochenTag = 4;
					} else if ("Di".equalsIgnoreCase(readHtmlArchive.substring(indexZiehungVom + 29,indexZiehungVom + 31))) {
						wochenTag = 3;
					} else if ("Mo".equalsIgnoreCase(readHtmlArchive.substring(indexZiehungVom + 29,indexZiehungVom + 31))) {
						wochenTag = 2;
					} else {
						wochenTag = -1;
					}

					// The date sits at different fixed columns per weekday code. For code 2 the
					// year is columns 74-77, the month 71-72 and the day 68-69, joined as
					// yyyy-MM-dd. Codes 3 and 4 are read two columns further right, and every
					// other code, including -1, one column further right.
					if (wochenTag == 2) {
						datZiehung = readHtmlArchive.substring(74, 78) + "-"
								+ readHtmlArchive.substring(71, 73) + "-"
								+ readHtmlArchive.substring(68, 70);

					} else if (wochenTag != 4 && wochenTag != 3) {

						datZiehung = readHtmlArchive.substring(75, 79) + "-"
								+ readHtmlArchive.substring(72, 74) + "-"
								+ readHtmlArchive.substring(69, 71);

					} else {

						datZiehung = readHtmlArchive.substring(76, 80) + "-"
								+ readHtmlArchive.substring(73, 75) + "-"
								+ readHtmlArchive.substring(70, 72);

					}

					// The first line after the header is read and discarded.
					if ((readHtmlArchive = inFile.readLine()) != null)
						zeilenNr++;

					if ((readHtmlArchive = inFile.readLine()) != null) {
						zeilenNr++;

						index = readHtmlArchive.indexOf("ZZ:</span>");
						if (index != -1) {
							// Takes the two characters after the ZZ label, so "07" becomes 7; if
							// the label is missing, -1 is stored.
							data[6] = Integer.parseInt(getLeadingZeroRemoved(readHtmlArchive.substring(index + 10, index + 12)));
						} else {
							data[6] =-1;
						}
					}

					if ((readHtmlArchive = inFile.readLine()) != null) {
						zeilenNr++;
						indexSuperzahl = readHtmlArchive.indexOf("SZ:</span>");
						// Only one character is taken for SZ; a blank there or a missing label
						// gives -1.
						if (indexSuperzahl != -1 && !" ".equals(readHtmlArchive.substring(indexSuperzahl + 10, indexSuperzahl + 11))) {
							data[7] = Integer.parseInt(getLeadingZeroRemoved(readHtmlArchive.substring(indexSuperzahl + 10,indexSuperzahl + 11)));
						} else {
							data[7] = -1;
						}
					}

					if ((readHtmlArchive = inFile.readLine()) != null) {
						zeilenNr++;
						index = readHtmlArchive.indexOf("Ziehungsreihenfolge:");

						String[] zahlen;
						try {
							if (readHtmlArchive.indexOf("(Ziehung erfolgt") != -1)
								zahlen = readHtmlArchive.substring(index + 20,readHtmlArchive.lastIndexOf(" (Z")).split(" - ");
							else
								zahlen = readHtmlArchive.substring(index + 20,readHtmlArchive.lastIndexOf("<")).split(" - ");
						} catch (StringIndexOutOfBoundsException e) {

							// A numbers line without the expected end marker drops the whole draw,
							// and no record is added for it.
							continue;
						}

						Integer[] intArray = new Integer[6];
						for (int i = 0; i < zahlen.length; i++) {
							zahlen[i] = getLeadingZeroRemoved(zahlen[i]);
							intArray[i] = Integer.valueOf(zahlen[i]);
						}

						Arrays.sort(intArray);
						for (int i = 0; i < intArray.length; i++) {
							zahlen[i] = String.valueOf(intArray[i]);
						}

						for (int i = 0; i < 6; i++) {
							data[i] = Integer.parseInt(zahlen[i]);
						}
					}

					zeilenNr++;
					Integer spiel77 = -1;
					data[8] = spiel77;
					Integer super6 = -1;
					data[9] = super6;
					data[10] = datZiehung;
					data[11] = wochenTag;
					data[12] = DateTools.getTodayAsDateString();
					archivList.add(data);

				}

			}

		} catch (FileNotFoundException e) {

			e.printStackTrace();
			System.err.println("Zeilennr. " + zeilenNr);
		} catch (IOException e) {
			e.printStackTrace();
			System.err.println("Zeilennr. " + zeilenNr);
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
			System.err.println("Zeilennr. " + zeilenNr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			System.err.println("Zeilennr. " + zeilenNr);
		}

		return archivList;
	}

	/**
	 * Removes padding in one of four cases: "07" gives "7", "7<" gives "7", "  12" gives "12", and
	 * " 5" gives "5". Input of one character comes back unchanged.
	 */
	private String getLeadingZeroRemoved(String zahl) {
		if (zahl.length() > 1 && "0".equals(zahl.substring(0, 1))) {
			return zahl.substring(1, 2);
		} else if (zahl.length() > 1 && "<".equals(zahl.substring(1, 2))) {
			return zahl.substring(0, 1);
		} else if (zahl.length() > 1 && "  ".equals(zahl.substring(0, 2))) {
			return zahl.substring(2, zahl.length());
		} else if (zahl.length() > 1 && " ".equals(zahl.substring(0, 1))) {
			return zahl.substring(1, zahl.length());
		} else {
			return zahl;
		}
	}
}
