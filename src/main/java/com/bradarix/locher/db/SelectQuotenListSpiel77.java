/*
 * Loads every row of the spiel77 table into a list of QuotenSpiel77 objects ordered by GUELT_ID
 * and finds which entry covers a given date. getListIndexForGueltId fills the list on first use if
 * fillQuotenSpiel77List has not run yet. Each later fill replaces the list, so an index is valid
 * only for the list held at that time.
 */
package com.bradarix.locher.db;

import com.bradarix.locher.utils.DateTools;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SelectQuotenListSpiel77 {

  private Connection conn = null;
  /**
   * Null until the first fill; getListIndexForGueltId checks this to load the list on demand.
   */
  private List<QuotenSpiel77> quotenSpiel77List = null;

  /**
   * Standardkonstruktor
   * @throws SQLException
   */
  public SelectQuotenListSpiel77() throws SQLException {
    conn = DbConnection.getConnection();
  }

  /**
   * get a filled list of quotenSpiel77 objects
   * @return the list ordered by GUELT_ID
   */
  public List<QuotenSpiel77> fillQuotenSpiel77List() {
	  this.quotenSpiel77List = new ArrayList<QuotenSpiel77>();
	  QuotenSpiel77 quotenSpiel77 = null;
	  try {
		  Statement statSpiel77Quoten = conn.createStatement();

		  ResultSet rsSpiel77Quoten = statSpiel77Quoten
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
				  " from\tspiel77 " +
				  " order by GUELT_ID ");

		  while (rsSpiel77Quoten.next()) {
			  quotenSpiel77 = new QuotenSpiel77();
			  // The seven-match quota is not read from the table and is always set to zero.
			  quotenSpiel77.setQuota7EndzahlenS77(new BigDecimal(0));
			  quotenSpiel77.setQuota6EndzahlenS77(rsSpiel77Quoten.getBigDecimal("QUOTE6ENDZAHLEN"));
			  quotenSpiel77.setQuota5EndzahlenS77(rsSpiel77Quoten.getBigDecimal("QUOTE5ENDZAHLEN"));
			  quotenSpiel77.setQuota4EndzahlenS77(rsSpiel77Quoten.getBigDecimal("QUOTE4ENDZAHLEN"));
			  quotenSpiel77.setQuota3EndzahlenS77(rsSpiel77Quoten.getBigDecimal("QUOTE3ENDZAHLEN"));
			  quotenSpiel77.setQuota2EndzahlenS77(rsSpiel77Quoten.getBigDecimal("QUOTE2ENDZAHLEN"));
			  quotenSpiel77.setQuota1EndzahlS77(rsSpiel77Quoten.getBigDecimal("QUOTE1ENDZAHL"));
			  quotenSpiel77.setWaehrung(rsSpiel77Quoten.getLong("WAEHRUNG"));
			  quotenSpiel77.setGueltId(rsSpiel77Quoten.getLong("GUELT_ID"));
			  quotenSpiel77.setDatGueltVon(rsSpiel77Quoten.getString("DAT_GUELT_VON"));
			  quotenSpiel77.setDatGueltBis(rsSpiel77Quoten.getString("DAT_GUELT_BIS"));
			  quotenSpiel77.setDatImport(rsSpiel77Quoten.getString("DAT_IMPORT"));
			  this.quotenSpiel77List.add(quotenSpiel77);
		  }
		  // On SQLException the rows added before the failure are still returned, so the list may
		  // be partial or empty but is never null.
		  statSpiel77Quoten.close();
	  } catch (SQLException e) {
		  e.printStackTrace();
	  }
	  return this.quotenSpiel77List;
  }

  /**
   * get the index of the entry (GUELT_ID) which is valid for the given date
   * @return the list index of the last matching entry, -1 if none
   */
  public int getListIndexForGueltId(String dateToCheck){
	  int listIndex = -1;
	  if(this.quotenSpiel77List == null)
		  fillQuotenSpiel77List();
	  // Every entry is tested and each match overwrites listIndex, so with overlapping ranges the
	  // last match in GUELT_ID order wins; an empty list leaves -1.
	  for(QuotenSpiel77 quoteSpiel77: this.quotenSpiel77List){
		  // Matches when isDateAfter or isDateEqual holds between the start date and dateToCheck,
		  // and isDateAfter does not hold between the end date and dateToCheck.
		  if((DateTools.isDateAfter(quoteSpiel77.getDatGueltVon(), dateToCheck, "yyyy-MM-dd") 
				  || DateTools.isDateEqual(quoteSpiel77.getDatGueltVon(), dateToCheck, "yyyy-MM-dd"))
			  && !DateTools.isDateAfter(quoteSpiel77.getDatGueltBis(), dateToCheck, "yyyy-MM-dd"))
			  listIndex = this.quotenSpiel77List.indexOf(quoteSpiel77);
	  }
	  
  	return listIndex;
  }
  
  
}
