package com.bradarix.locher.utils;

public class UniqueCheck {

	/**
	 * true, wenn value genau einmal in allNumbers steht (value ist selbst eines davon).
	 */
	public boolean isUnique(Integer value, Integer[] allNumbers) {
		int count = 0;
		for (Integer number : allNumbers) {
			// equals compares values, while == on Integer objects compares identity. Null entries
			// never match.
			if (value.equals(number)) {
				count++;
			}
		}
		return count == 1;
	}

	public boolean isZeroWithin(Integer[] allNumbers) {
		for (Integer number : allNumbers) {
			if (number != null && number.intValue() == 0) {
				return true;
			}
		}
		return false;
	}
}
