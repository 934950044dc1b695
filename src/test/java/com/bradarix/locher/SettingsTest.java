/*
 * Covers the proxy dialog, checking what it stores in the database, what it shows on the next
 * start and which JVM system properties it sets, plus the info dialog. The proxy properties are
 * reset to empty strings at the end so later tests connect without a proxy.
 */
package com.bradarix.locher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bradarix.locher.db.ReadWriteProxyPrefsFromDb;
import com.bradarix.locher.utils.StringEncrypter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

@Order(5)
class SettingsTest extends GuiTestSupport {

	@Test
	void proxySettingsAreStoredShownAppliedAndCleared() throws Exception {
		try {
			withMainWindow(() -> {
				onShell("Proxy-Einstellungen", dialog -> {
					click(button(dialog, "Manuelle Proxy-Konfiguration"));
					List<Text> fields = texts(dialog, new ArrayList<>());
					fields.get(0).setText("proxy.test");
					fields.get(1).setText("8080");
					// A port with a letter is refused, so the field keeps 8080, which is what gets
					// stored.
					fields.get(1).setText("80a");
					fields.get(2).setText("erika");
					fields.get(3).setText("geheim");
					click(button(dialog, "Einstellungen &speichern"));
				});
				click(menuItem("Proxy-Einstellungen"));
			});
			List<Object> stored = new ReadWriteProxyPrefsFromDb().getProxyPrefs();
			// Stored order is host, port, user, encrypted password, enabled flag; index 3 is
			// compared after decryption.
			assertEquals(List.of("proxy.test", "8080", "erika", true), List.of(stored.get(0), stored.get(1), stored.get(2), stored.get(4)));
			assertEquals("geheim", StringEncrypter.generateDecryptedString((String) stored.get(3)));
			assertEquals("proxy.test", System.getProperty("proxyHost"));
			assertEquals("geheim", System.getProperty("http.proxyPassword"));

			// Clearing the property shows that the next window start reads the stored settings and
			// sets it again.
			System.clearProperty("proxyHost");
			withMainWindow(() -> {
				assertEquals("proxy.test", System.getProperty("proxyHost"));
				List<String> shown = new ArrayList<>();
				onShell("Proxy-Einstellungen", dialog -> {
					texts(dialog, new ArrayList<>()).forEach(field -> shown.add(field.getText()));
					click(button(dialog, "Kein Proxy"));
					click(button(dialog, "Einstellungen &speichern"));
				});
				click(menuItem("Proxy-Einstellungen"));
				// The password field shows dots instead of the password.
				assertEquals(List.of("proxy.test", "8080", "erika", "..............."), shown);
			});
			stored = new ReadWriteProxyPrefsFromDb().getProxyPrefs();
			assertEquals(false, stored.get(4));
			// Choosing no proxy turns the flag off and empties proxyHost but keeps the encrypted
			// password.
			assertEquals("geheim", StringEncrypter.generateDecryptedString((String) stored.get(3)));
			assertEquals("", System.getProperty("proxyHost"));
		} finally {
			System.setProperty("proxyHost", "");
			System.setProperty("proxyPort", "");
		}
	}

	@Test
	void infoIsShown() throws Exception {
		withMainWindow(() -> {
			int answered = NativeDialogs.answered;
			NativeDialogs.answer(SWT.OK);
			click(menuItem("Info"));
			assertEquals(answered + 1, NativeDialogs.answered);
		});
	}

	/**
	 * Collects Text widgets depth first in child order, so the field indices 0 to 3 follow the
	 * dialog's layout order.
	 */
	private static List<Text> texts(Composite composite, List<Text> found) {
		for (Control child : composite.getChildren()) {
			if (child instanceof Text) {
				found.add((Text) child);
			} else if (child instanceof Composite) {
				texts((Composite) child, found);
			}
		}
		return found;
	}
}
