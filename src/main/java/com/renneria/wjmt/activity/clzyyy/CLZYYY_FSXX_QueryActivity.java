/*
 * Lists all branch offices fetched from the server and opens a detail screen for the one tapped.
 * onCreate binds an empty adapter, installs the handler and starts requestData, whose worker
 * thread turns each JSON result entry into a string map in listData. On message 1, InitData
 * rebuilds the adapter from listData and the item listener is attached, so list positions match
 * listData indexes. Message 2 shows a failure toast.
 */
package com.renneria.wjmt.activity.clzyyy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.adapter.CLZYYYAdapter;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.renneria.wojingtong.vo.CLZYYYResultParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CLZYYY_FSXX_QueryActivity extends BaseActivity {

	private Button btn_back;
	private List<CLZYYYResultParams> mClzyyyResultParams;
	private CLZYYYAdapter mClzyyyAdapter;
	private ListView listView;
	/**
	 * Map for the entry being parsed; a fresh one is created for each entry so the rows of
	 * listData stay distinct.
	 */
	private HashMap<String,String> hashMap;
	/**
	 * Created in InitView, which must run before requestData's thread adds rows to it.
	 */
	private List<HashMap<String, String>> listData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clzyyy_fsxx_queryactivity);

		//页面统计
        InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
        interfaceWJTImpl.sendMsg2("page100");

		InitView();
		InitEvent();
		InitData();
		
		// Created before requestData starts, because the worker thread posts to it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					InitData();
					InitListViewEvent();
					break;
				case 2:
					showToast("查找所有分所信息失败，请重试！");
					break;
				}
			}
		};
		requestData();
	}

	private void requestData() {
		new Thread() {
			public void run() {
				try {
					String[][] params = {
							{ "MethodCode", "CLZYDJ002" },
							{"APPID", Constants.APPID}};

					String result = new InterfaceWJTImpl4NSYY()
							.request(params);

					Log.i("查找所有分所信息",result);
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");
					Message message = handler.obtainMessage();
					if ("1".equals(flag)) {
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						// An empty result array still counts as success and leaves the list empty.
						for (int i = 0; i < jsonArray.length(); i++) {
							hashMap = new HashMap<String, String>();
							JSONObject object = (JSONObject) jsonArray.get(i);
							
							String fsmc = object.getString("fsmc");
							hashMap.put("fsmc", fsmc);
							
							String fsdz = object.getString("fsdz");
							hashMap.put("fsdz", fsdz);
							
							// A clcd of "0" is stored as 国产, and any other value, e.g. "1", as 进口.
							String clcd = object.getString("clcd");
							if("0".equals(clcd)){
								clcd = "国产";
								hashMap.put("clcd", clcd);
							}else{
								clcd = "进口";
								hashMap.put("clcd", clcd);
							}
							
							String fslxdh = object.getString("fslxdh");
							hashMap.put("fslxdh", fslxdh);
							
							String xzq = object.getString("xzq");
							hashMap.put("xzq", xzq);
							
							listData.add(hashMap);
						}
						message.what = 1;
						handler.sendMessage(message);
					} else {
						message.what = 2;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}
	
	private void InitListViewEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//view就是你点击的item
				//position就是你点击的那个item所展示在listview的位置
				HashMap<String, String> hashMap = new HashMap<String, String>();
				// The adapter was built from listData in the same order, so position indexes the
				// tapped row directly.
				hashMap = listData.get(position);
				String fsmc = hashMap.get("fsmc");
				String fsdz = hashMap.get("fsdz");
				String clcd = hashMap.get("clcd");
				String fslxdh = hashMap.get("fslxdh");
				String xzq = hashMap.get("xzq");
				Intent intent = new Intent(CLZYYY_FSXX_QueryActivity.this,CLZYYY_FSXX_QueryActivity2.class);
				// The name is wrapped in 【】 here, e.g. X becomes 【X】, and the detail screen shows
				// it exactly as received.
				intent.putExtra("fsmc", "【"+fsmc+"】");
				intent.putExtra("fsdz", fsdz);
				intent.putExtra("clcd", clcd);
				intent.putExtra("fslxdh", fslxdh);
				intent.putExtra("xzq", xzq);
				startActivity(intent);
			}
		});
	}

	/**
	 * Only fsmc and fsdz reach the adapter rows; the other constructor arguments are empty
	 * strings. It is called once with the empty list at start and again after a successful fetch,
	 * replacing the adapter each time.
	 */
	private void InitData() {
		mClzyyyResultParams = new ArrayList<CLZYYYResultParams>();
		for (int i = 0; i < listData.size(); i++) {
			HashMap<String, String> hashMap = listData.get(i);
			CLZYYYResultParams clzyyyResultParams = new CLZYYYResultParams("",
					hashMap.get("fsmc"), hashMap.get("fsdz"), "", "", "");
			mClzyyyResultParams.add(clzyyyResultParams);
		}
		mClzyyyAdapter = new CLZYYYAdapter(this, mClzyyyResultParams);
		listView.setAdapter(mClzyyyAdapter);
	}

	private void InitEvent() {
		btn_back.setOnClickListener(this);
	}

	private void InitView() {
		listData = new ArrayList<HashMap<String,String>>();
		listView = (ListView) findViewById(R.id.lv_fsxx);
		btn_back = (Button) findViewById(R.id.btn_back);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

}
