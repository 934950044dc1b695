/*
 * Turns the choices in the statistics dialog into static state that other code reads after the
 * dialog closes. OK copies both dates, sets a weekday index with a matching isCompSelected array
 * in which one slot is true, and builds two SQL fragments in the shared conditions array. It also
 * stores the Spiel77 and Super6 choices, sets the OK flag and exits. Cancel only clears the flag
 * and exits, so every static value keeps what the last OK wrote.
 */
package com.bradarix.locher.control;

import com.bradarix.locher.gui.StatistikDialog;
import com.bradarix.locher.utils.StringTools;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class StatistikDialogListener {
  
  /**
   * Element 0 opens with where and element 1 continues with and, so the two form one clause only
   * when appended in that order; every OK overwrites both.
   */
  public static String[] conditions = {" where wochentag between 0 and 7 ", " and dat_ziehung between '1955-10-09' and '9999-12-31' "}; 

  public void addListener(final StatistikDialog gui) {
    gui.getBtOk().addSelectionListener(
        new SelectionAdapter() {
          public void widgetSelected(SelectionEvent event) {
            gui.setIsOkPressed(true);
            StatistikDialog.staticDayFrom = gui.getDateFrom().getDay();
            // One is added to the widget month for the date literal, so a widget month of 4
            // becomes 5.
            StatistikDialog.staticMonthFrom = gui.getDateFrom().getMonth() + 1;
            StatistikDialog.staticYearFrom = gui.getDateFrom().getYear();
            StatistikDialog.staticDayUntil = gui.getDateUntil().getDay();
            StatistikDialog.staticMonthUntil = gui.getDateUntil().getMonth() + 1;
            StatistikDialog.staticYearUntil = gui.getDateUntil().getYear();
            
            // Exactly one branch runs. Saturday picks weekday codes 1, 2, 6, 7, index 2 and slot
            // 1; Wednesday picks 3, 4, 5, index 1 and slot 2; otherwise all codes 0 to 7, index 0
            // and slot 0.
            if (gui.getRbNurSamstags().getSelection()) {
              StatistikDialogListener.conditions[0] = " where wochentag in(1, 2, 6, 7) ";
              StatistikDialog.selWeekday = 2;
              boolean[] zs = new boolean[3];
              zs[1] = true;
              StatistikDialog.isCompSelected = zs;
            } else if (gui.getRbNurMittwochs().getSelection()) {
              StatistikDialogListener.conditions[0] = " where wochentag in(3, 4, 5) ";
              StatistikDialog.selWeekday = 1;
              boolean[] zs = new boolean[3];
              zs[2] = true;
              StatistikDialog.isCompSelected = zs;
            } else {
              StatistikDialogListener.conditions[0] = " where wochentag between 0 and 7 ";
              StatistikDialog.selWeekday = 0;
              boolean[] zs = new boolean[3];
              zs[0] = true;
              StatistikDialog.isCompSelected = zs;
            }
            
            if (gui.getChkSelectDate().getSelection()) {
              StatistikDialog.isDateSelected = true;

              // Each literal is built as quote, year, dash, month, dash, day, quote, so the
              // between test compares year-month-day text inside single quotes.
              String dateFrom = new StringBuilder("'")
              .append(StringTools.paddString(String.valueOf(StatistikDialog.staticYearFrom), 2, '0', true)).append("-")
              .append(StringTools.paddString(String.valueOf(StatistikDialog.staticMonthFrom), 2, '0', true)).append("-")
              .append(StringTools.paddString(String.valueOf(StatistikDialog.staticDayFrom), 2, '0', true)).append("'").toString();
              
              String dateUntil = new StringBuilder("'")
              .append(StringTools.paddString(String.valueOf(StatistikDialog.staticYearUntil), 2, '0', true)).append("-")
              .append(StringTools.paddString(String.valueOf(StatistikDialog.staticMonthUntil), 2, '0', true)).append("-")
              .append(StringTools.paddString(String.valueOf(StatistikDialog.staticDayUntil), 2, '0', true)).append("'").toString();
              
              StatistikDialogListener.conditions[1] = new StringBuilder(" and dat_ziehung between ").append(dateFrom)
              .append(" and ").append(dateUntil).append(" ").toString();
            } else {
              StatistikDialog.isDateSelected = false;
              // With the checkbox off, the chosen dates are ignored and the range falls back to a
              // fixed wide span.
              StatistikDialogListener.conditions[1] = " and dat_ziehung between '1955-10-09' and '2999-12-31' ";
            }
            
            StatistikDialog.isSpiel77Selected = gui.getBtnInklSpiel77().getSelection();
            StatistikDialog.isSuper6Selected = gui.getBtnInklSuper6().getSelection();
            
            gui.exit();
          }
      });
    
    gui.getBtCancel().addSelectionListener(
        new SelectionAdapter() {
          public void widgetSelected(SelectionEvent event) {
            gui.setIsOkPressed(false);
            gui.exit();
          }
      });
  }
}
