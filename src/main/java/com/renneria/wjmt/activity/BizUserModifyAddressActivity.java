package com.renneria.wjmt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renneria.wojingtong.hessian.InterfaceWJTImpl;

import java.util.Arrays;

import org.json.JSONObject;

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
					showToast("保存失败");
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
		final String address = et_address.getText().toString().trim();
		final String zip = et_zip.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			showToast("请输入地址");
		} else if (!zip.matches("\\d{6}")) {
			showToast("邮政编码应为6位数字");
		} else {
			showProgressDialog(this);
			new Thread() {
				public void run() {
					try {
						JSONObject obj = new JSONObject(new InterfaceWJTImpl().submitTable("322", new String[] { "locationid", "address", "zip" },
								Arrays.asList(getIntent().getStringExtra("locationid"), address, zip), HQCHApplication.userId, ""));
						handler.sendEmptyMessage("1".equals(obj.getString("flag")) ? 1 : 0);
					} catch (Exception e) {
						handler.sendEmptyMessage(0);
					}
				}
			}.start();
		}
	}
}
