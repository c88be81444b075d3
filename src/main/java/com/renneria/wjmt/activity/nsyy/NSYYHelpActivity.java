/*
 * Shows the static annual-inspection booking help layout and closes when its back button is
 * tapped; the activity is its own click listener, and onClick passes the view to the base class
 * first.
 */
package com.renneria.wjmt.activity.nsyy;

import android.os.Bundle;
import android.view.View;

import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;

/**
 * 年检预约帮助
 */
public class NSYYHelpActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsyy_help);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
