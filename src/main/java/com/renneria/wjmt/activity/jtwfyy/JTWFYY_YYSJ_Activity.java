/*
 * Loads the dates that can be booked and lets the user pick one, after reading the
 * JTWFYYResultParams object from the Intent. RequestData sends method code JTWFYY001 on a worker
 * thread, stores the JSON reply in kyyrqresult and posts code 1, -1 or 2 to the handler set in
 * onCreate. On code 1 the handler keeps only entries whose zt is "1" and binds their dates to the
 * spinner. onClick writes the chosen date into the params object as yyrq, the field the time-slot
 * screen sends as its yyrq parameter, and starts JTWFYY_YYFS_Activity with it.
 */
package com.renneria.wjmt.activity.jtwfyy;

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
import com.renneria.wojingtong.vo.JTWFYYResultParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交通违法处理预约：选择可预约日期
 *
 */
public class JTWFYY_YYSJ_Activity extends BaseActivity{
	
	private TextView tv_title;
	private Spinner sp_kyyrq;
	private Button btn_back;
	private Button btn_next;
	/**
	 * Dates whose zt is "1", in server order; rebuilt on each successful reply.
	 */
	private List<String> kyyrqList;
	private List<String> list;
	/**
	 * Never null: it starts empty and is replaced by a copy of kyyrqList.
	 */
	private String[] kyyrqData = {};
	//预约日期
	private String kyyrqresult;
	private String ywlxparams=null;
	private String tsyy=null;
	private String cmctype;
	
	/**
	 * Static reference to the latest created instance, package-visible.
	 */
	static JTWFYY_YYSJ_Activity instance;
	private JTWFYYResultParams mJtwfyyResultParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clzyyy_step5);
		new InterfaceWJTImpl().sendMsg2("page119");
		// Cast of the Serializable extra; the getters below read ywlx and tsyy for the request.
		mJtwfyyResultParams=(JTWFYYResultParams) getIntent().getSerializableExtra("mJtwfyyResultParams");

		ywlxparams=mJtwfyyResultParams.getYwlxparams();
		tsyy=mJtwfyyResultParams.getTsyy();
		cmctype=mJtwfyyResultParams.getCmctypeparams();
		instance=this;
		InitView();
		InitEvent();
		//处理可预约日期请求返回数据
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Closes the progress dialog, which both request branches show.
				dismissDialog();
				switch (msg.what) {
					case -1:
						showToast((String) msg.obj);
						break;
					case 1:{	
						kyyrqList=new ArrayList<String>();
						try {
							JSONObject jb=new JSONObject(kyyrqresult);
							JSONArray jsonObject=jb.getJSONArray("result");
							for(int i=0;i<jsonObject.length();i++){
								JSONObject json=(JSONObject) jsonObject.get(i);
								// Example: three entries with zt "1", "0", "1" leave two dates in
								// the spinner. An entry without zt throws JSONException, which
								// ends the loop and leaves the spinner as it was.
								if ("1".equals(json.getString("zt"))) {
									kyyrqList.add(json.getString("date"));
								}
							}
							kyyrqData=new String[kyyrqList.size()];
							for(int i=0;i<kyyrqList.size();i++){
								kyyrqData[i]=kyyrqList.get(i);
							}	
							//ArrayAdapter适配器加载可预约日期
							setAdapter(sp_kyyrq,kyyrqData);
						} catch (JSONException e) {
							e.printStackTrace();
						}					
					}
					break;
					case 2:{
						showToast("查找可预约日期失败，请重试！");
					}
					break;
				}
			}
		};
		//请求可预约日期数据
		RequestData();
	}
	
	//请求可预约日期数据
	private void RequestData(){
		// The branches differ only in the tsyy sent: the stored value for "01", and "0" for every
		// other ywlx.
		if("01".equals(ywlxparams)){
			showProgressDialog(this);
			new Thread(){
				@Override
				public void run() {
					try {
						String methodcode="JTWFYY001";
						String ywlx=ywlxparams;
						String[][] params={{"MethodCode",methodcode},{"APPID",Constants.APPID},{"ywlx",ywlx},{"tsyy",tsyy}};
					    String kyyrqResult=new InterfaceWJTImpl4NSYY().request(params);
					    Log.i("查找可预约日期", kyyrqResult);
					    JSONObject json=new JSONObject(kyyrqResult);
						String flag=json.getString("flag");
						Message msg=handler.obtainMessage();
						if("1".equals(flag)){
							// Assigned before sendMessage, so the handler reads this reply when it
							// runs on the main thread.
							kyyrqresult = kyyrqResult;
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
			showProgressDialog(this);
			new Thread(){
				@Override
				public void run() {
					try {
						String methodcode="JTWFYY001";
						String ywlx=ywlxparams;
						String[][] params={{"MethodCode",methodcode},{"APPID",Constants.APPID},{"ywlx",ywlx},{"tsyy","0"}};
					    String kyyrqResult=new InterfaceWJTImpl4NSYY().request(params);
					    Log.i("查找可预约日期2", kyyrqResult);
					    JSONObject json=new JSONObject(kyyrqResult);
						String flag=json.getString("flag");
						Message msg=handler.obtainMessage();
						if("1".equals(flag)){
							kyyrqresult = kyyrqResult;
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
		sp_kyyrq = (Spinner) findViewById(R.id.sp_kyyrq);
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_next=(Button) findViewById(R.id.btn_next);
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
				//尚无可选日期
				if(sp_kyyrq.getSelectedItem()==null){
					break;
				}
				String yyrqstr=sp_kyyrq.getSelectedItem().toString();
				// An empty date string is not stored and no navigation happens.
				if(!TextUtils.isEmpty(yyrqstr)){
					mJtwfyyResultParams.setYyrq(yyrqstr);
					Intent intent=new Intent(JTWFYY_YYSJ_Activity.this,JTWFYY_YYFS_Activity.class);
					intent.putExtra("mJtwfyyResultParams",mJtwfyyResultParams);
					startActivity(intent);
				}
				break;
		}
	}

	/**
	 * 设置下拉列表数据
	 */
	private void setAdapter(Spinner sp,String[] data){
		sp.setAdapter(new MyArrayAdapter(this, android.R.layout.simple_spinner_item, data));
	}
	
	/**
	 * The superclass gets no objects. getItem and getCount use strs, so the rows are exactly the
	 * array passed to setAdapter.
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
			// A recycled row already carries its Holder as a tag, so it is reused instead of being
			// inflated again.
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
			// Hides the row layout's image in the collapsed spinner; drop-down rows leave it as
			// inflated.
			holder.iv.setVisibility(View.GONE);
			return convertView;
		}
		class Holder{
			ImageView iv;
			TextView tv;
		}
	}
}
