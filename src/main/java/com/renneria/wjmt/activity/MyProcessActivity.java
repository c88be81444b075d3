/*
 * Detail screen that shows a title and a body built from intent extras. onCreate loads the layout
 * and hands the map extra to show(map). Subclasses override show(map) to build their own text,
 * then call show(title, content).
 */
package com.renneria.wjmt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 业务办理进度详情
 */
public class MyProcessActivity extends BaseActivity {
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_detail);
		findViewById(R.id.btn_back).setOnClickListener(this);
		show((HashMap<String, String>) getIntent().getSerializableExtra("map"));
	}

	/**
	 * Reads applyno, biztype and statusInfo; a missing key is printed as null.
	 */
	protected void show(HashMap<String, String> map) {
		show("业务办理进度", "受理编号：" + map.get("applyno") + "\n业务：" + map.get("biztype") + "\n状态：" + map.get("statusInfo"));
	}

	protected void show(String title, String content) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
		((TextView) findViewById(R.id.tv_content)).setText(content);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
