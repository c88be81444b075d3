/*
 * More tab. It always offers address management. When a user is logged in, it also offers a
 * message list fed from the traffic_ZNXX preference, copied into an ArrayList so it can travel as
 * an intent extra.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renneria.android.common.util.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * 交通业务：更多页（地址管理、消息提醒）
 */
public class TrafficModifyActivity extends TrafficTabActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addEntry("地址管理", new Intent(this, BizUserManage2Activity.class));
		//消息提醒：仅登录后，交给推送列表的是登录时取得的站内信息
		if (HQCHApplication.userId != null) {
			addEntry("消息提醒", new Intent(this, TuiSongListActivity.class).putExtra("FContent",
					new ArrayList<Object>(SharedPreferencesUtil.getZNXX(SharedPreferencesUtil.getString(this, "traffic_ZNXX")))));
		}
	}
}
