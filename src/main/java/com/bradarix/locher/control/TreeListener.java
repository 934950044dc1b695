/*
 * Wires mouse and keyboard handling onto a statistics tree so that choosing a drawing row checks
 * the open lottery ticket against that drawing and writes the results into the main window.
 * addListener registers a double-click handler, an Enter-key handler and a hover hint for child
 * rows. The double-click and Enter handlers store the chosen row in the shared item field before
 * calling handleEvents, which reads it. handleEvents compares the shell's file name with the open
 * ticket, loads archive data, runs the online check and colours each ticket row by its result.
 */
package com.bradarix.locher.control;

import com.bradarix.locher.db.SelectFromArchive;
import com.bradarix.locher.exceptions.OnlineCheckInterruptedException;
import com.bradarix.locher.gui.LottoCheckerGui;
import com.bradarix.locher.gui.LottoOnlineCheckHtmlBuilder;
import com.bradarix.locher.gui.StatisticsTree;
import com.bradarix.locher.gui.TwoDrawingsMessageDialog;
import com.bradarix.locher.utils.DateTools;
import com.bradarix.locher.utils.GetSpotNumbers;

import java.sql.SQLException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;

public class TreeListener {
	/**
	 * Row last chosen by double-click or Enter; handleEvents reads it, and it is null when a
	 * double-click lands outside any row.
	 */
	private TreeItem item;

	public void addListener(final StatisticsTree gui, final LottoCheckerGui loGui) {

		// ist der event-type = doubleClick
		gui.getTree().addListener(SWT.MouseDoubleClick, new Listener() {
			// getItem returns null for points outside rows; handleEvents still runs its file-name
			// check, but the archive check is skipped because item is null.
			public void handleEvent(Event event) {

				// x und y-Werte in Point-Objekt führen
				Point p = new Point(event.x, event.y);

				// entsprechendes treeItem ermitteln
				item = gui.getTree().getItem(p);

				// handeln
				handleEvents(gui, loGui);
			};
		});

		// ist der event-type = keyPressed
		gui.getTree().addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent e) {

				// wurde 'Enter' gedrückt (und eine Zeile ausgewählt)?
				if (e.keyCode == SWT.CR && gui.getTree().getSelectionCount() > 0) {

					// speichert sich den aktuell selektierten item im TreeItem-Attribut 'item'
					item = gui.getTree().getSelection()[0];

					// wenn MessageBox für Analyse, dann öffnen
					if (item.getText().equals("")) {
						// Rows whose first column is empty open the analysis, while other rows
						// only toggle their expansion.
						handleEvents(gui, loGui);
					}
					// wenn item aufgeklappt, dann zuklappen
					else if (item.getExpanded()) {
						item.setExpanded(false);
						// wenn nicht aufgeklappt, dann aufklappen
					} else {
						item.setExpanded(true);
					}
				}
			}
		});

		/*
		 * Create a listener that responds to SWT.MouseDown and SWT.MouseExit events by disposing the hint shell.
		 */
		final Listener labelListener = new Listener() {
			public void handleEvent(Event event) {
				// Every hint label shares this listener, and label.getShell() is the hint shell,
				// so disposing it removes the whole hint.
				Label label = (Label) event.widget;
				Shell shell = label.getShell();
				switch (event.type) {
				case SWT.MouseExit:
					shell.dispose();
					break;
				case SWT.MouseDown:
					// A synthetic Selection event carrying the parent row lets other Selection
					// listeners react as if the user had clicked that parent.
					Event e = new Event();
					// The hint of a child row holds its parent row, which the click selects.
					if (label.getData("_TABLEITEM") instanceof TreeItem) {
						e.item = (TreeItem) label.getData("_TABLEITEM");
						gui.getTree().setSelection(new TreeItem[] { (TreeItem) e.item });
						gui.getTree().notifyListeners(SWT.Selection, e);
						shell.dispose();
						// Focus goes back to the tree because the hint shell was created with
						// NO_FOCUS and is now gone.
						gui.getTree().setFocus();
					}
					break;
				}
			}
		};

		/*
		 * Create a listener that responds to events on the tree. MouseHover - show a hint. Dispose, KeyDown, MouseMove - dispose the hint.
		 */
		Listener treeListener = new Listener() {
			// tip and label live in the anonymous listener so they persist between events, and at
			// most one hint exists at a time.
			Shell	tip		= null;
			Label	label	= null;

			public void handleEvent(Event event) {

				switch (event.type) {
				case SWT.MouseHover: {
					TreeItem item = gui.getTree().getItem(new Point(event.x, event.y));

					if (item != null) {

						// The old hint is disposed before a new one is built, so repeated hovers
						// never stack shells.
						if (tip != null && !tip.isDisposed()) {
							tip.dispose();
						}

						tip = new Shell(Display.getCurrent(), SWT.ON_TOP | SWT.NO_FOCUS | SWT.TOOL);
						tip.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
						FillLayout layout = new FillLayout();
						layout.marginWidth = 2;
						tip.setLayout(layout);
						label = new Label(tip, SWT.NONE);
						label.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
						label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
						// Top-level rows also get a hint shell, but it stays hidden and is
						// disposed on the next hover or mouse move.
						TreeItem parent = item.getParentItem();

						// wenn treeItem ein Kind ist, dann Label einblenden
						if (parent != null) {
							label.setData("_TABLEITEM", item.getParentItem());
							label.setText(item.getParentItem().getText());
							label.addListener(SWT.MouseExit, labelListener);
							label.addListener(SWT.MouseDown, labelListener);

							// The hint is sized to its text and placed over the child row's first
							// cell, converted from tree to display coordinates because the hint is
							// a separate shell.
							Point size = tip.computeSize(SWT.DEFAULT, SWT.DEFAULT);
							Rectangle rect = item.getBounds(0);
							Point pt = gui.getTree().toDisplay(rect.x, rect.y);
							tip.setBounds(pt.x, pt.y, size.x, size.y);
							tip.setVisible(true);

							// ansonsten nicht einblenden
						} else {
							tip.setVisible(false);
						}
					}
					break;
				}
				case SWT.Dispose:
				case SWT.KeyDown:
				case SWT.MouseMove: {
					// With no hint shown, these events change nothing.
					if (tip == null)
						break;
					tip.dispose();
					tip = null;
					label = null;
					break;
				}
				}
			}
		};
		// Registering for Dispose lets the hint shell be removed together with the tree.
		gui.getTree().addListener(SWT.Dispose, treeListener);
		gui.getTree().addListener(SWT.KeyDown, treeListener);
		gui.getTree().addListener(SWT.MouseMove, treeListener);
		gui.getTree().addListener(SWT.MouseHover, treeListener);
	}

	/**
	 * Runs the whole check for the row in item, and only when the statistics belong to the ticket
	 * currently open in the main window.
	 */
	private void handleEvents(StatisticsTree gui, final LottoCheckerGui loGui) {
		String itemContent = "";
		// The file name is the text after the last "Datei: " marker, so "x Datei: tipp.txt" yields
		// "tipp.txt"; without the marker it becomes empty.
		String fileName = (String) Display.getCurrent().getActiveShell().getData();
		String actualFileName = LottoCheckerGui.FILENAME;

		if ((fileName.lastIndexOf("Datei: ") != -1)) {
			fileName = fileName.substring(fileName.lastIndexOf("Datei: ") + 7, fileName.length());
		} else {
			fileName = "";
		}

		// Drops the directory using the platform separator; with no separator lastIndexOf gives -1
		// and the whole name is kept.
		actualFileName = actualFileName.substring(actualFileName.lastIndexOf(System.getProperty("file.separator")) + 1, actualFileName.length());

		// A case-insensitive mismatch shows an information box and ends here without touching the
		// ticket.
		if (!fileName.equalsIgnoreCase(actualFileName)) {
			MessageBox message = new MessageBox(Display.getCurrent().getActiveShell(), SWT.ICON_INFORMATION | SWT.OK);

			String statisticMessage = "Die Anzeige von Statistik-Ergebnissen\n" + "ist nur für den aktuell angezeigten Schein\n" + "möglich.";

			// The open ticket's name is appended only when it is non-empty.
			if (actualFileName.length() > 0) {
				statisticMessage = statisticMessage + "\n\n" + "Der momentan geöffnete Schein ist:\n" + "\"" + actualFileName + "\"";
			}

			message.setText("Statistik");
			message.setMessage(statisticMessage);
			message.open();
		} else {

			// Zusatz ab " (" hinter dem Datum abschneiden
			if (item != null) {
				// Column 4 holds the date, possibly followed by a drawing suffix, so "dd.MM.yyyy
				// (B)" is cut back to the ten-character date.
				int index = item.getText(4).lastIndexOf(" (");

				if (index != -1) {
					itemContent = item.getText(4).substring(0, index);
				} else {
					itemContent = item.getText(4);
				}
			}

			GetSpotNumbers getSpotNumbers = new GetSpotNumbers();

			SelectFromArchive selectFromArchive = null;
			try {
				// If the archive cannot be opened, the error is printed and the method returns
				// with no change to the window.
				selectFromArchive = new SelectFromArchive();
			} catch (SQLException e1) {
				e1.printStackTrace();
				return;
			}

			// wenn ein Datum selektiert, dann Online-Prüfung vornehmen
			if (item != null && itemContent != null && itemContent.length() == 10) {
				// Only ten-character text, a full dd.MM.yyyy date, starts the online check.
				try {
					LottoOnlineCheckHtmlBuilder lottoscheinHtml = new LottoOnlineCheckHtmlBuilder();
					// Clears old Spiel 77 and Super 6 results, because they are rewritten below
					// only when at least one ending matches.
					loGui.getSpiel77ErgebnisLabel().setText("");
					loGui.getSuper6ErgebnisLabel().setText("");
					// ist mehr als ein Datensatz pro Tag vorhanden, die Ausspielung (A/B) bestimmen

					if (selectFromArchive.getCount(DateTools.formatDateStringDbFormatLength10(itemContent)) > 1) {

						// TwoDrawingsMessageDialog.ziehung is shared static state: 0 means no
						// letter, 1 drawing A and 2 drawing B. It is first taken from the row text
						// and then overridden by the archive.
						String drawing = "";
						TwoDrawingsMessageDialog.ziehung = 0;

						if (item.getText(4).contains("A)")) {
							drawing = "A";
							TwoDrawingsMessageDialog.ziehung = 1;
						} else if (item.getText(4).contains("B)")) {
							drawing = "B";
							TwoDrawingsMessageDialog.ziehung = 2;
						}

						// Column 1 is split on "/", and the sixth part is cut to its first two
						// characters and trimmed.
						String[] dataFromTree = item.getText(1).split("/");
						String[] dataFromArchiv = selectFromArchive.getDataFromArchive(DateTools.formatDateStringDbFormatLength10(itemContent), drawing);

						for (int i = 0; i < dataFromTree.length; i++) {
							if (i == 5) {
								dataFromTree[i] = dataFromTree[i].substring(0, 2).trim();
							}
						}

						// Index 11 of the archive row holds the drawing letter, and an empty
						// letter resets the choice to 0.
						if (dataFromArchiv[11].length() == 0) {
							TwoDrawingsMessageDialog.ziehung = 0;
						} else if (dataFromArchiv[11].equalsIgnoreCase("A")) {
							TwoDrawingsMessageDialog.ziehung = 1;
						} else if (dataFromArchiv[11].equalsIgnoreCase("B")) {
							TwoDrawingsMessageDialog.ziehung = 2;
						}
					}

					try {
						// If the check is interrupted, the exception is printed and the results
						// are still read below.
						lottoscheinHtml.checkLottoOnline(
								Display.getCurrent(),
								loGui.getListe().getItemCount(),
								getSpotNumbers.getSpotNumbers(loGui.getListe()),
								true,
								loGui.getChUebersichtAnzeigen().getSelection(),
								loGui.getMenuItemKnappDaneben().getSelection(),
								loGui.getSpiel77().getText(),
								DateTools.formatDateStringDbFormatLength10(itemContent),
								loGui.getChSpiel77Ja().getSelection(),
								loGui.getChSuper6Ja().getSelection(),
								loGui.getListe());
					} catch (OnlineCheckInterruptedException e) {
						e.printStackTrace();
					}
					// returniert das Array mit einer allgemeinen Information über die Zahlen
					String[] ergebnis = lottoscheinHtml.getErgebnis(loGui.getListe(), loGui.getSpiel77().getText(), DateTools.formatDateStringDbFormatLength10(itemContent));
					// wenn Spiel 77 bzw. Super 6 ausgewählt, dann ermittle die richtigen Zahlen auch für Super 6 und Spiel 77
					if ((loGui.getChSpiel77Ja().getSelection() || loGui.getChSuper6Ja().getSelection())) {
						// Spiel 77 und Super 6 ermitteln
						int[] richtige = lottoscheinHtml.getSpiel77Super6(loGui.getSpiel77().getText(), loGui.getSuper6().getText());

						// richtige[0] counts Spiel 77 endings and richtige[1] Super 6 endings. A
						// count of zero leaves the cleared label empty, and more than 4 turns the
						// label red instead of dark green.
						if (loGui.getChSpiel77Ja().getSelection()) {
							if (richtige[0] == 1) {
								loGui.getSpiel77ErgebnisLabel().setText(richtige[0] + " richtige Endzahl");
							} else if (richtige[0] > 1) {
								loGui.getSpiel77ErgebnisLabel().setText(richtige[0] + " richtige Endzahlen");
							}

							if (richtige[0] > 4) {
								loGui.getSpiel77ErgebnisLabel().setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
							} else {
								loGui.getSpiel77ErgebnisLabel().setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GREEN));
							}
						}

						if (loGui.getChSuper6Ja().getSelection()) {
							if (richtige[1] == 1) {
								loGui.getSuper6ErgebnisLabel().setText(richtige[1] + " richtige Endzahl");
							} else if (richtige[1] > 1) {
								loGui.getSuper6ErgebnisLabel().setText(richtige[1] + " richtige Endzahlen");
							}

							if (richtige[1] > 4) {
								loGui.getSuper6ErgebnisLabel().setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
							} else {
								loGui.getSuper6ErgebnisLabel().setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GREEN));
							}
						}
					}

					// Each ticket row is reset to white and gets its result text in column 2.
					// Yellow means more than 4 hits and green means 3 or 4. Two hits are green
					// only when the date is empty or after the cutoff in the code and the last
					// result entry is "1".
					for (int i = 0; i < loGui.getListe().getItemCount(); i++) {
						loGui.getListe().getItem(i).setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
						loGui.getListe().getItem(i).setText(2, ergebnis[i]);

						// Only the first character is parsed, so "5 ..." counts as 5 hits.
						if (Integer.parseInt(ergebnis[i].substring(0, 1)) > 4) {
							loGui.getListe().getItem(i).setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW));
						} else if (Integer.parseInt(ergebnis[i].substring(0, 1)) > 2) {
							loGui.getListe().getItem(i).setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_GREEN));
							// bei 2 Richtigen und gesetztem Hinweis im letzten Ergebnis-Eintrag ebenfalls grün färben
						} else if (((itemContent.trim().length() < 1 || DateTools.isDateAfter("2013-05-03", itemContent, "dd.MM.yyyy")) && Integer.parseInt(ergebnis[i].substring(0, 1)) == 2 && ergebnis[(ergebnis.length - 1)].equals("1"))) {
							loGui.getListe().getItem(i).setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_GREEN));
						}
					}

					String ergebnisLabel1Text;
					String ergebnisString = "";
					loGui.getErgebnisLabel1().setVisible(true);
					loGui.getErgebnisLabel2().setVisible(true);

					// The summary is shown only when the check produced numbers and a date text;
					// the date is the part after the last "dem ".
					if (lottoscheinHtml.getAktuelleZahlen()[0] != null && lottoscheinHtml.getDatum().length() > 0) {
						ergebnisLabel1Text = "Zuletzt geprüfte Ausspielung: " + DateTools.getWeekday(selectFromArchive.getWochenTag(DateTools.formatDateStringDbFormatLength10(itemContent))) + ", der " + lottoscheinHtml.getDatum().substring(lottoscheinHtml.getDatum().lastIndexOf("dem ") + 4, lottoscheinHtml.getDatum().length());
						loGui.getErgebnisLabel1().setText(ergebnisLabel1Text);
						// The drawing choice is reset to 1 once a summary has been built.
						TwoDrawingsMessageDialog.ziehung = 1;
						// Joins the six main numbers with " - ", so only indices 0 to 5 go into
						// this part.
						for (int i = 0; i < 6; i++) {
							if (i < 5) {
								ergebnisString = ergebnisString + lottoscheinHtml.getAktuelleZahlen()[i] + " - ";
							} else {
								ergebnisString = ergebnisString + lottoscheinHtml.getAktuelleZahlen()[i];
							}
						}

						// Zusatzzahl nur für Ausspielungen bis zum 03.05.2013 im Label anzeigen
						if (!DateTools.isDateAfter("2013-05-03", lottoscheinHtml.getDatum().substring(lottoscheinHtml.getDatum().lastIndexOf("dem ") + 4, lottoscheinHtml.getDatum().length()), "dd.MM.yyyy")) {
							// Index 6 is shown only for drawings not after the cutoff, while index
							// 7, the Superzahl, is always shown.
							ergebnisString = ergebnisString + " - ZZ: " + lottoscheinHtml.getAktuelleZahlen()[6];
						}

						ergebnisString = ergebnisString + " SZ: " + lottoscheinHtml.getAktuelleZahlen()[7];
						ergebnisString = ergebnisString + " - Spiel 77: " + lottoscheinHtml.getSpiel77();
						ergebnisString = ergebnisString + " Super 6: " + lottoscheinHtml.getSuper6();
						loGui.getErgebnisLabel2().setText(ergebnisString);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (OnlineCheckInterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
