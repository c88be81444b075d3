/*
 * Has two shapes depending on which constructor built it: one carries only biztype, the other only
 * the material fields and the two template lists.
 */
package com.renneria.wojingtong.vo;

import java.util.List;

/**
 * 智能指引：业务类型，或一项材料（名称、复印件份数、是否原件、说明、模板）
 */
public class HuZhengZhiYinResultParams {
	/**
	 * Null on any instance built by the six-argument constructor.
	 */
	private String biztype;
	private String clmc, fyjfs, isyj, clsm;
	private List<String> templateUrls, templateNames;

	/**
	 * Leaves clmc, fyjfs, isyj, clsm and both lists null.
	 */
	public HuZhengZhiYinResultParams(String biztype) {
		this.biztype = biztype;
	}

	/**
	 * Stores both list references as given, without copying; later changes to the caller's lists
	 * show through the getters.
	 */
	public HuZhengZhiYinResultParams(String clmc, String fyjfs, String isyj, String clsm, List<String> templateUrls, List<String> templateNames) {
		this.clmc = clmc;
		this.fyjfs = fyjfs;
		this.isyj = isyj;
		this.clsm = clsm;
		this.templateUrls = templateUrls;
		this.templateNames = templateNames;
	}

	public String getBiztype() {
		return biztype;
	}

	public String getClmc() {
		return clmc;
	}

	public String getFyjfs() {
		return fyjfs;
	}

	public String getIsyj() {
		return isyj;
	}

	public String getClsm() {
		return clsm;
	}

	public List<String> getTemplateUrls() {
		return templateUrls;
	}

	public List<String> getTemplateNames() {
		return templateNames;
	}
}
