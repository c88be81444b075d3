package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * 往来港澳签注：通行证号码、出生日期、户口所在地，再填写签注申请
 */
public class BizChurujing2Activity extends BaseActivity {
	static BizChurujing2Activity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_churujing2);
		instance = this;
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_back) {
			finish();
			return;
		}
		String zjhm = ((EditText) findViewById(R.id.et_txzh)).getText().toString().trim().toUpperCase();
		String csrq = ((EditText) findViewById(R.id.et_csrq)).getText().toString().trim();
		if (!zjhm.matches("[CW]\\d{8}")) {
			showToast("请输入正确的通行证号码");
		} else if (!csrq.matches("\\d{4}-\\d{2}-\\d{2}")) {
			showToast("出生日期格式为yyyy-MM-dd");
		} else {
			Intent intent = new Intent(this, BizChurujing2NextActivity.class);
			intent.putExtra("ZJHM", zjhm);
			intent.putExtra("CSRQ", csrq);
			intent.putExtra("RCODE", ((Spinner) findViewById(R.id.sp_rcode)).getSelectedItem().toString().split(" ")[0]);
			intent.putExtra("isGo", ((CheckBox) findViewById(R.id.cb_isgo)).isChecked());
			startActivity(intent);
		}
	}
}
