/*
 * Holds one form's settings as seven strings plus a list of BizProcessItemVo entries; callers fill
 * it through the setters and read it back through the getters, and nothing is checked or derived
 * in between, so every field stays null until its setter runs.
 */
package com.renneria.wojingtong.vo;

import java.io.Serializable;
import java.util.List;

public class BizProcessVo implements Serializable {
	/**
	 * Kept at 1 so Java serialization still reads instances written before fields were added or
	 * removed; added fields then come back at their defaults, null here.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String methodcode;
	private String biztype;
	private String params;
	private String okmsgpre;
	private String okmsgparam;
	private String okmsghiden;
	//表单各项
	private List<BizProcessItemVo> item;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMethodcode() {
		return methodcode;
	}

	public void setMethodcode(String methodcode) {
		this.methodcode = methodcode;
	}

	public String getBiztype() {
		return biztype;
	}

	public void setBiztype(String biztype) {
		this.biztype = biztype;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getOkmsgpre() {
		return okmsgpre;
	}

	public void setOkmsgpre(String okmsgpre) {
		this.okmsgpre = okmsgpre;
	}

	public String getOkmsgparam() {
		return okmsgparam;
	}

	public void setOkmsgparam(String okmsgparam) {
		this.okmsgparam = okmsgparam;
	}

	public String getOkmsghiden() {
		return okmsghiden;
	}

	public void setOkmsghiden(String okmsghiden) {
		this.okmsghiden = okmsghiden;
	}

	public List<BizProcessItemVo> getItem() {
		// Returns the stored list itself, not a copy, so adding or removing entries through the
		// result changes this object; it is null until setItem runs.
		return item;
	}

	public void setItem(List<BizProcessItemVo> item) {
		this.item = item;
	}
}
