package com.renneria.wjmt.activity;

import com.renneria.android.common.util.Constants;

/**
 * 出入境咨询电话（网页）
 */
public class BizChurujing9Activity extends BizChurujing8Activity {
	@Override
	protected String title() {
		return "咨询电话";
	}

	@Override
	protected String url() {
		return Constants.PAGE_URL + "/upload/CRJZXDH.html";
	}
}
