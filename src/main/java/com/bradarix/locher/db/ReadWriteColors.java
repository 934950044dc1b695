package com.bradarix.locher.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Reads and writes the standard colors
 * 
 */
public class ReadWriteColors {

	private Connection conn;

	private PreparedStatement pstmtFillTableFarben = null;

	/**
	 * constructor
	 */
	public ReadWriteColors() {
		try {
			// Any SQLException here is swallowed, leaving conn or the insert statement null; later
			// calls then fail with a NullPointerException instead of an SQLException.
			conn = DbConnection.getConnection();

			// Prepared once and reused for every write, so the instance keeps it open.
			pstmtFillTableFarben = conn
					.prepareStatement(" insert into farben (type, rgb) "
							+ "values(?, ?) ");

		} catch (SQLException e) {
		}
	}
	
	
	/**
	 * Reads the common color of the header, information, data and empty-row color
	 * @param type color-type
	 * @return rgb-color
	 */	
	public String readStandardColors(String type) {
		// Stays null when no row matches the type, so callers cannot tell a missing type from a
		// database error.
		String rgb = null;
		PreparedStatement statData;
		ResultSet rsData;

		try {

			// SQL-Abfrage
			statData = conn
					.prepareStatement(" select * from farben where type = ? ");
			statData.setString(1, type);
			rsData = statData.executeQuery();

			// Daten einlesen
			if (rsData.next()) {
				rgb = rsData.getString("rgb");
			}

			statData.close();

		} catch (SQLException e) {
			return null;
		}

		return rgb;
	}
	
	/**
	 * Writes the common color of the header, information, data and empty-row color
	 * @param type color-type
	 * @param rgb rgb-color
	 * @return whether succesfully written or not
	 */	
	public boolean writeStandardColors(String type, String rgb) {
		PreparedStatement statData;
		boolean isFileWritten = false;

		try {

			// delete previous entry of this type
			statData = conn
					.prepareStatement(" delete from farben where type = ? ");
			statData.setString(1, type);
			statData.executeUpdate();

			pstmtFillTableFarben.setString(1, type);
			pstmtFillTableFarben.setString(2, rgb);

			// Commits only when exactly one row was inserted; otherwise the delete stays
			// uncommitted on the shared connection.
			if (pstmtFillTableFarben.executeUpdate() == 1) {
				isFileWritten = true;
				conn.commit();
			}

			statData.close();

		} catch (SQLException e) {
		}

		return isFileWritten;
	}
}
