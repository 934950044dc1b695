/*
 * Looks up one drawing's numbers in the archiv table for a yyyy-MM-dd date. getDataFromArchive
 * uses getCount to step day by day from the given date until some row exists, reads the newest
 * matching row into a 12-element array and records the date used in successfulDate. If the step
 * limit is hit, it returns showMessageBox's 1- or 0-element array instead, so callers tell the
 * outcomes apart by array length.
 */
package com.bradarix.locher.db;

import com.bradarix.locher.gui.DateChooser;
import com.bradarix.locher.gui.LottoCheckerGui;
import com.bradarix.locher.gui.ProgressBarThread;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

public class SelectFromArchive {

  private Connection conn = null;
  private String successfulDate = "";
  private String[] messageRetVal;

  /**
   * Static, so it holds the weekday of the last row read by any instance; it stays unchanged when
   * no row is found.
   */
  public static int weekdayFromArchiv = 0;

  /**
   * Default constructor creates a DB connection
   * 
   * @throws SQLException
   */
  public SelectFromArchive() throws SQLException {
    conn = DbConnection.getConnection();
  }

/**
 * Get the numbers for a specific date and drawing.
 * 
 * @param datum start date
 * @param drawing the drawing as a string ("A" or "B")
 * @return String array with the numbers
 */
public String[] getDataFromArchive(String datum, String drawing) {
    final String[] data = new String[12];
    try {
      // Fixed positions assume yyyy-MM-dd; other input throws StringIndexOutOfBoundsException or
      // NumberFormatException, which are not caught here.
      final String year = datum.substring(0, 4);
      final String month = datum.substring(5, 7);
      final String day = datum.substring(8, 10);
      final Calendar givenDate = Calendar.getInstance();
      final Calendar mittwochslottoStichtag = Calendar.getInstance();

      /*
       * Set month - 1, because Calendar's month value is 0-based.
       */
      givenDate.set(Integer.parseInt(year), Integer.parseInt(month) - 1,
          Integer.parseInt(day));
      // Taken from the start date only, so the step direction never changes during the search.
      int startingWeekday = givenDate.get(Calendar.DAY_OF_WEEK);
      // Month 5 is June because Calendar months start at 0.
      mittwochslottoStichtag.set(1986, 5, 3);

      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

      Date heute = new Date(System.currentTimeMillis());

      int factor = 1;
      int loopCounter = 1;
      boolean isMittwochsLotto = false;
      // Example: a Monday after the cutoff steps forward to Friday; on the fifth pass loopCounter
      // is 5, above 4, so at most five dates are tried, and eight before the cutoff.
      while (getCount(datum) == 0) {
        isMittwochsLotto = givenDate.after(mittwochslottoStichtag);
        if ((isMittwochsLotto && loopCounter > 4)
            || (!isMittwochsLotto && loopCounter > 7)) {
          showMessageBox();
          return messageRetVal;
        }
        if (givenDate.getTime().after(heute)) {
          factor = -1;
        }
        // +1 walks forward and -1 backward; which one applies depends on the start weekday and on
        // which side of the cutoff the current date lies.
        switch (startingWeekday) {
          case Calendar.SUNDAY:
            factor = -1;
            break;
          case Calendar.MONDAY:
          case Calendar.TUESDAY:
            factor = isMittwochsLotto ? 1 : -1;
            break;

          case Calendar.WEDNESDAY:
            factor = isMittwochsLotto ? -1 : 1;
            break;

          case Calendar.THURSDAY:
            factor = isMittwochsLotto ? -1 : 1;
            break;

          case Calendar.FRIDAY:
            factor = 1;
            break;

          case Calendar.SATURDAY:
            factor = isMittwochsLotto ? -1 : 1;

            break;
        }

        givenDate.add(Calendar.DAY_OF_MONTH, factor);
        datum = df.format(givenDate.getTime());

        loopCounter++;
      } //end while

      // Only the first row is read, so among several rows for the date the highest id wins.
      PreparedStatement statData = conn.prepareStatement(
          " select *  from archiv where dat_ziehung = ? and (ziehung = ? "
              + "or ziehung = '') " + " order by id desc; ");
      statData.setString(1, datum);
      statData.setString(2, drawing);
      ResultSet rsData = statData.executeQuery();

      // Neuester Datensatz zur gleichen Ziehung (A oder B) oder ohne Ziehung.
      loopCounter = 0;
      if (rsData.next()) {
        data[0] = rsData.getString("zahl1");
        data[1] = rsData.getString("zahl2");
        data[2] = rsData.getString("zahl3");
        data[3] = rsData.getString("zahl4");
        data[4] = rsData.getString("zahl5");
        data[5] = rsData.getString("zahl6");
        data[6] = rsData.getString("zzahl");
        data[7] = rsData.getString("szahl");
        data[8] = rsData.getString("spiel77");
        data[9] = rsData.getString("super6");
        data[10] = rsData.getString("wochentag");
        data[11] = rsData.getString("ziehung");
        
        // A null or non-integer wochentag throws NumberFormatException, which is not caught.
        weekdayFromArchiv = Integer.parseInt(data[10]);
      } //end if 

      /*
       *  Remember the date that was actually queried.
       */
      successfulDate = datum;

      rsData.close();
      statData.close();

    } catch (SQLException e) {
      // On a database error the array comes back as filled so far, and successfulDate keeps its
      // old value.
      e.printStackTrace();
    }
    return data;
  } //end getDataFromArchive

  /**
   * Open a message dialog with the information that there is
   * no result for the actual date
   */
  public void showMessageBox() {

    // Clears the shared cancel flag before the dialog is shown.
    ProgressBarThread.isCancelled[0] = false;

    MessageBox messageBox = new MessageBox(LottoCheckerGui.getShell(), SWT.ICON_QUESTION |
                                           SWT.YES | SWT.NO | SWT.CANCEL);
    messageBox.setText("Update");
    messageBox.setMessage("In dem Bereich einer Woche des gewählten Datums\n" +
                          "wurden keine Zahlen in der Datenbank gefunden!\n\n" +
                          "Soll ein Onlineupdate über u. U. mehrere Wochen\n" +
                          "gemacht werden?");
    int answer = messageBox.open();
    if (answer == SWT.YES) {
      // One element signals YES; NO or CANCEL set DateChooser's abort flag and give an empty
      // array.
      messageRetVal = new String[1];
    }
    else {
      DateChooser.setIsAbbruch(true);
      messageRetVal = new String[0];
    }
  }

  /**
   * Anzahl der Datensätze zum Datum, 0 wenn keine existieren.
   */
  public int getCount(String datum) {
    // Returns 0 when there is no row or on SQLException, which the search loop treats as an empty
    // date.
    try {
      PreparedStatement statCount = conn.prepareStatement(
          "select count(*) from archiv where dat_ziehung = ?;");
      statCount.setString(1, datum);

      ResultSet rsCount = statCount.executeQuery();
      // count(*) always yields one row.
      if (rsCount.next()) {
        int count = rsCount.getInt(1);
        statCount.close();
        return count;
      }

      statCount.close();
      rsCount.close();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return 0;
  } //end getCount

  /**
   * Get the weekday of a specific date
   *
   * @param datum
   * @return wochentag, -1 if not found
   */
  public int getWochenTag(String datum) {
    int wochenTag = -1;
    try {
      PreparedStatement statWochenTag = conn.prepareStatement(
          "select wochentag from archiv where dat_ziehung = ?;");
      statWochenTag.setString(1, datum);

      ResultSet rsWochenTag = statWochenTag.executeQuery();
      if (rsWochenTag.next()) {
        // getInt gives 0 for SQL NULL; only the first row counts.
        wochenTag = rsWochenTag.getInt(1);
      }
      statWochenTag.close();
    } catch (SQLException e) {
      e.printStackTrace();
      return wochenTag;
    }
    return wochenTag;
  }

  /**
   * The date the last getDataFromArchive call actually queried, possibly a neighbour of the
   * requested one; empty before any call.
   */
  public String getSuccessfulDate() {
      return successfulDate;
  }
} //end class
