/*
 * Bank account form shown before a fine can be deducted. onClick checks the account number and
 * submits the bank name and account under form code 331. A what 1 reply reuses this screen's own
 * intent to start TrafficQuery45Activity, so the fine extras it was launched with travel on, and
 * then this screen closes.
 */
package com.renneria.wjmt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;


import java.util.Arrays;

/**
 * 未绑定银行卡时先填写扣款账户（331），绑定后转到扣款确认
 */
public class TrafficIllegalPaymentAccount extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_payment_account);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				if (msg.what == 1) {
					//带着缴款页的参数转到扣款确认
					startActivity(getIntent().setClass(TrafficIllegalPaymentAccount.this, TrafficQuery45Activity.class));
					finish();
				} else {
					showToast((String) msg.obj);
				}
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
		String bank = ((Spinner) findViewById(R.id.sp_bank)).getSelectedItem().toString();
		String account = ((EditText) findViewById(R.id.et_account)).getText().toString().trim();
		// Only 16 to 19 digits pass: a 16-digit number is accepted, while 15 digits or a number
		// containing a space is rejected.
		if (TextUtils.isEmpty(account) || !account.matches("\\d{16,19}")) {
			showToast("请输入16至19位银行账号");
			return;
		}
		submitForm("331", new String[] { "BANKNAME", "BANKACCOUNT" }, Arrays.asList(bank, account), 1, "绑定失败，请稍后重试");
	}
}
