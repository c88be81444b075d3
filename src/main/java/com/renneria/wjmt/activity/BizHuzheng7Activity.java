/*
 * Fetches a list of business types from the remote service and shows them in a list that animates
 * in; tapping an entry opens BizHuzheng7Activity_setp2 with that entry's flag, id and biztype. The
 * "flag" intent extra chooses the method code for the request and the title. One worker thread
 * fills the parallel lists listdata and listid and posts to handler, which builds the adapter. A
 * second thread fetches three text values and saves them to the config preferences without
 * touching the UI.
 */
package com.renneria.wjmt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;
import com.renneria.android.common.util.NetUtil;
import com.renneria.android.common.util.SharedPreferencesUtil;
import com.renneria.wojingtong.adapter.HZZZAdapter;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.vo.HuZhengZhiYinResultParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BizHuzheng7Activity extends BaseActivity {

	private ListView listView;
	private Button btn_back;
	private Context context;
	/**
	 * listdata and listid are filled together in requestData, so the same index refers to the same
	 * entry in both.
	 */
	private List<String> listdata;
	private List<String> listid;
	private List<HuZhengZhiYinResultParams> mHuZhengZhiYinResultParams;
	private HZZZAdapter mHzzzAdapter;
	private TextView tv_title;
	private String flag;
	/**
	 * Set in onCreate before requestData reads it on the worker thread.
	 */
	private String MethodCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_huzheng7);
		new InterfaceWJTImpl().sendMsg2("page125");
		// Must run before any request because it creates context and the two lists that
		// requestData uses.
		InitView();
		InitEvent();
		flag = getIntent().getStringExtra("flag");
		// For example, flag "1" requests "HZZNZY001" and keeps the layout title. Any other value,
		// including a missing extra (null), requests "CRJHZ001" and retitles the screen.
		if ("1".equals(flag)) {
			MethodCode = "HZZNZY001";
		} else {
			MethodCode = "CRJHZ001";
			tv_title.setText("智能咨询");
		}
		// Can start before handler is assigned because this request never posts to it.
		requestData2();
		InitListViewEvent();
		// Message 1 means the lists are filled and the list view can be built. Message 2 carries
		// the server's "desc" text in obj. Message 3 means the reply could not be parsed.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissDialog();
				switch (msg.what) {
				case 1:
					InitData();
					break;
				case 2:
					String desc = (String) msg.obj;
					showToast(desc);
					break;
				case 3:
					showToast("获取数据失败");
					break;
				}
			}
		};
		// Started only after handler is assigned, because the worker thread posts its result to
		// it.
		requestData();
	}

	private void InitListViewEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(BizHuzheng7Activity.this,
						BizHuzheng7Activity_setp2.class);
				intent.putExtra("flag", flag);
				// position indexes both lists, which stay aligned because requestData adds to them
				// in pairs.
				intent.putExtra("id", listid.get(position));
				intent.putExtra("biztype", listdata.get(position));
				startActivity(intent);
			}

		});
	}

	/**
	 * Wraps each biztype string in a params object for HZZZAdapter.
	 */
	private void InitData() {
		mHuZhengZhiYinResultParams = new ArrayList<HuZhengZhiYinResultParams>();
		for (int i = 0; i < listdata.size(); i++) {
			HuZhengZhiYinResultParams huZhengZhiYinResultParams = new HuZhengZhiYinResultParams(
					listdata.get(i));
			mHuZhengZhiYinResultParams.add(huZhengZhiYinResultParams);
		}

		mHzzzAdapter = new HZZZAdapter(this, mHuZhengZhiYinResultParams);
		listView.setAdapter(mHzzzAdapter);

		LayoutAnimationController lac = new LayoutAnimationController(
				AnimationUtils.loadAnimation(this, R.anim.zoom_in));

		// ORDER_NORMAL animates the rows in list order, from the first child to the last.
		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
		listView.setLayoutAnimation(lac);
		listView.startLayoutAnimation();
	}

	private void InitEvent() {
		btn_back.setOnClickListener(this);
	}

	private void InitView() {
		context = this;
		listdata = new ArrayList<String>();
		listid = new ArrayList<String>();
		listView = (ListView) findViewById(R.id.lv_hzzy);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

	}

	private void requestData() {
		// Without a network connection no progress dialog is shown and the lists stay empty.
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("网络未连接，数据加载失败！");
		} else {

			showProgressDialog(this);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String[][] requestParams = { { "MethodCode", MethodCode },
							{ "APPID", Constants.APPID } };
					String result = InterfaceWJTImpl.request(requestParams);
					Log.i("户政业务类型列表", result);
					Message message = handler.obtainMessage();
					try {
						JSONObject requltobj = new JSONObject(result);

						String code = requltobj.getString("code");
						// Only code "1" reads the data array; each element must have "biztype" and
						// "processId". A missing key throws JSONException and ends in message 3.
						if ("1".equals(code)) {
							JSONArray data = requltobj.getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								JSONObject jsonObject = (JSONObject) data
										.get(i);
								listdata.add(jsonObject.getString("biztype"));
								listid.add(jsonObject.getString("processId"));
							}

							message.what = 1;
							handler.sendMessage(message);

						} else {

							// Any code other than "1" passes the server's "desc" text to the
							// handler to show as a toast.
							String desc = requltobj.getString("desc");
							message.obj = desc;
							message.what = 2;
							handler.sendMessage(message);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						message.what = 3;
						handler.sendMessage(message);
					}

				}
			}).start();

		}
	}

	private void requestData2() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String[][] requestParams = { { "MethodCode", "HZZNZY005" },
						{ "APPID", Constants.APPID } };
				String result = InterfaceWJTImpl.request(requestParams);
				Log.i("户政提示", result);
				try {
					JSONObject requltobj = new JSONObject(result);
					String flag = requltobj.getString("flag");
					// Only flag "0" saves values, and only from the first element of "result". Any
					// other flag or a JSON error leaves the stored values unchanged and shows
					// nothing to the user.
					if ("0".equals(flag)) {
						JSONArray result2 = requltobj.getJSONArray("result");
						JSONObject jsonObject = (JSONObject) result2.get(0);
						// Each text is written to the config preferences under a key with the same
						// name as its JSON field.
						SharedPreferencesUtil.writeToConfig(
								BizHuzheng7Activity.this, "successword",
								jsonObject.getString("successword"));
						SharedPreferencesUtil.writeToConfig(
								BizHuzheng7Activity.this, "remark",
								jsonObject.getString("remark"));
						SharedPreferencesUtil.writeToConfig(
								BizHuzheng7Activity.this, "failword",
								jsonObject.getString("failword"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// Calls the base handler first, then handles the back button by finishing.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		}
	}

}
