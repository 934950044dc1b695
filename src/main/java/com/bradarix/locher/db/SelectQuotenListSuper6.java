/*
 * Reads the whole super6 table into QuotenSuper6 objects sorted by GUELT_ID and locates the entry
 * valid for a date. getListIndexForGueltId loads the list lazily, and every fillQuotenSuper6List
 * call rebuilds it, so indices refer to the list currently held.
 */
package com.bradarix.locher.db;

import com.bradarix.locher.utils.DateTools;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SelectQuotenListSuper6 {

  private Connection conn = null;
  /**
   * Stays null until a fill runs, which getListIndexForGueltId uses to load on demand.
   */
  private List<QuotenSuper6> quotenSuper6List = null;

  /**
   * Standardkonstruktor
   * @throws SQLException
   */
  public SelectQuotenListSuper6() throws SQLException {
    conn = DbConnection.getConnection();
  }

  /**
   * get a filled List of QuotenSuper6 objects
   * @return the list ordered by GUELT_ID
   */
  public List<QuotenSuper6> fillQuotenSuper6List() {
	  // Replaced on every call, discarding any earlier list.
	  this.quotenSuper6List = new ArrayList<QuotenSuper6>();
	  QuotenSuper6 quotenSuper6 = null;
	  try {
		  Statement statSuper6Quoten = conn.createStatement();

		  ResultSet rsSuper6Quoten = statSuper6Quoten
		      .executeQuery(" select  QUOTE6ENDZAHLEN, " +
				  " QUOTE5ENDZAHLEN, " +
				  " QUOTE4ENDZAHLEN, " +
				  " QUOTE3ENDZAHLEN, " +
				  " QUOTE2ENDZAHLEN, " +
				  " QUOTE1ENDZAHL, " +
				  " WAEHRUNG, " +
				  " GUELT_ID, " +
				  " DAT_GUELT_VON, " +
				  " DAT_GUELT_BIS, " +
				  " DAT_IMPORT " +
				  " from\tsuper6 " +
				  " order by GUELT_ID ");

		  // One new object per row, so list entries never share state; all eleven selected columns
		  // are copied.
		  while (rsSuper6Quoten.next()) {
			  quotenSuper6 = new QuotenSuper6();
			  quotenSuper6.setQuota6EndzahlenS6(rsSuper6Quoten.getBigDecimal("QUOTE6ENDZAHLEN"));
			  quotenSuper6.setQuota5EndzahlenS6(rsSuper6Quoten.getBigDecimal("QUOTE5ENDZAHLEN"));
			  quotenSuper6.setQuota4EndzahlenS6(rsSuper6Quoten.getBigDecimal("QUOTE4ENDZAHLEN"));
			  quotenSuper6.setQuota3EndzahlenS6(rsSuper6Quoten.getBigDecimal("QUOTE3ENDZAHLEN"));
			  quotenSuper6.setQuota2EndzahlenS6(rsSuper6Quoten.getBigDecimal("QUOTE2ENDZAHLEN"));
			  quotenSuper6.setQuota1EndzahlS6(rsSuper6Quoten.getBigDecimal("QUOTE1ENDZAHL"));
			  quotenSuper6.setWaehrung(rsSuper6Quoten.getLong("WAEHRUNG"));
			  quotenSuper6.setGueltId(rsSuper6Quoten.getLong("GUELT_ID"));
			  quotenSuper6.setDatGueltVon(rsSuper6Quoten.getString("DAT_GUELT_VON"));
			  quotenSuper6.setDatGueltBis(rsSuper6Quoten.getString("DAT_GUELT_BIS"));
			  quotenSuper6.setDatImport(rsSuper6Quoten.getString("DAT_IMPORT"));
			  this.quotenSuper6List.add(quotenSuper6);
		  }
		  // A SQLException is only printed; the list then holds the rows read before it, possibly
		  // none.
		  statSuper6Quoten.close();
	  } catch (SQLException e) {
		  e.printStackTrace();
	  }
	  return this.quotenSuper6List;
  }

  /**
   * get the index of the entry (GUELT_ID) which is valid for the given date
   * @return the list index of the last matching entry, -1 if none
   */
  public int getListIndexForGueltId(String dateToCheck){
	  int listIndex = -1;
	  if(this.quotenSuper6List == null)
		  fillQuotenSuper6List();
	  // Later matches replace earlier ones, so the result is the last covering entry in GUELT_ID
	  // order, or -1 when none match or the table is empty.
	  for(QuotenSuper6 quoteSuper6: this.quotenSuper6List){
		  // An entry covers the date when its start date passes isDateAfter or isDateEqual against
		  // dateToCheck and its end date fails isDateAfter.
		  if((DateTools.isDateAfter(quoteSuper6.getDatGueltVon(), dateToCheck, "yyyy-MM-dd") 
				  || DateTools.isDateEqual(quoteSuper6.getDatGueltVon(), dateToCheck, "yyyy-MM-dd"))
			  && !DateTools.isDateAfter(quoteSuper6.getDatGueltBis(), dateToCheck, "yyyy-MM-dd"))
			  listIndex = this.quotenSuper6List.indexOf(quoteSuper6);
	  }
	  
  	return listIndex;
  }
  
  
}
