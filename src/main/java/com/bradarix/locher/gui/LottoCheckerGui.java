/*
 * Builds the main window of a lottery ticket checker with SWT and then runs its event loop, so the
 * constructor returns only after the window has been disposed. createShell lays out the number
 * fields, ticket table, buttons and result labels on an eight-column grid and hands this instance
 * to the control-package listeners. It then applies per-control options, loads a recorded standard
 * ticket file and sets proxy system properties. Finally it routes every menu bar item and its
 * popup twin to one shared SelectionListener that tells them apart by event source. The static
 * display, shell, FILENAME and IS_DATA_CHANGED are shared with other classes, and FILENAME decides
 * which menu entries are enabled each time a menu opens.
 */
package com.bradarix.locher.gui;

import com.bradarix.locher.control.AktQuotenListener;
import com.bradarix.locher.control.GenerierenListener;
import com.bradarix.locher.control.GueltigBisListener;
import com.bradarix.locher.control.ListeSelectionListener;
import com.bradarix.locher.control.PruefenListener;
import com.bradarix.locher.control.ReiheBearbeitenListener;
import com.bradarix.locher.control.ReiheLoeschenListener;
import com.bradarix.locher.control.ReiheUebernehmenListener;
import com.bradarix.locher.control.ScheinLadenListener;
import com.bradarix.locher.control.ScheinNeuListener;
import com.bradarix.locher.control.ScheinSpeichernListener;
import com.bradarix.locher.control.ShellListener;
import com.bradarix.locher.control.Spiel77Listener;
import com.bradarix.locher.control.StatistikListener;
import com.bradarix.locher.db.ReadWriteColors;
import com.bradarix.locher.db.ReadWriteProxyPrefsFromDb;
import com.bradarix.locher.db.ReadWriteStandardFile;
import com.bradarix.locher.utils.ControlMetaItem;
import com.bradarix.locher.utils.DateTools;
import com.bradarix.locher.utils.ReadSpot;
import com.bradarix.locher.utils.StringTools;
import com.bradarix.locher.utils.TimeoutThread;
import com.bradarix.locher.utils.UniqueCheck;
import com.bradarix.locher.utils.VersionCheck;
import com.bradarix.locher.utils.WindowUtils;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * Keeps every widget in a field so the listener classes, which get this instance in
 * initAllListener, can reach the widgets through the getters at the end of the class.
 */
public class LottoCheckerGui {

    /**
     * Created when the class is initialised. SWT makes the creating thread the display's
     * user-interface thread, so the class must first be touched on the thread that later runs the
     * event loop in createShell.
     */
    public static Display display = new Display();
        /**
         * Assigned in createShell; getShell returns null before that point.
         */
        public static Shell shell;
        
        private Menu menuBar; 
        private Menu datenMenu;
        private Menu ansichtMenu;
        private Menu ansichtSubMenu;
        private Menu ueberMenu;
        
        private MenuItem datenMenuHeader;
        private MenuItem ansichtMenuHeader;
        private MenuItem ueberMenuHeader;
        
        private MenuItem datenAktualisierenItem;
        private MenuItem proxyPrefs;
        private MenuItem beendenItem;
        private MenuItem scheinAlsStandardItem;
        private MenuItem knappDanebenItem;
        
        private MenuItem ansichtFarbeItem;
        private MenuItem schriftfarbeItem;
        private MenuItem hintergrundfarbeChooserItem;
        private MenuItem standardfarbenSpeichern;
        private MenuItem standardfarbenWiederherstellen;
        
        private MenuItem letztePruefungLoeschenItem;
        private MenuItem letztePruefungAnzeigenItem;
        
        private MenuItem versionItem;
        private MenuItem ueberItem;
        
    /**
     * zahl1 to zahl6 take the six numbers of a row; spiel77 and super6 take the additional game
     * numbers.
     */
    private Text  zahl1,zahl2,zahl3,zahl4,zahl5,zahl6,spiel77,super6;
    private DateTime gueltigBis;
        
    private Button reiheUebernehmen, reiheGenerieren, reiheBearbeiten, reiheLoeschen, scheinSpeichern, scheinNeu, scheinLaden, pruefen, rbOnline, rbDbQuery, chSpiel77Ja, chSuper6Ja, chUebersichtAnzeigen, statistik;
    private Table liste;
        private Label reiheLabel; 
    private Label spiel77Label, super6Label, schein, gueltigLabel, spiel77ErgebnisLabel, super6ErgebnisLabel, gueltigWarnungLabel;
    private Label ergebnisLabel1, ergebnisLabel2;
    
        /**
     * @return the gueltigBis
     */
    public DateTime getGueltigBis() {
        return gueltigBis;
    }

    /**
     * One instance for the whole window, handed to listeners through getUniqueCheck so they share
     * it.
     */
    private UniqueCheck uniqueCheck = new UniqueCheck();
    private DateChooser dateChooser;
    /**
     * Reused for every Info request from either menu.
     */
    private InfoWindow infoWindow = new InfoWindow();
    /**
     * Kept in a field because ShellListener gets this same instance in initAllListener, not a new
     * one.
     */
    private ScheinSpeichernListener scheinSpeichernListener;
    private ReadWriteStandardFile readWriteStandardFile = new ReadWriteStandardFile();
    private ReadWriteProxyPrefsFromDb readWriteProxyPrefs = new ReadWriteProxyPrefsFromDb();
    private ReadWriteColors readWriteColors = new ReadWriteColors();
    /**
     * Starts at -1, which matches no table row index; listeners read and change it through the
     * accessor pair further down.
     */
    private int selectionIndexForBearbeitung = -1;
    /**
     * Set and read only through its accessors; this class itself never uses the value.
     */
    private Color oldBackgroundColor;
    
    /**
     *   OPTIONS
     */
    MenuItem menuItemOnlineCheck  ;
    MenuItem menuItemSeparator ;
    MenuItem menuItemLoeschen ;
    MenuItem menuItemAnzeigen  ;
    MenuItem menuItemUeber ;
    MenuItem menuItemBeenden ;
    MenuItem menuItemStandard ;
    MenuItem menuItemVersionCheck ;
    MenuItem menuItemKnappDaneben ;
    MenuItem menuItemProxyPrefs ;

    /**
     * Blank padding set as the first text of both result labels, so the layout reserves their full
     * width before any real result text arrives. The menu Show handlers trim the label text and
     * treat a blank result as "no check shown yet".
     */
    private final String labelString = "                                                                                                                                     ";
    
    /**
     * Bound to the table and its Ergebnis column once both exist.
     */
    private TableSorterErgebnis tableSorterErgebnis = new TableSorterErgebnis();
    
    /**
     * Full path of the currently loaded ticket file; an empty string means no file.
     * getCurrentFileName builds the title suffix from it, and both menu Show handlers disable the
     * "Schein als Standard" entries while it is empty.
     */
    public static String FILENAME = "";
    public static boolean IS_DATA_CHANGED = false;
    
    /**
     * Used as the window title prefix and passed to the info window.
     */
    public static final String VERSION = "Lottochecker 1.14.0";
    /**
     * Computed once at class initialisation. On an operating system that getPlatformHomeFolder
     * does not recognise, the home part is empty and the path becomes "/Lottochecker/".
     */
    public static final String APPDATA_PATH = getPlatformHomeFolder()+"/Lottochecker/";
private Button btnQuoten;
    
    /**
     * Uppercases os.name and tests substrings in the order WIN, MAC, NUX. For example "Windows 10"
     * becomes "WINDOWS 10", matches WIN and uses the APPDATA environment variable. "Mac OS X" ends
     * in user.home plus "/Library/Application Support", and "Linux" gives plain user.home.
     * Anything else, such as "SunOS", falls through and returns "".
     */
    private static String getPlatformHomeFolder(){
        String OS = (System.getProperty("os.name")).toUpperCase();
        String homefolder = "";
        if(OS.contains("WIN"))
            homefolder = System.getenv("APPDATA");
        else if(OS.contains("MAC"))
            homefolder = System.getProperty("user.home") + "/Library/Application "+"Support";
        else if(OS.contains("NUX"))
            homefolder = System.getProperty("user.home");
        
        //Wenn homefolder == "", na so ein Pech          
        return homefolder;
   }
       
    
    /**
     * createShell ends in the event loop, so this constructor blocks until the window is closed
     * and disposed.
     */
    public LottoCheckerGui() {
        createShell(display);           
    }
    
    public static Shell getShell() {
        return shell;
    }

        
    /**
     * Steps run in a fixed order: menus, widgets in grid order, listeners, control options, the
     * standard file, proxy settings, the popup menu and shared listener, the validity check, and
     * finally open and the event loop. The listeners need the widgets, and the shared listener
     * needs the popup items, so moving these steps can leave fields null.
     */
    public void createShell(Display display) {
              
        // Has title, close and minimise but neither RESIZE nor MAX, so the user cannot change the
        // fixed size set further down.
        shell = new Shell(display, SWT.TITLE | SWT.CLOSE | SWT.MIN);
        shell.setText(VERSION);
        // Image and font resources are created directly on the display. Image file paths such as
        // "images/start.gif" are relative, so they resolve against the process working directory.
        shell.setImage(new Image(display, "images/start.gif"));
        // guiFont is used for labels and buttons, listFont for the table and labelFont for the two
        // result labels.
        Font guiFont = new Font(display, "Tahoma", 8, SWT.BOLD);
        Font listFont = new Font(display, "Arial", 8, SWT.NORMAL);
        FontData fontData = new FontData("Tahoma", 8,SWT.NORMAL);
        Font labelFont = new Font(display, fontData);
        GridData gridData;
        menuBar = new Menu(shell, SWT.BAR);   
        
        // An ampersand in a menu or button text marks the following letter as its keyboard
        // mnemonic.
        datenMenuHeader = new MenuItem(menuBar, SWT.CASCADE);
        datenMenuHeader.setText("&Daten");
        
        
        datenMenu = new Menu(shell, SWT.DROP_DOWN);
        datenMenuHeader.setMenu(datenMenu);
        
        datenAktualisierenItem = new MenuItem(datenMenu, SWT.PUSH);
        datenAktualisierenItem.setText("&Daten-Onlineupdate durchführen");
        datenAktualisierenItem.setImage(new Image(display, "images/update.gif"));
        
        proxyPrefs = new MenuItem(datenMenu, SWT.PUSH);
        proxyPrefs.setText("Proxy-Einstellungen");
        proxyPrefs.setImage(new Image(display, "images/utils_little.png"));
        
        new MenuItem(datenMenu, SWT.SEPARATOR);
        
        beendenItem = new MenuItem(datenMenu, SWT.PUSH);
        beendenItem.setText("Beenden");
        beendenItem.setImage(new Image(display, "images/beenden.gif"));

        ansichtMenu = new Menu(shell, SWT.DROP_DOWN);
        ansichtMenuHeader = new MenuItem(menuBar, SWT.CASCADE);
        ansichtMenuHeader.setMenu(ansichtMenu);
        ansichtMenuHeader.setText("Ansich&t");
        
        scheinAlsStandardItem = new MenuItem(ansichtMenu, SWT.PUSH);
        scheinAlsStandardItem.setText("Schein als Standard festlegen");
        scheinAlsStandardItem.setImage(new Image(display, "images/standard.gif"));
        
        new MenuItem(ansichtMenu, SWT.SEPARATOR);
        
        // A check item whose selection the shared listener copies to the popup's check item and
        // back, so the two always show the same state after either is clicked.
        knappDanebenItem = new MenuItem(ansichtMenu, SWT.CHECK );
        knappDanebenItem.setText("Knapp-Daneben");
        
        ansichtSubMenu = new Menu(shell, SWT.DROP_DOWN);
        
        // A cascade item that opens ansichtSubMenu, which holds the colour entries.
        ansichtFarbeItem = new MenuItem(ansichtMenu, SWT.CASCADE);
        ansichtFarbeItem.setMenu(ansichtSubMenu);
        ansichtFarbeItem.setText("Farben");
        ansichtFarbeItem.setImage(new Image(display, "images/coloredit.png"));
        
        schriftfarbeItem = new MenuItem(ansichtSubMenu, SWT.PUSH);
        schriftfarbeItem.setText("Schriftfarbe der Übersicht wählen");
        schriftfarbeItem.setImage(new Image(display, "images/coloreditFont.png"));
        
        hintergrundfarbeChooserItem = new MenuItem(ansichtSubMenu, SWT.PUSH);
        hintergrundfarbeChooserItem.setText("Hintergrundfarbe der Übersicht wählen");
        hintergrundfarbeChooserItem.setImage(new Image(display, "images/coloreditBackground.png"));
        
        new MenuItem(ansichtSubMenu, SWT.SEPARATOR);
        
        standardfarbenSpeichern = new MenuItem(ansichtSubMenu, SWT.PUSH);
        standardfarbenSpeichern.setText("Aktuelle Farben als Standard speichern");
        standardfarbenSpeichern.setImage(new Image(display, "images/coloreditSave.png"));
        
        standardfarbenWiederherstellen = new MenuItem(ansichtSubMenu, SWT.PUSH);
        standardfarbenWiederherstellen.setText("Standardfarben wiederherstellen");
        standardfarbenWiederherstellen.setImage(new Image(display, "images/coloreditRestore.png"));
        
        new MenuItem(ansichtMenu, SWT.SEPARATOR);
        
        letztePruefungLoeschenItem = new MenuItem(ansichtMenu, SWT.PUSH);
        letztePruefungLoeschenItem.setText("\"Letzte Prüfung\"-Text ausblenden");
        letztePruefungLoeschenItem.setImage(new Image(display, "images/dontshow.gif"));
        
        letztePruefungAnzeigenItem = new MenuItem(ansichtMenu, SWT.PUSH);
        letztePruefungAnzeigenItem.setText("\"Letzte Prüfung\"-Text anzeigen");
        letztePruefungAnzeigenItem.setImage(new Image(display, "images/showtext.gif"));
        
        ueberMenu = new Menu(shell, SWT.DROP_DOWN);
        ueberMenuHeader = new MenuItem(menuBar, SWT.CASCADE);
        ueberMenuHeader.setMenu(ueberMenu);
        ueberMenuHeader.setText("&Über");
        
        versionItem = new MenuItem(ueberMenu, SWT.PUSH);
        versionItem.setText("Auf neue Version prüfen");
        versionItem.setImage(new Image(display, "images/versioncheck.gif"));
        
        new MenuItem(ueberMenu, SWT.SEPARATOR);
        
        ueberItem = new MenuItem(ueberMenu, SWT.PUSH);
        ueberItem.setText("Info");
        ueberItem.setImage(new Image(display, "images/info.gif"));
        
        shell.setMenuBar(menuBar); 
        
        //GridLayout
        GridLayout gridLayout = new GridLayout();
        // Controls fill the eight columns left to right in creation order, so creation order
        // decides position. The first row is reiheLabel, zahl1 to zahl6 and reiheUebernehmen
        // (1+6+1). The next three rows add up the same way: the Spiel 77 row 1+2+1+3 plus
        // reiheGenerieren, the Super 6 row 1+2+1+4, and the validity row 1+3+4.
        gridLayout.numColumns = 8;
        shell.setLayout(gridLayout);        
        // The size is set before centring because the centring step reads it back from getSize.
        shell.setSize(515, 675);       
                     
        // Hintergrundbild der Shell
        shell.setBackgroundMode(SWT.INHERIT_DEFAULT);
        shell.setBackgroundImage(new Image(display, "images/shell_background.jpg"));
        
        // Shell in der Mitte des Bildschirms zentrieren
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        shell.setLocation((screenSize.width - shell.getSize().x) / 2,
                                   (screenSize.height  - shell.getSize().y) / 2);    
                        
        gridData = new GridData(SWT.FILL, GridData.CENTER, false, false);
        gridData.widthHint = 50;
        gridData.verticalIndent = 40;
        gridData.horizontalIndent = 10;
        reiheLabel = new Label(shell, SWT.NONE);
        reiheLabel.setText("Reihe:");               
        reiheLabel.setLayoutData(gridData);
        reiheLabel.setFont(guiFont);
        reiheLabel.setForeground(display.getSystemColor(SWT.COLOR_WHITE));
        
        gridData = new GridData(SWT.BEGINNING, GridData.CENTER, false, false);
        gridData.widthHint = 18;
        gridData.verticalIndent = 40;
        
        // setData attaches a string tag to each number field, which other code can read back with
        // getData.
        zahl1 = new Text(shell, SWT.BORDER | SWT.SINGLE | SWT.RIGHT);
        zahl1.setLayoutData(gridData);
        zahl1.setData("zahl");  
        
        zahl2 = new Text(shell, SWT.BORDER | SWT.SINGLE | SWT.RIGHT);
        zahl2.setLayoutData(gridData);
        zahl2.setData("zahl2");
        
        zahl3 = new Text(shell, SWT.BORDER | SWT.SINGLE | SWT.RIGHT);
        zahl3.setLayoutData(gridData);
        zahl3.setData("zahl3");
        
        zahl4 = new Text(shell, SWT.BORDER | SWT.SINGLE | SWT.RIGHT);
        zahl4.setLayoutData(gridData);
        zahl4.setData("zahl4");
        
        zahl5 = new Text(shell, SWT.BORDER | SWT.SINGLE | SWT.RIGHT);
        zahl5.setLayoutData(gridData);
        zahl5.setData("zahl5");
        
        zahl6 = new Text(shell, SWT.BORDER | SWT.SINGLE | SWT.RIGHT);
        zahl6.setLayoutData(gridData);
        zahl6.setData("zahl6");
        
        reiheUebernehmen = new Button(shell, SWT.PUSH);
        Image uebernehmenImage = new Image(display, "images/uebernehmen.png");
        reiheUebernehmen.setImage(uebernehmenImage);
        reiheUebernehmen.setText(" Über&nehmen ");
        gridData = new GridData(SWT.BEGINNING, SWT.FILL, false, false);
        gridData.verticalSpan = 1;
        gridData.verticalIndent = 40;
        gridData.widthHint = 130;
        reiheUebernehmen.setLayoutData(gridData);
        reiheUebernehmen.setFont(guiFont);
        
        gridData = new GridData(SWT.FILL, GridData.CENTER, false, false);
        gridData.widthHint = 50;
        gridData.horizontalIndent = 10;
        spiel77Label = new Label(shell, SWT.NONE);
        spiel77Label.setText("Spiel 77:");               
        spiel77Label.setLayoutData(gridData);
        spiel77Label.setFont(guiFont);
        spiel77Label.setForeground(display.getSystemColor(SWT.COLOR_WHITE));
                
        gridData = new GridData(GridData.FILL_VERTICAL, SWT.BEGINNING, false, false);
        gridData.horizontalSpan = 2;
        gridData.widthHint = 52;
        spiel77 = new Text(shell, SWT.BORDER | SWT.SINGLE | SWT.CENTER);
        spiel77.setLayoutData(gridData);
        spiel77.setData("spiel77"); 
        
        gridData = new GridData(GridData.FILL_VERTICAL, SWT.BEGINNING, false, false);
        gridData.horizontalSpan = 1;
        gridData.verticalIndent = 3;
        // The check box sits beside the Spiel 77 field and is handed to ReadSpot.fillTable, which
        // can set it when a ticket is loaded.
        chSpiel77Ja = new Button(shell, SWT.CHECK);
        chSpiel77Ja.setText("&Ja");
        chSpiel77Ja.setLayoutData(gridData);
        
        gridData = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
        gridData.horizontalSpan = 3;
        gridData.verticalIndent = 4;
        // Starts empty; listeners fill it through getSpiel77ErgebnisLabel after a check.
        spiel77ErgebnisLabel = new Label(shell, SWT.NONE);
        spiel77ErgebnisLabel.setText("");
        spiel77ErgebnisLabel.setForeground(display.getSystemColor(SWT.COLOR_WHITE));
        spiel77ErgebnisLabel.setLayoutData(gridData);
        spiel77ErgebnisLabel.setFont(guiFont);
        
        gridData = new GridData(SWT.BEGINNING, SWT.FILL, false, false);
        gridData.verticalSpan = 1;
        gridData.verticalIndent = 0;
        gridData.widthHint = 130;
        
        reiheGenerieren = new Button(shell, SWT.PUSH);
        Image zufallImage = new Image(display, "images/zufall.png");
        reiheGenerieren.setImage(zufallImage);
        reiheGenerieren.setText(" Zu&fallszahlen");     
        reiheGenerieren.setLayoutData(gridData);
        reiheGenerieren.setFont(guiFont);
                
        gridData = new GridData(SWT.BEGINNING, GridData.CENTER, false, false);
        gridData.widthHint = 50;
        gridData.horizontalIndent = 10;
        super6Label = new Label(shell, SWT.NONE);
        super6Label.setText("Super 6:");               
        super6Label.setLayoutData(gridData);
        super6Label.setFont(guiFont);
        super6Label.setForeground(display.getSystemColor(SWT.COLOR_WHITE));
        
        gridData = new GridData(GridData.FILL_VERTICAL, GridData.CENTER, false, false);
        gridData.horizontalSpan = 2;
        gridData.widthHint = 52;
        super6 = new Text(shell, SWT.BORDER | SWT.SINGLE | SWT.CENTER);
        super6.setLayoutData(gridData);
        // Starts disabled, unlike spiel77, and is also listed with different option flags in the
        // setOptionsOnControls call below.
        super6.setEnabled(false);
        
        gridData = new GridData(GridData.FILL_VERTICAL, SWT.BEGINNING, false, false);
        gridData.horizontalSpan = 1;
        gridData.verticalIndent = 3;
        
        chSuper6Ja = new Button(shell, SWT.CHECK);
        chSuper6Ja.setText("J&a");
        chSuper6Ja.setLayoutData(gridData);
   
        gridData = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
        gridData.horizontalSpan = 4;
        gridData.verticalIndent = 4;
        super6ErgebnisLabel = new Label(shell, SWT.NONE);
        super6ErgebnisLabel.setText("");
        // Yellow, unlike the white Spiel 77 result label above it.
        super6ErgebnisLabel.setForeground(display.getSystemColor(SWT.COLOR_YELLOW));
        super6ErgebnisLabel.setLayoutData(gridData);
        super6ErgebnisLabel.setFont(guiFont);
        
        gridData = new GridData(SWT.BEGINNING, GridData.CENTER, false, false);
        gridData.widthHint = 55;
        gridData.horizontalIndent = 10;
        gueltigLabel = new Label(shell, SWT.NONE);
        gueltigLabel.setText("Gültig bis:"); 
        gueltigLabel.setLayoutData(gridData);
        gueltigLabel.setFont(guiFont);
        gueltigLabel.setForeground(display.getSystemColor(SWT.COLOR_WHITE));        
       
        
        gridData = new GridData(GridData.FILL_VERTICAL, GridData.CENTER, false, false);
        gridData.horizontalSpan = 3;       
        gridData.widthHint = 100;
        
        // The ticket's validity end date, filled by ReadSpot when a ticket loads and read through
        // getGueltigBis by DateTools.checkGueltigkeit.
        gueltigBis = new DateTime(shell, SWT.BORDER | SWT.DROP_DOWN | SWT.RIGHT | SWT.DATE );  
        gueltigBis.setLayoutData(gridData);  
        
        gridData = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
        gridData.horizontalSpan = 4;
        gridData.verticalIndent = 5;
        // Starts empty; other code reaches it through getGueltigWarnungLabel to show a validity
        // warning.
        gueltigWarnungLabel = new Label(shell, SWT.NONE);
        gueltigWarnungLabel.setText("");
        gueltigWarnungLabel.setLayoutData(gridData);
        gueltigWarnungLabel.setFont(guiFont);
        
        gridData = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
        gridData.verticalIndent = 25;
        gridData.verticalSpan = 5;
        gridData.horizontalIndent = 10;
        // Spans five grid rows so the column beside the table stays occupied by this label.
        schein = new Label(shell, SWT.NONE);
        schein.setText("Schein:");               
        schein.setLayoutData(gridData);
        schein.setFont(guiFont);
        schein.setForeground(display.getSystemColor(SWT.COLOR_WHITE));
        
        gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
        gridData.verticalSpan = 4;
        // MULTI allows several selected rows, and enableBearbeiten disables the edit button when
        // more than one is selected. FULL_SELECTION highlights the whole row.
        liste = new Table(shell, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION );
        liste.setHeaderVisible(true);
        liste.setLayoutData(gridData);
        
        // The three columns are 60, 145 and 70 pixels wide, 275 in total, inside the 262-pixel
        // width hint set below.
        TableColumn colReihe      = new TableColumn(liste, SWT.CENTER);
        colReihe.setText("Reihe");
        colReihe.setWidth(60);
                
        TableColumn colZahlen     = new TableColumn(liste, SWT.CENTER);
        colZahlen.setText("Zahlen");
        colZahlen.setWidth(145);
                
        TableColumn colErgebnis   = new TableColumn(liste, SWT.CENTER);
        colErgebnis.setText("Ergebnis");        
        colErgebnis.setWidth(70);

                
        // Replaces the layout data assigned a few lines earlier, so only this object applies: six
        // columns wide, twelve rows tall, with 262x250 as size hints.
        gridData = new GridData(GridData.GRAB_HORIZONTAL, SWT.FILL, false, false);
        gridData.horizontalSpan = 6;
        gridData.verticalSpan = 12;
        gridData.heightHint = 250;
        gridData.widthHint = 262;
        liste.setLayoutData(gridData);
        liste.setFont(listFont);
        
        // Bearbeiten, Löschen, Speichern, Neuer Schein and Statistik are created one after
        // another, stacking beside the table.
        reiheBearbeiten = new Button(shell, SWT.PUSH);
        Image bearbeitenImage = new Image(display, "images/bearbeiten.png");
        reiheBearbeiten.setImage(bearbeitenImage);
        reiheBearbeiten.setText(" &Bearbeiten");
        gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
        gridData.verticalSpan = 1;
        gridData.widthHint = 130;
        reiheBearbeiten.setLayoutData(gridData);
        reiheBearbeiten.setFont(guiFont);
        
        reiheLoeschen = new Button(shell, SWT.PUSH);
        Image loeschenImage = new Image(display, "images/loeschen.png");
        reiheLoeschen.setImage(loeschenImage);
        reiheLoeschen.setText(" Lösch&en     ");
        gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
        gridData.verticalSpan = 1;
        gridData.widthHint = 130;
        reiheLoeschen.setLayoutData(gridData);
        reiheLoeschen.setFont(guiFont);
        
        scheinSpeichern = new Button(shell, SWT.PUSH);
        Image speichernImage = new Image(display, "images/speichern.png"); 
        scheinSpeichern.setImage(speichernImage);
        scheinSpeichern.setText(" &Speichern  ");
        gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
        gridData.verticalSpan = 1;
        gridData.verticalIndent = 20;
        gridData.widthHint = 130;
        scheinSpeichern.setLayoutData(gridData);
        scheinSpeichern.setFont(guiFont);
        
        scheinNeu = new Button(shell, SWT.PUSH);
        Image neuImage = new Image(display, "images/neu.png");
        scheinNeu.setImage(neuImage);
        scheinNeu.setText("Ne&uer Schein");
        gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
        gridData.verticalSpan = 1;
        gridData.widthHint = 130;
        scheinNeu.setLayoutData(gridData);
        scheinNeu.setFont(guiFont);
        
        statistik = new Button(shell, SWT.PUSH);
        Image statistikImage = new Image(display, "images/statistik.png");
        statistik.setImage(statistikImage);
        statistik.setText(" Statisti&k    ");
        // Grabs spare space and sits 80 pixels lower than the buttons above it.
        gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, true, true);
        gridData.verticalSpan = 1;
        gridData.verticalIndent = 80;
        gridData.widthHint = 130;
        statistik.setLayoutData(gridData);
        statistik.setFont(guiFont);
        
        
        scheinLaden = new Button(shell, SWT.PUSH);
        Image ladenImage = new Image(display, "images/laden.png");
        scheinLaden.setImage(ladenImage);
        scheinLaden.setText(" Schein &laden  ");
        // horizontalIndent 150 with a seven-column span pushes the button to the right side of the
        // window.
        gridData = new GridData(SWT.BEGINNING, SWT.FILL, false, false);
        gridData.horizontalSpan = 7;
        gridData.verticalSpan = 2;
        gridData.widthHint = 130;
        gridData.horizontalIndent = 150;
        scheinLaden.setLayoutData(gridData);
        scheinLaden.setFont(guiFont);
        
        pruefen = new Button(shell, SWT.PUSH);
        Image pruefenImage = new Image(display, "images/pruefen.png");
        pruefen.setImage(pruefenImage);
        pruefen.setText(" Schein &prüfen");
        gridData = new GridData(SWT.BEGINNING, SWT.FILL, false, false);
        gridData.horizontalSpan = 7;
        gridData.verticalSpan = 3;
        gridData.horizontalIndent = 150;
        gridData.widthHint = 130;
        gridData.heightHint = 75;
        pruefen.setLayoutData(gridData);
        pruefen.setFont(guiFont);
        
        // The two radio buttons share the shell as parent, so SWT makes them mutually exclusive;
        // online lookup starts selected.
        rbOnline = new Button(shell, SWT.RADIO);
        rbOnline.setText("&Onlineabfrage"); 
        gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
        gridData.verticalIndent = 5;
        gridData.horizontalIndent = 14;
        rbOnline.setLayoutData(gridData);
        rbOnline.setFont(guiFont);
        rbOnline.setSelection(true);
        
        rbDbQuery = new Button(shell, SWT.RADIO);
        rbDbQuery.setText("Archi&vabfrage");
        rbDbQuery.setSelection(false);
        gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
        gridData.verticalIndent = -2;
        gridData.horizontalIndent = 14;
        rbDbQuery.setLayoutData(gridData);
        rbDbQuery.setFont(guiFont);        
        
        // Calendar numbers Sunday as 1 and Saturday as 7, so this branch runs on Saturday, Sunday,
        // Monday and Tuesday.
        Calendar calendar = Calendar.getInstance();
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        
        if( weekday == 1 || weekday == 2 || weekday == 3 || weekday == 7 ) {
            rbOnline.setSelection(true);                        
        }

        
        gridData = new GridData( GridData.FILL_VERTICAL, GridData.CENTER, false, false);
        gridData.horizontalSpan = 7;
        gridData.verticalIndent = 1;
        // Starts checked. Its horizontalIndent is set on the same GridData object after
        // setLayoutData, and the change still applies because the layout reads that object when it
        // lays out.
        chUebersichtAnzeigen = new Button(shell, SWT.CHECK );
        chUebersichtAnzeigen.setText("Übersicht an&zeigen");
        chUebersichtAnzeigen.setLayoutData(gridData);
        chUebersichtAnzeigen.setSelection(true);
        gridData.horizontalIndent = 152;
        chUebersichtAnzeigen.setFont(guiFont);
        
        // The negative verticalIndent of -32 pulls the button upward into the space beside the
        // controls above it.
        btnQuoten = new Button(shell, SWT.PUSH);
        Image quotenImage = new Image(display, "images/quoten.png");
        btnQuoten.setImage(quotenImage);
        btnQuoten.setText("&Quoten prüfen  ");
        btnQuoten.setVisible(true);
        gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, true);
        gridData.verticalIndent = -32;
        gridData.verticalSpan = 1;
        gridData.heightHint = 69;
        gridData.widthHint = 130;
        btnQuoten.setLayoutData(gridData);
        btnQuoten.setFont(guiFont);
        
        // An empty label that takes one grid cell; the result label created next spans seven
        // columns.
        new Label(shell,SWT.NONE);
        gridData = new GridData(GridData.FILL_VERTICAL, GridData.FILL_HORIZONTAL ,false, false); 
        gridData.horizontalSpan = 1;
                        
        gridData = new GridData(GridData.FILL_VERTICAL, GridData.GRAB_HORIZONTAL ,false, true); 
        gridData.horizontalSpan = 7;
        gridData.verticalIndent = 7;
        // Starts with the padding string from labelString, so it is invisible text but already
        // full width. Both menu Show handlers treat it as "no result yet" until a listener writes
        // real text.
        ergebnisLabel1 = new Label(shell, SWT.NONE);
        ergebnisLabel1.setText(labelString); // trick
        ergebnisLabel1.setFont(labelFont);
        
        ergebnisLabel1.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
        ergebnisLabel1.setLayoutData(gridData);
        
        // Second spacer cell, in front of the second result label.
        new Label(shell,SWT.NONE);
        gridData = new GridData(GridData.FILL_VERTICAL, GridData.FILL_HORIZONTAL ,false, false); 
        gridData.horizontalSpan = 1;
        
        gridData = new GridData(GridData.FILL_VERTICAL, GridData.FILL_HORIZONTAL ,false, true); 
        gridData.horizontalSpan = 7;
        ergebnisLabel2 = new Label(shell, SWT.NONE);
        ergebnisLabel2.setText(labelString); // trick
        ergebnisLabel2.setFont(labelFont);
        
        ergebnisLabel2.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
        ergebnisLabel2.setLayoutData(gridData);        
        
        // Attaches the sorter to the table with the Ergebnis column as its sort column.
        tableSorterErgebnis.setColumnSortAndMove(liste, colErgebnis);
                         
        // Must run after every widget is built, because each listener gets this instance and
        // reaches widgets through the getters.
        initAllListener();
        
        //Einstellungen abgleichen
        WindowUtils.setOptionsOnControls(shell, new ControlMetaItem[] {   
            new ControlMetaItem(zahl1, 2, true, true, true, true),
            new ControlMetaItem(zahl2, 2, true, true, true, true),
            new ControlMetaItem(zahl3, 2, true, true, true, true),
            new ControlMetaItem(zahl4, 2, true, true, true, true),
            new ControlMetaItem(zahl5, 2, true, true, true, true),
            new ControlMetaItem(zahl6, 2, true, true, true, true),
            new ControlMetaItem(reiheUebernehmen, 0, true, false, false),
            new ControlMetaItem(spiel77, 7, true, true, true),
            new ControlMetaItem(chSpiel77Ja, 0, true, false, false),
            new ControlMetaItem(chSuper6Ja, 0, true, false, false),
            new ControlMetaItem(gueltigBis, 0, true, false, false),
            new ControlMetaItem(liste, 0, true, false, false),
            new ControlMetaItem(super6, 6, false, true , true)  
        });
        //Standardfile laden
        File standardFile = new File( readWriteStandardFile.readStandardFile());
        if(standardFile != null && standardFile.exists()){
            ReadSpot scheinLesen = new ReadSpot();
            // readSchein parses the file, and fillTable writes the rows, the game numbers, both
            // check boxes and the validity date into the given widgets.
            scheinLesen.fillTable(liste, spiel77, super6, chSpiel77Ja, chSuper6Ja, gueltigBis, scheinLesen.readSchein(standardFile, shell, liste), shell);
            // Setting FILENAME also enables the "Schein als Standard" entries the next time a menu
            // opens.
            FILENAME = standardFile.toString();
            String currentFileName = getCurrentFileName();
            // The title suffix " - Datei: <name>" is cut to its last 37 characters plus "...", 40
            // in total. A 35-character name gives a 45-character suffix, so it becomes "..." plus
            // characters 8 to 44, and part of the " - Datei: " prefix is dropped.
            if( currentFileName.length() > 40 )
                currentFileName = "..." + currentFileName.substring((currentFileName.length() - 37),currentFileName.length());
 
            shell.setText(VERSION + " " + currentFileName);
        }
        //Proxy-Einstellungen abgleichen
        if( readWriteProxyPrefs.getProxyPrefs() != null && readWriteProxyPrefs.getProxyPrefs().size() > 0 && (Boolean)readWriteProxyPrefs.getProxyPrefs().get(4) ){
            System.setProperty("proxyHost", (String)readWriteProxyPrefs.getProxyPrefs().get(0));
            System.setProperty("proxyPort", (String)readWriteProxyPrefs.getProxyPrefs().get(1));
            System.setProperty("http.proxyUser", (String)readWriteProxyPrefs.getProxyPrefs().get(2));
            System.setProperty("http.proxyPassword", (String)readWriteProxyPrefs.getProxyPrefs().get(3));
        }        
        
        // One listener serves both the menu bar items and the popup items. It compares the event
        // source by identity against each pair, and the first matching branch wins.
        SelectionListener popupListener = new SelectionListener(){

            public void widgetSelected(SelectionEvent e) {
                // Stores the current FILENAME as the standard ticket that the startup code loads
                // the next time.
                if( e.getSource() == menuItemStandard || e.getSource() == scheinAlsStandardItem ) {
                    readWriteStandardFile.writeStandardFile(FILENAME, "");
                }
                else if( e.getSource() == menuItemLoeschen || e.getSource() == letztePruefungLoeschenItem ){
                    ergebnisLabel1.setVisible(false);                
                    ergebnisLabel2.setVisible(false);
                }
                else if( e.getSource() == menuItemAnzeigen || e.getSource() == letztePruefungAnzeigenItem ) {
                    ergebnisLabel1.setVisible(true);                
                    ergebnisLabel2.setVisible(true);
                }
                else if(e.getSource() == menuItemOnlineCheck || e.getSource() == datenAktualisierenItem ) {
                    // APPLICATION_MODAL blocks input to the main window while the update chooser
                    // is open.
                    OnlineUpdateChooser onlineUpdateChooser = new OnlineUpdateChooser(shell, SWT.CENTER|SWT.CLOSE|SWT.APPLICATION_MODAL);
                    onlineUpdateChooser.open();
                }
                else if(e.getSource() == menuItemProxyPrefs || e.getSource() == proxyPrefs ){
                    new ProxyPrefsDialog(shell, SWT.NULL).open();
                }
                else if( e.getSource() == menuItemUeber || e.getSource() == ueberItem ) {
                    infoWindow.showInfoWindow(VERSION);
                }
                else if(e.getSource() == menuItemBeenden || e.getSource() == beendenItem ) {
                    // Closing the shell lets the event loop at the end of createShell finish once
                    // the shell is disposed.
                    shell.close();
                }
                else if(e.getSource() == menuItemVersionCheck || e.getSource() == versionItem ) {
                    // Empty type and argument arrays, so ProgressBarThread calls a no-argument
                    // constructor and a no-argument downloadVersionFile on the class named by the
                    // string.
                    Class[] parameterTypesConstructor = new Class[] {};
                    Class[] parameterTypesMethod = new Class[] {};
                    Object[] argListeConstructor = new Object[] {};
                    Object[] argListeMethod = new Object[] {};
                    
                    VersionCheck versionCheck = new VersionCheck();
                    new ProgressBarThread("com.bradarix.locher.utils.VersionCheck", "downloadVersionFile", parameterTypesConstructor, argListeConstructor, parameterTypesMethod, argListeMethod, "Version abgleichen", true);
                    // The message is skipped when the task was cancelled or timed out. Both flags
                    // are static and shared with other runs.
                    if( !(ProgressBarThread.isCancelled[0]) && !TimeoutThread.isTimedOut )
                        versionCheck.showMessage();
                }
                else if(e.getSource() == knappDanebenItem) {
                    // Copies the menu bar check state to the popup check item so both entries
                    // agree.
                    if(knappDanebenItem.getSelection())
                        menuItemKnappDaneben.setSelection(true);
                    else
                        menuItemKnappDaneben.setSelection(false);
                }
                else if(e.getSource() == menuItemKnappDaneben){
                    // The reverse copy, from the popup check item to the menu bar item.
                    if(menuItemKnappDaneben.getSelection())
                        knappDanebenItem.setSelection(true);
                    else
                        knappDanebenItem.setSelection(false);
                }
                else if(e.getSource() == schriftfarbeItem){
                    // The dialog opens on the current font colour and returns null on cancel,
                    // which leaves everything unchanged. Choosing 255,0,0 sets
                    // BACKGROUND_COLOR_FONT to "rgb(255, 0, 0)" and stores "255,0,0" under "font".
                    // The RGB field is then read back from storage, so the next dialog starts from
                    // the saved value.
                    ColorDialog dlg = new ColorDialog(shell);
                    dlg.setText("Hintergrundfarbe Übersicht-Schrift");
                    dlg.setRGB(LottoOnlineCheckHtmlBuilder.BACKGROUND_FONT_RGB);
                    RGB rgb = dlg.open();
                    if(rgb != null) {
                        LottoOnlineCheckHtmlBuilder.BACKGROUND_COLOR_FONT = "rgb(" + rgb.red + ", " + rgb.green + ", " + rgb.blue + ")";
                        readWriteColors.writeStandardColors("font", (rgb.red + "," + rgb.green+ "," + rgb.blue));
                        LottoOnlineCheckHtmlBuilder.BACKGROUND_FONT_RGB = StringTools.getRgbFromString(readWriteColors.readStandardColors("font"));
                    }
                }
                else if(e.getSource() == hintergrundfarbeChooserItem) {                       
                    // Same steps as the font colour branch, but for the background colour, under
                    // the key "background".
                    ColorDialog dlg = new ColorDialog(shell);
                    dlg.setText("Hintergrundfarbe Übersicht");
                    dlg.setRGB(LottoOnlineCheckHtmlBuilder.BACKGROUND_RGB);
                    RGB rgb = dlg.open();
                    if(rgb != null) {
                        LottoOnlineCheckHtmlBuilder.BACKGROUND_COLOR = "rgb(" + rgb.red + ", " + rgb.green + ", " + rgb.blue + ")";
                        readWriteColors.writeStandardColors("background", (rgb.red + "," + rgb.green+ "," + rgb.blue));
                        LottoOnlineCheckHtmlBuilder.BACKGROUND_RGB = StringTools.getRgbFromString(readWriteColors.readStandardColors("background"));
                    }
                }
                else if(e.getSource() == standardfarbenSpeichern){
                    // Only YES copies anything; NO and CANCEL both leave the standard colours as
                    // they are. The values come from the stored "background" and "font" entries,
                    // not from the static fields, and are written as "r,g,b" under the two
                    // standard keys.
                    MessageBox messageBox  = new MessageBox (getShell(), SWT.ICON_QUESTION| SWT.YES | SWT.NO | SWT.CANCEL);
                    messageBox.setText("Farben als Standard speichern");
                    messageBox.setMessage("Sollen die aktuellen Farben als Standardfarben\n" +
                                          "gespeichert werden?\n\n" +
                                          "Dies überschreibt die bisher gespeicherten Standardfarben!");
                    int response = messageBox.open ();
                    
                    if (response == SWT.YES) {
                        RGB rgbBackground = StringTools.getRgbFromString(readWriteColors.readStandardColors("background"));
                        RGB rgbFont = StringTools.getRgbFromString(readWriteColors.readStandardColors("font"));
                        readWriteColors.writeStandardColors("backgroundStandard",(rgbBackground.red + "," + rgbBackground.green+ "," + rgbBackground.blue));
                        readWriteColors.writeStandardColors("fontStandard",(rgbFont.red + "," + rgbFont.green+ "," + rgbFont.blue));
                    }
                }
                else if(e.getSource() == standardfarbenWiederherstellen){
                    // On YES, the stored standard colours become the current ones. Both the
                    // "rgb(r, g, b)" strings and the stored "background" and "font" entries are
                    // rewritten.
                    MessageBox messageBox = new MessageBox (getShell(), SWT.ICON_QUESTION| SWT.YES | SWT.NO | SWT.CANCEL);
                    messageBox.setText("Standardfarben wiederherstellen");
                    messageBox.setMessage("Sollen die Standardfarben wiederhergestellt werden?\n\n" +
                                          "Dies überschreibt die momentan eingestellten Farben!");
                    int response = messageBox.open ();
                    
                    if (response == SWT.YES) {
                        RGB rgbBackground = StringTools.getRgbFromString(readWriteColors.readStandardColors("backgroundStandard"));
                        RGB rgbFont = StringTools.getRgbFromString(readWriteColors.readStandardColors("fontStandard"));
                        LottoOnlineCheckHtmlBuilder.BACKGROUND_COLOR = "rgb(" + rgbBackground.red + ", " + rgbBackground.green + ", " + rgbBackground.blue + ")";
                        readWriteColors.writeStandardColors("background", (rgbBackground.red + "," + rgbBackground.green+ "," + rgbBackground.blue));
                        LottoOnlineCheckHtmlBuilder.BACKGROUND_COLOR_FONT = "rgb(" + rgbFont.red + ", " + rgbFont.green + ", " + rgbFont.blue + ")";
                        readWriteColors.writeStandardColors("font", (rgbFont.red + "," + rgbFont.green+ "," + rgbFont.blue));
                        // The colour dialogs start from these.
                        LottoOnlineCheckHtmlBuilder.BACKGROUND_RGB = rgbBackground;
                        LottoOnlineCheckHtmlBuilder.BACKGROUND_FONT_RGB = rgbFont;
                    }
                }
            }

            // Default selection, such as Enter on a menu item, is ignored.
            public void widgetDefaultSelected(SelectionEvent e) {
                // do nothing
            }
        };

        // Must run before the popup listener is attached to menuItemKnappDaneben below, because
        // generatePopupMenu is what assigns that field. It also registers the shared listener on
        // every popup item itself.
        Menu popupMenu = generatePopupMenu(shell, popupListener);

        shell.setMenu(popupMenu);
        
        // Registers the menu bar items with the same listener the popup items received, so each
        // pair behaves the same.
        datenAktualisierenItem.addSelectionListener(popupListener);
        proxyPrefs.addSelectionListener(popupListener);
                
        beendenItem.addSelectionListener(popupListener);
        scheinAlsStandardItem.addSelectionListener(popupListener);
        
        menuItemKnappDaneben.addSelectionListener(popupListener);
        knappDanebenItem.addSelectionListener(popupListener);
        
        schriftfarbeItem.addSelectionListener(popupListener);
        hintergrundfarbeChooserItem.addSelectionListener(popupListener);
        standardfarbenSpeichern.addSelectionListener(popupListener);
        standardfarbenWiederherstellen.addSelectionListener(popupListener);
        
        letztePruefungLoeschenItem.addSelectionListener(popupListener);
        letztePruefungAnzeigenItem.addSelectionListener(popupListener);
        letztePruefungAnzeigenItem.addSelectionListener(popupListener);
        
        versionItem.addSelectionListener(popupListener);
        ueberItem.addSelectionListener(popupListener);
        
        // Runs after the standard ticket has been loaded, so the check sees the date that loading
        // wrote into gueltigBis.
        DateTools.checkGueltigkeit(this);
        
        // After opening, Enter in the window triggers the pruefen button.
        shell.open();
        shell.setDefaultButton(pruefen);
               
        // Standard SWT event loop: it dispatches pending events and sleeps when there are none,
        // and it ends only when the shell is disposed.
        while( ! shell.isDisposed() ) {
            
            if( !display.readAndDispatch() ) {            
                display.sleep();
            }
        }
       
    }

    /**
     * Restores the edit button text and re-enables the delete, new, load and check buttons. The
     * edit button is disabled when more than one row is selected; otherwise its enabled state is
     * left as it was.
     */
    public void enableBearbeiten() {
        reiheBearbeiten.setText("&Bearbeiten");
        reiheLoeschen.setEnabled(true);
        scheinNeu.setEnabled(true);
        scheinLaden.setEnabled(true);
        pruefen.setEnabled(true);
        if( liste.getSelectionCount() > 1 ) {
            reiheBearbeiten.setEnabled(false);
        }
    }
    
    /**
     * Items appear in creation order, so the creation order below sets the popup layout; texts and
     * images are set afterwards. It also attaches the Show handlers for this popup and for the
     * Ansicht menu, which must already exist.
     */
    private Menu generatePopupMenu(Shell shell, SelectionListener li) {
        
        Menu popupMenu = new Menu(shell, SWT.POP_UP);
        
        menuItemStandard = new MenuItem(popupMenu, SWT.PUSH);
        menuItemKnappDaneben = new MenuItem(popupMenu, SWT.CHECK);
        menuItemSeparator = new MenuItem(popupMenu, SWT.SEPARATOR);
        
        menuItemOnlineCheck = new MenuItem(popupMenu, SWT.PUSH);
        menuItemProxyPrefs = new MenuItem(popupMenu, SWT.PUSH);
        
        menuItemSeparator = new MenuItem(popupMenu, SWT.SEPARATOR);
        
        menuItemLoeschen  = new MenuItem(popupMenu, SWT.PUSH);
        menuItemAnzeigen = new MenuItem(popupMenu, SWT.PUSH);
        
        menuItemSeparator = new MenuItem(popupMenu, SWT.SEPARATOR);
        
        menuItemVersionCheck = new MenuItem(popupMenu, SWT.PUSH);
        
        menuItemSeparator = new MenuItem(popupMenu, SWT.SEPARATOR);
        
        menuItemUeber = new MenuItem(popupMenu, SWT.PUSH);
        
        menuItemSeparator = new MenuItem(popupMenu, SWT.SEPARATOR);
                
        menuItemBeenden  = new MenuItem(popupMenu, SWT.PUSH);
              
                
        menuItemStandard.setText("Schein als Standard festlegen");
        menuItemStandard.setImage(new Image(display, "images/standard.gif"));    
        menuItemKnappDaneben.setText("\"Knapp-Daneben\"-Anzeige");
        menuItemOnlineCheck.setText("Daten-Onlineupdate durchführen");
        menuItemOnlineCheck.setImage(new Image(display, "images/update.gif"));
        menuItemLoeschen.setText("\"Letzte Prüfung\"-Text ausblenden");
        menuItemLoeschen.setImage(new Image(display, "images/dontshow.gif"));
        menuItemAnzeigen.setText("\"Letzte Prüfung\"-Text anzeigen");
        menuItemAnzeigen.setImage(new Image(display, "images/showtext.gif"));
        menuItemProxyPrefs.setText("Proxy-Einstellungen");
        menuItemProxyPrefs.setImage(new Image(display, "images/utils_little.png"));
        menuItemUeber.setText("Über");
        menuItemVersionCheck.setText("Auf neue Version prüfen");       
        menuItemVersionCheck.setImage(new Image(display, "images/versioncheck.gif"));
        menuItemUeber.setImage(new Image(display, "images/info.gif"));
        menuItemBeenden.setText("Beenden");
        menuItemBeenden.setImage(new Image(display, "images/beenden.gif"));
        
        // Recomputes enablement each time the popup opens. "Schein als Standard" needs a non-empty
        // FILENAME. A blank result label disables both hide and show; otherwise only the entry
        // that would change the label's visibility is enabled, for example hide while visible.
        popupMenu.addListener(SWT.Show, (new Listener () {
            public void handleEvent (Event event) {
                if(FILENAME.length() == 0)
                    menuItemStandard.setEnabled(false);
                else
                    menuItemStandard.setEnabled(true);
                
                if(ergebnisLabel1.getText().trim().length() == 0){
                    menuItemLoeschen.setEnabled(false);
                    menuItemAnzeigen.setEnabled(false);
                }
                else{
                    if(ergebnisLabel1.isVisible()){
                        menuItemLoeschen.setEnabled(true);
                        menuItemAnzeigen.setEnabled(false);
                    }
                    else{
                        menuItemLoeschen.setEnabled(false);
                        menuItemAnzeigen.setEnabled(true);          
                    }
                }
            }
        }));
        
        // The same rules as the popup, applied to the Ansicht menu's entries in the menu bar.
        ansichtMenu.addListener(SWT.Show, (new Listener () {
            public void handleEvent (Event event) {
                if(FILENAME.length() == 0)
                    scheinAlsStandardItem.setEnabled(false);
                else
                    scheinAlsStandardItem.setEnabled(true);
                
                if(ergebnisLabel1.getText().trim().length() == 0){
                    letztePruefungLoeschenItem.setEnabled(false);
                    letztePruefungAnzeigenItem.setEnabled(false);
                }
                else{
                    if(ergebnisLabel1.isVisible()){
                        letztePruefungLoeschenItem.setEnabled(true);
                        letztePruefungAnzeigenItem.setEnabled(false);
                    }
                    else{
                        letztePruefungLoeschenItem.setEnabled(false);
                        letztePruefungAnzeigenItem.setEnabled(true);                    
                    }
                }        
            }
        }));
        
        // Every popup item, the check item included, goes to the shared listener passed in from
        // createShell.
        menuItemStandard.addSelectionListener(li);
        menuItemKnappDaneben.addSelectionListener(li);
        menuItemOnlineCheck.addSelectionListener(li);
        menuItemLoeschen.addSelectionListener(li);
        menuItemAnzeigen.addSelectionListener(li);
        menuItemProxyPrefs.addSelectionListener(li);
        menuItemVersionCheck.addSelectionListener(li);
        menuItemUeber.addSelectionListener(li);
        menuItemBeenden.addSelectionListener(li);        
        
        return popupMenu;
    }
    
    /**
     * Each listener class receives this instance to attach itself to the widgets it needs. The
     * ScheinSpeichernListener is created once and given to ShellListener as well, so both work
     * with the same object.
     */
    private void initAllListener() {
        new ReiheUebernehmenListener().addListener(this);
        new GenerierenListener().addListener(this);
        new ReiheBearbeitenListener().addListener(this);
        new ScheinLadenListener().addListener(this);
        new PruefenListener().addListener(this);
        new ScheinNeuListener().addListener(this);
        new ReiheLoeschenListener().addListener(this);
        scheinSpeichernListener = new ScheinSpeichernListener();
        scheinSpeichernListener.addListener(this);
        new ListeSelectionListener().addListener(this);
        new GueltigBisListener().addListener(this);
        new StatistikListener().addListener(this);
        new Spiel77Listener().addListener(this);
        new ShellListener().addListener(this, scheinSpeichernListener);
        new AktQuotenListener().addListener(this);
    }
    
    /**
     * Keeps only the part after the last platform file separator. On Windows, "C:\tipps\a.txt"
     * gives " - Datei: a.txt"; a path without a separator gives lastIndexOf -1 and keeps the whole
     * string. An empty FILENAME returns "".
     */
    public static String getCurrentFileName() {
            String fileName = "";
            if(FILENAME.length() > 0){
                int indexSlash = FILENAME.lastIndexOf(System.getProperty("file.separator"));
                fileName = " - Datei: " + FILENAME.substring(indexSlash + 1);
            }
            return fileName;
    }

    /**
     * Listeners write the check results into these two labels.
     */
    public Label getErgebnisLabel1() {
        return ergebnisLabel1;
    }

    public Label getErgebnisLabel2() {
        return ergebnisLabel2;
    }

    /**
     * Lets other code reset a result label to the blank padding, which the menus then treat as "no
     * result".
     */
    public String getLabelString() {
        return labelString;
    }

    /**
     * @return the display
     */
    public static Display getDisplay() {
        return display;
    }

    public Text getZahl1() {
        return zahl1;
    }

    public Text getZahl2() {
        return zahl2;
    }

    public Text getZahl3() {
        return zahl3;
    }

    public Text getZahl4() {
        return zahl4;
    }

    public Text getZahl5() {
        return zahl5;
    }

    public Text getZahl6() {
        return zahl6;
    }

    public Button getReiheUebernehmen() {
        return reiheUebernehmen;
    }

    public Text getSpiel77() {
        return spiel77;
    }

    public Text getSuper6() {
        return super6;
    }

    public Button getReiheBearbeiten() {
        return reiheBearbeiten;
    }

    public Button getReiheLoeschen() {
        return reiheLoeschen;
    }

    public Button getScheinSpeichern() {
        return scheinSpeichern;
    }

    public Button getScheinNeu() {
        return scheinNeu;
    }

    public Button getScheinLaden() {
        return scheinLaden;
    }

    public Button getPruefen() {
        return pruefen;
    }

    public Button getRbOnline() {
        return rbOnline;
    }

    public Button getRbDbQuery() {
        return rbDbQuery;
    }

    public Button getChSpiel77Ja() {
        return chSpiel77Ja;
    }

    public Button getChSuper6Ja() {
        return chSuper6Ja;
    }

    public Table getListe() {
        return liste;
    }

    public DateChooser getDateChooser() {
        return dateChooser;
    }

    public UniqueCheck getUniqueCheck() {
        return uniqueCheck;
    }

    /**
     * Accessor pair for the row index shared between listeners; it starts at -1.
     */
    public int getSelectionIndexForBearbeitung() {
        return selectionIndexForBearbeitung;
    }

    public void setSelectionIndexForBearbeitung(int selectionIndexForBearbeitung) {
        this.selectionIndexForBearbeitung = selectionIndexForBearbeitung;
    }

    public void setOldBackgroundColor(Color oldBackgroundColor) {
        this.oldBackgroundColor = oldBackgroundColor;
    }

    public Color getOldBackgroundColor() {
        return oldBackgroundColor;
    }

    public Label getSuper6Label() {
        return super6Label;
    }

    public Label getSpiel77ErgebnisLabel() {
        return spiel77ErgebnisLabel;
    }

    public Label getSuper6ErgebnisLabel() {
        return super6ErgebnisLabel;
    }

    public Button getChUebersichtAnzeigen() {
        return chUebersichtAnzeigen;
    }

    public Label getGueltigWarnungLabel() {
        return gueltigWarnungLabel;
    }

    public Button getStatistikButton() {
        return statistik;
    }

    /**
     * Returns the popup check item, which the shared listener keeps in step with the menu bar
     * item, so its selection reflects a click on either.
     */
    public MenuItem getMenuItemKnappDaneben() {
        return menuItemKnappDaneben;
    }

    public Button getReiheGenerieren() {
        return reiheGenerieren;
    }

    public Button getBtnQuoten() {
        return btnQuoten;
    }
        
}
