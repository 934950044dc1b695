/*
 * Shows an error box saying there is no online connection and the action was cancelled.
 */
package com.bradarix.locher.utils;

import com.bradarix.locher.gui.LottoCheckerGui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class OnlineUpdateInterruptedErrorMessage {
	public static void showErrorMessageOnlineUpdateInterrupted(){
		// syncExec runs the dialog on the UI thread and blocks the caller until the user closes
		// it, so any thread may call this.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				MessageBox messageBox = new MessageBox(LottoCheckerGui.getDisplay().getActiveShell(), 
						SWT.ICON_ERROR | SWT.OK);
				messageBox.setText("Keine Online Verbindung");
				messageBox.setMessage("Offensichtlich besteht keine Onlineverbindung." +
						"\nDer Vorgang wurde abgebrochen." +
						"\n\nBitte eine Onlineverbindung herstellen und\n" + 
						"die gewählte Aktion wiederholen.");
				messageBox.open();			
			}
		});	
	}		
}
