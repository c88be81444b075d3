/*
 * Runs a traffic account page with a login form and, once logged in, lists of the bound driving
 * licence, bound vehicles, process items, violation payment items and in-app messages. submit
 * starts a worker thread that logs in and then calls six more queries, keeping the raw replies in
 * result0 to result5 and the parsed lists in fields. The thread posts to handler, which on the
 * main thread saves credentials, caches the replies through saveAllInfos and redraws with setData.
 * onResume loads cached replies through getAllInfos when HQCHApplication.userId is set, refetches
 * messages, and reloads the four account queries when the static isCancle differs from tmp. Login
 * state is shared through static fields and HQCHApplication.userId, which logout clears.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renneria.android.common.util.CustomProgressDialog;
import com.renneria.android.common.util.JSONParserUtil;
import com.renneria.android.common.util.NetUtil;
import com.renneria.android.common.util.PublicUtil;
import com.renneria.android.common.util.SharedPreferencesUtil;
import com.renneria.wojingtong.getview.ClearableEditText;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.renneria.wojingtong.vo.BindDrive;
import com.renneria.wojingtong.vo.BindVehicle;
import com.renneria.wojingtong.vo.LoginResult;
import com.renneria.wojingtong.vo.Vehicle;
import com.renneria.wojingtong.widget.IphoneDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TrafficInfoActivity extends BaseActivity {
	private TextView shoujihaoma;
	private TextView jindunwang;
	private Button btn_back;
	private ClearableEditText et_username,et_password;
	private CheckBox cb;
	private LinearLayout ll_login;
	private LinearLayout ll_logout;
	private Button btn_submit;
	private TextView tv_jiashizheng_number;
	private RelativeLayout rl_drive_licence;
	private Button btn_logout;
	/**
	 * Null means no licence is bound. setData reads it to pick the licence row text and
	 * driveBindFlag, and the licence row click passes it on as an extra.
	 */
	public BindDrive bindDrive;
	private LinearLayout ll_vehicle;
	private LinearLayout ll_process;
	private LinearLayout ll_process1;
	private TextView tv_drive_state;
	private LinearLayout ll_znxx;//站内信息布局
	/**
	 * Only setData sets this, so until the first setData a click on the licence row opens the
	 * binding flow.
	 */
	private boolean driveBindFlag = false;
	private String username,password;
	private TextView tv_bind_vehicle_num;
	private TextView tv_process_number;
	/**
	 * Worker threads assign new lists to this field rather than filling the existing one; onResume
	 * clears it before a reload.
	 */
	public List<HashMap<String,String>> processList = new ArrayList<HashMap<String,String>>();
	public List<BindVehicle> bindVehicleList = new ArrayList<BindVehicle>();
	/**
	 * Messages parsed from result4. setData shows at most five rows, then a button that opens the
	 * full list.
	 */
	private List<HashMap<String, String>> znxxHashMaps = new ArrayList<HashMap<String, String>>();
	public List<HashMap<String, String>> processList1 = new ArrayList<HashMap<String, String>>();
	private Button btn_info,btn_vehicle,btn_drvier,btn_query,btn_modify;
	private Button btn_more;
	private TextView tv_xxs;
	private int znxx_count;
	/**
	 * Raw reply strings, parsed in order by getBindDrive, getBindVehicle, getProcess, getProcess1
	 * and getZNXX; result5 holds the unread count reply read by InitZNXXS. saveAllInfos stores
	 * each one under its own preference key.
	 */
	private String result0,result1,result2,result3,result4,result5;
	/**
	 * Set by a successful submit and cleared on logout; onResume redraws from the fields when it
	 * is non-null and no reload is due.
	 */
	public static LoginResult loginResult;
	public static String loginresult;
	/**
	 * onResume reloads when isCancle differs from tmp and then copies isCancle into tmp, so each
	 * change to isCancle triggers one reload. Both start at zero, so no reload happens until
	 * isCancle is changed.
	 */
	public static int tmp;
	public static int isCancle;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_info);		
		// If a view lookup throws, the message is logged through syso and creation continues.
		try{
			initLayout();
		}catch(Exception e){
			syso("TrafficInfoActivity"+e.getMessage());
		}
		// Created after initLayout and used by the worker threads of submit and onResume, which
		// post here so that all view changes run on the main thread.
		handler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				//① progressDialog不为空时 销毁进度条
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				switch (msg.what) {
				//②错误提示
				case -1:
					// obj carries either the server flagmsg or a fixed failure text; the
					// empty-reply path in submit sends no obj and so gets the default text here.
					if(msg.obj != null)
						showToast(msg.obj.toString());
					else
						showToast("查询失败");
					break;
				//③登陆成功
				case 1:
					// The username is always stored. The password is stored only when the box is
					// checked, and otherwise an empty string replaces any earlier one, so
					// initLayout will not prefill it next time.
					SharedPreferencesUtil.writeToConfig(TrafficInfoActivity.this, "username", username);
					SharedPreferencesUtil.writeToConfig(TrafficInfoActivity.this, "password", cb.isChecked() ? password : "");
					showToast("登录成功");					
					ll_login.setVisibility(View.GONE);
					ll_logout.setVisibility(View.VISIBLE);
					btn_logout.setVisibility(View.VISIBLE);
					// setData draws from the fields the login thread filled, then saveAllInfos
					// caches the raw replies for the next onResume.
					setData();
					saveAllInfos();
					InitZNXXS();
					break;
				//重新加载完成：先缓存应答，再刷新
				case 11:
					// There is no break after this, so case 11 carries on into case 10 and
					// redraws.
					saveAllInfos();
				//刷新数据
				case 10:
					setData();
					InitZNXXS();
					break;
				}
			};
		};
	}
	
	/**
	 * Reads the unread-message count from result5. If flag is not "1", result5 is missing or
	 * parsing throws, znxx_count keeps its previous value. The badge is shown only when the
	 * count is above zero.
	 */
	private void InitZNXXS() {
		try {
			JSONObject znxxsObject = new JSONObject(result5);
			String znxxflag = znxxsObject.getString("flag");
			if ("1".equals(znxxflag)) {
				znxx_count = znxxsObject.getJSONObject("result").getInt("unreadmsgcount");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For example, an unreadmsgcount of 3 shows the badge with "3", while 0 hides it.
		if (znxx_count > 0) {
			tv_xxs.setVisibility(View.VISIBLE);
			tv_xxs.setText(String.valueOf(znxx_count));
		} else {
			tv_xxs.setVisibility(View.GONE);
		}
	}

	/**
	 *展示数据
	 */
	protected void setData() {
		//先清除布局
		ll_vehicle.removeAllViews();
		// All four containers are emptied first because setData runs after login, after each
		// handler refresh and from onResume; without this, rows would pile up.
		ll_process.removeAllViews();
		ll_process1.removeAllViews();
		ll_znxx.removeAllViews();
		
		// Updates the unread badge from result5 before the rows are rebuilt.
		InitZNXXS();
		
		//驾驶证
		if(bindDrive==null){
			driveBindFlag = false;
			tv_jiashizheng_number.setText("未绑定");
			tv_drive_state.setText("");
		}else{
			driveBindFlag = true;
			// A status of "A" keeps the layout's text color; any other status turns the state text
			// red.
			if(!"A".equals(bindDrive.getZT())){
				tv_drive_state.setTextColor(Color.RED);				
			}
			tv_drive_state.setText(bindDrive.getZTMC());
			tv_jiashizheng_number.setText(bindDrive.getJSZH());
		}
		
		//车辆绑定
		if(bindVehicleList==null||bindVehicleList.size()==0){
			//未绑定车辆
			View view = LayoutInflater.from(this).inflate(R.layout.item_vehicle, null);
			LinearLayout ll = (LinearLayout)view.findViewById(R.id.ll);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(this,40));
			ll.setLayoutParams(lp);
			ll.setBackgroundResource(R.drawable.et_bg_one);
			//车牌号码
			TextView tv_vehicle_number = (TextView)view.findViewById(R.id.tv_vehicle_number);
			tv_vehicle_number.setText("未绑定");
			//车辆状态
			TextView tv_vehicle_state = (TextView)view.findViewById(R.id.tv_vehicle_state);
			tv_vehicle_state.setText("未绑定");
			tv_vehicle_number.setTextColor(Color.RED);
			tv_vehicle_state.setTextColor(Color.RED);
			
			view.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					Intent intent = new Intent(TrafficInfoActivity.this, BusinessProcessActivity.class);
					intent.putExtra("fileName", "user_manage_3.txt");
					intent.putExtra("jdc_bd", true);
					startActivityForResult(intent,1);
				}
			});
			ll_vehicle.addView(view);
			tv_bind_vehicle_num.setText("共0辆");
		}else{
			tv_bind_vehicle_num.setText("共" + bindVehicleList.size() + "辆");
			for (int i = 0; i < bindVehicleList.size(); i++) {
				final BindVehicle vehicle = bindVehicleList.get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.item_vehicle, null);
				LinearLayout ll = (LinearLayout)view.findViewById(R.id.ll);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(this,40));
				//车牌号码
				TextView tv_vehicle_number = (TextView)view.findViewById(R.id.tv_vehicle_number);
				tv_vehicle_number.setText(vehicle.getHPHM());
				//车辆状态
				TextView tv_vehicle_state = (TextView)view.findViewById(R.id.tv_vehicle_state);
				tv_vehicle_state.setText(vehicle.getZTMC());
				if(!"A".equals(vehicle.getZT())){
					tv_vehicle_state.setTextColor(Color.RED);
				}else{
					tv_vehicle_state.setTextColor(Color.parseColor("#344F84"));
				}
				view.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						Intent intent = new Intent(TrafficInfoActivity.this, MyVehicleInfoActivity.class);
						intent.putExtra("vehicle", vehicle);
						startActivity(intent);
					}
				});
				// Backgrounds give the list rounded ends. With one vehicle it gets et_bg_one; with
				// two, top then bottom; with three, top, center, bottom.
				if (i == 0) {
					if (bindVehicleList.size() == 1) {
						ll.setBackgroundResource(R.drawable.et_bg_one);
					} else {
						ll.setBackgroundResource(R.drawable.et_bg_top);
					}
				} else if (i > 0 && i != bindVehicleList.size() - 1) {
					ll.setBackgroundResource(R.drawable.et_bg_center);
				} else {
					ll.setBackgroundResource(R.drawable.et_bg_bottom);
				}
				ll.setLayoutParams(lp);
				ll_vehicle.addView(view);
			}
		}
		//业务流程办理状态
		// The violation loop below writes to the same view later, so its count wins whenever that
		// list is non-empty.
		tv_process_number.setText("共"+processList.size()+"条");
		// Process rows use the same background pattern, and each row's click passes its own map to
		// MyProcessActivity.
		for (int i = 0; i < processList.size(); i++) {
			final HashMap<String, String> map = processList.get(i);
			View view = LayoutInflater.from(this).inflate(R.layout.item_vehicle, null);
			LinearLayout ll = (LinearLayout)view.findViewById(R.id.ll);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(this,40));
			//申请编号
			TextView tv_number = (TextView)view.findViewById(R.id.tv_vehicle_number);
			//办理状态
			TextView tv_state = (TextView)view.findViewById(R.id.tv_vehicle_state);
			tv_number.setText(map.get("applyno"));
			tv_state.setText(map.get("statusInfo"));
			tv_state.setTextColor(Color.parseColor("#344F84"));
			if (i == 0) {
				if (processList.size() == 1) {
					ll.setBackgroundResource(R.drawable.et_bg_one);
				} else {
					ll.setBackgroundResource(R.drawable.et_bg_top);
				}
			} else if (i > 0 && i != processList.size() - 1) {
				ll.setBackgroundResource(R.drawable.et_bg_center);
			} else {
				ll.setBackgroundResource(R.drawable.et_bg_bottom);
			}
			ll.setLayoutParams(lp);
			view.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					Intent intent = new Intent(TrafficInfoActivity.this, MyProcessActivity.class);
					intent.putExtra("map", map);
					startActivity(intent);
				}
			});
			ll_process.addView(view);
		}
		//违章处理
		for (int i = 0; i < processList1.size(); i++) {
			tv_process_number.setText("共"+processList1.size()+"条");
			final HashMap<String, String> map = processList1.get(i);
			View view = LayoutInflater.from(this).inflate(R.layout.item_traffcoff, null);
			// The row root here is a RelativeLayout, but it is given LinearLayout.LayoutParams
			// because its parent, ll_process1, is a LinearLayout.
			RelativeLayout ll = (RelativeLayout)view.findViewById(R.id.ll);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(this,40));
			//处罚号
			TextView tv_number = (TextView)view.findViewById(R.id.tv_vehicle_number);
			//处理状态
			TextView tv_state = (TextView)view.findViewById(R.id.tv_vehicle_state);
			// "0" and "1" must match exactly, while S, E and A match in either case, so "s" gets
			// the same label as "S". Anything else, including a missing key, gets the
			// unknown-status label.
			String status = map.get("BANKPAYRESULT");
			if("0".equals(status)){
				status="待提交扣款";
			}else if("1".equals(status)){
				status="已提交扣款";
			}else if("S".equalsIgnoreCase(status)){
				status="扣款成功";
			}else if("E".equalsIgnoreCase(status)){
				status="扣款失败";
			}else if("A".equalsIgnoreCase(status)){
				status="已解挡";
			}else{
				status="未知状态";
			}
			tv_number.setText(map.get("DECISIONNUM"));
			tv_state.setText(status);
			tv_state.setTextColor(Color.parseColor("#344F84"));
			if (i == 0) {
				if (processList1.size() == 1) {
					ll.setBackgroundResource(R.drawable.et_bg_one);
				} else {
					ll.setBackgroundResource(R.drawable.et_bg_top);
				}
			} else if (i > 0 && i != processList1.size() - 1) {
				ll.setBackgroundResource(R.drawable.et_bg_center);
			} else {
				ll.setBackgroundResource(R.drawable.et_bg_bottom);
			}
			ll.setLayoutParams(lp);
			view.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View arg0) {
					Intent intent = new Intent(TrafficInfoActivity.this, MyTraffcOffenseActivity.class);
					intent.putExtra("map", map);
					startActivity(intent);
				}
			});
			ll_process1.addView(view);
		}
		//站内信息，最多显示5条，多出时显示更多按钮
		for (int i = 0; i < znxxHashMaps.size(); i++) {
			if(znxxHashMaps.size()>5){
				if(i<5){
					final HashMap<String, String> map = znxxHashMaps.get(i);
					View view = LayoutInflater.from(this).inflate(R.layout.item_znxx, null);
					LinearLayout ll_item_znxx = (LinearLayout)view.findViewById(R.id.ll_item_znxx);
					TextView tv_xx = (TextView)view.findViewById(R.id.txt_xx);
					TextView tv_sj = (TextView)view.findViewById(R.id.txt_sj);
					tv_xx.setText(map.get("title"));
					tv_sj.setText(map.get("create_time"));
					if (i == 0) {
						if (znxxHashMaps.size() == 1) {
							ll_item_znxx.setBackgroundResource(R.drawable.et_bg_one);
						} else {
							ll_item_znxx.setBackgroundResource(R.drawable.et_bg_top);
						}
					} else if (i > 0 && i != znxxHashMaps.size() - 1) {
						ll_item_znxx.setBackgroundResource(R.drawable.et_bg_center);
					} else {
						ll_item_znxx.setBackgroundResource(R.drawable.et_bg_bottom);
					}
					view.setOnClickListener(new View.OnClickListener() {				
						public void onClick(View arg0) {
							Intent intent = new Intent(TrafficInfoActivity.this, MyZNXXActivity.class);
							intent.putExtra("map", map);
							startActivity(intent);
						}
					});
					ll_znxx.addView(view);
				}else{
					View view = LayoutInflater.from(this).inflate(R.layout.button_layout2, null);
					Button button = (Button) view.findViewById(R.id.button1);
					button.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(TrafficInfoActivity.this, MyZNXXActivity2.class);
							// This button passes "0" as the read extra, while btn_more in onClick
							// passes an empty string.
							intent.putExtra("read", "0");
							startActivity(intent);
						}
					});
					ll_znxx.addView(view);
					break;
				}
			}else{
				// With five or fewer messages all are shown, with the same top, center and bottom
				// backgrounds as the vehicle rows.
				final HashMap<String, String> map = znxxHashMaps.get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.item_znxx, null);
				LinearLayout ll_item_znxx = (LinearLayout)view.findViewById(R.id.ll_item_znxx);
				TextView tv_xx = (TextView)view.findViewById(R.id.txt_xx);
				TextView tv_sj = (TextView)view.findViewById(R.id.txt_sj);
				tv_xx.setText(map.get("title"));
				tv_sj.setText(map.get("create_time"));
				if (i == 0) {
					if (znxxHashMaps.size() == 1) {
						ll_item_znxx.setBackgroundResource(R.drawable.et_bg_one);
					} else {
						ll_item_znxx.setBackgroundResource(R.drawable.et_bg_top);
					}
				} else if (i > 0 && i != znxxHashMaps.size() - 1) {
					ll_item_znxx.setBackgroundResource(R.drawable.et_bg_center);
				} else {
					ll_item_znxx.setBackgroundResource(R.drawable.et_bg_bottom);
				}
				view.setOnClickListener(new View.OnClickListener() {				
					public void onClick(View arg0) {
						Intent intent = new Intent(TrafficInfoActivity.this, MyZNXXActivity.class);
						intent.putExtra("map", map);
						startActivity(intent);
					}
				});
				ll_znxx.addView(view);
			}
		}
	}

	/**
	 * Looks up every view and registers this activity as the click listener for the buttons and
	 * rows that onClick handles.
	 */
	private void initLayout() {
		shoujihaoma = (TextView)findViewById(R.id.shoujihaoma);
		jindunwang = (TextView)findViewById(R.id.jindunwang);
		shoujihaoma.setOnClickListener(this);
		jindunwang.setOnClickListener(this);
		
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		ll_login = (LinearLayout)findViewById(R.id.ll_login);
		ll_logout = (LinearLayout)findViewById(R.id.ll_logout);
		ll_vehicle = (LinearLayout)findViewById(R.id.ll_vehicle);
		et_username = (ClearableEditText) findViewById(R.id.et_username);
		et_password = (ClearableEditText) findViewById(R.id.et_password);
		cb = (CheckBox)findViewById(R.id.cb);
		// These values come from handler case 1. When the remember box was unchecked, the saved
		// password is empty and only the username is prefilled.
		String savename = SharedPreferencesUtil.getString(this, "username");
		if(!TextUtils.isEmpty(savename)) et_username.setText(savename);
		String savepassword = SharedPreferencesUtil.getString(this, "password");
		if(!TextUtils.isEmpty(savepassword)) et_password.setText(savepassword);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_jiashizheng_number = (TextView)findViewById(R.id.tv_jiashizheng_number);
		btn_logout = (Button)findViewById(R.id.btn_logout);
		rl_drive_licence = (RelativeLayout)findViewById(R.id.rl_drive_licence);
		ll_process = (LinearLayout)findViewById(R.id.ll_process);
		ll_process1 = (LinearLayout)findViewById(R.id.ll_process1);
		ll_znxx = (LinearLayout)findViewById(R.id.ll_znxx);
		tv_bind_vehicle_num = (TextView)findViewById(R.id.tv_bind_vehicle_num);
		tv_process_number = (TextView)findViewById(R.id.tv_process_number);
		tv_drive_state = (TextView)findViewById(R.id.tv_drive_state);
		rl_drive_licence.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_info = (Button)findViewById(R.id.btn_info);
		btn_vehicle = (Button)findViewById(R.id.btn_vehicle);
		btn_drvier = (Button)findViewById(R.id.btn_drvier);
		btn_query = (Button)findViewById(R.id.btn_query);
		btn_modify = (Button)findViewById(R.id.btn_modify);
		// Marks this page's own tab as the selected one in the bottom bar.
		btn_info.setBackgroundResource(R.drawable.traffic_info_sel);
		tv_xxs = (TextView)findViewById(R.id.tv_xxs);
		
		btn_more = (Button)findViewById(R.id.btn_more);
		
		btn_info.setOnClickListener(this);
		btn_vehicle.setOnClickListener(this);
		btn_drvier.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		btn_modify.setOnClickListener(this);
		
		btn_more.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.shoujihaoma:
		case R.id.jindunwang:
			new IphoneDialogBuilder(this).setTitle("提示").setMessage("只能用车管所账号登陆")
			.setPositiveButton("确定", null).create().show();
			break;
		case R.id.btn_submit:
			submit();
			break;
		// Each tab button opens its page with a fade and finishes this activity, so moving between
		// tabs does not stack activities.
		case R.id.btn_query:
			Intent intent = new Intent(this, TrafficQueryActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_vehicle:
			Intent intent1 = new Intent(this, TrafficVehicleActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_drvier:
			Intent intent2 = new Intent(this, TrafficDriverActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_modify:
			Intent intent3 = new Intent(this, TrafficModifyActivity.class);
			startActivity(intent3);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_logout:
			// Logout clears the user id and the static login data, but leaves the list fields and
			// the cached replies in preferences as they are. onResume then shows the login form
			// because the user id is empty.
			HQCHApplication.userId = null;
			loginResult=null;
			loginresult = null;
			TrafficLoginActivity.loginResult2 = null;
			Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT).show();
			btn_logout.setVisibility(View.GONE);
			ll_login.setVisibility(View.VISIBLE);
			ll_logout.setVisibility(View.GONE);
			break;
		case R.id.rl_drive_licence:
			// The flag reflects the last setData: a bound licence opens its details, and otherwise
			// the binding flow opens.
			if(driveBindFlag){
				Intent intent_ = new Intent(this, MyDriveLicenceActivity.class);
				intent_.putExtra("bindDrive", bindDrive);
				startActivity(intent_);
			}else{
				Intent intent_ = new Intent(this, BusinessProcessActivity.class);
				intent_.putExtra("fileName", "business_process_18.txt");
				intent_.putExtra("jsz_bd", true);
				startActivity(intent_);
			}
			break;
		case R.id.btn_more:
			// Opens the message list with an empty read extra, unlike the "0" used by the more
			// button that setData builds.
			Intent intent_2 = new Intent(this, MyZNXXActivity2.class);
			intent_2.putExtra("read", "");
			startActivity(intent_2);
			break;
		default:
			break;
		}
	}
	/**
	 * login
	 */
	private void submit() {
		// Both values are trimmed, so input made only of spaces fails the empty checks below.
		username = et_username.getText().toString().trim();
		password = et_password.getText().toString().trim();
		if(TextUtils.isEmpty(username)){
			showToast("用户名不能为空");
			return;
		}
		if(TextUtils.isEmpty(password)){
			showToast("密码不能为空");
			return;
		}
		// The login thread runs only when a network is connected; otherwise only a toast is shown.
		boolean b = NetUtil.isNetworkConnected(this);
		if (b) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			new Thread(new Runnable() {
				public void run() {
					try {
						// Runs off the main thread. The fields it writes are read by setData only
						// after message 1 arrives on the handler.
						String result = new InterfaceWJTImpl().bizUserLogin(username, password);
						loginresult = result;
						// An empty reply posts -1 with no obj, so the handler shows its default
						// failure text.
						if(TextUtils.isEmpty(result)){
							handler.sendEmptyMessage(-1);
							return;
						}
						Log.i("登录返回的数据result:", result);
						JSONObject jsonObject = new JSONObject(result);
						// getString throws when a key is missing, which the catch below turns into
						// the login-failed message.
						String flag = jsonObject.getString("flag");
						String flagMsg = jsonObject.getString("flagmsg");
						// Any flag other than "1" is a refusal, and the server's flagmsg is shown
						// as the toast.
						if(!flag.equals("1")){
							//返回值不正确
							Message msg = handler.obtainMessage();
							msg.obj = flagMsg;
							msg.what = -1;
							handler.sendMessage(msg);
							return;
						}
						// Only the first element of the result array is parsed into LoginResult.
						loginResult = (LoginResult) JSONParserUtil.parseObjAndItem(LoginResult.class,Vehicle.class, jsonObject.getJSONArray("result").getJSONObject(0).toString());
						if(loginResult==null){
							Message msg = handler.obtainMessage();
							msg.obj = flagMsg;
							msg.what = -1;
							handler.sendMessage(msg);
							return;
						}
						// The user id is set here, before the queries below, because each of them
						// sends it.
						HQCHApplication.userId = loginResult.getUserid();
						//驾驶证绑定情况查询
						result0 = new InterfaceWJTImpl().submitTable("351", new String[]{}, new ArrayList<String>(), HQCHApplication.userId,"");
						Log.i("351 result:", result0);
						bindDrive = SharedPreferencesUtil.getBindDrive(result0);
						//车辆绑定情况查询
						result1 = new InterfaceWJTImpl().submitTable("350", new String[]{}, new ArrayList<String>(), HQCHApplication.userId,"");
						Log.i("350 result:", result1);
						bindVehicleList = SharedPreferencesUtil.getBindVehicle(result1);
						//查询业务流程办理状态
						result2 = new InterfaceWJTImpl().submitTable("306", new String[]{}, new ArrayList<String>(), HQCHApplication.userId,"");
						processList = SharedPreferencesUtil.getProcess(result2);
						//查询条件
						ArrayList<String> values = new ArrayList<String>();
						values.add("");
						result3 = new InterfaceWJTImpl().submitTable("353", new String[]{"xh"},values, HQCHApplication.userId,"");
						processList1 = SharedPreferencesUtil.getProcess1(result3);
						
						// The message list is requested with read set to "0"; the second request
						// below returns the unread count that InitZNXXS reads.
						String[][] params = {{"MethodCode", "ZNXX001"},{"userid", HQCHApplication.userId},{"read", "0"}};
						result4 = new InterfaceWJTImpl4NSYY().request(params);
						znxxHashMaps = SharedPreferencesUtil.getZNXX(result4);
						Log.i("站内消息返回的结果",result4);
						
						String[][] params2 = {{"MethodCode", "ZNXX002"},{"userid", HQCHApplication.userId}};
						result5 = new InterfaceWJTImpl4NSYY().request(params2);
						Log.i("查所有站内信息未处理信息的条数",result5);
						
					} catch (Exception e) {
						// An unreadable reply, or a query above that throws, is a failed login.
						e.printStackTrace();
						handler.obtainMessage(-1, "登录失败").sendToTarget();
						return;
					}
					// Message 1 is posted only when the login and all six queries returned without
					// throwing.
					handler.sendEmptyMessage(1);
				};
			}).start();
		}else{
			showToast("网络异常，请查看您的网络！");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user id picks the form. When it is set, the cached replies are parsed first so the
		// page can be drawn before any network reply arrives.
		if(TextUtils.isEmpty(HQCHApplication.userId)){
			ll_login.setVisibility(View.VISIBLE);
			ll_logout.setVisibility(View.GONE);
			btn_logout.setVisibility(View.GONE);
		}else{
			btn_logout.setVisibility(View.VISIBLE);
			ll_login.setVisibility(View.GONE);
			ll_logout.setVisibility(View.VISIBLE);
			getAllInfos();//加载缓存数据
		}
		// The list is emptied here, and the thread below assigns a fresh one. This thread runs
		// whether or not a user id is set.
		znxxHashMaps.clear();
		new Thread(){
			@Override
			public void run() {
				try {
					String[][] params = {{"MethodCode", "ZNXX001"},{"userid", HQCHApplication.userId},{"read", "0"}};
					result4 = new InterfaceWJTImpl4NSYY().request(params);
					znxxHashMaps = SharedPreferencesUtil.getZNXX(result4);
					String[][] params2 = {{"MethodCode", "ZNXX002"},{"userid", HQCHApplication.userId}};
					result5 = new InterfaceWJTImpl4NSYY().request(params2);
					// Message 10 here, or 11 from the reload, closes the progress dialog, so
					// whichever thread finishes first closes it.
					handler.sendEmptyMessage(10);
				} catch (Exception e) {
				}
			};
		}.start();
		// The full reload of the four account queries runs only when isCancle has changed since
		// the last resume and a network is connected.
		if(isCancle!=tmp){
			tmp=isCancle;
			if(NetUtil.isNetworkConnected(this)){
				progressDialog = CustomProgressDialog.createDialog(this);
				// The dialog can be closed with the back key but not by touching outside it.
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				processList.clear();
				processList1.clear();
				new Thread() {
					public void run() {
						try {
							result0 = new InterfaceWJTImpl().submitTable("351", new String[]{}, new ArrayList<String>(), HQCHApplication.userId,"");
							bindDrive = SharedPreferencesUtil.getBindDrive(result0);
							result1 = new InterfaceWJTImpl().submitTable("350", new String[]{}, new ArrayList<String>(), HQCHApplication.userId,"");
							bindVehicleList = SharedPreferencesUtil.getBindVehicle(result1);
							result2 = new InterfaceWJTImpl().submitTable("306", new String[]{}, new ArrayList<String>(), HQCHApplication.userId,"");
							processList = SharedPreferencesUtil.getProcess(result2);
							ArrayList<String> values = new ArrayList<String>();
							values.add("");
							result3 = new InterfaceWJTImpl().submitTable("353", new String[]{"xh"}, values, HQCHApplication.userId,"");
							processList1 = SharedPreferencesUtil.getProcess1(result3);
							// Message 11 is posted only when all four queries succeed; if any of
							// them throws, nothing is posted from this thread.
							handler.sendEmptyMessage(11);
						} catch (Exception e) {
						}
					};
				}.start();						
			}
		}else if(loginResult!=null){
			// When no reload is due but a login exists, the rows are redrawn from the current
			// fields.
			setData();
		}
	}
	
	protected void saveAllInfos() {
		// The raw reply strings are stored rather than the parsed lists, so getAllInfos runs them
		// back through the same parsers.
		SharedPreferencesUtil.writeToConfig(this, "traffic_bindDrive", result0);
		SharedPreferencesUtil.writeToConfig(this, "traffic_bindVehicleList", result1);
		SharedPreferencesUtil.writeToConfig(this, "traffic_processList", result2);
		SharedPreferencesUtil.writeToConfig(this, "traffic_processList1", result3);
		SharedPreferencesUtil.writeToConfig(this, "traffic_ZNXX", result4);
		SharedPreferencesUtil.writeToConfig(this, "traffic_ZNXXS", result5);
	}
	
	private void getAllInfos() {
		// These locals shadow the fields result0 to result4, so those fields keep their earlier
		// values; only result5 is assigned, and InitZNXXS reads it.
		String result0 = SharedPreferencesUtil.getString(this, "traffic_bindDrive");
		String result1 = SharedPreferencesUtil.getString(this, "traffic_bindVehicleList");
		String result2 = SharedPreferencesUtil.getString(this, "traffic_processList");
		String result3 = SharedPreferencesUtil.getString(this, "traffic_processList1");
		String result4 = SharedPreferencesUtil.getString(this, "traffic_ZNXX");
		result5 = SharedPreferencesUtil.getString(this, "traffic_ZNXXS");
		bindDrive = SharedPreferencesUtil.getBindDrive(result0);
		bindVehicleList = SharedPreferencesUtil.getBindVehicle(result1);
		processList = SharedPreferencesUtil.getProcess(result2);
		processList1 = SharedPreferencesUtil.getProcess1(result3);
		znxxHashMaps = SharedPreferencesUtil.getZNXX(result4);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
