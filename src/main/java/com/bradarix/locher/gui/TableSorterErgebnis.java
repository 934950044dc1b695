package com.bradarix.locher.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * 
 * Macht alle Spalten der Tabelle verschiebbar.
 * Der an der Spalte registrierte Listener tut nichts.
 *
 */
public class TableSorterErgebnis {

	/**
	 * Only moving is enabled here. No sort order is applied, and the listener added to the column
	 * does nothing.
	 */
	public void setColumnSortAndMove (final Table table, TableColumn column)
	  {
	    Listener columnListener = new Listener() {
	      public void handleEvent (Event event)
	      {
	      }
	    };

	    /* add an (empty) move listener to the column */
	    column.addListener(SWT.Move, columnListener);
	 
	    // This applies to every column of the table, not just the column passed in.
	    TableColumn [] columns = table.getColumns();
	    for (int i = 0; i < columns.length; i++) {
	    	columns[i].setMoveable(true);
	    }
	  }

}
