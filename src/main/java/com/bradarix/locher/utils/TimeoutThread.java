package com.bradarix.locher.utils;

/**
 * Setzt nach der gegebenen Zeit isTimedOut und weckt das Display; ein Interrupt beendet ihn still.
 */
public class TimeoutThread extends Thread {

	public static volatile boolean isTimedOut = false;

	private final int timeoutMillis;

	public TimeoutThread(int timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
		// The flag is shared and static, so creating a new timer clears an earlier timeout.
		isTimedOut = false;
	}

	public void run() {
		try {
			Thread.sleep(timeoutMillis);
		} catch (InterruptedException e) {
			return;
		}
		isTimedOut = true;
		// Wakes the UI loop so it sees the flag without waiting for another event.
		WorkThread.wakeDisplay();
	}
}
