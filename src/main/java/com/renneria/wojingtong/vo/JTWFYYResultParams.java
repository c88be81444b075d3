package com.renneria.wojingtong.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Carries one record of 24 strings, one int and a list of string-to-string maps, filled either
 * through setters or, for the five values pzbh, wfsj, wfdz, fxjgmc and cjbj, through a
 * constructor. As in CLZYYYRequestParams, the fields come in pairs such as ywlx with ywlxparams,
 * hpzl with hpzlparams and cmctype with cmctypeparams, and each member of a pair is stored
 * separately. Getters return what was stored, and the list is shared by reference rather than
 * copied.
 */
public class JTWFYYResultParams implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ywlx;
	/**
	 * Set on its own; changing ywlx does not update this, and the reverse also holds.
	 */
	private String ywlxparams;
	private String hpzl;
	private String hpzlparams;
	private String cmctype;
	/**
	 * Pairs with cmctype by name only, with no link between the two setters.
	 */
	private String cmctypeparams;
	private String hphm;
	private String fdjh;
	private String clsbdm;
	private String qzcspzbh;
	private String driver;
	private String dabh;
	private String sfzmhm;
	private String brigadeNo;
	private String yydd;
	private String tsyy;
	private String sjhm;
	private String yyrq;
	private String sjd;
	private String pzbh;
	private String wfsj;
	private String wfdz;
	private String fxjgmc;
	private String cjbj;
	/**
	 * Starts at 0, not null, and stays 0 when either constructor is used; its type is int here but
	 * String in NSYYRequestParams and TimeItem.
	 */
	private int sjdxh;
	/**
	 * Declared as a list of HashMap rather than Map, so setList accepts only lists whose element
	 * type is HashMap.
	 */
	private List<HashMap<String, String>> list;

	/**
	 * Needed because the five-argument constructor would otherwise remove Java's implicit
	 * no-argument one.
	 */
	public JTWFYYResultParams() {
	}

	//现场违法记录：凭证编号、违法时间、违法地点、发现机关、处理标记
	public JTWFYYResultParams(String pzbh, String wfsj, String wfdz, String fxjgmc, String cjbj) {
		// Only these five fields are set; ywlx, hphm, sjdxh, the list and the rest keep their
		// defaults of null or 0.
		this.pzbh = pzbh;
		this.wfsj = wfsj;
		this.wfdz = wfdz;
		this.fxjgmc = fxjgmc;
		this.cjbj = cjbj;
	}

	public String getYwlx() {
		return ywlx;
	}

	public void setYwlx(String ywlx) {
		this.ywlx = ywlx;
	}

	public String getYwlxparams() {
		return ywlxparams;
	}

	public void setYwlxparams(String ywlxparams) {
		this.ywlxparams = ywlxparams;
	}

	public String getHpzl() {
		return hpzl;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	public String getHpzlparams() {
		return hpzlparams;
	}

	public void setHpzlparams(String hpzlparams) {
		this.hpzlparams = hpzlparams;
	}

	public String getCmctype() {
		return cmctype;
	}

	public void setCmctype(String cmctype) {
		this.cmctype = cmctype;
	}

	public String getCmctypeparams() {
		return cmctypeparams;
	}

	public void setCmctypeparams(String cmctypeparams) {
		this.cmctypeparams = cmctypeparams;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getFdjh() {
		return fdjh;
	}

	public void setFdjh(String fdjh) {
		this.fdjh = fdjh;
	}

	public String getClsbdm() {
		return clsbdm;
	}

	public void setClsbdm(String clsbdm) {
		this.clsbdm = clsbdm;
	}

	public String getQzcspzbh() {
		return qzcspzbh;
	}

	public void setQzcspzbh(String qzcspzbh) {
		this.qzcspzbh = qzcspzbh;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getDabh() {
		return dabh;
	}

	public void setDabh(String dabh) {
		this.dabh = dabh;
	}

	public String getSfzmhm() {
		return sfzmhm;
	}

	public void setSfzmhm(String sfzmhm) {
		this.sfzmhm = sfzmhm;
	}

	public String getBrigadeNo() {
		return brigadeNo;
	}

	public void setBrigadeNo(String brigadeNo) {
		this.brigadeNo = brigadeNo;
	}

	public String getYydd() {
		return yydd;
	}

	public void setYydd(String yydd) {
		this.yydd = yydd;
	}

	public String getTsyy() {
		return tsyy;
	}

	public void setTsyy(String tsyy) {
		this.tsyy = tsyy;
	}

	public String getSjhm() {
		return sjhm;
	}

	public void setSjhm(String sjhm) {
		this.sjhm = sjhm;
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

	public String getPzbh() {
		return pzbh;
	}

	public void setPzbh(String pzbh) {
		this.pzbh = pzbh;
	}

	public String getWfsj() {
		return wfsj;
	}

	public void setWfsj(String wfsj) {
		this.wfsj = wfsj;
	}

	public String getWfdz() {
		return wfdz;
	}

	public void setWfdz(String wfdz) {
		this.wfdz = wfdz;
	}

	public String getFxjgmc() {
		return fxjgmc;
	}

	public void setFxjgmc(String fxjgmc) {
		this.fxjgmc = fxjgmc;
	}

	public String getCjbj() {
		return cjbj;
	}

	public void setCjbj(String cjbj) {
		this.cjbj = cjbj;
	}

	public int getSjdxh() {
		return sjdxh;
	}

	public void setSjdxh(int sjdxh) {
		this.sjdxh = sjdxh;
	}

	public List<HashMap<String, String>> getList() {
		// Returns the same list object setList stored, so callers that edit it also edit this
		// record.
		return list;
	}

	public void setList(List<HashMap<String, String>> list) {
		this.list = list;
	}
}
