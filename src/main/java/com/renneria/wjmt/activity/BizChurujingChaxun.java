/*
 * Shows a small query menu with two entries and a back button. btn_biz0 opens ChurujingActivity.
 * btn_biz1 first sends a "page85" message, then opens BusinessProcessActivity with the file name
 * "biz_churujing_1.txt" and a true flag.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renneria.wojingtong.hessian.InterfaceWJTImpl;

public class BizChurujingChaxun extends BaseActivity {

	private Button btn_back;
	private Button btn_biz0;
	private Button btn_biz1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizchurujingchaxun);
		InitView();
		InitEvent();
	}

	private void InitView() {		
		btn_biz0 = (Button) findViewById(R.id.btn_biz0);
		btn_biz1 = (Button) findViewById(R.id.btn_biz1);
		btn_back = (Button) findViewById(R.id.btn_back);
	}

	private void InitEvent() {
		btn_biz0.setOnClickListener(this);
		btn_biz1.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's onClick runs before the switch, so whatever it does happens for every
		// button, including back.
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_biz0:
			intent = new Intent(BizChurujingChaxun.this, ChurujingActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_biz1:
			new InterfaceWJTImpl().sendMsg2("page85");
			intent = new Intent(BizChurujingChaxun.this, BusinessProcessActivity.class);
			// The extras pass a file name and a boolean flag for BusinessProcessActivity to read.
			intent.putExtra("fileName", "biz_churujing_1.txt");
			intent.putExtra("flag", true);
			startActivity(intent);
			break;
		}
	}

}
