/*
 * Builds the HTML result page for one lottery drawing and shows it in an SWT browser window.
 * checkLottoOnline first gets the drawing. For a chosen date it reads the archive, which may start
 * a database update instead. With no date it parses the online page and saves the result to the
 * archive unless the run was cancelled. The drawing goes into static fields that the getters and
 * other instances read. The page then shows a heading, the drawn numbers and twelve boxes, one per
 * ticket row, each a 7 by 7 grid of 1 to 49 with hits, Zusatzzahl hits and near misses coloured.
 * Archive drawings also get Lotto, Spiel 77 and Super 6 winnings from the quota tables in Euro and
 * DM, and a new thread passes the page to the UI thread, which opens the window and clears the
 * first drawn number.
 */
package com.bradarix.locher.gui;

import com.bradarix.locher.db.InsertIntoArchive;
import com.bradarix.locher.db.QuotenLotto;
import com.bradarix.locher.db.QuotenSpiel77;
import com.bradarix.locher.db.QuotenSuper6;
import com.bradarix.locher.db.ReadWriteColors;
import com.bradarix.locher.db.SelectFromArchive;
import com.bradarix.locher.db.SelectFromQuotenLotto;
import com.bradarix.locher.db.SelectQuotenListSpiel77;
import com.bradarix.locher.db.SelectQuotenListSuper6;
import com.bradarix.locher.exceptions.OnlineCheckInterruptedException;
import com.bradarix.locher.utils.CheckSpiel77Super6;
import com.bradarix.locher.utils.CurrencyTools;
import com.bradarix.locher.utils.DateTools;
import com.bradarix.locher.utils.Ergebnis;
import com.bradarix.locher.utils.ParseHtmlFileClient;
import com.bradarix.locher.utils.StringTools;
import com.bradarix.locher.utils.TimeoutThread;
import com.bradarix.locher.utils.WorkThread;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolTip;

/**
 * The drawing values are static: the numbers array, the Spiel 77 and Super 6 strings, the heading
 * date and the weekday. So every instance and every getter sees the result of the latest
 * checkLottoOnline call, while the result cache, the quota lists, html and datum belong to one
 * instance. The numbers array holds the six drawn numbers at index 0 to 5, the Zusatzzahl at 6,
 * the Superzahl at 7, Spiel 77 at 8 and Super 6 at 9, the layout the page code reads.
 */
public class LottoOnlineCheckHtmlBuilder
{
    /**
     * diese Klasse baut die html-Ansicht der Ziehung (online oder aus dem Archiv)
     */
    private static String[] aktuelleOnlineZahlen = new String[10];
    /**
     * Spiel 77 and Super 6 results of the latest drawing, filled by either branch of
     * checkLottoOnline; a "-1" from the archive arrives here as "./.".
     */
    private static String spiel77NumberAsString = "";
    private static String super6NumberAsString = "";
    /**
     * Heading text of the latest drawing: on the archive path the formatted date plus the drawing
     * letter, on the online path "von " plus the parsed weekday text and a suffix. getDatum
     * returns this text, not the datum field.
     */
    private static String datumAsString = "";
    /**
     * Weekday number of the latest online drawing as Calendar.DAY_OF_WEEK gives it; archive
     * lookups leave the previous value in place.
     */
    private static String dayOfWeek = "";
    private Ergebnis ergebnis = new Ergebnis();
    private CheckSpiel77Super6 checkSpiel77Super6 = new CheckSpiel77Super6();
    private SelectFromArchive selectFromArchive;
    private InsertIntoArchive insertIntoArchive = new InsertIntoArchive();
    /**
     * Static fields initialise in text order, so this reader must stay above standardRgbFont and
     * standardRgbBackground, whose initialisers call it; placed below them it would still be null
     * when they run.
     */
    private static ReadWriteColors readWriteColors = new ReadWriteColors();
    private ParseHtmlFileClient parseHtmlFile = new ParseHtmlFileClient();
    private SelectQuotenListSpiel77 selectQuotenSpiel77 = new SelectQuotenListSpiel77();
    /**
     * Loaded on first need and then reused for every later call on this instance; quotenListSuper6
     * follows the same rule.
     */
    private List<QuotenSpiel77> quotenListSpiel77 = null;
    private SelectQuotenListSuper6 selectQuotenSuper6 = new SelectQuotenListSuper6();
    private List<QuotenSuper6> quotenListSuper6 = null;
    /**
     * Reset to true at the start of every checkLottoOnline call and set to false only when the
     * online query yields a first number; archive lookups and failures leave it true.
     */
    private boolean isCountZero = true;
    private ToolTip tip;
    /**
     * Page built by the last checkLottoOnline call; the display runnable reads this field when it
     * runs, not when it is scheduled.
     */
    String html;
    private static String standardRgbFont = readWriteColors.readStandardColors("font");
    private static String standardRgbBackground = readWriteColors.readStandardColors("background");
    /**
     * Public and static, overwritten at the start of every checkLottoOnline call with "#RRGGBB"
     * from the colour settings or with the bare hex fallback; BACKGROUND_COLOR_FONT is handled the
     * same way.
     */
    public static String BACKGROUND_COLOR = "919191";
    /**
     * Computed once when the class loads, unlike the string colours, so later changes to the
     * colour settings don't reach these RGB values.
     */
    public static RGB BACKGROUND_RGB = StringTools.getRgbFromString(standardRgbBackground);
    public static String BACKGROUND_COLOR_FONT = "FFFFFF";
    public static RGB BACKGROUND_FONT_RGB = StringTools.getRgbFromString(standardRgbFont);
    /**
     * Date of the online drawing as dd.MM.yyyy, set only by the online branch. When set, the
     * Zusatzzahl line prefers it over the chosen date, while the cell checks use it only when no
     * date was chosen.
     */
    private String datum;
    /**
     * Grouping and exactly two decimals: 1234.5 becomes 1,234.50 with English symbols or 1.234,50
     * with German ones, since the pattern uses the default locale's symbols.
     */
    private DecimalFormat decimalFormatBigDecimal = new DecimalFormat("#,##0.00");
    /**
     * Cache for getErgebnis; once filled it is reused for the rest of this instance's life.
     */
    private String[] ergebnisAsStringArray;

    /**
     * Konstruktor
     * 
     * @throws SQLException
     * @throws OnlineCheckInterruptedException
     * 
     */
    public LottoOnlineCheckHtmlBuilder() throws SQLException, OnlineCheckInterruptedException
    {
        // Each builder gets its own archive reader; checkLottoOnline reads getSuccessfulDate from
        // it right after getDataFromArchive, so both calls must go to the same object in that
        // order.
        this.selectFromArchive = new SelectFromArchive();
    }

    /**
     * Methode, die die Lottozahlen (online oder aus dem Archiv) ermittelt und zur html-Seite formatiert
     * 
     * @param display
     * @param itemCount
     * @param numbers
     * @param isSaturday
     * @param isShowUebersicht
     * @param isShowKnappDaneben
     * @param spiel77
     * @param chosenDate
     * @param isSpiel77
     * @param isSuper6
     * @param liste
     * @throws SQLException
     * @throws OnlineCheckInterruptedException
     */
    public void checkLottoOnline(final Display display, int itemCount, String[] numbers, boolean isSaturday,
            boolean isShowUebersicht, boolean isShowKnappDaneben, String spiel77, String chosenDate, boolean isSpiel77,
            boolean isSuper6, Table liste) throws SQLException, OnlineCheckInterruptedException
    {
        // The colours are read again on every call so changes in the colour settings show on the
        // next view. They are written as "#RRGGBB", the form that BGCOLOR and font color
        // attributes read.
        BACKGROUND_COLOR = toHtmlColor(readWriteColors.readStandardColors("background"));
        BACKGROUND_COLOR_FONT = toHtmlColor(readWriteColors.readStandardColors("font"));

        // toHtmlColor gives null when a setting can't be parsed into RGB; the fallbacks are then
        // written as bare hex without the leading #.
        if (BACKGROUND_COLOR == null)
        {
            BACKGROUND_COLOR = "919191"; // normales Hintergrundgrau
        }

        if (BACKGROUND_COLOR_FONT == null)
        {
            BACKGROUND_COLOR_FONT = "FFFFFF"; // normale Vordergrundschriftfarbe
        }

        // getAbsolutePath resolves the relative name against the working directory, so the cross
        // image is found only when the program runs from the folder holding images; the path
        // becomes the background of ticked cells.
        File crossImage = new File("images/kreuz.png");
        String absoluteFileCrossImage = crossImage.getAbsolutePath();

        // Ticket numbers of the box being drawn, replaced for every box: either the split ticket
        // row or seven "-1" entries.
        String[] numbersToCheck = null;
        String bgColorCorrectNumber;
        String bgColorCorrectZusatzZahl;
        String bgColorNoCorrectNumber;
        String bgColorKnappDaneben;
        String bgColorKnappDanebenZusatzZahl;
        // Number printed in the current grid cell, restarted for each row of each box and raised
        // by one per cell.
        int lottoZahlenZaehler = 1;

        // Everything up to the page building runs in this try: any exception while getting,
        // parsing or saving the drawing is printed and ends the call without a page.
        try
        {
            // Zähler setzen
            this.isCountZero = true;

            // Stays null when no date was chosen, and that null is what sends control to the
            // online branch below.
            String[] dataFromArchive = null;
            String year = "";

            // Datenbank je nach gewählter Ziehung (A oder B) nach Inhalt abfragen
            if (!("".equals(chosenDate)))
            {
                // The drawing letter comes from the static ziehung of TwoDrawingsMessageDialog: 1
                // gives A, 2 gives B, any other value leaves it empty.
                String drawing = "";

                if (TwoDrawingsMessageDialog.ziehung == 1)
                {
                    drawing = "A";
                } else if (TwoDrawingsMessageDialog.ziehung == 2)
                {
                    drawing = "B";
                }

                dataFromArchive = this.selectFromArchive.getDataFromArchive(chosenDate, drawing);
                // The year is cut from the requested yyyy-MM-dd date before chosenDate is replaced
                // by the date the archive found; it is used only to start a database update.
                year = chosenDate.substring(0, 4);

                // Datum auf das in getDataFromArchive() tatsächlich gefundene Datum setzen
                chosenDate = this.selectFromArchive.getSuccessfulDate();
            }

            // Archiv liefert nur einen Eintrag: Update der Datenbank starten
            if ((dataFromArchive != null) && (dataFromArchive.length == 1))
            {
        	    // ProgressBarThread gets a class name plus two type and argument array pairs: the
        	    // first pair holds one String, the year, and the second pair is empty.
        	    Class<?>[] parameterTypesConstructor = new Class[1];
        	    Class<?>[] parameterTypesMethod = new Class[0];
        	    parameterTypesConstructor[0] = String.class;
        	    Object[] argListeConstructor = new Object[1];
        	    Object[] argListeMethod = new Object[0];
        	    argListeConstructor[0] = year;

        	    // Progress-Fenster erzeugen
        		new ProgressBarThread("com.bradarix.locher.db.actualupdate.StartActualUpdate", null, parameterTypesConstructor, argListeConstructor,
        				parameterTypesMethod, argListeMethod, "Datenbank aktualisieren", true);

                // After the update message the method ends without building a page, so html and
                // the static drawing fields keep their previous values and isCountZero stays true.
                new OnlineUpdateMessage().showUpdateMessage();
                return;
            } else if ((dataFromArchive != null) && (dataFromArchive.length == 0))
            {
                // No archive data for the date: the method ends silently with no page and no
                // message.
                return;
            } else if (dataFromArchive != null && dataFromArchive.length > 1)
            {
                // Copies the first eight values (six numbers, Zusatzzahl, Superzahl) and turns
                // "-1" into "./.". The three-character placeholder matters because the grid code
                // checks length() < 3 before Integer.parseInt, so "./." is skipped instead of
                // throwing.
                for (int i = 0; i < 8; i++)
                {
                    // fehlerhafte ermittelte Daten auf ./. korrigieren
                    if ("-1".equals(dataFromArchive[i]))
                    {
                        dataFromArchive[i] = "./.";
                    }

                    aktuelleOnlineZahlen[i] = dataFromArchive[i];
                }

                // fehlerhafte ermittelte Daten (Spiel77) auf ./. korrigieren
                if ("-1".equals(dataFromArchive[8]))
                {
                    dataFromArchive[8] = "./.";
                }

                spiel77NumberAsString = dataFromArchive[8];

                // fehlerhafte ermittelte Daten (Super6) auf ./. korrigieren
                if ("-1".equals(dataFromArchive[9]))
                {
                    dataFromArchive[9] = "./.";
                }

                super6NumberAsString = dataFromArchive[9];
                // Reading index 11, the drawing letter, needs an archive row of at least twelve
                // entries; a shorter one throws here and the catch below ends the call. An empty
                // letter adds no suffix.
                datumAsString = DateTools.formatChosenDateForHtml(chosenDate)
                        + (dataFromArchive[11].length() > 0 ? " (Ziehung " + dataFromArchive[11] + ")" : "");

            } else
            // Onlineabfrage durchführen
            {
                // Clears the shared drawing choice, so an archive lookup that runs before the
                // dialog sets it again asks with an empty drawing letter.
                TwoDrawingsMessageDialog.ziehung = 0;
                // The static array is replaced by the one parseFile returns, so getAktuelleZahlen
                // and the display runnable work on that object from here on.
                aktuelleOnlineZahlen = parseHtmlFile.parseFile();

                // parseFile returns its shared array or throws, so the page building below can
                // index it.
                if (aktuelleOnlineZahlen != null)
                {
                    // Heading text; the online date is later cut out of it after the first "dem ".
                    datumAsString = "von " + parseHtmlFile.getWochentag();
                    spiel77NumberAsString = aktuelleOnlineZahlen[8];
                    super6NumberAsString = aktuelleOnlineZahlen[9];

                    // Only a parse with a first number counts as a result: it clears isCountZero
                    // and is saved to the archive.
                    if (aktuelleOnlineZahlen.length > 0 && aktuelleOnlineZahlen[0] != null)
                    {
                        // Zähler setzen
                        this.isCountZero = false;

                        // Archive row layout: 0 to 9 the drawn values, 10 the date in database
                        // form, 11 the weekday number, 12 today's date.
                        String[] dataToInsert = new String[13];
                        // Takes the trimmed text after the first "dem ", so "..., dem dd.MM.yyyy"
                        // yields dd.MM.yyyy; without "dem " indexOf gives -1 and the cut starts at
                        // index 3.
                        datum = datumAsString.substring(datumAsString.indexOf("dem ") + 4, datumAsString.length())
                                .trim();

                        // Copies every parsed entry, so the parsed array must not hold more than
                        // 13 values or the copy runs past the end of dataToInsert.
                        for (int i = 0; i < aktuelleOnlineZahlen.length; i++)
                        {
                            dataToInsert[i] = aktuelleOnlineZahlen[i];
                        }

                        // Ergebnis zu Spiel77 und Super6 an index 8 bzw. 9 anfügen
                        dataToInsert[8] = spiel77NumberAsString;
                        dataToInsert[9] = super6NumberAsString;

                        // Ergebnis zum Datum an index 10 anfügen
                        dataToInsert[10] = DateTools.formatDateStringDbFormat(datum);

                        // Calendar.getInstance starts at the current moment; only year, month and
                        // day are set below, which is all DAY_OF_WEEK needs.
                        Calendar givenDate = Calendar.getInstance();
                        datumAsString = datumAsString + " (aktuellste Ausspielung)";
                        datumAsString = datumAsString.replace("von  ", "von");

                        // datum is dd.MM.yyyy: characters 6 to 9 are the year, 3 to 4 the month
                        // and 0 to 1 the day. The month is lowered by one because Calendar counts
                        // January as 0, and a non-numeric part throws into the catch, which ends
                        // the call.
                        givenDate.set(Integer.parseInt(datum.substring(6, 10)),
                                Integer.parseInt(datum.substring(3, 5)) - 1, Integer.parseInt(datum.substring(0, 2)));
                        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is stored as
                        // text.
                        dataToInsert[11] = String.valueOf(givenDate.get(Calendar.DAY_OF_WEEK));

                        // Wochentag für getDayOfWeek() merken
                        dayOfWeek = dataToInsert[11];

                        // aktuelles Datum an index 12
                        dataToInsert[12] = DateTools.getTodayAsDateString();

                        // A cancelled progress run skips only the archive write; the page is still
                        // built, though the display step at the end is skipped while the flag
                        // stays set.
                        if (!ProgressBarThread.isCancelled[0])
                        {
                            this.insertIntoArchive.insertIntoArchive(dataToInsert, false);
                        }
                    }
                }
            }
        }
        catch (Exception e1)
        {
            // A failed query leaves no drawing to build the page from.
            e1.printStackTrace();
            return;
        }

        // Tooltip-Meldung setzen, damit erkennbar ist, dass die Routine beendet ist.
        if (this.tip != null)
        {
            this.tip.setMessage("Onlineupdate wurde beendet!");
            this.tip.setText("Onlineupdate beendet!");
        }

        // Plain assignment rather than +=, so each call starts a fresh page and everything below
        // appends to it.
        this.html = "<HTML>\n" + "\t<TITLE>\n" + "\t</TITLE>\n" + "\t<BODY BGCOLOR=\"" + BACKGROUND_COLOR
                + "\" style=\"overflow:auto;background-repeat:no-repeat\">";

        // hier wird die html-Seite erzeugt
        this.html += "<font face=\"verdana\">";
        int i = 0;
        // Cell colours carry their own quotes so they can follow bgcolor= directly. Green marks a
        // ticked drawn number, yellow a ticked Zusatzzahl, and blue and cyan mark near misses on a
        // drawn number or on the Zusatzzahl. The red value is overwritten per box by the
        // alternating shades.
        bgColorCorrectNumber = "\"#66FF00\"";
        bgColorCorrectZusatzZahl = "\"#FAF607\"";
        bgColorNoCorrectNumber = "\"#FE0026\"";
        bgColorKnappDaneben = "\"#4F94CD\"";
        bgColorKnappDanebenZusatzZahl = "\"#00FFFF\"";

        this.html += "\n" + "\t\t<br><br><center><b><u><font color = \"" + BACKGROUND_COLOR_FONT
                + "\" size=\"4\"<center>" + "Lottochecker-Ergebnis "
                + datumAsString;

        // Cuts the directory off the ticket file name; without a separator the index is -1 and
        // the whole name stays.
        int indexSlash = LottoCheckerGui.FILENAME.lastIndexOf(System.getProperty("file.separator"));

        // With no ticket file name only the generic heading is written.
        if (!"".equals(LottoCheckerGui.FILENAME))
        {
            this.html += "\n" + "\t\t<br>Ermittelte und getippte Zahlen (aus Datei \""
                    + LottoCheckerGui.FILENAME.substring(indexSlash + 1) + "\")"
                    + "</u></b></font><br>";
        } else
        {
            this.html += "\n" + "\t\t<br>Ermittelte und getippte Zahlen" + "</u></b></font><br>";
        }

        this.html += "<br><font color = \"" + BACKGROUND_COLOR_FONT + "\" size=\"3\">";

        // alle 6 Lottozahlen ausgeben
        for (i = 0; i < 6; i++)
        {
            // Joins the six drawn numbers with " - ", for example 1 - 2 - 3 - 4 - 5 - 6, with no
            // separator after the last.
            if (i < 5)
            {
                this.html += " " + aktuelleOnlineZahlen[i] + " - ";
            } else
            {
                this.html += " " + aktuelleOnlineZahlen[i];
            }
        }

        // The cut-off check reads the online date as dd.MM.yyyy when datum is set, otherwise the
        // chosen archive date as yyyy-MM-dd; the third argument names the format of the second.
        if (this.datum != null)
        {
            if (DateTools.isDateAfter("2013-05-03", this.datum, "dd.MM.yyyy")) // Zusatzzahl seit 04.05.2013 nicht mehr vorhanden
            {
                this.html += "<br><br>Zusatzzahl:&nbsp;" + "./.";
            } else
            {
                // Zusatzzahl
                this.html += "<br><br>Zusatzzahl:&nbsp;" + aktuelleOnlineZahlen[6];
            }
        } else
        {
            if (DateTools.isDateAfter("2013-05-03", chosenDate, "yyyy-MM-dd")) // Zusatzzahl seit 04.05.2013 nicht mehr vorhanden
            {
                this.html += "<br><br>Zusatzzahl:&nbsp;" + "./.";
            } else
            {
                // Zusatzzahl
                this.html += "<br><br>Zusatzzahl:&nbsp;" + aktuelleOnlineZahlen[6];
            }
        }

        // 7. Zahl (Superzahl) texten
        String sZahlGetippt = (spiel77.length() == 7) ? spiel77.substring(6) : "./.";
        // A ticket number of exactly seven digits supplies all three entries: for 1234567 the
        // Superzahl is 7, Spiel 77 is 1234567 and Super 6 is the last six digits, 234567. Any
        // other length shows ./. for all three and later skips the Spiel 77 and Super 6 checks.
        String spiel77Getippt = (spiel77.length() == 7) ? spiel77 : "./.";
        String super6Getippt = (spiel77.length() == 7) ? spiel77.substring(1, 7) : "./.";

        // Index 7 holds the drawn Superzahl, shown next to the ticket's last digit.
        this.html += "<br>Superzahl:&nbsp;&nbsp;&nbsp;" + aktuelleOnlineZahlen[7] + "&nbsp;(Schein: <i>" + sZahlGetippt
                + "</i>)";

        // Spiel77Ziffer texten
        this.html += "<br><br>Spiel 77:&nbsp;&nbsp;&nbsp;" + spiel77NumberAsString + "&nbsp;(Schein: <i>" + spiel77Getippt
                + "</i>)";

        // Super6Ziffer texten
        if ("./.".equals(super6NumberAsString))
        {
            this.html += "<br>Super 6:&nbsp;&nbsp;" + super6NumberAsString + "&nbsp;(Schein: <i>" + super6Getippt + "</i>)"
                    + "</font></center>";
        } else
        {
            this.html += "<br>Super 6:&nbsp;&nbsp;&nbsp;&nbsp;" + super6NumberAsString + "&nbsp;(Schein: <i>" + super6Getippt + "</i>)"
                    + "</font></center>";
        }

        /**
         * Tabelle für Lotto erstellen
         */
        this.html += "<br>" + "\n" + "\t\t<table align = \"center\" border = \"0\" bordercolor=\"#000000\" "
                + "style=\"border-style: double\">";

        // Tabelle im einseitigen oder zweiseitigen Dokument erzeugen
        for (i = 0; i < 2 && aktuelleOnlineZahlen[0] != null; i++)
        {
            // The page loop runs twice, for ticket rows 1 to 6 and 7 to 12, but only while a first
            // drawn number exists, so without one the table stays empty. Both halves are drawn
            // whatever itemCount is, and boxes without a ticket show the filler.
            if (i == 1)
            {
                // Second half: a thin separator row spanning the table, then six headings of seven
                // columns each, matching the six boxes of seven cells (42 cells) in every grid
                // row.
                this.html += "\n"
                        + "<tr style=\"height:4px\"> <td colspan = \"49\" BGCOLOR=\"#FA8072\"></tr>\n"
                        + "<tr>\n"
                        + "\n"
                        + "\t<td align = \"left\" bgcolor=\"#FFFFF\" colspan = \"7\"> <font color="
                        + "\"#757575\" font size=\"1\" font face=\"verdana\"><b>Reihe 7:</b></td>\n"
                        + "\t<td align = \"left\" bgcolor=\"#FFFFF\" colspan = \"7\"> <font color="
                        + "\"#757575\" font size=\"1\" font face=\"verdana\"><b>Reihe 8:</b></td>\n"
                        + "\t<td align = \"left\" bgcolor=\"#FFFFF\" colspan = \"7\"> <font color="
                        + "\"#757575\" font size=\"1\" font face=\"verdana\"><b>Reihe 9:</b></td>\n"
                        + "\t<td align = \"left\" bgcolor=\"#FFFFF\" colspan = \"7\"> <font color="
                        + "\"#757575\" font size=\"1\" font face=\"verdana\"><b>Reihe 10:</b></td>\n"
                        + "\t<td align = \"left\" bgcolor=\"#FFFFF\" colspan = \"7\"> <font color="
                        + "\"#757575\" font size=\"1\" font face=\"verdana\"><b>Reihe 11:</b></td>\n"
                        + "\t<td align = \"left\" bgcolor=\"#FFFFF\" colspan = \"7\"> <font color="
                        + "\"#757575\" font size=\"1\" font face=\"verdana\"><b>Reihe 12:</b></td>\n" + "\t</tr>";
            } else
            // erste Seite (Reihe 1 bis 6)
            {
                this.html += "\n"
                        + "<tr>\n"
                        + "\n"
                        + "\t<td align = \"left\" bgcolor=\"#FFFFF\" colspan = \"7\"> <font color="
                        + "\"#757575\" font size=\"1\" font face=\"verdana\"><b>Reihe 1:</b></td>\n"
                        + "\t<td align = \"left\" bgcolor=\"#FFFFF\" colspan = \"7\"> <font color="
                        + "\"#757575\" font size=\"1\" font face=\"verdana\"><b>Reihe 2:</b></td>\n"
                        + "\t<td align = \"left\" bgcolor=\"#FFFFF\" colspan = \"7\"> <font color="
                        + "\"#757575\" font size=\"1\" font face=\"verdana\"><b>Reihe 3:</b></td>\n"
                        + "\t<td align = \"left\" bgcolor=\"#FFFFF\" colspan = \"7\"> <font color="
                        + "\"#757575\" font size=\"1\" font face=\"verdana\"><b>Reihe 4:</b></td>\n"
                        + "\t<td align = \"left\" bgcolor=\"#FFFFF\" colspan = \"7\"> <font color="
                        + "\"#757575\" font size=\"1\" font face=\"verdana\"><b>Reihe 5:</b></td>\n"
                        + "\t<td align = \"left\" bgcolor=\"#FFFFF\" colspan = \"7\"> <font color="
                        + "\"#757575\" font size=\"1\" font face=\"verdana\"><b>Reihe 6:</b></td>\n" + "\t</tr>";
            }

            // Seven grid rows per half; each row writes seven cells for each of the six boxes side
            // by side, so one table row holds a slice of every box.
            for (int zeile = 1; zeile < 8; zeile++)
            {
                this.html += "\n" + "\t\t<tr>";

                switch (zeile)
                {
                // Start value of the grid row is 7 × (zeile − 1) + 1: row 1 starts at 1, row 4 at
                // 22, row 7 at 43.
                case 1:
                    lottoZahlenZaehler = 1;
                    break;
                case 2:
                    lottoZahlenZaehler = 8;
                    break;
                case 3:
                    lottoZahlenZaehler = 15;
                    break;
                case 4:
                    lottoZahlenZaehler = 22;
                    break;
                case 5:
                    lottoZahlenZaehler = 29;
                    break;
                case 6:
                    lottoZahlenZaehler = 36;
                    break;
                case 7:
                    lottoZahlenZaehler = 43;
                    break;
                }

                for (int kaestchen = 1; kaestchen < 7; kaestchen++)
                {
                    // abwechselnde Hintergrundfarben
                    if ((kaestchen % 2) == 0)
                    {
                        // Even boxes get the pink shade and odd ones the light one, as the default
                        // colour of their cells.
                        bgColorNoCorrectNumber = "\"#EEC3C3\"";
                    } else
                    {
                        bgColorNoCorrectNumber = "\"#FFFFF\"";
                    }

                    // prüfen, ob für dieses Kästchen eine getippte Reihe vorhanden ist
                    if ((kaestchen <= itemCount) && ((i != 1) || (kaestchen + 6 <= itemCount)))
                    {
                        // Box k shows ticket row k on the first half and row k + 6 on the second.
                        // With itemCount 8 the second half fills boxes 1 and 2 from numbers[6] and
                        // numbers[7], and box 3 fails 3 + 6 <= 8 and gets the filler. numbers must
                        // hold at least itemCount rows in " - " form.
                        if (i == 0)
                        {
                            numbersToCheck = numbers[kaestchen - 1].split(" - ");
                        } else
                        {
                            numbersToCheck = numbers[kaestchen + 5].split(" - ");
                        }
                    }
                    // Hilfsfeld mit -1 füllen (keine getippte Reihe)
                    else
                    {
                        // Seven "-1" entries never equal a cell value of 1 to 49, so a box without
                        // a ticket gets no hits, and the "-1" at entry 0 keeps near-miss colours
                        // off.
                        numbersToCheck = new String[]
                        { "-1", "-1", "-1", "-1", "-1", "-1", "-1" };
                    }

                    switch (zeile)
                    {
                    // The counter restarts here for each box because the previous box in the same
                    // row advanced it by seven; in row 2 every box runs 8 to 14.
                    case 1:
                        lottoZahlenZaehler = 1;
                        break;
                    case 2:
                        lottoZahlenZaehler = 8;
                        break;
                    case 3:
                        lottoZahlenZaehler = 15;
                        break;
                    case 4:
                        lottoZahlenZaehler = 22;
                        break;
                    case 5:
                        lottoZahlenZaehler = 29;
                        break;
                    case 6:
                        lottoZahlenZaehler = 36;
                        break;
                    case 7:
                        lottoZahlenZaehler = 43;
                        break;
                    }

                    // Seven cells per box row; j only counts, and the printed value is
                    // lottoZahlenZaehler.
                    for (int j = 1; j < 8; j++)
                    {
                        // Flags start false for each cell and are set only by the scan below.
                        boolean isNumberCorrect = false;
                        boolean isZusatzzahlCorrect = false;
                        boolean isKnappDaneben = false;
                        boolean isKnappDanebenZusatzZahl = false;

                        // Kästchen prüfen, ob numbersToCheck hat und selbst auch richtig ist
                        for (int checkCounter = 0; (checkCounter < numbersToCheck.length) && !isNumberCorrect; checkCounter++)
                        {
                            // For each ticket entry this scans drawn indices 0 up to the ticket's
                            // length minus one, so a six-number ticket is compared with the six
                            // drawn numbers and the seven-entry filler also reaches the
                            // Zusatzzahl. The scan stops early on cancel or timeout, leaving the
                            // flags as they are.
                            for (int zahlenCounter = 0; (zahlenCounter < numbersToCheck.length)
                                    && !ProgressBarThread.isCancelled[0] && !TimeoutThread.isTimedOut; zahlenCounter++)
                            {
                                // Knapp daneben (gezogene Zahl)
                                if ((aktuelleOnlineZahlen[zahlenCounter].length() < 3)
                                        && (lottoZahlenZaehler == Integer
                                                .parseInt(aktuelleOnlineZahlen[zahlenCounter])))
                                {
                                    // Marks that the cell's number was drawn, ticked or not; the
                                    // mark only shows when the ticket doesn't contain the cell.
                                    isKnappDaneben = true;
                                }
                                // Knapp daneben (Zusatzzahl!)
                                else if ((aktuelleOnlineZahlen[6].length() < 3)
                                        && lottoZahlenZaehler == Integer.parseInt(aktuelleOnlineZahlen[6]))
                                {
                                    // Tested only when the cell isn't the drawn number at this
                                    // index; the Zusatzzahl near miss compares with index 6.
                                    isKnappDanebenZusatzZahl = true;
                                }

                                // Zusatzzahl checken
                                if ((aktuelleOnlineZahlen[6].length() < 3)
                                        && (Integer.parseInt(numbersToCheck[checkCounter]) == lottoZahlenZaehler)
                                        && numbersToCheck[checkCounter].equals(aktuelleOnlineZahlen[6]))
                                {
                                    // A Zusatzzahl hit needs the ticket entry, the cell and the
                                    // drawn Zusatzzahl to match. equals compares text, so ticket
                                    // and drawing must use the same number format: "05" on one
                                    // side and "5" on the other never match.
                                    isZusatzzahlCorrect = true;

                                    // bis zum 03.05.2013 zählt die Zusatzzahl, Suche beenden
                                    if (!DateTools
                                            .isDateAfter("2013-05-03", chosenDate.length() > 0 ? chosenDate : datum,
                                                    chosenDate.length() > 0 ? "yyyy-MM-dd" : "dd.MM.yyyy"))
                                    {
                                        // Before the cut-off the Zusatzzahl decides the cell and
                                        // ends this inner scan; after it the scan goes on, so a
                                        // regular hit can still be found.
                                        break;
                                    }
                                }

                                // getippte Zahlen mit aktuellen Zahlen vergleichen und ggf Zahl richtig setzen
                                // Korrekte Zahl
                                if ((aktuelleOnlineZahlen[zahlenCounter].length() < 3)
                                        && (Integer.parseInt(numbersToCheck[checkCounter]) == lottoZahlenZaehler)
                                        && numbersToCheck[checkCounter].equals(aktuelleOnlineZahlen[zahlenCounter]))
                                {
                                    // A regular hit ends the inner scan, and the outer loop's
                                    // !isNumberCorrect test then ends the outer one too.
                                    isNumberCorrect = true;
                                    break;
                                } 
                            }
                        }

                        // Kästchen zusammensetzen
                        if (isZusatzzahlCorrect)
                        {
                            // After the cut-off a Zusatzzahl match falls back to the ordinary
                            // colours: green if also a regular hit, cyan when near misses are
                            // shown, else the box shade. Before it the cell is yellow, and the
                            // cross marks it as ticked either way.
                            String color = "";
                            if (DateTools.isDateAfter("2013-05-03", chosenDate.length() > 0 ? chosenDate : datum,
                                    chosenDate.length() > 0 ? "yyyy-MM-dd" : "dd.MM.yyyy")) // Zusatzzahl nicht
                                                                                            // mehr vorhanden!
                            {
                                if (isNumberCorrect)
                                {
                                    color = bgColorCorrectNumber;
                                } else if (isShowKnappDaneben)
                                {
                                    color = bgColorKnappDanebenZusatzZahl;
                                } else
                                {
                                    color = bgColorNoCorrectNumber;
                                }
                            } else
                            {
                                color = bgColorCorrectZusatzZahl;
                            }

                            this.html += "\n" + "\t\t\t<td align = \"center\" "
                                    + "background=\""
                                    + absoluteFileCrossImage
                                    + "\" bgcolor="
                                    + color
                                    + " rowspan = \"1\"> <font color=\"black\" font size=\"2\">" + lottoZahlenZaehler
                                    + "</td>";

                            isNumberCorrect = false;

                        } else if (isNumberCorrect)
                        {
                            // Regular hit: green with the cross image.
                            this.html += "\n" + "\t\t\t<td align = \"center\" "
                                    + "background=\""
                                    + absoluteFileCrossImage
                                    + "\" bgcolor="
                                    + bgColorCorrectNumber
                                    + " rowspan = \"1\"> <font color=\"black\" font size=\"2\">" + lottoZahlenZaehler
                                    + "</td>";

                            isNumberCorrect = false;

                        } else if (((Integer.parseInt(numbersToCheck[0]) != lottoZahlenZaehler)
                                && (Integer.parseInt(numbersToCheck[1]) != lottoZahlenZaehler)
                                && (Integer.parseInt(numbersToCheck[2]) != lottoZahlenZaehler)
                                && (Integer.parseInt(numbersToCheck[3]) != lottoZahlenZaehler)
                                && (Integer.parseInt(numbersToCheck[4]) != lottoZahlenZaehler) && (Integer
                                    .parseInt(numbersToCheck[5]) != lottoZahlenZaehler)))
                        {
                            // Reached when none of the first six ticket entries equals the cell,
                            // so the cell is unticked. Each of those six entries must parse as an
                            // int, so the ticket needs at least six. Near-miss colours also need a
                            // real ticket and isShowKnappDaneben.
                            if (!numbersToCheck[0].equals("-1") && isShowKnappDaneben && isKnappDaneben) // Knapp
                                                                                                         // daneben
                            {
                                this.html += "\n" + "\t\t\t<td align = \"center\" bgcolor=" + bgColorKnappDaneben
                                        + " rowspan = \"1\"> <font color=\"black\" font size=\"2\">" + lottoZahlenZaehler
                                        + "</td>";
                            } else if (!numbersToCheck[0].equals("-1") && isShowKnappDaneben
                                    && isKnappDanebenZusatzZahl) // Knapp daneben für Zusatzzahl
                            {
                                this.html += "\n" + "\t\t\t<td align = \"center\" bgcolor="
                                        + bgColorKnappDanebenZusatzZahl
                                        + " rowspan = \"1\"> <font color=\"black\" font size=\"2\">" + lottoZahlenZaehler
                                        + "</td>";

                            } else
                            // normales Feld
                            {
                                // Unticked and no near miss to show: only the box shade.
                                this.html += "\n" + "\t\t\t<td align = \"center\" bgcolor=" + bgColorNoCorrectNumber
                                        + " rowspan = \"1\"> <font color=\"black\" font size=\"2\">" + lottoZahlenZaehler
                                        + "</td>";
                            }
                        } else
                        {
                            // Ticked but not drawn: the cross on the box shade.
                            this.html += "\n" + "\t\t\t<td align = \"center\" "
                                    + "background=\""
                                    + absoluteFileCrossImage
                                    + "\" bgcolor="
                                    + bgColorNoCorrectNumber
                                    + " rowspan = \"1\"> <font color=\"black\" font size=\"2\">" + lottoZahlenZaehler
                                    + "</td>";
                        }

                        // Moves to the next number; after seven cells this box's slice of the row
                        // is done and the next box restarts the counter.
                        lottoZahlenZaehler = lottoZahlenZaehler + 1;
                    }
                }

                this.html += "\n" + "\t\t</tr>\n";
            }
        }

        // Quoten von Lotto ermitteln
        SelectFromQuotenLotto selectFromQuoten = new SelectFromQuotenLotto();

        // es werden nur die Quoten/ Gewinne angezeigt, die auch Quoten haben, also nicht aktuelle Online-Ergebnisse
        if ((chosenDate.length() > 0))
        {
            // Winnings are worked out only for an archive date, with the quota row looked up by
            // that date.
            QuotenLotto quotenLotto = selectFromQuoten.getDataFromQuoten(chosenDate, false, true);

            BigDecimal winningSumLotto = new BigDecimal("0");
            // Sums start at 0.00; BigDecimal.add keeps the larger scale, so the total keeps at
            // least two decimals as quotas are added.
            winningSumLotto = winningSumLotto.setScale(2, BigDecimal.ROUND_HALF_EVEN);

            // getErgebnis fills the per-instance cache on its first call; later calls on this
            // instance reuse it.
            this.ergebnisAsStringArray = getErgebnis(liste, spiel77, chosenDate);

            for (String einzelErgebnis : this.ergebnisAsStringArray)
            {
                // Null and blank entries are skipped; the others start with the count of correct
                // numbers.
                if (einzelErgebnis != null && einzelErgebnis.trim().length() >= 1)
                {
                    // Only the first character is read, so the count must be a single digit; a
                    // non-digit throws NumberFormatException, which propagates to the caller.
                    int richtige = Integer.parseInt(einzelErgebnis.substring(0, 1));

                    if (richtige >= 2) // schaue nach gewonnen Ergebnissen!!!!
                    {
                        // Two correct pay only with the SZ suffix; a plain two adds nothing, nor
                        // does any count below two.
                        if ((richtige == 2) && (einzelErgebnis.endsWith("SZ")))
                        {
                            winningSumLotto = winningSumLotto.add(quotenLotto.getQuota2ZZ());
                        } else if ((richtige == 3) && ((einzelErgebnis.endsWith("ZZ")) || (einzelErgebnis.endsWith("SZ"))))
                        {
                            // Up to the first cut-off a three with ZZ or SZ pays the plain three
                            // quota.
                            if (DateTools.isDateAfter("1991-12-06", chosenDate, "yyyy-MM-dd"))
                            {
                                winningSumLotto = winningSumLotto.add(quotenLotto.getQuota3ZZ());
                            } else
                            // bis zum 06.12.1991 war 3er mit ZZ nicht vorhanden
                            {
                                winningSumLotto = winningSumLotto.add(quotenLotto.getQuota3());
                            }
                        } else if (richtige == 3)
                        {
                            winningSumLotto = winningSumLotto.add(quotenLotto.getQuota3());
                        } else if ((richtige == 4) && ((einzelErgebnis.endsWith("ZZ")) || (einzelErgebnis.endsWith("SZ"))))
                        {
                            // Up to this cut-off a four with ZZ or SZ pays the plain four quota.
                            if (DateTools.isDateAfter("1999-12-31", chosenDate, "yyyy-MM-dd"))
                            {
                                winningSumLotto = winningSumLotto.add(quotenLotto.getQuota4ZZ());
                            } else
                            // bis zum 31.12.1999 war 4er mit ZZ nicht vorhanden
                            {
                                winningSumLotto = winningSumLotto.add(quotenLotto.getQuota4());
                            }
                        } else if (richtige == 4)
                        {
                            winningSumLotto = winningSumLotto.add(quotenLotto.getQuota4());
                        } else if ((richtige == 5) && ((einzelErgebnis.endsWith("ZZ")) || (einzelErgebnis.endsWith("SZ"))))
                        {
                            winningSumLotto = winningSumLotto.add(quotenLotto.getQuota5ZZ());
                        } else if (richtige == 5)
                        {
                            winningSumLotto = winningSumLotto.add(quotenLotto.getQuota5());
                        } else if ((richtige == 6 && (einzelErgebnis.endsWith("SZ"))))
                        {
                            // Six with SZ pays the 6SZ quota; six with ZZ or with no suffix falls
                            // through to the plain six quota.
                            winningSumLotto = winningSumLotto.add(quotenLotto.getQuota6SZ());
                        } else if (richtige == 6)
                        {
                            winningSumLotto = winningSumLotto.add(quotenLotto.getQuota6());
                        }
                    }
                }
            }

            BigDecimal winningSumLottoEuro = new BigDecimal("0");
            BigDecimal winningSumLottoDm = new BigDecimal("0");

            // A currency code of 1 means the quotas are in DM: the DM sum is kept and Euro is
            // derived. Otherwise the sum is Euro and DM is derived. The derived side is rounded
            // half-up to two decimals, so a DM sum of 10.00 gives Euro as 10.00 × FACTOR_DM_EURO
            // rounded to cents.
            if (quotenLotto.getWaehrung().longValue() == 1)
            {
                winningSumLottoEuro = winningSumLotto.multiply(CurrencyTools.FACTOR_DM_EURO);
                winningSumLottoDm = winningSumLotto;
                winningSumLottoEuro = winningSumLottoEuro.setScale(2, BigDecimal.ROUND_HALF_UP);
            } else
            {
                winningSumLottoEuro = winningSumLotto;
                winningSumLottoDm = winningSumLotto.multiply(CurrencyTools.FACTOR_EURO_DM);
                winningSumLottoDm = winningSumLottoDm.setScale(2, BigDecimal.ROUND_HALF_UP);
            }

            String gewinnsummenSpiel77Super6 = "";
            int correctNumbersSpiel77 = 0;
            int correctNumbersSuper6 = 0;
            BigDecimal winningSumSpiel77Euro = new BigDecimal("0");
            // Scale 2 on zero needs no rounding, so ROUND_UNNECESSARY can't throw here.
            winningSumSpiel77Euro = winningSumSpiel77Euro.setScale(2, BigDecimal.ROUND_UNNECESSARY);
            BigDecimal winningSumSpiel77Dm = new BigDecimal("0");
            winningSumSpiel77Dm = winningSumSpiel77Dm.setScale(2, BigDecimal.ROUND_HALF_UP);
            BigDecimal winningSumSuper6Euro = new BigDecimal("0");
            winningSumSuper6Euro = winningSumSuper6Euro.setScale(2, BigDecimal.ROUND_UNNECESSARY);
            BigDecimal winningSumSuper6Dm = new BigDecimal("0");
            winningSumSuper6Dm = winningSumSuper6Dm.setScale(2, BigDecimal.ROUND_UNNECESSARY);

            // bei erstem Mal füllen
            if (isSpiel77)
            {
                // The Spiel 77 quota list is loaded once per instance, and only when the game is
                // selected and the ticket number has seven digits, the same case in which the next
                // block reads it.
                if (!(spiel77Getippt.length() < 7) && this.quotenListSpiel77 == null)
                {
                    this.quotenListSpiel77 = this.selectQuotenSpiel77.fillQuotenSpiel77List();
                }
            }

            if (isSpiel77 && (!(spiel77Getippt.length() < 7)))
            {
                // Spiel77 checken
                correctNumbersSpiel77 = this.checkSpiel77Super6
                        .getSpiel77CorrectNumbers(spiel77Getippt, spiel77NumberAsString);

                // Gewinnsumme Spiel77 berechnen
                int listIndex = this.selectQuotenSpiel77.getListIndexForGueltId(chosenDate);

                // -1 means no quota period covers the chosen date, and both sums then stay 0.00.
                if (listIndex != -1)
                {
                    // Same currency rule as for Lotto, where 1 means DM; the derived amount here
                    // is a product and is not rounded at this point.
                    long waehrung = this.quotenListSpiel77.get(listIndex).getWaehrung();

                    if (waehrung == 1)
                    {
                        winningSumSpiel77Dm = this.quotenListSpiel77.get(listIndex).getQuotaSpiel77FromWinningStage(
                                correctNumbersSpiel77);
                        winningSumSpiel77Euro = winningSumSpiel77Dm.multiply(CurrencyTools.FACTOR_DM_EURO);
                    } else
                    {
                        winningSumSpiel77Euro = this.quotenListSpiel77.get(listIndex).getQuotaSpiel77FromWinningStage(
                                correctNumbersSpiel77);
                        winningSumSpiel77Dm = winningSumSpiel77Euro.multiply(CurrencyTools.FACTOR_EURO_DM);
                    }
                }
            }

            // bei erstem Mal füllen
            if (isSuper6)
            {
                // Super 6 loads its list under the same rule; super6Getippt is either six digits
                // or ./., so the length check against 6 tells them apart.
                if (!(super6Getippt.length() < 6) && this.quotenListSuper6 == null)
                {
                    this.quotenListSuper6 = this.selectQuotenSuper6.fillQuotenSuper6List();
                }
            }

            if (isSuper6 && (!(super6Getippt.length() < 6)))
            {
                // Super 6 checken
                correctNumbersSuper6 = this.checkSpiel77Super6.getSuper6CorrectNumbers(super6Getippt,
                        super6NumberAsString);

                // Gewinnsumme Super 6 berechnen
                int listIndex = this.selectQuotenSuper6.getListIndexForGueltId(chosenDate);

                if (listIndex != -1)
                {
                    long waehrung = this.quotenListSuper6.get(listIndex).getWaehrung();

                    if (waehrung == 1)
                    {
                        winningSumSuper6Dm = this.quotenListSuper6.get(listIndex).getQuotaSuper6FromWinningStage(
                                correctNumbersSuper6);
                        winningSumSuper6Euro = winningSumSuper6Dm.multiply(CurrencyTools.FACTOR_DM_EURO);
                    } else
                    {
                        winningSumSuper6Euro = this.quotenListSuper6.get(listIndex).getQuotaSuper6FromWinningStage(
                                correctNumbersSuper6);
                        winningSumSuper6Dm = winningSumSuper6Euro.multiply(CurrencyTools.FACTOR_EURO_DM);
                    }
                }
            }

            // Seven correct Spiel 77 digits show as Jackpot instead of an amount. With Spiel 77
            // unselected the count stays 0, so the Super 6-only text never shows the jackpot
            // wording.
            boolean isSpiel77Jackpot = (correctNumbersSpiel77 == 7);
            // Read after getDataFromQuoten; when set, every amount on the page shows as ?.
            boolean isGotNoResult = selectFromQuoten.getIsGotNoResult();
            
            // Gewinnsumme Spiel77 bzw. Super6 bzw. beiden texten
            if (isSpiel77 && isSuper6)
            {
                // Total in Euro and DM over Lotto plus both games; it carries the closing </b> of
                // the bold total heading.
                String gesamtGewinn = StringTools.getFormattedBigDecimal(winningSumLottoEuro.add(winningSumSpiel77Euro)
                        .add(winningSumSuper6Euro), this.decimalFormatBigDecimal) + " Euro ("
                        + StringTools.getFormattedBigDecimal(winningSumLottoDm.add(winningSumSpiel77Dm).add(
                                winningSumSuper6Dm), this.decimalFormatBigDecimal) + " DM)</b>";

                // Spiel77 und Super6
                gewinnsummenSpiel77Super6 = "<br>Gewinnsumme Spiel 77: "
                        + ((isSpiel77Jackpot) ? " Jackpot" :
                        ((isGotNoResult) ? "?" : StringTools.getFormattedBigDecimal(winningSumSpiel77Euro,
                                this.decimalFormatBigDecimal)) + " Euro ("
                                + ((isGotNoResult) ? "?" : StringTools.getFormattedBigDecimal(winningSumSpiel77Dm,
                                        this.decimalFormatBigDecimal)) + " DM)");
                gewinnsummenSpiel77Super6 += "<br>Gewinnsumme Super 6: "
                        + ((isGotNoResult) ? "?" : StringTools.getFormattedBigDecimal(winningSumSuper6Euro,
                                this.decimalFormatBigDecimal)) + " Euro ("
                        + ((isGotNoResult) ? "?" : StringTools.getFormattedBigDecimal(winningSumSuper6Dm,
                                this.decimalFormatBigDecimal)) + " DM)";
                // With a Spiel 77 jackpot the total is written as the jackpot plus the summed
                // amounts.
                gewinnsummenSpiel77Super6 += "<br><b>Gesamtgewinnsumme: "
                        + ((isSpiel77Jackpot) ? " Spiel 77 Jackpot + "
                                + ((isGotNoResult) ? "?" : gesamtGewinn) :
                                ((isGotNoResult) ? "?" : gesamtGewinn));
            }
            // nur Spiel77
            else if (isSpiel77 && !isSuper6)
            {
                // Spiel 77 only: Super 6 amounts are left out of the total.
                String gesamtGewinn = ((isGotNoResult) ? "?" : StringTools.getFormattedBigDecimal(winningSumLottoEuro
                        .add(winningSumSpiel77Euro), this.decimalFormatBigDecimal))
                        + " Euro ("
                        + ((isGotNoResult) ? "?" : StringTools.getFormattedBigDecimal(winningSumLottoDm.add(
                                winningSumSpiel77Dm), this.decimalFormatBigDecimal)) + " DM)</b>";
                gewinnsummenSpiel77Super6 = "<br>Gewinnsumme Spiel 77: "
                        + ((isSpiel77Jackpot) ? " Jackpot" :
                        ((isGotNoResult) ? "?" : StringTools.getFormattedBigDecimal(winningSumSpiel77Euro,
                                this.decimalFormatBigDecimal)) + " Euro ("
                                + ((isGotNoResult) ? "?" : StringTools.getFormattedBigDecimal(winningSumSpiel77Dm,
                                        this.decimalFormatBigDecimal)) + " DM)");
                gewinnsummenSpiel77Super6 += "<br><b>Gesamtgewinnsumme: "
                        + ((isSpiel77Jackpot) ? " Spiel 77 Jackpot + "
                                + ((isGotNoResult) ? "?" : gesamtGewinn) :
                                ((isGotNoResult) ? "?" : gesamtGewinn));
            }
            // nur Super6
            else if (isSuper6 && !isSpiel77)
            {
                // Super 6 only: Spiel 77 amounts are left out of the total.
                String gesamtGewinn = ((isGotNoResult) ? "?" : StringTools.getFormattedBigDecimal(winningSumLottoEuro
                        .add(winningSumSuper6Euro), this.decimalFormatBigDecimal))
                        + " Euro ("
                        + ((isGotNoResult) ? "?" : StringTools.getFormattedBigDecimal(winningSumLottoDm.add(
                                winningSumSuper6Dm), this.decimalFormatBigDecimal)) + " DM)</b>";
                gewinnsummenSpiel77Super6 = "<br>Gewinnsumme Super 6: "
                        + ((isGotNoResult) ? "?" : StringTools.getFormattedBigDecimal(winningSumSuper6Euro,
                                this.decimalFormatBigDecimal)) + " Euro ("
                        + ((isGotNoResult) ? "?" : StringTools.getFormattedBigDecimal(winningSumSuper6Dm,
                                this.decimalFormatBigDecimal)) + " DM)";
                gewinnsummenSpiel77Super6 += "<br><b>Gesamtgewinnsumme: "
                        + ((isSpiel77Jackpot) ? " Spiel 77 Jackpot + "
                                + ((isGotNoResult) ? "?" : gesamtGewinn) :
                                ((isGotNoResult) ? "?" : gesamtGewinn));
            }

            // With neither game selected the extra text stays empty and only the Lotto line is
            // written.
            this.html += "\n" + "\t\t</table>";
            this.html += "\n\n" + "\t\t<br><center><i><font color = \"" + BACKGROUND_COLOR_FONT
                    + "\" font face=\"verdana\" size=\"2\">" + "Gewinnsumme Lotto: "
                    + ((isGotNoResult) ? "?" : StringTools.getFormattedBigDecimal(winningSumLottoEuro, this.decimalFormatBigDecimal)) + " Euro ("
                    + ((isGotNoResult) ? "?" : StringTools.getFormattedBigDecimal(winningSumLottoDm, this.decimalFormatBigDecimal)) + " DM) "
                    + gewinnsummenSpiel77Super6 + "</i></center>";

            this.html += "\n" + "\t</BODY>\n" + "</HTML>";
        } else
        {
            chosenDate = DateTools.formatDateStringDbFormatLength10(this.datum);

            // bei der Onlineabfrage werden keine Gewinnsummen angezeigt
            this.html += "\n" + "\t\t</table>";
            // Online drawings have no quotas here, so a note takes the place of the sums.
            this.html += "<br><br><center><i><font color = \"" + BACKGROUND_COLOR_FONT
                    + "\" font face=\"verdana\" size=\"2\">" + "Gewinnsummen: " + " nicht verf\u00fcgbar bei Onlineabfrage " + "</i></center>";

            this.html += "\n" + "\t</BODY>\n" + "</HTML>";
        }

        // Arbeit als erledigt markieren
        WorkThread.IS_DONE = true;

        // Liste für Lottozahlen checken und anzeigen
        if (isShowUebersicht && !ProgressBarThread.isCancelled[0] && WorkThread.IS_DONE
                && !TimeoutThread.isTimedOut)
        {
            // Anzeigen der Ergebnisse im html-Format
            new Thread()
            {
                // Reached only when the overview is wanted and the run was neither cancelled nor
                // timed out. The worker thread only posts the page to the SWT UI thread through
                // asyncExec, since SWT widgets may be created only on that thread, and
                // checkLottoOnline returns without waiting for the window.
                public void run()
                {
                    display.asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            // Clears the shared cancel flag for the next run before the window
                            // opens.
                            ProgressBarThread.isCancelled[0] = false;

                            // A drawing already shown has index 0 cleared, so a second runnable
                            // for the same data opens no window.
                            if (aktuelleOnlineZahlen[0] != null)
                            {
                                // Display.getCurrent is the display of the UI thread this runnable
                                // runs on.
                                Shell shell = new Shell(Display.getCurrent(), SWT.CLOSE | SWT.MIN);
                                shell.setLayout(new FillLayout());
                                Image icon = new Image(display, "images/start.gif");
                                shell.setImage(icon);
                                // SWT images hold system resources that garbage collection doesn't
                                // free, so the icon is disposed together with the shell.
                                shell.addListener(SWT.Dispose, e -> icon.dispose());
                                shell.setText("Lottochecker\u00fcbersicht");

                                // Browser-Objekt erzeugen und zur Bildschirmausgabe html bringen
                                Browser browser;

                                try
                                {
                                    // Creating a Browser throws SWTError when no browser engine is
                                    // available; the shell is then disposed and no window appears.
                                    browser = new Browser(shell, SWT.NONE);
                                } catch (SWTError e1)
                                {
                                    System.out.println("Could not instantiate Browser: " + e1.getMessage());
                                    shell.dispose();

                                    return;
                                }

                                // html is read from the field at this moment, so the page shown is
                                // whatever the last build on this instance left there.
                                browser.setText(html);
                                shell.setSize(925, 725); // Größe

                                // Fenster in die Mitte des Bildschirms positionieren
                                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                                // Centres the window with integer division: on a 1920 × 1080
                                // screen the 925 × 725 window lands at x = 497, y = 177.
                                shell.setLocation((screenSize.width - shell.getSize().x) / 2,
                                        (screenSize.height - shell.getSize().y) / 2);

                                // erste Zahl zurücksetzen
                                aktuelleOnlineZahlen[0] = null;
                                // Index 0 was cleared just before opening; the page text is
                                // already built, and the table loop and the check above treat a
                                // null first number as no drawing.
                                shell.open();
                                shell.addShellListener(new ShellAdapter()
                                {
                                    public void shellClosed(ShellEvent e)
                                    {
                                        try
                                        {
                                            // Object.finalize, reached through super, is declared
                                            // to throw Throwable, hence the catch around both
                                            // calls; the browser is disposed when the user closes
                                            // the window.
                                            super.finalize();
                                            browser.dispose();
                                        } catch (Throwable e1)
                                        {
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

    /**
     * "r,g,b" als "#RRGGBB", null bleibt null
     */
    private static String toHtmlColor(String rgbString)
    {
        RGB rgb = StringTools.getRgbFromString(rgbString);
        // A setting parsed to RGB 145, 145, 145 gives #919191, each channel written as two
        // upper-case hex digits.
        return (rgb == null) ? null : String.format("#%02X%02X%02X", rgb.red, rgb.green, rgb.blue);
    }

    /**
     * Methode, die das Ergebnis der getippten Reihen zurückgibt (wird nur beim ersten Aufruf ermittelt)
     */
    public String[] getErgebnis(Table liste, String spiel77, String chosenDate)
    {
        // Computes only when the cache is null or empty; a filled result is returned as it is,
        // whatever table, ticket or date is passed.
        if (this.ergebnisAsStringArray == null || (this.ergebnisAsStringArray != null && this.ergebnisAsStringArray.length == 0))
        {
            // Ergebnis receives the static drawing array, so the rows are checked against the
            // latest drawing.
            this.ergebnisAsStringArray = this.ergebnis.getErgebnis(liste, aktuelleOnlineZahlen, spiel77, chosenDate);
        }

        return this.ergebnisAsStringArray;
    }

    /**
     * Methode, die Spiel77 und Super6 mit den ermittelten Zahlen vergleicht
     */
    public int[] getSpiel77Super6(String spiel77, String super6)
    {
        // Compares against the static Spiel 77 and Super 6 values of the latest drawing, so
        // checkLottoOnline must have run first.
        return this.checkSpiel77Super6.checkSpiel77Super6(spiel77, super6, spiel77NumberAsString, super6NumberAsString);
    }

    /**
     * Methode, die den Wert von isCountZero zurückgibt
     * 
     * @return der Wert von isCountZero
     */
    public boolean getIsCountZero()
    {
        // Also true after archive lookups, so it tells only whether the last call found an online
        // result.
        return this.isCountZero;
    }

    /**
     * Methode, die den String-Array mit den aktuellen Online-Lottozahlen zurückgibt
     * 
     * @return der Wert von aktuelleZahlen
     */
    public String[] getAktuelleZahlen()
    {
        // Returns the live static array itself; once a result window has opened, index 0 is null.
        return aktuelleOnlineZahlen;
    }

    /**
     * Methode, die den String-Wert von spiel77 zurückgibt
     * 
     * @return der Wert von spiel77
     */
    public String getSpiel77()
    {
        return spiel77NumberAsString;
    }

    /**
     * Methode, die den String-Wert von super6 zurückgibt
     * 
     * @return der Wert von super6
     */
    public String getSuper6()
    {
        return super6NumberAsString;
    }

    /**
     * Methode, die den String-Wert von datum zurückgibt
     * 
     * @return der Wert von datum
     */
    public String getDatum()
    {
        // Returns the heading text, not the dd.MM.yyyy datum field.
        return datumAsString;
    }

    /**
     * Methode, die den String-Wert von dayOfWeek zurückgibt
     * 
     * @return of dayOfWeek
     */
    public String getDayOfWeek()
    {
        // Empty until an online query on any instance has set it.
        return dayOfWeek;
    }
}
