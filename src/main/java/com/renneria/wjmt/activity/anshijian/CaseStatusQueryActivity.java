/*
 * Looks up a case's progress from a receipt number and the reporter's name. onClick stores both in
 * fields, checks them and sends an AJCX001 request. On a what 1 reply, the handler opens
 * QueryResultActivity with the two inputs, the pjsj value, and the JG value wrapped in a map.
 * instance holds the most recently created screen.
 */
package com.renneria.wjmt.activity.anshijian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 案件办理进度查询：凭回执号和报警人姓名查询（AJCX001）
 */
public class CaseStatusQueryActivity extends BaseActivity {
	public static CaseStatusQueryActivity instance;
	/**
	 * Kept as fields because the handler, which runs later, forwards the values that were typed
	 * when the query was sent.
	 */
	private String pjhzh, pjrxm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.case_status_query);
		// Overwritten on every creation, so it always points at the newest instance.
		instance = this;
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				if (msg.what == 1) {
					JSONObject result = ((JSONObject) msg.obj).optJSONObject("result");
					// JG travels in a HashMap under mapReturn, so the result screen receives it as
					// a map rather than as a plain string extra.
					HashMap<String, String> mapReturn = new HashMap<String, String>();
					mapReturn.put("JG", result.optString("JG"));
					Intent intent = new Intent(CaseStatusQueryActivity.this, QueryResultActivity.class);
					intent.putExtra("pjhzh", pjhzh);
					intent.putExtra("pjrxm", pjrxm);
					intent.putExtra("pjsj", result.optString("pjsj"));
					intent.putExtra("mapReturn", mapReturn);
					startActivity(intent);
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
		pjhzh = ((EditText) findViewById(R.id.et_pjhzh)).getText().toString().trim();
		pjrxm = ((EditText) findViewById(R.id.et_pjrxm)).getText().toString().trim();
		if (TextUtils.isEmpty(pjhzh) || TextUtils.isEmpty(pjrxm)) {
			showToast("请输入回执号和姓名");
			return;
		}
		callService(new String[][] { { "MethodCode", "AJCX001" }, { "APPID", Constants.APPID }, { "pjhzh", pjhzh }, { "pjrxm", pjrxm } },
				1, "查询失败，请稍后重试");
	}
}
