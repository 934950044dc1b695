/*
 * Runs one reflective job off the UI thread. It signals completion through the static IS_DONE flag
 * plus a Display wake-up, so a UI loop sleeping in Display.sleep gets to check the flag.
 */
package com.bradarix.locher.utils;

import com.bradarix.locher.gui.LottoCheckerGui;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.swt.widgets.Display;

/**
 * Erzeugt className per Reflection und ruft methodName auf (bei null arbeitet der Konstruktor
 * allein). Am Ende, auch nach einer Exception, wird IS_DONE gesetzt und das Display geweckt.
 */
public class WorkThread extends Thread {

	/**
	 * Volatile because this thread writes it and the UI thread reads it. run sets it but never
	 * clears it.
	 */
	public static volatile boolean IS_DONE = false;

	private final String className;
	private final String methodName;
	private final Class<?>[] parameterTypesConstructor;
	private final Object[] argListeConstructor;
	private final Class<?>[] parameterTypesMethod;
	private final Object[] argListeMethod;

	public WorkThread(String className, String methodName, Class<?>[] parameterTypesConstructor, Object[] argListeConstructor,
			Class<?>[] parameterTypesMethod, Object[] argListeMethod) {
		this.className = className;
		this.methodName = methodName;
		this.parameterTypesConstructor = parameterTypesConstructor;
		this.argListeConstructor = argListeConstructor;
		this.parameterTypesMethod = parameterTypesMethod;
		this.argListeMethod = argListeMethod;
	}

	public void run() {
		try {
			Class<?> clazz = Class.forName(className);
			// getConstructor finds only a public constructor with exactly these parameter types,
			// and the argument array must match them in count and order.
			Object instance = clazz.getConstructor(parameterTypesConstructor).newInstance(argListeConstructor);
			if (methodName != null) {
				clazz.getMethod(methodName, parameterTypesMethod).invoke(instance, argListeMethod);
			}
		} catch (InvocationTargetException e) {
			// Reflection wraps the job's own exception, so the cause is printed rather than the
			// wrapper.
			e.getCause().printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Set in finally, so the waiting UI sees completion even when the class lookup or the
			// job fails.
			IS_DONE = true;
			wakeDisplay();
		}
	}

	static void wakeDisplay() {
		Display display = LottoCheckerGui.getDisplay();
		// Display.wake may be called from any thread; the disposed check skips it once the display
		// is gone. TimeoutThread uses this method too.
		if (!display.isDisposed()) {
			display.wake();
		}
	}
}
