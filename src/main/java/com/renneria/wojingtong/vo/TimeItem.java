package com.renneria.wojingtong.vo;

import java.io.Serializable;

/**
 * Holds four strings for one entry; sjd, yyrq and sjdxh share their names and String type with
 * NSYYRequestParams, so they can be copied over directly.
 */
public class TimeItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sjd;
	private String yyrq;
	private String kyysmc;
	/**
	 * A String here, unlike the int of the same name in CLZYYYRequestParams, so no parsing is done
	 * when storing it.
	 */
	private String sjdxh;

	public String getSjd() {
		return sjd;
	}

	public void setSjd(String sjd) {
		this.sjd = sjd;
	}

	public String getYyrq() {
		return yyrq;
	}

	public void setYyrq(String yyrq) {
		this.yyrq = yyrq;
	}

	public String getKyysmc() {
		return kyysmc;
	}

	public void setKyysmc(String kyysmc) {
		this.kyysmc = kyysmc;
	}

	public String getSjdxh() {
		return sjdxh;
	}

	public void setSjdxh(String sjdxh) {
		this.sjdxh = sjdxh;
	}

}
