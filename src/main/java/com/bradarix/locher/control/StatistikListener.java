/*
 * Opens the statistics view for the current ticket. The handler first requires a Spiel77 number of
 * at least seven characters, then shows StatistikDialog if the list is not empty. The OK or Cancel
 * flag set by StatistikDialogListener decides whether StatisticsTree.buildGui runs. A database
 * error during the build is reported in a message box.
 */
package com.bradarix.locher.control;

import com.bradarix.locher.gui.LottoCheckerGui;
import com.bradarix.locher.gui.StatisticsTree;
import com.bradarix.locher.gui.StatistikDialog;

import java.sql.SQLException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class StatistikListener {
	
	public StatistikListener() {
		super();
	}
	
	public void addListener(final LottoCheckerGui gui) {
		gui.getStatistikButton().addSelectionListener(
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent event) {
  					// Vor dem Ermitteln der Statistik muss darauf geachtet werden, ob eine
  					// Spiel77-Losnummer erfasst wurde und diese vollstaendig ist!
            if (gui.getSpiel77().getText().trim().length() < 7) {

              MessageBox messageBox = new MessageBox(Display.getCurrent().getActiveShell(), SWT.ICON_ERROR | SWT.OK);
              messageBox.setText("Statistik ermitteln");
              messageBox.setMessage("Da ab dem 04.05.2013 die Superzahl in die Gewinnklasse miteinbezogen wurde, "
                                  + "ist es notwendig, eine \"Spiel 77\"-Losnummer zu erfassen.\n\n"
                                  + "Diese jedoch wurde nicht (vollständig) erfasst, daher ist "
                                  + "das Ermitteln der Statistik nicht möglich.");

              messageBox.open();
              gui.getSpiel77().selectAll();
              gui.getSpiel77().setFocus();
            } else if (gui.getListe().getItemCount() > 0) {
  					  StatistikDialog statsDialog = new StatistikDialog(Display.getCurrent().getActiveShell(), SWT.NONE);
  					  statsDialog.open();
  					
  					  // The flag is read only after open has returned; Cancel leaves it false and
  					  // nothing is built.
  					  if (statsDialog.getIsOkPressed()) {
  					    try {
  					      StatisticsTree statisticTree = new StatisticsTree();
  					      // A wait cursor is shown during the build.
  					      LottoCheckerGui.getShell().setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_WAIT));
  					      statisticTree.buildGui(Display.getCurrent(), gui.getListe(), gui);
                  LottoCheckerGui.getShell().setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_ARROW));
                } catch (SQLException e) {
                  e.printStackTrace();
                  MessageBox messageBox = new MessageBox(LottoCheckerGui.getShell(), SWT.ICON_ERROR | SWT.OK);
                  messageBox.setText("Statistik ermitteln");
                  messageBox.setMessage("Die Statistik konnte wegen eines Datenbankfehlers nicht ermittelt werden.");
                  messageBox.open();
                }
              }
            }
					}
			});
	}
	
}
