/*
 * Intercepts the closing of the main window to offer saving unsaved changes and to decide whether
 * the close goes ahead. If the ticket already has a file, SaveSpot overwrites it. Otherwise
 * ScheinSpeichernListener.saveSchein runs, and its effect on IS_DATA_CHANGED decides the close.
 * Setting e.doit to false keeps the window open, and the database connection is closed only when
 * doit is still true at the end.
 */
package com.bradarix.locher.control;

import com.bradarix.locher.db.DbConnection;
import com.bradarix.locher.gui.LottoCheckerGui;
import com.bradarix.locher.utils.SaveSpot;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class ShellListener {
  
  public ShellListener() {
    super();
  }

  public void addListener(final LottoCheckerGui gui, final ScheinSpeichernListener scheinSpeichernListener) {
    LottoCheckerGui.shell.addShellListener(
      new ShellAdapter() {
        public void shellClosed(ShellEvent e) {
          // The database connection is closed whenever the window really closes.
          if (LottoCheckerGui.IS_DATA_CHANGED) {
            MessageBox messageBox = new MessageBox(Display.getCurrent().getActiveShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL );
            messageBox.setText("Speichern");
            messageBox.setMessage("Der Schein wurde geändert bzw. noch\n"
                                + "nicht gespeichert!\n\n"
                                + "Soll dieser nun gespeichert werden?");
            int retVal = messageBox.open();          
            if (retVal == SWT.YES) {
              // A non-empty FILENAME means the ticket was loaded from or saved to a file, which is
              // overwritten here without a file dialog.
              if ( ! "".equals(LottoCheckerGui.FILENAME) ) {
                SaveSpot saveSpot = new SaveSpot();
                saveSpot.saveSpot(LottoCheckerGui.getShell(), 
                                  LottoCheckerGui.FILENAME,
                                  gui.getListe(),
                                  gui.getSpiel77().getText(),
                                  gui.getChSpiel77Ja().getSelection(),
                                  gui.getChSuper6Ja().getSelection(),
                                  new StringBuilder(String.valueOf(gui.getGueltigBis().getDay())).append(".").append(String.valueOf(gui.getGueltigBis().getMonth())).append(".").append(String.valueOf(gui.getGueltigBis().getYear())).toString(),
                                  false);
              } else {
                scheinSpeichernListener.saveSchein(gui);
                // A refused or cancelled save keeps the window and the ticket open.
                e.doit = !LottoCheckerGui.IS_DATA_CHANGED;
              }
            } else if (retVal == SWT.CANCEL) {
              // NO falls through with doit unchanged, so the window closes and the edits are
              // dropped.
              e.doit = false;
            }
          }
          if (e.doit) {
            DbConnection.closeConnection();
          }
        }
      });
  }
}
