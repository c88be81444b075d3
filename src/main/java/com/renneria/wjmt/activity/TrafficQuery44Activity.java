/*
 * Drives a screen for paying a traffic fine, built from a violation record passed in the intent
 * plus login JSON held in static fields. Network calls run on plain worker threads and report back
 * through three Handlers. Those threads also write fields that the main thread later reads:
 * sfzmhm, Url, xh, clbj, cljgmc and jdsbh. Every onResume re-queries the bound card, which sets
 * hasBoundCard. On submit the checked radio button picks one path: a broadcast, another screen
 * chosen by hasBoundCard, or a pay flow. The pay flow fetches a URL, posts the payment JSON to it
 * and opens TrafficQuery_zhifubao with the reply.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.renneria.android.common.util.Constants;
import com.renneria.android.common.util.SharedPreferencesUtil;
import com.renneria.wjmt.activity.http.ProtocalHelper;
import com.renneria.wojingtong.broadcast.TrafficIllegalAddFinishReceiver;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.vo.BindDrive;
import com.renneria.wojingtong.vo.DriveIllegal;
import com.renneria.wojingtong.vo.VehicleIllegal;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficQuery44Activity extends BaseActivity implements View.OnClickListener {

	private LinearLayout layout;
	private Button btn_sure, btn_back;
	private TextView bank_name, user_name, bank_account, penalty;
	private TextView tv_text;
	private String text_hint;
	private RadioButton rb1, rb2, rb3;
	private TextView tv_hints;

	/**
	 * Null when the "jdsbh" extra is absent. The 305 lookup in getXh_cljgmc_clbj can overwrite it
	 * later from a worker thread.
	 */
	private String jdsbh = "";
	private Intent intent;
	private TrafficIllegalAddFinishReceiver receiver;
	/**
	 * Sent when the 332 reply's flag is not "1". The flag value rides in arg1, but the handler
	 * only shows a toast.
	 */
	private final int MSG_SERVER_FAILURE_CODE = -3;
	/**
	 * Index into the 305 result array, from the "item" extra and 0 by default.
	 */
	private int item;
	/**
	 * A value of "1" makes getBoundCard call 351 first to fill sfzmhm. It also makes InitLoginData
	 * take login data from TrafficInfoActivity and always run the 305 lookup.
	 */
	private String flag;

	/**
	 * Filled by InitLoginData from the violation extras and copied into payparams. xh stays null
	 * unless vehicleIllegal or the 305 lookup supplies it.
	 */
	private String xh, wfdz, clbj = "", jkbj, wfxw, wfjfs, fkje, cljgmc = "",
			hphm, hpzl, fullname, idno, phone, sfzmhm;
	private String drive;
	private BindDrive bindDrive;
	private DriveIllegal driveIllegal;
	private VehicleIllegal vehicleIllegal;
	/**
	 * Written on getPayUrl's worker thread before it posts what = 1. postPayment reads it on the
	 * main thread only after that message arrives.
	 */
	private String Url;
	private String loginresult;
	private String wfsj;
	private String yhmc;
	private String yhzh;

	/**
	 * GET_DATA_* codes go to payHandler, and the *2 codes go to illegalHandler. payHandler also
	 * uses 0 and 1 for the URL step, so these values must not reuse 0 or 1.
	 */
	private final int GET_DATA_FAILURE = 2;
	private final int GET_DATA_SUCCESS = 3;
	private final int GET_DATA_FAILURE2 = 4;
	private final int GET_DATA_SUCCESS2 = 5;

	private Handler payHandler, illegalHandler;
	/**
	 * Stays false until a 332 reply carries a JSONObject. If pay() runs before any reply, the
	 * no-card screen opens.
	 */
	private boolean hasBoundCard = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_query44);
		receiver = new TrafficIllegalAddFinishReceiver(TrafficQuery44Activity.this);
		intent = getIntent();
		jdsbh = getIntent().getStringExtra("jdsbh");
		driveIllegal = (DriveIllegal) getIntent().getSerializableExtra(
				"driveIllegal");
		vehicleIllegal = (VehicleIllegal) getIntent().getSerializableExtra(
				"vehicleIllegal");
		flag = getIntent().getStringExtra("flag");
		item = getIntent().getIntExtra("item", 0);

		// Must be set before initVariable, which copies text_hint into tv_text. The two texts
		// differ only in whether the jdsbh value is embedded.
		if (jdsbh != null) {
			text_hint = "注:请凭决定书编号" + jdsbh + "在15日内到广州市的建设银行、工商银行、"
					+ "广州银行、农村商业银行、农业银行、中国银行、交通银行、招商银行、邮政储蓄"
					+ "银行、光大银行、中信银行、广发银行、华夏银行、上海浦东发展银行缴纳。"
					+ "到期不缴纳罚款的，每日按罚款数额3%加处罚款。";
		} else {
			text_hint = "注:请凭决定书编号在15日内到广州市的建设银行、工商银行、"
					+ "广州银行、农村商业银行、农业银行、中国银行、交通银行、招商银行、邮政储蓄"
					+ "银行、光大银行、中信银行、广发银行、华夏银行、上海浦东发展银行缴纳。"
					+ "到期不缴纳罚款的，每日按罚款数额3%加处罚款。";
		}

		/**
		 * 处理从webservice方法获取到的信息
		 */
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Closes the progress dialog opened by getBoundCard, whatever the outcome.
				dismissDialog();
				switch (msg.what) {
				case MSG_SERVER_FAILURE_CODE:
					showToast("无绑定银行卡信息");
					break;
				case 1:
					// obj is the first element of the 332 result. hasBoundCard records whether a
					// bound-card object came back, and pay() uses it to choose the next screen.
					JSONObject obj = msg.obj instanceof JSONObject ? (JSONObject) msg.obj : null;
					if (obj == null) {
						hasBoundCard = false;
						break;
					} else {
						hasBoundCard = true;
					}
					try {
						layout.setVisibility(View.VISIBLE);
						yhmc = (String) obj.get("BANKNAME");
						yhzh = (String) obj.get("BANKACCOUNT");
						setValue();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			};
		};

		// 支付宝支付流程的消息处理
		payHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Closes the dialog opened by getPayUrl. postPayment does not open one of its own.
				dismissDialog();
				switch (msg.what) {
				case 0:
					showToast("支付异常");
					break;
				case 1:
					postPayment();
					break;
				case GET_DATA_FAILURE:
					showToast("支付异常");
					break;
				// msg.obj is the raw pay2 response body. It is passed on unchanged as the "payStr"
				// extra.
				case GET_DATA_SUCCESS:
					showToast("正在调起支付");
					Intent intent = new Intent(TrafficQuery44Activity.this,
							TrafficQuery_zhifubao.class);
					intent.putExtra("payStr", (String) msg.obj);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};

		// 处理违法记录(305)查询结果
		illegalHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case GET_DATA_FAILURE2:
					showToast("数据加载失败");
					break;
				}

			}
		};

		// initVariable sets loginresult and the views that InitLoginData and the next line need.
		// If neither violation extra was given, fkje stays null and the text reads "罚款金额:null元".
		initVariable();
		InitLoginData();
		penalty.setText("罚款金额:" + fkje + "元");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries the bound card every time the screen comes back to the foreground, so the
		// bank details and hasBoundCard stay current.
		getBoundCard();
	}

	/**
	 * Called only from the 332 success branch, after yhmc and yhzh are set. The user name comes
	 * from the static TrafficInfoActivity.loginResult.
	 */
	private void setValue() {
		bank_name.setText("银行名称:" + yhmc);
		user_name.setText("用户姓名:" + TrafficInfoActivity.loginResult.getContactzip());
		bank_account.setText("银行账号:" + yhzh);
	}

	/**
	 * The worker thread runs 351 (only for flag "1") and then 332. A flag of "1" sends what = 1
	 * with the first result element, and any other flag sends MSG_SERVER_FAILURE_CODE. An
	 * unparseable reply sends nothing.
	 */
	private void getBoundCard() {
		showProgressDialog(this);
		/**
		 * 启动新线程来请求webservice
		 */
		new Thread() {
			@Override
			public void run() {
				super.run();
				if ("1".equals(flag)) {
					String result0 = new InterfaceWJTImpl().submitTable("351",
							new String[] {}, new ArrayList<String>(),
							HQCHApplication.userId, "");
					bindDrive = SharedPreferencesUtil.getBindDrive(result0);
					// A missing BindDrive gives "". payparams later reads this value on the main
					// thread.
					sfzmhm = bindDrive == null ? "" : bindDrive.getJSZH();
				} else {
					sfzmhm = "";
				}
				String[][] str = { { "MethodCode", "332" },
						{ "APPID", Constants.APPID },
						{ "userid", HQCHApplication.userId } };
				String result = new InterfaceWJTImpl().request(str);
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.getString("flag").equals("1")) {
						Message msg = handler.obtainMessage();
						try {
							// A missing or empty array falls back to a String. The handler's
							// instanceof check then treats that as no card.
							msg.obj = obj.getJSONArray("result").get(0);
						} catch (Exception e) {
							msg.obj = "获取数据成功";
						}
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage();
						msg.arg1 = Integer.parseInt(obj.getString("flag"));
						msg.what = MSG_SERVER_FAILURE_CODE;
						handler.sendMessage(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * A flag of "0" marks success here, unlike 332. The result is a URL template with XH and FEE
	 * placeholders. For example, "p?a=XH&b=FEE" with xh "7" and fkje "50" becomes "p?a=7&b=50",
	 * and a null xh is replaced by "".
	 */
	private void getPayUrl() {
		showProgressDialog(this);
		new Thread() {
			@Override
			public void run() {
				super.run();
				String[][] str = { { "MethodCode", "WJZFB001" },
						{ "APPID", Constants.APPID },
						{ "userid", HQCHApplication.userId } };
				String result = new InterfaceWJTImpl().request(str);
				Log.i("WJZFB001接口", result);
				try {
					Message msg = payHandler.obtainMessage();
					JSONObject obj = new JSONObject(result);
					if (obj.getString("flag").equals("0")) {
						Url = obj.getString("result");
						Url = Url.replaceAll("XH", xh == null ? "" : xh);
						Url = Url.replaceAll("FEE", fkje);
						System.out.println("xh:" + xh + "  fkje:" + fkje);
						// Sets what = 1, which makes payHandler call postPayment on the main thread to
						// post the payment body to Url.
						msg.what = 1;
						payHandler.sendMessage(msg);
					} else {
						msg.what = 0;
						payHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Groups the fields into four objects: userinfo, vehicle, license and vioinfo. org.json's put
	 * with a null value removes the key, so unset fields such as a null wfxw are left out. ysznj,
	 * xzqh and znj are always "".
	 */
	private JSONObject payparams() {
		JSONObject userinfo_json = new JSONObject();
		JSONObject vehicle_json = new JSONObject();
		JSONObject license_json = new JSONObject();
		JSONObject vioinfo_json = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			userinfo_json.put("idno", idno);
			userinfo_json.put("fullname", fullname);
			userinfo_json.put("phone", phone);

			vehicle_json.put("hphm", hphm);
			vehicle_json.put("hpzl", hpzl);

			license_json.put("sfzmhm", sfzmhm);
			license_json.put("userid", HQCHApplication.userId);

			vioinfo_json.put("xh", xh);
			vioinfo_json.put("jdsbh", jdsbh);
			vioinfo_json.put("wfdz", wfdz);
			vioinfo_json.put("clbj", clbj);
			vioinfo_json.put("ysznj", "");
			vioinfo_json.put("wfjfs", wfjfs);
			vioinfo_json.put("fkje", fkje);
			vioinfo_json.put("xzqh", "");
			vioinfo_json.put("jkbj", jkbj);
			vioinfo_json.put("wfsj", wfsj);
			vioinfo_json.put("znj", "");
			vioinfo_json.put("wfxw", wfxw);

			jsonObject.put("userinfo", userinfo_json);
			jsonObject.put("vehicle", vehicle_json);
			jsonObject.put("license", license_json);
			jsonObject.put("vioinfo", vioinfo_json);
		} catch (JSONException e) {
			// On a JSONException the partly filled object is still returned and posted.
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Counts non-204 successes so that only the first one per attempt opens the pay screen. pay()
	 * resets it to 0 each time it starts getPayUrl.
	 */
	private int payflag = 0;

	/**
	 * Runs on the main thread from payHandler's what = 1. It posts payparams to Url through
	 * ProtocalHelper.pay2 and turns the reply into a GET_DATA_* message.
	 */
	private void postPayment() {
		JSONObject jsonObject = payparams();
		Log.i("json", jsonObject.toString());
		ProtocalHelper.getInstance().pay2(TrafficQuery44Activity.this, Url,
				jsonObject, new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							final String responseBody) {
						// A 204 reply sends no message, so the user sees no toast for it.
						if (statusCode != 204)
						{
							final String result = responseBody;
							// The response hops to a new thread only to bump payflag. The result
							// is then handed back to payHandler.
							new Thread(new Runnable() {
								public void run() {
									payflag++;
									if (payflag == 1) {
										Log.i("success", result);
										Message msg = payHandler.obtainMessage();
										msg.what = GET_DATA_SUCCESS;
										msg.obj = result;
										payHandler.sendMessage(msg);
									}
								}
							}).start();
						}

					}

					// Both onFailure overloads send the same GET_DATA_FAILURE, whichever one the
					// library calls. That gives a single "支付异常" toast.
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, e, errorResponse);
						if (errorResponse != null) {
							Log.i("支付异常", errorResponse.toString());
							Message msg = payHandler.obtainMessage();
							msg.what = GET_DATA_FAILURE;
							payHandler.sendMessage(msg);
						} else {
							Log.i("errorResponse", "errorResponse=null");
							Message msg = payHandler.obtainMessage();
							msg.what = GET_DATA_FAILURE;
							payHandler.sendMessage(msg);
						}
					}

					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Log.i("失败", content);
						Message msg = payHandler.obtainMessage();
						msg.what = GET_DATA_FAILURE;
						payHandler.sendMessage(msg);
					}

				});
	}

	/**
	 * 实例化成员变量
	 */
	private void initVariable() {
		btn_sure = (Button) findViewById(R.id.btn_submit);
		btn_sure.setOnClickListener(this);

		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		layout = (LinearLayout) findViewById(R.id.layout);
		bank_name = (TextView) findViewById(R.id.bank_name);
		user_name = (TextView) findViewById(R.id.user_name);
		bank_account = (TextView) findViewById(R.id.bank_account);
		penalty = (TextView) findViewById(R.id.penalty);
		tv_text = (TextView) findViewById(R.id.text);
		tv_text.setText(text_hint);
		tv_hints = (TextView) findViewById(R.id.tv_hints);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.GONE);
		rb1.setChecked(true);
		btn_back.setOnClickListener(this);
		loginresult = TrafficLoginActivity.loginResult2;
	}

	/**
	 * 初始化登录信息
	 */
	private void InitLoginData() {
		try {
			if (driveIllegal != null) {
				hpzl = driveIllegal.getHpzl();
				hphm = driveIllegal.getHphm();
				wfsj = driveIllegal.getWfsj();
				wfdz = driveIllegal.getWfdz();
				wfjfs = driveIllegal.getWfjfs();
				fkje = driveIllegal.getFkje();
				jkbj = driveIllegal.getJkbj();
				wfxw = driveIllegal.getWfxw();
			}
			if (vehicleIllegal != null) {
				hpzl = vehicleIllegal.getHpzl();
				hphm = vehicleIllegal.getHphm();
				wfsj = vehicleIllegal.getWfsj();
				wfdz = vehicleIllegal.getWfdz();
				wfjfs = vehicleIllegal.getWfjfs();
				fkje = vehicleIllegal.getFkje();
				jkbj = vehicleIllegal.getJkbj();
				clbj = vehicleIllegal.getClbj();
				cljgmc = vehicleIllegal.getCljgmc();
				xh = vehicleIllegal.getXh();
				wfxw = vehicleIllegal.getWfxw();
			}
			// When flag is not "1" and both login sources exist, this block and the next both run.
			// With a null jdsbh, each starts its own 305 lookup.
			if (loginresult != null) {
				// Element 0 of "result" must hold idno, fullname and regmobile. A missing key
				// throws and skips the rest of the method.
				JSONObject jsonObject2 = (JSONObject) new JSONObject(loginresult)
						.getJSONArray("result").get(0);
				idno = jsonObject2.getString("idno");
				fullname = jsonObject2.getString("fullname");
				phone = jsonObject2.getString("regmobile");
				if (jdsbh == null) {
					getXh_cljgmc_clbj();
				}
			}

			if (TrafficInfoActivity.loginresult != null && !"1".equals(flag)) {
				loginresult = TrafficInfoActivity.loginresult;
				JSONObject jsonObject2 = (JSONObject) new JSONObject(loginresult)
						.getJSONArray("result").get(0);
				idno = jsonObject2.getString("idno");
				fullname = jsonObject2.getString("fullname");
				phone = jsonObject2.getString("regmobile");
				if (jdsbh == null) {
					getXh_cljgmc_clbj();
				}
			}
			// With flag "1", the 305 lookup runs even when jdsbh is already known. It then
			// replaces jdsbh with the lookup's value.
			if ("1".equals(flag)) {
				loginresult = TrafficInfoActivity.loginresult;
				if (loginresult != null) {
					JSONObject jsonObject2 = (JSONObject) new JSONObject(loginresult)
							.getJSONArray("result").get(0);
					idno = jsonObject2.getString("idno");
					fullname = jsonObject2.getString("fullname");
					phone = jsonObject2.getString("regmobile");
					getXh_cljgmc_clbj();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the violation list for hpzl and hphm and keeps the element at index item. An index
	 * past the end throws a JSONException, which is caught, so no message is sent.
	 */
	private void getXh_cljgmc_clbj() {
		new Thread() {
			public void run() {
				String[][] str = { { "MethodCode", "305" },
						{ "APPID", Constants.APPID }, { "hpzl", hpzl },
						{ "hphm", hphm }, { "clsbdh", "" }, { "fdjh", "" },
						{ "userid", HQCHApplication.userId } };
				String result = new InterfaceWJTImpl().request(str);
				Log.i("305result", result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// This local flag shadows the field, so the field keeps its intent value.
					String flag = jsonObject.getString("flag");
					if ("1".equals(flag)) {
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						JSONObject jsonObject2 = (JSONObject) jsonArray
								.get(item);
						xh = jsonObject2.getString("xh");
						clbj = jsonObject2.getString("clbj");
						cljgmc = jsonObject2.getString("cljgmc");
						jdsbh = jsonObject2.getString("jdsbh");
						// illegalHandler has no case for GET_DATA_SUCCESS2, so success stays
						// silent. The new values are used only at the next payparams call.
						Message message = illegalHandler.obtainMessage();
						message.what = GET_DATA_SUCCESS2;
						illegalHandler.sendMessage(message);
					} else {
						Message message = illegalHandler.obtainMessage();
						message.what = GET_DATA_FAILURE2;
						illegalHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		// BaseActivity sees the click first. Then the view id picks the action.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			pay();
			break;
		}
	}

	/**
	 * Each radio check is tested independently. The rb2 branch reuses the incoming intent, so the
	 * next screen gets the same extras, including driveIllegal or vehicleIllegal.
	 */
	private void pay() {
		if (rb1.isChecked()) {
			sendBroadcast(new Intent("traffic_illegal_finish"));
		}
		if (rb2.isChecked()) {
			if (hasBoundCard) {
				intent.setClass(getApplicationContext(),
						TrafficQuery45Activity.class);
				startActivity(intent);
			} else {
				intent.setClass(getApplicationContext(),
						TrafficIllegalPaymentAccount.class);
				startActivity(intent);
			}

		}
		if (rb3.isChecked()) {
			getPayUrl();
			// The reset comes right after the async start. That is safe because the counter is
			// only bumped once the reply to pay2 arrives.
			payflag = 0;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

}
