/*
 * Query tab with two entries: the new vehicle registration notice and the case progress lookup.
 * The tab bar and entry buttons come from TrafficTabActivity.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renneria.wjmt.activity.anshijian.CaseStatusQueryActivity;
import com.renneria.wjmt.activity.trafficinfos.NoticeActivity;

/**
 * 交通业务：查询页
 */
public class TrafficQueryActivity extends TrafficTabActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addEntry("新车登记", new Intent(this, NoticeActivity.class));
		addEntry("案件办理进度查询", new Intent(this, CaseStatusQueryActivity.class));
	}
}
