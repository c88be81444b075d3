/*
 * Looks up an exit-entry booking from a booking code and ID card number. onClick checks both
 * fields and passes a CRJYY003 request to callService with what 1 and a fallback message. The
 * handler built in onCreate then writes the outcome into tv_result.
 */
package com.renneria.wjmt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;

import org.json.JSONObject;

/**
 * 出入境预约查询：凭预约号和身份证号码（CRJYY003）
 */
public class ChurujingActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.churujing_query);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_query).setOnClickListener(this);
		// A what of 1 marks a JSONObject reply whose result object supplies the booking number,
		// booking time and accepting office. Any other what carries a String message, which is
		// shown as is.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				JSONObject r = msg.what == 1 ? ((JSONObject) msg.obj).optJSONObject("result") : null;
				((TextView) findViewById(R.id.tv_result)).setText(r == null ? (String) msg.obj
						: "业务编号：" + r.optString("YYYWBH") + "\n预约时间：" + r.optString("WSYYRQ") + "\n受理单位：" + r.optString("SLDW"));
			}
		};
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_back) {
			finish();
			return;
		}
		String code = ((EditText) findViewById(R.id.et_bookingcode)).getText().toString().trim();
		// Uppercased so that an ID number typed with a lowercase final x is sent as X.
		String sfzh = ((EditText) findViewById(R.id.et_sfzh)).getText().toString().trim().toUpperCase();
		if (TextUtils.isEmpty(code) || TextUtils.isEmpty(sfzh)) {
			showToast("请输入预约号和身份证号码");
			return;
		}
		callService(new String[][] { { "MethodCode", "CRJYY003" }, { "APPID", Constants.APPID }, { "BOOKINGCODE", code }, { "SFZH", sfzh } },
				1, "查询失败，请稍后重试");
	}
}
