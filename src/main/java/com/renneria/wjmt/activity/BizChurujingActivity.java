/*
 * Combines a login form for the service account with a menu of buttons, each of which opens
 * another screen or dialog. On start it posts a "page18" message on a background HandlerThread.
 * Submitting the form runs the login on a worker thread. On success, the worker stores the parsed
 * LoginResult and user id in static fields, then fetches four tables into result0..result3. It
 * then messages the main-thread handler, which swaps the login panel for the logout panel and
 * writes the username and the four results to the preferences.
 */
package com.renneria.wjmt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renneria.android.common.util.CustomProgressDialog;
import com.renneria.android.common.util.JSONParserUtil;
import com.renneria.android.common.util.NetUtil;
import com.renneria.android.common.util.SharedPreferencesUtil;
import com.renneria.wjmt.activity.entry_exit.ChineseAgreement;
import com.renneria.wojingtong.getview.ClearableEditText;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.vo.LoginResult;
import com.renneria.wojingtong.vo.Vehicle;
import com.renneria.wojingtong.widget.IphoneDialogBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class BizChurujingActivity extends Activity implements View.OnClickListener {

	private Button btn_back;
	private Button btn_submit;
	private Button btn_biz0;
	private Button btn_biz2;
	private Button btn_biz3;
	private Button btn_biz4;
	private Button btn_biz5;
	private Button btn_biz6;
	private Button btn_biz7;
	private Button btn_biz8;
	private Button btn_biz9;

	private ClearableEditText et_username;
	private ClearableEditText et_password;
	private CheckBox cb;
	private LinearLayout ll_login;
	private LinearLayout ll_logout;
	private TextView shoujihaoma;
	private TextView jindunwang;

	private String username;
	private String password;
	/**
	 * Hold the four table responses from the latest successful login. They are set on the worker
	 * thread before MSG_GET_DATA_OK is sent, so saveAllInfos, which runs from that message, reads
	 * values from the same login.
	 */
	private String result0;
	private String result1;
	private String result2;
	private String result3;

	private Handler newHandler;
	private Handler handler;
	/**
	 * Created in submit and dismissed by the handler for every message it receives, so it is
	 * closed whether the login succeeds or fails.
	 */
	private CustomProgressDialog progressDialog;

	protected static final int MSG_GET_DATA_OK = 1;
	protected static final int MSG_GET_DATA_FAILURE = -1;
	protected static final int MSG_GET_DATA_ERROR = -2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_churujing);
		initLayout();

		// Created with no looper argument inside onCreate, so it is bound to the main thread. This
		// lets the worker thread in submit touch views and show toasts only by sending messages
		// here.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case MSG_GET_DATA_OK:
					showToast("登录成功");
					// Only the username is written back. The password field is filled from the
					// preferences in initLayout but is not saved here.
					SharedPreferencesUtil.writeToConfig(BizChurujingActivity.this, "username", username);
					ll_login.setVisibility(View.GONE);
					ll_logout.setVisibility(View.VISIBLE);
					saveAllInfos();
					break;
				case MSG_GET_DATA_FAILURE:
					// Carries the server's flagmsg when the server rejected the login. It is null
					// for an empty response or an exception, which shows the generic failure text.
					if (msg.obj != null)
						showToast(msg.obj.toString());
					else
						showToast("登录失败");
					break;
				default:
					break;
				}
			}
		};

		// Gives the "page18" send its own looper so the network call does not run on the main
		// thread.
		HandlerThread ht = new HandlerThread("发送消息");
		ht.start();
		newHandler = new Handler(ht.getLooper());
		newHandler.post(runnable);
	}

	protected void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	private void initLayout() {

		shoujihaoma = (TextView) findViewById(R.id.shoujihaoma);
		jindunwang = (TextView) findViewById(R.id.jindunwang);
		shoujihaoma.setOnClickListener(this);
		jindunwang.setOnClickListener(this);

		et_username = (ClearableEditText) findViewById(R.id.et_username);
		et_password = (ClearableEditText) findViewById(R.id.et_password);
		cb = (CheckBox) findViewById(R.id.cb);

		// Prefills both fields from the preferences when a non-empty value is stored.
		String savename = SharedPreferencesUtil.getString(this, "username");
		if (!TextUtils.isEmpty(savename)) {
			et_username.setText(savename);
		}
		String savepassword = SharedPreferencesUtil.getString(this, "password");
		if (!TextUtils.isEmpty(savepassword)) {
			et_password.setText(savepassword);
		}
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		btn_back = (Button) findViewById(R.id.btn_back);

		btn_biz0 = (Button) findViewById(R.id.btn_biz0);
		btn_biz2 = (Button) findViewById(R.id.btn_biz2);
		btn_biz3 = (Button) findViewById(R.id.btn_biz3);
		btn_biz4 = (Button) findViewById(R.id.btn_biz4);
		btn_biz5 = (Button) findViewById(R.id.btn_biz5);
		btn_biz6 = (Button) findViewById(R.id.btn_biz6);
		btn_biz7 = (Button) findViewById(R.id.btn_biz7);
		btn_biz8 = (Button) findViewById(R.id.btn_biz8);
		btn_biz9 = (Button) findViewById(R.id.btn_biz9);

		ll_login = (LinearLayout) findViewById(R.id.ll_login);
		ll_logout = (LinearLayout) findViewById(R.id.ll_logout);

		btn_back.setOnClickListener(this);
		btn_biz0.setOnClickListener(this);
		btn_biz2.setOnClickListener(this);
		btn_biz3.setOnClickListener(this);
		btn_biz4.setOnClickListener(this);
		btn_biz5.setOnClickListener(this);
		btn_biz6.setOnClickListener(this);
		btn_biz7.setOnClickListener(this);
		btn_biz8.setOnClickListener(this);
		btn_biz9.setOnClickListener(this);

		// Button height follows screen width at a 120:640 ratio, multiplied before dividing so
		// integer division loses less. For example, a width of 720 gives 720*120/640 = 135 px. One
		// LayoutParams object is shared by all nine buttons.
		final int height = getWindowManager().getDefaultDisplay().getWidth() * 120 / 640;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		btn_biz0.setLayoutParams(lp);
		btn_biz2.setLayoutParams(lp);
		btn_biz3.setLayoutParams(lp);
		btn_biz4.setLayoutParams(lp);
		btn_biz5.setLayoutParams(lp);
		btn_biz6.setLayoutParams(lp);
		btn_biz7.setLayoutParams(lp);
		btn_biz8.setLayoutParams(lp);
		btn_biz9.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.shoujihaoma:
		case R.id.jindunwang:
			// Both labels open the same notice, which says only a vehicle administration office
			// account can log in.
			new IphoneDialogBuilder(this).setTitle("提示").setMessage("只能用车管所账号登陆").setPositiveButton("确定", null).create().show();
			break;
		case R.id.btn_submit:
			submit();
			break;
		case R.id.btn_biz0:
			Intent intent0 = new Intent(this, BizChurujingChaxun.class);
			startActivity(intent0);
			break;
		case R.id.btn_biz2:
			Intent intent2 = new Intent(this, BizChurujing2AgreeActivity.class);
			startActivity(intent2);
			break;
		case R.id.btn_biz3:
			// Sends the "page87" message before the residence-type dialog opens, whatever the user
			// then chooses.
			new InterfaceWJTImpl().sendMsg2("page87");
			showAlertDialog();
			break;
		case R.id.btn_biz4:
			Intent intent4 = new Intent(this, BizChurujing4Activity.class);
			startActivity(intent4);
			break;
		case R.id.btn_biz5:
			showChooseLanguage();
			break;
		case R.id.btn_biz6:
			Intent intent5 = new Intent(this, BizChurujing5Activity.class);
			// The flag is passed as the string "2", not as a number.
			intent5.putExtra("flag", "2");
			startActivity(intent5);
			break;
		case R.id.btn_biz7:
			Intent intent7 = new Intent(this, BizChurujingZXZF.class);
			startActivity(intent7);
			break;
		case R.id.btn_biz8:
			Intent intent8 = new Intent(this, BizChurujing8Activity.class);
			startActivity(intent8);
			break;
		case R.id.btn_biz9:
			Intent intent9 = new Intent(this, BizChurujing9Activity.class);
			startActivity(intent9);
			break;
		default:
			break;
		}
	}

	private void submit() {

		// Both values are trimmed and kept in fields so the worker thread and the handler can read
		// them. The username check comes first, so only one warning toast appears.
		username = et_username.getText().toString().trim();
		password = et_password.getText().toString().trim();

		if (TextUtils.isEmpty(username)) {
			showToast("用户名不能为空");
		} else if (TextUtils.isEmpty(password)) {
			showToast("密码不能为空");
		} else {
			// Network state is checked before the progress dialog is created. With no network,
			// only a toast is shown and no thread starts.
			boolean b = NetUtil.isNetworkConnected(this);
			if (b) {
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String result = new InterfaceWJTImpl().bizUserLogin(username, password);
							// An empty or null response is treated as a failure without a server
							// message.
							if (TextUtils.isEmpty(result)) {
								handler.sendEmptyMessage(MSG_GET_DATA_FAILURE);
							} else {
								JSONObject jsonObject = new JSONObject(result);
								String flag = jsonObject.getString("flag");
								String flagMsg = jsonObject.getString("flagmsg");
								// Any flag other than "1" counts as a rejection. A missing "flag",
								// "flagmsg" or "result" key throws JSONException and ends in the
								// catch below.
								if (flag.equals("1")) {
									TrafficInfoActivity.loginResult = (LoginResult) JSONParserUtil.parseObjAndItem(LoginResult.class, Vehicle.class, jsonObject.getJSONArray("result").getJSONObject(0)
											.toString());
									// If parsing yields null, userId keeps whatever value it
									// already had, and the table requests below use that value.
									if (TrafficInfoActivity.loginResult != null) {
										HQCHApplication.userId = TrafficInfoActivity.loginResult.getUserid();
									}
									// The four requests run one after another on this thread. A
									// throw from any of them skips the success message and leaves
									// the earlier result fields set.
									result0 = new InterfaceWJTImpl().submitTable("351", new String[0], new ArrayList<String>(), HQCHApplication.userId, "");
									result1 = new InterfaceWJTImpl().submitTable("350", new String[0], new ArrayList<String>(), HQCHApplication.userId, "");
									result2 = new InterfaceWJTImpl().submitTable("306", new String[0], new ArrayList<String>(), HQCHApplication.userId, "");
									ArrayList<String> values = new ArrayList<String>();
									values.add("");
									// This is the only request that sends a field: "xh", with an
									// empty value.
									result3 = new InterfaceWJTImpl().submitTable("353", new String[] { "xh" }, values, HQCHApplication.userId, "");
									handler.sendEmptyMessage(MSG_GET_DATA_OK);
								} else {
									Message msg = handler.obtainMessage();
									msg.obj = flagMsg;
									msg.what = MSG_GET_DATA_FAILURE;
									handler.sendMessage(msg);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(MSG_GET_DATA_FAILURE);
						}
					}
				}).start();
			} else {
				showToast("网络异常，请查看您的网络！");
			}
		}
	}

	/**
	 * "中文" opens ChineseAgreement. "English" closes this dialog and shows a notice that the module
	 * is still being built. "取消" just closes.
	 */
	private void showChooseLanguage() {
		new AlertDialog.Builder(this).setTitle("提示信息").setMessage("请选择语言").setPositiveButton("中文", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(BizChurujingActivity.this, ChineseAgreement.class);
				startActivity(intent);
			}
		}).setNeutralButton("English", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				new AlertDialog.Builder(BizChurujingActivity.this).setTitle("提示").setMessage("该模块正在建设中...").setPositiveButton("确定", null).show();
			}
		}).setNegativeButton("取消", null).create().show();
	}

	private void showAlertDialog() {
		// Both choices open BizChurujing3AgreeActivity. The only difference is the isLocal extra:
		// true for Guangzhou-registered residents, false for everyone else.
		new AlertDialog.Builder(this).setTitle("提示信息").setMessage("请选择户口种类").setPositiveButton("广州户籍居民", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(BizChurujingActivity.this, BizChurujing3AgreeActivity.class);
				intent.putExtra("isLocal", true);
				startActivity(intent);
			}
		}).setNeutralButton("非广州户籍居民", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(BizChurujingActivity.this, BizChurujing3AgreeActivity.class);
				intent.putExtra("isLocal", false);
				startActivity(intent);
			}
		}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * Posted once from onCreate onto the HandlerThread's looper.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			new InterfaceWJTImpl().sendMsg("page18");
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the post only if it has not run yet. A send already in progress is not
		// interrupted.
		newHandler.removeCallbacks(runnable);
	}

	protected void saveAllInfos() {
		// Stores the four responses under fixed preference keys, as returned by submitTable.
		SharedPreferencesUtil.writeToConfig(this, "traffic_bindDrive", result0);
		SharedPreferencesUtil.writeToConfig(this, "traffic_bindVehicleList", result1);
		SharedPreferencesUtil.writeToConfig(this, "traffic_processList", result2);
		SharedPreferencesUtil.writeToConfig(this, "traffic_processList1", result3);
	}
}
