package com.renneria.wjmt.activity;

import android.content.Intent;

import com.renneria.android.common.util.Constants;

/**
 * 出入境办证须知（网页）
 */
public class BizChurujing8Activity extends TrafficAgreeActivity {
	@Override
	protected String title() {
		return "办证须知";
	}

	@Override
	protected String url() {
		return Constants.PAGE_URL + "/upload/CRJBZXZ.html";
	}

	@Override
	protected Intent next() {
		return null;
	}
}
