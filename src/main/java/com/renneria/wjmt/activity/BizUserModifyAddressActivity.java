package com.renneria.wjmt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;


import java.util.Arrays;

/**
 * 修改地址（322），保存后以 RESULT_OK 返回
 */
public class BizUserModifyAddressActivity extends BaseActivity {
	private EditText et_address, et_zip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_user_modify_address);
		et_address = (EditText) findViewById(R.id.et_address);
		et_zip = (EditText) findViewById(R.id.et_zip);
		et_address.setText(getIntent().getStringExtra("address"));
		et_zip.setText(getIntent().getStringExtra("zip"));
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				if (msg.what == 1) {
					showToast("保存成功");
					setResult(RESULT_OK);
					finish();
				} else {
					showToast(TextUtils.isEmpty((String) msg.obj) ? "保存失败" : (String) msg.obj);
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
		String address = et_address.getText().toString().trim();
		String zip = et_zip.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			showToast("请输入地址");
		} else if (!zip.matches("\\d{6}")) {
			showToast("邮政编码应为6位数字");
		} else {
			submitForm("322", new String[] { "locationid", "address", "zip" },
					Arrays.asList(getIntent().getStringExtra("locationid"), address, zip), 1, "保存失败");
		}
	}
}
