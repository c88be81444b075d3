/*
 * Lets the user look up an existing appointment by its serial number and password, then opens a
 * result screen that shows it. A click on the query button checks both fields. requestData then
 * runs a background thread that calls one of two remote methods, chosen by the "flag" extra
 * received at launch: "1" picks the transfer-registration query, and any other value, null
 * included, picks the traffic-violation query. The thread stores the parsed reply in fields and
 * posts a message. The handler on the main thread closes the progress dialog and either forwards
 * those fields to CLZYYYQueryResultActivity or shows the server's message as a toast.
 */
package com.renneria.wjmt.activity.clzyyy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CLZYYYQueryActivity extends BaseActivity
{

	private Button btn_chaxun;
	private Button btn_back;
	private EditText et_yylsh;
	private EditText et_yymm;
	private String yylsh;
	private String fhyylsh;
	private String yyyw;
	private String hphm;
	private String yysj;
	private String yyfs;
	private String yyzt;
	
	private String yydz;
	private String yymm;
	private HashMap<String, String> yyywMap;
	private HashMap<String, String> ywlxMap;
	private HashMap<String, String> yyztMap;
	private HashMap<String, String> yyzt2Map;
	
	/**
	 * Launch mode read from the starting Intent in onCreate; it decides which remote query
	 * requestData sends and is passed unchanged to the result screen, so later screens can branch
	 * the same way.
	 */
	private String flag = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clzyyyqueryactivity);
		
		new InterfaceWJTImpl().sendMsg2("page106");
		
		Intent m_intent = getIntent();
		flag = m_intent.getStringExtra("flag");

		InitView();
		InitEvent();
		InitParams();
		
		// The handler is created after the listeners are attached, but only requestData uses it,
		// and that runs only after a button click, so it exists by then. what 1 means the reply
		// fields are filled; what 2 carries a message string in obj. Both cases close the progress
		// dialog opened in requestData.
		handler = new Handler()
    	{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				dismissDialog();
    			switch (msg.what)
    			{
    				case 1:
    					next(flag);
    					break;
    				case 2:
    					showToast((String) msg.obj);
    					break;
    			}
			}
    	};
	}
	
	/**
	 * Both branches send the same parameters, the typed serial number and password, and read the
	 * same response fields. They differ only in method code, log tag and the map that translates
	 * "biztype": yyywMap here, ywlxMap for the violation query. Status goes through yyztMap in
	 * both.
	 */
	private void requestData()
	{
		if("1".equals(flag)){
			showProgressDialog(CLZYYYQueryActivity.this);
	        new Thread(){
				public void run() {
					String[][] params = {
							{"MethodCode","CLZYDJ007"},
							{"APPID",Constants.APPID},
							{"yylsh",yylsh},
							{"yymm",yymm}};
					String result = new InterfaceWJTImpl4NSYY().request(params);
					Log.i("查询转移登记预约结果",result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// This local hides the field of the same name: it is the server's success
						// indicator, "1" meaning found, not the launch mode that next() later
						// forwards.
						String flag = jsonObject.getString("flag");
						
						Message message = handler.obtainMessage();
						if("1".equals(flag)){
							jsonObject = jsonObject.getJSONObject("result");
							
							// Fields are written on the worker thread before sendMessage, so
							// next() on the main thread reads them filled. A code missing from the
							// map leaves yyyw or yyzt null. Example: biztype "0152" becomes
							// "转移迁入", and status "8" gets the same label as "0".
							CLZYYYQueryActivity.this.fhyylsh = jsonObject.getString("appointment_no");
							CLZYYYQueryActivity.this.yyyw = yyywMap.get(jsonObject.getString("biztype"));
							CLZYYYQueryActivity.this.hphm = jsonObject.getString("plate");
							// Date and service_name are joined with one space into a single
							// display string.
							CLZYYYQueryActivity.this.yysj = jsonObject.getString("appointment_date")+" "+jsonObject.getString("service_name");
							CLZYYYQueryActivity.this.yyfs = jsonObject.getString("name");
							CLZYYYQueryActivity.this.yyzt = yyztMap.get(jsonObject.getString("status"));
							CLZYYYQueryActivity.this.yydz = jsonObject.getString("address");
							
							message.what = 1;
				    		handler.sendMessage(message);
						}else{
							String flagmsg = jsonObject.getString("flagmsg");
							message.obj = flagmsg;
							message.what = 2;
				    		handler.sendMessage(message);
						}						
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(2, "查询失败，请重试！").sendToTarget();
					}
				};				
			}.start();
		}else{
			showProgressDialog(CLZYYYQueryActivity.this);
	        new Thread(){
				public void run() {
					String[][] params = {
							{"MethodCode","JTWFYY008"},
							{"APPID",Constants.APPID},
							{"yylsh",yylsh},
							{"yymm",yymm}};
					String result = new InterfaceWJTImpl4NSYY().request(params);
					Log.i("查询交通违法登记预约结果",result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String flag = jsonObject.getString("flag");
						
						Message message = handler.obtainMessage();
						if("1".equals(flag)){
							jsonObject = jsonObject.getJSONObject("result");
							
							CLZYYYQueryActivity.this.fhyylsh = jsonObject.getString("appointment_no");
							CLZYYYQueryActivity.this.yyyw = ywlxMap.get(jsonObject.getString("biztype"));
							CLZYYYQueryActivity.this.hphm = jsonObject.getString("plate");
							CLZYYYQueryActivity.this.yysj = jsonObject.getString("appointment_date")+" "+jsonObject.getString("service_name");
							CLZYYYQueryActivity.this.yyfs = jsonObject.getString("name");
							CLZYYYQueryActivity.this.yyzt = yyztMap.get(jsonObject.getString("status"));
							CLZYYYQueryActivity.this.yydz = jsonObject.getString("address");
							
							message.what = 1;
				    		handler.sendMessage(message);
						}else{
							String flagmsg = jsonObject.getString("flagmsg");
							message.obj = flagmsg;
							message.what = 2;
				    		handler.sendMessage(message);
						}						
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(2, "查询失败，请重试！").sendToTarget();
					}
				};				
			}.start();
		}
	}
	
	private void InitEvent()
	{
		btn_chaxun.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	private void InitView()
	{
		btn_chaxun = (Button) findViewById(R.id.btn_chaxun);
		btn_back = (Button) findViewById(R.id.btn_back);
		et_yylsh = (EditText) findViewById(R.id.et_yylsh);
		et_yymm = (EditText) findViewById(R.id.et_yymm);
	}
	
	/**
	 * Keys are compared as exact strings, so "01" and "1" would be different codes.
	 */
	private void InitParams()
	{
		yyywMap = new HashMap<String, String>();
		yyztMap = new HashMap<String, String>();
		ywlxMap = new HashMap<String, String>();
		yyzt2Map = new HashMap<String, String>();
		
		yyywMap.put("0151", "辖区内转移");
    	yyywMap.put("0152", "转移迁入");
    	yyywMap.put("0153", "转移迁出");
    	yyywMap.put("0154", "变更迁入");
    	yyywMap.put("0155", "变更迁出");
    	
    	yyztMap.put("0", "已预约");
    	yyztMap.put("1", "已签到");
    	yyztMap.put("2", "已取消");
    	yyztMap.put("3", "已违约");
    	yyztMap.put("8", "已预约");
    	
    	ywlxMap.put("01","现场一般程序");
    	ywlxMap.put("02","非现场一般/简单程序");
    	
    	yyzt2Map.put("0", "已预约");
    	yyzt2Map.put("1", "已签到");
    	yyzt2Map.put("2", "已取消");
    	yyzt2Map.put("3", "已违约");
    	yyzt2Map.put("4", "已作废");
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		
		switch (v.getId())
		{
			case R.id.btn_back:
				this.finish();
				break;
			case R.id.btn_chaxun:
				chaxun();
				break;
		}
	}

	private void chaxun()
	{
		// Both values are read at click time, so each query uses what is typed now; yymm is also
		// forwarded to the result screen.
		yylsh = et_yylsh.getText().toString();
		yymm = et_yymm.getText().toString();
		
		// The checks run in order, so a blank serial number is reported first. No request is sent
		// until both fields are non-empty; input made only of spaces still passes.
		if(TextUtils.isEmpty(yylsh)){
			showToast("预约流水号不能为空！");
		}else if(TextUtils.isEmpty(yymm)){
			showToast("预约密码不能为空！");
		}else{
			requestData();
		}
	}
	
	/**
	 * Each successful query starts a new result screen while this one stays on the back stack, so
	 * the user can come back and query again.
	 */
	private void next(String flag)
	{
		Intent intent = new Intent(CLZYYYQueryActivity.this,
				CLZYYYQueryResultActivity.class);
		intent.putExtra("fhyylsh", fhyylsh);
		intent.putExtra("yyyw", yyyw);
		intent.putExtra("hphm", hphm);
		intent.putExtra("yysj", yysj);
		intent.putExtra("yyfs", yyfs);
		intent.putExtra("yyzt", yyzt);
		intent.putExtra("yydz", yydz);
		intent.putExtra("yymm", yymm);
		intent.putExtra("flag", flag);
		
		startActivity(intent);
	}

}
