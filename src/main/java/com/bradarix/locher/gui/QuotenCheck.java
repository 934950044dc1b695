/*
 * Loads lottery payout figures and shows them in an SWT browser window. The figures come either
 * from an archived record passed in or from a downloaded file with semicolon-separated fields.
 * checkQuotenOnline drives the flow: it reads the HTML template, parses the download into the
 * quoten record when no archive record is given, and calls replaceFromTemplateHtml to substitute
 * the %...% placeholders. It then stores downloaded figures through InsertIntoQuoten and schedules
 * the window on the display thread. The instance fields carry state between these steps, and
 * static flags of DateChooser, ProgressBarThread, TimeoutThread, WorkThread and AktQuotenListener
 * couple this code to the rest of the GUI.
 */
package com.bradarix.locher.gui;

import com.bradarix.locher.control.AktQuotenListener;
import com.bradarix.locher.db.InsertIntoQuoten;
import com.bradarix.locher.db.QuotenLotto;
import com.bradarix.locher.exceptions.OnlineCheckInterruptedException;
import com.bradarix.locher.utils.CurrencyTools;
import com.bradarix.locher.utils.DateTools;
import com.bradarix.locher.utils.RemoteClassLoaderHttp;
import com.bradarix.locher.utils.StringTools;
import com.bradarix.locher.utils.TimeoutThread;
import com.bradarix.locher.utils.WorkThread;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.sql.SQLException;
import java.text.DecimalFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Klasse für die Abfrage der Quoten 
 *
 */
public class QuotenCheck {

	/**
	 * Downloaded figures file; it stays set after an online call, so a later archive call can
	 * still mark it for deletion.
	 */
	private File		quotenHtmlFile;
	/**
	 * Template file whose %...% placeholders replaceFromTemplateHtml fills.
	 */
	private File		quotenHtmlTemplate;
	/**
	 * Buffer the template lines are joined into; it is cleared before each read and after a
	 * successful check.
	 */
	private StringBuilder		htmlQuoten = new StringBuilder();
	/**
	 * Set per call and read by getShellTitle and replaceFromTemplateHtml; the window task reads it
	 * only when it runs, so it sees the value left by the latest call.
	 */
	boolean				isQuotenFromArchiv = false;
	private RemoteClassLoaderHttp	remoteClassLoader = new RemoteClassLoaderHttp();
	/**
	 * Record being displayed: a fresh object for an online check, or the caller's own archive
	 * object.
	 */
	private QuotenLotto				quoten;
	/**
	 * Template text, filled in place by replaceFromTemplateHtml and handed to the browser later by
	 * the window task.
	 */
	private String				htmlTemplateAsString;
	// für Zahlen ohne Stellen nach dem Komma
	private DecimalFormat 		decimalFormat = new DecimalFormat("#,##0");
	// für Beträge mit 2 Stellen nach dem Komma
	private DecimalFormat 		decimalFormatBigDecimal = new DecimalFormat("#,##0.00");
	// für insert quoten
	private InsertIntoQuoten	insertIntoQuoten;
	
	
	
	/**
	 * Fills the template from the archive record when one is given, otherwise from the downloaded
	 * file. On success it opens a window asynchronously. I/O, lookup and SQL errors are caught and
	 * reported through AktQuotenListener.isOnlineCheckOk. A non-numeric quota, header weekday or
	 * date field escapes as NumberFormatException.
	 */
	public void checkQuotenOnline(final Display display, QuotenLotto quotenDataFromArchiv) throws OnlineCheckInterruptedException, NumberFormatException{
		
		// A fresh record per call keeps figures of an earlier check out of an online result.
		quoten = new QuotenLotto();
		boolean isQuotenCheckOk = true;
		isQuotenFromArchiv = false;
		
		// When the user aborted in the DateChooser, archive data is not loaded or shown; the flag
		// is only reset at the end. The online check opens no chooser, so no flag stops it.
		if (quotenDataFromArchiv == null || !DateChooser.getIsAbbruch()) {	
			if (quotenDataFromArchiv != null) {
				
				// The caller's object is used directly, so the header and jackpot set below change
				// that object too.
				quoten = quotenDataFromArchiv;
				// Integer.parseInt throws NumberFormatException if the stored weekday is not
				// numeric. A drawing value of 0 adds no suffix, 1 adds " (Ziehung A)", and any
				// other value adds " (Ziehung B)".
				quoten.setActualHeader(new StringBuilder("Lottoquoten von ").
						append(DateTools.getWeekday(Integer.parseInt(quotenDataFromArchiv.getWochentag()))).
						append(", den ").
						append(DateTools.formatDbFormatToReadableFormat(quoten.getDatZiehung())).
						append(TwoDrawingsMessageDialog.ziehung == 0 ? "":
							   TwoDrawingsMessageDialog.ziehung == 1 ? " (Ziehung A)" : " (Ziehung B)").toString());
				// Archive records show a fixed jackpot hint instead (see replaceFromTemplateHtml),
				// so the stored value is blanked.
				quoten.setActualJackpot("");

				isQuotenFromArchiv = true;
			}

			try {
				quotenHtmlTemplate = new File(LottoCheckerGui.APPDATA_PATH + "html/quotenTemplate.html");
				RandomAccessFile htmlTemplate = new RandomAccessFile(quotenHtmlTemplate, "r");
				String htmlTemplateString = "";
				htmlTemplateAsString = "";
				// A check that failed before leaves its template text here.
				htmlQuoten.setLength(0);
				// htmlTemplateString is always empty here, so the template is always read.
				if (htmlTemplateString.length() == 0) {
					// RandomAccessFile.readLine drops line terminators and turns each byte into
					// one char. Lines are therefore joined without newlines, and multi-byte
					// characters in the template are not decoded as one character.
					while ((htmlTemplateString = htmlTemplate.readLine()) != null) {
						htmlQuoten.append(htmlTemplateString);
					}
				}
				htmlTemplateAsString = htmlQuoten.toString();
				
				if (!isQuotenFromArchiv) {

					remoteClassLoader.getDbOnlineFile(true);

					
					// The file read here is expected at this fixed path below APPDATA_PATH; if it
					// is absent, the FileNotFoundException is caught below and the check counts as
					// failed.
					quotenHtmlFile = new File(LottoCheckerGui.APPDATA_PATH + "html/db_online.txt");
					
					RandomAccessFile inFile = new RandomAccessFile(quotenHtmlFile, "r");
					
					
					String readQuotaItem = null;
					boolean firstLine = true;
					// Die erste Zeile der Datei db_online.txt wird übersprungen, die folgenden
					// Zeilen sind durch ';' getrennt:
					// quoten [0] : Lottoquoten vom WOCHENTAG, TT.MM.JJJJ
					// quoten [1] bis [18]: abwechselnd Anzahl der Gewinner und Quote
					// quoten [19]: aktueller Jackpot
					while ( (readQuotaItem = inFile.readLine()) != null) {
						
						// The first line carries no figures and is skipped.
						if (firstLine) {
							firstLine = false;
							continue;
						}

						String[] quotenData = readQuotaItem.split(";");
			
						int counter = 0;
						// counter always equals the index of singleQuote. Fields containing
						// "Lottoquoten" keep their text. Every other field loses its dots and gets
						// commas turned into dots, e.g. "1.234.567,80" becomes "1234567.80" and
						// "12,5 Mio. EUR" becomes "12.5 Mio EUR".
						for (String singleQuote : quotenData) {
							if (singleQuote.contains("Lottoquoten")){
								counter++;
							}else{
								quotenData[counter] = singleQuote.replaceAll("\\.", "").replaceAll(",", ".");
								counter++;
							}
						}
							
						// Every data line overwrites the whole record, so when the file has
						// several data lines, the last one wins.
						quoten.setActualHeader(quotenData[0]);
						
						
						String ziehungsDatum = "";
						// The last ten characters are taken as the date, e.g. "25.08.2007" from
						// "Lottoquoten vom Samstag, 25.08.2007". Headers of ten characters or
						// fewer leave date, weekday, import date and currency unset.
						if (quotenData[0].length() > 10) { // Bsp. "Lottoquoten vom Samstag, 25.08.2007"
							ziehungsDatum = quotenData[0].substring(quotenData[0].length() - 10, quotenData[0].length());
							ziehungsDatum = DateTools.formatDateStringDbFormatLength10(ziehungsDatum);
							quoten.setDatZiehung(ziehungsDatum);
							
							// For the example header, "Lottoquoten" is at 0, so beginIndex is 15,
							// the space before the weekday. ", " is at 23, so substring(15, 23)
							// gives " Samstag", which trim turns into "Samstag".
							int beginIndex	= quotenData[0].indexOf("Lottoquoten") + 15;
							int endIndex	= quotenData[0].indexOf(", ");
							
							String wochentag = "";
							
							// endIndex is -1 when the header has no ", ", and then the weekday
							// stays unset.
							if (beginIndex != -1 && endIndex != -1) {
								wochentag = quotenData[0].substring(beginIndex, endIndex);
								quoten.setWochentag(DateTools.getWeekdayIntReprasentationAsString(wochentag.trim()));
							}
							
							// todays date as 'yyyy-mm-dd'
							quoten.setDatImport(DateTools.getTodayAsDateString());
							
							// Euro (2) oder DM (1), abhängig vom Ziehungsdatum und dem 01.01.2002
							if (DateTools.isDateAfter("2002-01-01", ziehungsDatum, "yyyy-MM-dd")) {
								quoten.setWaehrung(2L);
							}else{
								quoten.setWaehrung(1L);
							}
						}
						
						// A count is stored only when it is all ASCII digits; otherwise the field
						// keeps whatever the record already holds. An all-digit count past
						// Long.MAX_VALUE still makes parseLong throw. Quotas are not checked, so a
						// non-numeric quota makes the BigDecimal constructor throw
						// NumberFormatException.
						if (isDigitsOnly(quotenData[ 1])){	quoten.setWinnercount6SZ(Long.parseLong(quotenData[ 1]));}
						quoten.setQuota6SZ(new BigDecimal(quotenData[ 2]));
						if (isDigitsOnly(quotenData[ 3])){	quoten.setWinnercount6(Long.parseLong(quotenData[ 3]));}
						quoten.setQuota6(new BigDecimal(quotenData[ 4]));
						if (isDigitsOnly(quotenData[ 5])){	quoten.setWinnercount5ZZ(Long.parseLong(quotenData[ 5]));}
						quoten.setQuota5ZZ(new BigDecimal(quotenData[ 6]));
						if (isDigitsOnly(quotenData[ 7])){	quoten.setWinnercount5(Long.parseLong(quotenData[ 7]));}
						quoten.setQuota5(new BigDecimal(quotenData[ 8]));
						if (isDigitsOnly(quotenData[ 9])){	quoten.setWinnercount4ZZ(Long.parseLong(quotenData[ 9]));}
						quoten.setQuota4ZZ(new BigDecimal(quotenData[10]));
						if (isDigitsOnly(quotenData[11])){	quoten.setWinnercount4(Long.parseLong(quotenData[11]));}
						quoten.setQuota4(new BigDecimal(quotenData[12]));
						if (isDigitsOnly(quotenData[13])){	quoten.setWinnercount3ZZ(Long.parseLong(quotenData[13]));}
						quoten.setQuota3ZZ(new BigDecimal(quotenData[14]));
						if (isDigitsOnly(quotenData[15])){	quoten.setWinnercount3(Long.parseLong(quotenData[15]));}
						quoten.setQuota3(new BigDecimal(quotenData[16]));
						if (isDigitsOnly(quotenData[17])){	quoten.setWinnercount2ZZ(Long.parseLong(quotenData[17]));}
						quoten.setQuota2ZZ(new BigDecimal(quotenData[18]));
						// A line with fewer than 20 fields throws ArrayIndexOutOfBoundsException
						// here, which the catch blocks below do not handle. The dot was stripped
						// above, which is why "Mio EUR" is matched.
						quoten.setActualJackpot(quotenData[19].replace("Mio EUR", "Mio. Euro"));
						
						isQuotenFromArchiv = false;
					}
					// The template reader is closed here and nulled, so the close below runs only
					// in the archive path.
					if (inFile != null)			{inFile.close();inFile = null;}
					if (htmlTemplate != null)	{htmlTemplate.close();htmlTemplate = null;}
				
				}
				if (htmlTemplate != null)	{htmlTemplate.close();htmlTemplate = null;}
				// Passes the field, which is true only for an archive record.
				replaceFromTemplateHtml(isQuotenFromArchiv);
				
				if (!isQuotenFromArchiv) {
					// Only downloaded figures are written; an archive record is never stored
					// again.
					insertIntoQuoten = new InsertIntoQuoten();
					insertIntoQuoten.insertIntoQuoten(quoten, false);
				}  
				// The filled text now lives in htmlTemplateAsString, so the buffer can be emptied.
				htmlQuoten.setLength(0);
				// deleteOnExit removes the file when the JVM exits, not now.
				if (quotenHtmlFile != null && quotenHtmlFile.exists()) {quotenHtmlFile.deleteOnExit();}
				
				// Reached only without an exception, so IS_DONE is not set when a check fails.
				WorkThread.IS_DONE = true;
			
			} catch (FileNotFoundException e) {isQuotenCheckOk = false;e.printStackTrace();
			} catch (MalformedURLException e) {isQuotenCheckOk = false;e.printStackTrace();
			} catch (IOException e) {isQuotenCheckOk = false;e.printStackTrace();
			} catch (ClassNotFoundException e) {isQuotenCheckOk = false;e.printStackTrace();
			} catch (SQLException e) {isQuotenCheckOk = false;e.printStackTrace();
			}
			// Published whether or not a window follows.
			AktQuotenListener.isOnlineCheckOk = isQuotenCheckOk;
			
			if (isQuotenCheckOk) {
				new Thread() { 
					public void run() {
						// asyncExec runs the task later on the display's UI thread, which SWT
						// needs for creating widgets.
						display.asyncExec(new Runnable() {
							public void run() {
								// A cancel or timeout that arrives before the task runs suppresses
								// the window entirely.
								if (!ProgressBarThread.isCancelled[0] && !TimeoutThread.isTimedOut) {
									ProgressBarThread.isCancelled[0] = false;
									
									Shell shell = new Shell(Display.getCurrent(), SWT.CLOSE | SWT.MIN | SWT.MAX | SWT.RESIZE); 
									shell.setLayout(new FillLayout());
									// The path is relative to the working directory; the dispose
									// listener frees the image together with the shell.
									Image icon = new Image(display, "images/start.gif");
									shell.setImage(icon);
									shell.addListener(SWT.Dispose, e -> icon.dispose());
									shell.setText(getShellTitle());
									
									Browser browser;
									// SWTError is thrown when no browser engine can be created;
									// the shell is disposed and nothing is shown.
									try {
										browser = new Browser(shell, SWT.NONE);
									} catch (SWTError e) {	// Fehler im SWT
										System.out.println("Could not instantiate Browser: " + e.getMessage());
										shell.dispose();
										return; 
									} 
									
									// The shell is not opened when there is no text to show.
									if (htmlTemplateAsString == null) {
										return;
									}
									
									browser.setText(htmlTemplateAsString);
									
									shell.setSize(450, 540);
									
									Toolkit tk = Toolkit.getDefaultToolkit();
									Dimension screenSize = tk.getScreenSize();
									// Centers the shell on the screen. For example, a
									// 450x540 shell on a 1920x1080 screen is placed at (735, 270).
									shell.setLocation((screenSize.width - shell.getSize().x) / 2,
				             						  (screenSize.height - shell.getSize().y) / 2);    
									
									shell.open();
									
									// Disposes the browser when the user closes the window.
									shell.addShellListener(new ShellAdapter() {
										public void shellClosed(ShellEvent e) {
											try {
												super.finalize();
												browser.dispose();
											} catch (Throwable e1) {
												e1.printStackTrace();
											}
										}
									});
								}
							}
						});
					}
				}.start();
			}
		}
		if (DateChooser.getIsAbbruch()) {
			DateChooser.setIsAbbruch(false);
		}
	}

	/**
	 * Distinguishes archive results from current ones in the window title, using the flag as it
	 * stands when the window is built.
	 */
	private String getShellTitle() {
		String title = "Aktuelle Lottoquoten";
		if(isQuotenFromArchiv) {
			title = "Lottoquoten aus Archiv";
		}
		return title;
	}

	/**
	 * Replaces every placeholder in htmlTemplateAsString via String.replace, which replaces all
	 * occurrences and leaves the text unchanged when a placeholder is absent. When quota6SZ is
	 * null, every figure is written as "?".
	 */
	private void replaceFromTemplateHtml(boolean isQuotenFromArchiv) {
		
		// A null quota6SZ marks a record with no figures, e.g. a fresh record when the download
		// held no data line after the first. A null header would be written as the text "null".
		if (quoten.getQuota6SZ() == null) { // keine Quoten vorhanden
			htmlTemplateAsString = htmlTemplateAsString.replace("%actualHeaderFirst%", 		escapeHtml(quoten.getActualHeader()) + "<br>Noch nicht ermittelt...");
			htmlTemplateAsString = htmlTemplateAsString.replace("%6SZWinnercountFirst%", 	"?");
			htmlTemplateAsString = htmlTemplateAsString.replace("%6SZQuotaFirst%", 			"?");
			htmlTemplateAsString = htmlTemplateAsString.replace("%5ZZWinnercountFirst%", 	"?");
			htmlTemplateAsString = htmlTemplateAsString.replace("%5ZZQuotaFirst%", 			"?");
			htmlTemplateAsString = htmlTemplateAsString.replace("%4ZZWinnercountFirst%", 	"?");
			htmlTemplateAsString = htmlTemplateAsString.replace("%4ZZQuotaFirst%", 			"?");
			htmlTemplateAsString = htmlTemplateAsString.replace("%3ZZWinnercountFirst%", 	"?");
			htmlTemplateAsString = htmlTemplateAsString.replace("%3ZZQuotaFirst%", 			"?");
			htmlTemplateAsString = htmlTemplateAsString.replace("%2ZZWinnercountFirst%", 	"?");
			htmlTemplateAsString = htmlTemplateAsString.replace("%2ZZQuotaFirst%", 			"?");
			htmlTemplateAsString = htmlTemplateAsString.replace("%6WinnercountFirst%", 		"?");
			htmlTemplateAsString = htmlTemplateAsString.replace("%6QuotaFirst%", 			"?");
			htmlTemplateAsString = htmlTemplateAsString.replace("%5WinnercountFirst%", 		"?");
			htmlTemplateAsString = htmlTemplateAsString.replace("%5QuotaFirst%", 			"?");
			htmlTemplateAsString = htmlTemplateAsString.replace("%4WinnercountFirst%", 		"?");
			htmlTemplateAsString = htmlTemplateAsString.replace("%4QuotaFirst%", 			"?");
			htmlTemplateAsString = htmlTemplateAsString.replace("%3WinnercountFirst%", 		"?");
			htmlTemplateAsString = htmlTemplateAsString.replace("%3QuotaFirst%", 			"?");
		} else {		
			if (isQuotenFromArchiv) {
				// Currency 1 marks a DM record; the template's column label is swapped to match.
				if (quoten.getWaehrung() == 1) {
					htmlTemplateAsString = htmlTemplateAsString.replace("Euro (DM)", "DM (Euro)");
				}
				// Both branches write the same header, escaped because it comes from the record.
				htmlTemplateAsString 	 = htmlTemplateAsString.replace("%actualHeaderFirst%", 	"<br>" + escapeHtml(quoten.getActualHeader()));
			} else {
				htmlTemplateAsString = htmlTemplateAsString.replace("%actualHeaderFirst%", "<br>" + escapeHtml(quoten.getActualHeader()));
			}
		
			//Wenn Währung 2 (Euro), dann ist die Quote in Euro fett dargestellt und darunter die
			//Quote in DM. Bei DM natürlich umgekehrt. 
			boolean isWaehrungEuro = quoten.getWaehrung() == 2;
			
			// Counts use the "#,##0" pattern, so grouping and decimal signs follow the default
			// locale.
			htmlTemplateAsString = htmlTemplateAsString.replace("%6SZWinnercountFirst%", 	StringTools.getFormattedLong(quoten.getWinnercount6SZ(), decimalFormat));
			// For Euro the result is <b>euro</b><br>(dm): the stored quota is bold, with its DM
			// conversion below. For DM it is dm<b><br>(euro)</b>, so the Euro conversion is the
			// bold part. Conversions are rounded half-up to two places before formatting.
			htmlTemplateAsString = htmlTemplateAsString.replace("%6SZQuotaFirst%", 			
																(isWaehrungEuro ? "<b>" : "") +
																StringTools.getFormattedBigDecimal(quoten.getQuota6SZ(), decimalFormatBigDecimal) +
																(isWaehrungEuro ? "</b>" : "") +
																(!isWaehrungEuro ? "<b>" : "") +
																"<br>(" +
																StringTools.getFormattedBigDecimal(quoten.getQuota6SZ().multiply(!isWaehrungEuro ? CurrencyTools.FACTOR_DM_EURO : CurrencyTools.FACTOR_EURO_DM).setScale(2, BigDecimal.ROUND_HALF_UP), 
																decimalFormatBigDecimal) +
																")" +
																(!isWaehrungEuro ? "</b>" : ""));
			
			
			htmlTemplateAsString = htmlTemplateAsString.replace("%5ZZWinnercountFirst%", 	StringTools.getFormattedLong(quoten.getWinnercount5ZZ(), decimalFormat));
			htmlTemplateAsString = htmlTemplateAsString.replace("%5ZZQuotaFirst%", 			
					(isWaehrungEuro ? "<b>" : "") +
					StringTools.getFormattedBigDecimal(quoten.getQuota5ZZ(), decimalFormatBigDecimal) +
					(isWaehrungEuro ? "</b>" : "") +
					(!isWaehrungEuro ? "<b>" : "") +
					"<br>(" +
					StringTools.getFormattedBigDecimal(quoten.getQuota5ZZ().multiply(!isWaehrungEuro ? CurrencyTools.FACTOR_DM_EURO : CurrencyTools.FACTOR_EURO_DM).setScale(2, BigDecimal.ROUND_HALF_UP), 
					decimalFormatBigDecimal) +
					")" +
					(!isWaehrungEuro ? "</b>" : ""));
			htmlTemplateAsString = htmlTemplateAsString.replace("%4ZZWinnercountFirst%", 	StringTools.getFormattedLong(quoten.getWinnercount4ZZ(), decimalFormat));
			htmlTemplateAsString = htmlTemplateAsString.replace("%4ZZQuotaFirst%", 			
					(isWaehrungEuro ? "<b>" : "") +
					StringTools.getFormattedBigDecimal(quoten.getQuota4ZZ(), decimalFormatBigDecimal) +
					(isWaehrungEuro ? "</b>" : "") +
					(!isWaehrungEuro ? "<b>" : "") +
					"<br>(" +
					StringTools.getFormattedBigDecimal(quoten.getQuota4ZZ().multiply(!isWaehrungEuro ? CurrencyTools.FACTOR_DM_EURO : CurrencyTools.FACTOR_EURO_DM).setScale(2, BigDecimal.ROUND_HALF_UP), 
					decimalFormatBigDecimal) +
					")" +
					(!isWaehrungEuro ? "</b>" : ""));
			htmlTemplateAsString = htmlTemplateAsString.replace("%3ZZWinnercountFirst%", 	StringTools.getFormattedLong(quoten.getWinnercount3ZZ(), decimalFormat));
			htmlTemplateAsString = htmlTemplateAsString.replace("%3ZZQuotaFirst%", 			
					(isWaehrungEuro ? "<b>" : "") +
					StringTools.getFormattedBigDecimal(quoten.getQuota3ZZ(), decimalFormatBigDecimal) +
					(isWaehrungEuro ? "</b>" : "") +
					(!isWaehrungEuro ? "<b>" : "") +
					"<br>(" +
					StringTools.getFormattedBigDecimal(quoten.getQuota3ZZ().multiply(!isWaehrungEuro ? CurrencyTools.FACTOR_DM_EURO : CurrencyTools.FACTOR_EURO_DM).setScale(2, BigDecimal.ROUND_HALF_UP), 
					decimalFormatBigDecimal) +
					")" +
					(!isWaehrungEuro ? "</b>" : ""));
			htmlTemplateAsString = htmlTemplateAsString.replace("%2ZZWinnercountFirst%", 	StringTools.getFormattedLong(quoten.getWinnercount2ZZ(), decimalFormat));
			htmlTemplateAsString = htmlTemplateAsString.replace("%2ZZQuotaFirst%", 			
					(isWaehrungEuro ? "<b>" : "") +
					StringTools.getFormattedBigDecimal(quoten.getQuota2ZZ(), decimalFormatBigDecimal) +
					(isWaehrungEuro ? "</b>" : "") +
					(!isWaehrungEuro ? "<b>" : "") +
					"<br>(" +
					StringTools.getFormattedBigDecimal(quoten.getQuota2ZZ().multiply(!isWaehrungEuro ? CurrencyTools.FACTOR_DM_EURO : CurrencyTools.FACTOR_EURO_DM).setScale(2, BigDecimal.ROUND_HALF_UP), 
					decimalFormatBigDecimal) +
					")" +
					(!isWaehrungEuro ? "</b>" : ""));
			htmlTemplateAsString = htmlTemplateAsString.replace("%6WinnercountFirst%", 		StringTools.getFormattedLong(quoten.getWinnercount6(), decimalFormat));
			htmlTemplateAsString = htmlTemplateAsString.replace("%6QuotaFirst%", 			
					(isWaehrungEuro ? "<b>" : "") +
					StringTools.getFormattedBigDecimal(quoten.getQuota6(), decimalFormatBigDecimal) +
					(isWaehrungEuro ? "</b>" : "") +
					(!isWaehrungEuro ? "<b>" : "") +
					"<br>(" +
					StringTools.getFormattedBigDecimal(quoten.getQuota6().multiply(!isWaehrungEuro ? CurrencyTools.FACTOR_DM_EURO : CurrencyTools.FACTOR_EURO_DM).setScale(2, BigDecimal.ROUND_HALF_UP), 
					decimalFormatBigDecimal) +
					")" +
					(!isWaehrungEuro ? "</b>" : ""));
			htmlTemplateAsString = htmlTemplateAsString.replace("%5WinnercountFirst%", 		StringTools.getFormattedLong(quoten.getWinnercount5(), decimalFormat));
			htmlTemplateAsString = htmlTemplateAsString.replace("%5QuotaFirst%", 			
					(isWaehrungEuro ? "<b>" : "") +
					StringTools.getFormattedBigDecimal(quoten.getQuota5(), decimalFormatBigDecimal) +
					(isWaehrungEuro ? "</b>" : "") +
					(!isWaehrungEuro ? "<b>" : "") +
					"<br>(" +
					StringTools.getFormattedBigDecimal(quoten.getQuota5().multiply(!isWaehrungEuro ? CurrencyTools.FACTOR_DM_EURO : CurrencyTools.FACTOR_EURO_DM).setScale(2, BigDecimal.ROUND_HALF_UP), 
					decimalFormatBigDecimal) +
					")" +
					(!isWaehrungEuro ? "</b>" : ""));
			htmlTemplateAsString = htmlTemplateAsString.replace("%4WinnercountFirst%", 		StringTools.getFormattedLong(quoten.getWinnercount4(), decimalFormat));
			htmlTemplateAsString = htmlTemplateAsString.replace("%4QuotaFirst%", 			
					(isWaehrungEuro ? "<b>" : "") +
					StringTools.getFormattedBigDecimal(quoten.getQuota4(), decimalFormatBigDecimal) +
					(isWaehrungEuro ? "</b>" : "") +
					(!isWaehrungEuro ? "<b>" : "") +
					"<br>(" +
					StringTools.getFormattedBigDecimal(quoten.getQuota4().multiply(!isWaehrungEuro ? CurrencyTools.FACTOR_DM_EURO : CurrencyTools.FACTOR_EURO_DM).setScale(2, BigDecimal.ROUND_HALF_UP), 
					decimalFormatBigDecimal) +
					")" +
					(!isWaehrungEuro ? "</b>" : ""));
			htmlTemplateAsString = htmlTemplateAsString.replace("%3WinnercountFirst%", 		StringTools.getFormattedLong(quoten.getWinnercount3(), decimalFormat));
			htmlTemplateAsString = htmlTemplateAsString.replace("%3QuotaFirst%", 			
					(isWaehrungEuro ? "<b>" : "") +
					StringTools.getFormattedBigDecimal(quoten.getQuota3(), decimalFormatBigDecimal) +
					(isWaehrungEuro ? "</b>" : "") +
					(!isWaehrungEuro ? "<b>" : "") +
					"<br>(" +
					StringTools.getFormattedBigDecimal(quoten.getQuota3().multiply(!isWaehrungEuro ? CurrencyTools.FACTOR_DM_EURO : CurrencyTools.FACTOR_EURO_DM).setScale(2, BigDecimal.ROUND_HALF_UP), 
					decimalFormatBigDecimal) +
					")" +
					(!isWaehrungEuro ? "</b>" : ""));

		}
		// Archive records carry no jackpot; a fixed hint points to the online query instead.
		if (isQuotenFromArchiv) {
			htmlTemplateAsString = htmlTemplateAsString.replace("%ActualJackpot%", 			"Aktueller Jackpot über Onlineabfrage verfügbar.");
		}else{
			htmlTemplateAsString = htmlTemplateAsString.replace("%ActualJackpot%", 			"Aktueller Jackpot: " + escapeHtml(quoten.getActualJackpot()));
		}

	}

	/**
	 * Escapes the five HTML-special characters so text from the record cannot change the page
	 * markup, e.g. "A&B <x>" becomes "A&amp;B &lt;x&gt;". Null is returned unchanged.
	 */
	private String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder escaped = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&':  escaped.append("&amp;");  break;
				case '<':  escaped.append("&lt;");   break;
				case '>':  escaped.append("&gt;");   break;
				case '"':  escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;");  break;
				default:   escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Matches one or more ASCII digits and nothing else, so an empty string or one with a sign,
	 * dot or space yields false.
	 */
	private boolean isDigitsOnly(String string) {
		return string.matches("^\\d+$");
	}

}
