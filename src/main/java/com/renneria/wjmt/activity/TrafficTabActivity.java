/*
 * Base of the traffic tabs. Each subclass gets the traffic_tab layout with its tab bar and then
 * adds its own buttons through addEntry. TABS maps tab buttons to activities, and the current
 * class's tab is highlighted. Tapping another tab starts that activity with a fade and finishes
 * this one, so tabs replace each other instead of stacking.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 交通业务的分页：共用的页签栏，页内为各入口按钮
 */
public abstract class TrafficTabActivity extends BaseActivity {
	private static final Object[][] TABS = new Object[][] {
		{ R.id.btn_info, TrafficInfoActivity.class },
		{ R.id.btn_vehicle, TrafficVehicleActivity.class },
		{ R.id.btn_drvier, TrafficDriverActivity.class },
		{ R.id.btn_query, TrafficQueryActivity.class },
		{ R.id.btn_modify, TrafficModifyActivity.class },
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_tab);
		findViewById(R.id.btn_back).setOnClickListener(this);
		for (Object[] tab : TABS) {
			findViewById((Integer) tab[0]).setOnClickListener(this);
			// Compared by class identity, so only the exact subclass listed in TABS is
			// highlighted.
			if (tab[1] == getClass()) {
				findViewById((Integer) tab[0]).setBackgroundResource(R.drawable.traffic_info_sel);
			}
		}
	}

	//页内入口
	protected void addEntry(String text, final Intent intent) {
		// Buttons are appended to ll_entries in call order, so entries appear in the order the
		// subclass adds them.
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(intent);
			}
		});
		((LinearLayout) findViewById(R.id.ll_entries)).addView(button);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_back) {
			finish();
		}
		for (Object[] tab : TABS) {
			if (v.getId() == (Integer) tab[0] && tab[1] != getClass()) {
				startActivity(new Intent(this, (Class<?>) tab[1]));
				overridePendingTransition(R.anim.fade, R.anim.hold);
				finish();
			}
		}
	}
}
