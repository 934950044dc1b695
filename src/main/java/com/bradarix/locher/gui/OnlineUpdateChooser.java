/*
 * Lets the user choose between updating one year and updating all years, then hands that choice to
 * a ProgressBarThread together with the name of the update class. open builds the widgets through
 * createContents, centres the shell on the primary monitor and runs the event loop until the shell
 * is disposed; both buttons end that loop by disposing the shell. The two radio buttons only
 * switch the year combo on or off, and startUpdate reads that enabled state, not the radio
 * selection, to decide which kind of update to run.
 */
package com.bradarix.locher.gui;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Dialog zur Auswahl der Online-Update-Methode (einzelnes Jahr oder alle Jahre).
 */

public class OnlineUpdateChooser extends Dialog {
	protected Object result;

	protected Shell shell;
	private Display display;
	private Combo combo;


	public OnlineUpdateChooser (Shell parent, int style) {
		super(parent, style);
		// The display is taken from the parent once, and open later uses it for the monitor
		// bounds, the icon and the event loop.
		display = getParent().getDisplay();
	}


	public Object open () {
		createContents();
		shell.open();
		shell.layout();

		// Centring uses the primary monitor's bounds, including its x and y offset. For example, a
		// 1920x1080 monitor at 0,0 and a 240x180 shell give the position 840, 450.
		Monitor primary = display.getPrimaryMonitor();
		Rectangle bounds = primary.getBounds();
		Rectangle rect = shell.getBounds();

		int x = bounds.x + (bounds.width - rect.width) / 2;
		int y = bounds.y + (bounds.height - rect.height) / 2;

		shell.setLocation(x, y);
		// The icon is created for each open call and disposed after the loop, because an SWT image
		// is not freed when the shell that shows it is disposed.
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


	private void createContents () {
		shell = new Shell(getParent(), getStyle());
		shell.setSize(240, 180);
		shell.setText("Online-Update");
		shell.setLayout(new GridLayout(2, false));
		// Three empty labels fill cells of the two-column grid, so the group lands in the right
		// column of the second row.
		new Label(shell, SWT.NONE);
		new Label(shell, SWT.NONE);
		new Label(shell, SWT.NONE);

		Group grpOnlineupdatemethode = new Group(shell, SWT.NONE);
		grpOnlineupdatemethode.setLayout(new GridLayout(2, false));
		GridData gd_grpOnlineupdatemethode = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
		gd_grpOnlineupdatemethode.heightHint = 60;
		gd_grpOnlineupdatemethode.widthHint = 205;
		grpOnlineupdatemethode.setLayoutData(gd_grpOnlineupdatemethode);
		grpOnlineupdatemethode.setText("Online-Update-Methode");

		Button radioOneYearUpdate = new Button(grpOnlineupdatemethode, SWT.RADIO);
		// The one-year radio starts selected, which matches the combo starting enabled;
		// startUpdate depends on that enabled state.
		radioOneYearUpdate.setSelection(true);
		radioOneYearUpdate.setText("&Konkretes Jahr");

		combo = new Combo(grpOnlineupdatemethode, SWT.READ_ONLY);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		// The combo lists every year from the current one down to 1955, newest first, because the
		// loop stops once i reaches 1954. select(0) preselects the current year.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int i=year; i>1954; i--) {
			combo.add(String.valueOf(i));
		}
		combo.select(0);

		radioOneYearUpdate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				combo.setEnabled(true);
			}
		});

		Button radioFullUpdate = new Button(grpOnlineupdatemethode, SWT.RADIO);
		radioFullUpdate.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		radioFullUpdate.setText("Komplettupdate (&alle Jahre)");
		radioFullUpdate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				combo.setEnabled(false);
			}
		});

		// Two empty labels add an empty row below the full-update radio, which spans both columns
		// of the group's grid.
		new Label(grpOnlineupdatemethode, SWT.NONE);
		new Label(grpOnlineupdatemethode, SWT.NONE);
		// This filler takes the left cell of the shell's third row, so the button composite sits
		// in the right column under the group.
		new Label(shell, SWT.NONE);

		Composite composite = new Composite(shell, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
		composite.setLayout(new GridLayout(2, false));

		Button btnStartUpdate = new Button(composite, SWT.NONE);
		btnStartUpdate.setImage(SWTResourceManager.getImage(DateChooser.class, "/org/hsqldb/util/GreenCircle.gif"));
		btnStartUpdate.setText("&Update starten");
		btnStartUpdate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				startUpdate();
			}
		});

		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.setImage(SWTResourceManager.getImage(DateChooser.class, "/org/hsqldb/util/RedCircle.gif"));
		btnCancel.setText("&Abbrechen");
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				closeDialog();
			}
		});
	}


	/**
	 * Startet das Online-Update ueber StartActualUpdate in einem ProgressBarThread.
	 * Uebergeben wird das gewaehlte Jahr bzw. "9999" fuer das Komplettupdate
	 * (alle Jahre).
	 */
	private void startUpdate() {
		// An enabled combo yields its selected year; the index is always valid, because the combo
		// is read-only and preselected. A disabled combo yields "9999", which stands for all
		// years.
		String year = combo.isEnabled() ? combo.getItem(combo.getSelectionIndex()) : "9999";
		
		// The constructor is described as taking one String, the year, and the method as taking no
		// arguments.
		Class<?>[] parameterTypesConstructor = new Class<?>[1];
		Class<?>[] parameterTypesMethod = new Class<?>[0];
		
		parameterTypesConstructor[0] = String.class;
		
		Object[] argListeConstructor = new Object[1];
		Object[] argListeMethod = new Object[0];

		argListeConstructor[0] = year;
		
		// The shell is disposed before the thread is started so that the event loop in open can
		// end. The year must already be read here, because a disposed combo can no longer be
		// queried.
		shell.dispose();
		
		// For "9999" the title ends in " (alle Jahre)"; for the year 2010 it ends in " (Jahr
		// 2010)".
		new ProgressBarThread("com.bradarix.locher.db.actualupdate.StartActualUpdate", null,
				parameterTypesConstructor, argListeConstructor, parameterTypesMethod, argListeMethod, "Datenbank aktualisieren" + (("9999").equals(year) ? " (alle Jahre)" : " (Jahr "+year+")"), true);
	}


	/**
	 * Disposing without setting result ends the loop in open, and no update is started.
	 */
	private void closeDialog() {
		shell.dispose();
	}
}
