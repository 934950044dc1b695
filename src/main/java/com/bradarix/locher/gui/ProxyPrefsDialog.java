/*
 * Builds and runs a modal SWT dialog where the user chooses between no proxy and a manual proxy
 * setup with address, port, user and password. open() builds the widget tree, registers the text
 * fields with WindowUtilsProxyPrefs, packs and centres the shell, loads stored values through
 * ReadWriteProxyPrefsFromDb, syncs the fields with the radio buttons, passes the dialog to a new
 * ProxyPrefsListener and then runs the event loop until the shell is disposed. The public getters
 * expose the widgets to code outside the class, and exit() disposes the shell, which ends that
 * loop.
 */
package com.bradarix.locher.gui;

import com.bradarix.locher.control.ProxyPrefsListener;
import com.bradarix.locher.db.ReadWriteProxyPrefsFromDb;
import com.bradarix.locher.utils.ControlMetaItem;
import com.bradarix.locher.utils.StringEncrypter;
import com.bradarix.locher.utils.WindowUtilsProxyPrefs;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class ProxyPrefsDialog extends Dialog {

	private Shell dialogShell;
	/**
	 * Created with the dialog object, so each instance reads stored preferences through its own
	 * store object in fillInDataFromDb.
	 */
	private ReadWriteProxyPrefsFromDb readWriteProxyPrefs = new ReadWriteProxyPrefsFromDb();
	private Button rbNoProxy;
	private Button rbManualProxyPrefs;
	private Composite composite1;
	private Composite composite2;
	private Group group1;
	private Composite composite3;
	private Composite composite4;
	private Button btOk;
	private Button btCancel;
	private Label lblProxyAddress;
	private Text txtProxyAddress;
	private Label lblProxyPort;
	private Text txtProxyPort;
	private Label lblProxyUser;
	private Text txtProxyUser;
	private Label lblProxyPassword;
	private Text txtProxyPassword;

	public ProxyPrefsDialog(Shell parent, int style){
		super(parent, style);
	}

	public void open() {
		try {
			Shell parent = getParent();
			// APPLICATION_MODAL blocks input to the application's other windows while this shell
			// is open; the parent is the shell passed to the constructor.
			dialogShell = new Shell(parent, SWT.BORDER | SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			GridLayout thisLayout = new GridLayout();
			// Two columns: a white strip with the image on the left (composite1) and the form plus
			// button bar on the right (composite2).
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
				composite1LData.heightHint = 290;
				composite1LData.widthHint = 85;
				composite1.setLayoutData(composite1LData);
				composite1.setLayout(composite1Layout);
				composite1.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
				{
					Label img_Label = new Label(composite1, SWT.NONE);
					img_Label.setLayoutData(new GridData(72,72));
					// The image path is relative to the working directory; the label's dispose
					// listener frees it, since SWT images are not released by garbage collection.
					Image img = new Image(Display.getCurrent(),"images/utils.png");
					img_Label.setImage(img);
					img_Label.addListener(SWT.Dispose, e -> img.dispose());
					img_Label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
					// Setting margins after setLayout still takes effect because composite1 keeps
					// a reference to this same GridLayout object and reads it at layout time.
					composite1Layout.marginLeft = 10; 
					composite1Layout.marginTop = 10; 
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
					composite4LData.widthHint = 397;
					composite4LData.heightHint = 241;
					composite4.setLayoutData(composite4LData);
					composite4.setLayout(composite4Layout);
					{
						group1 = new Group(composite4, SWT.NONE);
						GridLayout group1Layout = new GridLayout();
						// Two columns: the radio buttons span both, and each label sits in the
						// first column with its text field in the second.
						group1Layout.numColumns = 2;
						group1.setLayout(group1Layout);
						GridData group1LData = new GridData();
						group1LData.widthHint = 380;
						group1LData.heightHint = 175;
						group1LData.horizontalAlignment = GridData.CENTER;
						group1LData.verticalIndent = 25;
						group1.setLayoutData(group1LData);
						group1.setText("Konfiguration Internetzugang über Proxy");
						{
							rbNoProxy = new Button(group1, SWT.RADIO | SWT.LEFT);
							GridData rbNoProxyLData = new GridData();
							rbNoProxyLData.horizontalSpan = 2;
							rbNoProxy.setLayoutData(rbNoProxyLData);
							rbNoProxy.setText("Kein Proxy");
							// SWT radio buttons in the same parent are mutually exclusive, and
							// selection events reach the newly selected button, so picking either
							// option calls controlVisibility.
							rbNoProxy.addSelectionListener(new SelectionAdapter(){
								public void widgetSelected(SelectionEvent event) {
									ProxyPrefsDialog.this.controlVisibility();				
								}
							});
						}
						{
							rbManualProxyPrefs = new Button(group1, SWT.RADIO | SWT.LEFT);
							GridData rbManualProxyPrefsLData = new GridData();
							rbManualProxyPrefsLData.horizontalSpan = 2;
							rbManualProxyPrefs.setLayoutData(rbManualProxyPrefsLData);
							rbManualProxyPrefs.setText("Manuelle Proxy-Konfiguration");
							rbManualProxyPrefs.addSelectionListener(new SelectionAdapter(){
								public void widgetSelected(SelectionEvent event) {
									ProxyPrefsDialog.this.controlVisibility();				
								}
							});
						}
						{
							lblProxyAddress = new Label(group1, SWT.NONE);
							GridData lblProxyAddressLData = new GridData();
							lblProxyAddressLData.horizontalIndent = 35;
							lblProxyAddressLData.verticalIndent = 10;
							lblProxyAddress.setLayoutData(lblProxyAddressLData);
							lblProxyAddress.setText("Proxy-Adresse");
						}
						{
							txtProxyAddress = new Text(group1, SWT.BORDER);
							GridData txtProxyAddressLData = new GridData();
							txtProxyAddressLData.widthHint = 220;
							txtProxyAddressLData.heightHint = 15;
							txtProxyAddressLData.verticalIndent = 10;
							txtProxyAddress.setLayoutData(txtProxyAddressLData);
						}
						{
							lblProxyPort = new Label(group1, SWT.NONE);
							GridData lblProxyPortLData = new GridData();
							lblProxyPortLData.horizontalIndent = 35;
							lblProxyPort.setLayoutData(lblProxyPortLData);
							lblProxyPort.setText("Proxy-Port");
						}
						{
							txtProxyPort = new Text(group1, SWT.BORDER);
							GridData txtProxyPortLData = new GridData();
							txtProxyPortLData.widthHint = 50;
							txtProxyPortLData.heightHint = 15;
							txtProxyPort.setLayoutData(txtProxyPortLData);
						}
						{
							lblProxyUser = new Label(group1, SWT.NONE);
							GridData lblProxyUserLData = new GridData();
							lblProxyUserLData.horizontalIndent = 35;
							lblProxyUser.setLayoutData(lblProxyUserLData);
							lblProxyUser.setText("Proxy-User");
						}
						{
							txtProxyUser = new Text(group1, SWT.BORDER);
							GridData txtProxyUserLData = new GridData();
							txtProxyUserLData.widthHint = 220;
							txtProxyUserLData.heightHint = 15;
							txtProxyUser.setLayoutData(txtProxyUserLData);
						}
						{
							lblProxyPassword = new Label(group1, SWT.NONE);
							GridData lblProxyPasswordLData = new GridData();
							lblProxyPasswordLData.horizontalIndent = 35;
							lblProxyPassword.setLayoutData(lblProxyPasswordLData);
							lblProxyPassword.setText("Proxy-Passwort");
						}
						{
							// SWT.PASSWORD masks the typed characters.
							txtProxyPassword = new Text(group1, SWT.BORDER|SWT.PASSWORD);
							GridData txtProxyPasswordLData = new GridData();
							txtProxyPasswordLData.widthHint = 220;
							txtProxyPasswordLData.heightHint = 15;
							txtProxyPassword.setLayoutData(txtProxyPasswordLData);
						}
					}
					{
						// composite3 is a child of composite2, not composite4, so composite2's
						// one-column layout stacks the button bar below the form.
						composite3 = new Composite(composite2, SWT.NONE);
						GridLayout composite3Layout = new GridLayout();
						composite3Layout.marginHeight = 0;
						composite3Layout.marginWidth = 0;
						composite3Layout.marginRight = 10;
						composite3Layout.verticalSpacing = 10;
						composite3Layout.horizontalSpacing = 10;
						// Four columns: the save button spans three and aligns to the end, and
						// Cancel takes the fourth, so both sit at the right edge.
						composite3Layout.numColumns = 4;
						GridData composite3LData = new GridData();
						composite3LData.heightHint = 50;
						composite3LData.horizontalAlignment = GridData.FILL;
						composite3.setLayoutData(composite3LData);
						composite3.setLayout(composite3Layout);
						composite3.setBackground(new Color(Display.getCurrent(), 229,229,229));
						{
							btOk = new Button(composite3, SWT.PUSH | SWT.CENTER);
							// The icon is looked up as an absolute classpath resource through
							// SWTResourceManager, with DateChooser as the anchor class.
							btOk.setImage(SWTResourceManager
									.getImage(DateChooser.class,
											"/org/hsqldb/util/GreenCircle.gif"));
							GridData btOkLData = new GridData(SWT.RIGHT, SWT.FILL, true, false, 1, 1);
							btOkLData.verticalIndent = 15;
							btOkLData.horizontalSpan = 3;
							btOkLData.horizontalAlignment = GridData.END;
							btOk.setLayoutData(btOkLData);
							btOk.setText("Einstellungen &speichern");
						}
						{
							btCancel = new Button(composite3, SWT.PUSH | SWT.CENTER);
							btCancel.setImage(SWTResourceManager
									.getImage(DateChooser.class,
											"/org/hsqldb/util/RedCircle.gif"));
							GridData btCancelLData = new GridData(GridData.HORIZONTAL_ALIGN_END);
							btCancelLData.verticalIndent = 15;
							btCancel.setLayoutData(btCancelLData);
							btCancel.setText("&Abbrechen");
						}
					}
				}
			}
			// Each text field is registered in its own call with its own ControlMetaItem; only the
			// port entry sets the last flag to true.
			WindowUtilsProxyPrefs.setOptionsOnControls(this.dialogShell, new ControlMetaItem[]{
					new ControlMetaItem(txtProxyAddress,150, true, false)});
			WindowUtilsProxyPrefs.setOptionsOnControls(this.dialogShell, new ControlMetaItem[]{
					new ControlMetaItem(txtProxyPort,5, true, true)});
			WindowUtilsProxyPrefs.setOptionsOnControls(this.dialogShell, new ControlMetaItem[]{
					new ControlMetaItem(txtProxyUser,100, true, false)});
			WindowUtilsProxyPrefs.setOptionsOnControls(this.dialogShell, new ControlMetaItem[]{
					new ControlMetaItem(txtProxyPassword,50, true, false)});
			// pack() must run before centring because the position is computed from the packed
			// size.
			dialogShell.pack();
			// The AWT toolkit supplies the screen size used for centring; e.g. a 1920 px wide
			// screen and a 500 px wide dialog give x = (1920 - 500) / 2 = 710.
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Dimension screenSize = toolkit.getScreenSize();

			dialogShell.setLocation((screenSize.width - dialogShell.getSize().x) / 2,
					(screenSize.height - dialogShell.getSize().y) / 2);
			dialogShell.open();
			// Makes Enter trigger the save button while the dialog has focus.
			this.dialogShell.setDefaultButton(btOk);
			dialogShell.layout();
			Display display = dialogShell.getDisplay();
			dialogShell.setText("Proxy-Einstellungen");
			Image icon = new Image(display, "images/start.gif");
			dialogShell.setImage(icon);
			dialogShell.addListener(SWT.Dispose, e -> icon.dispose());
			// The fields are filled before the listeners are attached, so loading the stored
			// values does not trigger listener logic; the fields follow the chosen radio button.
			fillInDataFromDb();
			// Runs after loading so the enabled state matches the stored radio choice.
			controlVisibility();
			addAllListeners();
			// This loop blocks open() until the shell is disposed, through exit() or closing the
			// window, so the caller resumes only after the dialog ends.
			while (!dialogShell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void controlVisibility() {
		// With no proxy selected, all four fields are disabled but keep their text, so switching
		// back to manual shows the earlier values again.
		if(rbNoProxy.getSelection()){
			txtProxyAddress.setEnabled(false);
			txtProxyPort.setEnabled(false);
			txtProxyUser.setEnabled(false);
			txtProxyPassword.setEnabled(false);
		}else{
			txtProxyAddress.setEnabled(true);
			// Selecting the address text and focusing it lets the user type over it at once; this
			// also happens on the initial call from open() when manual is stored.
			txtProxyAddress.selectAll();
			txtProxyAddress.setFocus();
			txtProxyPort.setEnabled(true);
			txtProxyUser.setEnabled(true);
			txtProxyPassword.setEnabled(true);
		}
	}

	private void fillInDataFromDb() {
		// The list is read by position: 0 address, 1 port, 2 user, 3 stored password, 4 a Boolean
		// for manual mode; a non-empty list with fewer than five entries, or other types, throws
		// and ends open() through its catch.
		ArrayList<Object> proxyPrefs = this.readWriteProxyPrefs.getProxyPrefs();
		if(proxyPrefs != null && proxyPrefs.size()>0){
			txtProxyAddress.setText((String) proxyPrefs.get(0));
			txtProxyPort.setText((String) proxyPrefs.get(1));
			txtProxyUser.setText((String) proxyPrefs.get(2));
			//decrypt password
			if(StringEncrypter.generateDecryptedString((String) proxyPrefs.get(3)).length()>0){
				// A fixed row of dots only signals that a password is stored.
				txtProxyPassword.setText("...............");//just symbolic single place wildcard...
			}else{
				txtProxyPassword.setText("");
			}
			// Unboxing the Boolean throws if that entry is null; true selects manual mode.
			if((Boolean) proxyPrefs.get(4)){
				rbNoProxy.setSelection(false);
				rbManualProxyPrefs.setSelection(true);
			}else{
				rbNoProxy.setSelection(true);
				rbManualProxyPrefs.setSelection(false);
			}
		}else{
			// With no stored preferences, or an empty list, the dialog defaults to no proxy.
			rbNoProxy.setSelection(true);
			rbManualProxyPrefs.setSelection(false);
		}
	}

	private void addAllListeners() {
		// A new listener object is created on each open() and handed this dialog.
		new ProxyPrefsListener().addListener(this);
	}

	public void exit() {
		// Disposing the shell ends the event loop in open() and triggers the dispose listener that
		// frees the window icon.
		dialogShell.dispose();
	}

	public Button getBtOk() {
		return btOk;
	}
	public void setBtOk(Button btOk) {
		this.btOk = btOk;
	}

	public Button getBtCancel() {
		return btCancel;
	}
	public void setBtCancel(Button btCancel) {
		this.btCancel = btCancel;
	}

	public Button getRbNoProxy() {
		return rbNoProxy;
	}
	public void setRbNoProxy(Button rbNoProxy) {
		this.rbNoProxy = rbNoProxy;
	}

	public Button getRbManualProxyPrefs() {
		return rbManualProxyPrefs;
	}
	public void setRbManualProxyPrefs(Button rbManualProxyPrefs) {
		this.rbManualProxyPrefs = rbManualProxyPrefs;
	}

	public Text getTxtProxyAddress() {
		return txtProxyAddress;
	}

	public Text getTxtProxyPort() {
		return txtProxyPort;
	}

	public Text getTxtProxyUser() {
		return txtProxyUser;
	}

	public Text getTxtProxyPassword() {
		return txtProxyPassword;
	}
}
