package com.renneria.view.swipetodeleteListview;

import java.io.Serializable;

public class NewCarCardInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String zbbh;
	private String sfzmmc;
	private String sfzmhm;
	private String lshphm;
	private String fdjh;
	private String sjhm;
	private String wtrsfz;
	private String wtrxm;
	private String ppxh;
	private String syr;
	private String zsdz;
	private String clsbdh;
	private String yjdz;
	private String clcd;
	private String jdclx;
	private String clpl;

	public String getZbbh() {
		return zbbh;
	}

	public void setZbbh(String zbbh) {
		this.zbbh = zbbh;
	}

	public String getSfzmmc() {
		return sfzmmc;
	}

	public void setSfzmmc(String sfzmmc) {
		this.sfzmmc = sfzmmc;
	}

	public String getSfzmhm() {
		return sfzmhm;
	}

	public void setSfzmhm(String sfzmhm) {
		this.sfzmhm = sfzmhm;
	}

	public String getLshphm() {
		return lshphm;
	}

	public void setLshphm(String lshphm) {
		this.lshphm = lshphm;
	}

	public String getFdjh() {
		return fdjh;
	}

	public void setFdjh(String fdjh) {
		this.fdjh = fdjh;
	}

	public String getSjhm() {
		return sjhm;
	}

	public void setSjhm(String sjhm) {
		this.sjhm = sjhm;
	}

	public String getWtrsfz() {
		return wtrsfz;
	}

	public void setWtrsfz(String wtrsfz) {
		this.wtrsfz = wtrsfz;
	}

	public String getWtrxm() {
		return wtrxm;
	}

	public void setWtrxm(String wtrxm) {
		this.wtrxm = wtrxm;
	}

	public String getPpxh() {
		return ppxh;
	}

	public void setPpxh(String ppxh) {
		this.ppxh = ppxh;
	}

	public String getSyr() {
		return syr;
	}

	public void setSyr(String syr) {
		this.syr = syr;
	}

	public String getZsdz() {
		return zsdz;
	}

	public void setZsdz(String zsdz) {
		this.zsdz = zsdz;
	}

	public String getClsbdh() {
		return clsbdh;
	}

	public void setClsbdh(String clsbdh) {
		this.clsbdh = clsbdh;
	}

	public String getYjdz() {
		return yjdz;
	}

	public void setYjdz(String yjdz) {
		this.yjdz = yjdz;
	}

	public String getClcd() {
		return clcd;
	}

	public void setClcd(String clcd) {
		this.clcd = clcd;
	}

	public String getJdclx() {
		return jdclx;
	}

	public void setJdclx(String jdclx) {
		this.jdclx = jdclx;
	}

	public String getClpl() {
		return clpl;
	}

	public void setClpl(String clpl) {
		this.clpl = clpl;
	}

}
