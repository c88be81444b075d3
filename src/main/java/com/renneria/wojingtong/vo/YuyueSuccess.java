package com.renneria.wojingtong.vo;

import java.io.Serializable;

/**
 * Holds five strings for one record, four of them with all-capital names whose JavaBeans property
 * names, such as YYYWBH, keep that case.
 */
public class YuyueSuccess implements Serializable {
	private static final long serialVersionUID = 1L;
	private String yuyuesuccessId;
	private String YYYWBH;
	private String BOOKINGCODE;
	private String WSYYRQ;
	private String SLDW;

	public String getYuyuesuccessId() {
		return yuyuesuccessId;
	}

	public void setYuyuesuccessId(String yuyuesuccessId) {
		this.yuyuesuccessId = yuyuesuccessId;
	}

	/**
	 * Because the first two letters after get are capitals, introspection names this property
	 * YYYWBH rather than lowering its first letter.
	 */
	public String getYYYWBH() {
		return YYYWBH;
	}

	public void setYYYWBH(String YYYWBH) {
		this.YYYWBH = YYYWBH;
	}

	public String getBOOKINGCODE() {
		return BOOKINGCODE;
	}

	public void setBOOKINGCODE(String BOOKINGCODE) {
		this.BOOKINGCODE = BOOKINGCODE;
	}

	public String getWSYYRQ() {
		return WSYYRQ;
	}

	public void setWSYYRQ(String WSYYRQ) {
		this.WSYYRQ = WSYYRQ;
	}

	public String getSLDW() {
		return SLDW;
	}

	public void setSLDW(String SLDW) {
		this.SLDW = SLDW;
	}

}
