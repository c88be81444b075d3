/*
 * Serializable holder for a bound driver's licence record, with three string fields JSZH, ZT and
 * ZTMC, each behind a plain getter and setter, so it can be passed in Intent extras.
 */
package com.renneria.wojingtong.vo;

import java.io.Serializable;

public class BindDrive implements Serializable {
	private static final long serialVersionUID = 1L;
	private String JSZH;
	private String ZT;
	private String ZTMC;

	public String getJSZH() {
		return JSZH;
	}

	public void setJSZH(String JSZH) {
		this.JSZH = JSZH;
	}

	public String getZT() {
		return ZT;
	}

	public void setZT(String ZT) {
		this.ZT = ZT;
	}

	public String getZTMC() {
		return ZTMC;
	}

	public void setZTMC(String ZTMC) {
		this.ZTMC = ZTMC;
	}

}
