/*
 * Saves the ticket to a file the user picks, but only when the Spiel77 number has at least seven
 * characters after trimming. The save button calls saveSchein only for a non-empty list, while
 * ShellListener calls it directly when the window closes. Either way, a successful save stores the
 * path in LottoCheckerGui.FILENAME, clears IS_DATA_CHANGED and updates the window title.
 */
package com.bradarix.locher.control;

import com.bradarix.locher.gui.LottoCheckerGui;
import com.bradarix.locher.utils.SaveSpot;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;

public class ScheinSpeichernListener {

  public ScheinSpeichernListener() {
    super();
  }

  public void addListener(final LottoCheckerGui gui) {
    gui.getScheinSpeichern().addSelectionListener(
          new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
              if (gui.getListe().getItemCount() > 0) {
                saveSchein(gui);
              }
            }
          });
  }

  /**
   * Nothing is saved when the Spiel77 number is too short or the dialog is cancelled.
   * IS_DATA_CHANGED then keeps its value, and ShellListener reads that value to decide whether
   * closing goes ahead.
   */
  public void saveSchein(LottoCheckerGui gui) {
    // Vor dem Speichern muss darauf geachtet werden, ob eine
    // Spiel77-Losnummer erfasst wurde und diese vollstaendig ist!
    if (gui.getSpiel77().getText().trim().length() < 7) {

      MessageBox messageBox = new MessageBox(LottoCheckerGui.getShell(), SWT.ICON_ERROR
          | SWT.OK);
      messageBox.setText("Speichern");
      messageBox
          .setMessage("Da ab dem 04.05.2013 die Superzahl in die Gewinnklasse miteinbezogen wurde, "
              + "ist es notwendig, eine \"Spiel 77\"-Losnummer zu erfassen.\n\n"
              + "Diese jedoch wurde nicht (vollständig) erfasst, daher ist "
              + "ein Speichern des Scheins nicht möglich.");

      messageBox.open();
      // Selecting and focusing the field lets the user retype the number straight away.
      gui.getSpiel77().selectAll();
      gui.getSpiel77().setFocus();
    } else {
      SaveSpot saveSpot = new SaveSpot();
      FileDialog dirDialog = new FileDialog(LottoCheckerGui.getShell(), SWT.SAVE);
      dirDialog.setText("Lottoschein speichern");

      String selectedDir = dirDialog.open();

      if (selectedDir != null && selectedDir.length() > 0) {
        // The validity date is passed as day.month.year without padding, e.g. day 4, month 4, year
        // 2013 gives "4.4.2013".
        saveSpot.saveSpot(LottoCheckerGui.getShell(), 
            selectedDir,
            gui.getListe(),
            gui.getSpiel77().getText(),
            gui.getChSpiel77Ja().getSelection(),
            gui.getChSuper6Ja().getSelection(),
            new StringBuilder(String.valueOf(gui.getGueltigBis().getDay())).append(".").append(String.valueOf(gui.getGueltigBis().getMonth())).append(".").append(String.valueOf(gui.getGueltigBis().getYear())).toString(),
            true);
        LottoCheckerGui.FILENAME = selectedDir;
        LottoCheckerGui.IS_DATA_CHANGED = false;

        LottoCheckerGui.getShell().setText(
            LottoCheckerGui.VERSION + LottoCheckerGui.getCurrentFileName());
      }
    }
  }

}
