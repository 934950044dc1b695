/*
 * Manages the single static HSQLDB file connection shared by the application. createConnection
 * first makes sure the application data folder exists. It copies the db, html and scheine folders
 * there from the working directory when they are missing or when the stored version differs from
 * the current one. It then opens the database under db/lottodb, turns write delay off and disables
 * auto-commit. getConnection creates that connection on first use, and commit, closeConnection and
 * shutdown all act on the same static field.
 */
package com.bradarix.locher.db;

import com.bradarix.locher.gui.LottoCheckerGui;
import com.bradarix.locher.utils.ReadVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class DbConnection {

	private static Connection connection = null;
	
	private static ReadVersion readVersion = new ReadVersion();

	public static Connection createConnection() throws SQLException {
		
		File dbDir = new File(LottoCheckerGui.APPDATA_PATH + "db/lottodb");
		
		String versionAppData = readVersion.readVersion();
		
		// The stored version from readVersion is compared as-is with this stripped string, so both
		// must have the same form or every start copies the folders again.
		String actVersion = LottoCheckerGui.VERSION.replace("Lottochecker ", "");
		
		try {
			
			// mkdir creates only the last path level; if a parent is missing it returns false
			// without an exception, and the copies below then fail with IOException.
			if(!(new File(LottoCheckerGui.APPDATA_PATH).exists())){
				(new File(LottoCheckerGui.APPDATA_PATH)).mkdir();
			}
			
			// The html and scheine folders are copied again whenever the stored version differs
			// from the current one; of an existing db folder only the version file is, so the
			// user's database stays.
			String dbPart = new File(LottoCheckerGui.APPDATA_PATH + "/db").exists() ? "/db/version.txt" : "/db";
			if(!(new File(LottoCheckerGui.APPDATA_PATH + "/db").exists())
					|| !actVersion.equals(versionAppData)){
				try {
					//copy directory db to appdata path
					copyDirectory(new File(System.getProperty("user.dir") + dbPart), new File(LottoCheckerGui.APPDATA_PATH + dbPart));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			if(!(new File(LottoCheckerGui.APPDATA_PATH + "/html").exists())
					|| !actVersion.equals(versionAppData)){
				try {
					//copy directory html to appdata path
					copyDirectory(new File(System.getProperty("user.dir") + "/html"), new File(LottoCheckerGui.APPDATA_PATH + "/html"));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			if(!(new File(LottoCheckerGui.APPDATA_PATH + "/scheine").exists())
					|| !actVersion.equals(versionAppData)){
				try {
					//copy directory scheine to appdata path
					copyDirectory(new File(System.getProperty("user.dir") + "/scheine"), new File(LottoCheckerGui.APPDATA_PATH + "/scheine"));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			// Loads the HSQLDB driver; if it is missing, the ClassNotFoundException is only
			// printed and the field keeps its previous value, possibly null.
			Class.forName("org.hsqldb.jdbcDriver");
		    connection = DriverManager.getConnection(
		      "jdbc:hsqldb:file:" + dbDir.getAbsolutePath().toString(), "sa", "");
		    
		    Statement statData = connection.createStatement();
	        
	        // With write delay off, HSQLDB writes its log on each commit instead of after a delay,
	        // so committed imports reach disk at once.
	        statData.executeUpdate(" set write_delay false ");
	        statData.close();
	        // Changes are committed by their writers, so an import can still be rolled back.
	        connection.setAutoCommit(false);
	        
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		// Callers going through getConnection read the static field rather than this return value.
		return connection;
	}
	
	public static void commit(){ 
		try {
			connection.commit();
		} catch (SQLException e) {
		}
	}
	
	public static Connection getConnection() throws SQLException {
		// Only a null field triggers creation; after closeConnection or shutdown the field still
		// holds the closed connection and is returned as it is.
		if (connection == null) {
			createConnection();
		}
		return connection;
	}
	
	public static void closeConnection(){
		try {
			if(connection != null){
				connection.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static void shutdown(){
		Statement stat = null;
		if (connection != null) {
			try {
				stat = connection.createStatement();
				// SHUTDOWN makes HSQLDB write and close its database files before the JDBC
				// connection is closed.
				stat.executeUpdate("SHUTDOWN;");
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
		    }
		}
	}
	
	// Funktion zum kopieren
	public static void copyDirectory(File sourceLocation , File targetLocation) throws IOException {
        // A source that does not exist is not a directory, so it reaches the FileInputStream
        // branch and fails with FileNotFoundException, which the callers above catch and print.
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdir();
            }
            String[] children = sourceLocation.list();
            for (int i=0; i<children.length; i++) {
                copyDirectory(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {
            try (InputStream in = new FileInputStream(sourceLocation);
                    OutputStream out = new FileOutputStream(targetLocation)) {

                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop; existing target files are
                // overwritten from the start.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }
}
