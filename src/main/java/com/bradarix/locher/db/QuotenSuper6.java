/*
 * Holds the six Super 6 quotas as a plain mutable bean, together with two Long fields and three
 * String fields. Every field defaults to zero or an empty string. getQuotaSuper6FromWinningStage
 * maps an integer stage to its quota field, so callers can look up a quota by number instead of
 * choosing a getter.
 */
package com.bradarix.locher.db;

import java.math.BigDecimal;

/**
 * Class to store the quotes of the playtip-files for the game Super 6
 * 
 */
public class QuotenSuper6 {

	// Quotes
	private BigDecimal quota6EndzahlenS6 = new BigDecimal("0");
	private BigDecimal quota5EndzahlenS6 = new BigDecimal("0");
	private BigDecimal quota4EndzahlenS6 = new BigDecimal("0");
	private BigDecimal quota3EndzahlenS6 = new BigDecimal("0");
	private BigDecimal quota2EndzahlenS6 = new BigDecimal("0");
	/**
	 * Stage n is read from the field whose name starts with quota and n. Stage 1 uses this
	 * singular-named field, and stage 6 uses the first field in the list.
	 */
	private BigDecimal quota1EndzahlS6 = new BigDecimal("0");
	
	// additional infos
	private Long gueltId = 0L;
	private Long waehrung = 0L;
	private String datGueltVon = "";
	private String datGueltBis = "";
	private String datImport = "";

	/**
	 * Returns the quota of the passed winning stage for the game Super6
	 */
	public BigDecimal getQuotaSuper6FromWinningStage(int winningStage) {
		BigDecimal retQuota = new BigDecimal("0");
		// Raising the scale to 2 only appends zeros, so ROUND_UNNECESSARY cannot throw here. This
		// 0.00 is returned for any stage outside 1 to 6, such as 0, 7 or a negative number.
		retQuota = retQuota.setScale(2, BigDecimal.ROUND_UNNECESSARY);

		// Each case returns the stored BigDecimal itself. An unset stage keeps the default of
		// scale 0, so an unset stage 2 yields 0 while stage 7 yields 0.00. The two values are
		// equal by compareTo but not by equals.
		switch (winningStage) {
		case 1:
			retQuota = quota1EndzahlS6;
			break;
		case 2:
			retQuota = quota2EndzahlenS6;
			break;
		case 3:
			retQuota = quota3EndzahlenS6;
			break;
		case 4:
			retQuota = quota4EndzahlenS6;
			break;
		case 5:
			retQuota = quota5EndzahlenS6;
			break;
		case 6:
			retQuota = quota6EndzahlenS6;
			break;
		}

		return retQuota;
	}

	// Getter And setter

	public BigDecimal getQuota6EndzahlenS6() {
		return quota6EndzahlenS6;
	}

	public void setQuota6EndzahlenS6(BigDecimal quota6EndzahlenS6) {
		this.quota6EndzahlenS6 = quota6EndzahlenS6;
	}

	public BigDecimal getQuota5EndzahlenS6() {
		return quota5EndzahlenS6;
	}

	public void setQuota5EndzahlenS6(BigDecimal quota5EndzahlenS6) {
		this.quota5EndzahlenS6 = quota5EndzahlenS6;
	}

	public BigDecimal getQuota4EndzahlenS6() {
		return quota4EndzahlenS6;
	}

	public void setQuota4EndzahlenS6(BigDecimal quota4EndzahlenS6) {
		this.quota4EndzahlenS6 = quota4EndzahlenS6;
	}

	public BigDecimal getQuota3EndzahlenS6() {
		return quota3EndzahlenS6;
	}

	public void setQuota3EndzahlenS6(BigDecimal quota3EndzahlenS6) {
		this.quota3EndzahlenS6 = quota3EndzahlenS6;
	}

	public BigDecimal getQuota2EndzahlenS6() {
		return quota2EndzahlenS6;
	}

	public void setQuota2EndzahlenS6(BigDecimal quota2EndzahlenS6) {
		this.quota2EndzahlenS6 = quota2EndzahlenS6;
	}

	public BigDecimal getQuota1EndzahlS6() {
		return quota1EndzahlS6;
	}

	public void setQuota1EndzahlS6(BigDecimal quota1EndzahlS6) {
		this.quota1EndzahlS6 = quota1EndzahlS6;
	}

	public Long getGueltId() {
		return gueltId;
	}

	public void setGueltId(Long gueltId) {
		this.gueltId = gueltId;
	}

	public Long getWaehrung() {
		return waehrung;
	}

	public void setWaehrung(Long waehrung) {
		this.waehrung = waehrung;
	}

	public String getDatGueltVon() {
		return datGueltVon;
	}

	public void setDatGueltVon(String datGueltVon) {
		this.datGueltVon = datGueltVon;
	}

	public String getDatGueltBis() {
		return datGueltBis;
	}

	public void setDatGueltBis(String datGueltBis) {
		this.datGueltBis = datGueltBis;
	}

	public String getDatImport() {
		return datImport;
	}

	public void setDatImport(String datImport) {
		this.datImport = datImport;
	}

}
