/*
 * Replaces the current ticket with one read from a file the user picks, after a yes/no/cancel
 * confirmation. ReadSpot.readSchein reads the file, and fillTable writes the result into the list,
 * the Spiel77 and Super6 fields, both checkboxes and the validity date. The chosen path then goes
 * into the shared LottoCheckerGui.FILENAME and the shared IS_DATA_CHANGED flag is cleared. Finally
 * the result labels are emptied and validity is checked again.
 */
package com.bradarix.locher.control;

import com.bradarix.locher.gui.LottoCheckerGui;
import com.bradarix.locher.utils.DateTools;
import com.bradarix.locher.utils.ReadSpot;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;

public class ScheinLadenListener {
  
  public ScheinLadenListener() {
    super();
  }

  public void addListener(final LottoCheckerGui gui) {
    gui.getScheinLaden().addSelectionListener(
          new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent event) {
              // Zunaechst den Benutzer fragen, ob der aktuelle Schein geloescht werden soll
              MessageBox messageBox = new MessageBox(LottoCheckerGui.getShell(),
                  SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
              messageBox.setText("Schein laden");
              messageBox
                  .setMessage("Das Laden eines Scheines überschreibt\n"
                      + "alle bisherigen Eingaben!\n\n" + "Soll ein neuer Schein geladen werden?");

              if (messageBox != null) {
                // Only SWT.YES goes on; NO, CANCEL or closing the box leave the ticket as it is.
                int messageBoxResult = messageBox.open();
                if (messageBoxResult == SWT.YES) {
                  FileDialog dirDialog = new FileDialog(LottoCheckerGui.getShell(), SWT.OPEN);
                  dirDialog.setText("Lottoschein wählen");
                  dirDialog.setFilterPath(LottoCheckerGui.APPDATA_PATH + "scheine");

                  // open returns null when the dialog is cancelled, so the guard below skips
                  // loading.
                  String selectedFile = dirDialog.open();

                  ReadSpot scheinLesen = new ReadSpot();
                  if (selectedFile != null && selectedFile.length() > 0) {
                    // readSchein is evaluated as an argument, so the file is read completely
                    // before fillTable starts writing into the widgets.
                    scheinLesen.fillTable(gui.getListe(), gui.getSpiel77(), gui.getSuper6(), gui.getChSpiel77Ja(), gui.getChSuper6Ja(), gui.getGueltigBis(), scheinLesen.readSchein(new File(selectedFile), LottoCheckerGui.getShell(), gui.getListe()), 
                        LottoCheckerGui.getShell());
                    LottoCheckerGui.FILENAME = selectedFile;

                    LottoCheckerGui.getShell().setText(LottoCheckerGui.VERSION + LottoCheckerGui.getCurrentFileName());
                    // If fillTable changes the Spiel77 text, the modify listener raises
                    // IS_DATA_CHANGED, so this reset has to come after it.
                    LottoCheckerGui.IS_DATA_CHANGED = false;
                  }

                  // These steps sit outside the file check, so they also run when the file dialog
                  // is cancelled after answering yes.
                  gui.getErgebnisLabel1().setText("");
                  gui.getErgebnisLabel2().setText("");
                  gui.getSpiel77ErgebnisLabel().setText("");
                  gui.getSuper6ErgebnisLabel().setText("");
                  
                  DateTools.checkGueltigkeit(gui);
                }
              }
            }
        });
  }

}
