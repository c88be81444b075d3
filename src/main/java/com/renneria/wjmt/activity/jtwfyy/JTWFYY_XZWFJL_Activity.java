/*
 * Lists the on-site violation records carried in the incoming JTWFYYResultParams and lets the user
 * pick one for an appointment. InitData turns each row map from getList into a JTWFYYResultParams
 * for JTWFYYAdapter, keeping the order of list so that a tapped position indexes straight back
 * into list. A tap stores the row's pzbh as qzcspzbh and sends it to the JTWFYY006 method on a
 * worker thread. On flag "1" the reply's tsyy and brigadeNo are written into the same
 * resultParams, which is then forwarded to JTWFYY_RZM_Activity; any other outcome shows the
 * server's or a fixed message.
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

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.adapter.JTWFYYAdapter;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.renneria.wojingtong.vo.JTWFYYResultParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 交通违法查询预约
 *现场违法记录Activity  
*/
public class JTWFYY_XZWFJL_Activity extends BaseActivity{
		
	private ListView listView;
	private Button btn_back;	
	//交通违法预约
	private List<JTWFYYResultParams> mJtwfyyResultParams;
	private JTWFYYResultParams resultParams;
	private JTWFYYAdapter mJtwfyyAdapter;
	private List<HashMap<String, String>>list;
	static  JTWFYY_XZWFJL_Activity instance;
	private String qzcspzbh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jtwfyy_xcwfjl_activity);
		new InterfaceWJTImpl().sendMsg2("page117");
		// Replaced two lines later by the list held in the incoming params.
		list=new ArrayList<HashMap<String, String>>();
		resultParams=(JTWFYYResultParams) getIntent().getSerializableExtra("mJtwfyyResultParams");
		list=resultParams.getList();
		instance = this;
		InitView();
		InitEvent();
		InitData();
		// Runs after InitView and InitData, because it needs listView and list to be set.
		InitListViewEvent();
				
		//接收子线程发送的请求结果
		handler = new Handler(){			
			public void handleMessage(Message msg) {				
				super.handleMessage(msg);
				// Every reply dismisses the progress dialog opened in requestData, whatever its
				// code.
				dismissDialog();
				switch(msg.what){
				case 1://成功
					Intent intent1=new Intent(JTWFYY_XZWFJL_Activity.this,JTWFYY_RZM_Activity.class);
					intent1.putExtra("mJtwfyyResultParams", resultParams);
					startActivity(intent1);					
					break;
				case 0://失败
					// Codes 0, 2 and -99 all carry their toast text in msg.obj.
					showToast((String)msg.obj);
					break;
				case 2://失败
					showToast((String)msg.obj);
					break;
				case -99://失败
					showToast((String)msg.obj);
					break;
				}					
			}  		
		};
	}
	
	/**
	 * 初始化listView事件
	 */
	private void InitListViewEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {				
				HashMap<String, String> hashMap = new HashMap<String, String>();
				// Adapter rows follow the order of list, so position picks the tapped record's
				// map.
				hashMap=list.get(position);	
				qzcspzbh=hashMap.get("pzbh");
				// Stored before the request is sent, so resultParams keeps this number even if the
				// check fails.
				resultParams.setQzcspzbh(qzcspzbh);
				requestData(qzcspzbh);
			}
		});		
	}
	
	/**
	 * 请求网络数据
	 */
	private void requestData(final String pzbh) {
		//显示进度框
		showProgressDialog(JTWFYY_XZWFJL_Activity.this);
		new Thread(){
			public void run() {
				try {
					String [][] params = {
							{"MethodCode","JTWFYY006"},
							{"APPID",Constants.APPID},
							{"qzcspzbh",pzbh},
							};
					String result = new InterfaceWJTImpl4NSYY().request(params);
					Log.i("判断现场违法信息是否可预约", result);							
					JSONObject json = new JSONObject(result);
					// A missing "flag" throws here and ends in the catch, which reports code 2.
					String flag = json.getString("flag");
					Message message = handler.obtainMessage();
					if("1".equals(flag)){ //成功
						JSONObject json2=json.getJSONObject("result");					
						// Both fields are written on the worker thread before the message is sent,
						// so the handler forwards params that already hold them.
						resultParams.setTsyy(json2.getString("tsyy"));
						resultParams.setBrigadeNo(json2.getString("brigadeNo"));
						message.what = 1;//成功的时候使用
						handler.sendMessage(message);
					}else if("0".equals(flag)){
						String flagmsg=json.getString("flagmsg");						
						message.obj=flagmsg;
						message.what=0;
						handler.sendMessage(message);
					}else if("-99".equals(flag)){
						String flagmsg=json.getString("flagmsg");						
						message.obj=flagmsg;
						message.what=-99;
						handler.sendMessage(message);
					}else { 
						String flagmsg=json.getString("flagmsg");						
						message.obj=flagmsg;
						message.what=2;
						handler.sendMessage(message);
					}
					} catch (Exception e) {
						e.printStackTrace();
						// Sets what to 2 and obj to the text in one call, matching how the handler
						// reads failures.
						handler.obtainMessage(2, "获取数据失败").sendToTarget();
					}
			};
		}.start();
	}
	
	/**
	 * 控制数据
	 */
	private void InitData() {
		mJtwfyyResultParams=new ArrayList<JTWFYYResultParams>();
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, String> hashMap=list.get(i);			
			// Only pzbh, wfsj, wfdz, fxjgmc and cjbj are copied from each row, in that order.
			JTWFYYResultParams jtwfyyResultParams=new JTWFYYResultParams(hashMap.get("pzbh"),hashMap.get("wfsj")
					,hashMap.get("wfdz"),hashMap.get("fxjgmc"),hashMap.get("cjbj"));			
			mJtwfyyResultParams.add(jtwfyyResultParams);			
		}
		mJtwfyyAdapter=new JTWFYYAdapter(JTWFYY_XZWFJL_Activity.this, mJtwfyyResultParams);
		listView.setAdapter(mJtwfyyAdapter);		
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
		listView=(ListView) findViewById(R.id.lv_xzwfjl);
		btn_back=(Button) findViewById(R.id.btn_back);		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_back:		
			finish();
			break;
		default:
			break;		
		}
	}		
}
