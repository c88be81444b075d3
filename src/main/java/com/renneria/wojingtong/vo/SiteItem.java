package com.renneria.wojingtong.vo;

import java.io.Serializable;

/**
 * Holds seven strings for one entry and orders entries by zddh alone, so a sorted list or TreeSet
 * of them follows zddh text order.
 */
public class SiteItem implements Serializable, Comparable<SiteItem> {
	private static final long serialVersionUID = 1L;
	private String xzq;
	private String zddh;
	private String zdmc;
	private String zddz;
	private String sykyzsmc;
	private String jd;
	private String wd;

	public String getXzq() {
		return xzq;
	}

	public void setXzq(String xzq) {
		this.xzq = xzq;
	}

	public String getZddh() {
		return zddh;
	}

	public void setZddh(String zddh) {
		this.zddh = zddh;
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

	public String getSykyzsmc() {
		return sykyzsmc;
	}

	public void setSykyzsmc(String sykyzsmc) {
		this.sykyzsmc = sykyzsmc;
	}

	public String getJd() {
		return jd;
	}

	public void setJd(String jd) {
		this.jd = jd;
	}

	public String getWd() {
		return wd;
	}

	public void setWd(String wd) {
		this.wd = wd;
	}

	//按检测站代码排序
	public int compareTo(SiteItem another) {
		// Compares text rather than numbers, so "10" sorts before "9"; String.valueOf turns a null
		// zddh into "null", which avoids an exception and, for example, sorts after "A01" because
		// 'n' comes after 'A'. Since equals is not overridden, two entries with the same zddh
		// compare as 0 but stay unequal, and a TreeSet keeps only the first of them.
		return String.valueOf(zddh).compareTo(String.valueOf(another.zddh));
	}
}
