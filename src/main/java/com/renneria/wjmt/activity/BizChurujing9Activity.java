package com.renneria.wjmt.activity;

/**
 * 出入境咨询电话（网页）
 */
public class BizChurujing9Activity extends BizChurujing8Activity {
	@Override
	protected String title() {
		return "咨询电话";
	}

	@Override
	protected String page() {
		return "/upload/CRJZXDH.html";
	}
}
