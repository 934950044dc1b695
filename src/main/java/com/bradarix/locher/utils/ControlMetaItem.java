package com.bradarix.locher.utils;

import org.eclipse.swt.widgets.Control;

/**
 * Diese Klasse speichert die Control Items, die Flags und Maximallänge des Item.
 */
public class ControlMetaItem{
	/**
	 * Control Objekt
	 */
	Control item = null;
	/**
	 * Maximale Anzahl Zeichen
	 */
	int maxTextLength = -1;
	/**
	 * Tabulatorreihenfolge gesetzt ja oder nein
	 */
	boolean includeInTabOrder = false;
	/**
	 * Text in der Textklasse selektieren ja oder nein
	 */
	boolean selectAllOnFocus = false;	
	/**
	 * Eine Ziffernbegrenzung
	 */
	boolean isDigitOnly = false;
	/**
	 * Eine Zahlenbegrenzung
	 */
	boolean isNumberLimit = false;

	/**
	 * This constructor always turns selectAllOnFocus on and leaves includeInTabOrder false.
	 */
	public ControlMetaItem(Control item, int maxTextLength, boolean isDigitOnly) {
		this.item = item;
		this.maxTextLength = maxTextLength;
		this.selectAllOnFocus = true;
		this.isDigitOnly = isDigitOnly;
		this.isNumberLimit = false;
	}

	/**
	 * includeInTabOrder stays at its default of false here.
	 */
	public ControlMetaItem(Control item, int maxTextLength, boolean selectAllOnFocus, boolean isDigitOnly) {
		this.item = item;
		this.maxTextLength = maxTextLength;
		this.selectAllOnFocus = selectAllOnFocus;
		this.isDigitOnly = isDigitOnly;
		this.isNumberLimit = false;
	}
	
	public ControlMetaItem(Control item, int maxTextLength, boolean includeInTabOrder, boolean selectAllOnFocus, boolean isDigitOnly) {
		this.item = item;
		this.maxTextLength = maxTextLength;
		this.includeInTabOrder = includeInTabOrder;
		this.selectAllOnFocus = selectAllOnFocus;
		this.isDigitOnly = isDigitOnly;
		this.isNumberLimit = false;
	}
	
	/**
	 * This is the only constructor that can set isNumberLimit; all the others force it to false.
	 */
	public ControlMetaItem(Control item, int maxTextLength, boolean includeInTabOrder, boolean selectAllOnFocus,
			boolean isDigitOnly, boolean isNumberLimit) {
		this.item = item;
		this.maxTextLength = maxTextLength;
		this.includeInTabOrder = includeInTabOrder;
		this.selectAllOnFocus = selectAllOnFocus;
		this.isDigitOnly = isDigitOnly;
		this.isNumberLimit = isNumberLimit;
	}
}
