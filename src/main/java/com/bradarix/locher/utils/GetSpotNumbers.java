package com.bradarix.locher.utils;

import org.eclipse.swt.widgets.Table;

/**
 * Diese Klasse holt die Zahlen, welche vom Spieler ausgewählt worden sind 
 * und schreibt sie in ein String-Array 'numbers'.
 */
public class GetSpotNumbers {	
	/**
	 * 
	 * @param liste Die Liste, in welcher die Zahlen des Scheins vorliegen
	 * @return die numbers.
	 */
	public String[] getSpotNumbers(Table liste) {
		// Returns the second-column text of each row, e.g. "1 - 2 - 3 - 4 - 5 - 6", in table
		// order.
		String[] numbers = new String[liste.getItemCount()]; //Hier werden die Zahlen der Reihen gespeichert
		for(int i=0; i < numbers.length; i++){
			numbers[i] = liste.getItem(i).getText(1);
		}
		return numbers;
	}
}
