package com.bradarix.locher.db;

import com.bradarix.locher.utils.StringEncrypter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Reads and writes the preferences for the proxy connection
 * 
 */
public class ReadWriteProxyPrefsFromDb {

	private Connection conn;

	private PreparedStatement pstmtFillProxyPrefsData = null;

	/**
	 * constructor. Gets the connection to the database
	 */
	public ReadWriteProxyPrefsFromDb() {
		try {
			conn = DbConnection.getConnection();

			// Prepared once for reuse; if this fails the field stays null and writeProxyPrefs
			// throws a NullPointerException.
			pstmtFillProxyPrefsData = conn
					.prepareStatement(" insert into proxy_prefs (host, port, proxy_user, password, is_proxy) "
							+ "values(?, ?, ?, ?, ?) ");

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads preferences for the proxy connection from the database(if present)
	 * 
	 * @return proxy connection preferences; an empty list if none are
	 *         present; null on a database error
	 */
	public ArrayList<Object> getProxyPrefs() {
		ArrayList<Object> proxyPrefs = new ArrayList<Object>();
		Statement statData;
		ResultSet rsData;

		try {

			// SQL-Abfrage
			statData = conn.createStatement();
			rsData = statData
					.executeQuery(" select host, port, proxy_user, password, is_proxy from proxy_prefs ");

			// Daten einlesen
			if (rsData.next()) {
				proxyPrefs.add(0, rsData.getString("host"));
				proxyPrefs.add(1, rsData.getString("port"));
				proxyPrefs.add(2, rsData.getString("proxy_user"));
				// The password is returned as stored, which is the encrypted form written by
				// writeProxyPrefs.
				proxyPrefs.add(3, rsData.getString("password"));
				// Stored as a Boolean, unlike the other four entries, which are Strings.
				proxyPrefs.add(4, rsData.getBoolean("is_proxy"));
			}

			statData.close();

		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}

		return proxyPrefs;
	}

	/**
	 * Writes the passed preferences for the proxy connection to the database
	 * @return true if successful; false otherwise
	 */
	public boolean writeProxyPrefs(String[] proxyPrefs, boolean isProxyPrefs) {
		// proxyPrefs must hold at least four entries: host, port, user and plain password, in that
		// order.
		Statement statData;
		boolean isFileWritten = false;

		try {

			// delete previous entry if present
			statData = conn.createStatement();
			// The whole table is cleared so the insert below leaves a single preferences row.
			statData.executeUpdate(" delete from proxy_prefs ");

			pstmtFillProxyPrefsData.setString(1, proxyPrefs[0]);
			pstmtFillProxyPrefsData.setString(2, proxyPrefs[1]);
			pstmtFillProxyPrefsData.setString(3, proxyPrefs[2]);
			// Only the password is encrypted before storing; the other fields are written in plain
			// text.
			pstmtFillProxyPrefsData
					.setString(4, StringEncrypter
							.generateEncryptedString(proxyPrefs[3]));
			pstmtFillProxyPrefsData.setBoolean(5, isProxyPrefs);

			// The delete and the insert are committed together, and only when the insert affected
			// exactly one row.
			if (pstmtFillProxyPrefsData.executeUpdate() == 1) {
				isFileWritten = true;
				conn.commit();
			}

			statData.close();

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return isFileWritten;
	}
}
