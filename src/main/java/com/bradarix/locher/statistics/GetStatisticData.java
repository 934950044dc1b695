package com.bradarix.locher.statistics;

import com.bradarix.locher.control.StatistikDialogListener;
import com.bradarix.locher.db.DbConnection;
import com.bradarix.locher.db.QuotenLotto;
import com.bradarix.locher.db.QuotenSpiel77;
import com.bradarix.locher.db.QuotenSuper6;
import com.bradarix.locher.db.SelectFromQuotenLotto;
import com.bradarix.locher.db.SelectQuotenListSpiel77;
import com.bradarix.locher.db.SelectQuotenListSuper6;
import com.bradarix.locher.gui.StatisticsTree;
import com.bradarix.locher.gui.TwoDrawingsMessageDialog;
import com.bradarix.locher.utils.CheckSpiel77Super6;
import com.bradarix.locher.utils.CurrencyTools;
import com.bradarix.locher.utils.DateTools;
import com.bradarix.locher.utils.StringTools;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TreeItem;

public class GetStatisticData {

	Connection conn;

	private String[] numbersToCheck = new String[6];

	private String[] numbersFromDb = new String[12];

	// counter of numbers which are right (get by comparing database result with number
	// (written in 1. column of the table)
	private int zahlenCounter = 0;

	private int zusatzZahlCounter = 0;

	private int szahlCounter = 0;

	// weekday of the drawing as number
	private int wochentagAsInt = -1;

	private String wochentag = "";

	// counter for Spiel77 and Super6
	public int anzahlSpiel77;

	public int anzahlSuper6;

	// counters of the items per winning stage
	public int anzahlZweiMit = 0;

	public int anzahlDrei = 0;

	public int anzahlDreiMit = 0;

	public int anzahlVier = 0;

	public int anzahlVierMit = 0;

	public int anzahlFuenf = 0;

	public int anzahlFuenfMit = 0;

	public int anzahlSechs = 0;

	public int anzahlSechsMit = 0;

	// query to database table archiv
	private String query;

	private SelectFromQuotenLotto selectFromQuoten;

	// class for checking Spiel77 and Super6
	private CheckSpiel77Super6 checkSpiel77Super6 = new CheckSpiel77Super6();

	// instance of class for getting numbers from table quotenSpiel77
	private SelectQuotenListSpiel77 selectQuotenSpiel77 = new SelectQuotenListSpiel77();

	// list to fill from database by SelectQuotenListSpiel77
	private List<QuotenSpiel77> quotenListSpiel77 = null;

	// instance of class for getting numbers from table quotenSuper6
	private SelectQuotenListSuper6 selectQuotenSuper6 = new SelectQuotenListSuper6();

	// list to fill from database by SelectQuotenListSuper6
	private List<QuotenSuper6> quotenListSuper6 = null;

	// quota of the current item in euro
	private BigDecimal euro = new BigDecimal("0");

	// quota of the current item in DM
	private BigDecimal dm = new BigDecimal("0");

	
	private DecimalFormat decimalFormat = new DecimalFormat("#,##0");

	private DecimalFormat decimalFormatBigDecimal = new DecimalFormat("#,##0.00");

	// sum of all winnings (treecolumns 6 and 7)
	private BigDecimal summeEuro = new BigDecimal("0");

	private BigDecimal summeDm = new BigDecimal("0");

	// quotas of the current drawing for Spiel77 and Super6
	private BigDecimal euroSpiel77 = new BigDecimal("0");

	private BigDecimal euroSuper6 = new BigDecimal("0");

	// sums of all quotas per winning stage in euro
	private BigDecimal euroSumSpiel77 = new BigDecimal("0");

	private BigDecimal euroSumSuper6 = new BigDecimal("0");

	private BigDecimal euroSumZweiMit = new BigDecimal("0");

	private BigDecimal euroSumDrei = new BigDecimal("0");

	private BigDecimal euroSumDreiMit = new BigDecimal("0");

	private BigDecimal euroSumVier = new BigDecimal("0");

	private BigDecimal euroSumVierMit = new BigDecimal("0");

	private BigDecimal euroSumFuenf = new BigDecimal("0");

	private BigDecimal euroSumFuenfMit = new BigDecimal("0");

	private BigDecimal euroSumSechs = new BigDecimal("0");

	private BigDecimal euroSumSechsMit = new BigDecimal("0");

	// sums of all quotas per winning stage in German Mark
	private BigDecimal dmSumSpiel77 = new BigDecimal("0");

	private BigDecimal dmSumSuper6 = new BigDecimal("0");

	private BigDecimal dmSpiel77 = new BigDecimal("0");

	private BigDecimal dmSuper6 = new BigDecimal("0");

	private BigDecimal dmSumZweiMit = new BigDecimal("0");

	private BigDecimal dmSumDrei = new BigDecimal("0");

	private BigDecimal dmSumDreiMit = new BigDecimal("0");

	private BigDecimal dmSumVier = new BigDecimal("0");

	private BigDecimal dmSumVierMit = new BigDecimal("0");

	private BigDecimal dmSumFuenf = new BigDecimal("0");

	private BigDecimal dmSumFuenfMit = new BigDecimal("0");

	private BigDecimal dmSumSechs = new BigDecimal("0");

	private BigDecimal dmSumSechsMit = new BigDecimal("0");

	// kind/sort of win
	private static final int SECHS_MIT = 1;

	private static final int SECHS = 2;

	private static final int FUENF_MIT = 3;

	private static final int FUENF = 4;

	private static final int VIER_MIT = 5;

	private static final int VIER = 6;

	private static final int DREI_MIT = 7;

	private static final int DREI = 8;

	private static final int ZWEI_MIT = 9;

	private TreeItem item;

	private BigDecimal quota;

	// font for TreeItems sum of all winnings and every sort of win
	private Font itemFont = new Font(Display.getCurrent(), "Times", 10, SWT.ITALIC);

	public GetStatisticData() throws SQLException {

		initStatistics();

	}

	/**
	 * method is initializing the database connection and the scale of the sums
	 */
	private void initStatistics() throws SQLException {
		// A failed connection is passed on to the constructor's caller.
		conn = DbConnection.getConnection();

		selectFromQuoten = new SelectFromQuotenLotto();

		// Scale 2 makes every sum print with two decimals. ROUND_UNNECESSARY throws if rounding
		// would be needed; a zero never needs it, so these calls cannot fail here.
		summeEuro = summeEuro.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		summeDm = summeDm.setScale(2, BigDecimal.ROUND_UNNECESSARY);

		euroSumZweiMit = euroSumZweiMit.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		euroSumDrei = euroSumDrei.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		euroSumDreiMit = euroSumDreiMit.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		euroSumVier = euroSumVier.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		euroSumVierMit = euroSumVierMit.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		euroSumFuenf = euroSumFuenf.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		euroSumFuenfMit = euroSumFuenfMit.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		euroSumSechs = euroSumSechs.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		euroSumSechsMit = euroSumSechsMit.setScale(2, BigDecimal.ROUND_UNNECESSARY);

		dmSumZweiMit = dmSumZweiMit.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		dmSumDrei = dmSumDrei.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		dmSumDreiMit = dmSumDreiMit.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		dmSumVier = dmSumVier.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		dmSumVierMit = dmSumVierMit.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		dmSumFuenf = dmSumFuenf.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		dmSumFuenfMit = dmSumFuenfMit.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		dmSumSechs = dmSumSechs.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		dmSumSechsMit = dmSumSechsMit.setScale(2, BigDecimal.ROUND_UNNECESSARY);

		euroSpiel77 = dmSumSpiel77.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		euroSuper6 = dmSumSuper6.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		euroSumSpiel77 = dmSumSpiel77.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		euroSumSuper6 = dmSumSuper6.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		dmSpiel77 = dmSumSpiel77.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		dmSuper6 = dmSumSuper6.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		dmSumSpiel77 = dmSumSpiel77.setScale(2, BigDecimal.ROUND_UNNECESSARY);
		dmSumSuper6 = dmSumSuper6.setScale(2, BigDecimal.ROUND_UNNECESSARY);

	}

	/**
	 * method, which builds the statistic for selected chances by getting the actual
	 * data from archive and comparing numbers and building the tree with all its
	 * TreeItems
	 * 
	 * @param tree
	 *            used for setting TreeItems
	 * @param liste
	 *            the table with all saved data from user
	 * @param spiel77
	 *            the value of Spiel77
	 * @param sZahl
	 *            string <superzahl>
	 * @param isSpiel77
	 *            true: check chance Spiel77
	 * @param isSuper6
	 *            true: check chance Super6
	 */
	public void buildStatistic(StatisticsTree tree, Table liste, String spiel77, String sZahl, boolean isSpiel77,
			boolean isSuper6) {

		try {

			// build query to database table archiv; get numbers, values for Spiel77 and
			// Super6 and date of drawing
			query = new StringBuilder(" select zahl1, zahl2, zahl3, zahl4, zahl5, zahl6,  zzahl, szahl, spiel77, super6, dat_ziehung, wochentag, ziehung from archiv ")
					.append(StatistikDialogListener.conditions[0]).append(StatistikDialogListener.conditions[1]).append(
							" order by dat_ziehung desc; ")
					.toString();

			Statement statDataStatistics = conn.createStatement();
			ResultSet rsData = statDataStatistics.executeQuery(query);

			// Rows arrive newest first, so child items under each stage are added in descending
			// drawing date.
			while (rsData.next()) {
				numbersFromDb[0] = String.valueOf(rsData.getInt("zahl1"));
				numbersFromDb[1] = String.valueOf(rsData.getInt("zahl2"));
				numbersFromDb[2] = String.valueOf(rsData.getInt("zahl3"));
				numbersFromDb[3] = String.valueOf(rsData.getInt("zahl4"));
				numbersFromDb[4] = String.valueOf(rsData.getInt("zahl5"));
				numbersFromDb[5] = String.valueOf(rsData.getInt("zahl6"));
				numbersFromDb[6] = String.valueOf(rsData.getInt("zzahl"));
				numbersFromDb[7] = rsData.getString("dat_ziehung");

				numbersFromDb[8] = String.valueOf(rsData.getInt("szahl"));
				numbersFromDb[9] = rsData.getString("ziehung");
				numbersFromDb[10] = rsData.getString("spiel77");
				numbersFromDb[11] = rsData.getString("super6");

				wochentagAsInt = rsData.getInt("wochentag");
				// The weekday number also picks the item colour in setItemAttributesLotto.
				wochentag = DateTools.getWeekday(wochentagAsInt);

				// The rows of liste are one-based in the tree, hence i + 1.
				for (int i = 0; i < liste.getItemCount(); i++) {

					// split TableItem text of column 1 into the 6 numbers
					numbersToCheck = liste.getItem(i).getText(1).split(" - ");

					// reset counters!
					zahlenCounter = 0;
					szahlCounter = 0;
					zusatzZahlCounter = 0;

					// sZahl is compared as text with String.valueOf of the stored int, so "07"
					// would never match 7.
					if (sZahl.equals(numbersFromDb[8])) {
						szahlCounter++;
					}

					for (int x = 0; x < numbersToCheck.length; x++) {

						// the zusatzzahl is only checked for drawings up to 2013-05-03
						if (!DateTools.isDateAfter("2013-05-03", numbersFromDb[7], "yyyy-MM-dd")) {
							// The loop index is unused. The break stops after the first match, so
							// each user number adds at most 1 to zusatzZahlCounter.
							for (int aktzahlen = 0; aktzahlen < numbersFromDb.length - 2; aktzahlen++) {

								if (numbersToCheck[x].equals(numbersFromDb[6])) {
									zusatzZahlCounter++;
									break;
								}
							}
						}

						// checking numbers
						for (int aktzahlen = 0; aktzahlen < numbersFromDb.length - 3; aktzahlen++) {
							// compares numbers from database with the user's, only the 6 drawn numbers
							if (numbersToCheck[x].equals(numbersFromDb[aktzahlen])
									&& ((aktzahlen != 8) || (DateTools.isDateAfter("2013-05-03", numbersFromDb[7], "yyyy-MM-dd")))
									&& aktzahlen < 6) {
								zahlenCounter++;
								break;
							}
						}
					}

					// after 2013-05-03 the additional number is the superzahl
					if (DateTools.isDateAfter("2013-05-03", numbersFromDb[7], "yyyy-MM-dd")) {
						// From 2013-05-04 on, the "with" stages depend on the superzahl, not the
						// zusatzzahl. Copying szahlCounter lets cases 3 to 5 test
						// zusatzZahlCounter for both periods alike.
						zusatzZahlCounter = szahlCounter;
					}

					// From 2013-05-04 on, two right numbers can also win, but case 2 books them
					// only together with the superzahl. Before that date, three right numbers are
					// the lowest stage.
					if (zahlenCounter >= 3 || (zahlenCounter == 2 && DateTools.isDateAfter("2013-05-03", numbersFromDb[7], "yyyy-MM-dd"))) {
						// reset quotas
						euro = BigDecimal.ZERO;
						dm = BigDecimal.ZERO;

						switch (zahlenCounter) {

						case 2:
							// 2 right numbers count only together with the superzahl
							if (szahlCounter == 1) {
								item = new TreeItem(tree.getItemZweiMitSzRichtige(), SWT.NONE);
								setItemAttributesLotto(item, i + 1, ZWEI_MIT);

								euroSumZweiMit = euroSumZweiMit.add(euro);
								dmSumZweiMit = dmSumZweiMit.add(dm);
								summeDm = summeDm.add(dm);
								summeEuro = summeEuro.add(euro);

							}

							break;

						case 3:
							if (zusatzZahlCounter == 1) {
								item = new TreeItem(tree.getItemDreiMitZzRichtige(), SWT.NONE);
								setItemAttributesLotto(item, i + 1, DREI_MIT);
								// no quota for this stage: move item to the stage without additional number
								if (euro.compareTo(BigDecimal.ZERO) == 0 && !selectFromQuoten.getIsGotNoResult()) {
									item.dispose();
									item = new TreeItem(tree.getItemDreiRichtige(), SWT.NONE);
									setItemAttributesLotto(item, i + 1, DREI);

									euroSumDrei = euroSumDrei.add(euro);
									dmSumDrei = dmSumDrei.add(dm);
									summeDm = summeDm.add(dm);
									summeEuro = summeEuro.add(euro);
								} else {

									euroSumDreiMit = euroSumDreiMit.add(euro);
									dmSumDreiMit = dmSumDreiMit.add(dm);
									summeDm = summeDm.add(dm);
									summeEuro = summeEuro.add(euro);
								}
							} else {
								item = new TreeItem(tree.getItemDreiRichtige(), SWT.NONE);
								setItemAttributesLotto(item, i + 1, DREI);

								euroSumDrei = euroSumDrei.add(euro);
								dmSumDrei = dmSumDrei.add(dm);
								summeDm = summeDm.add(dm);
								summeEuro = summeEuro.add(euro);

							}

							break;
						case 4:
							if (zusatzZahlCounter == 1) {
								item = new TreeItem(tree.getItemVierMitZzRichtige(), SWT.NONE);
								setItemAttributesLotto(item, i + 1, VIER_MIT);

								// no quota for this stage: move item to the stage without additional number
								if (euro.compareTo(BigDecimal.ZERO) == 0 && !selectFromQuoten.getIsGotNoResult()) {
									item.dispose();
									item = new TreeItem(tree.getItemVierRichtige(), SWT.NONE);
									setItemAttributesLotto(item, i + 1, VIER);

									euroSumVier = euroSumVier.add(euro);
									dmSumVier = dmSumVier.add(dm);
									summeDm = summeDm.add(dm);
									summeEuro = summeEuro.add(euro);

								} else {

									euroSumVierMit = euroSumVierMit.add(euro);
									dmSumVierMit = dmSumVierMit.add(dm);
									summeDm = summeDm.add(dm);
									summeEuro = summeEuro.add(euro);
								}
							} else {
								item = new TreeItem(tree.getItemVierRichtige(), SWT.NONE);
								setItemAttributesLotto(item, i + 1, VIER);

								euroSumVier = euroSumVier.add(euro);
								dmSumVier = dmSumVier.add(dm);
								summeDm = summeDm.add(dm);
								summeEuro = summeEuro.add(euro);

							}
							break;

						case 5:
							if (zusatzZahlCounter == 1) {
								item = new TreeItem(tree.getItemFuenfMitZzRichtige(), SWT.NONE);
								setItemAttributesLotto(item, i + 1, FUENF_MIT);
								// no quota for this stage: move item to the stage without additional number
								if (euro.compareTo(BigDecimal.ZERO) == 0 && !selectFromQuoten.getIsGotNoResult()) {
									item.dispose();
									item = new TreeItem(tree.getItemFuenfRichtige(), SWT.NONE);
									setItemAttributesLotto(item, i + 1, FUENF);

									euroSumFuenf = euroSumFuenf.add(euro);
									dmSumFuenf = dmSumFuenf.add(dm);
									summeDm = summeDm.add(dm);
									summeEuro = summeEuro.add(euro);

								} else {
									euroSumFuenfMit = euroSumFuenfMit.add(euro);
									dmSumFuenfMit = dmSumFuenfMit.add(dm);
									summeDm = summeDm.add(dm);
									summeEuro = summeEuro.add(euro);
								}
							} else {
								item = new TreeItem(tree.getItemFuenfRichtige(), SWT.NONE);
								setItemAttributesLotto(item, i + 1, FUENF);

								euroSumFuenf = euroSumFuenf.add(euro);
								dmSumFuenf = dmSumFuenf.add(dm);
								summeDm = summeDm.add(dm);
								summeEuro = summeEuro.add(euro);
							}
							break;
						case 6:
							if (szahlCounter == 1) {
								item = new TreeItem(tree.getItemSechsMitSzRichtige(), SWT.NONE);
								setItemAttributesLotto(item, i + 1, SECHS_MIT);
								// no quota for this stage: move item to the stage without superzahl
								if (euro.compareTo(BigDecimal.ZERO) == 0 && !selectFromQuoten.getIsGotNoResult()) {
									item.dispose();
									item = new TreeItem(tree.getItemSechsRichtige(), SWT.NONE);
									setItemAttributesLotto(item, i + 1, SECHS);

									euroSumSechs = euroSumSechs.add(euro);
									dmSumSechs = dmSumSechs.add(dm);
									summeDm = summeDm.add(dm);
									summeEuro = summeEuro.add(euro);
								} else {

									euroSumSechsMit = euroSumSechsMit.add(euro);
									dmSumSechsMit = dmSumSechsMit.add(dm);
									summeDm = summeDm.add(dm);
									summeEuro = summeEuro.add(euro);
								}
							} else {
								item = new TreeItem(tree.getItemSechsRichtige(), SWT.NONE);
								setItemAttributesLotto(item, i + 1, SECHS);

								euroSumSechs = euroSumSechs.add(euro);
								dmSumSechs = dmSumSechs.add(dm);
								summeDm = summeDm.add(dm);
								summeEuro = summeEuro.add(euro);
							}
							break;

						}
					}
				}

				// check Spiel77 and Super6 after all rows of the table are checked for this drawing

				if (isSpiel77) {
					// The quota list is loaded once per instance and reused for every drawing and
					// every later call.
					if (quotenListSpiel77 == null) {
						// only 1 time: get from database table quotenSpiel77 all win values
						quotenListSpiel77 = selectQuotenSpiel77.fillQuotenSpiel77List();
					}

					int correctNumbersSpiel77 = checkSpiel77Super6.getSpiel77CorrectNumbers(spiel77, numbersFromDb[10]);

					// Drawings up to 1990-09-01 pay Spiel77 only from 2 right digits; later
					// drawings pay from 1 right digit.
					if ((correctNumbersSpiel77 >= 1 && DateTools.isDateAfter("1990-09-01", numbersFromDb[7], "yyyy-MM-dd"))
							|| (!DateTools.isDateAfter("1990-09-01", numbersFromDb[7], "yyyy-MM-dd")
									&& correctNumbersSpiel77 >= 2)) {
						// -1 means no quota row applies to this drawing date, so no item is made
						// and nothing is added to the sums.
						int listIndex = selectQuotenSpiel77.getListIndexForGueltId(numbersFromDb[7]);

						if (listIndex != -1) {
							// currency of the quota: 1 = DM, otherwise euro
							long waehrung = quotenListSpiel77.get(listIndex).getWaehrung();
							// Waehrung 1 means the stored quota is in DM, and euro is derived from
							// it; any other value is taken as euro, and DM is derived. Both
							// columns are always filled.
							if (waehrung == 1L) {
								dmSpiel77 = quotenListSpiel77.get(listIndex)
										.getQuotaSpiel77FromWinningStage(correctNumbersSpiel77);
								euroSpiel77 = dmSpiel77.multiply(CurrencyTools.FACTOR_DM_EURO);

							} else {
								euroSpiel77 = quotenListSpiel77.get(listIndex)
										.getQuotaSpiel77FromWinningStage(correctNumbersSpiel77);
								dmSpiel77 = euroSpiel77.multiply(CurrencyTools.FACTOR_EURO_DM);

							}
							
							item = new TreeItem(tree.getItemSpiel77(), SWT.NONE);
							// true = chance Spiel77
							setItemAttributesSpiel77Super6(item, spiel77, euroSpiel77, dmSpiel77,
									correctNumbersSpiel77, true);

							euroSumSpiel77 = euroSumSpiel77.add(euroSpiel77);
							dmSumSpiel77 = dmSumSpiel77.add(dmSpiel77);
							summeEuro = summeEuro.add(euroSpiel77);
							summeDm = summeDm.add(dmSpiel77);

						}
					}
				}

				if (isSuper6) {
					if (quotenListSuper6 == null) {
						// only 1 time: get from database table quotenSuper6 all win values
						quotenListSuper6 = selectQuotenSuper6.fillQuotenSuper6List();
					}

					// Super6 is the user's Spiel77 value without its first character. For example,
					// "1234567" gives "234567". An empty spiel77 throws
					// StringIndexOutOfBoundsException.
					String super6 = spiel77.substring(1, spiel77.length());

					int correctNumbersSuper6 = checkSpiel77Super6.getSuper6CorrectNumbers(super6, numbersFromDb[11]);

					if (correctNumbersSuper6 > 0) {
						int listIndex = selectQuotenSuper6.getListIndexForGueltId(numbersFromDb[7]);

						if (listIndex != -1) {

							// currency of the quota: 1 = DM, otherwise euro
							long waehrung = quotenListSuper6.get(listIndex).getWaehrung();
							if (waehrung == 1L) {
								dmSuper6 = quotenListSuper6.get(listIndex)
										.getQuotaSuper6FromWinningStage(correctNumbersSuper6);
								euroSuper6 = dmSuper6.multiply(CurrencyTools.FACTOR_DM_EURO);

							} else {
								euroSuper6 = quotenListSuper6.get(listIndex)
										.getQuotaSuper6FromWinningStage(correctNumbersSuper6);
								dmSuper6 = euroSuper6.multiply(CurrencyTools.FACTOR_EURO_DM);
							}

							item = new TreeItem(tree.getItemSuper6(), SWT.NONE);
							// false = chance Super6
							setItemAttributesSpiel77Super6(item, super6, euroSuper6, dmSuper6, correctNumbersSuper6, false);

							euroSumSuper6 = euroSumSuper6.add(euroSuper6);
							dmSumSuper6 = dmSumSuper6.add(dmSuper6);
							summeEuro = summeEuro.add(euroSuper6);
							summeDm = summeDm.add(dmSuper6);
						}
					}
				}
			}
			statDataStatistics.close();

			// first tree item all sums below the treecolumn winnings in Euro and DM
			TreeItem item = tree.getItemSumme();
			item.setFont(itemFont);
			item.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
			item.setText(6, "\u03A3 " + StringTools.getFormattedBigDecimal(summeEuro, decimalFormatBigDecimal));
			item.setText(7, "\u03A3 " + StringTools.getFormattedBigDecimal(summeDm, decimalFormatBigDecimal));

			// sums per winning stage in Euro
			tree.getItemZweiMitSzRichtige().setText(6, "\u03A3 " + StringTools.getFormattedBigDecimal(euroSumZweiMit, decimalFormatBigDecimal));
			tree.getItemDreiRichtige().setText(6, "\u03A3 " + StringTools.getFormattedBigDecimal(euroSumDrei, decimalFormatBigDecimal));
			tree.getItemDreiMitZzRichtige().setText(6, "\u03A3 " + StringTools.getFormattedBigDecimal(euroSumDreiMit, decimalFormatBigDecimal));
			tree.getItemVierRichtige().setText(6, "\u03A3 " + StringTools.getFormattedBigDecimal(euroSumVier, decimalFormatBigDecimal));
			tree.getItemVierMitZzRichtige().setText(6, "\u03A3 " + StringTools.getFormattedBigDecimal(euroSumVierMit, decimalFormatBigDecimal));
			tree.getItemFuenfRichtige().setText(6, "\u03A3 " + StringTools.getFormattedBigDecimal(euroSumFuenf, decimalFormatBigDecimal));
			tree.getItemFuenfMitZzRichtige().setText(6, "\u03A3 " + StringTools.getFormattedBigDecimal(euroSumFuenfMit, decimalFormatBigDecimal));
			tree.getItemSechsRichtige().setText(6, "\u03A3 " + StringTools.getFormattedBigDecimal(euroSumSechs, decimalFormatBigDecimal));
			tree.getItemSechsMitSzRichtige().setText(6, "\u03A3 " + StringTools.getFormattedBigDecimal(euroSumSechsMit, decimalFormatBigDecimal));

			tree.getItemSpiel77().setText(6, "\u03A3 " + StringTools.getFormattedBigDecimal(euroSumSpiel77, decimalFormatBigDecimal));
			tree.getItemSuper6().setText(6, "\u03A3 " + StringTools.getFormattedBigDecimal(euroSumSuper6, decimalFormatBigDecimal));

			// sums per winning stage in Deutsche Mark
			tree.getItemZweiMitSzRichtige().setText(7, "\u03A3 " + StringTools.getFormattedBigDecimal(dmSumZweiMit, decimalFormatBigDecimal));
			tree.getItemDreiRichtige().setText(7, "\u03A3 " + StringTools.getFormattedBigDecimal(dmSumDrei, decimalFormatBigDecimal));
			tree.getItemDreiMitZzRichtige().setText(7, "\u03A3 " + StringTools.getFormattedBigDecimal(dmSumDreiMit, decimalFormatBigDecimal));
			tree.getItemVierRichtige().setText(7, "\u03A3 " + StringTools.getFormattedBigDecimal(dmSumVier, decimalFormatBigDecimal));
			tree.getItemVierMitZzRichtige().setText(7, "\u03A3 " + StringTools.getFormattedBigDecimal(dmSumVierMit, decimalFormatBigDecimal));
			tree.getItemFuenfRichtige().setText(7, "\u03A3 " + StringTools.getFormattedBigDecimal(dmSumFuenf, decimalFormatBigDecimal));
			tree.getItemFuenfMitZzRichtige().setText(7, "\u03A3 " + StringTools.getFormattedBigDecimal(dmSumFuenfMit, decimalFormatBigDecimal));
			tree.getItemSechsRichtige().setText(7, "\u03A3 " + StringTools.getFormattedBigDecimal(dmSumSechs, decimalFormatBigDecimal));
			tree.getItemSechsMitSzRichtige().setText(7, "\u03A3 " + StringTools.getFormattedBigDecimal(dmSumSechsMit, decimalFormatBigDecimal));
			tree.getItemSpiel77().setText(7, "\u03A3 " + StringTools.getFormattedBigDecimal(dmSumSpiel77, decimalFormatBigDecimal));
			tree.getItemSuper6().setText(7, "\u03A3 " + StringTools.getFormattedBigDecimal(dmSumSuper6, decimalFormatBigDecimal));

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * fills the counters of the items per winning stage
	 * 
	 * @param tree
	 *            used for getting data from TreeItems
	 * @param liste
	 *            the table with all saved data from user
	 * @param sZahl
	 *            string <superzahl>
	 * @return string array with the values for GUI
	 */
	public String[] fillAnzahl(StatisticsTree tree, Table liste, String sZahl) {
		// The counts come from the children in the tree, so this must run after buildStatistic.
		// Rebooked items were disposed and are not counted.
		anzahlSpiel77 = tree.getItemSpiel77().getItemCount();
		anzahlSuper6 = tree.getItemSuper6().getItemCount();
		anzahlZweiMit = tree.getItemZweiMitSzRichtige().getItemCount();
		anzahlDrei = tree.getItemDreiRichtige().getItemCount();
		anzahlDreiMit = tree.getItemDreiMitZzRichtige().getItemCount();
		anzahlVier = tree.getItemVierRichtige().getItemCount();
		anzahlVierMit = tree.getItemVierMitZzRichtige().getItemCount();
		anzahlFuenf = tree.getItemFuenfRichtige().getItemCount();
		anzahlFuenfMit = tree.getItemFuenfMitZzRichtige().getItemCount();
		anzahlSechs = tree.getItemSechsRichtige().getItemCount();
		anzahlSechsMit = tree.getItemSechsMitSzRichtige().getItemCount();

		// The order of this array is what the caller reads by position: nine Lotto stages from 2
		// with superzahl up to 6 with superzahl, then Spiel77, Super6, and an entry that is always
		// empty.
		String[] counter = {decimalFormat.format(anzahlZweiMit), decimalFormat.format(anzahlDrei),
				decimalFormat.format(anzahlDreiMit), decimalFormat.format(anzahlVier), decimalFormat.format(anzahlVierMit),
				decimalFormat.format(anzahlFuenf), decimalFormat.format(anzahlFuenfMit), decimalFormat.format(anzahlSechs),
				decimalFormat.format(anzahlSechsMit), decimalFormat.format(anzahlSpiel77), decimalFormat.format(anzahlSuper6), ""};

		return counter;
	}

	/**
	 * method for building item with numbers, win values, date, chance and row
	 * 
	 * @param item
	 *            the item to set
	 * @param i
	 *            the row of the user's numbers
	 * @param winStage
	 *            the win kind given in constant value
	 */
	private void setItemAttributesLotto(TreeItem item, int i, int winStage) {

		// -1 in zzahl means the drawing has no zusatzzahl, and it is shown as "./.". The array
		// entry is overwritten, so later user rows of the same drawing compare against "./.",
		// which never matches either.
		if ("-1".equals(numbersFromDb[6])) {
			numbersFromDb[6] = "./.";
		}

		// Weekdays 3 to 5 are shown dark red and others blue. When quotas are found, the colour is
		// replaced by black further down.
		if (wochentagAsInt == 3 || wochentagAsInt == 4 || wochentagAsInt == 5) {
			item.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_RED));
			item.setFont(itemFont);

		} else {
			item.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
			item.setFont(itemFont);
		}

		// 1) numbers from table archiv and in parentheses the zusatzzahl
		item.setText(1, numbersFromDb[0] + " - " + numbersFromDb[1] + " - " + numbersFromDb[2] + " - "
				+ numbersFromDb[3] + " - " + numbersFromDb[4] + " - " + numbersFromDb[5] + " (" + numbersFromDb[6]
				+ ")");

		// 2) numbers of the user
		item.setText(2, numbersToCheck[0] + " - " + numbersToCheck[1] + " - " + numbersToCheck[2] + " - "
				+ numbersToCheck[3] + " - " + numbersToCheck[4] + " - " + numbersToCheck[5]);

		// 3) row of the user's numbers
		item.setText(3, String.valueOf(i));

		// 4) date, day of week and drawing
		item.setText(4, DateTools.formatDateStringGermanFormat(numbersFromDb[7].substring(2)) + " (" + wochentag + " "
				+ (numbersFromDb[9].length() > 0 ? numbersFromDb[9] : "") + ")");

		// This static field is reset for every item. A gives 1, B gives 2, and anything else
		// leaves 0, so the last item built decides its value.
		TwoDrawingsMessageDialog.ziehung = 0;
		if (numbersFromDb[9].equalsIgnoreCase("A")) {
			TwoDrawingsMessageDialog.ziehung = 1;
		}

		else if (numbersFromDb[9].equalsIgnoreCase("B")) {
			TwoDrawingsMessageDialog.ziehung = 2;
		}

		// get quotas: currency 2 = euro, 1 = DM
		QuotenLotto quotenLotto = selectFromQuoten.getDataFromQuoten(numbersFromDb[7], true, false);
		// With no quota data for the date, euro and dm stay at the values set by the caller, and
		// columns 6 and 7 stay empty.
		if (quotenLotto != null && !selectFromQuoten.getIsGotNoResult()) {

			if (quotenLotto.getWaehrung().longValue() == 2L) {
				// Rounded half up like the DM branch. For example, 12.345 becomes 12.35.
				euro = getQuotaFromWinStage(quotenLotto, winStage).setScale(2, BigDecimal.ROUND_HALF_UP);
				dm = euro.multiply(CurrencyTools.FACTOR_EURO_DM).setScale(2, BigDecimal.ROUND_HALF_UP);

			} else if (quotenLotto.getWaehrung().longValue() == 1L) {
				dm = getQuotaFromWinStage(quotenLotto, winStage).setScale(2, BigDecimal.ROUND_HALF_UP);
				euro = dm.multiply(CurrencyTools.FACTOR_DM_EURO).setScale(2, BigDecimal.ROUND_HALF_UP);

			}

			item.setText(6, StringTools.getFormattedBigDecimal(euro, decimalFormatBigDecimal));
			item.setText(7, StringTools.getFormattedBigDecimal(dm, decimalFormatBigDecimal));
			item.setFont(itemFont);
			item.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
		}
	}

	/**
	 * gets quota from winning stage
	 * 
	 * @param quotenLotto
	 *            instance of quotenLotto-bean class
	 * @param winningStage
	 *            the win stage (klasse) as integer
	 * @return the value as BigDecimal from winningstage
	 */
	private BigDecimal getQuotaFromWinStage(QuotenLotto quotenLotto, int winningStage) {

		// A winningStage outside 1 to 9 returns 0.00. The cases must stay in step with the
		// SECHS_MIT to ZWEI_MIT constants.
		quota = BigDecimal.ZERO;
		quota = quota.setScale(2, BigDecimal.ROUND_HALF_UP);
		switch (winningStage) {
		case 1:
			quota = quotenLotto.getQuota6SZ();
			break;
		case 2:
			quota = quotenLotto.getQuota6();
			break;
		case 3:
			quota = quotenLotto.getQuota5ZZ();
			break;
		case 4:
			quota = quotenLotto.getQuota5();
			break;
		case 5:
			quota = quotenLotto.getQuota4ZZ();
			break;
		case 6:
			quota = quotenLotto.getQuota4();
			break;
		case 7:
			quota = quotenLotto.getQuota3ZZ();
			break;
		case 8:
			quota = quotenLotto.getQuota3();
			break;
		case 9:
			quota = quotenLotto.getQuota2ZZ();
			break;
		}
		return quota;

	}

	/**
	 * sets the item attributes for both chances, and brings the item in it's final
	 * shape
	 * 
	 * @param item
	 *            the item for chance whereby they depend on
	 * @param spiel77Super6
	 *            the value given by user
	 * @param euro
	 *            quota in euro
	 * @param dm
	 *            quota in German mark
	 * @param correctNumbers
	 *            number of correct numbers
	 * @param isSpiel77
	 *            true: is chance Spiel77, false: chance Super6
	 */
	private void setItemAttributesSpiel77Super6(TreeItem item, String spiel77Super6, BigDecimal euro, BigDecimal dm,
			int correctNumbers, boolean isSpiel77) {

		// 1) drawn value of Spiel77 or Super6
		if (isSpiel77) {
			item.setText(1, numbersFromDb[10]);

		} else {
			item.setText(1, numbersFromDb[11]);

		}
		// 2) value given by user
		item.setText(2, spiel77Super6);

		// 3) number of correct numbers for value given by user
		item.setText(3, correctNumbers + " Ri.");

		// 4) date, day of week and drawing
		item.setText(4, DateTools.formatDateStringGermanFormat(numbersFromDb[7].substring(2)) + " (" + wochentag + " "
				+ (numbersFromDb[9].length() > 0 ? numbersFromDb[9] : "") + ")");

		// set prizes in Deutsche Mark and Euro; 7 right numbers in Spiel77 is the jackpot
		if (isSpiel77 && correctNumbers == 7) {
			item.setText(6, "Jackpot");
			item.setText(7, "Jackpot");

		} else {
			item.setText(6, StringTools.getFormattedBigDecimal(euro, decimalFormatBigDecimal));
			item.setText(7, StringTools.getFormattedBigDecimal(dm, decimalFormatBigDecimal));
		}

		item.setFont(itemFont);
		item.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
	}

}
