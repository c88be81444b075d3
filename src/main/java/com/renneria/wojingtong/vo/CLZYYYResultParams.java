/*
 * Holds one result record of fifteen strings. Its two filled-in constructors set only the four
 * fields xh, name, sykyzs and address; the other eleven stay null until their setters run. The
 * six-argument form reuses the four-argument one, so both paths end in the same assignments.
 */
package com.renneria.wojingtong.vo;

import java.io.Serializable;

public class CLZYYYResultParams implements Serializable {
	private static final long serialVersionUID = 1L;
	private String yczsjhm;
	private String jdcsyr;
	private String yczsfzmhm;
	private String yczsfzmmc;
	private String zsdz;
	private String zbh;
	private String sfzmmc;
	private String sfzmhm;
	private String sfgq;
	private String zbgqrq;
	private String tsyy;
	private String xh;
	private String name;
	private String sykyzs;
	private String address;

	/**
	 * Declared explicitly because the other constructors would otherwise remove Java's implicit
	 * no-argument constructor, which reflection-based creation and plain setter-style filling both
	 * rely on.
	 */
	public CLZYYYResultParams() {
	}

	//预约分所：序号、名称、剩余可预约数、地址
	public CLZYYYResultParams(String xh, String name, String sykyzs, String address) {
		// Leaves yczsjhm, jdcsyr and the other nine fields null; only these four arguments are
		// stored.
		this.xh = xh;
		this.name = name;
		this.sykyzs = sykyzs;
		this.address = address;
	}

	//分所信息：序号、名称、地址，其余三项未用
	public CLZYYYResultParams(String xh, String name, String address, String clcd, String lxdh, String xzq) {
		// Delegates with an empty string for sykyzs, so the field reads "" rather than null; for
		// example, new CLZYYYResultParams("1", "A", "addr", "x", "y", "z") yields xh "1", name
		// "A", sykyzs "" and address "addr", and "x", "y" and "z" are kept nowhere.
		this(xh, name, "", address);
	}

	public String getYczsjhm() {
		return yczsjhm;
	}

	public void setYczsjhm(String yczsjhm) {
		this.yczsjhm = yczsjhm;
	}

	public String getJdcsyr() {
		return jdcsyr;
	}

	public void setJdcsyr(String jdcsyr) {
		this.jdcsyr = jdcsyr;
	}

	public String getYczsfzmhm() {
		return yczsfzmhm;
	}

	public void setYczsfzmhm(String yczsfzmhm) {
		this.yczsfzmhm = yczsfzmhm;
	}

	public String getYczsfzmmc() {
		return yczsfzmmc;
	}

	public void setYczsfzmmc(String yczsfzmmc) {
		this.yczsfzmmc = yczsfzmmc;
	}

	public String getZsdz() {
		return zsdz;
	}

	public void setZsdz(String zsdz) {
		this.zsdz = zsdz;
	}

	public String getZbh() {
		return zbh;
	}

	public void setZbh(String zbh) {
		this.zbh = zbh;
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

	public String getSfgq() {
		return sfgq;
	}

	public void setSfgq(String sfgq) {
		this.sfgq = sfgq;
	}

	public String getZbgqrq() {
		return zbgqrq;
	}

	public void setZbgqrq(String zbgqrq) {
		this.zbgqrq = zbgqrq;
	}

	public String getTsyy() {
		return tsyy;
	}

	public void setTsyy(String tsyy) {
		this.tsyy = tsyy;
	}

	public String getXh() {
		return xh;
	}

	public void setXh(String xh) {
		this.xh = xh;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSykyzs() {
		return sykyzs;
	}

	public void setSykyzs(String sykyzs) {
		this.sykyzs = sykyzs;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
