/*
 * Home screen whose buttons each open one business area. ENTRIES pairs a button id with the
 * activity it starts. Because onCreate and onClick both walk the same table, adding one row wires
 * a new entry in both places.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renneria.wjmt.activity.clzyyy.CLZYYYMainActivity;

//首页：各业务入口
public class MainActivity extends BaseActivity {
	private static final Object[][] ENTRIES = new Object[][] {
		{ R.id.btn_traffic, TrafficInfoActivity.class },
		{ R.id.btn_clzyyy, CLZYYYMainActivity.class },
		{ R.id.btn_churujing, BizChurujingActivity.class },
		{ R.id.btn_huzheng, BizHuzhengActivity.class },
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		for (Object[] entry : ENTRIES) {
			findViewById((Integer) entry[0]).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		for (Object[] entry : ENTRIES) {
			if (v.getId() == (Integer) entry[0]) {
				startActivity(new Intent(this, (Class<?>) entry[1]));
			}
		}
	}
}
