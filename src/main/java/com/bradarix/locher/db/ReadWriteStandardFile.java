package com.bradarix.locher.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Reads and writes the path of the standard file
 * 
 */
public class ReadWriteStandardFile {

	private Connection conn;

	private PreparedStatement pstmtFillTableStandardschein = null;

	/**
	 * constructor
	 */
	public ReadWriteStandardFile() {
		try {
			conn = DbConnection.getConnection();

			// Prepared once for reuse; a failure here is swallowed, and later writes then throw a
			// NullPointerException.
			pstmtFillTableStandardschein = conn
					.prepareStatement(" insert into standardschein (pfad, kommentar) "
							+ "values(?, ?) ");

		} catch (SQLException e) {
		}
	}
	
	
	/**
	 * Reads the standard-file-path
	 * @return standard-file-path
	 */	
	public String readStandardFile() {
		// An empty string means no row exists and null means a database error, so callers can tell
		// the two apart.
		String fileName = "";
		Statement statData;
		ResultSet rsData;

		try {

			// SQL-Abfrage
			statData = conn.createStatement();
			rsData = statData
					.executeQuery(" select pfad from standardschein ");

			// Daten einlesen
			if (rsData.next()) {
				// Only the first row is read, so the table is expected to hold a single path.
				fileName = rsData.getString("pfad");
			}

			statData.close();

		} catch (SQLException e) {
			return null;
		}

		return fileName;
	}
	
	/**
	 * Writes the standard-file-path
	 * @param pfad path to standard file
	 * @param kommentar comment
	 * @return whether succesfully written or not
	 */	
	public boolean writeStandardFile(String pfad, String kommentar) {
		Statement statData;
		boolean isFileWritten = false;

		try {

			// delete previous entry
			statData = conn.createStatement();
			// Clearing the table first keeps a single standard path.
			statData.executeUpdate(" delete from standardschein ");

			// replace backslashes with the system's file separator
			pfad = pfad.replace("\\", System.getProperty("file.separator"));
			
			pstmtFillTableStandardschein.setString(1, pfad);
			pstmtFillTableStandardschein.setString(2, kommentar);

			// Commits only when exactly one row was inserted; otherwise the delete stays pending
			// on the shared connection.
			if (pstmtFillTableStandardschein.executeUpdate() == 1) {
				isFileWritten = true;
				conn.commit();
			}

			statData.close();

		} catch (SQLException e) {
		}

		return isFileWritten;
	}
}
