/*
 * Loads the branch offices open for booking and lets the user pick one before moving to the next
 * step. onCreate reads the request and result params handed over by the previous screen and takes
 * yyrq and clcd from the request. It then builds the views and listeners and calls requestdata,
 * which queries service CLZYDJ003 on a worker thread and posts the outcome to Myhandler. On
 * message 1 the handler parses the stored reply into listData and the parallel lists listfsbh and
 * listfsmc, and InitData turns listData into the adapter rows. A tap on row n reads entry n of
 * those parallel lists.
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
import com.renneria.wojingtong.adapter.CLZYYYAdapter2;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.renneria.wojingtong.vo.CLZYYYRequestParams;
import com.renneria.wojingtong.vo.CLZYYYResultParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约第六步：选择可预约分所
 */
public class CLZYYYStep6Activity extends BaseActivity {
	
	/**
	 * Set to the most recently created screen in onCreate.
	 */
	static CLZYYYStep6Activity instance;
	private CLZYYYRequestParams clzyyyRequestParams;
	private CLZYYYResultParams clzyyyResultParams;
	private ListView listView;
	private CLZYYYAdapter2 mClzyyyAdapter;
	private List<HashMap<String, String>> listData;
	private List<CLZYYYResultParams> mClzyyyResultParams;
	private Button btn_back; //返回
	private Handler Myhandler; //消息处理器
	private HashMap<String, String> hashMap; //存放Service接口返回值的map
	private String requestresult;//存放Service接口返回的json数据
	private String clcd;
	private String yyrq;
	private List<String> listfsbh; //存放列表位置与fsbh对应
	private List<String> listfsmc; //存放列表位置与fsmc对应
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clzyyy_step6);
		
		new InterfaceWJTImpl().sendMsg2("page113");
		
		clzyyyRequestParams = new CLZYYYRequestParams();
		clzyyyResultParams = new CLZYYYResultParams();
		//获取前一页传递过来的参数
		clzyyyRequestParams = (CLZYYYRequestParams) getIntent().getSerializableExtra("clzyyyRequestParams");
		clzyyyResultParams = (CLZYYYResultParams) getIntent().getSerializableExtra("clzyyyResultParams");
		// Both values are read once here and later used by the worker thread in requestdata;
		// without the clzyyyRequestParams extra this line throws a NullPointerException.
		yyrq = clzyyyRequestParams.getYyrq();
		clcd = clzyyyRequestParams.getClcdparams();
		instance = this;
		// InitView must run before any message 1 can arrive, because it creates the lists that the
		// handler appends to.
		InitView();
		InitEvent();
		InitListViewEvent();
		
		//获取接口返回的数据
		Myhandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissDialog(); //关闭Progress对话框
				// Message 2, sent when the reply's flag is not "1", matches no case here, so only
				// the dialog is closed.
				switch(msg.what){
				case 1:
					JSONArray jsonArray;
					try {
						// requestresult is assigned by the worker thread before message 1 is sent, so
						// it holds the latest reply whose flag was "1".
						jsonArray = new JSONObject(requestresult).getJSONArray("result");
						for (int i = 0; i < jsonArray.length(); i++) {
							hashMap = new HashMap<String, String>();
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							// Filled in the same loop and order as listData, so index i in these
							// lists matches row i of the list view.
							listfsbh.add(jsonObject.getString("OFFICE_ID"));
							listfsmc.add(jsonObject.getString("NAME"));
							// flag holds the 1-based row number; for example, the third office
							// gets "3".
							hashMap.put("flag", new StringBuilder(String.valueOf(i+1)).toString());
							hashMap.put("NAME", jsonObject.getString("NAME"));
							hashMap.put("SYKYZS", jsonObject.getString("SYKYZS"));
							hashMap.put("ADDRESS", jsonObject.getString("ADDRESS"));
							listData.add(hashMap);
						}
						// The adapter is rebuilt from all of listData each time this runs.
						InitData();
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("解析数据异常！");
					}
					break;
				case 4:
					showToast("线程抛出异常！");
					break;
				}
			}
		};
		// Started last, after Myhandler exists, because the worker thread posts to it.
		requestdata();
	}
	
    /**
     * 请求获取数据
     */
	private void requestdata() {
		showProgressDialog(CLZYYYStep6Activity.this);
		new Thread(){
			public void run() {
				try {
					String methodCode = "CLZYDJ003";
					String app_id = Constants.APPID;
					String in_params = "";
					// Each inner pair is one request key and its value; clcd and yyrq come from
					// the fields set in onCreate.
					String str[][] = {{"MethodCode", methodCode},{"APPID", app_id},{"clcd", clcd},{"yyrq", yyrq}};
					InterfaceWJTImpl4NSYY interfaceWJTImpl4NSYY = new InterfaceWJTImpl4NSYY();
					in_params = interfaceWJTImpl4NSYY.request(str);
					Log.i("查找可预约分所",in_params);
					JSONObject jsonObject = new JSONObject(in_params);  //将接口返回值转成json
					String status = jsonObject.getString("flag");
					Message message = Myhandler.obtainMessage();
					if ("1".equals(status)) {
						requestresult = in_params;
						message.what = 1;
						Myhandler.sendMessage(message); 
					} else {
						// Any flag other than "1" sends message 2, and the reply body is not kept.
						message.what = 2;
						Myhandler.sendMessage(message);
					}
				}catch (Exception e) {
					e.printStackTrace();
				    Message message = Myhandler.obtainMessage();
				    message.what = 4;
				    Myhandler.sendMessage(message);
				}  
			}
		}.start();
	}

	/**
     * ListView内部Item点击事件
     */
    private void InitListViewEvent() {
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long arg3) {
				Intent intent = new Intent(CLZYYYStep6Activity.this,CLZYYYStep7Activity.class);
				// position indexes listfsbh and listfsmc, which were filled in row order alongside
				// listData.
				intent.putExtra("fsbh", listfsbh.get(position));
				clzyyyRequestParams.setFsbh(listfsbh.get(position));
				clzyyyRequestParams.setFsmc(listfsmc.get(position));
				intent.putExtra("clzyyyRequestParams", clzyyyRequestParams);
				intent.putExtra("clzyyyResultParams", clzyyyResultParams);
				startActivity(intent);
			}
		});
	}

	//初始化数据
    private void InitData() {
    	mClzyyyResultParams = new ArrayList<CLZYYYResultParams>();
		for (int i = 0;i<listData.size();i++) {
			HashMap<String, String> hashMap = listData.get(i);
			// Each map becomes one row object for CLZYYYAdapter2, keeping listData's order.
			CLZYYYResultParams clzyyyResultParams = new CLZYYYResultParams(hashMap.get("flag"),hashMap.get("NAME"),hashMap.get("SYKYZS"),hashMap.get("ADDRESS"));
			mClzyyyResultParams.add(clzyyyResultParams);
		}
		mClzyyyAdapter = new CLZYYYAdapter2(this,mClzyyyResultParams);
		listView.setAdapter(mClzyyyAdapter);
	}

	//初始化点击事件
	private void InitEvent() {
		btn_back.setOnClickListener(this);
		
	}
	
	//初始化控件
	private void InitView(){
		listData = new ArrayList<HashMap<String, String>>();
		hashMap = new HashMap<String, String>();
		listfsbh = new ArrayList<String>();
		listfsmc = new ArrayList<String>();
		listView = (ListView) findViewById(R.id.lv_yyfs);
		btn_back = (Button)findViewById(R.id.btn_back);
	}
	
	//监听
	public void onClick(View v) {
		// The click goes to BaseActivity first; only btn_back is handled here, and it closes this
		// screen.
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_back:
			this.finish();
			break;
		}
	}

}
