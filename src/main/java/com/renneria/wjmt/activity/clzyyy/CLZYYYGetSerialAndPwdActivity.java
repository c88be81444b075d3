/*
 * Collects a vehicle's plate number, plate type, business type, quota number and reserved mobile
 * number, checks them, and sends them on a background thread to the remote service to ask for a
 * serial number and password by SMS. The underlined text link switches between two request modes.
 * The normal mode sends method CLZYDJ010. The alternate mode reveals ID, engine-number and
 * frame-number rows and sends CLZYDJ011 with those values. The worker thread turns the JSON
 * reply's "flag" into a message code for the handler built in onCreate, which closes the dialog,
 * shows a toast and, on success, closes the screen.
 */
package com.renneria.wjmt.activity.clzyyy;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 车辆转移预约  找回密码/获取流水号
 */
public class CLZYYYGetSerialAndPwdActivity extends BaseActivity{

	private Button btn_back,btn_submit;
	private TextView txt_wfjsdx;
	private Spinner sp_hpzl,sp_ywlx;
	/**
	 * Map each spinner label to the code sent in the request. Each entry of ywlxData and hpzlData
	 * has a matching key here; a label without a key would make the lookup in submit yield null.
	 */
	private HashMap<String, String> maphpzl,mapywlx;
	private EditText et_hphm,et_zbbh,et_ylsjhm,et_idno,et_fdjh,et_clsbdm;
	/**
	 * Starts at 0, matching the spinner's initial selection, so the first selection callback for
	 * position 0 leaves the quota row's layout visibility untouched.
	 */
	private int spywlxIndex = 0;
	private LinearLayout ll_zbbh,ll_idno,ll_fdjh,ll_clsbdm;
	private int flagindex = 1;//1表示普通请求，0表示无法接收短信时的请求
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.clzyyygetserialandpwdactivity);
		//统计
		InterfaceWJTImpl ifm = new InterfaceWJTImpl();
		ifm.sendMsg2("page104");

		//初始化
		InitView();
		InitParams();		
		InitEvent();
		InitData();
		InitSpData();
		InitSpEvent();

		// Worker threads post here: -99 and 0 carry the server's "flagmsg" text in obj, 1 means
		// success and closes the screen, and 2 is the generic failure.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every result message closes the dialog first. A request thread that throws
				// posts 2.
				dismissDialog();
				switch (msg.what) {
				case -99:
					String flagmsg= (String) msg.obj;
					showToast(flagmsg);
					break;
				case 1:
					showToast("提交成功！稍后以短信方式返回流水号和密码！");
					finish();
					break;	
				case 0:
					String flagmsg2= (String) msg.obj;
					showToast(flagmsg2);
					break;
				case 2:
					showToast("数据提交错误，请重试！");
					break;				
				}
			}

		};
	}

	//为Spinner指定事件
	private void InitSpEvent() {
		sp_ywlx.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setCllxSP(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * 根据业务类型显示或隐藏中小客车指标号
	 * @param position
	 */
	private void setCllxSP(int position) {
		// Reacts only to a real change of position. The quota row is shown for positions 0, 1 and
		// 3 (codes 0151, 0152, 0154), which are the same codes for which submit requires a quota
		// number. It is hidden for 2 and 4.
		if(spywlxIndex != position){
			spywlxIndex = position;
			switch (position) {
			case 0:
				ll_zbbh.setVisibility(View.VISIBLE);
				break;
			case 1:
				ll_zbbh.setVisibility(View.VISIBLE);
				break;
			case 2:
				ll_zbbh.setVisibility(View.GONE);
				break;
			case 3:
				ll_zbbh.setVisibility(View.VISIBLE);
				break;
			case 4:
				ll_zbbh.setVisibility(View.GONE);
				break;
			}
		}
	}

	//数据初始化
	private void InitData() {
		// Underlines the text that toggles the request mode so it reads as a link.
		txt_wfjsdx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	//事件的添加
	private void InitEvent() {
		// All three views send clicks to onClick, which dispatches by view id.
		btn_back.setOnClickListener(this);
		txt_wfjsdx.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	//界面的初始化
	private void InitView() {
		et_hphm = (EditText)findViewById(R.id.et_hphm);//车牌号码
		et_zbbh = (EditText)findViewById(R.id.et_zbbh);//中小客车指标号
		et_ylsjhm = (EditText)findViewById(R.id.et_mobile);//预留手机号码
		et_idno = (EditText)findViewById(R.id.et_idno);//身份证号
		et_fdjh = (EditText)findViewById(R.id.et_fdjh2);//发动机号
		et_clsbdm = (EditText)findViewById(R.id.et_clsbdm);//车辆识别代码

		btn_back = (Button)findViewById(R.id.btn_back);
		txt_wfjsdx = (TextView)findViewById(R.id.txt_wfjsdx);

		sp_hpzl = (Spinner)findViewById(R.id.sp_hpzl);
		sp_ywlx = (Spinner)findViewById(R.id.sp_ywlx);

		ll_zbbh = (LinearLayout)findViewById(R.id.ll_zbbh);
		ll_idno = (LinearLayout)findViewById(R.id.ll_idno);
		ll_fdjh = (LinearLayout)findViewById(R.id.ll_fdjh);	
		ll_clsbdm = (LinearLayout)findViewById(R.id.ll_clsbdm);

		btn_submit = (Button)findViewById(R.id.btn_submit);
	}

	//事件的监听
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;
		case R.id.txt_wfjsdx:
			WFJSDX();
			break;		
		}
	}

	/***
	 * 对业务类别增加参数
	 */
	private void InitParams() {
		mapywlx = new HashMap<String, String>();
		maphpzl = new HashMap<String, String>();

		// Keys are the exact strings in ywlxData. For example, "转移迁出" gives "0153", which is not a
		// code that needs a quota number.
		mapywlx.put("辖区内转移", "0151");
		mapywlx.put("转移迁入", "0152");
		mapywlx.put("转移迁出", "0153");
		mapywlx.put("变更迁入", "0154");
		mapywlx.put("变更迁出", "0155");

		maphpzl.put("小型汽车（小型客车）", "02");
		maphpzl.put("大型汽车（大型客车）", "01");
		// Both foreign-vehicle labels map to "06", and both coach labels below map to "16", so
		// each pair sends the same plate-type code.
		maphpzl.put("外籍汽车（小型客车）", "06");
		maphpzl.put("外籍汽车（中型客车）", "06");
		maphpzl.put("教练汽车（小型客车）", "16");
		maphpzl.put("教练汽车（大型客车）", "16");
	}

	//提交
	private void submit(){
		// getSelectedItem returns the label from the adapter's array, and that label is then
		// looked up in the map.
		final String ywlx = mapywlx.get(sp_ywlx.getSelectedItem().toString());//业务类型
		final String hpzl = maphpzl.get(sp_hpzl.getSelectedItem().toString());//号牌种类
		final String hphm = et_hphm.getText().toString();//号牌号码
		final String zbbh = et_zbbh.getText().toString();//中小客车指标号
		final String ysjh = et_ylsjhm.getText().toString();//预留手机号码
		final String idno = et_idno.getText().toString();//身份证号
		final String fdjh = et_fdjh.getText().toString();//发动机号
		final String clsbdm = et_clsbdm.getText().toString();//车辆识别代码

		// Checks run in order, and only the first failing one shows a toast. The phone check tests
		// length only: "1380013800" (10 characters) fails, while any 11 characters pass.
		if(TextUtils.isEmpty(hphm)){
			showToast("号牌号码不能为空！");
		}else if(TextUtils.isEmpty(zbbh) && ("0151".equals(ywlx)||"0152".equals(ywlx)||"0154".equals(ywlx))){
			showToast("中小客车指标号不能为空！");
		}else if(TextUtils.isEmpty(ysjh)){
			showToast("预留手机号不能为空！");
		}else if(ysjh.length() != 11){
			showToast("请输入11位手机号码！");
		}else{
			//业务流程
			if(flagindex==0){
				if(TextUtils.isEmpty(idno) || idno.length() != 6){
					showToast("请输入身份证后六位或机构代码证前六位！");
					return;
				}
				if(TextUtils.isEmpty(fdjh) || fdjh.length() != 4){
					showToast("请输入后4位发动机号！");
					return;
				}
				if(TextUtils.isEmpty(clsbdm) || clsbdm.length() != 6){
					showToast("请输入后6位车架号！");
					return;
				}
			}

			if(flagindex==1){
				// The anonymous thread reads the final locals captured above, so the values are
				// fixed at the moment of the tap.
				new Thread(){
					public void run() {	
						try {
							// The quota number goes out under the key "zbhm". When the quota row
							// is hidden, it is the field's current text, possibly empty.
							String[][] params={{"MethodCode","CLZYDJ010"},
									{"APPID", Constants.APPID},	
									{"ywlx",ywlx},
									{"hphm",hphm},
									{"hpzl",hpzl},
									{"zbhm",zbbh}, 
									{"sjhm",ysjh}};
							InterfaceWJTImpl4NSYY element = new InterfaceWJTImpl4NSYY();
							String jsonString = element.request(params);
							// A reply that is not JSON, or that has no "flag", throws into the
							// catch, which posts 2.
							Log.i("找回密码！", jsonString);
							JSONObject js = new JSONObject(jsonString);
							String flag = js.getString("flag");

							// One message is taken from the handler. Each branch sets its what
							// code and, for 0 and -99, the server text.
							Message message = handler.obtainMessage();
							if("1".equals(flag)){
								message.what = 1;
								handler.sendMessage(message);
							}else if("0".equals(flag)){
								// For 0 and -99 the reply must also contain "flagmsg". If it is
								// missing, getString throws and 2 is posted instead.
								String flagmsg = js.getString("flagmsg");
								message.obj=flagmsg;
								message.what=0;
								handler.sendMessage(message);
							}else if("-99".equals(flag)){
								String errmsg = js.getString("flagmsg");
								message.obj=errmsg;
								message.what=-99;
								handler.sendMessage(message);
							}else{
								message.what = 2;
								handler.sendMessage(message);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(2);
						}
					}	
				}.start();
			}else{
				new Thread(){
					public void run() {	
						try {
							// Carries the same fields as CLZYDJ010 plus idno, fdjh and clsbdm.
							String[][] params={{"MethodCode","CLZYDJ011"},
									{"APPID", Constants.APPID},	
									{"ywlx",ywlx},
									{"hphm",hphm},
									{"hpzl",hpzl},
									{"zbhm",zbbh}, 
									{"sjhm",ysjh},
									{"idno",idno},
									{"fdjh",fdjh},
									{"clsbdm",clsbdm}};
							InterfaceWJTImpl4NSYY element = new InterfaceWJTImpl4NSYY();
							String jsonString = element.request(params);
							Log.i("找回密码！", jsonString);
							JSONObject js = new JSONObject(jsonString);
							String flag = js.getString("flag");

							Message message = handler.obtainMessage();
							if("1".equals(flag)){
								// A success reply must contain a "result" object. Without one,
								// getJSONObject throws and the failure (2) is sent.
								js.getJSONObject("result");
								message.what = 1;
								handler.sendMessage(message);
							}else if("0".equals(flag)){
								String flagmsg = js.getString("flagmsg");
								message.obj=flagmsg;
								message.what=0;
								handler.sendMessage(message);
							}else if("-99".equals(flag)){
								String errmsg = js.getString("flagmsg");
								message.obj=errmsg;
								message.what=-99;
								handler.sendMessage(message);
							}else{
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
		}
		
	}

	//无法接收短信
	private void WFJSDX(){		
		// Each tap flips the mode and shows or hides the three extra rows together. Text typed
		// into hidden rows stays in the fields.
		switch (flagindex) {
		case 0:
			ll_idno.setVisibility(View.GONE);
			ll_fdjh.setVisibility(View.GONE);
			ll_clsbdm.setVisibility(View.GONE);
			flagindex = 1;
			break;
		case 1:
			ll_idno.setVisibility(View.VISIBLE);
			ll_fdjh.setVisibility(View.VISIBLE);
			ll_clsbdm.setVisibility(View.VISIBLE);
			flagindex = 0;
			break;
		}
	}	

	//数据初始化		 
	private final String[] ywlxData =new String[]{"辖区内转移","转移迁入","转移迁出","变更迁入","变更迁出"};
	private final String[] hpzlData =new String[]{"小型汽车（小型客车）","大型汽车（大型客车）","外籍汽车（小型客车）","外籍汽车（中型客车）","教练汽车（小型客车）","教练汽车（大型客车）"};
	private void InitSpData() {
		setAdapter(sp_ywlx, ywlxData);	//业务类型	
		setAdapter(sp_hpzl, hpzlData);	//号牌种类
	}

	//设置Adapter
	private void setAdapter(Spinner s,String[] ss) {
		// The super constructor gets no items. Count and items come from the getCount and getItem
		// overrides that read ss.
		MyArrayAdapter adapter = new MyArrayAdapter(this,
				android.R.layout.simple_spinner_item, ss);
		s.setAdapter(adapter);
	}

	/**
	 * Serves the label array directly and inflates item_spinner for both the closed and the
	 * dropdown views. A Holder stored as the view's tag lets a recycled row skip findViewById.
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

		class Holder {
			TextView tv;
			ImageView iv;
		}

		public String getItem(int position) {
			return strs[position];
		}

		public int getCount() {
			return strs.length;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			Holder h = null;
			// A null convertView means no recycled row is available, so a new one is inflated and
			// its Holder attached. Otherwise the Holder is read back from the tag.
			if (convertView == null) {
				h = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_spinner, null);
				h.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(h);
			}else {
				h = (Holder) convertView.getTag();
			}
			// Only the text is set for dropdown rows. The image view is not looked up or changed
			// here.
			h.tv.setText(strs[position]);

			return convertView;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder h = null;
			if (convertView == null) {
				h = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_spinner, null);
				h.iv = (ImageView) convertView.findViewById(R.id.iv);
				h.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(h);
			}else {
				h = (Holder) convertView.getTag();
			}

			h.tv.setText(strs[position]);
			// The closed spinner shows only the label, with the image hidden.
			h.iv.setVisibility(View.GONE);

			return convertView;
			
		}

		

	}
}
