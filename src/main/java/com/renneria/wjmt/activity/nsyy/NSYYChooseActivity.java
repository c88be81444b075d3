/*
 * Lets the user pick either an inspection site or a date and time slot, chosen by whether the
 * passed NSYYRequestParams already holds a site code (getZddh). A background thread fetches the
 * list and reports through the handler with codes 1 (success), -1 (server message in backMsg) or
 * -2 (failure). For sites, the list first shows the distinct area codes; tapping one replaces the
 * rows with that area's sites, and with flag 1 tapping a site returns it as the "siteItem" result.
 * For time slots, tapping a row returns it as "timeItem". The list data, its area snapshot and
 * clickFlag are shared between the handler, the click listeners and the back handlers.
 */
package com.renneria.wjmt.activity.nsyy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.adapter.NSYYAdapter;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.renneria.wojingtong.vo.NSYYRequestParams;
import com.renneria.wojingtong.vo.SiteItem;
import com.renneria.wojingtong.vo.TimeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功     能：选择
 */
public class NSYYChooseActivity extends BaseActivity {

	/**
	 * False while the area list is shown. Set to true after any tap in the site branch, and reset
	 * by back.
	 */
	private boolean clickFlag = false;
	private Button btn_back;
	private ListView listview;
	// 日期时段集合
	private List<TimeItem> timeItems;
	// 检测站集合
	private List<SiteItem> siteItems;
	/**
	 * Keys and values are the same area code, so the map acts as a set of distinct codes.
	 */
	private HashMap<String, String> areaList;
	private NSYYRequestParams values;
	private String backMsg, areaCode = "";
	// 标志：1=选择检测站
	private int flag;
	/**
	 * Backing rows for every adapter here. It is cleared and refilled in place when switching
	 * between areas and sites.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Snapshot of the area rows, used to restore the area list when going back from a site list.
	 */
	private List<Map<String, Object>> data_temp = new ArrayList<Map<String, Object>>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsyy_choose);
		values = (NSYYRequestParams) getIntent().getSerializableExtra("values");
		flag = getIntent().getIntExtra("flag", 0);
		initLayout();
		new InterfaceWJTImpl().sendMsg2("page66");
		// The handler is created before getData starts the thread, so the worker always has a
		// target for its messages.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The progress dialog is closed first, whatever the outcome code.
				dismissDialog();
				switch (msg.what) {
				// 数据处理成功
				case 1:
					addItem();
					break;
				// 数据请求处理
				case -1:
					showToast(backMsg);
					break;
				case -2:
					showToast("获取数据失败");
					break;
				}
			}

			// 给ListView添加数据
			@SuppressWarnings({ "rawtypes", "unchecked" })
			private void addItem() {
				// 当检测站代码不为空,表示查询的为日期时段集合
				if (!TextUtils.isEmpty(values.getZddh())) {
					// Time rows use keys text0, text1 and text3, which the adapter reads in mode
					// 1.
					for (int i = 0; i < timeItems.size(); i++) {
						TimeItem timeItem = timeItems.get(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("text0", timeItem.getSjd());
						map.put("text1", timeItem.getYyrq());
						map.put("text3", timeItem.getKyysmc());
						data.add(map);
					}
					listview.setAdapter(new NSYYAdapter(NSYYChooseActivity.this, data, 1));
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							Intent intent = new Intent();
							// The clicked position indexes timeItems directly, because data was
							// built from it in the same order.
							intent.putExtra("timeItem", (Serializable) timeItems.get(arg2));
							setResult(RESULT_OK, intent);
							finish();
						}
					});
				}
				// 否则表示,查询为检测站集合
				else {
					// Area rows are built only at the area level and only when at least one code
					// exists. HashMap key order is unspecified, so the area order is too.
					if (!clickFlag && areaList != null && areaList.size() > 0) {
						Set<String> key = areaList.keySet();
						for (Iterator<String> it = key.iterator(); it.hasNext();) {
							// 行政区代码
							String s = it.next();
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("text0", s);
							// An empty text1 marks this row as an area; the click listener tests
							// for it.
							map.put("text1", "");
							data.add(map);
						}
						// Copy taken after the area rows are built, so back can restore exactly
						// this list.
						data_temp.addAll(data);
					}
					listview.setAdapter(new NSYYAdapter(NSYYChooseActivity.this, data, 0));
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							// 行政区名称
							String areaName = (String) data.get(arg2).get("text1");
							// Area rows carry "" in text1, while site rows carry the site address.
							if ("".equals(areaName)) {
								areaCode = (String) data.get(arg2).get("text0");
								data.clear();
								// siteItems was sorted in the worker, so each area's sites keep
								// that order. For example, items with areas A, B, A give two area
								// rows, and tapping A shows two site rows.
								for (int i = 0; i < siteItems.size(); i++) {
									SiteItem siteItem = siteItems.get(i);
									if (areaCode.equals(siteItem.getXzq())) {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("text0", siteItem.getZdmc());
										map.put("text1", siteItem.getZddz());
										map.put("text3", siteItem.getSykyzsmc());
										map.put("jd", siteItem.getJd());
										map.put("wd", siteItem.getWd());
										// The whole SiteItem is kept under text2 so a later tap
										// can return it.
										map.put("text2", siteItem);
										data.add(map);
									}
								}
								listview.setAdapter(new NSYYAdapter(NSYYChooseActivity.this, data, 2));
							} else if (flag == 1) {
								Intent intent = new Intent();
								SiteItem siteItem = (SiteItem) data.get(arg2).get("text2");
								intent.putExtra("siteItem", siteItem);
								setResult(RESULT_OK, intent);
								finish();
							}
							// Runs after every tap that does not finish the screen, so back then
							// restores the area list.
							clickFlag = true;
						}
					});
				}
			}
		};
		getData();
	}

	// 从网络获取数据
	private void getData() {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 首先判断是否为检测站集合
				if (TextUtils.isEmpty(values.getZddh())) {
					// Each fetch starts at the area level.
					clickFlag = false;
					try {
						Map<String, Object> map = null;
						if (!TextUtils.isEmpty(values.get6year())
								&& values.get6year().toString().equals("6year")) {
							// The 6year branch calls getYYSiteMJ, which takes an extra yylx
							// argument that the other call does not.
							String yylx = "0";
							// 预约类型：号牌种类为23时取2，否则取0
							if (values.getHpzl().equals("23")) {
								yylx = "2";
							}
							map = new InterfaceWJTImpl4NSYY().getYYSiteMJ(values.getYyrq(), values.getRylb(),
									values.getQdlx(), values.getHpzl(), values.getCllx(), values.getClxz(), yylx);
						} else {
							map = new InterfaceWJTImpl4NSYY().getYYSite(values.getYyrq(), values.getRylb(),
									values.getQdlx(), values.getHpzl(), values.getCllx(), values.getClxz());
							Log.i("getYYSite", map.toString());
						}
						if (map != null) {
							// Only flag "1" counts as success. Any other flag sends -1 with
							// flagmsg stored first, so the handler can read it.
							if ("1".equals(map.get("flag"))) {
								siteItems = (List<SiteItem>) map.get("items");
								areaList = new HashMap<String, String>();
								// 对取到的检测站项进行循环，取得行政区代码集合
								for (int i = 0; i < siteItems.size(); i++) {
									SiteItem o = siteItems.get(i);
									String xzq = o.getXzq();
									// Putting a repeated code again overwrites the same key, so
									// each area appears once.
									areaList.put(xzq, xzq);
								}
								// Sorting happens after the area codes are collected; SiteItem
								// must be Comparable for Collections.sort.
								Collections.sort(siteItems);
								// siteItems and areaList are assigned on this thread before the
								// message, and the main thread reads them in addItem.
								handler.sendEmptyMessage(1);
							} else {
								backMsg = (String) map.get("flagmsg");
								handler.sendEmptyMessage(-1);
							}
						} else {
							handler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-2);
					}
				} else {
					try {
						// 预约类型：号牌种类为23时取2，否则取0
						String yylx = "0";
						if (values.getHpzl().equals("23")) {
							yylx = "2";
						}
						Map<String, Object> map = null;
						// 6year requests use the MJ time query; both time queries take the same
						// yylx.
						if ("6year".equals(values.get6year())) {
							map = new InterfaceWJTImpl4NSYY().getYYTimeMJ(values.getYyrq(), values.getZddh(), yylx);
						} else {
							map = new InterfaceWJTImpl4NSYY().getYYTime(values.getYyrq(), values.getZddh(), yylx);
						}
						if (map != null) {
							if ("1".equals(map.get("flag"))) {
								timeItems = (List<TimeItem>) map.get("items");
								handler.sendEmptyMessage(1);
							} else {
								backMsg = (String) map.get("flagmsg");
								handler.sendEmptyMessage(-1);
							}
						} else {
							handler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-2);
					}
				}
			}
		}).start();
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		listview = (ListView) findViewById(R.id.listview);
		btn_back.setOnClickListener(this);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			// At the area level, back closes the screen. Inside a site list, back restores the
			// area rows from data_temp instead.
			if (!clickFlag) {
				finish();
			} else {
				clickFlag = false;
				data.clear();
				data.addAll(data_temp);
				listview.setAdapter(new NSYYAdapter(NSYYChooseActivity.this, data, 0));
			}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onBackPressed() {
		// Same rule as the on-screen back button, so the hardware back key steps out of a site
		// list first.
		if (!clickFlag) {
			finish();
		} else {
			clickFlag = false;
			data.clear();
			data.addAll(data_temp);
			listview.setAdapter(new NSYYAdapter(NSYYChooseActivity.this, data, 0));
		}
	}

}
