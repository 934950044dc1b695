package com.bradarix.locher.utils;

public class CheckSpiel77Super6 {

	public CheckSpiel77Super6() {
		super();
	}

	/**
	 * Returns a two-element array: index 0 holds the Spiel77 matches, index 1 the Super6 matches,
	 * each counted from the rightmost digit.
	 */
	public int[] checkSpiel77Super6(String spiel77, String super6, String spiel77Aktuell,
			String super6Aktuell) {		
		int[] ergebnis = new int[2];	

		ergebnis[0] = getSpiel77CorrectNumbers(spiel77, spiel77Aktuell);		
		ergebnis[1] = getSuper6CorrectNumbers(super6, super6Aktuell);

		return ergebnis;
	}

	/**
	 * Berechnet die gültigen Ziffern des Spiel77. Die Ziffern werden von rechts nach links durchlaufen,
	 * bis es zur ersten Ziffer kommt, die ungleich den aktuellen Ziffern ist. 
	 * 
	 * Sollte einer der Parameter null sein, wird 0 zurückgegeben.
	 * 
	 * @param spiel77 Spieldaten
	 * @param spiel77Aktuell Aktuelle Zahlen
	 * @return gefundene richtige Zahlen
	 */
	public int getSpiel77CorrectNumbers(String spiel77, String spiel77Aktuell) {
		// Spiel77
		int correctNumbers = 0;
		// Strings shorter than seven characters also yield 0, not only null ones.
		if(spiel77 != null && spiel77Aktuell != null && spiel77.length() >= 7 && 
				spiel77Aktuell.length() >= 7){			
			// Only the first seven characters are compared, from index 6 down to 0. The count
			// stops at the first mismatch, so "1234567" against "0000567" gives 3, not 3 plus any
			// earlier matches.
			for(int i=6; i >= 0; i--){
				if(spiel77.charAt(i) == spiel77Aktuell.charAt(i)){
					correctNumbers++;
				}else{
					break;
				}
			}
		}
		return correctNumbers;
	}

	/**
	 * Berechnet die gültigen Ziffern des Super6. Die Ziffern werden von rechts nach links durchlaufen,
	 * bis es zur ersten Ziffer kommt, die ungleich den aktuellen Ziffern ist. 
	 * 
	 * Sollte einer der Parameter null sein, wird 0 zurückgegeben.
	 * 
	 * @param super6 Spieldaten
	 * @param super6Aktuell Aktuelle Zahlen
	 * @return gefundene richtige Zahlen
	 */
	public int getSuper6CorrectNumbers(String super6, String super6Aktuell) {
		// Super6
		int correctNumbers = 0;
		if(super6 != null && super6Aktuell != null && super6.length() >= 6 && 
				super6Aktuell.length() >= 6){

			// The same right-to-left rule applies over six digits, e.g. "123456" against "993456"
			// gives 4.
			for(int i=5; i >= 0; i--){
				if(super6.charAt(i) == super6Aktuell.charAt(i)){
					correctNumbers++;
				}else{
					break;
				}		
			}
		}		
		return correctNumbers;
	}
}
