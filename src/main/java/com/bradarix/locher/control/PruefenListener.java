/*
 * Handles a click on the check button by comparing the ticket rows in the table with a drawing and
 * showing the results. In online mode the user confirms first, then the check runs through
 * ProgressBarThread, which is given the class name, the method name and the argument arrays. In
 * database-query mode a DateChooser picks a drawing date and checkLottoOnline is called directly
 * on the local LottoOnlineCheckHtmlBuilder. Afterwards the results are read from that local
 * builder: per-row results go into column 2 and set the row colours, and the Spiel 77 and Super 6
 * labels are filled. Finally the two result labels get the drawing date and numbers, unless the
 * date chooser was cancelled.
 */
package com.bradarix.locher.control;

import com.bradarix.locher.db.SelectFromArchive;
import com.bradarix.locher.exceptions.OnlineCheckInterruptedException;
import com.bradarix.locher.gui.DateChooser;
import com.bradarix.locher.gui.LottoCheckerGui;
import com.bradarix.locher.gui.LottoOnlineCheckHtmlBuilder;
import com.bradarix.locher.gui.ProgressBarThread;
import com.bradarix.locher.gui.TwoDrawingsMessageDialog;
import com.bradarix.locher.utils.DateTools;
import com.bradarix.locher.utils.GetSpotNumbers;

import java.sql.SQLException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;

public class PruefenListener {
	
	/**
	 * Turns the table rows into the String[] of row numbers that checkLottoOnline takes, for both
	 * the reflective call and the direct call.
	 */
	private GetSpotNumbers getSpotNumbers = new GetSpotNumbers();
	
	public void addListener(final LottoCheckerGui gui) {
		
		gui.getPruefen().addSelectionListener(new SelectionAdapter()	{
			
			// Lives as long as the listener, so if neither branch at 236/240 sets it, the label
			// shows the weekday from an earlier click.
			private String weekday = "";
			// A listener field: it is reset to "" on each checked click and set to null once the
			// rows are coloured.
			private String chosenDate;
			
			@Override
			public void widgetSelected(SelectionEvent event)	{
			    
				// An empty table means there is nothing to check, and the result labels are left
				// as they are.
				if (gui.getListe().getItemCount() == 0)	{
					return;
				}
    		    
    		    // Without the builder or the date chooser nothing can be checked, so a failed
    		    // constructor ends the click.
    		    DateChooser dateChooser = null;
    		    LottoOnlineCheckHtmlBuilder lottoscheinHtml = null;
                try {
                    lottoscheinHtml = new LottoOnlineCheckHtmlBuilder();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                    return;
                } catch (OnlineCheckInterruptedException ex) 
                {
                    ex.printStackTrace();
                    return;
                }
    		
    		    if (gui.getListe().getItemCount() > 0) 
    		    {
    		        // Database-query mode: the drawing date comes from the DateChooser dialog
    		        // instead of the online source.
    		        if (gui.getRbDbQuery().getSelection())
                    {
                        try 
                        {
                            // ziehung is a static field shared with TwoDrawingsMessageDialog, so
                            // it is reset to 0 before each chooser opens.
                            TwoDrawingsMessageDialog.ziehung = 0;
                            dateChooser = new DateChooser(Display.getCurrent().getActiveShell(), false);
                        } catch (SQLException e) 
                        {
                            e.printStackTrace();
                            return;
                        }
                    }
    		    
                    // Userauswahl des Ziehungsdatums
                    chosenDate = "";
                    boolean isDateChosen = false;
                    
                    // A non-null getDatum marks a picked date. That date is passed on as
                    // chosenDate, and the confirmation box below is skipped.
                    if (gui.getRbDbQuery().getSelection() && dateChooser.getDatum() != null)
                    {
                        chosenDate = dateChooser.getDatum();
                        isDateChosen = true;
                    }
                    
        		    // Entered in online mode, or in database mode with a picked date. Database
        		    // mode without a date goes straight to the label update at the end.
        		    if (!gui.getRbDbQuery().getSelection() || (gui.getRbDbQuery().getSelection() && dateChooser.getDatum() != null)) 
        		    {
            		    // ohne gewähltes Datum wird vor der Onlineprüfung nachgefragt
                        MessageBox messageBox = null;
            		    
            		    // Only online mode reaches this point without a date, so only the online
            		    // check asks for confirmation.
            		    if (!isDateChosen)
            		    {
                            messageBox = new MessageBox(Display.getCurrent().getActiveShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
                            messageBox.setText("Onlineprüfung");
                            messageBox.setMessage("Zur Onlineprüfung muß eine Verbindung\n" +
                            		"mit dem Internet bestehen!\n\n" +
                            		"Soll eine Onlineüberprüfung jetzt\ndurchgeführt werden?");
            		    }
            		    
            		    // Both NO and CANCEL skip the check and leave the table results unchanged.
            		    if (isDateChosen || (messageBox != null && messageBox.open() == SWT.YES))
            		    {
                		    gui.getSpiel77ErgebnisLabel().setText("");
                			gui.getSuper6ErgebnisLabel().setText("");
                			
                			// Super 6 is taken as the last six digits of Spiel 77, for example
                			// "1234567" gives "234567". Any other length clears the field.
                			if (gui.getSpiel77().getText().length() == 7)
                			{
                				gui.getSuper6().setText(gui.getSpiel77().getText().substring(1, 7));
                			} else
                			{
                				gui.getSuper6().setText("");
                			}
                            
                            final Class[] parameterTypesConstructor = {};

                            // These eleven types must match the parameters of checkLottoOnline in
                            // order, because ProgressBarThread finds the method by name and by
                            // these types.
                            final Class[] parameterTypesMethod = {Display.class, int.class, String[].class, boolean.class, boolean.class, boolean.class, 
                                    String.class, String.class, boolean.class, boolean.class, Table.class};

                            final Object[] argListeConstructor = {};

                            // The values are taken at click time in the same order as the types.
                            // The primitives are boxed so they fit the Object[] the reflective
                            // call needs.
                            final Object[] argListeMethod = {Display.getCurrent(), Integer.valueOf(gui.getListe().getItemCount()), 
                                    getSpotNumbers.getSpotNumbers(gui.getListe()), Boolean.valueOf(gui.getRbOnline().getSelection()), 
                                    Boolean.valueOf(gui.getChUebersichtAnzeigen().getSelection()),
                                    Boolean.valueOf(gui.getMenuItemKnappDaneben().getSelection()), 
                                    gui.getSpiel77().getText(), chosenDate, Boolean.valueOf(gui.getChSpiel77Ja().getSelection()), 
                                    Boolean.valueOf(gui.getChSuper6Ja().getSelection()), gui.getListe()};
                            
                            // keine Auswahl über die Datumbox: Prüfung per Reflection im Fortschrittsdialog
                            if (!gui.getRbDbQuery().getSelection())
                            {
                                new ProgressBarThread("com.bradarix.locher.gui.LottoOnlineCheckHtmlBuilder", "checkLottoOnline", 
                                        parameterTypesConstructor, argListeConstructor, parameterTypesMethod, argListeMethod, "Schein online prüfen", true);
                            }
                            // Auswahl über die Datumbox: Prüfung kann auch mit älteren Ziehungsdaten erfolgen
                            else 
                            {
                                try 
                                {
                                    // The direct call runs on the UI thread. Exceptions are only
                                    // printed, so the result reading below still goes ahead with
                                    // whatever the builder holds.
                                    lottoscheinHtml.checkLottoOnline(Display.getCurrent(), gui.getListe().getItemCount(),
                                            getSpotNumbers.getSpotNumbers(gui.getListe()), gui.getRbOnline().getSelection(), gui.getChUebersichtAnzeigen()
                                                    .getSelection(), gui.getMenuItemKnappDaneben().getSelection(), gui.getSpiel77().getText(),
                                            chosenDate, gui.getChSpiel77Ja().getSelection(), gui.getChSuper6Ja().getSelection(), gui.getListe());
                                } catch (SQLException e) 
                                {
                                    e.printStackTrace();
                                } catch (OnlineCheckInterruptedException ex) 
                                {
                                    ex.printStackTrace();
                                }
                            }
                            
                            // Indexed by table row at 195, and its last element is also read as
                            // the "1" flag in the two-hits rule at 208.
                            String[] ergebnis = lottoscheinHtml.getErgebnis(gui.getListe(), gui.getSpiel77().getText(), chosenDate);
                
                            if (gui.getChSpiel77Ja().getSelection() || gui.getChSuper6Ja().getSelection()) {
                
                                // Spiel 77 / Super 6
                                int[] richtige = lottoscheinHtml.getSpiel77Super6(gui.getSpiel77().getText(), gui.getSuper6().getText());
                
                                if (gui.getChSpiel77Ja().getSelection()) 
                                {
                                    // Exactly one match takes the singular wording and more than
                                    // one the plural, for example 3 gives " 3 richtige Endzahlen".
                                    if (richtige[0] == 1) {
                                        gui.getSpiel77ErgebnisLabel().setText(" " + richtige[0] + " richtige Endzahl");
                                    } else if (richtige[0] > 1) 
                                    {
                                        gui.getSpiel77ErgebnisLabel().setText(" " + richtige[0] + " richtige Endzahlen");
                                    }
                
                                    // More than four matching end digits are shown in dark red,
                                    // and anything else in yellow.
                                    if (richtige[0] > 4) 
                                    {
                                        gui.getSpiel77ErgebnisLabel().setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_RED));
                                    } else
                                    {
                                        gui.getSpiel77ErgebnisLabel().setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW));
                                    }
                                }
                
                                if (gui.getChSuper6Ja().getSelection()) 
                                {
                                    if (richtige[1] == 1) 
                                    {
                                        gui.getSuper6ErgebnisLabel().setText(" " + richtige[1] + " richtige Endzahl");
                
                                    } else if (richtige[1] > 1) 
                                    {
                                        gui.getSuper6ErgebnisLabel().setText(" " + richtige[1] + " richtige Endzahlen");
                                    }
                
                                    if (richtige[1] > 4) 
                                    {
                                        gui.getSuper6ErgebnisLabel().setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_RED));
                                    } else 
                                    {
                                        gui.getSuper6ErgebnisLabel().setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW));
                                    }
                                }
                            }
                
                            // Each row is first reset to white, so colours from an earlier check
                            // don't remain on rows that now score lower.
                            for (int i = 0; i < gui.getListe().getItemCount(); i++) 
                            {
                                gui.getListe().getItem(i).setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
                                gui.getListe().getItem(i).setText(2, ergebnis[i]);
                
                                // The first character of a row result is read as its hit count.
                                // For example, a result starting with "5" turns yellow, and one
                                // starting with "3" or "4" turns green.
                                if (Integer.parseInt(ergebnis[i].substring(0, 1)) > 4) 
                                {
                                    gui.getListe().getItem(i).setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW));
                                    
                                } else if (Integer.parseInt(ergebnis[i].substring(0, 1)) > 2) 
                                {
                                    gui.getListe().getItem(i).setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_GREEN));
                                    
                                } else if ((chosenDate.trim().length() < 1 || DateTools.isDateAfter("2013-05-03",
                                        chosenDate, "yyyy-MM-dd")) && Integer.parseInt(ergebnis[i].substring(0, 1)) == 2 && ergebnis[ergebnis.length - 1].equals("1"))
                                {
                                    // Two hits turn green only when the last element of the result
                                    // array is "1", and only for an empty chosenDate or a chosen
                                    // date after 2013-05-03.
                                    gui.getListe().getItem(i).setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_GREEN));
                                }
                            }
                                
                            chosenDate = null;
            		    }
        		    }    
    		    }
    		    
                // The label update below also runs when the user declined or cancelled.
                if (!Display.getCurrent().isDisposed())
                {
    		        // The cancel flag is static on DateChooser, so it counts only when a chooser was
    		        // shown on this click.
    		        boolean isDateChooserAbbruch = false;
    		        if (dateChooser != null && DateChooser.getIsAbbruch())
    		        {
                        isDateChooserAbbruch = true;
    		        } 

    		        String ergebnis = "";
    		        
    		        if (!isDateChooserAbbruch)
    		        {
                        gui.getErgebnisLabel1().setVisible(true);
                        gui.getErgebnisLabel2().setVisible(true);
    		        }

                    if (dateChooser != null)
                    {
                        // With a chooser shown, the weekday comes from the static
                        // SelectFromArchive.weekdayFromArchiv instead of from the builder.
                        weekday = DateTools.getWeekday(SelectFromArchive.weekdayFromArchiv);
                    } 
                    else if (lottoscheinHtml.getDayOfWeek() != null && lottoscheinHtml.getDayOfWeek().length() > 0) 
                    {
                        // Otherwise the builder's day-of-week text is parsed as an int and turned
                        // into a weekday name.
                        weekday = DateTools.getWeekday(Integer.parseInt(lottoscheinHtml.getDayOfWeek()));
                    } 
                    
                    // The labels are filled only when a first current number exists, the chooser
                    // wasn't cancelled and the builder has a date text.
                    if (lottoscheinHtml.getAktuelleZahlen()[0] != null && !isDateChooserAbbruch && lottoscheinHtml.getDatum().length() > 0) 
                    {
                        // The date is the text after the last "dem ". If "dem " is missing,
                        // lastIndexOf gives -1, so the substring starts at index 3.
                        String ergebnisLabel1Text = "Zuletzt geprüfte Ausspielung: " + weekday + ", der " 
                                + lottoscheinHtml.getDatum().substring(lottoscheinHtml.getDatum().lastIndexOf("dem ") + 4
                                        , lottoscheinHtml.getDatum().length());
                        
                        gui.getErgebnisLabel1().setText(ergebnisLabel1Text);

                        // The first six drawn numbers are joined with " - ", with no separator
                        // after the sixth.
                        for (int i = 0; i < 6; i++) 
                        {
                            if (i < 5) 
                            {
                                ergebnis += lottoscheinHtml.getAktuelleZahlen()[i] + " - ";
                            } else 
                            {
                                ergebnis += lottoscheinHtml.getAktuelleZahlen()[i];
                            }
                        }
                        
                        // Ab der Ziehung vom 3.5.2013 wird keine ZZ mehr angezeigt
                        if (!DateTools.isDateAfter("2013-05-03", lottoscheinHtml.getDatum().substring(lottoscheinHtml.getDatum()
                                    .lastIndexOf("dem ") + 4, lottoscheinHtml.getDatum().length()), "dd.MM.yyyy"))
                        {
                            ergebnis += " - ZZ: " + lottoscheinHtml.getAktuelleZahlen()[6];
                        }
                        
                        // Index 7 (SZ) is always appended, and Spiel 77 and Super 6 come from the
                        // builder, not from the input fields.
                        ergebnis += " SZ: " + lottoscheinHtml.getAktuelleZahlen()[7];
                        ergebnis += " - Spiel 77: " + lottoscheinHtml.getSpiel77();
                        ergebnis += " Super 6: " + lottoscheinHtml.getSuper6();
        
                        gui.getErgebnisLabel2().setText(ergebnis);
                    }
                }
			}
		});
	}
}
