/*
 * Writes QuotenLotto records into the quoten table through one prepared insert statement, built in
 * the constructor on the shared connection from DbConnection. In batch mode rows are inserted
 * without a duplicate check or commit, and the caller finishes with commitBatch(true) or
 * commitBatch(false). In single mode a row is inserted only when its draw date is not blank and
 * not yet stored, and it is committed at once. deleteAllRows clears every row or one year before a
 * batch import. Because auto-commit is off, the delete and the inserts stay in one transaction
 * until commitBatch.
 */
package com.bradarix.locher.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class InsertIntoQuoten {
	
	private Connection conn;
	
	private Statement statCount = null;
	
	private PreparedStatement prep;
	
	
	public InsertIntoQuoten() throws SQLException {
		conn = DbConnection.getConnection();
		statCount = conn.createStatement();
		initPrepInsertStatement();
	}
	
	
	private void initPrepInsertStatement() {
		
		try {
			// The 23 placeholders follow the column list, and insertIntoQuoten fills them in the
			// same order, 1 to 23.
			prep = conn.prepareStatement(
					" insert into quoten " +
 					" (QUOTE6SZ, " + 
					" QUOTE6, " + 
					" QUOTE5ZZ, " + 
					" QUOTE5, " + 
					" QUOTE4ZZ, " + 
					" QUOTE4, " + 
					" QUOTE3ZZ, " + 
					" QUOTE3, " + 
					" QUOTE2ZZ, " + 
					" WINNERCOUNT6SZ , " + 
					" WINNERCOUNT6, " + 
					" WINNERCOUNT5ZZ, " + 
					" WINNERCOUNT5, " + 
					" WINNERCOUNT4ZZ, " + 
					" WINNERCOUNT4, " + 
					" WINNERCOUNT3ZZ, " + 
					" WINNERCOUNT3, " + 
					" WINNERCOUNT2ZZ, " + 
					" ZIEHUNG, " + 
					" WAEHRUNG, " + 
					" DAT_ZIEHUNG, " + 
					" WOCHENTAG, " + 
					" DAT_IMPORT) " +
					" values " + 
					" (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " + 
					" ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Einfuegen von Quotendaten in die Tabelle Quoten
	 * Wenn ein Update (isBatchUpdate == true) erfolgen soll, wird nicht getestet, ob der Datensatz schon vorhanden ist
	 * 
	 * @param quoten
	 * @param isBatchUpdate
	 * @return immer true
	 */
	public boolean insertIntoQuoten(QuotenLotto quoten, boolean isBatchUpdate) {
		
		try {
			// Single mode checks the trimmed date first, so a blank date never queries getCount
			// and the row is skipped.
			if( isBatchUpdate ||
				(
				 quoten.getDatZiehung().trim().length() > 0
				 && getCount(quoten.getDatZiehung()) == 0
				)
			  ){
				prep.setBigDecimal(1, quoten.getQuota6SZ());
				prep.setBigDecimal(2, quoten.getQuota6());
				prep.setBigDecimal(3, quoten.getQuota5ZZ());
				prep.setBigDecimal(4, quoten.getQuota5());
				prep.setBigDecimal(5, quoten.getQuota4ZZ());
				prep.setBigDecimal(6, quoten.getQuota4());
				prep.setBigDecimal(7, quoten.getQuota3ZZ());
				prep.setBigDecimal(8, quoten.getQuota3());
				prep.setBigDecimal(9, quoten.getQuota2ZZ());
				prep.setLong(10, quoten.getWinnercount6SZ());
				prep.setLong(11, quoten.getWinnercount6());
				prep.setLong(12, quoten.getWinnercount5ZZ());
				prep.setLong(13, quoten.getWinnercount5());
				prep.setLong(14, quoten.getWinnercount4ZZ());
				prep.setLong(15, quoten.getWinnercount4());
				prep.setLong(16, quoten.getWinnercount3ZZ());
				prep.setLong(17, quoten.getWinnercount3());
				prep.setLong(18, quoten.getWinnercount2ZZ());
				prep.setString(19, quoten.getZiehung());
				prep.setLong(20, quoten.getWaehrung());
				prep.setString(21, quoten.getDatZiehung());
				// The weekday is held as text and parsed after trimming, so " 6" becomes 6.
				// Non-numeric text throws NumberFormatException, which is not caught here and
				// reaches the caller.
				prep.setLong(22, Long.valueOf(quoten.getWochentag().trim()));
				prep.setString(23, quoten.getDatImport());
				prep.executeUpdate();
				
				// In batch mode nothing is committed here; the row stays pending until the
				// caller's commitBatch.
				if(!isBatchUpdate){
					conn.commit();
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Pruefen ob ein Menge Quotendaten mit dem Ziehungsdatum bereits vorhanden sind
	 * 
	 * @param datum
	 * @return Anzahl der vorhandenen Datensaetze
	 */
	public int getCount(String datum){
		try {
			PreparedStatement prepCount = conn.prepareStatement(
					"select count(*) from quoten where dat_ziehung = ?");
			prepCount.setString(1, datum);
			ResultSet rsCount = prepCount.executeQuery();
			// count(*) without grouping returns one row, so this branch normally supplies the
			// result.
			if (rsCount.next()){
				int count = rsCount.getInt(1);
				prepCount.close();
				return count;
			}
			statCount.close();
			rsCount.close();
			prepCount.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// A failed query yields 0, which insertIntoQuoten reads as "date not present" and so
		// inserts the row.
		return 0;
	}

	/**
	 * Bei updates muss manuell committed werden
	 * 
	 * @param isCommit
	 */
	public void commitBatch(boolean isCommit){
		try {
			if(isCommit){
				conn.commit();
			}
			else{
				// The rollback covers everything uncommitted on the shared connection since the
				// last commit, including the delete from deleteAllRows.
				conn.rollback();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * TABELLE QUOTEN Alle Zeilen oder nach Jahr loeschen
	 */
	public void deleteAllRows(String year){

		try {
			Statement deleteAllRows = conn.createStatement();
			Statement restartSequenceCount;
			
			// "9999" means all years. The identity counter is then restarted so the reimported
			// rows are numbered from 1 again.
			if(("9999").equals(year)){
				deleteAllRows.executeUpdate("delete from quoten ");
				//ID-Sequenz wieder bei 1 beginnen lassen
				restartSequenceCount = conn.createStatement();
				restartSequenceCount.executeUpdate(
						"ALTER TABLE PUBLIC.QUOTEN ALTER COLUMN ID RESTART WITH 1 ");
				
		        restartSequenceCount.close();
			}
			else{
				// Rows are matched by the year of dat_ziehung against the given year string, so
				// only that year's draws are removed and the rest stay.
				PreparedStatement deleteYearRows = conn.prepareStatement("delete from quoten where year(dat_ziehung) = ?");
				deleteYearRows.setString(1, year);
				deleteYearRows.executeUpdate();
				deleteYearRows.close();
			}
			
			deleteAllRows.close();

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
