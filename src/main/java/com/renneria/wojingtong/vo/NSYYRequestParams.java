package com.renneria.wojingtong.vo;

import java.io.Serializable;

/**
 * Collects 23 string fields for one request, set and read through accessors that do no checking.
 * One accessor pair breaks the naming pattern: sixYear is reached through get6year and set6year,
 * so a mapper that works from accessor names and one that works from field names see different
 * property names for it. Its sjdxh is a String, unlike the int in CLZYYYRequestParams and
 * JTWFYYResultParams.
 */
public class NSYYRequestParams implements Serializable {
	private static final long serialVersionUID = 1L;
	private String zddh;
	/**
	 * Holds the value that get6year and set6year read and write; no accessor uses the field's own
	 * name.
	 */
	private String sixYear;
	private String hpzl;
	private String yyrq;
	private String rylb;
	private String qdlx;
	private String cllx;
	private String clxz;
	private String yyzt;
	/**
	 * Matches the field NSYYSubmitResult declares under the same name and type, along with yymm.
	 */
	private String yylsh;
	private String yymm;
	private String cllxmc;
	private String hphm;
	private String hpzlmc;
	private String zddz;
	private String zdmc;
	private String rylbmc;
	private String sjd;
	private String fdjh;
	private String sfzmhm;
	private String sjhm;
	private String ydnslsh;
	/**
	 * A String here, so "" and null both fit; TimeItem uses the same type, which lets its value be
	 * copied across without conversion.
	 */
	private String sjdxh;

	public String getZddh() {
		return zddh;
	}

	public void setZddh(String zddh) {
		this.zddh = zddh;
	}

	/**
	 * JavaBeans introspection names this property 6year, not sixYear, because the text after get
	 * starts with a digit and is kept as it is.
	 */
	public String get6year() {
		return sixYear;
	}

	public void set6year(String sixYear) {
		this.sixYear = sixYear;
	}

	public String getHpzl() {
		return hpzl;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	public String getYyrq() {
		return yyrq;
	}

	public void setYyrq(String yyrq) {
		this.yyrq = yyrq;
	}

	public String getRylb() {
		return rylb;
	}

	public void setRylb(String rylb) {
		this.rylb = rylb;
	}

	public String getQdlx() {
		return qdlx;
	}

	public void setQdlx(String qdlx) {
		this.qdlx = qdlx;
	}

	public String getCllx() {
		return cllx;
	}

	public void setCllx(String cllx) {
		this.cllx = cllx;
	}

	public String getClxz() {
		return clxz;
	}

	public void setClxz(String clxz) {
		this.clxz = clxz;
	}

	public String getYyzt() {
		return yyzt;
	}

	public void setYyzt(String yyzt) {
		this.yyzt = yyzt;
	}

	public String getYylsh() {
		return yylsh;
	}

	public void setYylsh(String yylsh) {
		this.yylsh = yylsh;
	}

	public String getYymm() {
		return yymm;
	}

	public void setYymm(String yymm) {
		this.yymm = yymm;
	}

	public String getCllxmc() {
		return cllxmc;
	}

	public void setCllxmc(String cllxmc) {
		this.cllxmc = cllxmc;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getHpzlmc() {
		return hpzlmc;
	}

	public void setHpzlmc(String hpzlmc) {
		this.hpzlmc = hpzlmc;
	}

	public String getZddz() {
		return zddz;
	}

	public void setZddz(String zddz) {
		this.zddz = zddz;
	}

	public String getZdmc() {
		return zdmc;
	}

	public void setZdmc(String zdmc) {
		this.zdmc = zdmc;
	}

	public String getRylbmc() {
		return rylbmc;
	}

	public void setRylbmc(String rylbmc) {
		this.rylbmc = rylbmc;
	}

	public String getSjd() {
		return sjd;
	}

	public void setSjd(String sjd) {
		this.sjd = sjd;
	}

	public String getFdjh() {
		return fdjh;
	}

	public void setFdjh(String fdjh) {
		this.fdjh = fdjh;
	}

	public String getSfzmhm() {
		return sfzmhm;
	}

	public void setSfzmhm(String sfzmhm) {
		this.sfzmhm = sfzmhm;
	}

	public String getSjhm() {
		return sjhm;
	}

	public void setSjhm(String sjhm) {
		this.sjhm = sjhm;
	}

	public String getYdnslsh() {
		return ydnslsh;
	}

	public void setYdnslsh(String ydnslsh) {
		this.ydnslsh = ydnslsh;
	}

	public String getSjdxh() {
		return sjdxh;
	}

	public void setSjdxh(String sjdxh) {
		this.sjdxh = sjdxh;
	}

}
