package com.renneria.wojingtong.vo;

import java.io.Serializable;

/**
 * Holds two strings, yylsh and yymm, the same names and type NSYYRequestParams declares, so both
 * can be copied across by name.
 */
public class NSYYSubmitResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String yylsh;
	private String yymm;

	public String getYylsh() {
		return yylsh;
	}

	public void setYylsh(String yylsh) {
		this.yylsh = yylsh;
	}

	public String getYymm() {
		return yymm;
	}

	public void setYymm(String yymm) {
		this.yymm = yymm;
	}

}
