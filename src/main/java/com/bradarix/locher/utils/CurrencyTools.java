/*
 * Holds fixed BigDecimal factors for converting amounts between euro and DM.
 */
package com.bradarix.locher.utils;

import java.math.BigDecimal;

public class CurrencyTools {
	public static final BigDecimal FACTOR_EURO_DM = new BigDecimal("1.95583");
	public static final BigDecimal FACTOR_DM_EURO = new BigDecimal("0.51129");
}
