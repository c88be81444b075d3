/*
 * Collects the input for the first step of a traffic-violation appointment, checks it, and asks
 * the server whether matching records exist before moving to the next screen. The ywlx spinner
 * picks between two flows. Position 0 (code "02") needs the vehicle fields and calls JTWFYY005.
 * Position 1 (code "01") needs either a qzcspzbh number or a jszh/dabh pair, chosen by sp_blfs,
 * and calls JTWFYY007. Spinner selections toggle which LinearLayout rows are shown; next() builds
 * a JTWFYYResultParams and runs the request on a worker thread, which fills that object and posts
 * to handler or myHandler to start the following activity with it.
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
import android.widget.AdapterView;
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
import com.renneria.wojingtong.vo.JTWFYYResultParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交通违法页面第一步
 */
public class JTWFYYSetp1Activity extends BaseActivity {
	
	/**
	 * Holds the most recently created instance; set in onCreate and never cleared here.
	 */
	static JTWFYYSetp1Activity instance;
	private Spinner sp_ywlx, sp_hpzl, sp_blfs;
	private EditText et_hphm, et_fdjh, et_clsbdm, et_qzcspzbh, et_jszh, et_dabh, et_blrsfzhm;
	private LinearLayout ll_hpzl, ll_hphm, ll_fdjh, ll_blfs, ll_qzcspzbh, ll_jszh, ll_dabh, ll_clsbdm;
	private Button btn_back, btn_next;
	private JTWFYYResultParams mJtwfyyResultParams;
	/**
	 * Last ywlx position handled by setJTWFYY_SP_ywlx. Starting at 0 means a first callback for
	 * position 0 changes no visibility, so the rows for that position stay as the layout inflates
	 * them.
	 */
	private int sp_ywlxIndex = 0;
	/**
	 * Label-to-code lookups filled by InitParams; next() uses them to turn the selected spinner
	 * text into the codes sent to the server.
	 */
	private HashMap<String, String> ywlxMap, hpzlMap, blfsMap;
	/**
	 * Written by the JTWFYY005 worker thread from the result entry and then copied into
	 * mJtwfyyResultParams.
	 */
	private String brigadeNo;
	private String brigadeName;
	private Handler myHandler; //用于查询现场违法记录之后的处理
	/**
	 * Order matters: position 0 is the label mapped to "02" in ywlxMap and position 1 the one
	 * mapped to "01". The cases in setJTWFYY_SP_ywlx and the "02" checks in next() therefore refer
	 * to the same flow.
	 */
	private final String[] ywlxData = {"非现场一般/简单程序", "现场一般程序"};
	/**
	 * Display order differs from the codes: the first entry maps to "02" and the second to "01" in
	 * hpzlMap. The code must come from the map, never from the spinner position.
	 */
	private final String[] hpzlData = {"小型汽车", "大型汽车", "使馆汽车", "领馆汽车", "境外汽车", "外籍汽车", "普通摩托车", "轻便摩托车", "使馆摩托车", "领馆摩托车", "境外摩托车", "外籍摩托车", "低速车", "拖拉机", "挂车", "教练汽车", "教练摩托车", "试验汽车", "试验摩托车", "临时入境汽车", "临时入境摩托车", "临时行驶车", "警用汽车", "警用摩托", "原农机号牌", "香港入出境车", "澳门入出境车", "武警号牌", "军队号牌", "无号牌", "假号牌", "挪用号牌", "其他号牌"};
	/**
	 * Position 0 maps to "0" and position 1 to "1" in blfsMap, matching the cases of
	 * setJTWFYY_SP_blfs.
	 */
	private final String[] blfsData = {"强制措施凭证编号", "驾驶证号/档案编号"};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jtwfyysetp1activity);
		new InterfaceWJTImpl().sendMsg2("page123");
		instance = this;
		// InitView must run first because InitEvent, InitSpData and InitSpEvent dereference the
		// views it looks up; adapters are set before the selection listeners are attached.
		InitView();
		InitEvent();
		InitSpData();
		InitSpEvent();
		InitParams();
		// Result of the JTWFYY005 check: what 1 opens the next step, 2 shows the server's flagmsg,
		// and 3 is sent when the request or parsing throws. dismissDialog runs for every message,
		// closing the dialog opened in next().
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissDialog();
				switch (msg.what) {
				case 1:
					ShowNext();
					break;
				case 2:
					showToast((String)msg.obj);
					break;
				case 3:
					showToast("获取数据失败");
					break;
				default:
					break;
				}
				
			}
		};
		// Result of the on-site record query. what 1 opens the record list and 2 shows the
		// server's flagmsg, or the failure text when the query fails. There is no what 3 case here.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissDialog();
				switch (msg.what) {
				case 1:
					ShowNext2();
					break;
				case 2:
					showToast((String)msg.obj);
					break;
				default:
					break;
				}
			}
		};
	}
	/**
	 * 进行下一步 - 人证信息
	 */
	private void ShowNext() {
		// The brigade fields are already set here, because the worker thread wrote them before
		// posting what 1.
		Intent intent = new Intent(this, JTWFYY_RZM_Activity.class);
		intent.putExtra("mJtwfyyResultParams", mJtwfyyResultParams);
		startActivity(intent);
	}
	/**
	 * Opens the on-site record list; the list set by the JTWFYY007 worker travels inside
	 * mJtwfyyResultParams.
	 */
	private void ShowNext2(){
		Intent intent = new Intent(this, JTWFYY_XZWFJL_Activity.class);
		intent.putExtra("mJtwfyyResultParams", mJtwfyyResultParams);
		startActivity(intent);
	}
	
	/**
	 * Keys must equal the spinner labels exactly, because next() looks codes up by
	 * getSelectedItem().toString(), and a label with no entry yields null. Plate codes are not
	 * contiguous: 28 to 30 and 33 to 40 are unused and the last is "99".
	 */
	private void InitParams() {
		ywlxMap = new HashMap<String, String>();
		hpzlMap = new HashMap<String, String>();
		blfsMap = new HashMap<String, String>();
		
		ywlxMap.put("现场一般程序", "01");
		ywlxMap.put("非现场一般/简单程序", "02");
		
		hpzlMap.put("小型汽车", "02");
		hpzlMap.put("大型汽车", "01");
		hpzlMap.put("使馆汽车", "03");
		hpzlMap.put("领馆汽车", "04");
		hpzlMap.put("境外汽车", "05");
		hpzlMap.put("外籍汽车", "06");
		hpzlMap.put("普通摩托车", "07");
		hpzlMap.put("轻便摩托车", "08");
		hpzlMap.put("使馆摩托车", "09");
		hpzlMap.put("领馆摩托车", "10");
		hpzlMap.put("境外摩托车", "11");
		hpzlMap.put("外籍摩托车", "12");
		hpzlMap.put("低速车", "13");
		hpzlMap.put("拖拉机", "14");
		hpzlMap.put("挂车", "15");
		hpzlMap.put("教练汽车", "16");
		hpzlMap.put("教练摩托车", "17");
		hpzlMap.put("试验汽车", "18");
		hpzlMap.put("试验摩托车", "19");
		hpzlMap.put("临时入境汽车", "20");
		hpzlMap.put("临时入境摩托车", "21");
		hpzlMap.put("临时行驶车", "22");
		hpzlMap.put("警用汽车", "23");
		hpzlMap.put("警用摩托", "24");
		hpzlMap.put("原农机号牌", "25");
		hpzlMap.put("香港入出境车", "26");
		hpzlMap.put("澳门入出境车", "27");
		hpzlMap.put("武警号牌", "31");
		hpzlMap.put("军队号牌", "32");
		hpzlMap.put("无号牌", "41");
		hpzlMap.put("假号牌", "42");
		hpzlMap.put("挪用号牌", "43");
		hpzlMap.put("其他号牌", "99");
		
		blfsMap.put("强制措施凭证编号", "0");
		blfsMap.put("驾驶证号/档案编号", "1");
	}
	
	/**
	 * Android usually calls onItemSelected for the initial selection once a spinner is laid out,
	 * which runs the handlers below for position 0.
	 */
	private void InitSpEvent() {
		sp_ywlx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setJTWFYY_SP_ywlx(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		sp_blfs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setJTWFYY_SP_blfs(position);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}

	/**
	 * Shows the qzcspzbh row for position 0, or the jszh and dabh rows for position 1; any other
	 * position changes nothing.
	 */
	private void setJTWFYY_SP_blfs(int position) {
		switch (position) {
		case 0:
			ll_qzcspzbh.setVisibility(View.VISIBLE);
			ll_jszh.setVisibility(View.GONE);
			ll_dabh.setVisibility(View.GONE);
			break;
		case 1:
			ll_qzcspzbh.setVisibility(View.GONE);
			ll_jszh.setVisibility(View.VISIBLE);
			ll_dabh.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Skips when position equals sp_ywlxIndex, so reselecting the same entry does nothing.
	 * Position 0 shows the four vehicle rows and hides all blfs rows; position 1 hides the vehicle
	 * rows and shows ll_blfs plus the rows for the current sp_blfs label. Example: with sp_blfs on
	 * its second entry, switching ywlx to 1 shows ll_jszh and ll_dabh.
	 */
	private void setJTWFYY_SP_ywlx(int position) {
		if (sp_ywlxIndex != position) {
			sp_ywlxIndex = position;
			switch (position) {
			case 0:
				ll_hpzl.setVisibility(View.VISIBLE);
				ll_hphm.setVisibility(View.VISIBLE);
				ll_fdjh.setVisibility(View.VISIBLE);
				ll_clsbdm.setVisibility(View.VISIBLE);
				ll_blfs.setVisibility(View.GONE);
				ll_qzcspzbh.setVisibility(View.GONE);
				ll_jszh.setVisibility(View.GONE);
				ll_dabh.setVisibility(View.GONE);
				break;
			case 1:
				ll_blfs.setVisibility(View.VISIBLE);
				if ("强制措施凭证编号".equals(sp_blfs.getSelectedItem().toString())) {
					ll_qzcspzbh.setVisibility(View.VISIBLE);
				} else {
					ll_jszh.setVisibility(View.VISIBLE);
					ll_dabh.setVisibility(View.VISIBLE);
				}
				ll_hpzl.setVisibility(View.GONE);
				ll_hphm.setVisibility(View.GONE);
				ll_fdjh.setVisibility(View.GONE);
				ll_clsbdm.setVisibility(View.GONE);
				break;
			}
		}
	}
	/**
	 * @function	初始化spinner数据
	 */
	private void InitSpData() {
		// Each array is wrapped in MyArrayAdapter, so a spinner's selected item is the array
		// string at the selected position.
		setAdapter(sp_ywlx, ywlxData);
		setAdapter(sp_hpzl, hpzlData);
		setAdapter(sp_blfs, blfsData);
	}
	/**
	 * @function	初始化监听事件
	 */
	private void InitEvent() {
		// Both buttons route to onClick below, so the activity itself acts as the click listener.
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		
	}
	/**
	 * @function	初始化页面布局
	 */
	private void InitView() {
		sp_ywlx = (Spinner) findViewById(R.id.sp_ywlx);
		sp_hpzl = (Spinner) findViewById(R.id.sp_hpzl);
		sp_blfs = (Spinner) findViewById(R.id.sp_blfs);
		et_blrsfzhm = (EditText) findViewById(R.id.et_blrsfzhm);
		et_clsbdm = (EditText) findViewById(R.id.et_clsbdm);
		et_dabh = (EditText) findViewById(R.id.et_dabh);
		et_fdjh = (EditText) findViewById(R.id.et_fdjh);
		et_hphm = (EditText) findViewById(R.id.et_hphm);
		et_jszh = (EditText) findViewById(R.id.et_jszh);
		et_qzcspzbh = (EditText) findViewById(R.id.et_qzcspzbh);
		ll_blfs = (LinearLayout) findViewById(R.id.ll_blfs);
		ll_clsbdm = (LinearLayout) findViewById(R.id.ll_clsbdm);
		ll_dabh = (LinearLayout) findViewById(R.id.ll_dabh);
		ll_fdjh = (LinearLayout) findViewById(R.id.ll_fdjh);
		ll_hphm = (LinearLayout) findViewById(R.id.ll_hphm);
		ll_hpzl = (LinearLayout) findViewById(R.id.ll_hpzl);
		ll_jszh = (LinearLayout) findViewById(R.id.ll_jszh);
		ll_qzcspzbh = (LinearLayout) findViewById(R.id.ll_qzcspzbh);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_next = (Button) findViewById(R.id.btn_next);
	}
	
	@Override
	public void onClick(View v) {
		// Base handling runs before the ids below are checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:	//返回
			finish();
			break;
		case R.id.btn_next:	//下一步
			next();
			break;
		default:
			break;
		}
	}

	/**
	 * Validates, builds the result object and starts one of three requests. Checks stop at the
	 * first failure with a toast: emptiness first, then lengths for the "02" flow (fdjh 4, clsbdm
	 * 6), then the 18-character id. Example: fdjh "12345" passes the empty check but fails with
	 * the 4-digit toast.
	 */
	private void next() {
		// Fields are read whatever their visibility, so a hidden EditText still contributes its
		// text to the result object.
		final String ywlx = sp_ywlx.getSelectedItem().toString();
		final String hpzl = sp_hpzl.getSelectedItem().toString();
		final String blfs = sp_blfs.getSelectedItem().toString();
		final String hphm = et_hphm.getText().toString();
		final String fdjh = et_fdjh.getText().toString();
		final String clsbdm = et_clsbdm.getText().toString();
		final String qzcspzbh = et_qzcspzbh.getText().toString();
		final String jszh = et_jszh.getText().toString();
		final String dabh = et_dabh.getText().toString();
		String blrsfzhm = et_blrsfzhm.getText().toString();
		
		/**
		 * 非现场程序需要验证车辆信息，
		 * 现场程序需要验证强制措施凭证编号或驾驶证号/档案编号。
		 */
		if("02".equals(ywlxMap.get(ywlx))){
			if(TextUtils.isEmpty(hpzl)){
				showToast("号牌种类不能为空！");
				return;
			}else if(TextUtils.isEmpty(hphm)){
				showToast("号牌号码不能为空！");
				return;
			}else if(TextUtils.isEmpty(fdjh)){
				showToast("发动机号不能为空！");
				return;
			}else if(TextUtils.isEmpty(clsbdm)){
				showToast("车辆识别代码不能为空！");
				return;
			}
		}else{
			// Only the blfs code "0" checks qzcspzbh; every other value requires both jszh and
			// dabh.
			if("0".equals(blfsMap.get(blfs))){
				if(TextUtils.isEmpty(qzcspzbh)){
					showToast("强制措施凭证编号不能为空！");
					return;
				}
			}else{
				if(TextUtils.isEmpty(jszh)){
					showToast("驾驶证号不能为空！");
					return;
				}else if(TextUtils.isEmpty(dabh)){
					showToast("驾驶证档案编号不能为空！");
					return;
				}
			}
		}
		
		/**
		 * 只有当非现场简易程序时
		 * 才需要验证发动机号和车辆识别代码的长度！
		 */
		if("02".equals(ywlxMap.get(ywlx))){
			if(fdjh.length()!=4){
				showToast("请输入4位发动机号");
				return;
			}
			if(clsbdm.length()!=6){
				showToast("请输入6位车辆识别代码");
				return;
			}
		}

		// No request is made on these two failures; only an 18-character id reaches the else
		// branch.
		if(TextUtils.isEmpty(blrsfzhm)){
			showToast("办理人身份证号码不能为空！");
		}else if(blrsfzhm.length()!=18){
			showToast("请输入18位身份证号码");
		}else{

			// Stores both the labels and their codes, plus the text of hidden fields, so the next
			// screens receive every input.
			mJtwfyyResultParams = new JTWFYYResultParams();
			mJtwfyyResultParams.setYwlx(ywlx);
			mJtwfyyResultParams.setYwlxparams(ywlxMap.get(ywlx));
			mJtwfyyResultParams.setHpzl(hpzl);
			mJtwfyyResultParams.setHpzlparams(hpzlMap.get(hpzl));
			mJtwfyyResultParams.setCmctype(blfs);
			mJtwfyyResultParams.setCmctypeparams(blfsMap.get(blfs));
			mJtwfyyResultParams.setHphm(hphm);
			mJtwfyyResultParams.setFdjh(fdjh);
			mJtwfyyResultParams.setClsbdm(clsbdm);
			mJtwfyyResultParams.setQzcspzbh(qzcspzbh);
			mJtwfyyResultParams.setDriver(jszh);
			mJtwfyyResultParams.setDabh(dabh);
			mJtwfyyResultParams.setSfzmhm(blrsfzhm);
			//非现场处理业务才需要验证违法信息
			if("非现场一般/简单程序".equals(sp_ywlx.getSelectedItem().toString())) {
				// The dialog is closed in handler when the worker posts any result.
				showProgressDialog(JTWFYYSetp1Activity.this);
				new Thread() {
					@Override
					public void run() {
						try {
							String[][] params = {
									{"MethodCode", "JTWFYY005"},
									{"APPID", Constants.APPID},
									{"hpzl", hpzlMap.get(hpzl)},
									{"hphm", hphm},
									{"fdjh", fdjh},
									{"ywlx", ywlxMap.get(ywlx)},
									{"clsbdm", clsbdm}
							};
							// The request runs on this worker thread, not the main thread; its
							// result string is parsed below.
							String result = new InterfaceWJTImpl4NSYY().request(params);
							//返回的result可能是JSONObject,也可能是JSONArray
							Log.i("检查违法信息是否有效", result);
							// Any '[' in the response selects this branch, where result is read as
							// an array. Only its first element is used, and an empty array still
							// posts what 1 with no brigade set.
							if(result.indexOf("[") != -1){
								JSONObject jsonObject = new JSONObject(result);
								// getString throws when flag or flagmsg is missing, which lands in
								// the catch and posts what 3.
								String flag = jsonObject.getString("flag");
								String flagmsg = jsonObject.getString("flagmsg");
								Message message = handler.obtainMessage();
								if ("1".equals(flag)) {
									JSONArray jsonArray = jsonObject.getJSONArray("result");
									if(jsonArray.length() != 0){
										JSONObject jsonObject2 = (JSONObject) jsonArray.get(0);
										brigadeNo = jsonObject2.getString("brigadeNo");
										brigadeName = jsonObject2.getString("brigadeName");
										// Written before sendMessage so ShowNext, run later on the
										// main thread, passes these values on.
										mJtwfyyResultParams.setBrigadeNo(brigadeNo);
										mJtwfyyResultParams.setYydd(brigadeName);
									}
									message.what = 1;
									handler.sendMessage(message);
								} else {
									message.obj = flagmsg;
									message.what = 2;
									handler.sendMessage(message);
								}
							}else {
								// Without '[' the result key must hold a single object; otherwise
								// getJSONObject throws and the catch posts what 3.
								JSONObject jsonObject = new JSONObject(result);
								String flag = jsonObject.getString("flag");
								String flagmsg = jsonObject.getString("flagmsg");
								Message message = handler.obtainMessage();
								if ("1".equals(flag)) {
									JSONObject jsonObject2 = jsonObject.getJSONObject("result");
									brigadeNo = jsonObject2.getString("brigadeNo");
									brigadeName = jsonObject2.getString("brigadeName");
									mJtwfyyResultParams.setBrigadeNo(brigadeNo);
									mJtwfyyResultParams.setYydd(brigadeName);
									message.what = 1;
									handler.sendMessage(message);
								} else {
									message.obj = flagmsg;
									message.what = 2;
									handler.sendMessage(message);
								}
							}
						} catch (Exception e) {
							// Any exception thrown by the request or the parsing ends as what 3,
							// so the dialog is dismissed and a fixed failure toast appears.
							e.printStackTrace();
							Message message = handler.obtainMessage();
							message.what = 3;
							handler.sendMessage(message);
						}
					};
				}.start();
			} else {
				// Sends qzcspzbh only; the other branch sends driver and dabh instead, both under
				// the same method code.
				if("0".equals(blfsMap.get(blfs))){	//根据强制措施凭证编号
					showProgressDialog(JTWFYYSetp1Activity.this);
					new Thread() {
						@Override
						public void run() {
							try {
								String[][] params = {
										{"MethodCode", "JTWFYY007"},
										{"APPID", Constants.APPID},
										{"cmctype", blfsMap.get(blfs)},
										{"qzcspzbh", qzcspzbh},
										{"ywlx", ywlxMap.get(ywlx)}
								};
								String result = new InterfaceWJTImpl4NSYY().request(params);
								Log.i("获取现场违法预约信息1", result);
								JSONObject jsonObject = new JSONObject(result);
								String flag = jsonObject.getString("flag");
								String flagmsg = jsonObject.getString("flagmsg");
								Message message = myHandler.obtainMessage();
								if ("1".equals(flag)) {
									// Each result entry becomes a map with wfsj, wfdz, pzbh,
									// fxjgmc and cjbj; an empty array still posts what 1 with an
									// empty list.
									List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
									JSONArray jsonArray = jsonObject.getJSONArray("result");
									for (int i1 = 0; i1 < jsonArray.length(); i1++) {
										HashMap<String, String> hashMap = new HashMap<String, String>();
										JSONObject jsonObject2 = (JSONObject) jsonArray.get(i1);
										hashMap.put("wfsj", jsonObject2.getString("wfsj"));
										hashMap.put("wfdz", jsonObject2.getString("wfdz"));
										hashMap.put("pzbh", jsonObject2.getString("pzbh"));
										hashMap.put("fxjgmc", jsonObject2.getString("fxjgmc"));
										// cjbj "0" and "1" become display text; any other value
										// leaves the cjbj key absent from the map.
										if("0".equals(jsonObject2.getString("cjbj"))){
											hashMap.put("cjbj", "未处理");
										}
										if("1".equals(jsonObject2.getString("cjbj"))){
											hashMap.put("cjbj", "已处理");
										}
										list.add(hashMap);
									}
									mJtwfyyResultParams.setList(list);
									message.what = 1;
									myHandler.sendMessage(message);
								} else {
									message.obj = flagmsg;
									message.what = 2;
									myHandler.sendMessage(message);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Failures go out as what 2 with fixed text, shown by myHandler's
								// toast case.
								myHandler.obtainMessage(2, "获取数据失败").sendToTarget();
							}
						};
					}.start();
				}else{	//根据驾驶证号/档案编号
					showProgressDialog(JTWFYYSetp1Activity.this);
					new Thread() {
						@Override
						public void run() {
							try {
								String[][] params = {
										{"MethodCode", "JTWFYY007"},
										{"APPID", Constants.APPID},
										{"cmctype", blfsMap.get(blfs)},
										{"driver", jszh},
										{"dabh", dabh},
										{"ywlx", ywlxMap.get(ywlx)}
								};
								// The response is parsed the same way as in the qzcspzbh branch;
								// only the request params differ.
								String result = new InterfaceWJTImpl4NSYY().request(params);
								Log.i("获取现场违法预约信息2", result);
								JSONObject jsonObject = new JSONObject(result);
								String flag = jsonObject.getString("flag");
								String flagmsg = jsonObject.getString("flagmsg");
								Message message = myHandler.obtainMessage();
								if ("1".equals(flag)) {
									List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
									JSONArray jsonArray = jsonObject.getJSONArray("result");
									for (int i1 = 0; i1 < jsonArray.length(); i1++) {
										HashMap<String, String> hashMap = new HashMap<String, String>();
										JSONObject jsonObject2 = (JSONObject) jsonArray.get(i1);
										hashMap.put("wfsj", jsonObject2.getString("wfsj"));
										hashMap.put("wfdz", jsonObject2.getString("wfdz"));
										hashMap.put("pzbh", jsonObject2.getString("pzbh"));
										hashMap.put("fxjgmc", jsonObject2.getString("fxjgmc"));
										if("0".equals(jsonObject2.getString("cjbj"))){
											hashMap.put("cjbj", "未处理");
										}
										if("1".equals(jsonObject2.getString("cjbj"))){
											hashMap.put("cjbj", "已处理");
										}
										list.add(hashMap);
									}
									mJtwfyyResultParams.setList(list);
									message.what = 1;
									myHandler.sendMessage(message);
								} else {
									message.obj = flagmsg;
									message.what = 2;
									myHandler.sendMessage(message);
								}
							} catch (Exception e) {
								e.printStackTrace();
								myHandler.obtainMessage(2, "获取数据失败").sendToTarget();
							}
						};
					}.start();
				}
			}
		}
	}
	
	/**
	 * The layout id passed here is not used for rendering, because MyArrayAdapter overrides
	 * getView and getDropDownView to inflate item_spinner.
	 */
	private void setAdapter(Spinner sp, String[] data) {
		sp.setAdapter(new MyArrayAdapter(JTWFYYSetp1Activity.this, android.R.layout.simple_spinner_item, data));
	}
	
	/**
	 * @Desc	spinner 的adapter
	 */
	private class MyArrayAdapter extends ArrayAdapter<String> {

		private Context context;
		private String[] strs;

		/**
		 * No list is given to the super constructor; getItem and getCount are overridden so the
		 * strs array alone backs the adapter.
		 */
		public MyArrayAdapter(Context context, int textViewResourceId, String[] strs) {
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
			// Reuses convertView and its tagged Holder when given. Only tv is looked up, so the
			// row's iv keeps its inflated visibility in the drop-down list.
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			return convertView;
		}

		/**
		 * @function 设置可视样式
		 * @param position 当前选择第position条
		 * @return 由视图contentview转换成的view
		 */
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
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			// The icon is hidden in the closed spinner view, leaving only the text.
			holder.iv.setVisibility(View.GONE);
			return convertView;
		}

		class Holder {
			ImageView iv;
			TextView tv;
		}

	}
}
