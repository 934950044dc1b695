/*
 * Fills the six number fields with a random, sorted draw of six distinct values from 1 to 49
 * whenever the generate button is clicked. The instance array holds the draw; each click zeroes
 * it, fills it slot by slot through a uniqueness test, then sorts it and writes it out.
 */
package com.bradarix.locher.control;

import com.bradarix.locher.gui.LottoCheckerGui;

import java.util.Arrays;
import java.util.Random;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class GenerierenListener {

	int[] intArray = new int[6];

	public GenerierenListener() {

	}

	public void addListener(final LottoCheckerGui gui) {
		gui.getReiheGenerieren().addSelectionListener(
				new SelectionAdapter() {
					
					@Override
					public void widgetSelected(final SelectionEvent e) {

						generateNumbers(gui);

					}

				});
	}

	private void generateNumbers(LottoCheckerGui gui) {

		Random randomNumber;
		randomNumber = new Random();
		int random = 0;

		clearNumbers(gui);
		// Zeroing is needed because uniqueness is tested against the whole array; leftover numbers
		// from the previous click would otherwise be rejected.
		Arrays.fill(intArray, 0);

		for (int i = 1; i < 7; i++) {
			// nextInt(50) yields 0 to 49; a 0 or a repeat decrements i so the same slot is drawn
			// again, e.g. 17 then 17 retries slot two.
			random = randomNumber.nextInt(50);
			if (random == 0 || !isRandomNumberUnique(random)) {
				i--;
			} else {
				intArray[i - 1] = random;
			}
		}

		putIntoTextFields(gui);

	}

	private void clearNumbers(LottoCheckerGui gui) {
		gui.getZahl1().selectAll();
		gui.getZahl1().setText("");
		gui.getZahl2().selectAll();
		gui.getZahl2().setText("");
		gui.getZahl3().selectAll();
		gui.getZahl3().setText("");
		gui.getZahl4().selectAll();
		gui.getZahl4().setText("");
		gui.getZahl5().selectAll();
		gui.getZahl5().setText("");
		gui.getZahl6().selectAll();
		gui.getZahl6().setText("");
	}

	private boolean isRandomNumberUnique(int numberToCheck) {

		boolean isOk = true;

		// Unfilled slots still hold 0, which never matches because 0 is rejected before this test.
		for (int i = 0; i < intArray.length; i++) {
			if (numberToCheck > 49 || numberToCheck == intArray[i]) {
				isOk = false;
				return isOk;
			}
		}

		return isOk;
	}

	private void putIntoTextFields(LottoCheckerGui gui) {

		// Sorting ascending makes the fields read low to high, e.g. 3, 8, 21, 30, 44, 49.
		Arrays.sort(intArray);
		gui.getZahl1().setText(String.valueOf(intArray[0]));
		gui.getZahl2().setText(String.valueOf(intArray[1]));
		gui.getZahl3().setText(String.valueOf(intArray[2]));
		gui.getZahl4().setText(String.valueOf(intArray[3]));
		gui.getZahl5().setText(String.valueOf(intArray[4]));
		gui.getZahl6().setText(String.valueOf(intArray[5]));

	}

}
