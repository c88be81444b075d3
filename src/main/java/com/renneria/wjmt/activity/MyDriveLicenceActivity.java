/*
 * Shows the bound driving licence passed as the bindDrive extra, reusing the parent's detail
 * layout; the map argument is ignored.
 */
package com.renneria.wjmt.activity;

import com.renneria.wojingtong.vo.BindDrive;

import java.util.HashMap;

/**
 * 我的驾驶证
 */
public class MyDriveLicenceActivity extends MyProcessActivity {
	@Override
	protected void show(HashMap<String, String> map) {
		BindDrive bindDrive = (BindDrive) getIntent().getSerializableExtra("bindDrive");
		show("我的驾驶证", "驾驶证号：" + bindDrive.getJSZH() + "\n状态：" + bindDrive.getZTMC());
	}
}
