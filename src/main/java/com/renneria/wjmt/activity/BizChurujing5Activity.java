package com.renneria.wjmt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;
import com.renneria.android.common.util.DBUtil;
import com.renneria.android.common.util.JSONParserUtil;
import com.renneria.wojingtong.vo.YuyueSuccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预约办证：flag 为业务类别，取可预约时段（CRJYY001），预约（CRJYY002）后记入我的预约
 */
public class BizChurujing5Activity extends BaseActivity {
	private List<JSONObject> slots = new ArrayList<JSONObject>();
	private String ywlx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_churujing5);
		ywlx = getIntent().getStringExtra("flag");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				if (msg.what == 1) {
					JSONArray array = ((JSONObject) msg.obj).optJSONArray("result");
					for (int i = 0; i < array.length(); i++) {
						slots.add(array.optJSONObject(i));
					}
					List<String> items = new ArrayList<String>();
					for (JSONObject slot : slots) {
						items.add(slot.optString("WSYYRQ") + " " + slot.optString("SLDW"));
					}
					((Spinner) findViewById(R.id.sp_slot)).setAdapter(new ArrayAdapter<String>(BizChurujing5Activity.this,
							android.R.layout.simple_spinner_item, items));
				} else if (msg.what == 2) {
					YuyueSuccess success;
					try {
						success = JSONParserUtil.fill(YuyueSuccess.class, ((JSONObject) msg.obj).getJSONArray("result").getJSONObject(0));
					} catch (Exception e) {
						showToast("请求失败！");
						return;
					}
					DBUtil db = new DBUtil(BizChurujing5Activity.this, YuyueSuccess.class);
					db.insert(success);
					db.close();
					((TextView) findViewById(R.id.tv_result)).setText("预约成功，预约号：" + success.getBOOKINGCODE() + "\n" + success.getWSYYRQ() + " " + success.getSLDW());
					findViewById(R.id.btn_submit).setVisibility(View.GONE);
				} else {
					showToast((String) msg.obj);
				}
			}
		};
		callService(new String[][] { { "MethodCode", "CRJYY001" }, { "APPID", Constants.APPID }, { "YWLX", ywlx } }, 1, "获取可预约时段失败");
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
		int position = ((Spinner) findViewById(R.id.sp_slot)).getSelectedItemPosition();
		if (TextUtils.isEmpty(xm)) {
			showToast("请输入姓名");
		} else if (!sfzh.matches("\\d{17}[\\dX]")) {
			showToast("请输入18位身份证号码");
		} else if (position < 0) {
			showToast("暂无可预约时段");
		} else {
			JSONObject slot = slots.get(position);
			submitForm("CRJYY002", new String[] { "XM", "SFZH", "YWLX", "WSYYRQ", "SLDW" },
					Arrays.asList(xm, sfzh, ywlx, slot.optString("WSYYRQ"), slot.optString("SLDW")), 2, "请求失败！");
		}
	}
}
