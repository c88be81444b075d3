package com.renneria.wjmt.activity;

import android.content.Intent;

import com.renneria.android.common.util.Constants;

/**
 * 往来港澳签注申请须知，同意后填写通行证信息
 */
public class BizChurujing2AgreeActivity extends BizChurujing8Activity {
	@Override
	protected String title() {
		return "往来港澳签注申请须知";
	}

	@Override
	protected String url() {
		return Constants.PAGE_URL + "/upload/GAQZXZ.html";
	}

	@Override
	protected Intent next() {
		return new Intent(this, BizChurujing2Activity.class);
	}
}
