package com.bradarix.locher.db;

import com.bradarix.locher.gui.LottoCheckerGui;
import com.bradarix.locher.gui.ProgressBarThread;
import com.bradarix.locher.gui.TwoDrawingsMessageDialog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Reads lottery quotas from the quoten table for a date. It can search nearby dates and retry
 * without a drawing. Each call starts with a new quoten object, so a call that finds nothing
 * returns no quotas of an earlier call.
 */
public class SelectFromQuotenLotto {

  private Connection conn = null;
  private String successfulDate = "";
  private String oldDatum = "";
  private QuotenLotto quoten = null;
  public static int weekdayFromArchiv = 0;
  private boolean isGotNoResult = false;

  /**
   * Standardkonstruktor
   * @throws SQLException
   */
  public SelectFromQuotenLotto() throws SQLException {
    conn = DbConnection.getConnection();
  }


  /**
   * Get the quotas for a specific date and the drawing chosen in
   * TwoDrawingsMessageDialog.
   * @param datum start date
   * @param isStatisticsStarted no search around the date and no message
   * @param isForScheinQuota no search around the date
   * @return ein gefülltes QuotenLotto-Objekt, null wenn in einer Woche keine Quoten gefunden wurden
   */
  public QuotenLotto getDataFromQuoten(String datum, boolean isStatisticsStarted, 
    boolean isForScheinQuota) {
    try {
      // Reset on every call so the flag and the result describe only this call.
      isGotNoResult = false;
      quoten = null;
      String year = datum.substring(0, 4);
      String month = datum.substring(5, 7);
      String day = datum.substring(8, 10);
      Calendar givenDate = Calendar.getInstance();
      Calendar mittwochslottoStichtag = Calendar.getInstance();

      /*
       * Set month - 1, because Calendar's month value is 0-based.
       */
      givenDate.set(Integer.parseInt(year), Integer.parseInt(month) - 1,
          Integer.parseInt(day));

      int startingWeekday = givenDate.get(Calendar.DAY_OF_WEEK);
      mittwochslottoStichtag.set(1986, 5, 3);

      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

      Date heute = new Date(System.currentTimeMillis());

      int factor = 1;
      int loopCounter = 1;
      boolean isMittwochsLotto = false;
      while (getCount(datum) == 0) {
    	// Both modes use the exact date only. The flag is set and the query below still runs on
    	// the unchanged date.
    	if(isForScheinQuota || isStatisticsStarted){ 
          isGotNoResult = true;
    	  break;
    	}
        isMittwochsLotto = givenDate.after(mittwochslottoStichtag);
        if ((isMittwochsLotto && loopCounter > 4)
            || (!isMittwochsLotto && loopCounter > 7)) {
    		// Returns null only here. Every other path returns a non-null QuotenLotto.
    		if(!isStatisticsStarted) showMessageBox();
      		return null;
        }
        if (givenDate.getTime().after(heute)) {
          factor = -1;
        }
        // Same direction rule as the archive search: it is fixed by the starting weekday and
        // overrides the future-date check.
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
      
      String drawing = "";
      // Maps 1 to 'A' and 2 to 'B'. Any other value queries rows with an empty drawing. The
      // literal is built into the SQL and is limited to these constants.
      if(TwoDrawingsMessageDialog.ziehung == 1)
    	  drawing = "'A'";
      else if(TwoDrawingsMessageDialog.ziehung == 2)
          drawing = "'B'";

      PreparedStatement statData = conn
          .prepareStatement("select QUOTE6SZ, " +
                  " QUOTE6, " +
                  " QUOTE5ZZ, " +
                  " QUOTE5, " +
                  " QUOTE4ZZ, " +
                  " QUOTE4, " +
                  " QUOTE3ZZ, " +
                  " QUOTE3, " +
                  " QUOTE2ZZ, " +
                  " WINNERCOUNT6SZ, " +
                  " WINNERCOUNT6, " +
                  " WINNERCOUNT5ZZ, " +
                  " WINNERCOUNT5, " +
                  " WINNERCOUNT4ZZ, " +
                  " WINNERCOUNT4, " +
                  " WINNERCOUNT3ZZ, " +
                  " WINNERCOUNT3, " +
                  " WINNERCOUNT2ZZ, " +
                  " WAEHRUNG, " +
                  " DAT_ZIEHUNG, " +
                  " WOCHENTAG, " +
                  " DAT_IMPORT " +
                  " from quoten  where dat_ziehung = ?" + " and ziehung = "+ (drawing.length()>0?drawing:"''") + " order by dat_ziehung asc ");
      statData.setString(1, datum);
      ResultSet rsData = statData.executeQuery();

      // Datensatz zur gewählten Ziehung (A, B oder ohne Ziehung) ist gefunden.
      loopCounter = 0;
      if (rsData.next()) {
          if(quoten == null){
        	  quoten = new QuotenLotto();
        	  isGotNoResult = false;
          }
          quoten.setQuota6SZ(rsData.getBigDecimal("QUOTE6SZ"));
          quoten.setQuota6(rsData.getBigDecimal("QUOTE6"));
          quoten.setQuota5ZZ(rsData.getBigDecimal("QUOTE5ZZ"));
          quoten.setQuota5(rsData.getBigDecimal("QUOTE5"));
          quoten.setQuota4ZZ(rsData.getBigDecimal("QUOTE4ZZ"));
          quoten.setQuota4(rsData.getBigDecimal("QUOTE4"));
          quoten.setQuota3ZZ(rsData.getBigDecimal("QUOTE3ZZ"));
          quoten.setQuota3(rsData.getBigDecimal("QUOTE3"));
          quoten.setQuota2ZZ(rsData.getBigDecimal("QUOTE2ZZ"));
          quoten.setWinnercount6SZ(rsData.getLong("WINNERCOUNT6SZ"));
          quoten.setWinnercount6(rsData.getLong("WINNERCOUNT6"));
          quoten.setWinnercount5ZZ(rsData.getLong("WINNERCOUNT5ZZ"));
          quoten.setWinnercount5(rsData.getLong("WINNERCOUNT5"));
          quoten.setWinnercount4ZZ(rsData.getLong("WINNERCOUNT4ZZ"));
          quoten.setWinnercount4(rsData.getLong("WINNERCOUNT4"));
          quoten.setWinnercount3ZZ(rsData.getLong("WINNERCOUNT3ZZ"));
          quoten.setWinnercount3(rsData.getLong("WINNERCOUNT3"));
          quoten.setWinnercount2ZZ(rsData.getLong("WINNERCOUNT2ZZ"));
          quoten.setWaehrung(rsData.getLong("WAEHRUNG"));
          quoten.setDatZiehung(rsData.getString("DAT_ZIEHUNG"));
          quoten.setWochentag(rsData.getString("WOCHENTAG"));
          quoten.setDatImport(rsData.getString("DAT_IMPORT"));
          quoten.setActualHeader("");
        
          // Throws NumberFormatException if WOCHENTAG is null or not numeric.
          weekdayFromArchiv = Integer.parseInt(quoten.getWochentag());
      } //end if 
      else{
          // Keine Quoten zur gewählten Ziehung: einmal ohne Ziehung erneut abfragen
          if(!oldDatum.equalsIgnoreCase(datum)){
              TwoDrawingsMessageDialog.ziehung = 0;
              oldDatum = datum;
        	  getDataFromQuoten(datum, isStatisticsStarted, isForScheinQuota);
          }
      }

      /*
       *  Remember the date that was actually queried.
       */
      successfulDate = datum;

      rsData.close();
      statData.close();

    } catch (SQLException e) {
      e.printStackTrace();
    }
    // Callers get an empty object rather than null when nothing was found or SQL failed.
    if(quoten == null)
  	  quoten = new QuotenLotto();
    return quoten;
  } //end getDataFromQuoten

  /**
   * Prepare a message box with the information that there is
   * no result for the actual date
   */
  public void showMessageBox() {

    ProgressBarThread.isCancelled[0] = false;

    MessageBox messageBox = new MessageBox(LottoCheckerGui.getShell(), SWT.ICON_QUESTION |
                                           SWT.YES | SWT.NO | SWT.CANCEL);
    messageBox.setText("Update");
    messageBox.setMessage("In dem Bereich einer Woche des gewählten Datums\n" +
                          "wurden keine Quoten in der Datenbank gefunden!\n\n" +
                          "Bitte entweder eine Archiv-Abfrage oder aber ein Datenbankupdate starten.");
    messageBox.open();
  }

  /**
   * Anzahl der Quoten-Datensätze zum Datum, 0 wenn keine existieren.
   */
  public int getCount(String datum) {
    try {
      PreparedStatement statCount = conn.prepareStatement(
          "select count(*) from quoten where dat_ziehung = ?;");
      statCount.setString(1, datum);

      ResultSet rsCount = statCount.executeQuery();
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
          "select wochentag from quoten where dat_ziehung = ?;");
      statWochenTag.setString(1, datum);

      ResultSet rsWochenTag = statWochenTag.executeQuery();
      if (rsWochenTag.next()) {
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
   * Get the date from db
   * @return datum of the database
   */
  public String getSuccessfulDate() {
      return successfulDate;
  }

  /**
   * @return true if the last query found no quotas for the date
   */
  public boolean getIsGotNoResult(){
	  return this.isGotNoResult;
  }
} //end class
