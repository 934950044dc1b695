package com.bradarix.locher.utils;

import com.bradarix.locher.db.SelectFromArchive;
import com.bradarix.locher.gui.LottoCheckerGui;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class DateTools {
	
    /**
     * Stays null if the archive connection fails in the static block, because the SQLException is
     * swallowed.
     */
    private static SelectFromArchive selectFromArchive;
	static{
		try {			
			selectFromArchive = new SelectFromArchive();
		} catch (SQLException e) {
		}
	}

	public DateTools() throws SQLException {
	}

	/**
	 * Holt das heutige Datum und formatiert es in das Format, wie die Datum in der DB vorliegen ('YYYY-MM-DD').
	 * @return das heutige Datum als String formatiert für die Benutzung mit der Datenbank
	 */
	public static String getTodayAsDateString() {
		String today = "";
		Calendar cal = Calendar.getInstance();
		String year = String.valueOf(cal.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so one is added before padding.
		String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
		String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		if (month.length() == 1) {
			month = "0" + month;
		}
		if (day.length() == 1) {
			day = "0" + day;
		}
		today = year + "-" + month + "-" + day;

		return today;
	}

	/**
	 * Formatiert einen String vom Format 'DD.MM.YYYY'
	 * ins Datenbankformat mit 'YYYY-MM-DD'. Das Jahrhundert wird aus den letzten beiden
	 * Ziffern des Jahres bestimmt. Sollte der Parameter nicht die Länge 10 haben,
	 * wird null zurückgegeben.
	 * 
	 * @param stringToFormat das zu formatierene Datum als String
	 * @return Datum in Datenbankformat
	 */
	public static String formatDateStringDbFormat(String stringToFormat) {
		String formattedString = "";		
		try{
			formattedString = "";
			int firstIndex = stringToFormat.indexOf(".");
			int lastIndex = stringToFormat.lastIndexOf(".");			
			// The length check comes after indexOf, so a null input throws NullPointerException
			// rather than returning null.
			if(stringToFormat.length() != 10){
				return null;
			}
			// Only the last two digits of the year are used: "20.01.2000" gives "00", which
			// becomes "2000". "15.03.1951" gives "51", which becomes "1951".
			formattedString = stringToFormat.substring( (lastIndex + 3), (lastIndex + 5));	
			if(Integer.parseInt(formattedString) > 50){
				formattedString = "19" + formattedString;
			}else{
				formattedString = "20" + formattedString;
			}		
			formattedString += "-" + stringToFormat.substring((firstIndex + 1), (firstIndex + 3)); 
			formattedString += "-" + stringToFormat.substring((0), (2));
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return formattedString;
	}
	
	/**
	 * Formatiert einen String vom Format 'DD.MM.YYYY'
	 * ins Datenbankformat mit 'YYYY-MM-DD'. Sollte der Parameter nicht die Länge 10 haben,
	 * wird null zurückgegeben.
	 * 
	 * @param stringToFormat das zu formatierene Datum als String
	 * @return Datum in Datenbankformat
	 */
	public static String formatDateStringDbFormatLength10(String stringToFormat) {
		String formattedString = "";		
		try{
			int firstIndex = stringToFormat.indexOf(".");
			int lastIndex = stringToFormat.lastIndexOf(".");			
			if(stringToFormat.length() != 10){
				return null;
			}
			// The four-digit year is taken as-is, e.g. "20.01.2000" gives "2000-01-20".
			formattedString = stringToFormat.substring((lastIndex + 1), (lastIndex + 5));	
			formattedString += "-" + stringToFormat.substring((firstIndex + 1), (firstIndex + 3)); 
			formattedString += "-" + stringToFormat.substring((0), (2));
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return formattedString;
	}
	
	/**
	 * Turns "2000-01-20" into "20.01.2000". Any input that does not split into exactly three parts
	 * returns an empty string.
	 */
	public static String formatDbFormatToReadableFormat(String stringToFormat){
		String formattedString = "";		
		String[] formattedStringSplitted = stringToFormat.split("-");
		if(formattedStringSplitted.length == 3){
			formattedString = formattedStringSplitted[2];
			formattedString += "." + formattedStringSplitted[1];
			formattedString += "." + formattedStringSplitted[0];
		}		
		return formattedString;
	}

	/**
	 * Expects an 8-character "YY-MM-DD" string, e.g. "00-01-20" gives "20.01.2000". Two-digit
	 * years above 50 map to 19xx.
	 */
	public static String formatDateStringGermanFormat(String stringToFormat) {
		String formattedString = "";		
		String jahr;		
		try{
			int firstIndex = stringToFormat.indexOf("-");
			int lastIndex = stringToFormat.lastIndexOf("-");			
			if(stringToFormat.length() != 8){
				return null;
			}
			formattedString = stringToFormat.substring( (lastIndex + 1), (lastIndex + 3));		
			formattedString += "." + stringToFormat.substring((firstIndex + 1), (firstIndex + 3)); 
			jahr = stringToFormat.substring((0), (2));
			if(Integer.parseInt(jahr) > 50){
				formattedString += ".19" + jahr;
			}else{
				formattedString += ".20" + jahr;
			}	
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return formattedString;
	}		
	
	/**
	 * Bereitet ein per TableSelection gezogenes Datum für die Anzeige auf. Dabei wird lediglich 
	 * ein Teil des Datums entnommen, um den Wochentag oder einen Text zur Selektion zu erhalten.
	 * Im Wesendlichen wird das Datum hier für den Hinweis benutzt, welche Spieldaten zur Auswahl
	 * gezogen wurden.
	 *   
	 * @param chosenDate das gewählte Datum im Format 'YYYY-MM-DD'
	 * @return String mit Wochentag und Datum eindeutschiert, z.B. ' von Mittwoch, dem 20.01.2000'. Keinesfalls
	 * wird null zurückgegeben.
	 */
	public static String formatChosenDateForHtml(String chosenDate) throws SQLException{
		String formattedString = "";
		String wochenTag = "";
		// Throws NullPointerException if the static archive setup failed.
		wochenTag = getWeekday(selectFromArchive.getWochenTag(chosenDate));
		// The first two year digits are dropped so that formatDateStringGermanFormat receives its
		// 8-character form.
		formattedString = " von " + wochenTag + ", dem " + 
							formatDateStringGermanFormat(chosenDate.substring(2, chosenDate.length()));
		
		return formattedString;
	}	
	
	/**
	 * Prüft die Gültigkeit des aktuellen Scheins. Ist der Tag der letzten Gültigkeit 
	 * erreicht und überschritten, so wird das angezeigt.
	 * 
	 */    	
	public static void checkGueltigkeit(LottoCheckerGui gui){
		Calendar calendar = Calendar.getInstance();
		// Clearing the millis first sets the time of day to midnight, because set(y, m, d) leaves
		// the hour fields untouched.
		calendar.setTimeInMillis(0);
		calendar.set(gui.getGueltigBis().getYear(), gui.getGueltigBis().getMonth(), gui.getGueltigBis().getDay());
		
		// Format
		SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
		// Heutiges Datum holen
		java.util.Date heute = new java.util.Date( System.currentTimeMillis());
		// Kalender zum ermitteln des heutigen Tags 
		Calendar calendarToday = java.util.Calendar.getInstance();
		// Format für die Anzahl der verbleibenden Tage
		DecimalFormat format = new DecimalFormat("###,###,###,###,###,##0");

		// The dates are compared as formatted day strings, so the expiry day itself counts as
		// "last day" regardless of the time.
		if( df.format(calendar.getTime()).equals(df.format(heute))){	
			gui.getGueltigWarnungLabel().setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
			gui.getGueltigWarnungLabel().setText(" Letzter Gültigkeitstag!");
		}else{
			if( calendar.getTimeInMillis() < System.currentTimeMillis()){
				gui.getGueltigWarnungLabel().setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_RED));
				gui.getGueltigWarnungLabel().setText("Der Schein ist nicht mehr gültig!");
			}else{
				BigDecimal days = new BigDecimal(calendar.getTimeInMillis() - calendarToday.getTimeInMillis());
				// Rounding up makes any partial remaining day count as a whole day, e.g. 1.2 days
				// shows as 2.
				days = days.divide(new BigDecimal(1000*60*60*24), 0, BigDecimal.ROUND_CEILING);
				gui.getGueltigWarnungLabel().setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
				if(days.compareTo(new BigDecimal("1")) == 0){
					gui.getGueltigWarnungLabel().setText(" Gültigkeit des Scheins: " + days + " Tag");
				}else{
					gui.getGueltigWarnungLabel().setText(" Gültigkeit des Scheins: " + format.format(days)+" Tage");
				}
			}
		}	
	}

	/**
	 * Nimmt Zahlen von 1-7 entgegen, interpretiert diese als Tage von Sonntag
	 * bis Samstag und liefert den deutschen Wochentagsnamen zurück.
	 * 
	 * @param numberOfDay int-Repräsentation des Tags 
	 * @return Gibt String zurück
	 */	
	public static String getWeekday(int numberOfDay){
		// The cases use the Calendar constants 1 (Sunday) to 7 (Saturday). Any other value returns
		// an empty string.
		switch (numberOfDay) {
		case (Calendar.SUNDAY):
			return "Sonntag";
		case (Calendar.MONDAY):
			return "Montag";
		case (Calendar.TUESDAY):
			return "Dienstag";
		case (Calendar.WEDNESDAY):
			return "Mittwoch";
		case (Calendar.THURSDAY):
			return "Donnerstag";
		case (Calendar.FRIDAY):
			return "Freitag";
		case (Calendar.SATURDAY):
			return "Samstag";
		}
		return "";
	}
	
	public static String getWeekdayIntReprasentationAsString(String weekday){
		// Unknown or null names fall back to "1", the same value as Sunday.
		String retVal = "1";
		if("Sonntag".equalsIgnoreCase(weekday)){
			retVal = "1";
		}else if("Montag".equalsIgnoreCase(weekday)){
			retVal = "2";
		}else if("Dienstag".equalsIgnoreCase(weekday)){
			retVal = "3";
		}else if("Mittwoch".equalsIgnoreCase(weekday)){
			retVal = "4";
		}else if("Donnerstag".equalsIgnoreCase(weekday)){
			retVal = "5";
		}else if("Freitag".equalsIgnoreCase(weekday)){
			retVal = "6";
		}else if("Samstag".equalsIgnoreCase(weekday)){
			retVal = "7";
		}
		return retVal;
	}
	
	/**
	 * Nimmt statt Zahlen von 1-7 Stringabkürzungen entgegen, interpretiert diese als Tage von Sonntag
	 * bis Samstag und liefert den deutschen Wochentagsnamen zurück.
	 * 
	 * @param dateAbbreviation Abkürzung des Tages als String
	 * @return Liefert den Namen des Tages als String zurück. Sollte nicht initiiert werden, da der 
	 * Rückgabewert kein null enthält.
	 */
	public static String getWeekday(String dateAbbreviation){
		String weekday = "";
		if(dateAbbreviation.equalsIgnoreCase("SO")){
			weekday = "Sonntag";
			return weekday;
		}else if(dateAbbreviation.equalsIgnoreCase("MO")){
			weekday = "Montag";
			return weekday;
		}else if(dateAbbreviation.equalsIgnoreCase("DI")){
			weekday = "Dienstag";
			return weekday;
		}else if(dateAbbreviation.equalsIgnoreCase("MI")){
			weekday = "Mittwoch";
			return weekday;
		}else if(dateAbbreviation.equalsIgnoreCase("DO")){
			weekday = "Donnerstag";
			return weekday;
		}else if(dateAbbreviation.equalsIgnoreCase("FR")){
			weekday = "Freitag";
			return weekday;
		}else if(dateAbbreviation.equalsIgnoreCase("SA")){
			weekday = "Samstag";
			return weekday;
		}
		return weekday;
	}
	/**
	 * Beinhaltet zwei Daten, deren relative Größe verglichen wird.
	 * 
	 * @param dateAsStringToCompare1 Das erste Datum, nach welchem verglichen wird. Dessen Muster ist "yyyy-MM-dd"
	 * @param dateAsStringToCompare2 Das zweite Datum, das geprüft wird.
	 * @param  dateMask das String-Muster ("java.text.SimpleDateFormat"), in welchem das zweite Datum vorliegt
	 * @return boolean Wenn das zweite Datum nach dem ersten Datum liegt, wird true zurückgegeben.
	 * Wenn die Daten gleich sind oder das erste Datum weiter in der Zukunft liegt als das zweite, wird
	 * false zurückgegeben. 
	 */
	public static boolean isDateAfter(String dateAsStringToCompare1,String dateAsStringToCompare2, String dateMask){
		boolean isAfter = false;
		// An empty or null second date counts as "after", so callers treat a missing date as
		// current.
		if(dateAsStringToCompare2 == null || dateAsStringToCompare2.length() == 0){
			return true;
		}
		try {
			Date concreteDate01 = new SimpleDateFormat("yyyy-MM-dd",Locale.GERMAN).parse(dateAsStringToCompare1);
			Date concreteDate02 = new SimpleDateFormat(dateMask,Locale.GERMAN).parse(dateAsStringToCompare2);
			// A parse failure leaves the result false and only prints the stack trace.
			isAfter = concreteDate02.after(concreteDate01);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isAfter;		
	}
	
	/**
	 * Beinhaltet zwei Daten, die auf Gleichheit verglichen werden.
	 * 
	 * @param dateAsStringToCompare1 Das erste Datum, nach welchem verglichen wird. Dessen Muster ist "yyyy-MM-dd"
	 * @param dateAsStringToCompare2 Das zweite Datum, das geprüft wird.
	 * @param  dateMask das String-Muster ("java.text.SimpleDateFormat"), in welchem das zweite Datum vorliegt
	 * @return boolean Wenn beide Daten gleich sind, wird true zurückgegeben, sonst false. 
	 */
	public static boolean isDateEqual(String dateAsStringToCompare1,String dateAsStringToCompare2, String dateMask){
		boolean isEqual = false;
		// An empty or null second date counts as equal here too.
		if(dateAsStringToCompare2 == null || dateAsStringToCompare2.length() == 0){
			return true;
		}
		try {
			Date concreteDate01 = new SimpleDateFormat("yyyy-MM-dd",Locale.GERMAN).parse(dateAsStringToCompare1);
			Date concreteDate02 = new SimpleDateFormat(dateMask,Locale.GERMAN).parse(dateAsStringToCompare2);
			isEqual = concreteDate02.equals(concreteDate01);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isEqual;		
	}
}
