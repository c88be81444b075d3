/*
 * Loads the dates that can be booked, shows them in a spinner and passes the chosen date on to
 * Step 6. RequestData queries the server on a worker thread. On success it stores the raw JSON in
 * kyyrqresult and posts message 1. The handler then keeps entries whose zt is "1" and installs
 * them through MyArrayAdapter. onClick writes the selected date into clzyyyRequestParams and
 * forwards both objects. handler is assigned in onCreate before RequestData runs, because the
 * worker posts to it.
 */
package com.renneria.wjmt.activity.clzyyy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.renneria.wojingtong.vo.CLZYYYRequestParams;
import com.renneria.wojingtong.vo.CLZYYYResultParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//车管所预约办理-预约日期选择
public class CLZYYYStep5Activity extends BaseActivity {

	private Spinner sp_kyyrq;
	/**
	 * Starts empty and is replaced by the filtered dates each time message 1 arrives.
	 */
	private String[] kyyrqData ={};
	/**
	 * Raw response handed from the worker thread to the handler; it is assigned before message 1
	 * is sent and read only in case 1.
	 */
	private String kyyrqresult;
	private Button btn_back,btn_next;
	private List<String> list,kyyrqList;
	private CLZYYYRequestParams clzyyyRequestParams;
	private CLZYYYResultParams clzyyyResultParams;
	/**
	 * ywlx selects the request variant, and ywlxparams is sent as the ywlx parameter in both
	 * variants.
	 */
	private String ywlx=null,ywlxparams=null;
	static  CLZYYYStep5Activity instance=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clzyyy_step5);
		
		//***日志记录***//
		new InterfaceWJTImpl().sendMsg2("page112");
		
		//存储传递过来的对象
		clzyyyRequestParams=new CLZYYYRequestParams();
		clzyyyResultParams=new CLZYYYResultParams();
		clzyyyRequestParams=(CLZYYYRequestParams)getIntent().getSerializableExtra("clzyyyRequestParams");
		clzyyyResultParams=(CLZYYYResultParams)getIntent().getSerializableExtra("clzyyyResultParams");
		ywlx=clzyyyRequestParams.getYwlx();
		ywlxparams=clzyyyRequestParams.getYwlxparams();
		
		instance=this;
		InitView();
		InitEvent();
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissDialog();
				switch (msg.what) {
				case 1:
					// A fresh list each time, so repeated loads do not accumulate dates.
					kyyrqList = new ArrayList<String>();
					
					try {
						JSONArray jsonArray = new JSONObject(kyyrqresult).getJSONArray("result");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj =(JSONObject)jsonArray.get(i);
							// Only zt "1" entries are kept; zt values "1","0","1" give two dates.
							// A missing zt or date throws into the catch and leaves the spinner as
							// it was.
							if("1".equals(obj.getString("zt"))){
								kyyrqList.add(obj.getString("date"));
							}
							
						}

						 // Copied into an array because setAdapter and MyArrayAdapter take
						 // String[].
						 kyyrqData = new String[kyyrqList.size()];
						for (int i = 0; i < kyyrqList.size(); i++) {
							kyyrqData[i] = kyyrqList.get(i);
						}
						setAdapter(sp_kyyrq,kyyrqData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
					break;
				case 2:
					showToast((String) msg.obj);
					break;
				}
			}
		};
		RequestData();
	}
	
	
	private void RequestData(){
		// Any ywlx other than these two sends APPID, tsyy and zbgqrq along with ywlx; these two
		// send only MethodCode and ywlx.
		if(!"转移迁出".equals(ywlx) && !"变更迁出".equals(ywlx)){
		showProgressDialog(this);
		new Thread() {
			@Override
			public void run() {
				try {
					
					
					String[][] params = {
							{ "MethodCode", "CLZYDJ001"},
							{ "APPID", Constants.APPID },
							{ "tsyy", clzyyyResultParams.getTsyy() },
							{ "zbgqrq", clzyyyResultParams.getZbgqrq() },
							{ "ywlx", ywlxparams } };
					String result = new InterfaceWJTImpl4NSYY().request(params);
					Log.i("查找可预约日期2", result);
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");
					Message msg = handler.obtainMessage();
					// A "1" flag posts message 1 with the data in kyyrqresult; any other flag
					// posts flagmsg as message 2. A network or parse failure, including a missing
					// flagmsg, posts the generic retry text.
					if ("1".equals(flag)) {///拿到这个可预约日期
						kyyrqresult=result;//1,使用全局变量kyyrqresult
						msg.what = 1;
						handler.sendMessage(msg);
					}
					else{
						String flagmsg = jsonObject.getString("flagmsg");
						msg.obj=flagmsg;
						msg.what = 2;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(2, "查找可预约日期失败，请重试！").sendToTarget();
				}
			}
		}.start();
		}
		else{
			showProgressDialog(this);
			new Thread() {
				@Override
				public void run() {
					try {
						
						String[][] params = {
								{ "MethodCode", "CLZYDJ001" },
								{ "ywlx", ywlxparams } };
						String result = new InterfaceWJTImpl4NSYY().request(params);
						Log.i("查找可预约日期", result);
						JSONObject jsonObject = new JSONObject(result);
						String flag = jsonObject.getString("flag");
						Message msg = handler.obtainMessage();
						if ("1".equals(flag)) {
							
							kyyrqresult=result;//2,使用全局变量kyyrqresult
							msg.what = 1;
							handler.sendMessage(msg);
						}
						else{
							msg.obj = jsonObject.getString("flagmsg");
							msg.what = 2;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.obtainMessage(2, "查找可预约日期失败，请重试！").sendToTarget();
					}
				}
			}.start();
			}
		
	}
	
	
	
	

	/**
	 * 设置事件响应
	 */
	private void InitEvent() {
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	/**
	 * 绑定对象
	 */
	private void InitView() {
		sp_kyyrq = (Spinner) findViewById(R.id.sp_kyyrq);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_next = (Button) findViewById(R.id.btn_next);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			// getSelectedItem is null when the spinner has no dates; it becomes "", so the button
			// does nothing.
			Object selected = sp_kyyrq.getSelectedItem();
			String yyrq = selected == null ? "" : selected.toString();
			if (!TextUtils.isEmpty(yyrq)) {
				// The chosen date is stored in the request object that travels on to Step 6.
				clzyyyRequestParams.setYyrq(yyrq);
				Intent it=new Intent(CLZYYYStep5Activity.this,CLZYYYStep6Activity.class);
				it.putExtra("clzyyyRequestParams", clzyyyRequestParams);
				it.putExtra("clzyyyResultParams", clzyyyResultParams);
				startActivity(it);
			}
			break;
		}
	}
	
	/**
	 * Backed by its own array rather than ArrayAdapter's internal list, so getItem and getCount
	 * read strs; super receives no items.
	 */
	private class MyArrayAdapter extends ArrayAdapter<String> {
		private String[] strs;

		private Context context;

		public MyArrayAdapter(Context context, int textViewResourceId,
				String[] strs) {
			super(context, textViewResourceId);
			this.context = context;
			this.strs = strs;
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
		    if (convertView == null) {
		    	holder = new Holder();
		        convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
		        holder.tv = (TextView) convertView.findViewById(R.id.tv);
		        convertView.setTag(holder);
		    } else {
		        holder = (Holder)convertView.getTag();
		    }
		    holder.tv.setText(strs[position]);
		    return convertView;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
		    if (convertView == null) {
		    	holder = new Holder();
		    	convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
		        holder.iv = (ImageView) convertView.findViewById(R.id.iv);
		        holder.tv = (TextView) convertView.findViewById(R.id.tv);
		        convertView.setTag(holder);
		    } else {
		        holder = (Holder)convertView.getTag();
		    }
		    holder.tv.setText(strs[position]);
		    holder.iv.setVisibility(View.GONE);
		    return convertView;
		}

		class Holder{
			ImageView iv;
			TextView tv;
		}
	}
	
	/**
	 * Each call installs a new adapter, replacing whatever list was shown before.
	 */
	private void setAdapter(Spinner sp, String[] data) {
		sp.setAdapter(new MyArrayAdapter(CLZYYYStep5Activity.this,
				android.R.layout.simple_spinner_item, data));
	}

}
