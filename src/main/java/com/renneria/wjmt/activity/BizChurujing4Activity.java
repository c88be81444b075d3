/*
 * Lists the user's locally saved successful appointments whose time slot has not yet ended.
 * onCreate binds the views, then getData reads every YuyueSuccess row from the local database.
 * addItem turns the rows that are still in the future into maps for YuyueAdapter. When the table
 * has no rows, a no-data label is shown instead. After the list is built, a "page90" message is
 * sent through InterfaceWJTImpl.
 */
package com.renneria.wjmt.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renneria.android.common.util.DBUtil;
import com.renneria.wojingtong.adapter.YuyueAdapter;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.vo.YuyueSuccess;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizChurujing4Activity extends BaseActivity {

	private Button btn_back;
	private ListView listview;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	public TextView tv_no_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_churujing4);
		initLayout();
		getData();
		new InterfaceWJTImpl().sendMsg2("page90");
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// The database helper is opened here and closed at the end of this method, after either
		// branch.
		DBUtil dbUtils = new DBUtil(this, YuyueSuccess.class);
		List<YuyueSuccess> list = (List<YuyueSuccess>) dbUtils.queryAll();

		// The label is shown only for an empty table; if rows exist but every slot has ended, the
		// list is left empty and the label keeps its layout visibility.
		if (list.size() == 0) {
			tv_no_data.setVisibility(View.VISIBLE);
		} else {
			addItem(list);
		}
		dbUtils.close();
	}

	private void addItem(List<YuyueSuccess> list) {
		for (int i = 0; i < list.size(); i++) {
			YuyueSuccess yuyueSuccess = list.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			String sldw = yuyueSuccess.getSLDW();
			Log.i("sldw>>>>>>", sldw);
			
			final String YYTime = yuyueSuccess.getWSYYRQ();
			// Joins the day part before the first space with the text after the last dash, so a
			// value shaped like "DAY 09:00:00-10:00:00" becomes "DAY 10:00:00", the end of the
			// slot. The result must match the pattern on the next line to parse.
			String endTime = YYTime.substring(0, YYTime.indexOf(" ")) + " " + YYTime.substring(YYTime.lastIndexOf("-") + 1, YYTime.length());
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date now = new Date(System.currentTimeMillis());
			Date last = null;
			try {
				last = df.parse(endTime);
			} catch (ParseException e) {
				Log.e("PROCESS", e.getMessage());
			}
			// Only appointments whose slot end is still in the future are listed; an unreadable
			// time is left out.
			if (last != null && last.after(now)) {
				syso("id=" + yuyueSuccess.getYuyuesuccessId());
				map.put("yuyuesuccessId", yuyueSuccess.getYuyuesuccessId());
				map.put("YYYWBH", yuyueSuccess.getYYYWBH());
				map.put("BOOKINGCODE", yuyueSuccess.getBOOKINGCODE());
				map.put("WSYYRQ", YYTime);
				map.put("SLDW", sldw);
				data.add(map);
			}
		}
		// The adapter is set even when no row passed the filter, which leaves the list empty.
		YuyueAdapter adapter = new YuyueAdapter(this, data);
		listview.setAdapter(adapter);
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		listview = (ListView) findViewById(R.id.listview);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);

		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

}
