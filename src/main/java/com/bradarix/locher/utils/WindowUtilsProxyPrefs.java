package com.bradarix.locher.utils;

import org.eclipse.swt.widgets.Shell;

/**
 * Wie WindowUtils, aber ohne Tabulatorreihenfolge: die Felder des Proxy-Dialogs liegen in
 * verschachtelten Composites.
 */
public class WindowUtilsProxyPrefs {

	public static void setOptionsOnControls(Shell shell, ControlMetaItem[] items) {
		// Per-control options only. The shell keeps its default tab order.
		for (ControlMetaItem item : items) {
			WindowUtils.setOptionsOnControl(item);
		}
	}
}
