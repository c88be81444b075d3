/*
 * Lists messages for the current user as inflated rows and opens MyZNXXActivity for a tapped row.
 * Each onResume clears the container and calls requestZNXX, which shows a progress dialog and
 * sends ZNXX001 with the userid and the "read" extra on a worker thread. On flag "1", the reply is
 * parsed into znxxHashMaps2, and what 1 makes SetData build one row per map on the main thread.
 * Other replies and JSON errors send what 2 with a toast text.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renneria.android.common.util.SharedPreferencesUtil;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  对应智能信息界面
 */

public class MyZNXXActivity2 extends BaseActivity {
	private Button btn_back;	
	/**
	 * Taken from the "read" intent extra and sent unchanged as the read parameter of each request.
	 */
	private String read;
	private LinearLayout ll_Allznxx;
	/**
	 * Replaced as a whole by each successful request; SetData only reads it.
	 */
	private List<HashMap<String,String>> znxxHashMaps2 = new ArrayList<HashMap<String,String>>();
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myznxxactivity2);
		read=getIntent().getStringExtra("read");
		//获取控件。
		InitView();
	
		// requestZNXX first runs from onResume, which follows onCreate, so the handler is set
		// before any worker posts to it.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				dismissDialog();
				switch (msg.what) {
				case 1:
					SetData();
					break;
				case 2:
					showToast((String)msg.obj);
					break;
				}
			}
		};
	}
	//初始化控件。
	private void InitView() {


		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		ll_Allznxx = (LinearLayout)findViewById(R.id.ll_Allznxx);
	}
		/**注意消息返回有可能是多种消息*
		 */
		private void requestZNXX() {
			
			showProgressDialog(MyZNXXActivity2.this);
				new Thread(){
					@Override
					public void run() {
						super.run();
						String[][] params = {{"MethodCode","ZNXX001"},{"userid", HQCHApplication.userId},{"read",read}};
						InterfaceWJTImpl4NSYY request = new InterfaceWJTImpl4NSYY();
						String result = request.request(params);
						Message message = handler.obtainMessage();
						try {
							JSONObject jsonObject = new JSONObject(result);
							String flag = jsonObject.getString("flag");
							if ("1".equals(flag)) {
								// Assigned on the worker thread before the message is sent, so
								// SetData sees the new list when what 1 arrives.
								znxxHashMaps2=SharedPreferencesUtil.getZNXX(result);
								message.what = 1;
								handler.sendMessage(message);
								} else {
								
								String flagmsg = jsonObject.getString("flagmsg");	
								message.obj = flagmsg;
								message.what = 2;
								handler.sendMessage(message);
							}
						} catch (JSONException e) {
							
							e.printStackTrace();
							handler.obtainMessage(2, "获取数据失败").sendToTarget();
						}
						
					}
				}.start();
				
			}
		
	private void SetData() {
	
		for (int j = 0; j < znxxHashMaps2.size(); j++) {
			
			final HashMap<String,String> map = znxxHashMaps2.get(j);
			// Each map gets its own inflated item_znxx row, which is appended to ll_Allznxx at the
			// end of the loop.
			View view =LayoutInflater.from(this).inflate(R.layout.item_znxx,null);
			LinearLayout  ll_item_znxx = (LinearLayout) view.findViewById(R.id.ll_item_znxx);
			TextView tv_xx = (TextView) view.findViewById(R.id.txt_xx);	
			TextView tv_sj = (TextView) view.findViewById(R.id.txt_sj);		
			ImageView tv_isread = (ImageView)view.findViewById(R.id.tv_isread);
			
			tv_xx.setText(map.get("title"));
			tv_sj.setText(map.get("create_time"));
			// A per-row local, separate from the read field; "0" marks the row with the isread
			// drawable, and any other value leaves the image background unset.
			String read=map.get("read");
			if ("0".equals(read)) {
				tv_isread.setBackgroundResource(R.drawable.isread);
			}
			
			ll_item_znxx.setBackgroundResource(R.drawable.et_bg_center);
			
			// map is final so the listener captures this row's map and passes it to MyZNXXActivity
			// as the "map" extra.
			view.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
				
					Intent intent = new Intent(MyZNXXActivity2.this, MyZNXXActivity.class);
					intent.putExtra("map", map);
					startActivity(intent);
					
				}
			});
			ll_Allznxx.addView(view);
		}
		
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
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first keeps rows from doubling when the user returns, for example after a
		// delete in MyZNXXActivity; the list is then rebuilt from a fresh request.
		ll_Allznxx.removeAllViews();
		requestZNXX();
	}

}
