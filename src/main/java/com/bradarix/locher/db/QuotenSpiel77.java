/*
 * Holds the seven Spiel77 quotas as a plain mutable bean, together with two Long fields and three
 * String fields. Every field defaults to zero or an empty string. Besides the plain accessors,
 * getQuotaSpiel77FromWinningStage maps an integer stage to its quota field, so callers can look up
 * a quota by number instead of choosing a getter.
 */
package com.bradarix.locher.db;

import java.math.BigDecimal;

/**
 * Class to store the quotes of the playtip-files for the game Spiel77
 * 
 */
public class QuotenSpiel77 {

	// Quotes
	private BigDecimal quota7EndzahlenS77 = new BigDecimal("0");
	private BigDecimal quota6EndzahlenS77 = new BigDecimal("0");
	private BigDecimal quota5EndzahlenS77 = new BigDecimal("0");
	private BigDecimal quota4EndzahlenS77 = new BigDecimal("0");
	private BigDecimal quota3EndzahlenS77 = new BigDecimal("0");
	private BigDecimal quota2EndzahlenS77 = new BigDecimal("0");
	/**
	 * Stage n is read from the field whose name starts with quota and n. Stage 1 uses this
	 * singular-named field, and stage 7 uses the first field in the list.
	 */
	private BigDecimal quota1EndzahlS77 = new BigDecimal("0");

	// additional infos
	private Long gueltId = 0L;
	private Long waehrung = 0L;
	private String datGueltVon = "";
	private String datGueltBis = "";
	private String datImport = "";

	/**
	 * Returns the quota of the passed winning stage for the game Spiel77
	 */
	public BigDecimal getQuotaSpiel77FromWinningStage(int winningStage) {
		BigDecimal retQuota = new BigDecimal("0");
		// The fallback gets scale 2, which only appends zeros, so ROUND_UNNECESSARY cannot throw.
		// It is returned as 0.00 for any stage outside 1 to 7, such as 0, 8 or a negative number.
		retQuota = retQuota.setScale(2, BigDecimal.ROUND_UNNECESSARY);

		// Each case returns the stored BigDecimal itself. A stage that was never set keeps the
		// field default of scale 0, so an unset stage 3 yields 0 while stage 8 yields 0.00. The
		// two values are equal by compareTo but not by equals.
		switch (winningStage) {
		case 1:
			retQuota = quota1EndzahlS77;
			break;
		case 2:
			retQuota = quota2EndzahlenS77;
			break;
		case 3:
			retQuota = quota3EndzahlenS77;
			break;
		case 4:
			retQuota = quota4EndzahlenS77;
			break;
		case 5:
			retQuota = quota5EndzahlenS77;
			break;
		case 6:
			retQuota = quota6EndzahlenS77;
			break;
		case 7:
			retQuota = quota7EndzahlenS77;
			break;
		}

		return retQuota;
	}

	// Getter And setter

	public BigDecimal getQuota7EndzahlenS77() {
		return quota7EndzahlenS77;
	}

	public void setQuota7EndzahlenS77(BigDecimal quota7EndzahlenS77) {
		this.quota7EndzahlenS77 = quota7EndzahlenS77;
	}

	public BigDecimal getQuota6EndzahlenS77() {
		return quota6EndzahlenS77;
	}

	public void setQuota6EndzahlenS77(BigDecimal quota6EndzahlenS77) {
		this.quota6EndzahlenS77 = quota6EndzahlenS77;
	}

	public BigDecimal getQuota5EndzahlenS77() {
		return quota5EndzahlenS77;
	}

	public void setQuota5EndzahlenS77(BigDecimal quota5EndzahlenS77) {
		this.quota5EndzahlenS77 = quota5EndzahlenS77;
	}

	public BigDecimal getQuota4EndzahlenS77() {
		return quota4EndzahlenS77;
	}

	public void setQuota4EndzahlenS77(BigDecimal quota4EndzahlenS77) {
		this.quota4EndzahlenS77 = quota4EndzahlenS77;
	}

	public BigDecimal getQuota3EndzahlenS77() {
		return quota3EndzahlenS77;
	}

	public void setQuota3EndzahlenS77(BigDecimal quota3EndzahlenS77) {
		this.quota3EndzahlenS77 = quota3EndzahlenS77;
	}

	public BigDecimal getQuota2EndzahlenS77() {
		return quota2EndzahlenS77;
	}

	public void setQuota2EndzahlenS77(BigDecimal quota2EndzahlenS77) {
		this.quota2EndzahlenS77 = quota2EndzahlenS77;
	}

	public BigDecimal getQuota1EndzahlS77() {
		return quota1EndzahlS77;
	}

	public void setQuota1EndzahlS77(BigDecimal quota1EndzahlS77) {
		this.quota1EndzahlS77 = quota1EndzahlS77;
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
