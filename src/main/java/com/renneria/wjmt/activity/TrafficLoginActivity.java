/*
 * Reuses TrafficInfoActivity's login screen by wrapping the handler that its onCreate installs.
 * Each message goes to that handler first. On what 1, loginresult is copied into loginResult2 and
 * the screen closes.
 */
package com.renneria.wjmt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 车管所账号登录：同我的信息页登录，成功后保存登录应答并返回
 */
public class TrafficLoginActivity extends TrafficInfoActivity {
	//登录应答原文，缴款页读取
	public static String loginResult2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Handler info = handler;
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				info.handleMessage(msg);
				if (msg.what == 1) {
					loginResult2 = loginresult;
					finish();
				}
			}
		};
	}
}
