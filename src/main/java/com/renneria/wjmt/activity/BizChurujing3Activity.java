package com.renneria.wjmt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 通行证申请（CRJ103）：本市或非本市户籍
 */
public class BizChurujing3Activity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_churujing3);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getBooleanExtra("isLocal", true) ? "通行证申请（广州户籍）" : "通行证申请（非广州户籍）");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				if (msg.what == 1) {
					((TextView) findViewById(R.id.tv_result)).setText("申请已受理，受理编号：" + ((JSONObject) msg.obj).optJSONObject("result").optString("CLBH"));
					findViewById(R.id.btn_submit).setVisibility(View.GONE);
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
		String xm = ((EditText) findViewById(R.id.et_xm)).getText().toString().trim();
		String sfzh = ((EditText) findViewById(R.id.et_sfzh)).getText().toString().trim().toUpperCase();
		String lxdh = ((EditText) findViewById(R.id.et_lxdh)).getText().toString().trim();
		String zjzl = ((Spinner) findViewById(R.id.sp_zjzl)).getSelectedItem().toString();
		if (TextUtils.isEmpty(xm)) {
			showToast("请输入姓名");
		} else if (!sfzh.matches("\\d{17}[\\dX]")) {
			showToast("请输入18位身份证号码");
		} else if (!lxdh.matches("1\\d{10}")) {
			showToast("请输入11位手机号码");
		} else {
			submitForm("CRJ103", new String[] { "XM", "SFZH", "LXDH", "ZJZL", "HJLX" },
					Arrays.asList(xm, sfzh, lxdh, zjzl, getIntent().getBooleanExtra("isLocal", true) ? "1" : "0"), 1, "请求失败！");
		}
	}
}
