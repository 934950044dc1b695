package com.bradarix.locher.control;

import com.bradarix.locher.db.DbConnection;
import com.bradarix.locher.gui.LottoCheckerGui;

import java.sql.SQLException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Program entry: opens the database and then the main window.
 */
public class StartLottoChecker {
  
  final Display display = new Display();
 
  /**
   * Einsprungspunkt, hier wird die GUI initiiert
   * 
   * @param args
   * @throws SQLException 
   */
	public static void main(String[] args) throws SQLException {

    try {
      // Sobald die Verbindung zur Datenbank etabliert werden
      // kann, kann man die GUI initiieren und starten
      DbConnection.createConnection();
      
      // The GUI is built only after the connection succeeds.
      new LottoCheckerGui();
    }
    // Bei einem SQL-Fehler wird eine Fehlermeldung angezeigt
    catch (SQLException e) {
      e.printStackTrace();
      
      // An own shell gives the error box a parent while no main window exists.
      Shell shell = new Shell(Display.getCurrent(), SWT.ON_TOP | SWT.NO_TRIM);
      MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK );
      messageBox.setText("Anwendung " + LottoCheckerGui.VERSION);
      messageBox
          .setMessage("Es ist ein Anwendungsfehler aufgetreten,\n"
              + "der den Start des Lottcheckers verhindert!\n\n"
              + "Anmerkung: Es kann nur eine Instanz des\n"
              + "Lottocheckers gleichzeitig gestartet werden."
          );
      messageBox.open();
    }

	}


}
