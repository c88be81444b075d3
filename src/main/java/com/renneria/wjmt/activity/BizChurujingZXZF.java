/*
 * Lets a user pay an order by its number through the PWX payment component and then shows the
 * result in a dialog. onCreate fills the merchant fields from SharedPreferences. It then runs
 * requestData, which fetches the same fields with method code CRJWXZF001 on a worker thread,
 * caches them, and on success registers with the WeChat SDK. The OK button runs wxPay, which
 * checks the network and the order number before starting PWX with those fields and the order id.
 * A reply with request code 0x01000 comes back in onActivityResult: on success requestData2
 * fetches the paid record with CRJWXZF002 and the handler formats it, while on failure the same
 * dialog opens in its failed layout.
 */
package com.renneria.wjmt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.bank.apps.pingan_weixin.PWX;
import com.pingan.bank.apps.pingan_weixin.PaBack;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.renneria.android.common.util.Constants;
import com.renneria.android.common.util.NetUtil;
import com.renneria.android.common.util.SharedPreferencesUtil;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 自助下单支付
 */
public class BizChurujingZXZF extends BaseActivity {
	private Button btn_OK;
	private Button btn_back;
	private EditText et_jfdh;

	/**
	 * Order number read from et_jfdh when OK is pressed; getFormData sends it as orderid.
	 */
	private String jfdh;
	private String payflag;//支付类型
	/**
	 * Set by onActivityResult to 1 on payment success or 2 on failure; showDialog uses the success
	 * layout only when it is 1.
	 */
	private int flag;

	/**
	 * Overwritten from the cache in InitData and from the server in requestData; wxPay passes it
	 * to PWX in both the second and fifth positions.
	 */
	private String APP_KEY = "YOUR_APP_KEY";

	private String wxAppId = "YOUR_WX_APP_ID"; // 微信公众平台商户模块生成的ID
	private String wxAppKey = "YOUR_WX_APP_KEY"; // 微信公众平台商户模块生成的Key
	private String wxPartnerId = "YOUR_WX_PARTNER_ID"; // 微信公众平台商户模块生成的ID

	private String requestresult;

	/**
	 * Passed to PWX as its third argument; true when payflag is "0", false when "1", and left
	 * unchanged for any other value.
	 */
	private boolean payflagbool = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizchurujingzxzf);
		InterfaceWJTImpl wjt = new InterfaceWJTImpl();
		wjt.sendMsg2("page143");
		InitView();
		InitData();

		// Worker threads send 1 or -2 from requestData and 2 or 3 from requestData2; every message
		// closes the progress dialog first.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				dismissDialog();
				switch (msg.what) {
				case 2:
					try {
						// msg.obj is the whole CRJWXZF002 reply string; its result object must
						// hold feetype, time_end and total_fee, or JSONException ends this case
						// with no dialog.
						JSONObject result = new JSONObject((String) msg.obj).getJSONObject("result");
						String fxlb, time, total_fee;
						fxlb = result.getString("feetype");
						time = result.getString("time_end");
						// time_end must hold at least 14 digits in yyyyMMddHHmmss order; they are
						// regrouped as yyyy-MM-dd, two spaces, then HH:mm:ss.
						time = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8) + "  " + time.substring(8, 10) + ":" + time.substring(10, 12) + ":" + time.substring(12, 14);
						total_fee = result.getString("total_fee");
						// total_fee is a whole number of hundredths and parseInt requires a plain
						// integer string; 1250 becomes 12.5 and 100 becomes 1.0, since
						// String.valueOf(float) keeps one decimal at least and pads no second one.
						int i = Integer.parseInt(total_fee);
						float f = ((float) i) / 100;
						total_fee = String.valueOf(f);
						total_fee = "¥" + total_fee;
						showDialog(time, total_fee, fxlb);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					registerWX();
					break;
				case -2:
					showToast("注册微信失败");
					break;
				case 3:
					showToast((String) msg.obj);
					break;
				}
			};
		};
		// Runs only after handler is assigned, because the worker thread posts its result to
		// handler.
		requestData();
	}

	private void InitView() {
		et_jfdh = (EditText) findViewById(R.id.et_jfdh);
		btn_OK = (Button) findViewById(R.id.btn_OK);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_OK.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	/**
	 * Loads values cached by the last successful requestData so fields are filled before the
	 * network reply; a payflag other than "0" or "1" leaves payflagbool at false.
	 */
	private void InitData() {
		wxAppId = SharedPreferencesUtil.getString(this, "appid");
		wxAppKey = SharedPreferencesUtil.getString(this, "appkey");
		wxPartnerId = SharedPreferencesUtil.getString(this, "partnerid");
		APP_KEY = SharedPreferencesUtil.getString(this, "app_key");
		payflag = SharedPreferencesUtil.getString(this, "payflag");
		if ("0".equals(payflag)) {
			payflagbool = true;
		} else if ("1".equals(payflag)) {
			payflagbool = false;
		}

	}

	/**
	 * Creates a WeChat API object, logs whether the app is installed and supports the API, then
	 * registers an app id; the outcome is only logged.
	 */
	private void registerWX() {
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		// 将该app注册到微信
		Log.d("msgApi=%s", msgApi.toString() + this.getPackageManager());
		Log.d("isWXAppInstalled()", msgApi.isWXAppInstalled() + "");
		Log.d("isWXAppSupportAPI()", msgApi.isWXAppSupportAPI() + "");

		boolean isRegApp = msgApi.registerApp("YOUR_WX_APP_ID"); // 是否注册成功
		if (isRegApp) {
			Log.i("注册到微信", "注册成功");

		} else {
			Log.i("注册到微信", "注册失败");
		}

	}

	/**
	 * Fetches the payment configuration off the main thread. On flag "0" it updates the merchant
	 * fields and payflagbool, writes them to SharedPreferences and posts 1. Any other flag or a
	 * parse error posts -2.
	 */
	private void requestData() {
		showProgressDialog(BizChurujingZXZF.this);
		new Thread() {
			@Override
			public void run() {
				String[][] params = { { "MethodCode", "CRJWXZF001" }, { "APPID", Constants.APPID } };
				InterfaceWJTImpl4NSYY test = new InterfaceWJTImpl4NSYY();
				String result = test.request(params);
				requestresult = result;
				Log.i("出入境微信支付后台返回参数", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");
					if ("0".equals(flag)) {
						// Only the first entry of result is used; an empty array makes get(0)
						// throw JSONException, which also ends in -2.
						JSONObject jsonObject2 = (JSONObject) jsonObject.getJSONArray("result").get(0);
						wxAppId = jsonObject2.getString("appid");
						wxAppKey = jsonObject2.getString("appkey");
						wxPartnerId = jsonObject2.getString("partnerid");
						APP_KEY = jsonObject2.getString("app_key");
						payflag = jsonObject2.getString("payflag");
						if ("0".equals(payflag)) {
							payflagbool = true;
						} else if ("1".equals(payflag)) {
							payflagbool = false;
						}

						SharedPreferencesUtil.writeToConfig(BizChurujingZXZF.this, "appid", wxAppId);
						SharedPreferencesUtil.writeToConfig(BizChurujingZXZF.this, "appkey", wxAppKey);
						SharedPreferencesUtil.writeToConfig(BizChurujingZXZF.this, "partnerid", wxPartnerId);
						SharedPreferencesUtil.writeToConfig(BizChurujingZXZF.this, "app_key", APP_KEY);
						SharedPreferencesUtil.writeToConfig(BizChurujingZXZF.this, "payflag", payflag);

						Message msg = handler.obtainMessage();
						msg.what = 1;
						handler.sendMessage(msg);

					} else {
						Message msg = handler.obtainMessage();
						msg.what = -2;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-2);
				}
			}
		}.start();

	}

	/**
	 * Guards run in order: no network shows one toast and an empty order number another. Only then
	 * does the progress dialog open and PWX start. The dialog is closed by finishCheck or
	 * failedCheck.
	 */
	private void wxPay() {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("网络未连接");
		} else {
			jfdh = et_jfdh.getText().toString();
			if (TextUtils.isEmpty(jfdh)) {
				showToast("缴费单号不能为空");
			} else {
				showProgressDialog(BizChurujingZXZF.this);
				PWX mPwx = new PWX(this, APP_KEY, payflagbool, wxAppId, APP_KEY, wxPartnerId);

				HashMap<String, String> map = new HashMap<String, String>();
				map.putAll(getFormData());

				mPwx.start(new PaBack() // 检查接口,防止恶意支付
						{
							public void startCheck() {
								System.out.println("Start check");
							}

							public void processCheck() {
								System.out.println("Process check");
							}

							public void finishCheck() {
								System.out.println("Finish check");
								dismissDialog();
							}

							// Shows the failure text in an alert; an exception from show, such as
							// when the window is no longer valid, is caught and ignored.
							public void failedCheck(String result) {
								System.out.println("Failed check: " + result);
								dismissDialog();
								AlertDialog dialog = new AlertDialog.Builder(BizChurujingZXZF.this).create();
								dialog.setTitle("提示");
								dialog.setMessage("检查失败:" + result);
								try {
									dialog.show();
								} catch (Exception ex) {

								}
							}

						}, map);

			}
		}

	}

	/**
	 * Holds only orderid, taken from jfdh, so it gives the right value only after wxPay has read
	 * the field.
	 */
	private HashMap<String, String> getFormData() {
		// 支付参数
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("orderid", jfdh); // 缴费订单号

		return map;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this request code is handled here; results other than 0x01005 and 0x01001 are
		// ignored, and every result still reaches the superclass.
		if (requestCode == 0x01000) {
			switch (resultCode) {
			case 0x01005: // 成功
				flag = 1;
				Log.i("微信支付成功", data.getStringExtra("pa_result_data_back"));
				requestData2();
				break;

			case 0x01001: // 失败

				flag = 2;
				Log.i("微信支付失败", data.getStringExtra("pa_result_data_back"));

				// Empty strings are enough because the failed layout shows none of these values.
				showDialog("", "", "");

				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fetches the payment record for the order number now in et_jfdh. It posts 2 with the raw
	 * reply on flag "0", 3 with the reply's flagmsg on any other flag, and 3 with a fixed message
	 * on a parse error.
	 */
	private void requestData2() {
		showProgressDialog(BizChurujingZXZF.this);
		new Thread() {
			@Override
			public void run() {
				String[][] params = { { "MethodCode", "CRJWXZF002" }, { "APPID", Constants.APPID }, { "orderid", et_jfdh.getText().toString() } };
				InterfaceWJTImpl4NSYY test = new InterfaceWJTImpl4NSYY();
				String result = test.request(params);
				Log.i("出入境微信支付成功后后台返回的数据", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");
					if ("0".equals(flag)) {
						Message msg = handler.obtainMessage();
						msg.obj = result;
						msg.what = 2;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage();
						msg.what = 3;
						msg.obj = jsonObject.getString("flagmsg");
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.obtainMessage(3, "获取支付信息失败").sendToTarget();
				}
			}
		}.start();

	}

	/**
	 * Builds a centered dialog with no title that a touch outside does not close. flag picks the
	 * layout: ll2 with order number, fee type, time and amount when it is 1, otherwise ll3 with
	 * only a close button. The arguments are read only in the success branch.
	 */
	private void showDialog(String time, String total_fee, String fxlb) {

		View view = LayoutInflater.from(this).inflate(R.layout.weixinpaydialog, null);

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);

		LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
		LinearLayout ll3 = (LinearLayout) view.findViewById(R.id.ll3);

		if (flag == 1) {
			// 成功
			ll2.setVisibility(View.VISIBLE);
			ll3.setVisibility(View.GONE);

			TextView tv_slbh;
			TextView tv_fxlb;
			TextView tv_zfsj;
			TextView tv_zfje;

			tv_slbh = (TextView) view.findViewById(R.id.tv_slbh);
			tv_fxlb = (TextView) view.findViewById(R.id.tv_fxlb);
			tv_zfsj = (TextView) view.findViewById(R.id.tv_zfsj);
			tv_zfje = (TextView) view.findViewById(R.id.tv_zfje);

			// The order number shown is the field's current text, not the jfdh value sent to PWX.
			tv_slbh.setText(et_jfdh.getText().toString());
			tv_fxlb.setText(fxlb);
			tv_zfsj.setText(time);
			tv_zfje.setText(total_fee);

			Button btn_Ok1;

			btn_Ok1 = (Button) view.findViewById(R.id.btn_Ok1);

			btn_Ok1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

		} else {
			// 失败
			ll3.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.GONE);

			Button btn_Ok2;

			btn_Ok2 = (Button) view.findViewById(R.id.btn_Ok2);

			btn_Ok2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		dialog.show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_OK:
			wxPay();
			break;
		default:
			break;
		}
	}

}
