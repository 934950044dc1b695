/*
 * Applies per-control options to Text fields: a text limit, select-all on focus, and digit and
 * range filters. It also builds the shell's tab order from the flagged controls, in array order.
 */
package com.bradarix.locher.utils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Setzt die Optionen der ControlMetaItems auf die Controls und die Tabulatorreihenfolge der Shell.
 */
public class WindowUtils {

	public static void setOptionsOnControls(Shell shell, ControlMetaItem[] items) {
		List<Control> tabList = new ArrayList<Control>();
		for (ControlMetaItem item : items) {
			setOptionsOnControl(item);
			if (item.includeInTabOrder) {
				tabList.add(item.item);
			}
		}
		// With no flagged control, the shell keeps its default tab order.
		if (!tabList.isEmpty()) {
			shell.setTabList(tabList.toArray(new Control[0]));
		}
	}

	/**
	 * Package-private so that WindowUtilsProxyPrefs can reuse it without touching the tab order.
	 * Controls other than Text get no options.
	 */
	static void setOptionsOnControl(final ControlMetaItem item) {
		if (!(item.item instanceof Text)) {
			return;
		}
		final Text text = (Text) item.item;
		// A value of 0 or less leaves the field without a limit.
		if (item.maxTextLength > 0) {
			text.setTextLimit(item.maxTextLength);
		}
		if (item.selectAllOnFocus) {
			text.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					text.selectAll();
				}
			});
		}
		if (item.isDigitOnly || item.isNumberLimit) {
			text.addListener(SWT.Verify, e -> {
				if (item.isDigitOnly && !e.text.matches("\\d*")) {
					e.doit = false;
				}
				// Lottozahlen gehen bis 49; die 0 faengt UniqueCheck.isZeroWithin ab.
				String newText = text.getText().substring(0, e.start) + e.text + text.getText().substring(e.end);
				// e.start and e.end bound the replaced range, so newText is the field as it would
				// read after the edit. With "5" in the field, typing "0" gives "50", which is
				// above 49 and refused. Deleting down to "" passes.
				if (item.isNumberLimit && newText.matches("\\d+") && Integer.parseInt(newText) > 49) {
					e.doit = false;
				}
			});
		}
	}
}
