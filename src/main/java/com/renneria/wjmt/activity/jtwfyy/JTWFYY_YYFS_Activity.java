/*
 * Shows the branches where the chosen violation can be handled on the chosen date and lets the
 * user pick one. requestdata sends the date, business type, brigade and tsyy from the incoming
 * JTWFYYResultParams to the JTWFYY003 method on a worker thread, which saves the raw reply in
 * requestresult and signals Myhandler. Myhandler parses the "result" array on the main thread into
 * three lists kept at the same index: listfsbh, listfsmc and listData, then InitData rebuilds the
 * adapter. Tapping a row copies that branch's number and name into the params and forwards them to
 * JTWFYY_YYSJD_Activity. InitView has to run before requestdata because it creates those lists.
 */
package com.renneria.wjmt.activity.jtwfyy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.adapter.CLZYYYAdapter2;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.renneria.wojingtong.vo.CLZYYYResultParams;
import com.renneria.wojingtong.vo.JTWFYYResultParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交通违法查询预约
 * 可预约分所Activity  
*/
public class JTWFYY_YYFS_Activity extends BaseActivity{
	
	/**
	 * Written by the worker thread just before it sends what 1, and read by Myhandler after that
	 * message arrives.
	 */
	private String requestresult;
	private Button btn_back;	
	private String ywlx;
	private TextView tv_title;
	private JTWFYYResultParams mJtwfyyResultParams;
	private CLZYYYAdapter2 mClzyyyAdapter;
	private List<CLZYYYResultParams> mClzyyyResultParams;
	private List<HashMap<String, String>>listData;
	/**
	 * Scratch map shared by the parsing loop and InitData; each loop pass assigns a new map so
	 * that entries in listData stay distinct.
	 */
	private HashMap<String, String> hashMap;
	/**
	 * listfsbh and listfsmc run parallel to the adapter rows, so one tapped position indexes both.
	 */
	private List<String>listfsbh;
	private List<String>listfsmc;
	static  JTWFYY_YYFS_Activity instance;
	private ListView listView;
	/**
	 * Results from this screen's request threads arrive here, not through the handler the other
	 * screens use.
	 */
	private Handler Myhandler;
	private String yyrq;
	private String brigadeNo;
	private String tsyy;
	private String cmctype;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clzyyy_step6);
		new InterfaceWJTImpl().sendMsg2("page118");
		mJtwfyyResultParams=(JTWFYYResultParams) getIntent().getSerializableExtra("mJtwfyyResultParams");
		yyrq=mJtwfyyResultParams.getYyrq();
		ywlx=mJtwfyyResultParams.getYwlxparams();
		brigadeNo=mJtwfyyResultParams.getBrigadeNo();
		tsyy=mJtwfyyResultParams.getTsyy();
		cmctype=mJtwfyyResultParams.getCmctypeparams();
		instance = this;
		
		// Creates the lists and finds listView before the handler and the request at the end of
		// onCreate use them.
		InitView();
		InitEvent();
		InitListViewEvent();	
		
		//接收子线程发送的请求结果
		Myhandler = new Handler(){			
			public void handleMessage(Message msg) {				
				super.handleMessage(msg);
				dismissDialog();
				switch(msg.what){	
				case 1:
					try {
					// requestresult holds the raw body saved by the worker before it sent what 1. It
					// is parsed here on the main thread.
					JSONObject jsonObject=new JSONObject(requestresult);
					JSONArray jsonArray=jsonObject.getJSONArray("result");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2=jsonArray.getJSONObject(i);
						listfsbh.add(jsonObject2.getString("BRIGADE_NO"));
						listfsmc.add(jsonObject2.getString("NAME"));						
						hashMap=new HashMap<String, String>();
						// A one-based row number kept as text, so the third branch is stored as
						// "3".
						hashMap.put("flag", (i+1)+"");
						hashMap.put("NAME", jsonObject2.getString("NAME"));						
						// Any item missing one of these keys throws, and the catch shows a
						// parse-error toast; items already added stay in the lists.
						hashMap.put("SYKYZS", jsonObject2.getString("SYKYZS"));
						hashMap.put("ADDRESS", jsonObject2.getString("ADDRESS"));						
						listData.add(hashMap);					
					}
					// Builds the adapter only after the whole array has been read, so the list
					// appears in one step.
					InitData();
					} catch (JSONException e) {					
						e.printStackTrace();
						showToast("解析数据异常！");
					}				
					break;
				case 2:
					showToast("数据提交失败！");
					break;
				case 4:
					showToast("线程抛出异常！");
					break;
				}					
			}  		
		};
		requestdata();
	}
			
	/**
	 * 页面数据的获取
	 */
	private void requestdata() {
		// Business type "01" sends the tsyy value from the params; every other type sends "0". The
		// two branches differ only in that value.
		if("01".equals(ywlx)){
			showProgressDialog(JTWFYY_YYFS_Activity.this);
			new Thread(){
				public void run() {
					try {
						String [][] params = {
								{"MethodCode","JTWFYY003"},
								{"APPID",Constants.APPID},
								{"yyrq",yyrq},
								{"ywlx",ywlx},
								{"brigadeNo",brigadeNo},
								{"tsyy",tsyy}
								};	
						String result = new InterfaceWJTImpl4NSYY().request(params);
						Log.i("查找可预约分所", result);
						JSONObject json = new JSONObject(result);
						String flag = json.getString("flag");
						Message message = Myhandler.obtainMessage();
							// Only flag "1" keeps the reply for parsing; any other flag becomes
							// what 2, with no server text shown.
							if("1".equals(flag)){ //成功
									//发送handler ,进入下一步
									requestresult=result;						
									message.what = 1;
									Myhandler.sendMessage(message);
							}else { //发送handler ，失败
								message.what = 2;						
								Myhandler.sendMessage(message);
							}
							
					} catch (Exception e) {
						e.printStackTrace();
						Message message = Myhandler.obtainMessage();
						message.what = 4;						
						Myhandler.sendMessage(message);
					}
				};
			}.start();
		}else {
			showProgressDialog(JTWFYY_YYFS_Activity.this);
			new Thread(){
				public void run() {
					try {
						String [][] params = {
								{"MethodCode","JTWFYY003"},
								{"APPID",Constants.APPID},
								{"yyrq",yyrq},
								{"ywlx",ywlx},
								{"brigadeNo",brigadeNo},
								{"tsyy","0"}
								};	
						String result = new InterfaceWJTImpl4NSYY().request(params);
						Log.i("查找可预约分所", result);
						JSONObject json = new JSONObject(result);
						String flag = json.getString("flag");
						Message message = Myhandler.obtainMessage();
							if("1".equals(flag)){ //成功
								//发送handler ,进入下一步
								requestresult=result;								
								message.what = 1;
								Myhandler.sendMessage(message);
							}else { //发送handler ，失败
									message.what = 2;						
									Myhandler.sendMessage(message);
							}
					} catch (Exception e) {
						e.printStackTrace();
						Message message = Myhandler.obtainMessage();
						message.what = 4;						
						Myhandler.sendMessage(message);
					}
				};
			}.start();						
		}		
	}

	/**
	 * 初始化ListView事件
	 */	
	private void InitListViewEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent1=new Intent(JTWFYY_YYFS_Activity.this,JTWFYY_YYSJD_Activity.class);
				// Replaces the brigadeNo that the earlier record check stored with the chosen
				// branch's number, and records its name as yydd.
				mJtwfyyResultParams.setBrigadeNo(listfsbh.get(position));
				mJtwfyyResultParams.setYydd(listfsmc.get(position));
				intent1.putExtra("mJtwfyyResultParams", mJtwfyyResultParams);
				startActivity(intent1);
			}		
		});
	}

	/**
	 * 控制数据 
	 */	
	private void InitData() {
		// Starts from a new list each time, so the rows shown always mirror listData.
		mClzyyyResultParams=new ArrayList<CLZYYYResultParams>();
		for (int i = 0; i < listData.size(); i++) {
			hashMap=listData.get(i);
			
			// The constructor receives the row number, name, SYKYZS count and address in that
			// order.
			CLZYYYResultParams clzyyyResultParams=new CLZYYYResultParams(hashMap.get("flag"), hashMap.get("NAME"), hashMap.get("SYKYZS"), hashMap.get("ADDRESS"));
			mClzyyyResultParams.add(clzyyyResultParams);			
		}
		mClzyyyAdapter=new CLZYYYAdapter2(JTWFYY_YYFS_Activity.this, mClzyyyResultParams);
		listView.setAdapter(mClzyyyAdapter);	
}
	
	/**
	 * 初始化页面事件
	 */
	private void InitEvent() {
		btn_back.setOnClickListener(this);
	}
	
	/**
	 * 初始化页面
	 */
	private void InitView() {
		// Created here, before any reply can arrive, so the parsing loop always has lists to add
		// to.
		listData=new ArrayList<HashMap<String,String>>();
		hashMap=new HashMap<String, String>();
		listfsbh=new ArrayList<String>();
		listfsmc=new ArrayList<String>();
		listView=(ListView) findViewById(R.id.lv_yyfs);
		btn_back=(Button) findViewById(R.id.btn_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("交通违法处理预约");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_back:		
			// Closing returns the user to the screen that started this one.
			finish();
		default:
			break;		
		}
	}
}
