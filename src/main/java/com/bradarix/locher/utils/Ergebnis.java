package com.bradarix.locher.utils;

import org.eclipse.swt.widgets.Table;

public class Ergebnis {	
	public String[] getErgebnis(Table liste, String[] aktuelleZahlen, String spiel77AsString, String chosenDate) {	
		// The extra last slot holds the Superzahl flag "1" or "0". It is only written in the
		// post-2013 branch and is overwritten on every row.
		String[] ergebnis = new String[liste.getItemCount()+1];
		String[] numbersToCheck = new String[6];
		
		// Only a seven-digit Spiel77 text holds the Superzahl as its seventh character; any other
		// length gives "99", which will not match a real Superzahl.
		String superZahlIfExists = spiel77AsString.length() == 7 ? spiel77AsString.substring(6) : "99";
		
		int zahlenCounter = 0;
		int zusatzZahlCounter = 0;
		/*
		 * Jede Reihe des Scheins wird geprüft
		 */
		for(int i= 0; i < liste.getItemCount(); i++){
			// Each row text must split into at least six parts on " - ", or the inner loop throws.
			numbersToCheck = liste.getItem(i).getText(1).split(" - ");	
			zahlenCounter = 0; // Zahlencounter wieder auf Null setzen
			zusatzZahlCounter = 0; // Zusatzzahlcounter wieder auf Null setzen
			
			for(int numberCounter = 0; numberCounter < 6; numberCounter++){
		        // This loop compares against aktuelleZahlen[6] on every pass, so the loop variable
		        // has no effect. A row counts at most one Zusatzzahl hit per number.
		        for(int aktzahlen = 0; aktzahlen < aktuelleZahlen.length; aktzahlen++){
		        	/*
		    		 * Zusatzzahl überprüfen
		    		 */
		        	if(numbersToCheck[numberCounter].equals(aktuelleZahlen[6])){
		        		zusatzZahlCounter++;
		        		break;
		        	}
		        }
		        // Only the first six drawn numbers count as regular hits.
		        for(int aktzahlen = 0; aktzahlen < 6; aktzahlen++){
		            /*
		             * Zahlen auf Richtigkeit überprüfen
		             */
		            if(numbersToCheck[numberCounter].equals(aktuelleZahlen[aktzahlen])){
		            	zahlenCounter++;
		            	break;
		            }
		        }
			}
			/*
			 * Je nach gewähltem Datum im Archiv wird entsprechend der
			 * Gewinnstruktur das Ergebnis gebildet.
			 */
	        if(chosenDate.trim().length() < 1 || 
	        		DateTools.isDateAfter("2013-05-03", chosenDate,"yyyy-MM-dd")){
	        	/*
	        	 *  Ohne gewähltes Datum oder nach dem 3. Mai 2013 zählt die Superzahl:	        
	        	 */
	        	if(superZahlIfExists.equals(aktuelleZahlen[7])){
	            	String result = new StringBuilder(String.valueOf(zahlenCounter)).
		        			append(" + SZ").toString();
	            	ergebnis[i] = result;	
	            	ergebnis[ergebnis.length-1] = "1"; // Superzahl getroffen
	            }else{
	            	ergebnis[i] = String.valueOf(zahlenCounter);
	            	ergebnis[ergebnis.length-1] = "0";
	            }		        
			}else{
				/*
				 * Bis einschließlich 31.12.1999 zählt die Zusatzzahl bei vier richtigen Zahlen nicht.
				 * 
				 * Bis einschließlich 06.12.1991 zählt die Zusatzzahl bei drei richtigen Zahlen nicht.
				 */
				if(zahlenCounter == 4 && !DateTools.isDateAfter("1999-12-31", chosenDate, "yyyy-MM-dd")){
					zusatzZahlCounter = 0;
				}else if(zahlenCounter == 3 && !DateTools.isDateAfter("1991-12-06", chosenDate, "yyyy-MM-dd")){
					zusatzZahlCounter = 0;
				}
	        	String result = new StringBuilder(String.valueOf(zahlenCounter)).
	        						append((zusatzZahlCounter == 1 ? " + ZZ" : "")).toString();
	        	ergebnis[i] = result;
			}			
		}
		return ergebnis;
	}
}
