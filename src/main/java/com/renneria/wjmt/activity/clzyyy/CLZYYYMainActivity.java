/*
 * Menu screen for vehicle transfer appointments: each of four buttons starts a different activity,
 * and the back button finishes this one. Opening the screen sends the statistics call "page105".
 */
package com.renneria.wjmt.activity.clzyyy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;

/**
 * 车辆转移预约
 */
public class CLZYYYMainActivity extends BaseActivity {
	
	private Button btn_back ;
	private Button btn_vehicle_clzyyy ;
	private Button btn_vehicle_clzyyycx ;
	private Button btn_vehicle_clzyyy_pwd ;
	private Button btn_vehicle_clzyyy_fsxx ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clzyyy_main);
		
		//统计
		InterfaceWJTImpl ifm = new InterfaceWJTImpl();
		ifm.sendMsg2("page105");
		
		//初始化
		InitView();
		InitEvent();
	}
	
	//事件的添加
	private void InitEvent() {
		btn_back.setOnClickListener(this);
		btn_vehicle_clzyyy.setOnClickListener(this);
		btn_vehicle_clzyyycx.setOnClickListener(this);
		btn_vehicle_clzyyy_pwd.setOnClickListener(this);
		btn_vehicle_clzyyy_fsxx.setOnClickListener(this);
	}

	//界面的初始化
	private void InitView() {
		btn_back = (Button)findViewById(R.id.btn_clzyy_back);
		btn_vehicle_clzyyy = (Button)findViewById(R.id.btn_vehicle_clzyyy);
		btn_vehicle_clzyyycx = (Button)findViewById(R.id.btn_vehicle_clzyyycx);
		btn_vehicle_clzyyy_pwd = (Button)findViewById(R.id.btn_vehicle_clzyyy_pwd);
		btn_vehicle_clzyyy_fsxx = (Button)findViewById(R.id.btn_vehicle_clzyyy_fsxx);
	}

	//事件的监听
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Ids without a case here do nothing in this switch.
		switch (v.getId()) {
		case R.id.btn_clzyy_back://返回按键
			finish();
			break;
		case R.id.btn_vehicle_clzyyy://车辆转移预约
			clzyyy();
			break;
		case R.id.btn_vehicle_clzyyycx://车辆转移预约查询
			clzyyycx();
			break;
		case R.id.btn_vehicle_clzyyy_pwd://找回密码/获取流水号
			clzyyy_pwd();
			break;
		case R.id.btn_vehicle_clzyyy_fsxx://短信发送信息查询
			clzyyy_fsxx();
			break;

		}
	}		
	
	//短信发送信息查询
	private void clzyyy_fsxx() {
		Intent intent = new Intent(this, CLZYYY_FSXX_QueryActivity.class);
		startActivity(intent);
	}

	//找回密码/获取流水号
	private void clzyyy_pwd() {
		Intent intent = new Intent(this, CLZYYYGetSerialAndPwdActivity.class);
		startActivity(intent);
	}

	//车辆转移预约查询
	private void clzyyycx() {
		Intent intent = new Intent(this, CLZYYYQueryActivity.class);
		// The query screen receives "flag" = "1", while the appointment path passes "0".
		intent.putExtra("flag",  "1");
		startActivity(intent);
	}

	//车辆转移预约
	private void clzyyy() {
		Intent intent1 = new Intent(this, CLZYYYAgreeActivity.class);
		intent1.putExtra("flag",  "0");
		// The agreement screen gets its page address by appending a fixed path to
		// Constants.PAGE_URL.
		intent1.putExtra("url", Constants.PAGE_URL + "/upload/CLZYYYXZ.html");
		startActivity(intent1);	
	}
	
}
