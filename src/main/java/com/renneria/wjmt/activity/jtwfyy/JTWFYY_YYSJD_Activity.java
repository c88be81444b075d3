/*
 * Loads the bookable time slots for one date and lets the user pick one, after reading the
 * JTWFYYResultParams object passed in the Intent. RequestData sends method code JTWFYY004 on a
 * worker thread, stores the raw JSON reply in kyysjdresult and posts code 1, -1 or 2 to the
 * handler built in onCreate. On code 1 the handler fills the spinner and hashMap from the reply's
 * result array. onClick then looks up the chosen slot's number in hashMap, writes the slot text
 * and number into the params object and forwards it to JTWFYYSetp3Activity.
 */
package com.renneria.wjmt.activity.jtwfyy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.renneria.wojingtong.vo.JTWFYYResultParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交通违法处理预约：选择可预约时间段
 *
 */
public class JTWFYY_YYSJD_Activity extends BaseActivity{
	
	private TextView tv_title;
	private Spinner sp_kyysjd;
	private Button btn_back;
	private Button btn_next;
	private TextView txt_SJD;

	/**
	 * Slot texts (SJD) in the order the server returned them; rebuilt from scratch on every
	 * successful reply.
	 */
	private List<String> kyysjdList;
	private List<String> list;
	/**
	 * Starts as an empty array so it is never null; replaced by a fresh copy of kyysjdList before
	 * the spinner is rebound.
	 */
	private String[] kyysjdData = {};
	//预约时间段
	private String kyysjdresult;
	private String ywlxparams=null;
	private String tsyy=null;
	private String cmctype;
	private String yyrq;
	/**
	 * Maps each slot text to its XH number as a string. If two entries share an SJD, put keeps the
	 * later XH. It is only filled after a successful reply, and onClick reads it only once the
	 * spinner has a selection.
	 */
	private HashMap<String, String> hashMap;
	
	/**
	 * Static reference to the most recently created instance, visible inside the package.
	 */
	static JTWFYY_YYSJD_Activity instance;
	private JTWFYYResultParams mJtwfyyResultParams;
	private String brigadeNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clzyyy_step5);
		new InterfaceWJTImpl().sendMsg2("page120");
		mJtwfyyResultParams = new JTWFYYResultParams();
		// The params object carries the earlier choices; ywlx, brigadeNo, tsyy and yyrq below are
		// sent as request parameters.
		mJtwfyyResultParams=(JTWFYYResultParams) getIntent().getSerializableExtra("mJtwfyyResultParams");

		ywlxparams=mJtwfyyResultParams.getYwlxparams();
		brigadeNo=mJtwfyyResultParams.getBrigadeNo();
		tsyy=mJtwfyyResultParams.getTsyy();
		cmctype=mJtwfyyResultParams.getCmctypeparams();
		//请求可预约时间段所需的预约日期
		yyrq=mJtwfyyResultParams.getYyrq();
		
		instance=this;
		InitView();
		InitEvent();
		//处理可预约时间段请求返回数据
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Runs for every message code, closing the progress dialog that the "01" branch of
				// RequestData shows.
				dismissDialog();
				switch (msg.what) {
				case -1:
					showToast((String) msg.obj);
					break;
				case 1:{
					//ArrayAdapter适配器加载可预约时间段
					kyysjdList=new ArrayList<String>();
					hashMap=new HashMap<String, String>();
					
					try {
						// Example: result [{"SJD":"A","XH":3},{"SJD":"B","XH":5}] gives kyysjdData
						// ["A","B"] and hashMap {A:"3", B:"5"}.
						JSONObject jb=new JSONObject(kyysjdresult);
						JSONArray jsonObject=jb.getJSONArray("result");
						for(int i=0;i<jsonObject.length();i++){
							JSONObject json=(JSONObject) jsonObject.get(i);
							kyysjdList.add(json.getString("SJD"));
							hashMap.put(json.getString("SJD"),json.getInt("XH")+"");
						}
						kyysjdData=new String[kyysjdList.size()];
						for(int i=0;i<kyysjdList.size();i++){
							kyysjdData[i]=kyysjdList.get(i);
						}
						setAdapter(sp_kyysjd,kyysjdData);
					} catch (JSONException e) {
						e.printStackTrace();
					}					
				}
				break;
				case 2:{
					showToast("查找可预约时间段失败，请重试！");
				}
				break;
				}
			}
		};
		//请求可预约时间段数据
		RequestData();
	}
	
	private void RequestData(){
		// Both branches send the same request. Only the "01" branch shows a progress dialog and
		// passes the stored tsyy; the other branch always sends "0".
		if("01".equals(ywlxparams)){
			showProgressDialog(this);
			new Thread(){
				@Override
				public void run() {
					try {
					    String methodcode="JTWFYY004";
					    String ywlx=ywlxparams;
					    String[][] params={{"MethodCode",methodcode},{"APPID",Constants.APPID},{"ywlx",ywlx},{"tsyy",tsyy},{"brigadeNo",brigadeNo},{"yyrq",yyrq}};
					    String sjdResult=new InterfaceWJTImpl4NSYY().request(params);
					    Log.i("查找可预约日期", sjdResult);
					    JSONObject json=new JSONObject(sjdResult);
					    String flag=json.getString("flag");
					    Message msg=handler.obtainMessage();
					    if("1".equals(flag)){
						    // Stored before the message is sent, so the handler finds the reply
						    // when it runs on the main thread.
						    kyysjdresult = sjdResult;
						    msg.what=1;
						    handler.sendMessage(msg);
					    }else if("-1".equals(flag)){
						    msg.what=-1;
						    msg.obj = json.getString("flagmsg");
						    handler.sendMessage(msg);
					    }else{
						    msg.what=2;
						    handler.sendMessage(msg);
					    }
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}				
				}
			}.start();
		}else{
			new Thread(){
				@Override
				public void run() {
					try {
					    String methodcode="JTWFYY004";
					    String ywlx=ywlxparams;
					    // This local shadows the field, so this branch sends tsyy "0" whatever the
					    // earlier screens chose.
					    String tsyy = "0";
					    String[][] params={{"MethodCode",methodcode},{"APPID",Constants.APPID},{"ywlx",ywlx},{"tsyy",tsyy},{"brigadeNo",brigadeNo},{"yyrq",yyrq}};
					    String sjdResult=new InterfaceWJTImpl4NSYY().request(params);
					    Log.i("查找可预约时间段", sjdResult);
					    JSONObject json=new JSONObject(sjdResult);
					    String flag=json.getString("flag");
					    Message msg=handler.obtainMessage();
					    if("1".equals(flag)){
						    kyysjdresult = sjdResult;
						    msg.what=1;
						    handler.sendMessage(msg);
					    }else if("-1".equals(flag)){
						    msg.what=-1;
						    msg.obj = json.getString("flagmsg");
						    handler.sendMessage(msg);
					    }else{
						    msg.what=2;
						    handler.sendMessage(msg);
					    }
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}				
				}
			}.start();
		}
	}
	
	private void InitEvent(){
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}
	
	private void InitView(){
		sp_kyysjd = (Spinner) findViewById(R.id.sp_kyyrq);
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_next=(Button) findViewById(R.id.btn_next);
		txt_SJD = (TextView) findViewById(R.id.txt_kyysjd);
		txt_SJD.setText("可预约时间段：");
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("交通违法处理预约");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_next:
				//尚无可选时间段
				if(sp_kyysjd.getSelectedItem()==null){
					break;
				}
				String yysjd =sp_kyysjd.getSelectedItem().toString();
				// Example: choosing "B" gives "5" from hashMap, and parseInt stores 5 as the slot
				// number.
				String yysjdxh=hashMap.get(yysjd);
				//序号
				mJtwfyyResultParams.setSjdxh(Integer.parseInt(yysjdxh));
				mJtwfyyResultParams.setSjd(yysjd);
				Intent intent=new Intent(JTWFYY_YYSJD_Activity.this,JTWFYYSetp3Activity.class);
				intent.putExtra("mJtwfyyResultParams",mJtwfyyResultParams);
				startActivity(intent);
				break;
		}
	}

	/**
	 * 设置下拉列表数据
	 */
	private void setAdapter(Spinner sp,String[] data){
		sp.setAdapter(new MyArrayAdapter(JTWFYY_YYSJD_Activity.this, android.R.layout.simple_spinner_item, data));
	}
	
	/**
	 * The superclass is built without data. getItem and getCount read strs directly, so the
	 * spinner shows exactly the array handed to setAdapter.
	 */
	private class MyArrayAdapter extends ArrayAdapter<String>{
		private String[] strs;
		private Context context;
		
		public MyArrayAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId);
			this.context = context;
			strs = objects;
		}

		@Override
		public String getItem(int position) {
			return strs[position];
		}
		
		@Override
		public int getCount() {
			return strs.length;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Reuses the Holder stored as the view's tag when the spinner passes back a recycled
			// row, avoiding another inflate.
			if(convertView==null){
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			return convertView;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView==null){
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			// The collapsed spinner shows only the text; the row layout's image is hidden here.
			holder.iv.setVisibility(View.GONE);
			return convertView;
		}
		class Holder{
			ImageView iv;
			TextView tv;
		}
	}
}
