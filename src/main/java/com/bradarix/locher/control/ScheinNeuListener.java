/*
 * Clears the ticket back to an empty state. It asks for confirmation first, unless the list holds
 * no rows. The reset empties the six number fields, the Spiel77 and Super6 text, the list and the
 * checkboxes, and forgets the shared file name. It then clears IS_DATA_CHANGED, puts placeholder
 * text into the result labels and sets the validity date to today before DateTools rechecks it.
 */
package com.bradarix.locher.control;

import com.bradarix.locher.gui.LottoCheckerGui;
import com.bradarix.locher.utils.DateTools;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class ScheinNeuListener {
  
  public ScheinNeuListener() {
    super();
  }
  
  public void addListener(final LottoCheckerGui gui) {
    gui.getScheinNeu().addSelectionListener(
      new SelectionAdapter() {
        public void widgetSelected(final SelectionEvent event) {
          // Stays -1 when no question is asked; -1 is not SWT.YES, so the condition below then
          // depends on the empty list alone.
          int messageBoxResult = -1;
          if (gui.getListe().getItemCount() > 0) {
            MessageBox messageBox = new MessageBox(Display.getCurrent().getActiveShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
            messageBox.setText("Neuer Schein");
            messageBox.setMessage("Sollen sämtliche Einträge\n"
                                + "tatsächlich gelöscht werden?\n\n"
                                + "Bisher gemachte Änderungen gehen\nebenfalls verloren!");
            
            messageBoxResult = messageBox.open();
          }
            
          // An empty list is reset at once; a filled list is reset only on YES, while NO and
          // CANCEL keep everything.
          if ( (gui.getListe().getItemCount() == 0) || (messageBoxResult == SWT.YES) ) {          
            gui.getZahl1().selectAll();
            gui.getZahl1().setText("");
            gui.getZahl2().selectAll();
            gui.getZahl2().setText("");
            gui.getZahl3().selectAll();
            gui.getZahl3().setText("");
            gui.getZahl4().selectAll();
            gui.getZahl4().setText("");
            gui.getZahl5().selectAll();
            gui.getZahl5().setText("");
            gui.getZahl6().selectAll();
            gui.getZahl6().setText("");
            // Clearing Spiel77 fires the Spiel77Listener modify handler, which can raise
            // IS_DATA_CHANGED, so the reset of that flag further down must come after this line.
            gui.getSpiel77().setText("");
            gui.getSuper6().setText("");
            
            gui.getListe().removeAll();
            gui.getChSpiel77Ja().setSelection(false);
            gui.getSpiel77ErgebnisLabel().setText("");
            gui.getChSuper6Ja().setSelection(false);
            gui.getSuper6ErgebnisLabel().setText("");
            
            // An empty FILENAME makes ShellListener ask for a new path through saveSchein instead
            // of overwriting a file.
            LottoCheckerGui.FILENAME = "";
            
            LottoCheckerGui.getShell().setText(LottoCheckerGui.VERSION + LottoCheckerGui.getCurrentFileName());
            LottoCheckerGui.IS_DATA_CHANGED = false;
            
            gui.getZahl1().setFocus();
            gui.getErgebnisLabel1().setText(gui.getLabelString());
            gui.getErgebnisLabel2().setText(gui.getLabelString());
            gui.getSpiel77ErgebnisLabel().setText("");
            gui.getSuper6ErgebnisLabel().setText("");
            
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            
            // Calendar.MONTH counts from zero, so May arrives here as 4.
            gui.getGueltigBis().setDay(calendar.get(Calendar.DAY_OF_MONTH));
            gui.getGueltigBis().setMonth(calendar.get(Calendar.MONTH));
            gui.getGueltigBis().setYear(calendar.get(Calendar.YEAR));
            
            DateTools.checkGueltigkeit(gui);
          }
        }
    });
  }

}
