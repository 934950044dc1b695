package com.bradarix.locher.db;

import com.bradarix.locher.gui.ProgressBarThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.StringTokenizer;

/**
 * Import der selbsterstellten CSV-Dateien Archiv und Quoten 
 * 
 * Spalten sind COMMA-Separated und werden mit der StringTokenizer-Funktionalitaet eingelesen.
 */
public class DbUpdateFromOwnFile {

	/**
	 * Holds the 14 archive columns of one CSV row; it is reused row by row, so a short row keeps
	 * values from the row before.
	 */
	private String[] updateData = new String[14];
	
	private StringTokenizer stringTokenizer;
	
	private InsertIntoArchive insertIntoArchiv;
	
	private InsertIntoQuoten insertIntoQuoten;
	
	private int insertCounterArchiv = 0;
	
	private int insertCounterQuoten = 0;
	
	
	/**
	 * Insert Archivdaten
	 * 
	 * @param updateFile CSV-Datei
	 * @param year Jahr oder 9999 fuer alle Jahre
	 * @return immer true
	 */
	public boolean readAndInsertUpdateFileArchiv(File updateFile, String year) {

		try (BufferedReader inFile = new BufferedReader(new FileReader(updateFile))) {
			
			String updateRow;
			int i = 0;
			
			insertIntoArchiv = new InsertIntoArchive();
			// Old rows for the year, or all rows for 9999, are deleted before importing, inside
			// the same transaction that the rollback below undoes.
			insertIntoArchiv.deleteAllRows(year);
			
			insertCounterArchiv = 0;
			
			// The cancel flag is checked before each line is read; a cancelled import is rolled
			// back below, so the old rows stay.
			while (!ProgressBarThread.isCancelled[0] && (updateRow = inFile.readLine()) != null) {
				
				stringTokenizer = new StringTokenizer(updateRow, ",");
				// A row with more than 14 tokens runs past the end of the array; that exception
				// rolls the import back like a database error.
				i = 0;
				
				while( stringTokenizer.hasMoreTokens()){
					
					updateData[i] = stringTokenizer.nextToken().replaceAll("'", "");
					
					i++;
				}
				
				// Index 11 is dat_ziehung; its first four characters are compared with the year,
				// e.g. "2015-06-03" keeps the row for year "2015".
				if(("9999").equals(year) || year.equals(updateData[11].substring(0, 4))){
					insertIntoArchiv.insertIntoArchive(updateData, true);
					insertCounterArchiv++;
				}
			}
			insertIntoArchiv.commitBatch(!ProgressBarThread.isCancelled[0]);
		} catch (FileNotFoundException e) {
			if (insertIntoArchiv != null) {
				insertIntoArchiv.commitBatch(false);
			}
			e.printStackTrace();
		} catch (IOException e) {
			if (insertIntoArchiv != null) {
				insertIntoArchiv.commitBatch(false);
			}
			e.printStackTrace();
		} catch (SQLException | RuntimeException e) {
			if (insertIntoArchiv != null) {
				insertIntoArchiv.commitBatch(false);
			}
			e.printStackTrace();
		}
		return true;
	}

	
	/**
	 * Import Quotendaten
	 * 
	 * @param updateFile CSV-Datei
	 * @param year Jahr oder 9999 fuer alle Jahre
	 * @return immer true
	 */
	public boolean readAndInsertUpdateFileQuoten(File updateFile, String year) {

		try (BufferedReader inFile = new BufferedReader(new FileReader(updateFile))) {
			
			String updateRow;
			int i = 0;
			
			insertIntoQuoten = new InsertIntoQuoten();
			insertIntoQuoten.deleteAllRows(year);
			
			insertCounterQuoten = 0;
			
			while (!ProgressBarThread.isCancelled[0] && (updateRow = inFile.readLine()) != null) {
				
				stringTokenizer = new StringTokenizer(updateRow, ",");
				// Columns are counted from 1 so that each case number matches the position of the
				// field in the CSV row.
				i = 1;
				QuotenLotto quoten = new QuotenLotto();

				while( stringTokenizer.hasMoreTokens()){
					
					String data = stringTokenizer.nextToken().replaceAll("'", "");
					
					switch (i) {
					case 1:
						quoten.setQuota6SZ(new BigDecimal(data));
						break;
					case 2:
						quoten.setQuota6(new BigDecimal(data));
						break;
					case 3:
						quoten.setQuota5ZZ(new BigDecimal(data));
						break;
					case 4:
						quoten.setQuota5(new BigDecimal(data));
						break;
					case 5:
						quoten.setQuota4ZZ(new BigDecimal(data));
						break;
					case 6:
						quoten.setQuota4(new BigDecimal(data));
						break;
					case 7:
						quoten.setQuota3ZZ(new BigDecimal(data));
						break;
					case 8:
						quoten.setQuota3(new BigDecimal(data));
						break;
					case 9:
						quoten.setQuota2ZZ(new BigDecimal(data));
						break;
					case 10:
						quoten.setWinnercount6SZ(Long.parseLong(data));
						break;
					case 11:
						quoten.setWinnercount6(Long.parseLong(data));
						break;
					case 12:
						quoten.setWinnercount5ZZ(Long.parseLong(data));
						break;
					case 13:
						quoten.setWinnercount5(Long.parseLong(data));
						break;
					case 14:
						quoten.setWinnercount4ZZ(Long.parseLong(data));
						break;
					case 15:
						quoten.setWinnercount4(Long.parseLong(data));
						break;
					case 16:
						quoten.setWinnercount3ZZ(Long.parseLong(data));
						break;
					case 17:
						quoten.setWinnercount3(Long.parseLong(data));
						break;
					case 18:
						quoten.setWinnercount2ZZ(Long.parseLong(data));
						break;
					case 19:
						quoten.setZiehung(data);						
						break;
					case 20:
						quoten.setWaehrung(Long.parseLong(data));						
						break;
					case 21:
						quoten.setDatZiehung(data);						
						break;
					case 22:
						quoten.setWochentag(data);						
						break;
					case 23:
						quoten.setDatImport(data);						
						break;
					}
					
					i++;
				}
				// Assumes column 21 was present; if it is missing, getDatZiehung may be null or
				// shorter than four characters.
				if(("9999").equals(year) || year.equals(quoten.getDatZiehung().substring(0, 4))){
					insertIntoQuoten.insertIntoQuoten(quoten, true);
					insertCounterQuoten++;
				}
			}
			// One commit covers the delete and every insert, so a failure or a cancel before this
			// point is rolled back as a whole.
			insertIntoQuoten.commitBatch(!ProgressBarThread.isCancelled[0]);
		} catch (FileNotFoundException e) {
			// The archive inserter is reset only in the other method, so this rollback uses
			// whatever that instance holds from an earlier archive import.
			if (insertIntoArchiv != null) {
				insertIntoArchiv.commitBatch(false);
			}
			if (insertIntoQuoten != null) {
				insertIntoQuoten.commitBatch(false);
			}
			e.printStackTrace();
		} catch (IOException e) {
			if (insertIntoArchiv != null) {
				insertIntoArchiv.commitBatch(false);
			}
			if (insertIntoQuoten != null) {
				insertIntoQuoten.commitBatch(false);
			}
			e.printStackTrace();
		} catch (SQLException | RuntimeException e) {
			if (insertIntoArchiv != null) {
				insertIntoArchiv.commitBatch(false);
			}
			if (insertIntoQuoten != null) {
				insertIntoQuoten.commitBatch(false);
			}
			e.printStackTrace();
		}
		return true;
	}

	public int getInsertCounterArchiv() {
		return insertCounterArchiv;
	}

	public int getInsertCounterQuoten() {
		return insertCounterQuoten;
	}
}
