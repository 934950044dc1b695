/*
 * Builds the statistics query dialog in open(), which places an image column beside a form and
 * then runs its own event loop until the shell is disposed. The form has three radio buttons for
 * the drawing days, two extras check boxes, a date-range check box with two date pickers, and
 * Ok/Cancel buttons. Every selection control takes its starting state from the public static
 * fields, so values stored there carry over to the next dialog instance. After all widgets exist,
 * a StatistikDialogListener receives this dialog, and the public getters, exit() and
 * setIsOkPressed are the members it can use. controlVisibility keeps both date pickers enabled
 * only while the date check box is ticked.
 */
package com.bradarix.locher.gui;

import com.bradarix.locher.control.StatistikDialogListener;

import java.awt.Dimension;
import java.awt.Toolkit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Das Popup-Fenster um die Parameter für die Statistikabfrage einzugeben.
 *
 * Bei dem Code handelt es sich um Code, der vom Eclipse Window Builder
 * erstellt wurde.
 *
 */
public class StatistikDialog extends Dialog {
	/**
	 * A new shell is created on every call to open; exit() disposes it, which ends open's event
	 * loop.
	 */
	private Shell dialogShell;
	private Label lblQuestion;
	private Button rbSamstagsUndMittwochs;
	private Label lblBis;
	private Button rbNurSamstags;
	private Button rbNurMittwochs;
	private Composite composite1;
	private Composite composite2;
	private Group group1;
	private Button chkSelectDate;
	private DateTime dateFrom;
	private DateTime dateUntil;
	/* the following statics are defined to remember the last selected date */
	public static int staticDayFrom = 0;
	public static int staticMonthFrom = 0;
	public static int staticYearFrom = 0;
	/**
	 * The until values are applied only when staticDayFrom is non-zero, so a from-day of 0 means
	 * that no date range has been remembered yet.
	 */
	public static int staticDayUntil = 0;
	public static int staticMonthUntil = 0;
	public static int staticYearUntil = 0;
	public static int selWeekday = 0; // this is the chosen weekday. Again for remembrance.
	public static boolean isSpiel77Selected = false;
	public static boolean isSuper6Selected = false;
	/**
	 * Index 0 is Saturday and Wednesday, 1 is Saturday only and 2 is Wednesday only, matching the
	 * three radio buttons in that order; the default selects the first.
	 */
	public static boolean[] isCompSelected = { true, false, false };
	public static boolean isDateSelected = false;
	
	private Composite composite3;
	private Composite composite4;
	private Button btOk;
	private Button btCancel;
	/**
	 * open sets this to false just before its event loop, so a caller should read it only after
	 * open has returned.
	 */
	private boolean isOkPressed = false;
	private Button btnInklSuper6;
	private Button btnInklSpiel77;
	
	


	/**
	 * The style is passed to Dialog only; open builds its shell with SWT.DIALOG_TRIM whatever
	 * style was given.
	 */
	public StatistikDialog(Shell parent, int style) {
		super(parent, style);
	}
	
	
	
	/**
	 * draws the Statistik-Abfrage-Dialog
	 *
	 */
	public void open() {
		// Any exception while building or running the dialog is printed, and open then returns
		// normally to its caller.
		try {
			Shell parent = getParent();
			dialogShell = new Shell(parent, SWT.DIALOG_TRIM);
			dialogShell.setMinimumSize(new Point(140,300));
			// pack() later replaces this size with the preferred size computed from the layout
			// hints, so the width and height hints in the composites decide the final size.
			dialogShell.setSize(485, 647);
			GridLayout thisLayout = new GridLayout();
			// Column one holds the image composite and column two the form composite, with no
			// margins or spacing between them.
			thisLayout.numColumns = 2;
			thisLayout.marginWidth = 0;
			thisLayout.marginHeight = 0;
			thisLayout.horizontalSpacing = 0;
			dialogShell.setLayout(thisLayout);
			
			
			{
				composite1 = new Composite(dialogShell, SWT.NONE);
				GridLayout composite1Layout = new GridLayout();
				composite1Layout.marginHeight = 0;
				composite1Layout.marginWidth = 0;
				composite1Layout.verticalSpacing = 0;
				composite1Layout.horizontalSpacing = 0;
				GridData composite1LData = new GridData();
				composite1LData.heightHint = 321;
				composite1LData.widthHint = 85;
				composite1.setLayoutData(composite1LData);
				composite1.setLayout(composite1Layout);
				composite1.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
				{
					Label img_Label = new Label(composite1, SWT.NONE);
					img_Label.setLayoutData(new GridData(72,72));
					// The file is loaded by a path relative to the working directory; if it cannot
					// be read, the constructor throws and the catch block below ends open.
					Image img = new Image(Display.getCurrent(), "images/statistics.png" );
					img_Label.setImage(img );
					// The image is disposed together with its label, so it lives exactly as long
					// as the dialog.
					img_Label.addListener(SWT.Dispose, e -> img.dispose());
					img_Label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
					// These margins are set after the layout was attached; they take effect on the
					// next layout pass because the composite shares this layout object.
					composite1Layout.marginLeft = 8;
					composite1Layout.marginTop = 15;
				}
			}
			{
				composite2 = new Composite(dialogShell, SWT.NONE);
			
				GridLayout composite2Layout = new GridLayout();
				composite2Layout.horizontalSpacing = 0;
				composite2Layout.marginHeight = 0;
				composite2Layout.marginWidth = 0;
				composite2Layout.verticalSpacing = 0;
				GridData composite2LData = new GridData();
				composite2LData.horizontalAlignment = GridData.FILL;
				composite2LData.grabExcessHorizontalSpace = true;
				composite2LData.verticalAlignment = GridData.FILL;
				composite2.setLayoutData(composite2LData);
				composite2.setLayout(composite2Layout);
				{
					composite4 = new Composite(composite2, SWT.NONE);
					GridLayout composite4Layout = new GridLayout();
					composite4Layout.makeColumnsEqualWidth = true;
					GridData composite4LData = new GridData();
					composite4LData.widthHint = 400;
					composite4LData.heightHint = 273;
					composite4.setLayoutData(composite4LData);
					composite4.setLayout(composite4Layout);
				
					group1 = new Group(composite4, SWT.NONE);
					{
						// With no layout manager, every control in the group is placed by the
						// absolute setBounds calls below.
						group1.setLayout(null);
						GridData group1LData = new GridData();
						group1LData.widthHint = 380;
						group1LData.heightHint = 220;
						group1LData.horizontalAlignment = GridData.CENTER;
						group1LData.verticalIndent = 25;
						group1.setLayoutData(group1LData);
						group1.setText("Statistik-Abfrage-Selektion");
						{
							lblQuestion = new Label(group1, SWT.WRAP);
							lblQuestion.setText("Diese Statistik ermittelt anhand der in der " +
									"Datenbank gespeicherten Daten, wann der angezeigte Schein" +
									" wieviel Richtige hatte (bei mehr als drei Richtigen). Wird " +
									"keine Zeitspanne gew\u00e4hlt, werden alle vorhandenen Daten " +
									"ausgewertet.");
							
							lblQuestion.setBounds(8, 25, 352, 65);
						}
						{
							// Radio buttons sharing one parent form a single group, so the user
							// can select only one of the three; each button starts from the
							// matching isCompSelected entry.
							rbSamstagsUndMittwochs = new Button(group1, SWT.RADIO | SWT.LEFT);
							rbSamstagsUndMittwochs.setText("Samstags- (&Wochenende) und Mittwochslotto");
							FormData rbSamstagsUndMittwochsLData = new FormData();
							rbSamstagsUndMittwochsLData.width = 70;
							rbSamstagsUndMittwochsLData.height = 16;
							rbSamstagsUndMittwochs.setLayoutData(rbSamstagsUndMittwochsLData);
							rbSamstagsUndMittwochs.setBounds(8, 100, 275, 16);
							if(isCompSelected[0]) {
								rbSamstagsUndMittwochs.setSelection(true);
							}
							else {
								rbSamstagsUndMittwochs.setSelection(false);
							}
						}
						{
							rbNurSamstags = new Button(group1, SWT.RADIO | SWT.LEFT);
							rbNurSamstags.setText("&Nur Samstagslotto (Wochenende)");
							rbNurSamstags.setBounds(8, 121, 200, 16);
							if(isCompSelected[1]) {
								rbNurSamstags.setSelection(true);
							}
							else {
								rbNurSamstags.setSelection(false);
							}
						}
						{
							rbNurMittwochs = new Button(group1, SWT.RADIO | SWT.LEFT);
							rbNurMittwochs.setText("Nur &Mittwochslotto");
							rbNurMittwochs.setBounds(8, 142, 125, 16);
							if(isCompSelected[2]) {
								rbNurMittwochs.setSelection(true);
							}
							else {
								rbNurMittwochs.setSelection(false);
							}

						}
						{
							chkSelectDate = new Button(group1, SWT.CHECK | SWT.LEFT);
							chkSelectDate.setText("&Zeitspanne w\u00e4hlen");
							chkSelectDate.setBounds(228, 212, 125, 16);
							// The handler recomputes the enabled state of both date pickers and
							// moves focus to the start date.
							chkSelectDate.addSelectionListener(new SelectionAdapter() {
						
								@Override
								public void widgetSelected(SelectionEvent arg0) {
									controlVisibility(); 
									dateFrom.setFocus();
								}
							});
							
							if(isDateSelected) {
								chkSelectDate.setSelection(true);
							}
							else {
								chkSelectDate.setSelection(false);
							}

						}
						{
							dateFrom = new DateTime(group1, SWT.DATE | SWT.DROP_DOWN | SWT.BORDER | SWT.LEFT);
							dateFrom.setBounds(8, 209, 92, 21);
							
							// A from-day of 0 means nothing is remembered, so a fixed default
							// start date is shown; otherwise the stored date is restored.
							if(staticDayFrom == 0) {						
								// set dates
								dateFrom.setDay(0);
								dateFrom.setMonth(0);
								dateFrom.setYear(0);
								dateFrom.setDay(9);
								dateFrom.setMonth(9);
								dateFrom.setYear(1955);
							}
							// else set remembered dates
							else {
								dateFrom.setDay(0);
								dateFrom.setMonth(0);
								dateFrom.setYear(0);
								dateFrom.setDay(staticDayFrom);
								dateFrom.setMonth(staticMonthFrom-1); // -1 because physical month count is from 0 to 11 (and staticmonth counts from 1 to 12).
								dateFrom.setYear(staticYearFrom);
							}
						}
						{
							lblBis = new Label(group1, SWT.NONE);
							lblBis.setText("bis");
							lblBis.setBounds(106, 212, 17, 18);
						}
						{
							// This picker keeps the control's initial date unless a remembered
							// range is restored further below.
							dateUntil = new DateTime(group1, SWT.DATE | SWT.DROP_DOWN | SWT.BORDER | SWT.LEFT);
							dateUntil.setBounds(130, 209, 92, 21);
						}
						
						btnInklSpiel77 = new Button(group1, SWT.CHECK);
						btnInklSpiel77.setBounds(8, 164, 93, 16);
						btnInklSpiel77.setText("inkl. Spiel &77");
						// Both extras check boxes take their state from the static flags, so the
						// previous choice reappears.
						btnInklSpiel77.setSelection(isSpiel77Selected);
						
						btnInklSuper6 = new Button(group1, SWT.CHECK);
						btnInklSuper6.setBounds(115, 164, 93, 16);
						btnInklSuper6.setText("inkl. Super &6");
						btnInklSuper6.setSelection(isSuper6Selected);

						
						// The until date depends on the from-day marker, not on its own fields, so
						// both dates are restored together or not at all.
						if(staticDayFrom != 0) 
						{
							// set remembered dates
							dateUntil.setDay(0);
							dateUntil.setMonth(0);
							dateUntil.setYear(0);
							dateUntil.setDay(staticDayUntil);
							dateUntil.setMonth(staticMonthUntil-1);
							dateUntil.setYear(staticYearUntil);
						}
					}
				}
				{
					composite3 = new Composite(composite2, SWT.NONE);
					GridLayout composite3Layout = new GridLayout();
					composite3Layout.marginHeight = 0;
					composite3Layout.marginWidth = 0;
					composite3Layout.marginRight = 10;
					composite3Layout.verticalSpacing = 10;
					composite3Layout.horizontalSpacing = 10;
					composite3Layout.numColumns = 4;
					GridData composite3LData = new GridData();
					composite3LData.heightHint = 50;
					composite3LData.horizontalAlignment = GridData.FILL;
					composite3.setLayoutData(composite3LData);
					composite3.setLayout(composite3Layout);
					composite3.setBackground(new Color(Display.getCurrent(), 229, 229, 229));
					{
						btOk = new Button(composite3, SWT.PUSH | SWT.CENTER);
						// The image is loaded as a classpath resource relative to DateChooser, not
						// from the working directory like the images above.
						btOk.setImage(SWTResourceManager.getImage(DateChooser.class, "/org/hsqldb/util/GreenCircle.gif"));
						GridData btOkLData = new GridData(SWT.RIGHT, SWT.FILL, true, false, 1, 1);
						btOkLData.verticalIndent = 15;
						// Ok spans three of the four columns and is aligned to their end, which
						// leaves the fourth column for Cancel directly to its right.
						btOkLData.horizontalSpan = 3;
						btOkLData.horizontalAlignment = GridData.END;
						btOk.setLayoutData(btOkLData);
						btOk.setText("Abfrage &starten");
					}
					{
						btCancel = new Button(composite3, SWT.PUSH | SWT.CENTER);
						btCancel.setImage(SWTResourceManager.getImage(DateChooser.class, "/org/hsqldb/util/RedCircle.gif"));
						GridData btCancelLData = new GridData(GridData.HORIZONTAL_ALIGN_END);
						btCancelLData.verticalIndent = 15;
						btCancel.setLayoutData(btCancelLData);
						btCancel.setText("&Abbrechen");
					}
				}
			}
			// pack() runs after all children exist, so the computed size includes every hint set
			// above.
			dialogShell.pack();
			
			
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers the dialog on the primary screen; for a 1920x1080 screen and a 500x400 shell
			// the location is (710, 340).
			dialogShell.setLocation((screenSize.width - dialogShell.getSize().x) / 2, (screenSize.height - dialogShell.getSize().y) / 2);
			
			dialogShell.open();
			// Making Ok the default button lets Enter trigger it from any control in the shell.
			dialogShell.setDefaultButton(btOk);
			dialogShell.layout();
			Display display = dialogShell.getDisplay();
			dialogShell.setText("Statistik-Abfrage");
			Image icon = new Image(display, "images/start.gif");
			dialogShell.setImage(icon);
			dialogShell.addListener(SWT.Dispose, e -> icon.dispose());

			// check for visibility
			controlVisibility();
						
			// call listeners to instrument the buttons
			addAllListeners();

			// This reset comes after addAllListeners, so every open starts with false before any
			// event can be processed.
			isOkPressed = false;
			
			// Blocks the caller until the shell is disposed by exit() or by closing the window.
			while (!dialogShell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	// getters and setters
	public Button getChkSelectDate() {
		return chkSelectDate;
	}

	/**
	 * Called once at the end of setup and again on each change of the check box; it needs both
	 * date pickers to exist already.
	 */
	private void controlVisibility() { 
		if(this.chkSelectDate.getSelection()) {
			// enable date fields
			dateFrom.setEnabled(true);
			dateUntil.setEnabled(true);
		}
		else {
			// disable date fields
			dateFrom.setEnabled(false);
			dateUntil.setEnabled(false);
		}
	}
		
	// instrument buttons and checkbox (action-handler)
	private void addAllListeners() {
		// A new listener object is created on every open, and it receives this dialog after all
		// widgets and getters return non-null values.
		StatistikDialogListener statistikDialogListener = new StatistikDialogListener();
		statistikDialogListener.addListener(this);
	}
	
	public void exit() {
		// Disposing the shell also disposes the label image and the window icon through their
		// dispose listeners.
		dialogShell.dispose();
	}



	public Button getBtOk() {
		return btOk;
	}



	/**
	 * Only the field is replaced; the shell shown by open keeps the button it created and set as
	 * default.
	 */
	public void setBtOk(Button btOk) {
		this.btOk = btOk;
	}



	public Button getBtCancel() {
		return btCancel;
	}



	public void setBtCancel(Button btCancel) {
		this.btCancel = btCancel;
	}



	public Button getRbSamstagsUndMittwochs() {
		return rbSamstagsUndMittwochs;
	}



	public Button getRbNurSamstags() {
		return rbNurSamstags;
	}



	public Button getRbNurMittwochs() {
		return rbNurMittwochs;
	}



	public DateTime getDateFrom() {
		return dateFrom;
	}



	public DateTime getDateUntil() {
		return dateUntil;
	}



	/**
	 * Stays false unless setIsOkPressed(true) is called while the dialog runs.
	 */
	public boolean getIsOkPressed() {
		return isOkPressed;
	}



	public void setIsOkPressed(boolean isOkPressed) {
		this.isOkPressed = isOkPressed;
	}



	public Button getBtnInklSuper6() {
		return btnInklSuper6;
	}



	public void setBtnInklSuper6(Button btnInklSuper6) {
		this.btnInklSuper6 = btnInklSuper6;
	}



	public Button getBtnInklSpiel77() {
		return btnInklSpiel77;
	}



	public void setBtnInklSpiel77(Button btnInklSpiel77) {
		this.btnInklSpiel77 = btnInklSpiel77;
	}



	
	
}
