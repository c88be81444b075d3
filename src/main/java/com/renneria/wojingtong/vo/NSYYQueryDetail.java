package com.renneria.wojingtong.vo;

import java.io.Serializable;

/**
 * Holds ten strings for one record, all null until set. Each of its ten field names also appears
 * with the String type in NSYYRequestParams, so a copier that matches properties by name can move
 * every one of them between the two classes.
 */
public class NSYYQueryDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A plain string; no set of allowed values is enforced here.
	 */
	private String yyzt;
	private String hphm;
	private String hpzl;
	private String hpzlmc;
	private String cllxmc;
	private String rylbmc;
	private String yyrq;
	private String sjd;
	private String zdmc;
	/**
	 * Together with zdmc, this matches SiteItem's field of the same name, so values can be carried
	 * over between the two classes by name.
	 */
	private String zddz;

	public String getYyzt() {
		return yyzt;
	}

	public void setYyzt(String yyzt) {
		this.yyzt = yyzt;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getHpzl() {
		return hpzl;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	public String getHpzlmc() {
		return hpzlmc;
	}

	public void setHpzlmc(String hpzlmc) {
		this.hpzlmc = hpzlmc;
	}

	public String getCllxmc() {
		return cllxmc;
	}

	public void setCllxmc(String cllxmc) {
		this.cllxmc = cllxmc;
	}

	public String getRylbmc() {
		return rylbmc;
	}

	public void setRylbmc(String rylbmc) {
		this.rylbmc = rylbmc;
	}

	public String getYyrq() {
		return yyrq;
	}

	public void setYyrq(String yyrq) {
		this.yyrq = yyrq;
	}

	public String getSjd() {
		return sjd;
	}

	public void setSjd(String sjd) {
		this.sjd = sjd;
	}

	public String getZdmc() {
		return zdmc;
	}

	public void setZdmc(String zdmc) {
		this.zdmc = zdmc;
	}

	public String getZddz() {
		return zddz;
	}

	public void setZddz(String zddz) {
		this.zddz = zddz;
	}

}
