/*
 * Stand-in for the bank's WeChat-pay SDK (billing, not rebuilt): its pay screen. It answers at once:
 * unpaid, unless a test set PWX paid.
 */
package com.pingan.bank.apps.pingan_weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String orderid = getIntent().getStringExtra("orderid");
		setResult(PWX.isPaid() ? PWX.PAID : PWX.UNPAID, new Intent().putExtra(PWX.RESULT, PWX.isPaid() ? orderid : "未支付"));
		finish();
	}
}
