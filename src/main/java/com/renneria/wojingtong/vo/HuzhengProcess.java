package com.renneria.wojingtong.vo;

import java.io.Serializable;

/**
 * Holds six strings for one record, each null until its setter runs; there is no logic, so any
 * formatting of the stored values is left to callers.
 */
public class HuzhengProcess implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String idCard;
	private String mobile;
	private String status;
	private String yysj;
	private String yydd;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getYysj() {
		return yysj;
	}

	public void setYysj(String yysj) {
		this.yysj = yysj;
	}

	public String getYydd() {
		return yydd;
	}

	public void setYydd(String yydd) {
		this.yydd = yydd;
	}

}
