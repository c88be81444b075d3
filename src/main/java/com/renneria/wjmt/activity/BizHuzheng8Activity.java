package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.renneria.android.common.util.Constants;
import com.renneria.android.common.util.JSONParserUtil;
import com.renneria.wojingtong.vo.HuzhengProcess;

import java.util.ArrayList;

/**
 * 户籍咨询：智能指引（户政，或出入境）、我的户政预约、网上申办
 */
public class BizHuzheng8Activity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_huzheng8);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_hzzy).setOnClickListener(this);
		findViewById(R.id.btn_crjzy).setOnClickListener(this);
		findViewById(R.id.btn_yycx).setOnClickListener(this);
		findViewById(R.id.btn_wjzf).setOnClickListener(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				if (msg.what == 1) {
					Intent intent = new Intent(BizHuzheng8Activity.this, BizHuzheng6ListActivity.class);
					intent.putExtra("reservations", (ArrayList<?>) JSONParserUtil.parseItem(HuzhengProcess.class, msg.obj.toString(), "result"));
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
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_hzzy:
			startActivity(new Intent(this, BizHuzheng7Activity.class).putExtra("flag", getIntent().getStringExtra("flag")));
			break;
		case R.id.btn_crjzy:
			startActivity(new Intent(this, BizHuzheng7Activity.class).putExtra("flag", "2"));
			break;
		case R.id.btn_wjzf:
			startActivity(new Intent(this, BizHuzhengWJZFActivity.class));
			break;
		case R.id.btn_yycx:
			String idCard = ((EditText) findViewById(R.id.et_idcard)).getText().toString().trim().toUpperCase();
			if (!idCard.matches("\\d{17}[\\dX]")) {
				showToast("请输入18位身份证号码");
				break;
			}
			callService(new String[][] { { "MethodCode", "HZYY001" }, { "APPID", Constants.APPID }, { "idCard", idCard } }, 1, "查询失败，请稍后重试");
			break;
		}
	}
}
