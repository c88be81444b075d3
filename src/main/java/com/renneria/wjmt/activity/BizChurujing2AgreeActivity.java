package com.renneria.wjmt.activity;

/**
 * 往来港澳签注申请须知，同意后填写通行证信息
 */
public class BizChurujing2AgreeActivity extends BizChurujing8Activity {
	@Override
	protected String title() {
		return "往来港澳签注申请须知";
	}

	@Override
	protected String page() {
		return "/upload/GAQZXZ.html";
	}

	@Override
	protected Class<?> next() {
		return BizChurujing2Activity.class;
	}
}
