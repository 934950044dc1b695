package com.bradarix.locher.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.eclipse.swt.graphics.RGB;

public class StringTools {

	/**
	 * Fuellt s mit dem Zeichen c bis zur Laenge len auf, links oder rechts; ein laengerer String
	 * bleibt unveraendert. Beispiel: ("3", 2, '0', true) ergibt "03".
	 */
	public static String paddString(String s, int len, char c, boolean left) {
		StringBuilder padding = new StringBuilder();
		// The padding counts against s.length(), so a null s throws NullPointerException.
		while (padding.length() + s.length() < len) {
			padding.append(c);
		}
		return left ? padding + s : s + padding;
	}

	public static String getFormattedBigDecimal(BigDecimal value, DecimalFormat format) {
		return format.format(value);
	}

	public static String getFormattedLong(Long value, DecimalFormat format) {
		return format.format(value);
	}

	/**
	 * Wandelt "r,g,b" (z.B. "145,145,145") in ein RGB-Objekt; null bleibt null.
	 */
	public static RGB getRgbFromString(String rgb) {
		if (rgb == null) {
			return null;
		}
		// Exactly three comma parts are expected. Fewer throw ArrayIndexOutOfBoundsException,
		// extra parts are ignored, and non-numbers throw NumberFormatException.
		String[] parts = rgb.split(",");
		return new RGB(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
	}
}
