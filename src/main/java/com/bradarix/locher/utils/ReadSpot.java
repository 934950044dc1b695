package com.bradarix.locher.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class ReadSpot {	
	InputStreamReader inputStreamReader;
	BufferedReader bufferedReader;

	/**
	 * 
	 * @param schein Die zu checkende Spotdatei, welche eingelesen werden soll
	 * @param shell Elternfenster
	 * @param liste Liste, in welche die Zahlen aus dem Spot geschrieben werden sollen
	 * @return String[] gibt die Zahlen des Spots zurück
	 */
	public String[] readSchein(File schein, Shell shell, Table liste) {
		// A file has sixteen slots: lines 0-12 are rows or the Spiel77 number, 13 and 14 are
		// checkbox flags, and 15 is the date. A longer file returns null through
		// ArrayIndexOutOfBoundsException.
		String[] data = new String[16];		
		try {
			inputStreamReader = new InputStreamReader(new FileInputStream(schein));
			bufferedReader = new BufferedReader(inputStreamReader);
			int counter = 0;
			String line = "";
			// The reader is closed on every way out of this block.
			try (BufferedReader reader = bufferedReader) {
				while ((line = reader.readLine()) != null) {
					data[counter] = line;					
					counter++;
				}
				return data;
			} catch (IOException e) {
				return null;
			}
		} catch (FileNotFoundException e) {
			return null;
		}catch(ArrayIndexOutOfBoundsException e){
			return null;
		}
	}

	/**
	 * Trägt die Zahlen eines eingelesenen Spotscheins in die Tabelle 'liste' ein 
	 * und setzt Spiel77, Super6, die Checkboxen und das Datum in der Oberfläche
	 * der GUI.
	 * 
	 * @param liste Tabelle, welche gefüllt wird
	 * @param spiel77 Spiel77-Textfeld der Oberfläche, welches mit neuen Werten gefüllt wird
	 * @param super6 Super6-Textfeld der Oberfläche, welches mit neuen Werten gefüllt wird
	 * @param checkSpiel77 Checkbox, um diese checken oder nicht
	 * @param checkSuper6 Checkbox, um diese checken oder nicht
	 * @param datum Datumsfeld, das auf das in der Datei gespeicherte Datum gesetzt wird.
	 * @param data Parameter, welcher die gesamten Daten aus der eingelesenen Datei enthält, welche wiederum dazu benutzt wird, 
	 * die Oberfläche neu zu justieren.
	 * @param shell Elternfenster der potentiellen Fehlermeldung
	 */
	public void fillTable(Table liste, Text spiel77, Text super6, Button checkSpiel77, Button checkSuper6,
			DateTime datum, String[] data, Shell shell) {
		try{			
			liste.removeAll();
			spiel77.setText("");
			super6.setText("");
			for (int i = 0; i < data.length; i++) {
				// Slots written as the literal text "null" are skipped, as are missing lines.
				if (!"null".equals(data[i])) {
					
					// Lines longer than seven characters become table rows, with " / " turned into
					// " - ". A line of exactly seven characters is the Spiel77 number.
					if (data[i] != null && (data[i].length() > 7) && (i < 13)) {
						TableItem tableItem = new TableItem(liste, SWT.NONE);				
						tableItem.setText(new String[] {"Reihe " + (liste.getItemCount()), 
								data[i].replaceAll(" / ", " - "),"ungeprüft" });					
					} else if( data[i] != null && (data[i].length() == 7 && ( i < 13))){
						spiel77.setText(data[i]);
						// Super6 is taken as the last six Spiel77 digits, e.g. "1234567" gives
						// "234567".
						super6.setText(data[i].substring(1, 7));
					} 
					
					if (data[i] != null && (i == 13)) {						
						if ("1".equals(data[i])) {
							checkSpiel77.setSelection(true);
						} else {
							checkSpiel77.setSelection(false);
						}
					} else if (data[i] != null && (i == 14)) {
						if ("1".equals(data[i])) {
							checkSuper6.setSelection(true);
						} else {						
							checkSuper6.setSelection(false);
						}
					} else if (data[i] != null && (i == 15) && (data[i].length() > 5)) {
						// The fields are reset before setting the date, presumably to avoid
						// invalid day/month combinations while the fields are set one by one.
						datum.setDay(0);
						datum.setMonth(0);
						datum.setYear(0);
						String[] date = data[i].split("\\.");
						datum.setDay(Integer.parseInt(date[0]));
						// The stored month value is applied directly to DateTime.setMonth.
						datum.setMonth(Integer.parseInt(date[1]));
						datum.setYear(Integer.parseInt(date[2]));						
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			liste.removeAll();
			showErrorMessage(shell);
		}
	}
	
	private void showErrorMessage(Shell shell){
		MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		messageBox.setText("Fehlerhafte Datei");
		messageBox.setMessage("Die gewählte Datei konnte\nnicht eingelesen werden!");
		messageBox.open();
	}
}
