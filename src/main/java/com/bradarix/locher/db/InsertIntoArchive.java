package com.bradarix.locher.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class InsertIntoArchive {

	private Connection conn;
	
	private Statement statCount = null;
	
	private PreparedStatement prep;
	
	
	/**
	 * Uses the shared connection, so commits and rollbacks here also affect every other user of
	 * that connection.
	 */
	public InsertIntoArchive() throws SQLException {
		conn = DbConnection.getConnection();
		statCount = conn.createStatement();
		initPrepInsertStatement();
	}
	
	
	/**
	 * The insert is prepared once and reused for every row; if preparing fails, prep stays null
	 * and later inserts fail.
	 */
	private void initPrepInsertStatement() {
		
		try {
			prep = conn.prepareStatement(
					" insert into archiv " +
 					" (zahl1, zahl2, zahl3, zahl4, zahl5, zahl6, zzahl, szahl, " + 
					" spiel77, super6, ziehung, dat_ziehung, wochentag, dat_import) " +
					" values " + 
					" (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? , ? , ?, ?)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Einfuegen eines Tipsscheins in die Tabelle archiv
	 * Bei einer Datenneuerung mit isBatchUpdate=true nicht auf Vorhandensein des Ziehungsdatums pruefen, das Statement
	 * wird dann in der aufrufenden Methode committed
	 * 
	 * @param data
	 * @param isBatchUpdate
	 * @return immer true
	 */
	public boolean insertIntoArchive(String[]data, boolean isBatchUpdate) {
		
		try {
			//Tippschein nur abspeichern, wenn Batch-Update oder Ziehungsdatum noch nicht vorhanden
			if( isBatchUpdate ||
				(getCount(data[10]) == 0) ){
				prep.setInt(1, Integer.valueOf(data[0]));
				prep.setInt(2, Integer.valueOf(data[1]));
				prep.setInt(3, Integer.valueOf(data[2]));
				prep.setInt(4, Integer.valueOf(data[3]));
				prep.setInt(5, Integer.valueOf(data[4]));
				prep.setInt(6, Integer.valueOf(data[5]));
				prep.setInt(7, Integer.valueOf(data[6]));
				prep.setInt(8, Integer.valueOf(data[7]));
				prep.setString(9, data[8]);
				prep.setString(10, data[9]);
				// The data array is laid out differently in the two modes: a batch row has the
				// ziehung text at index 10, while a single insert leaves that field empty and
				// shifts the later columns down by one.
				if(isBatchUpdate){
					prep.setString(11, data[10]);
					prep.setString(12, data[11]);
					prep.setInt(13, Integer.valueOf(data[12]));
					prep.setString(14, data[13]);
				}
				else{
					prep.setString(11, "");
					prep.setString(12, data[10]);
					prep.setInt(13, Integer.valueOf(data[11]));
					prep.setString(14, data[12]);
				}
				prep.executeUpdate();
				
				// A single insert commits right away; batch inserts wait for commitBatch.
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
	 * Pruefen ob der Datensatz mit Ziehungsdatum (datum) schon in der Tabelle archiv vorliegt
	 * 
	 * @param datum
	 * @return int
	 */
	public int getCount(String datum){
		try {
			PreparedStatement prepCount = conn.prepareStatement(
					"select count(*) from archiv where dat_ziehung = ?");
			prepCount.setString(1, datum);
			ResultSet rsCount = prepCount.executeQuery();
			// count(*) always returns one row, so the method returns from inside this block and
			// the closing code after it is skipped.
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
				conn.rollback();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * TABELLE ARCHIV Alle Zeilen oder nach Jahr loeschen
	 * 
	 * Bei year=9999 werden alle Zeilen geloescht und die ID-Sequenz zurueckgesetzt,
	 * sonst nur die Zeilen mit Ziehungsdatum des jeweiligen Jahres
	 */
	public void deleteAllRows(String year){

		try {
			
			Statement deleteAllRows = conn.createStatement();
			Statement restartSequenceCount;
			
			// The year 9999 stands for all years: every row is removed and the ID counter starts
			// again at 1.
			if(("9999").equals(year)){
				deleteAllRows.executeUpdate("delete from archiv ");
				//ID-Sequenz wieder bei 1 beginnen lassen
				restartSequenceCount = conn.createStatement();
				restartSequenceCount.executeUpdate(
						"ALTER TABLE PUBLIC.ARCHIV ALTER COLUMN ID RESTART WITH 1 ");
				
		        restartSequenceCount.close();
		        
			}
			else{
				// The year is bound as a string and compared by the database with
				// year(dat_ziehung).
				PreparedStatement deleteYearRows = conn.prepareStatement("delete from archiv where year(dat_ziehung) = ?");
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
