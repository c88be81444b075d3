/*
 * Serializable holder for a bound vehicle record. Its seven string fields (HPHM, HPZL, CLLXMC, ZT,
 * ZTMC, YXQZ and QZBFQZ) are each exposed through a plain getter and setter, with no other logic.
 */
package com.renneria.wojingtong.vo;

import java.io.Serializable;

public class BindVehicle implements Serializable {
	/**
	 * The fixed serial version 1L keeps serialized instances readable across builds while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String HPHM;
	private String HPZL;
	private String CLLXMC;
	private String ZT;
	private String ZTMC;
	private String YXQZ;
	private String QZBFQZ;

	public String getHPHM() {
		return HPHM;
	}

	public void setHPHM(String HPHM) {
		this.HPHM = HPHM;
	}

	public String getHPZL() {
		return HPZL;
	}

	public void setHPZL(String HPZL) {
		this.HPZL = HPZL;
	}

	public String getCLLXMC() {
		return CLLXMC;
	}

	public void setCLLXMC(String CLLXMC) {
		this.CLLXMC = CLLXMC;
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

	public String getYXQZ() {
		return YXQZ;
	}

	public void setYXQZ(String YXQZ) {
		this.YXQZ = YXQZ;
	}

	public String getQZBFQZ() {
		return QZBFQZ;
	}

	public void setQZBFQZ(String QZBFQZ) {
		this.QZBFQZ = QZBFQZ;
	}

}
