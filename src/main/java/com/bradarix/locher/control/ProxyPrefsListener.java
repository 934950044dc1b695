/*
 * Handles the proxy dialog's buttons. OK saves the address, port, user and password through
 * ReadWriteProxyPrefsFromDb, passing whether manual proxy mode is on. It then sets the JVM
 * properties proxyHost, proxyPort, http.proxyUser and http.proxyPassword for manual mode or blanks
 * them otherwise. Both buttons close the dialog.
 */
package com.bradarix.locher.control;

import com.bradarix.locher.db.ReadWriteProxyPrefsFromDb;
import com.bradarix.locher.gui.ProxyPrefsDialog;
import com.bradarix.locher.utils.StringEncrypter;

import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class ProxyPrefsListener {

	/**
	 * One reader and writer per listener, used both to look up the stored password and to save the
	 * new settings.
	 */
	private final ReadWriteProxyPrefsFromDb readWriteProxyPrefs = new ReadWriteProxyPrefsFromDb();

	public ProxyPrefsListener() {

	}

	public void addListener(final ProxyPrefsDialog gui) {

		gui.getBtOk().addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {

				String[] proxyPrefs = new String[4];

				// The dialog shows a stored password as dots; unchanged dots keep the stored one.
				String password = gui.getTxtProxyPassword().getText();
				List<Object> storedPrefs = readWriteProxyPrefs.getProxyPrefs();
				if ("...............".equals(password) && storedPrefs != null && storedPrefs.size() > 0) {
					// Index 3 of the stored settings holds the password encrypted, so it is
					// decrypted before being saved again as if typed.
					password = StringEncrypter.generateDecryptedString((String) storedPrefs.get(3));
				}

				if (proxyPrefs != null
						&& gui.getRbManualProxyPrefs().getSelection()) {

					proxyPrefs[0] = gui.getTxtProxyAddress().getText();
					proxyPrefs[1] = gui.getTxtProxyPort().getText();
					proxyPrefs[2] = gui.getTxtProxyUser().getText();
					proxyPrefs[3] = password;

					readWriteProxyPrefs.writeProxyPrefs(proxyPrefs,
							true);

					System.setProperty("proxyHost", proxyPrefs[0]);
					System.setProperty("proxyPort", proxyPrefs[1]);
					System.setProperty("http.proxyUser", proxyPrefs[2]);
					
					// After writing, the password property is taken from the freshly stored,
					// decrypted entry; the typed value is used only if nothing is stored there.
					if (readWriteProxyPrefs.getProxyPrefs() != null
							&& readWriteProxyPrefs.getProxyPrefs().get(
									3) != null) {

						System.setProperty(
								"http.proxyPassword",
								StringEncrypter
										.generateDecryptedString((String) readWriteProxyPrefs
												.getProxyPrefs()
												.get(3)));

					} else {
						System.setProperty("http.proxyPassword",
								proxyPrefs[3]);
					}

				} else {

					proxyPrefs[0] = gui.getTxtProxyAddress().getText();
					proxyPrefs[1] = gui.getTxtProxyPort().getText();
					proxyPrefs[2] = gui.getTxtProxyUser().getText();
					proxyPrefs[3] = password;

					// The fields are still saved with the manual flag false, so the values remain
					// stored even though the proxy is switched off.
					readWriteProxyPrefs.writeProxyPrefs(proxyPrefs,
							false);

					// The properties are set to empty strings rather than removed.
					System.setProperty("proxyHost", "");
					System.setProperty("proxyPort", "");
					System.setProperty("http.proxyUser", "");
					System.setProperty("http.proxyPassword", "");
				}

				gui.exit();

			}

		});

		gui.getBtCancel().addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {

				gui.exit();

			}

		});

	}

}
