package com.renneria.wojingtong.vo;

import java.io.Serializable;

/**
 * Holds the two strings hphm and hpzl for one entry; LoginResult keeps a list of these, and both
 * fields are null until set.
 */
public class Vehicle implements Serializable {
	private static final long serialVersionUID = 1L;
	private String hphm;
	private String hpzl;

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

}
