/*
 * Stand-in for the bank's WeChat-pay SDK (billing, not rebuilt): its pay screen. It answers at once:
 * unpaid, unless a test set PWX paid; a paid order is first reported to the service (the pay provider's
 * notice, at /pay/notify of the service address).
 */
package com.pingan.bank.apps.pingan_weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renneria.android.common.util.Constants;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String orderid = getIntent().getStringExtra("orderid");
		if (PWX.isPaid()) {
			notice(orderid);
		}
		setResult(PWX.isPaid() ? PWX.PAID : PWX.UNPAID, new Intent().putExtra(PWX.RESULT, PWX.isPaid() ? orderid : "未支付"));
		finish();
	}

	private static void notice(String orderid) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + Constants.SERVER + "/pay/notify?orderid="
					+ URLEncoder.encode(orderid, "UTF-8")).openConnection();
			c.getResponseCode();
			c.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
