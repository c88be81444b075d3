/*
 * Collects the second step of an application for a travel endorsement to Hong Kong and Macau,
 * checks it and sends it to a remote service on a background thread. Three spinners in spList
 * share one listener that stores the chosen code per index in spValueMap and rebuilds the spinners
 * that depend on it. Choosing a reason rebuilds the destination spinner through setSpinner5.
 * Choosing a destination rebuilds the validity spinner through setSpinner6, which writes the
 * chosen validity code to QZZL. submitResult reads these fields, the text boxes and the intent
 * values, builds a ChurujingZCQZ and a 17-value list, and calls submitTable off the main thread;
 * the reply returns through handler, which on success stores the returned CLBH and opens
 * BizChurujing2Next01Activity with the filled object.
 */
package com.renneria.wjmt.activity;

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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renneria.android.common.util.AllCapTransformationMethod;
import com.renneria.android.common.util.Constants;
import com.renneria.android.common.util.CustomProgressDialog;
import com.renneria.android.common.util.PublicUtil;
import com.renneria.android.common.util.SharedPreferencesUtil;
import com.renneria.wojingtong.getview.ClearableEditText;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.vo.ChurujingZCQZ;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BizChurujing2NextActivity extends BaseActivity{
	private Button btn_back,btn_submit;
	private ClearableEditText et_0,et_2,et_3,et_8,et_10,et_11,et_12,et_13,et_14,et_16,et_17,et_15;
	private TextView tv_date_1;
	private Spinner spinner_4,spinner_5,spinner_6,spinner_9,spinner_ao,spinner_gang;
	/**
	 * Order matters: initSpinner pairs the spinner at index i with sp_datas[i] and sp_values[i].
	 * So spinner_4 gets the reasons, spinner_5 the destinations and spinner_9 the courier choice,
	 * and spValueMap keys 0, 1 and 2 follow the same order. spinner_6 is not in this list and is
	 * filled only by setSpinner6.
	 */
	private List<Spinner> spList = new ArrayList<Spinner>();
	//成员变量
	private  final String[] data0 = new String[]{"个人旅游","夫妻探亲","团队旅游","商务"};
	/**
	 * Reason codes, matched to data0 by index. submitResult tests key 0 of spValueMap against 11,
	 * 12 and 13 to decide which fields are required; for example, picking the third entry (team
	 * tour) yields 12 and makes et_8 mandatory.
	 */
	private  final String[] value0 = new String[]{"1B","11","12","13"};
	private  final String[] data1 = new String[]{"香港","澳门"};
	private  final String[] value1 = new String[]{"HKG","MAC"};
	/**
	 * Destination list with a third, combined entry, offered only when isGo is true. Its first two
	 * entries equal data1, so an index taken from a two-entry spinner still reads the right name
	 * here.
	 */
	private  final String[] data1_1 = new String[]{"香港","澳门","香港,澳门"};
	private  final String[] value1_1 = new String[]{"HKG","MAC","HKG,MAC"};
	private  final String[] data2 = new String[]{"三个月一次有效","三个月二次有效","三个月多次有效","一年一次有效","一年二次有效","一年多次有效"};
	private  final String[] value2 = new String[]{"01","02","03","04","05","06"};
	private  final String[] data3 = new String[]{"需要","不需要"};
	private  final String[] value3 = new String[]{"1","0"};
	/**
	 * The arrays are final but their slots are not: initLayout writes slot 1 with data1_1 and
	 * value1_1 when isGo is set, before initSpinner reads them.
	 */
	private  final String[][] sp_datas = new String[][]{data0,data1,data3};
	private  final String[][] sp_values = new String[][]{value0,value1,value3};
	/**
	 * Maps a spinner index to its chosen code. initSpinner seeds it with each list's first code,
	 * so a submit without touching a spinner still finds a value.
	 */
	private  Map<Integer,String> spValueMap = new HashMap<Integer,String>();
	/**
	 * Maps a display name to a destination code and is filled by initData. submitResult looks up
	 * city here; for example, "香港,澳门" gives "HKG,MAC".
	 */
	private  Map<String,String> qwdMap = new HashMap<String,String>();
	/**
	 * These two maps turn codes back into display text for the ChurujingZCQZ object: destinations
	 * here and reasons in cjsyMap, both filled by InitMap.
	 */
	private  HashMap<String,String> qwdqMap;
	private  HashMap<String,String> cjsyMap;
	private  Map<String,String> qzzlMap = new HashMap<String,String>();
	/**
	 * Each timeN list is matched by index to time_codeN. setSpinner6 picks the pair from the
	 * destination and the reason, and its listener copies the code at the chosen position into
	 * QZZL.
	 */
	private  final String[] time1 = new String[]{"三个月一次","三个月二次","一年一次","一年二次"};
	private  final String[] time_code1= new String[]{"01","02","04","05"};
	private  final String[] time2 = new String[]{"三个月一次","三个月多次","一年多次"};
	private  final String[] time_code2= new String[]{"01","03" ,"06"};
	private  final String[] time6 = new String[]{"三个月一次","三个月多次"};
	private  final String[] time_code6= new String[]{"01","03" };
	private  final String[] time3 = new String[]{"三个月一次","三个月多次","一年多次"};
	private  final String[] time_code3= new String[]{"01","03","06"};
	private  final String[] time4 = new String[]{"三个月一次","一年一次"};
	private  final String[] time_code4= new String[]{"01","04"};
	/**
	 * A single notice entry with no code list; the spinner that shows it is disabled.
	 */
	private  final String[] time5 = new String[]{"暂不支持商务签注"};
	private  final String[] time_gang = new String[]{"三个月一次","三个月二次","一年一次","一年二次"};
	private  final String[] time_gang_code= new String[]{"01","02","04","05"};
	private  final String[] time_ao = new String[]{"三个月一次","一年一次"};
	private  final String[] time_ao_code= new String[]{"01","04"};
	private MyArrayAdapter adapter_5,adapter_6,adapter_ao,adapter_gang;
	private RelativeLayout rl_stdz,rl_stsjr,rl_yzbm,rl_qzzl,rl_lyfp,rl_zzjgdm,rl_sfzh,rl_xjzdz,rl_pexm;
	private LinearLayout rl_gang_ao;
	/**
	 * QZZL holds the validity code sent to the service. CSRQ, ZJHM and RCODE come from the intent,
	 * and clbh comes from the success reply.
	 */
	private String QZZL,CSRQ,ZJHM,RCODE,clbh;
	/**
	 * Codes picked on the separate Hong Kong and Macau spinners, used only while bflag is set.
	 */
	private String QZZL_gang = "",QZZL_ao ="";
	/**
	 * True only when a personal tour to both places is chosen; submitResult then joins QZZL_gang
	 * and QZZL_ao into QZZL.
	 */
	private boolean bflag = false;
	/**
	 * True when courier delivery is chosen on spinner_9. It makes the address, recipient and
	 * postcode required and decides which delivery method and place go into the request object.
	 */
	private boolean flag = true;
	/**
	 * Display text of the current reason. setSpinner6 compares it with literal strings, so those
	 * strings must stay equal to the entries in data0.
	 */
	private String reason = data0[0]; 
	private String city = data1[0];
	private int city_position;
	private ChurujingZCQZ churujingZCQZ;
	private Handler handler;
	private CustomProgressDialog progressDialog;
	/**
	 * Read from the intent; when true, the destination spinner can offer both places at once.
	 */
	private boolean isGo;
	/**
	 * Cleared in onDestroy, so a reply that arrives after the screen is gone shows no dialog and
	 * starts no activity.
	 */
	private boolean isFinish = true;
	static BizChurujing2NextActivity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_churujing2_next);
		// The extras must be read before initLayout, which shows ZJHM and CSRQ and checks isGo to
		// choose the destination list.
		Intent intent = getIntent();
		RCODE = intent.getStringExtra("RCODE");
		ZJHM = intent.getStringExtra("ZJHM");
		CSRQ = intent.getStringExtra("CSRQ");
		isGo = intent.getBooleanExtra("isGo", false);
		InitMap();
		initLayout();
		// Created on the main thread in onCreate, so handleMessage runs there and may touch views
		// while the request runs on a worker thread. A message with what 1 carries the result JSON
		// object; what -1 carries an error text.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Any reply ends the wait, so the dialog is dismissed before the result is
				// examined.
				if(progressDialog!=null) progressDialog.dismiss();
				if(isFinish){
					switch (msg.what) {
					case -1:
						if(msg.obj!=null)
						PublicUtil.showAlertDialog(BizChurujing2NextActivity.this,"操作失败",msg.obj.toString());
						break;
					case 1:
						try {
							// msg.obj is the JSONObject taken from the reply; it is turned back
							// into text and parsed again to read CLBH. If that fails, the stack
							// trace is printed and the next screen still opens with no case number
							// set.
							JSONObject json = new JSONObject(msg.obj.toString());
							clbh = json.getString("CLBH");
							churujingZCQZ.setSlbh(clbh);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The next screen receives the object built in submitResult, now carrying
						// the number from CLBH.
						Intent intent = new Intent(BizChurujing2NextActivity.this,BizChurujing2Next01Activity.class);
						intent.putExtra("churujingZCQZ", churujingZCQZ);
						startActivity(intent);
						break;
					default:
						break;
					}
				}
			}
		};
	}
	
	@Override
	protected void onDestroy() {
		// Set before the superclass teardown, so the handler ignores later replies.
		isFinish = false;
		super.onDestroy();
	}

	private void initLayout(){
		instance = this;
		rl_gang_ao =(LinearLayout)findViewById(R.id.rl_gangao);
		rl_qzzl =(RelativeLayout)findViewById(R.id.rl_qzzl);
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
        rl_lyfp = (RelativeLayout)findViewById(R.id.rl_lyfph);
        rl_stdz = (RelativeLayout)findViewById(R.id.rl_stdz);
        rl_stsjr = (RelativeLayout)findViewById(R.id.rl_stsjr);
        rl_yzbm = (RelativeLayout)findViewById(R.id.rl_yzbm);
        rl_zzjgdm = (RelativeLayout)findViewById(R.id.rl_zzjgdm);
        rl_sfzh = (RelativeLayout)findViewById(R.id.rl_sfzhm);
        rl_xjzdz = (RelativeLayout)findViewById(R.id.rl_xjzdz);
        rl_pexm = (RelativeLayout)findViewById(R.id.rl_pexm);
        et_0	= (ClearableEditText)findViewById(R.id.et_0);
        et_0.setText(ZJHM);
        // A transformation method changes only how the number is displayed; the text read back
        // stays as entered.
        et_0.setTransformationMethod(new AllCapTransformationMethod());
        et_2	= (ClearableEditText)findViewById(R.id.et_2);
        et_3	= (ClearableEditText)findViewById(R.id.et_3);
        et_8	= (ClearableEditText)findViewById(R.id.et_8);
        et_10	= (ClearableEditText)findViewById(R.id.et_10);
        et_11	= (ClearableEditText)findViewById(R.id.et_11);
        et_12	= (ClearableEditText)findViewById(R.id.et_12);
        et_13	= (ClearableEditText)findViewById(R.id.et_13);
        et_14	= (ClearableEditText)findViewById(R.id.et_14);
        et_15	= (ClearableEditText)findViewById(R.id.et_15);
        et_16	= (ClearableEditText)findViewById(R.id.et_16);
        et_17	= (ClearableEditText)findViewById(R.id.et_17);
        tv_date_1= (TextView)findViewById(R.id.tv_date_1);
        tv_date_1.setText(CSRQ);
        spinner_4 =(Spinner)findViewById(R.id.spinner_4);
        spinner_5 =(Spinner)findViewById(R.id.spinner_5);
        spinner_6 =(Spinner)findViewById(R.id.spinner_6);
        spinner_9 =(Spinner)findViewById(R.id.spinner_9);
        spinner_gang=(Spinner)findViewById(R.id.spinner_gang);
        spinner_ao=(Spinner)findViewById(R.id.spinner_ao);
        
        tv_date_1.setOnClickListener(this);
        spList.add(spinner_4);
        spList.add(spinner_5);
        spList.add(spinner_9);
        // The identity number field starts with the number kept in shared preferences, or empty
        // when none is saved.
        String haoma = Constants.sharedPreferences.getString(Constants.Shenfenzheng_haoma, "");
        et_15.setText(haoma);
        // Here the destinations widen to data1_1, so spinner_5 starts with three choices; slots 0
        // and 2 receive the same arrays they already hold.
        if(isGo){
        	sp_datas[0] = data0;
    		sp_datas[1] = data1_1;
    		sp_datas[2] = data3;
    		sp_values[0] = value0;
    		sp_values[1] = value1_1;
    		sp_values[2] = value3;
        }
        // These slots must be set before initSpinner, which reads sp_datas and sp_values once per
        // spinner to build its adapter.
        initData();
        initSpinner();
	}
	/**
	 * Reverse lookups from code to display text. The keys must match value0 and value1_1, or the
	 * request object gets a null field.
	 */
	private void InitMap() {
		qwdqMap = new HashMap<String, String>();
		cjsyMap = new HashMap<String, String>();
		//前往的地区
		qwdqMap.put("HKG", "香港");
		qwdqMap.put("MAC", "澳门");
		qwdqMap.put("HKG,MAC", "香港,澳门");
		//出境事由
		cjsyMap.put("1B", "个人旅游");
		cjsyMap.put("11", "夫妻探亲");
		cjsyMap.put("12", "团队旅游");
		cjsyMap.put("13", "商务");
	}
	/**
	 * Covers all three destination names, so city resolves whether it came from data1 or data1_1.
	 */
	private void initData() {
		//前往的地区
		qwdMap.put("香港", "HKG");
		qwdMap.put("澳门", "MAC");
		qwdMap.put("香港,澳门", "HKG,MAC");
	}

	private void initSpinner() {
	    for (int i = 0; i < spList.size(); i++) {
			final Spinner spinner = spList.get(i);
			String[] datas = sp_datas[i];
			final String[]values = sp_values[i];
			final int index = i;
			// Seeded before the adapter is set, so the map holds a code even if no selection event
			// arrives.
			spValueMap.put(index,values[0]);
			ArrayAdapter<String> adapter = new MyArrayAdapter(this,android.R.layout.simple_spinner_item,datas);
			spinner.setPrompt("请选择以下选项");
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Every spinner in spList records its code first; the branches below then
					// adjust other views.
					spValueMap.put(index, values[position]);
					// spinner_9 position 0 is the "need" entry: courier delivery turns on, and the
					// three delivery rows are shown and refilled with the values saved at the last
					// courier submit. Position 1 hides the rows and empties the boxes, so stale
					// text is not sent.
					if(spinner==spinner_9&&position==0){
						flag = true;
						rl_stdz.setVisibility(View.VISIBLE);
						rl_stsjr.setVisibility(View.VISIBLE);
						rl_yzbm.setVisibility(View.VISIBLE);
						et_10.setText(SharedPreferencesUtil.getString(BizChurujing2NextActivity.this, "express_name"));
						et_11.setText(SharedPreferencesUtil.getString(BizChurujing2NextActivity.this, "express_addressee"));
						et_12.setText(SharedPreferencesUtil.getString(BizChurujing2NextActivity.this, "zipcode"));
					}else if(spinner==spinner_9&&position==1){
						flag = false;
						rl_stdz.setVisibility(View.GONE);
						rl_stsjr.setVisibility(View.GONE);
						rl_yzbm.setVisibility(View.GONE);
						et_10.setText("");
						et_11.setText("");
						et_12.setText("");
					}else if(spinner == spinner_4){
						// 出境事由
						if(position == 0){//个人旅游
							// Each reason branch shows only the extra inputs that submitResult
							// requires for that reason code. Personal tour changes neither bflag
							// nor the Hong Kong and Macau rows here; setSpinner5 and then
							// setSpinner6 set them.
							rl_lyfp.setVisibility(View.GONE);
							rl_zzjgdm.setVisibility(View.GONE);
							rl_sfzh.setVisibility(View.GONE);
							rl_xjzdz.setVisibility(View.GONE);
							rl_pexm.setVisibility(View.GONE);
						}else if(position ==1){//夫妻探亲
							bflag = false;
							rl_gang_ao.setVisibility(View.GONE);
							rl_qzzl.setVisibility(View.VISIBLE);
							rl_lyfp.setVisibility(View.GONE);
							rl_sfzh.setVisibility(View.VISIBLE);
							rl_xjzdz.setVisibility(View.VISIBLE);
							rl_zzjgdm.setVisibility(View.GONE);
							rl_pexm.setVisibility(View.VISIBLE);
						}else if(position ==2){//团队旅游
							bflag = false;
							rl_gang_ao.setVisibility(View.GONE);
							rl_qzzl.setVisibility(View.VISIBLE);
							rl_sfzh.setVisibility(View.GONE);
							rl_lyfp.setVisibility(View.VISIBLE);
							rl_zzjgdm.setVisibility(View.GONE);
							rl_xjzdz.setVisibility(View.GONE);
							rl_pexm.setVisibility(View.GONE);
						}else {//商务
							bflag = false;
							rl_gang_ao.setVisibility(View.GONE);
							rl_qzzl.setVisibility(View.VISIBLE);
							rl_xjzdz.setVisibility(View.VISIBLE);
							rl_sfzh.setVisibility(View.VISIBLE);
							rl_zzjgdm.setVisibility(View.VISIBLE);
							rl_pexm.setVisibility(View.GONE);
							rl_lyfp.setVisibility(View.GONE);
						}
						//前往地区&前往事由
						reason = data0[position];
						setSpinner5(position);
					}else if(spinner == spinner_5){
						if(isGo){
							city = data1_1[position];
						}else{
							city = data1[position];
						}
						city_position = position;
						setSpinner6(position);
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
	    }
	}
	/**
	 * Rebuilds the destination spinner for the reason at position: a personal tour with isGo gets
	 * three destinations, and every other case gets Hong Kong and Macau only. For example, a team
	 * tour (position 2) with isGo drops the combined option. The new listener replaces the one
	 * from initSpinner, so spinner_5 still updates city and calls setSpinner6 but no longer writes
	 * key 1 of spValueMap; submitResult takes the destination from city.
	 */
	protected void setSpinner5(int position) {
		if(position == 0){
			if(isGo) {
				adapter_5 = new MyArrayAdapter(this, android.R.layout.simple_spinner_item, data1_1);
				spinner_5.setAdapter(adapter_5);
				spinner_5.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
											   int position, long arg3) {
						if(isGo){
							city = data1_1[position];
						}else{
							city = data1[position];
						}
						city_position = position;
						setSpinner6(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
			}else {
				adapter_5 = new MyArrayAdapter(this, android.R.layout.simple_spinner_item, data1);
				spinner_5.setAdapter(adapter_5);
				spinner_5.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
											   int position, long arg3) {
						if(isGo){
							city = data1_1[position];
						}else{
							city = data1[position];
						}
						city_position = position;
						setSpinner6(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

			}
		}else {
			adapter_5 = new MyArrayAdapter(this, android.R.layout.simple_spinner_item, data1);
			spinner_5.setAdapter(adapter_5);
			spinner_5.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
										   int position, long arg3) {
					if(isGo){
						city = data1_1[position];
					}else {
						city = data1[position];
					}
					city_position = position;
					setSpinner6(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			submitResult();
			break;
		default:
			break;
		}
	}
	/**
	 * Checks fields in a fixed order and stops at the first gap, showing a toast and usually
	 * focusing the box; only when every check passes does it build the request and start the
	 * worker thread. Requirements depend on the reason code CJSY: 12 needs et_8, 13 needs et_13,
	 * 11 and 13 need the identity number and current address, and 11 needs et_16. Courier delivery
	 * needs an address, a recipient and a six-character postcode.
	 */
	private void submitResult() {
		// A disabled validity spinner means the chosen reason and place have no endorsement
		// (business to Macau), so nothing is submitted.
		if (!spinner_6.isEnabled()) {
			customToast(time5[0]);
			return;
		}
		// For example, Hong Kong code 01 and Macau code 04 give QZZL "01,04", replacing any single
		// code left in QZZL.
		if(bflag){//同时去香港澳门
			QZZL = QZZL_gang+","+QZZL_ao;
			Log.i("同时去香港澳门",QZZL);
		}
		String ZJHM = this.ZJHM;
		String CSRQ = this.CSRQ;
		//中文姓名
		String ZWXM = et_2.getText().toString();
		if(TextUtils.isEmpty(ZWXM)){
			customToast("中文姓名必填");
			et_2.requestFocus();
		}else{
			Pattern pat = Pattern.compile("^[\u4e00-\u9fa5]{1,10}$");
			Matcher matcher = pat.matcher(ZWXM); // 正则判断
			boolean bb = matcher.matches();
			if (!bb) {
				showToast("请输入中文姓名");
			} else {
				String LXDH = et_3.getText().toString();
				if (TextUtils.isEmpty(LXDH)) {
					customToast("联系电话必填");
					et_3.requestFocus();
				} else {
					// PublicUtil.isHomePhone judges the number's format; a false result stops
					// here.
					boolean b = PublicUtil.isHomePhone(LXDH);
					if (!b) {
						showToast("您的电话号码有误！");
						et_3.requestFocus();
					} else {
						// Key 0 was seeded in initSpinner, so CJSY is not null. QWD comes from
						// city, not from key 1 of spValueMap.
						String CJSY = spValueMap.get(0);
						String QWD = qwdMap.get(city);
						String TH = et_8.getText().toString();
						if (CJSY.equals("12") && TextUtils.isEmpty(TH)) {
							customToast("旅游发票号必填");
							et_8.requestFocus();
						} else {
							String QZFS = spValueMap.get(2);
							String EMSDZ = et_10.getText().toString();
							String SJR = et_11.getText().toString();
							String YZBM = et_12.getText().toString();
							// The delivery fields are checked only for courier delivery; otherwise
							// they were cleared when spinner_9 moved to its second entry.
							if (flag) {
								if (TextUtils.isEmpty(EMSDZ)) {
									customToast("速递地址必填");
									et_10.requestFocus();
									return;
								}
								if (TextUtils.isEmpty(SJR)) {
									customToast("速递收件人必填");
									et_11.requestFocus();
									return;
								}
								if (TextUtils.isEmpty(YZBM)) {
									customToast("邮政编码必填");
									et_12.requestFocus();
									return;
								}
								if (YZBM.length() != 6) {
									customToast("邮政编码应为6位数字");
									et_12.requestFocus();
									return;
								}
							}
							String RCODE = this.RCODE;
							String ZZJGDM = et_13.getText().toString();
							if (CJSY.equals("13") && TextUtils.isEmpty(ZZJGDM)) {
								customToast("组织机构代码必填");
								et_13.requestFocus();
							} else {
								String SFZH = et_15.getText().toString();
								String XZZ = et_17.getText().toString();
								if (CJSY.equals("11") || CJSY.equals("13")) {
									if (TextUtils.isEmpty(SFZH)) {
										customToast("身份证号码必填");
										et_15.requestFocus();
										return;
									}
									if (TextUtils.isEmpty(XZZ)) {
										customToast("现居住地地址必填");
										et_17.requestFocus();
										return;
									}
								}
								String GXRXM = et_16.getText().toString();
								if (CJSY.equals("11") && TextUtils.isEmpty(GXRXM)) {
									customToast("探亲出境时必填");
									et_16.requestFocus();
								} else {
									// A new object is built for each submit; handler later adds
									// the case number to this same instance before passing it on.
									churujingZCQZ = new ChurujingZCQZ();
									churujingZCQZ.setTxzh(ZJHM);
									churujingZCQZ.setZwxm(ZWXM);
									churujingZCQZ.setCsrq(CSRQ);
									// Codes are mapped back to display text for the next screen,
									// so QWD "MAC" becomes "澳门", while textList below keeps the
									// codes.
									churujingZCQZ.setQwdq(qwdqMap.get(QWD));
									churujingZCQZ.setCjsy(cjsyMap.get(CJSY));
									churujingZCQZ.setLxdh(LXDH);
									churujingZCQZ.setFlag(flag);
									String lqdz = "";
									// The pickup place depends on whether the document number
									// begins with W; it is stored only when courier delivery is
									// off.
									if (ZJHM.startsWith("W")) {
										lqdz = "广州市公安局出入境管理支队（解放南路155号3楼）";
									} else {
										lqdz = "全市各出入境管理办证大厅";
									}
									String lqfs;
									// With courier delivery, the courier address becomes the
									// stored place and the three delivery values are saved.
									// Otherwise the pickup place chosen above is stored.
									if (flag == true) {
										lqfs = "速递领取";
										churujingZCQZ.setLqfs(lqfs);
										churujingZCQZ.setLqdz(EMSDZ);
										// Kept for the next application, which refills them.
										SharedPreferencesUtil.writeToConfig(this, "express_name", EMSDZ);
										SharedPreferencesUtil.writeToConfig(this, "express_addressee", SJR);
										SharedPreferencesUtil.writeToConfig(this, "zipcode", YZBM);
									} else {
										lqfs = "到公安机关领取";
										churujingZCQZ.setLqfs(lqfs);
										churujingZCQZ.setLqdz(lqdz);
									}

									// Values pair with field names by position in the comma list
									// passed to submitTable, 17 of each, from ZJHM first to GXRXM
									// last. Adding or reordering one entry here needs the same
									// change in that list.
									final List<String> textList = new ArrayList<String>();
									textList.add(ZJHM);
									textList.add(CSRQ);
									textList.add(ZWXM);
									textList.add(LXDH);
									textList.add(CJSY);
									textList.add(QWD);
									textList.add(QZZL);
									textList.add(TH);
									textList.add(QZFS);
									textList.add(EMSDZ);
									textList.add(SJR);
									textList.add(YZBM);
									textList.add(RCODE);
									textList.add(ZZJGDM);
									textList.add(SFZH);
									textList.add(XZZ);
									textList.add(GXRXM);
									// The dialog stays up until the handler receives a message.
									progressDialog = CustomProgressDialog.createDialog(this);
									progressDialog.show();
									// The network call runs off the main thread; results reach the
									// UI only through handler messages.
									new Thread(new Runnable() {
										@Override
										public void run() {
											String id = "";
											// Identifier choice: REGEDITID when only it is set,
											// userId when only it is set, otherwise LOCALPHONE if
											// present, else a fixed fallback. For example, with
											// both userId and REGEDITID set, neither of the first
											// two tests holds, so LOCALPHONE is sent if it is not
											// empty.
											if (TextUtils.isEmpty(HQCHApplication.userId) && !TextUtils.isEmpty(HQCHApplication.REGEDITID)) {
												id = HQCHApplication.REGEDITID;
											} else if (TextUtils.isEmpty(HQCHApplication.REGEDITID) && !TextUtils.isEmpty(HQCHApplication.userId)) {
												id = HQCHApplication.userId;
											} else if (!TextUtils.isEmpty(HQCHApplication.LOCALPHONE)) {
												id = HQCHApplication.LOCALPHONE;
											} else {
												id = "13800000000";
											}
											try {
												// The reply is JSON: flag "1" means success, with
												// the data under result; any other flag carries its
												// text in flagmsg.
												String result = new InterfaceWJTImpl().submitTable("CRJ102", "ZJHM,CSRQ,ZWXM,LXDH,CJSY,QWD,QZZL,TH,QZFS,EMSDZ,SJR,YZBM,RCODE,ZZJGDM,SFZH,XZZ,GXRXM".split(","), textList, id, "");
												Log.i("CRJ102", result);
												JSONObject obj = new JSONObject(result);
												if (obj.getString("flag").equals("1")) {
													Message msg = handler.obtainMessage();
													JSONObject res = obj.getJSONObject("result");
													msg.obj = res;
													msg.what = 1;
													handler.sendMessage(msg);
												} else {
													Message msg = handler.obtainMessage();
													msg.obj = obj.getString("flagmsg");
													msg.what = -1;
													handler.sendMessage(msg);
												}
											} catch (Exception e) {
												// Any exception, including a network failure or a
												// reply without the expected keys, becomes the
												// generic failure message.
												Message msg = handler.obtainMessage();
												msg.obj = "请求失败！";
												msg.what = -1;
												handler.sendMessage(msg);
											}
										}
									}).start();
								}
							}
						}
					}
				}
			}
		}

	}
	/**
	 * Rebuilds the validity choice for the destination index and the current reason: 0 is Hong
	 * Kong, 1 is Macau and 2 is both, the last reachable only from data1_1. Each branch sets an
	 * adapter of names and a listener that writes the code at the same index to QZZL. For example,
	 * business to Hong Kong uses time2, so picking the second entry sets QZZL to 03.
	 */
	protected void setSpinner6(int position) {
		// Re-enabled on every call, so leaving a disabled choice such as business to Macau makes
		// the spinner usable again.
		spinner_6.setEnabled(true);
		if(position == 0){
			rl_gang_ao.setVisibility(View.GONE);
			rl_qzzl.setVisibility(View.VISIBLE);
			bflag = false;
			if(reason.equals("个人旅游")){
				adapter_6 = new MyArrayAdapter(this,android.R.layout.simple_spinner_item,time1);
				spinner_6.setAdapter(adapter_6);
				spinner_6.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						QZZL = time_code1[position];
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}
			else if(reason.equals("团队旅游")){
				// Team tour reuses the personal tour lists for each single destination.
				adapter_6 = new MyArrayAdapter(this,android.R.layout.simple_spinner_item,time1);
				spinner_6.setAdapter(adapter_6);
				spinner_6.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						QZZL = time_code1[position];
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}
			else if(reason.equals("商务")){
				adapter_6 = new MyArrayAdapter(this,android.R.layout.simple_spinner_item,time2);
				spinner_6.setAdapter(adapter_6);
				spinner_6.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						QZZL = time_code2[position];
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}
			else if(reason.equals("夫妻探亲")){
				adapter_6 = new MyArrayAdapter(this,android.R.layout.simple_spinner_item,time6);
				spinner_6.setAdapter(adapter_6);
				spinner_6.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						QZZL = time_code6[position];
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}
		}
		else if (position == 1) {
			bflag = false;
			rl_gang_ao.setVisibility(View.GONE);
			rl_qzzl.setVisibility(View.VISIBLE);
			if (reason.equals("个人旅游")) {
				adapter_6 = new MyArrayAdapter(this,android.R.layout.simple_spinner_item,time4);
				spinner_6.setAdapter(adapter_6);
				spinner_6.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						QZZL = time_code4[position];
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}
			else if (reason.equals("团队旅游")) {
				adapter_6 = new MyArrayAdapter(this,android.R.layout.simple_spinner_item,time4);
				spinner_6.setAdapter(adapter_6);
				spinner_6.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
											   int position, long arg3) {
						QZZL = time_code4[position];
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}else if (reason.equals("商务")) {
				// A business trip to Macau shows a single notice, disables the spinner and
				// installs no listener; submitResult refuses while it is disabled.
				adapter_6 = new MyArrayAdapter(this,android.R.layout.simple_spinner_item,time5);
				spinner_6.setAdapter(adapter_6);
				spinner_6.setEnabled(false);
			}else if (reason.equals("夫妻探亲")) {
				adapter_6 = new MyArrayAdapter(this,android.R.layout.simple_spinner_item,time6);
				spinner_6.setAdapter(adapter_6);
				spinner_6.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
											   int position, long arg3) {
						QZZL = time_code6[position];
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}
			
		}
		else if (position == 2) {
			if (reason.equals("个人旅游")) {
				// A personal tour to both places hides the single validity row and shows two
				// spinners whose codes submitResult joins into QZZL.
				bflag = true;
				rl_gang_ao.setVisibility(View.VISIBLE);
				rl_qzzl.setVisibility(View.GONE);
				adapter_gang = new MyArrayAdapter(this, android.R.layout.simple_spinner_item, time_gang);
				spinner_gang.setAdapter(adapter_gang);
				adapter_ao = new MyArrayAdapter(this, android.R.layout.simple_spinner_item, time_ao);
				spinner_ao.setAdapter(adapter_ao);
				spinner_gang.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						QZZL_gang = time_gang_code[position];
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
				spinner_ao.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						QZZL_ao = time_ao_code[position];
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}
			else if (reason.equals("团队旅游")) {
				bflag = false;
				rl_gang_ao.setVisibility(View.GONE);
				rl_qzzl.setVisibility(View.VISIBLE);
				adapter_6 = new MyArrayAdapter(this, android.R.layout.simple_spinner_item, time4);
				spinner_6.setAdapter(adapter_6);
				spinner_6.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
											   int position, long arg3) {
						QZZL = time_code4[position];
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}
			else if (reason.equals("商务")) {
				// Business to both places is handled like business to Macau: a notice only, with
				// the spinner disabled.
				rl_gang_ao.setVisibility(View.GONE);
				rl_qzzl.setVisibility(View.VISIBLE);
				bflag = false;
				adapter_6 = new MyArrayAdapter(this, android.R.layout.simple_spinner_item, time5);
				spinner_6.setAdapter(adapter_6);
				spinner_6.setEnabled(false);
			}
			else if (reason.equals("夫妻探亲")) {
				rl_gang_ao.setVisibility(View.GONE);
				rl_qzzl.setVisibility(View.VISIBLE);
				bflag = false;
				adapter_6 = new MyArrayAdapter(this,android.R.layout.simple_spinner_item,time3);
				spinner_6.setAdapter(adapter_6);
				spinner_6.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						QZZL = time_code3[position];
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}
		}
	}
	/**
	 * Builds spinner rows from strs rather than from the base adapter's list. The constructor
	 * passes no items to ArrayAdapter, so getCount and both view methods read strs directly.
	 */
	class MyArrayAdapter extends ArrayAdapter<String>{
		private String[] strs;
		private Context context;
		public MyArrayAdapter(Context context,int resource,String[] strs) {
			super(context,resource);
			this.context = context;
			this.strs = strs;
		}
		@Override
		public int getCount() {
			// Overridden because the base list is empty; without this override the spinner would
			// have no rows.
			return strs.length;
		}
		@Override
		public View getDropDownView(int position, View convertView,ViewGroup parent) {
			Holder holder;
			// Rows are recycled through the Holder stored as the view's tag, so inflation and view
			// lookups happen once per row view.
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
		public View getView(int pos, View convertView, ViewGroup parent) {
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
			holder.tv.setText(strs[pos]);
			// The closed spinner shows text only; the image in item_spinner is hidden.
			holder.iv.setVisibility(View.GONE);
			return convertView;
		}
		class Holder{
			ImageView iv;
			TextView tv;
		}
	}
}
