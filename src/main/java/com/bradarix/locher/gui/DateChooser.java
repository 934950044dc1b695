package com.bradarix.locher.gui;

import com.bradarix.locher.db.SelectFromArchive;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class DateChooser extends Dialog {


	protected Object result;
	protected Shell shell;

	/**
	 * String beinhaltet das gewaehlte Datum im Format yyyy-MM-dd
	 * (z.B. 1997-07-22)
	 */
	private String datum = null;

	/**
	 * Static-int-Variable speichert den Tag, auf den das DateTime-Element
	 * gesetzt wurde global ab, um ihn seitens anderer Klassen verwenden zu
	 * koennen
	 */
	private static int staticDay = 0;

	/**
	 * Static-int-Variable speichert den Monat, auf den das DateTime-Element
	 * gesetzt wurde global ab, um ihn seitens anderer Klassen verwenden zu
	 * koennen
	 */
	private static int staticMonth = 0;

	/**
	 * Static-int-Variable speichert das Jahr, auf das das DateTime-Element gesetzt
	 * wurde global ab, um es seitens anderer Klassen verwenden zu koennen
	 */
	private static int staticYear = 0;

	/**
	 * Static-Boolean-Variable speichert ab, ob der Dialog abgebrochen wurde
	 * (isAbbruch == true) oder nicht (isAbbruch == false)
	 */
	private static boolean isAbbruch = false;
	
	private SelectFromArchive selectFromArchive;

	/**
	 * In DateTime-Object wird das DateTime-Object abgespeichert, in dem ein
	 * Datum eingetragen wird
	 */
	private DateTime dateTime;

	boolean isComingFromQuoten = false;


	/**
	 * Create the dialog
	 * 
	 * @param parent
	 * @param style
	 * @throws SQLException 
	 */
	public DateChooser (Shell parent, int style) throws SQLException {
		super(parent, style);
		selectFromArchive = new SelectFromArchive();
	}


	public DateChooser (Shell parent, boolean isComingFromQuoten) throws SQLException {
		this(parent, SWT.NONE);
		this.isComingFromQuoten = isComingFromQuoten;
		open();
	}


	/**
	 * Erzeugt den Dialog und setzt das DateTime-Element auf das uebergebene Datum.
	 * 
	 * @param day: Tag
	 * @param month: Monat (0-basiert)
	 * @param year: Jahr
	 * @throws SQLException 
	 */
	public DateChooser (Shell parent, int day, int month, int year) throws SQLException {
		this(parent, SWT.NONE);
		staticDay = day;
		staticMonth = month;
		staticYear = year;
		open();
	}


	/**
	 * Open the dialog
	 * 
	 * @return the result
	 */
	public Object open() {

		// Dialoginhalt erzeugen
		getDatum();

		// open blocks in this event loop until the shell is disposed, so the constructors that
		// call open return only after the dialog has closed.
		shell.open();
		shell.layout();
		Display display = getParent().getDisplay();
		Image icon = new Image(display, "images/start.gif");
		shell.setImage(icon);
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		icon.dispose();
		return result;
	}


	/**
	 * Erzeugt den Dialoginhalt mit dem DateTime-Element und den Buttons.
	 * 
	 * @return String: datum, in dem das gewaehlte Datum abgespeichert wird,
	 *         bzw. null bei Abbruch
	 */
	public String getDatum() {

		shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setSize(300, 148);
		shell.setText("Archiv-Datum" + (isComingFromQuoten ? " (Quoten)" : " (Zahlen)"));

		dateTime = new DateTime(shell, SWT.BORDER | SWT.DATE | SWT.DROP_DOWN | SWT.CALENDAR_WEEKNUMBERS);
		dateTime.setBounds(65, 46, 91, 24);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		shell.setLocation((screenSize.width - shell.getSize().x) / 2, (screenSize.height - shell.getSize().y) / 2);
		shell.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		/**
		 * Wurde zuvor bereits ein Datum gewaehlt bzw. uebergeben, wird das
		 * DateTime-Element auf dieses Datum positioniert
		 */
		if (staticDay != 0) {
			// All three at once, so a day such as the 31st is not checked against the month the
			// control shows now. staticMonth is 0-based like DateTime.setDate.
			dateTime.setDate(staticYear, staticMonth, staticDay);
		}

		Button btOk = new Button(shell, SWT.NONE);
		btOk.setImage(SWTResourceManager.getImage(DateChooser.class, "/org/hsqldb/util/GreenCircle.gif"));
		btOk.setText("&OK");
		btOk.setBounds(122, 81, 58, 25);
		shell.setDefaultButton(btOk);

		btOk.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleDateChosenEvent();
			}
		});

		Button btAbbrechen = new Button(shell, SWT.NONE);
		btAbbrechen.setImage(SWTResourceManager.getImage(DateChooser.class, "/org/hsqldb/util/RedCircle.gif"));
		btAbbrechen.setText("&Abbrechen");
		btAbbrechen.setBounds(186, 81, 98, 25);

		dateTime.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.CR) {
					handleDateChosenEvent();
				}
			}
		});

		dateTime.addListener(SWT.MouseDoubleClick, new Listener() {
			public void handleEvent(Event event) {
				handleDateChosenEvent();
			}
		});

		btAbbrechen.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				/**
				 * Boolean-Variable isAbbruch wird auf true gesetzt, damit das
				 * gewaehlte Datum nach Abbruch nicht verwendet wird
				 */
				isAbbruch = true;
				shell.dispose();
			}
		});

		Font guiFont = new Font(Display.getCurrent(), "Tahoma", 10, SWT.BOLD);
		shell.addListener(SWT.Dispose, e -> guiFont.dispose());

		Label chooserTextLabel = new Label(shell, SWT.CENTER | SWT.WRAP);
		chooserTextLabel.setText("Bitte ein Datum w\u00e4hlen");
		chooserTextLabel.setBounds(43, 10, 193, 30);
		chooserTextLabel.setFont(guiFont);
		chooserTextLabel.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		/**
		 * Wurde der Dialog abgebrochen, wird null zurueckgegeben
		 */
		if (isAbbruch) {
			return null;
		}
		else {
			return datum;
		}
	}


	/**
	 * Private Methode um das gewaehlte Datum zu verwerten.<br><br>
	 * 
	 * Wird per OK-Button, RETURN-Taste oder Doppelklick auf das DateTime-Element
	 * ausgeloest. Das Datum muss zwischen dem 09.10.1955 und heute liegen; gibt es
	 * an dem Tag zwei Ziehungen, wird nachgefragt, welche gemeint ist.
	 */
	private void handleDateChosenEvent() {
		
		String day = String.valueOf(dateTime.getDay());
		// DateTime months are 0-based, so one is added for the text form: July is 6 in the control
		// and "07" in datum.
		String month = String.valueOf(dateTime.getMonth() + 1);
		isAbbruch = false;
		
		// Reset on every attempt so a drawing choice from an earlier date never carries over.
		TwoDrawingsMessageDialog.ziehung = 0;

		if (day.length() == 1) {
			day = "0" + day;
		}
		if (month.length() == 1) {
			month = "0" + month;
		}

		/**
		 * Datum im Format yyyy-MM-dd
		 */
		datum = String.valueOf(dateTime.getYear()) + "-" + month + "-" + day;

		// gewaehltes Datum (Monat 0-basiert)
		Calendar heutigesDatum = Calendar.getInstance();
		// Clearing to epoch first removes the current hour, minute and millisecond, so only the
		// date set next counts in the comparison.
		heutigesDatum.setTimeInMillis(0);
		heutigesDatum.set(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

		Calendar minDatum = Calendar.getInstance();
		minDatum.setTimeInMillis(0);
		minDatum.set(1955, Calendar.OCTOBER, 9);

		Date date = new Date(System.currentTimeMillis());
		
		// The count is queried even when the date is later rejected as out of range; it decides
		// below whether one drawing, two drawings (count 2) or no entry (count 0) exists for that
		// day.
		int count = selectFromArchive.getCount(datum);
		
		// The comparison uses the current time, not midnight, and the chosen calendar is built at
		// 00:00 local time, so today always passes and tomorrow always fails.
		if ((heutigesDatum.getTime().after(date)) || (heutigesDatum.getTime().before(minDatum.getTime()))) {
			MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
			messageBox.setText("Datum w\u00e4hlen");
			messageBox.setMessage("Das gew\u00e4hlte Datum darf nicht.\ngr\u00f6\u00dfer als heute bzw. kleiner\nals der 09.10.1955 sein!\n\n");
			messageBox.open();
		}
		else {	
			// With count 0 the date is still stored and the dialog closes, leaving ziehung at 0.
			if (count == 0) {
				staticDay = dateTime.getDay();
				staticMonth = dateTime.getMonth();
				staticYear = dateTime.getYear();

				TwoDrawingsMessageDialog.ziehung = 0;
				shell.dispose();
			}
			else if (count  == 2) {
				TwoDrawingsMessageDialog messageDialog = new TwoDrawingsMessageDialog(Display.getCurrent().getActiveShell());
				String ergebnis = messageDialog.open();

				// If the two-drawing dialog returns null, the chooser stays open and the static
				// date is left unchanged.
				if (ergebnis != null) {
					if ("Ziehung A".equals(ergebnis)) {
						TwoDrawingsMessageDialog.ziehung = 1;
					}
					else if ("Ziehung B".equals(ergebnis)) {
						TwoDrawingsMessageDialog.ziehung = 2;
					}
					setStaticDate(dateTime);
					shell.dispose();
				}
			}
			else {
				setStaticDate(dateTime);
				isAbbruch = false;
				shell.dispose();
			}
		}
	}

	/**
	 * Speichert Tag, Monat und Jahr des DateTime-Elements in den
	 * static-Variablen ab.
	 * 
	 * @param dateTime: DateTime-Element mit dem gewaehlten Datum
	 */
	private void setStaticDate(DateTime dateTime) {
		staticDay = dateTime.getDay();
		staticMonth = dateTime.getMonth();
		staticYear = dateTime.getYear();
	}


	/**
	 * Setter-Methode fuer die static-boolean-Variable isAbbruch; liefert den
	 * gesetzten Wert zurueck.
	 *  
	 * @param isAbbruch
	 */
	public static boolean setIsAbbruch(boolean isAbbruch) {
		DateChooser.isAbbruch = isAbbruch;
		return isAbbruch;
	}


	/**
	 * Getter-Methode fuer die static-boolean-Variable isAbbruch.
	 */
	public static boolean getIsAbbruch() {
		return isAbbruch;
	}

}
