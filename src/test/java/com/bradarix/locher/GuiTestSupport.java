/*
 * Provides the test harness. withMainWindow queues the steps on the shared Display and then builds
 * the main window; its event loop runs the steps and ends once they dispose its shell. The helpers
 * import update files, find menu items, shells and buttons, emulate clicks and wait while
 * dispatching events, all on the UI thread.
 */
package com.bradarix.locher;

import com.bradarix.locher.db.DbUpdateFromOwnFile;
import com.bradarix.locher.gui.LottoCheckerGui;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Opens the main window as the program does and drives it from inside its event loop.
 */
abstract class GuiTestSupport {

	/**
	 * One Display for every test, taken from the program, so the tests and the window share its
	 * thread.
	 */
	static final Display display = LottoCheckerGui.getDisplay();
	static LottoCheckerGui gui;

	/** Two drawings of 2015 in the update file format, and the quotas of the first. */
	static final String SATURDAY = "3,12,19,27,33,45,-1,7,'1234567','234567','','2015-06-06',7,'2015-06-07'";
	static final String WEDNESDAY = "1,2,3,4,5,6,-1,0,'7654321','654321','','2015-06-03',4,'2015-06-04'";
	static final String SATURDAY_QUOTEN = "10000000.00,500000.00,10000.00,3000.00,200.00,40.00,20.00,10.00,5.00,"
			+ "1,2,3,4,5,17,7,8,9,'',2,'2015-06-06',7,'2015-06-07'";

	interface Steps {
		void run() throws Exception;
	}

	/** Runs the steps in the open main window and disposes it afterwards. */
	static void withMainWindow(Steps steps) throws Exception {
		// Static program state is reset, so a file name or changed flag left by an earlier test
		// does not carry over.
		LottoCheckerGui.FILENAME = "";
		LottoCheckerGui.IS_DATA_CHANGED = false;
		// A lambda cannot assign a local, so this one-element array carries a failure out of the
		// UI callback.
		Throwable[] failure = new Throwable[1];
		display.asyncExec(() -> {
			try {
				steps.run();
			} catch (Throwable t) {
				failure[0] = t;
			} finally {
				// Disposing the shell, even after a failure, ends the window's loop so that the
				// constructor below returns.
				if (!LottoCheckerGui.getShell().isDisposed()) {
					LottoCheckerGui.getShell().dispose();
				}
			}
		});
		// gui is captured the first time the window calls this getter, which gives the steps the
		// instance while its constructor is still running.
		new LottoCheckerGui() {
			public Button getReiheUebernehmen() {
				gui = this;
				return super.getReiheUebernehmen();
			}
		};
		// The caught Throwable is rethrown with its own type, so JUnit reports the step's own
		// failure.
		if (failure[0] instanceof Exception) {
			throw (Exception) failure[0];
		} else if (failure[0] != null) {
			throw (Error) failure[0];
		}
	}

	/**
	 * Writes the text to temporary files and imports them for the year: the archive first, then
	 * the quotas.
	 */
	static void importFiles(String year, String archiv, String quoten) throws Exception {
		File archivFile = File.createTempFile("archiv", ".txt");
		File quotenFile = File.createTempFile("quoten", ".txt");
		Files.writeString(archivFile.toPath(), archiv);
		Files.writeString(quotenFile.toPath(), quoten);
		DbUpdateFromOwnFile update = new DbUpdateFromOwnFile();
		update.readAndInsertUpdateFileArchiv(archivFile, year);
		update.readAndInsertUpdateFileQuoten(quotenFile, year);
	}

	static void click(Widget widget) {
		// Radio exclusivity is done by hand: every radio sibling is deselected except the clicked
		// one.
		if (widget instanceof Button && (widget.getStyle() & SWT.RADIO) != 0) {
			for (Control sibling : ((Button) widget).getParent().getChildren()) {
				if (sibling instanceof Button && (sibling.getStyle() & SWT.RADIO) != 0) {
					((Button) sibling).setSelection(sibling == widget);
				}
			}
		} else if (widget instanceof Button && (widget.getStyle() & SWT.CHECK) != 0) {
			((Button) widget).setSelection(!((Button) widget).getSelection());
		} else if (widget instanceof MenuItem && (widget.getStyle() & SWT.CHECK) != 0) {
			((MenuItem) widget).setSelection(!((MenuItem) widget).getSelection());
		}
		// Programmatic selection fires no event, so Selection is sent explicitly, as a real click
		// would.
		widget.notifyListeners(SWT.Selection, new Event());
	}

	static void enterRow(int... numbers) {
		gui.getZahl1().setText(String.valueOf(numbers[0]));
		gui.getZahl2().setText(String.valueOf(numbers[1]));
		gui.getZahl3().setText(String.valueOf(numbers[2]));
		gui.getZahl4().setText(String.valueOf(numbers[3]));
		gui.getZahl5().setText(String.valueOf(numbers[4]));
		gui.getZahl6().setText(String.valueOf(numbers[5]));
		// The six numbers fill the entry fields and are then taken over as one ticket row.
		click(gui.getReiheUebernehmen());
	}

	/** The menu item of the main window's menu bar with this text. */
	static MenuItem menuItem(String text) {
		for (MenuItem header : LottoCheckerGui.getShell().getMenuBar().getItems()) {
			// Searches two levels: the items of each top menu and the items of their submenus.
			for (MenuItem item : header.getMenu().getItems()) {
				if (text.equals(item.getText())) {
					return item;
				}
				if (item.getMenu() != null) {
					for (MenuItem subItem : item.getMenu().getItems()) {
						if (text.equals(subItem.getText())) {
							return subItem;
						}
					}
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** Runs action on the next shell whose title starts with title, once it is open. */
	static void onShell(String title, Consumer<Shell> action) {
		// Retries every 300 ms until the shell is visible. Timers also fire inside modal loops, so
		// this can answer a dialog that blocks the click which opened it.
		display.timerExec(300, () -> {
			Shell shell = shell(title);
			if (shell == null) {
				onShell(title, action);
			} else {
				action.accept(shell);
			}
		});
	}

	static Shell shell(String title) {
		// Matches by prefix, so "Statistik " also finds a longer title; disposed and hidden shells
		// are skipped.
		return Arrays.stream(display.getShells()).filter(s -> !s.isDisposed() && s.isVisible() && s.getText().startsWith(title))
				.findFirst().orElse(null);
	}

	/** The first button below composite with this text. */
	static Button button(Composite composite, String text) {
		for (Control child : composite.getChildren()) {
			if (child instanceof Button && text.equals(((Button) child).getText())) {
				return (Button) child;
			}
			// Depth-first, so a button nested in composites is found as well.
			if (child instanceof Composite) {
				Button found = button((Composite) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Gives the main window the focus, as the user's click on it does. */
	static void activateMainWindow() throws InterruptedException {
		LottoCheckerGui.getShell().forceActive();
		waitFor(() -> display.getActiveShell() == LottoCheckerGui.getShell());
	}

	/** Dispatches events until the condition holds, for 30 seconds at most. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// readAndDispatch returns false when no event was waiting; the 20 ms sleep then avoids
			// a busy loop.
			if (!display.readAndDispatch()) {
				Thread.sleep(20);
			}
		}
	}
}
