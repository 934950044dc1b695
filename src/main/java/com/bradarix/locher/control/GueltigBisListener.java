/*
 * Re-runs the validity check in DateTools whenever the valid-until control changes, and marks the
 * data as changed.
 */
package com.bradarix.locher.control;

import com.bradarix.locher.gui.LottoCheckerGui;
import com.bradarix.locher.utils.DateTools;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class GueltigBisListener {

	LottoCheckerGui gui;

	public GueltigBisListener() {

	}

	public void addListener(LottoCheckerGui gui) {
		// Stored first because checkGueltigkeit reads this field, not a parameter.
		this.gui = gui;
		gui.getGueltigBis().addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				checkGueltigkeit();

				LottoCheckerGui.IS_DATA_CHANGED = true;

			}

		});
	}

	private void checkGueltigkeit() {
		DateTools.checkGueltigkeit(gui);
	}

}
