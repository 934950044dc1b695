/*
 * Shows a fixed-size application-modal dialog asking whether drawing A or drawing B should be
 * shown, and blocks inside open() with its own event loop until a button disposes the shell. Ok
 * stores "Ziehung A" or "Ziehung B" according to the selected radio button, Cancel stores null,
 * and open returns the stored value.
 */
package com.bradarix.locher.gui;

import java.awt.Dimension;
import java.awt.Toolkit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Dieses Dialogfenster hilft zu entscheiden, welche Ziehung aktzeptiert werden soll (A oder B).
 */
public class TwoDrawingsMessageDialog extends Dialog {

  /**
   * If the window is closed through its title bar instead of a button, this keeps its previous
   * content, which is null on a new instance.
   */
  String value;
  public static int ziehung = 0;
  
  public TwoDrawingsMessageDialog (Shell parent) {
    super (parent);
  }
  public TwoDrawingsMessageDialog (Shell parent, int style) {
    super (parent, style);
  }
  public String open () {
    Shell parent = getParent();
    final Shell shell = new Shell(parent, SWT.BORDER | SWT.DIALOG_TRIM | SWT.MIN | SWT.APPLICATION_MODAL);
    // No pack() follows, so the dialog keeps exactly this size.
    shell.setSize(350, 178); // gerade bei der Breite auf Bildschirm aufgeben!
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers on the primary screen; for 1920x1080 the location is (785, 451).
    shell.setLocation((screenSize.width - shell.getSize().x) / 2, (screenSize.height - shell.getSize().y) / 2);
    shell.setText("Ziehung auswählen");
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    shell.setLayout(gridLayout);
    Label label1 = new Label(shell, SWT.WRAP);  
    label1.setText("Zu dem gewählten Datum wurden zwei Ziehungen gefunden.\nBitte auswählen, welche Ziehung angezeigt werden soll!\n\n");
    // The text spans both grid columns, so the next controls start a new row.
    label1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
    
	Label label = new Label(shell, SWT.NONE);		
	
	label.setText("     Bitte Ziehung auswählen:");
	label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
    
	Button btnZiehungA = new Button(shell, SWT.RADIO);
	btnZiehungA.setSelection(true);
	btnZiehungA.setText("Ziehung &A");
	
	// An empty filler label occupies the first column, so Ziehung B sits under Ziehung A in the
	// second column.
	new Label(shell, SWT.NONE);
	
	Button btnZiehungB = new Button(shell, SWT.RADIO);
	btnZiehungB.setText("Ziehung &B");    
    
    Button buttonOK = new Button(shell, SWT.PUSH);
    buttonOK.setText("   Ok   ");
    GridData gd_buttonOK = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
    gd_buttonOK.verticalIndent = 20;
	buttonOK.setLayoutData(gd_buttonOK);
    shell.setDefaultButton(buttonOK);
    buttonOK.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event event) {
    	// Radio A starts selected, so Ok without a change returns "Ziehung A".
    	if(btnZiehungA.getSelection()) value = "Ziehung A";
    	else value = "Ziehung B";
        shell.dispose();
      }
    });
    Button buttonCancel = new Button(shell, SWT.PUSH);
    GridData gd_buttonCancel = new GridData();
    gd_buttonCancel.verticalIndent = 20;
    buttonCancel.setLayoutData(gd_buttonCancel);    
    buttonCancel.setText("Abbrechen");
    buttonCancel.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event event) {
        // A null result tells the caller that no drawing was chosen.
        value = null;
        shell.dispose();
      }
    });
    // ignore the escape key so the dialog can only be closed via the buttons
    shell.addListener(SWT.Traverse, new Listener() {
      public void handleEvent(Event event) {
        switch (event.detail) {
          case SWT.TRAVERSE_ESCAPE:
            // Cancelling the traversal keeps Escape from closing the shell, so value is set only
            // by Ok or Cancel.
            event.doit = false;
            break;
          }
        }
    });
    shell.open();
    Display display = parent.getDisplay();
    // Runs until Ok or Cancel disposes the shell, and only then is value returned.
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) display.sleep();
    }
    
    return value;
  }
}
