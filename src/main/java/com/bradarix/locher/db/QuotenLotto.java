/*
 * Holds one set of quota and winner-count data as a plain mutable bean: nine BigDecimal quotas and
 * nine matching Long winner counts, keyed by the same stage suffixes (6SZ, 6, 5ZZ down to 2ZZ),
 * plus a header and several further Long and String fields. Every field starts at zero or an empty
 * string, so a getter returns null only after its setter was passed null. Callers fill it through
 * the setters in any order. Only the jackpot setter changes its input, and no method checks values
 * or that a quota and its winner count belong together.
 */
package com.bradarix.locher.db;

import java.math.BigDecimal;

/**
 * Class to store the quotes and the winners of the playtip-files
 * 
 */
public class QuotenLotto {

	// Header of the quota file
	private String actualHeader = "";	
	
	// Quotes
	private BigDecimal quota6SZ = new BigDecimal("0");
	/**
	 * Each quota starts as a BigDecimal of scale 0, so an untouched stage reads as 0 rather than
	 * 0.00. The setters store the passed instance as given, without rescaling.
	 */
	private BigDecimal quota6 = new BigDecimal("0");
	private BigDecimal quota5ZZ = new BigDecimal("0");
	private BigDecimal quota5 = new BigDecimal("0");
	private BigDecimal quota4ZZ = new BigDecimal("0");
	private BigDecimal quota4 = new BigDecimal("0");
	private BigDecimal quota3ZZ = new BigDecimal("0");
	private BigDecimal quota3 = new BigDecimal("0");
	private BigDecimal quota2ZZ = new BigDecimal("0");
	
	// Number of winners per winning stage
	private Long winnercount6SZ = 0L;
	/**
	 * Winner counts pair one-to-one with the quota fields above by suffix. The class never derives
	 * a count from a quota or a quota from a count.
	 */
	private Long winnercount6 = 0L;
	private Long winnercount5ZZ = 0L;
	private Long winnercount5 = 0L;
	private Long winnercount4ZZ = 0L;
	private Long winnercount4 = 0L;
	private Long winnercount3ZZ = 0L;
	private Long winnercount3 = 0L;
	private Long winnercount2ZZ = 0L;
	
	// additional infos
	private Long waehrung = 0L;
	/**
	 * These strings are stored verbatim. Nothing here parses them or checks their format, so any
	 * format rule rests with whoever calls the setters.
	 */
	private String ziehung = "";
	private String datZiehung = "";
	private String wochentag = "";
	private String datImport = "";
	private String actualJackpot = "";	
	
	
	// Getter And setter
	
	public String getActualHeader() {
		return actualHeader;
	}

	public void setActualHeader(String header) {
		this.actualHeader = header;
	}

	public BigDecimal getQuota6SZ() {
		return quota6SZ;
	}

	public void setQuota6SZ(BigDecimal quota6SZ) {
		this.quota6SZ = quota6SZ;
	}

	public BigDecimal getQuota6() {
		return quota6;
	}

	public void setQuota6(BigDecimal quota6) {
		this.quota6 = quota6;
	}

	public BigDecimal getQuota5ZZ() {
		return quota5ZZ;
	}

	public void setQuota5ZZ(BigDecimal quota5ZZ) {
		this.quota5ZZ = quota5ZZ;
	}

	public BigDecimal getQuota5() {
		return quota5;
	}

	public void setQuota5(BigDecimal quota5) {
		this.quota5 = quota5;
	}

	public BigDecimal getQuota4ZZ() {
		return quota4ZZ;
	}

	public void setQuota4ZZ(BigDecimal quota4ZZ) {
		this.quota4ZZ = quota4ZZ;
	}

	public BigDecimal getQuota4() {
		return quota4;
	}

	public void setQuota4(BigDecimal quota4) {
		this.quota4 = quota4;
	}

	public BigDecimal getQuota3ZZ() {
		return quota3ZZ;
	}

	public void setQuota3ZZ(BigDecimal quota3ZZ) {
		this.quota3ZZ = quota3ZZ;
	}

	public BigDecimal getQuota3() {
		return quota3;
	}

	public void setQuota3(BigDecimal quota3) {
		this.quota3 = quota3;
	}

	public BigDecimal getQuota2ZZ() {
		return quota2ZZ;
	}

	public void setQuota2ZZ(BigDecimal quota2ZZ) {
		this.quota2ZZ = quota2ZZ;
	}
	
	public Long getWinnercount6SZ() {
		return winnercount6SZ;
	}

	public void setWinnercount6SZ(Long winnercount6SZ) {
		this.winnercount6SZ = winnercount6SZ;
	}

	public Long getWinnercount6() {
		return winnercount6;
	}

	public void setWinnercount6(Long winnercount6) {
		this.winnercount6 = winnercount6;
	}

	public Long getWinnercount5ZZ() {
		return winnercount5ZZ;
	}

	public void setWinnercount5ZZ(Long winnercount5ZZ) {
		this.winnercount5ZZ = winnercount5ZZ;
	}

	public Long getWinnercount5() {
		return winnercount5;
	}

	public void setWinnercount5(Long winnercount5) {
		this.winnercount5 = winnercount5;
	}

	public Long getWinnercount4ZZ() {
		return winnercount4ZZ;
	}

	public void setWinnercount4ZZ(Long winnercount4ZZ) {
		this.winnercount4ZZ = winnercount4ZZ;
	}

	public Long getWinnercount4() {
		return winnercount4;
	}

	public void setWinnercount4(Long winnercount4) {
		this.winnercount4 = winnercount4;
	}

	public Long getWinnercount3ZZ() {
		return winnercount3ZZ;
	}

	public void setWinnercount3ZZ(Long winnercount3ZZ) {
		this.winnercount3ZZ = winnercount3ZZ;
	}

	public Long getWinnercount3() {
		return winnercount3;
	}

	public void setWinnercount3(Long winnercount3) {
		this.winnercount3 = winnercount3;
	}

	public Long getWinnercount2ZZ() {
		return winnercount2ZZ;
	}

	public void setWinnercount2ZZ(Long winnercount2ZZ) {
		this.winnercount2ZZ = winnercount2ZZ;
	}
	

	public String getActualJackpot() {
		return actualJackpot;
	}

	/**
	 * Stores the text, then rewrites every occurrence of "ca" to "ca.", so "ca 8 Mio" becomes "ca.
	 * 8 Mio". The match is case-sensitive and applies wherever the two letters appear. A null
	 * argument throws NullPointerException at the replace, after the field has already been set to
	 * null.
	 */
	public void setActualJackpot(String actualJackpot) {
		this.actualJackpot = actualJackpot;
		
		// append a dot to "ca"
		this.actualJackpot = this.actualJackpot.replace("ca", "ca.");		
	}

	public String getZiehung() {
		return ziehung;
	}

	public void setZiehung(String ziehung) {
		this.ziehung = ziehung;
	}

	public Long getWaehrung() {
		return waehrung;
	}

	public void setWaehrung(Long waehrung) {
		this.waehrung = waehrung;		
	}

	public String getDatZiehung() {
		return datZiehung;
	}

	public void setDatZiehung(String datZiehung) {
		this.datZiehung = datZiehung;
	}

	public String getWochentag() {
		return wochentag;
	}

	public void setWochentag(String wochentag) {
		this.wochentag = wochentag;
	}

	public String getDatImport() {
		return datImport;
	}

	public void setDatImport(String datImport) {
		this.datImport = datImport;
	}




}
