/*
 * Fetches the time slots open at the chosen office on the chosen date, shows them in a spinner and
 * passes the picked slot to the next step. onCreate takes fsbh and yyrq from the request params
 * handed over by the previous screen, sets up views and listeners, assigns handler and then calls
 * RequestData. RequestData queries service CLZYDJ004 on a worker thread. On message 1 the handler
 * turns the reply's result array into the spinner labels and into a map from each SJD label to its
 * XH number. Pressing next looks up the selected label in that map, stores the slot and its number
 * in the request params and opens step 8 with both param objects.
 */
package com.renneria.wjmt.activity.clzyyy;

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
import com.renneria.wojingtong.vo.CLZYYYRequestParams;
import com.renneria.wojingtong.vo.CLZYYYResultParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CLZYYYStep7Activity extends BaseActivity {
	
	/**
	 * Set to the most recently created screen in onCreate.
	 */
	static CLZYYYStep7Activity instance;
	/**
	 * Starts as an empty array, so it is never null before a reply arrives.
	 */
	private String[] kyysjdData = {};
	private String fsbh;
	private String yyrq;
	private Spinner sp_kyysjd;
	private Button btn_back, btn_next;
	private TextView txt_kyysjd;
	private CLZYYYRequestParams clzyyyRequestParams;
	private CLZYYYResultParams clzyyyResultParams;
	private String kyysjdresult;
	private List<String> kyysjdList; // 可预约时间段列表（里面有可预约时间段）
	private HashMap<String, String> hashMap; //可预约时间段（里面有time--xh）
	private List<String> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clzyyy_step5);
		
		new InterfaceWJTImpl().sendMsg2("page114");
		
		clzyyyRequestParams = new CLZYYYRequestParams();
		clzyyyResultParams = new CLZYYYResultParams();
		//获取上一页传递的参数
		clzyyyRequestParams = (CLZYYYRequestParams) getIntent().getSerializableExtra("clzyyyRequestParams");
		clzyyyResultParams = (CLZYYYResultParams) getIntent().getSerializableExtra("clzyyyResultParams");
		fsbh = clzyyyRequestParams.getFsbh();
		yyrq = clzyyyRequestParams.getYyrq();
		instance = this;
		InitView();
		InitEvent();
		
		// Assigned before RequestData starts, because the worker thread posts to this handler.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissDialog();
				switch(msg.what){
				case 1:
					kyysjdList = new ArrayList<String>();
					// Both are rebuilt on each successful reply, so the spinner labels and the
					// lookup map come from the same response.
					hashMap = new HashMap<String, String>();
					try {
						JSONArray jsonArray = new JSONObject(kyysjdresult).getJSONArray("result");
						for (int i=0;i<jsonArray.length();i++) {
							JSONObject jsonObject = ((JSONObject)jsonArray.get(i));
							kyysjdList.add(jsonObject.getString("SJD"));
							// Keyed by label, so if two slots share an SJD the later XH wins; XH
							// is read as an int and stored as text, for example 3 becomes "3".
							hashMap.put(jsonObject.getString("SJD"), String.valueOf(jsonObject.getInt("XH")));
						}
						//将全部内容塞进kyysjdData字符串数组中
						kyysjdData = new String[kyysjdList.size()];
						for (int j=0;j<kyysjdList.size();j++) {
							kyysjdData[j] = kyysjdList.get(j);
						}
						setAdapter(sp_kyysjd, kyysjdData);
					} catch (JSONException e) {
						// A parse error is only logged, with no toast, and the spinner is left as
						// it was.
						e.printStackTrace();
					}
					break;
				case 2:
					showToast("查找可预约时间段失败，请重试！");
					break;
				case 4:
					showToast("数据解析出错！");
					break;
				}
			}
		};
		RequestData();
	}
	
	private void RequestData() {
		showProgressDialog(CLZYYYStep7Activity.this);
		new Thread(){
			public void run() {
				try {
					String methodCode = "CLZYDJ004";
					String app_id = Constants.APPID;
					String in_params = "";
					String str[][] = {{"MethodCode", methodCode},{"APPID", app_id},{"fsbh", fsbh},{"yyrq", yyrq}};
					InterfaceWJTImpl4NSYY interfaceWJTImpl4NSYY = new InterfaceWJTImpl4NSYY();
					in_params = interfaceWJTImpl4NSYY.request(str);
					Log.i("查找可预约时间段",in_params);
					JSONObject jsonObject = new JSONObject(in_params);
					String status = jsonObject.getString("flag");
					Message message = handler.obtainMessage();
					if ("1".equals(status)) {
						kyysjdresult = in_params;
						message.what = 1;
						handler.sendMessage(message);
					} else {
						message.what = 2;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Covers network errors, a reply that is not JSON and a missing flag key.
					handler.sendEmptyMessage(4);
				}
			}
		}.start();
	}

	private void InitEvent() {
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}
	
	private void InitView(){
		sp_kyysjd = (Spinner) findViewById(R.id.sp_kyyrq);
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_next = (Button)findViewById(R.id.btn_next);
		txt_kyysjd = (TextView) findViewById(R.id.txt_kyysjd);
		txt_kyysjd.setText("可预约时间段：");
	}
	
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_next:
			// With no selection, for example before any slots have loaded, next does nothing.
			if (sp_kyysjd.getSelectedItem() == null) {
				break;
			}
			String yysjd = sp_kyysjd.getSelectedItem().toString();
			// The map was built in the same loop as the spinner labels, so any selected label has
			// an entry here.
			String yysjdxh = hashMap.get(yysjd); //可预约时间--序号
			// The stored text is parsed back; for example, "3" gives 3.
			clzyyyRequestParams.setSjdxh(Integer.parseInt(yysjdxh)); //设置可预约时间段序号
			clzyyyRequestParams.setSjd(yysjd); //设置可预约时间段
			Intent intent = new Intent(CLZYYYStep7Activity.this,CLZYYYStep8Activity.class);
			intent.putExtra("clzyyyRequestParams", clzyyyRequestParams);
			intent.putExtra("clzyyyResultParams", clzyyyResultParams);
			startActivity(intent);
			break;
		}
	}
	/**
	 * Setting a new adapter replaces the spinner's whole list with these labels.
	 */
	private void setAdapter(Spinner sp, String[] data) {
		sp.setAdapter(new MyArrayAdapter(this,
			       android.R.layout.simple_spinner_item, data));
	}

	/**
	 * Keeps its own array instead of passing it to the ArrayAdapter constructor, so getItem and
	 * getCount are overridden to read strs.
	 */
	private class MyArrayAdapter extends ArrayAdapter<String> {
		private Context context;
		private String[] strs;
		public MyArrayAdapter(Context context, int textViewResourceId,
				String[] strs) {
			super(context, textViewResourceId);
			this.context = context;
			this.strs = strs;
		}
		public String getItem(int position) {
			return strs[position];
		}
		public int getCount() {
			return strs.length;
		}
		/**
		 * A recycled view is reused with its Holder, and only the text is updated.
		 */
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_spinner, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			return convertView;
		}
		/**
		 * The closed spinner uses the same row layout as the dropdown but hides the image.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_spinner, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			holder.iv.setVisibility(View.GONE);
			return convertView;
		}
		/**
		 * Caches the row's views in the view tag so that recycled rows skip findViewById.
		 */
		class Holder {
			ImageView iv;
			TextView tv;
		}
	}

}
