/*
 * First step of an annual-inspection booking. next() checks the vehicle and owner fields and packs
 * them, with the spinner codes, into an NSYYRequestParams. On a background thread it then fetches
 * bookable dates, first checking six-year exemption when that box is ticked. The handler lists the
 * dates in a dialog, and picking one starts NSYYChooseActivity for a station. onActivityResult
 * then chains a second NSYYChooseActivity for a time slot and finally NSYYEnsureActivity. The
 * values field is the single object filled across these steps, so next() must have created it
 * before any result arrives.
 */
package com.renneria.wjmt.activity.nsyy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.renneria.wojingtong.vo.NSYYRequestParams;
import com.renneria.wojingtong.vo.SiteItem;
import com.renneria.wojingtong.vo.TimeItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 年检预约第一步：车辆和车主信息、预约日期，再选检测站和时段
 */
public class NSYYStep1Activity extends BaseActivity {
	/**
	 * Request codes that let onActivityResult tell the station pick from the time-slot pick.
	 */
	private static final int REQUEST_SITE = 1, REQUEST_TIME = 2;
	private EditText et_hphm, et_fdjh, et_sfzmhm, et_sjhm, et_ydnslsh;
	private Spinner sp_hpzl, sp_cllx, sp_clxz, sp_qdlx, sp_rylb;
	private CheckBox cb_6year;
	/**
	 * The booking being built. Each next() call creates it afresh, and the date dialog and both
	 * activity results fill it further.
	 */
	private NSYYRequestParams values;
	/**
	 * Failure text, which the worker thread sets before it posts any code other than 1.
	 */
	private String backMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsyy_step1);
		et_hphm = (EditText) findViewById(R.id.et_hphm);
		et_fdjh = (EditText) findViewById(R.id.et_fdjh);
		et_sfzmhm = (EditText) findViewById(R.id.et_sfzmhm);
		et_sjhm = (EditText) findViewById(R.id.et_sjhm);
		et_ydnslsh = (EditText) findViewById(R.id.et_ydnslsh);
		sp_hpzl = (Spinner) findViewById(R.id.sp_hpzl);
		sp_cllx = (Spinner) findViewById(R.id.sp_cllx);
		sp_clxz = (Spinner) findViewById(R.id.sp_clxz);
		sp_qdlx = (Spinner) findViewById(R.id.sp_qdlx);
		sp_rylb = (Spinner) findViewById(R.id.sp_rylb);
		cb_6year = (CheckBox) findViewById(R.id.cb_6year);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				// Code 1 carries the non-empty date list. Every other code is a failure whose text
				// is already in backMsg.
				if (msg.what == 1) {
					chooseDate((List<HashMap<String, String>>) msg.obj);
				} else {
					showToast(backMsg);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			next();
			break;
		}
	}

	private void next() {
		String hphm = et_hphm.getText().toString().trim().toUpperCase();
		String fdjh = et_fdjh.getText().toString().trim().toUpperCase();
		String sfzmhm = et_sfzmhm.getText().toString().trim().toUpperCase();
		String sjhm = et_sjhm.getText().toString().trim();
		// Field rules: a plate of at least 6 characters, exactly 6 characters of engine number, a
		// non-empty ID number, and a phone that is 1 followed by 10 digits. For example,
		// 12345678901 passes and 22345678901 fails.
		if (hphm.length() < 6) {
			showToast("请输入正确的号牌号码");
			return;
		}
		if (fdjh.length() != 6) {
			showToast("请输入发动机号后6位");
			return;
		}
		if (TextUtils.isEmpty(sfzmhm)) {
			showToast("请输入身份证明号码");
			return;
		}
		if (!sjhm.matches("1\\d{10}")) {
			showToast("请输入11位手机号码");
			return;
		}
		values = new NSYYRequestParams();
		values.setHphm(hphm);
		values.setFdjh(fdjh);
		values.setSfzmhm(sfzmhm);
		values.setSjhm(sjhm);
		values.setYdnslsh(et_ydnslsh.getText().toString().trim());
		// Entries in these three spinners hold a code and a display name separated by a space;
		// item[0] is stored as the code and item[1] as the name, so each entry must contain a
		// space.
		String[] item = sp_hpzl.getSelectedItem().toString().split(" ");
		values.setHpzl(item[0]);
		values.setHpzlmc(item[1]);
		item = sp_cllx.getSelectedItem().toString().split(" ");
		values.setCllx(item[0]);
		values.setCllxmc(item[1]);
		// Only the code part is kept for these two spinners.
		values.setClxz(sp_clxz.getSelectedItem().toString().split(" ")[0]);
		values.setQdlx(sp_qdlx.getSelectedItem().toString().split(" ")[0]);
		item = sp_rylb.getSelectedItem().toString().split(" ");
		values.setRylb(item[0]);
		values.setRylbmc(item[1]);
		// The string "6year" is the marker the worker thread tests below; when the box is unticked
		// an empty string is stored.
		values.set6year(cb_6year.isChecked() ? "6year" : "");
		showProgressDialog(this);
		new Thread() {
			public void run() {
				try {
					InterfaceWJTImpl4NSYY ifm = new InterfaceWJTImpl4NSYY();
					List<HashMap<String, String>> dates;
					// The exempt path runs the NS005 check and then uses its own date query; the
					// normal path fetches dates directly.
					if ("6year".equals(values.get6year())) {
						//6年免检须先核对车辆
						Map<String, Object> map = ifm.getclyx(new String[][] {
								{ "MethodCode", "NS005" },
								{ "APPID", Constants.APPID },
								{ "hphm", values.getHphm() },
								{ "hpzl", values.getHpzl() } });
						// jdbz "1" means eligible. Otherwise a call that succeeded (flag "1")
						// gives the fixed not-eligible text, while a failed call shows the
						// service's flagmsg.
						if (!"1".equals(map.get("jdbz"))) {
							backMsg = "1".equals(map.get("flag")) ? "该车辆不符合6年免检条件" : (String) map.get("flagmsg");
							handler.sendEmptyMessage(-1);
							return;
						}
						dates = ifm.getyyDateMJ(values.getHphm(), values.getHpzl());
					} else {
						dates = ifm.getyyDate(values.getHphm(), values.getHpzl());
					}
					// An empty list is reported here, so chooseDate never builds an empty dialog.
					// A null list would throw and land in the catch.
					if (dates.isEmpty()) {
						backMsg = "暂无可预约日期";
						handler.sendEmptyMessage(-1);
					} else {
						handler.obtainMessage(1, dates).sendToTarget();
					}
				} catch (Exception e) {
					backMsg = "获取数据失败";
					handler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}

	/**
	 * Shows each date's yyrq in a dialog. The picked index is looked up in the same list, so items
	 * and dates must stay in the same order.
	 */
	private void chooseDate(final List<HashMap<String, String>> dates) {
		String[] items = new String[dates.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = dates.get(i).get("yyrq");
		}
		new AlertDialog.Builder(this).setTitle("选择预约日期").setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				values.setYyrq(dates.get(which).get("yyrq"));
				Intent intent = new Intent(NSYYStep1Activity.this, NSYYChooseActivity.class);
				intent.putExtra("values", values);
				// The extra flag 1 is sent only on this first NSYYChooseActivity launch (the
				// station pick); the time-slot launch below leaves it out.
				intent.putExtra("flag", 1);
				startActivityForResult(intent, REQUEST_SITE);
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick ends the chain here and leaves values as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Stores the chosen station's number, name and address, then starts the same chooser again
		// without the flag to pick a time slot.
		if (requestCode == REQUEST_SITE) {
			SiteItem site = (SiteItem) data.getSerializableExtra("siteItem");
			values.setZddh(site.getZddh());
			values.setZdmc(site.getZdmc());
			values.setZddz(site.getZddz());
			Intent intent = new Intent(this, NSYYChooseActivity.class);
			intent.putExtra("values", values);
			startActivityForResult(intent, REQUEST_TIME);
		} else if (requestCode == REQUEST_TIME) {
			// The time-slot result also overwrites yyrq with the date the TimeItem carries, and
			// then the complete booking goes to the confirm screen.
			TimeItem time = (TimeItem) data.getSerializableExtra("timeItem");
			values.setSjd(time.getSjd());
			values.setSjdxh(time.getSjdxh());
			values.setYyrq(time.getYyrq());
			Intent intent = new Intent(this, NSYYEnsureActivity.class);
			intent.putExtra("values", values);
			startActivity(intent);
		}
	}
}
