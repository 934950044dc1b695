/*
 * Keeps the Spiel77 number, the Super6 number derived from it and both participation checkboxes
 * consistent, and records edits in the shared IS_DATA_CHANGED flag. A checkbox can stay checked
 * only while the Spiel77 text has at least seven characters.
 */
package com.bradarix.locher.control;

import com.bradarix.locher.gui.LottoCheckerGui;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class Spiel77Listener {
	
	public Spiel77Listener() {
		super();
	}
	
	public void addListener(final LottoCheckerGui gui) {
	  // A one-element array lets the anonymous listener count modify events. The first two counted
	  // events, values 0 and 1, neither reset fields nor mark a change.
	  final int[] loop = new int[1];
	  
		gui.getSpiel77().addModifyListener(
		    new ModifyListener() {
		      public void modifyText(ModifyEvent e) {
		        String text = gui.getSpiel77().getText();

		        // Any text of up to seven characters unchecks both boxes and clears Super6, so the
		        // user must check them again after an edit.
		        if ( (loop[0] > 1) && (text.length() <= 7) ) {
		          gui.getChSpiel77Ja().setSelection(false);
		          gui.getChSuper6Ja().setSelection(false);
		          gui.getSuper6().setText("");
		        }

		        if ( (loop[0] > 1) && (text.length() == 7) ) {
		          // Super6 takes the last six characters, e.g. "1234567" yields "234567".
		          gui.getSuper6().setText(gui.getSpiel77().getText().substring(1, 7));
		        }

		        if (loop[0] >= 2)
					LottoCheckerGui.IS_DATA_CHANGED = true;
		        loop[0]++;
		      }
		    });
		
		gui.getChSpiel77Ja().addSelectionListener(
		    new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent event) {

		        // Falls keine Spiel77-Losnummer erfasst wurde, dann darf
		        // die Checkbox nicht "checked" werden
		        if (gui.getSpiel77().getText().length() < 7) {
		          gui.getChSpiel77Ja().setSelection(false);
		        }
		        LottoCheckerGui.IS_DATA_CHANGED = true;
		      }
		    });
		
		gui.getChSuper6Ja().addSelectionListener(
		    new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent event) {

		        // Falls keine Spiel77-Losnummer erfasst wurde, dann darf
		        // die Checkbox nicht "checked" werden
		        if (gui.getSpiel77().getText().length() < 7) {
		          gui.getChSuper6Ja().setSelection(false);
		        }
		        LottoCheckerGui.IS_DATA_CHANGED = true;
		      }
		    });
	
	}
	
}
