package com.renneria.wojingtong.vo;

import java.io.Serializable;

/**
 * Carries one set of values, 27 strings and one int, between the code that fills it and the code
 * that reads it; each getter returns what its setter last stored. Several fields come in pairs,
 * such as ywlx and ywlxparams, hpzl and hpzlparams, clcd and clcdparams, and xczsfzmmc and
 * xczsfzmmcparams, and each member of a pair is stored on its own with nothing keeping the two in
 * step. Because it implements Serializable, Java serialization can write an instance whole, and
 * the fixed serialVersionUID keeps older serialized instances readable after fields change.
 */
public class CLZYYYRequestParams implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ywlx;
	private String hpzl;
	private String hphm;
	private String fpdm;
	private String fphm;
	private String fdjh;
	private String clcd;
	/**
	 * Set apart from ywlx; calling setYwlx leaves this value as it was, and the reverse also
	 * holds, so callers that need both must set both.
	 */
	private String ywlxparams;
	/**
	 * Like ywlxparams, stored independently of hpzl; neither setter touches the other field.
	 */
	private String hpzlparams;
	private String clcdparams;
	private String xczsfzmmc;
	private String zbbh;
	private String zcss;
	private String xczsfzmhm;
	private String xczsjhm;
	private String xczzsdz;
	private String wtrxm;
	private String wtrsfzmhm;
	private String wtrsjhm;
	private String xcz;
	/**
	 * Pairs with xczsfzmmc by name only; the two are set and read separately.
	 */
	private String xczsfzmmcparams;
	private String yyrq;
	private String fsbh;
	private String fsmc;
	private String sjd;
	private String fpzp;
	private String djzszp;
	/**
	 * The only primitive field, so it reads 0 rather than null until setSjdxh runs; it is an int
	 * here, while NSYYRequestParams and TimeItem keep their sjdxh as a String, so copying between
	 * them needs Integer.parseInt one way and String.valueOf the other.
	 */
	private int sjdxh;

	public String getYwlx() {
		return ywlx;
	}

	public void setYwlx(String ywlx) {
		this.ywlx = ywlx;
	}

	public String getHpzl() {
		return hpzl;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getFpdm() {
		return fpdm;
	}

	public void setFpdm(String fpdm) {
		this.fpdm = fpdm;
	}

	public String getFphm() {
		return fphm;
	}

	public void setFphm(String fphm) {
		this.fphm = fphm;
	}

	public String getFdjh() {
		return fdjh;
	}

	public void setFdjh(String fdjh) {
		this.fdjh = fdjh;
	}

	public String getClcd() {
		return clcd;
	}

	public void setClcd(String clcd) {
		this.clcd = clcd;
	}

	public String getYwlxparams() {
		return ywlxparams;
	}

	public void setYwlxparams(String ywlxparams) {
		this.ywlxparams = ywlxparams;
	}

	public String getHpzlparams() {
		return hpzlparams;
	}

	public void setHpzlparams(String hpzlparams) {
		this.hpzlparams = hpzlparams;
	}

	public String getClcdparams() {
		return clcdparams;
	}

	public void setClcdparams(String clcdparams) {
		this.clcdparams = clcdparams;
	}

	public String getXczsfzmmc() {
		return xczsfzmmc;
	}

	public void setXczsfzmmc(String xczsfzmmc) {
		this.xczsfzmmc = xczsfzmmc;
	}

	public String getZbbh() {
		return zbbh;
	}

	public void setZbbh(String zbbh) {
		this.zbbh = zbbh;
	}

	public String getZcss() {
		return zcss;
	}

	public void setZcss(String zcss) {
		this.zcss = zcss;
	}

	public String getXczsfzmhm() {
		return xczsfzmhm;
	}

	public void setXczsfzmhm(String xczsfzmhm) {
		this.xczsfzmhm = xczsfzmhm;
	}

	public String getXczsjhm() {
		return xczsjhm;
	}

	public void setXczsjhm(String xczsjhm) {
		this.xczsjhm = xczsjhm;
	}

	public String getXczzsdz() {
		return xczzsdz;
	}

	public void setXczzsdz(String xczzsdz) {
		this.xczzsdz = xczzsdz;
	}

	public String getWtrxm() {
		return wtrxm;
	}

	public void setWtrxm(String wtrxm) {
		this.wtrxm = wtrxm;
	}

	public String getWtrsfzmhm() {
		return wtrsfzmhm;
	}

	public void setWtrsfzmhm(String wtrsfzmhm) {
		this.wtrsfzmhm = wtrsfzmhm;
	}

	public String getWtrsjhm() {
		return wtrsjhm;
	}

	public void setWtrsjhm(String wtrsjhm) {
		this.wtrsjhm = wtrsjhm;
	}

	public String getXcz() {
		return xcz;
	}

	public void setXcz(String xcz) {
		this.xcz = xcz;
	}

	public String getXczsfzmmcparams() {
		return xczsfzmmcparams;
	}

	public void setXczsfzmmcparams(String xczsfzmmcparams) {
		this.xczsfzmmcparams = xczsfzmmcparams;
	}

	public String getYyrq() {
		return yyrq;
	}

	public void setYyrq(String yyrq) {
		this.yyrq = yyrq;
	}

	public String getFsbh() {
		return fsbh;
	}

	public void setFsbh(String fsbh) {
		this.fsbh = fsbh;
	}

	public String getFsmc() {
		return fsmc;
	}

	public void setFsmc(String fsmc) {
		this.fsmc = fsmc;
	}

	public String getSjd() {
		return sjd;
	}

	public void setSjd(String sjd) {
		this.sjd = sjd;
	}

	public String getFpzp() {
		return fpzp;
	}

	public void setFpzp(String fpzp) {
		this.fpzp = fpzp;
	}

	public String getDjzszp() {
		return djzszp;
	}

	public void setDjzszp(String djzszp) {
		this.djzszp = djzszp;
	}

	public int getSjdxh() {
		return sjdxh;
	}

	/**
	 * Accepts any int, including 0 and negatives; nothing here checks the range.
	 */
	public void setSjdxh(int sjdxh) {
		this.sjdxh = sjdxh;
	}
}
