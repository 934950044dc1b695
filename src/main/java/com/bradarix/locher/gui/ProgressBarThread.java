package com.bradarix.locher.gui;

import com.bradarix.locher.utils.TimeoutThread;
import com.bradarix.locher.utils.WorkThread;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows a progress shell while a WorkThread runs and blocks the caller, inside the constructor,
 * until the work finishes, the user cancels, the timeout fires or the shell is disposed. It must
 * be constructed on the SWT UI thread, because Display.getCurrent() supplies the display.
 */
public class ProgressBarThread {
	
	final Display display = Display.getCurrent();
	Shell shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.CLOSE);
	final Thread progBarThread;
	Class<?> clazz;
	private WorkThread workThread;
	private String shellTitle = "";
	private TimeoutThread timeOutThread;
	/**
	 * These are static one-element arrays, so every instance shares them. The constructor resets
	 * both to false, so two overlapping progress dialogs would overwrite each other's state.
	 */
	public static final boolean[] done = new boolean[1];
	public static final boolean[] isCancelled = new boolean[1];
	
	

	/**
	 * Ausgeführte Funktionen:
	 * 
	 * 1) Ausführen eines <b>WorkThread</b> Instanz, der sein Hintergrundwissen 
	 * 		von der übergebenen Methode <b>methodName</b> erhält.
	 * 2) Starte einen <b>TimeoutThread</b>, der nach einer vorbestimmten Zeit abbricht.
	 * 3) Während des Ausführens des WorkThread und des TimeoutThread wird eine 
	 * 		Fortschrittsbalkenanzeige (<b>ProgressBar</b>) generiert, 
	 * 		welche Feedback zum Nutzer abgibt, dass der Lottochecker 
	 * 		gerade arbeitet
	 * 
	 * @param className	Ziel-Klasse
	 * @param methodName Ziel-Methode des Workthreads
	 * @param parameterTypesConstructor Parametertyp-Liste des Ziel-Konstruktors
	 * @param argListeConstructor Argument-Liste des Ziel-Konstruktors
	 * @param parameterTypesMethod Parametertyp-Liste der Ziel-Methode
	 * @param argListeMethod	Argument-Liste der Ziel-Methode
	 * @param shellTitle der Titel des Fortschrittsbalkens
	 * @param isModal gibt an, ob die ProgressBar modal oder nict-modal sein soll,
	 * 						d. h. inwiefern ein Verlassen des aktuellen Dialoges erlaubt ist
	 */
	public ProgressBarThread(String className, String methodName, Class<?>[] parameterTypesConstructor, Object[] argListeConstructor, Class<?>[] parameterTypesMethod, Object[] argListeMethod, final String shellTitle, final boolean isModal){
		// The field must be set before createAndPositionProgressBar(), because that method picks
		// the label text and the bar style from shellTitle.
		this.shellTitle = shellTitle;
		// This titles the shell created by the field initializer, and that shell is then disposed
		// and replaced just below. createAndPositionProgressBar() titles the shell that is
		// actually used.
		setShellTitle(shellTitle);
		done[0]=false;
		isCancelled[0]=false;
		// The static done flag is cleared before the work thread starts, so a value left over from
		// an earlier run cannot end the wait loop at once.
		WorkThread.IS_DONE=false;
		shell.dispose();
		if(isModal){ 
			// This replaces the shell built by the field initializer.
			shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.CLOSE);
		}else{
			shell = new Shell(display, SWT.CLOSE);
		}
		// All widgets and listeners must exist on the final shell before the open is queued
		// through asyncExec.
		createAndPositionProgressBar();
		
		// This thread only posts the shell opening to the UI thread, because SWT widgets may be
		// touched only from the display thread.
		progBarThread = new Thread(){
			public synchronized void run() {
				display.asyncExec(new Runnable(){

					public void run() {
						isCancelled[0]=false;
						// A shell already disposed means the work has ended before it opened.
						if (!shell.isDisposed()){
							shell.open();
						}
					}
				});
			}
		};
		
		workThread = new WorkThread(className, methodName, parameterTypesConstructor, argListeConstructor, parameterTypesMethod, argListeMethod);
		runThreads();
	
		// The constructor pumps the SWT event loop here, so the UI stays responsive while the
		// caller stays blocked. Any one of the four conditions ends the wait.
		while (!shell.isDisposed() 
				&& !WorkThread.IS_DONE
				&& !isCancelled[0]
				&& !TimeoutThread.isTimedOut){
			
			// When no event is pending, the thread sleeps until the next event or a wake() call,
			// which avoids busy-waiting.
			if (!display.readAndDispatch()){
				display.sleep();
			}
		}
		if(TimeoutThread.isTimedOut){
			// The timeout message is parented to the main window, because the progress shell may
			// be about to be disposed.
			MessageBox messageBox = new MessageBox(LottoCheckerGui.getShell(),SWT.ICON_ERROR | SWT.OK);
			messageBox.setText("Zeitüberschreitung");
			messageBox.setMessage("Der gestartete Vorgang wurde nicht korrekt durchgeführt!"
					+"\n\nDies kann mehrere Gründe haben:"
					+"\n\n\tEs besteht keine Onlineverbindung"
					+"\n\tDie benötigte Webseite ist nicht erreichbar bzw. geblockt"
					+"\n\tEin Datenbankfehler trat auf...");
			messageBox.open();
		}
		//close the beastly thing...
		if(workThread.isAlive()){interrupt(workThread);}
		if(timeOutThread.isAlive()){interrupt(timeOutThread);}
		if(!shell.isDisposed()){shell.dispose();}
		
	}

	private synchronized void createAndPositionProgressBar() {
		//Generiere Fortschrittsbalken
		final Label label = new Label(shell, SWT.WRAP);
		final Button cancel = new Button(shell, SWT.PUSH);
		ProgressBar bar;
		
		// The statistics run gets a determinate bar and a disabled cancel button. Every other
		// title gets an indeterminate bar that can be cancelled.
		if("Statistik erzeugen".equalsIgnoreCase(shellTitle)){
			label.setText("\""+shellTitle+"\" wurde gestartet.\n\n"
					+ "In Abhängigkeit der auszuwertenden Datenmenge "
					+ "kann dies einige Zeit in Anspruch nehmen.");
			bar =new ProgressBar(shell, SWT.SMOOTH);
			cancel.setEnabled(false);
		}else{
			label.setText("\""+shellTitle+"\" wurde gestartet.\n\n"
					+ "Dies kann - u. a. auch abhängig von der Internet"
					+ "verbindung - mehrere Minuten in Anspruch nehmen.");
			bar = new ProgressBar(shell, SWT.SMOOTH | SWT.INDETERMINATE);
		}
		label.setBounds(5,5,380,70);
		bar.setBounds(5,80,380,20);
		
		cancel.setText("A&bbrechen");
		cancel.setBounds(295,105,90,25);
		
		shell.setText(this.shellTitle);
		// A new Image is created each time the dialog is built, with a path relative to the
		// working directory, and disposed with the shell.
		final Image icon = new Image(display, "images/start.gif");
		shell.setImage(icon);
		shell.addListener(SWT.Dispose, e -> icon.dispose());
		shell.setSize(400,175);

		//set location of shell / progress bar
		final Monitor primary = display.getPrimaryMonitor();
		final Rectangle bounds = primary.getBounds();
		final Rectangle rect = shell.getBounds();
		// This centres the shell on the primary monitor. Example: a monitor at x=0 with width 1920
		// and the 400-pixel shell gives x = (1920 - 400) / 2 = 760.
		final int x = bounds.x + (bounds.width - rect.width) / 2;
		final int y = bounds.y + (bounds.height - rect.height) / 2;
		shell.setLocation(x,y);
		
		cancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				showCancelMessage();
			}
		});
		
		shell.addShellListener(new ShellAdapter() {
			public void shellClosed(ShellEvent e) {
				// Setting doit to false vetoes the close from the window button, so closing always
				// goes through the cancel confirmation.
				e.doit=false;
				showCancelMessage();
			}
		});
	}
	
	/**
	 * Cancelling happens only after a Yes answer. It sets the shared flag that ends the wait loop
	 * and interrupts the worker.
	 */
	private synchronized void showCancelMessage(){
		if (!shell.isDisposed()){
			MessageBox box = new MessageBox(shell,SWT.YES | SWT.NO | SWT.ICON_QUESTION);
			box.setText(this.shellTitle+" abbrechen");
			box.setMessage(this.shellTitle + " wurde bereits gestartet.\n"
							+ "Soll dieser Vorgang tatsächlich abgebrochen werden?");
			if (box.open() == SWT.YES) {
				isCancelled[0]=true;
				workThread.interrupt();
			}
		}
	}

	private void setShellTitle(final String title) {
		shell.setText(title);
	}

	private void runThreads() {
		// The timeout is 300000 ms, which is 5 minutes. It starts first, so the timer is already
		// running when the work begins.
		timeOutThread = new TimeoutThread(300000);
		timeOutThread.start();
		progBarThread.start();
		workThread.start();
	}

	@SuppressWarnings("deprecation")
	private synchronized void interrupt(final Thread thread) {
		if(thread != null){
			try {
				super.finalize();
			} catch (Throwable e) {}
			thread.interrupt();
		}
	}
}
