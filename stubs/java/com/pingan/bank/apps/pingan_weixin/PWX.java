/*
 * Stand-in for the bank's WeChat-pay SDK (billing, not rebuilt): start opens its pay screen for request
 * 0x1000, which answers 0x1001 (not paid) with pa_result_data_back; only a test's own call to setPaid
 * makes it answer 0x1005 (paid).
 */
package com.pingan.bank.apps.pingan_weixin;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public class PWX {
	static final int REQUEST = 0x1000, UNPAID = 0x1001, PAID = 0x1005;
	static final String RESULT = "pa_result_data_back";
	private static boolean paid;
	private final Activity activity;

	public PWX(Activity activity, String appKey, boolean payflag, String wxAppId, String appKey2, String partnerId) {
		this.activity = activity;
	}

	/** For tests only: whether the next payments succeed. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	static boolean isPaid() {
		return paid;
	}

	public void start(PaBack back, HashMap<String, String> order) {
		back.startCheck();
		back.processCheck();
		back.finishCheck();
		activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("orderid", order.get("orderid")), REQUEST);
	}
}
