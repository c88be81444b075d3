/*
 * Supplies the fixed page title and the notice page address, built on Constants.PAGE_URL, that the
 * inherited activity asks for through title() and url().
 */
package com.renneria.wjmt.activity.entry_exit;

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.activity.BizChurujing8Activity;

/**
 * 外国人业务须知（中文）
 */
public class ChineseAgreement extends BizChurujing8Activity {
	@Override
	protected String title() {
		return "外国人业务须知";
	}

	@Override
	protected String url() {
		return Constants.PAGE_URL + "/upload/WGRXZ.html";
	}
}
