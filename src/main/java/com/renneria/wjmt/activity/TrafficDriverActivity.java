/*
 * Driver tab. It reads the saved traffic_bindDrive preference, and if that yields a licence while
 * a user is logged in, it offers a view of the licence. Otherwise it offers the binding form from
 * business_process_18.txt with jsz_bd set.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renneria.android.common.util.SharedPreferencesUtil;
import com.renneria.wojingtong.vo.BindDrive;

/**
 * 交通业务：驾驶人页，已绑定时查看驾驶证，否则绑定
 */
public class TrafficDriverActivity extends TrafficTabActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BindDrive bindDrive = SharedPreferencesUtil.getBindDrive(SharedPreferencesUtil.getString(this, "traffic_bindDrive"));
		if (bindDrive != null && HQCHApplication.userId != null) {
			addEntry("我的驾驶证", new Intent(this, MyDriveLicenceActivity.class).putExtra("bindDrive", bindDrive));
		} else {
			addEntry("绑定驾驶证", new Intent(this, BusinessProcessActivity.class).putExtra("fileName", "business_process_18.txt")
					.putExtra("jsz_bd", true));
		}
	}
}
