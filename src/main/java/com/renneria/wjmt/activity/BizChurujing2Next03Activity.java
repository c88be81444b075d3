/*
 * Final step of an exit-entry endorsement application: it shows the application number, loads
 * payment settings from the server, and lets the user either pay online through the PWX component
 * or choose on-site payment. Background threads in requestData and requestData2 post numbered
 * messages to the handler built in onCreate. That handler closes the progress dialog, then
 * registers with WeChat (1), shows the payment result dialog (2) or shows an error toast (3, -2).
 * The payment settings are fields shared by the threads and the UI, and they are cached in
 * preferences between runs; a success in onActivityResult starts requestData2 to fetch the order
 * details.
 */
package com.renneria.wjmt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.renneria.wojingtong.vo.ChurujingZCQZ;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信平台提交并且完成支付，界面跳转
 */
public class BizChurujing2Next03Activity extends BaseActivity implements
		View.OnClickListener {
	private Button btn_sdzxzf;
	private Button btn_sdxcjf;
	private Button btn_back;
	/**
	 * Read from the intent extra in onCreate and used at once, so the launching screen must supply
	 * it.
	 */
	private ChurujingZCQZ churujingZCQZ = null;
	/**
	 * Application number: sent as orderid in wxPay's form data and in the CRJWXZF002 request, and
	 * shown in the success dialog.
	 */
	private String slbh;
	private TextView tv_slbh;
	private TextView tv_cjsy;
	/**
	 * Set by onClick before showDialog2 opens: true makes the dialog's confirm button start wxPay,
	 * false makes it close this screen and the three earlier application screens.
	 */
	private boolean bflag = false;

	/**
	 * These placeholders are replaced first from preferences in InitData, then by the server
	 * response in requestData.
	 */
	private String APP_KEY = "YOUR_WX_APP_KEY";
	private String wxAppId = "YOUR_WX_APP_ID";// 商户APPID
	private String wxAppKey = "YOUR_WX_APP_KEY";// 商户秘钥
	private String wxPartnerId = "YOUR_WX_PARTNER_ID";
	private String payflag;// 支付方式标志
	private String cjsy="";//出境事由
	private int flag;//交易结果标志：1--成功。2--失败
	/**
	 * Derived from payflag: "0" gives true, "1" gives false, any other value keeps the previous
	 * setting. Passed as the third PWX constructor argument.
	 */
	private boolean payflagbool = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizchurujing2next03activity);
		InterfaceWJTImpl interfaceWJTImpl=new InterfaceWJTImpl();//页面步骤记录
		interfaceWJTImpl.sendMsg2("page142");
		churujingZCQZ = (ChurujingZCQZ) this.getIntent().getSerializableExtra(
				"churujingZCQZ");
		slbh = churujingZCQZ.getSlbh();
		cjsy=churujingZCQZ.getCjsy();
		// InitView must run first, because InitEvent and InitData use the views it looks up.
		InitView();
		InitEvent();
		InitData();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every result closes the progress dialog opened by requestData or requestData2.
				dismissDialog();
				switch (msg.what) {
				case 1:
					//注册微信支付
					registerWX();
					break;
				case 2:
					String response = (String) msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(response);
						// requestData2 success payload: result is an object holding feetype,
						// time_end and total_fee.
						JSONObject object=jsonObject.getJSONObject("result");
						String fxlb = object.getString("feetype");
						String time = object.getString("time_end");
						// time_end must have at least 14 characters in yyyyMMddHHmmss form, and it
						// is reshaped to yyyy-MM-dd, two spaces, then HH:mm:ss.
						time=time.substring(0, 4)+"-"+time.substring(4, 6)+"-"+time.substring(6, 8)
								+"  "+time.substring(8, 10)+":"+time.substring(10, 12)+":"+time.substring(12, 14);
						String total_fee=object.getString("total_fee");//支付总额
						// total_fee arrives in cents and must parse as an int: "1500" becomes
						// 1500/100f = 15.0, shown as ¥15.0.
						int i=Integer.parseInt(total_fee);
						float f=(float) i/100;
						total_fee=String.valueOf(f);
						total_fee="¥"+total_fee;
						showDialog(time, total_fee, fxlb);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					String flagmsg=(String)msg.obj;
					showToast(flagmsg);
					break;
				case -2:// 获取支付参数失败，提示
					
					showToast("注册微信失败");
					break;
				default:
					break;
				}
			}
		};
		// The thread posts its result through handler, so handler has to be assigned before this
		// call.
		requestData();//获取微信支付的参数
	}

	/**
	 * 初始化事件监听
	 */
	private void InitEvent() {
		btn_sdzxzf.setOnClickListener(this);
		btn_sdxcjf.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	/**
	 * 初始化组建
	 */
	private void InitView() {
		btn_sdzxzf = (Button) findViewById(R.id.btn_sdzxzf);
		btn_sdxcjf = (Button) findViewById(R.id.btn_sdxcjf);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_slbh = (TextView) findViewById(R.id.tv_slbh);
		tv_cjsy = (TextView)findViewById(R.id.tv_cjsy);
	}
	
	
	/**
	 * 初始化数据
	 */
	private void InitData(){
		tv_slbh.setText(churujingZCQZ.getSlbh());
		tv_cjsy.setText("你已成功申请港澳"+churujingZCQZ.getCjsy()+"签注");
		// Values cached by an earlier successful requestData, used until the fresh request returns.
		wxAppId = SharedPreferencesUtil.getString(this, "appid");
		wxAppKey = SharedPreferencesUtil.getString(this, "appkey");
		wxPartnerId = SharedPreferencesUtil.getString(this, "partnerid");
		APP_KEY = SharedPreferencesUtil.getString(this, "app_key");
		payflag = SharedPreferencesUtil.getString(this, "payflag");
		// On first start payflagbool is still false, and a cached value other than "0" or "1"
		// leaves it that way.
		if("0".equals(payflag)){
			payflagbool = true;
		}else if("1".equals(payflag)){
			payflagbool = false;
		}
	}
	
	/**
	 * Called from handler case 1 once the payment settings are loaded. It logs whether WeChat is
	 * installed and supports the API, then registers an app id and only logs the outcome, so the
	 * user never sees a registration failure here.
	 */
	private void registerWX() {// 注册微信

		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		Log.d("msgApi=%s", msgApi.toString() + getPackageManager());

		boolean installed = msgApi.isWXAppInstalled();
		boolean supportApi = msgApi.isWXAppSupportAPI();
		Log.d("isWXAppInstalled()", installed + "");
		Log.d("isWXAppSupportAPI()", supportApi + "");

		// 将该app注册到微信
		boolean registered = msgApi.registerApp("YOUR_WX_APP_ID");

		if (registered) {
			Log.i("注册到微信", "注册成功");
		} else {
			Log.i("注册到微信", "注册失败");
		}
	}
	
	/**
	 * Fetches payment settings with method CRJWXZF001 off the main thread. A flag of "0" copies
	 * the first result entry into the payment fields, caches them in preferences for the next
	 * InitData, and posts message 1. Any other flag, or a JSON parse error, posts -2.
	 */
	private void requestData(){
		showProgressDialog(this);
		new Thread() {
			@Override
			public void run() {
				String[][] arre = 
				{
						{ "MethodCode", "CRJWXZF001" },
						{ "APPID", Constants.APPID },
				};
				InterfaceWJTImpl4NSYY interfaceImpl4nsyy = new InterfaceWJTImpl4NSYY();
				String result = interfaceImpl4nsyy.request(arre);

				try {
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");
					if ("0".equals(flag)) {
						JSONArray resultArray = jsonObject.getJSONArray("result");
						JSONObject jsonObject2 = (JSONObject) resultArray.get(0);
						wxAppId = jsonObject2.getString("appid");
						wxAppKey = jsonObject2.getString("appkey");
						wxPartnerId = jsonObject2.getString("partnerid");
						APP_KEY = jsonObject2.getString("app_key");
						payflag = jsonObject2.getString("payflag");
						if("0".equals(payflag)){
							payflagbool = true;
						}else if("1".equals(payflag)){
							payflagbool = false;
						}
						
						SharedPreferencesUtil.writeToConfig(
								BizChurujing2Next03Activity.this, "appid", wxAppId);
						SharedPreferencesUtil.writeToConfig(
								BizChurujing2Next03Activity.this, "appkey", wxAppKey);
						SharedPreferencesUtil.writeToConfig(
								BizChurujing2Next03Activity.this, "partnerid", wxPartnerId);
						SharedPreferencesUtil.writeToConfig(
								BizChurujing2Next03Activity.this, "app_key", APP_KEY);
						SharedPreferencesUtil.writeToConfig(
								BizChurujing2Next03Activity.this, "payflag", payflag);
						Message message = handler.obtainMessage();
						message.what = 1;
						handler.sendMessage(message);
					}else {
						Message message = handler.obtainMessage();
						message.what = -2;
						handler.sendMessage(message);

					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-2);
				}
			};
		}.start();

		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The two payment buttons only set bflag and open showDialog2, so nothing is paid until
		// the user confirms that dialog.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_sdzxzf:    //在线支付
			bflag = true;
			showDialog2("在线支付提示", "你的申请已经受理成功，正在上传你的缴费信息，可能会有1分钟的延迟，请您耐心等候，或是稍后从网上支付页面进行支付。");
			break;
		case R.id.btn_sdxcjf:    //现场缴费
			bflag = false;
			showDialog2("现场缴费提示", "请于自申请成功之日起6个工作日后，携带身份证、通行证、银联卡或羊城通到就近的出入境办证大厅缴费，签注将以速递送达。");
			break;
		}
	}

	/**
	 * 自定义对话框
	 */
	private void showDialog2(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setIcon(R.drawable.btn_churujing_biz22);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (bflag) {
							wxPay();
						} else {
							// Ends the application flow by finishing the earlier screens through
							// their static instance fields; each of them must still hold an
							// activity reference.
							BizChurujing2Activity.instance.finish();
							BizChurujing2NextActivity.instance.finish();
							BizChurujing2Next01Activity.instance.finish();
							BizChurujing2Next03Activity.this.finish();
						}
					}
				});
		builder.create();
		builder.show();
	}

	/**
	 * 微信支付
	 */

	private void wxPay() {
		if(!NetUtil.isNetworkConnected(this)){
			showToast("网络未连接");
		}else{
			// This progress dialog is closed by the finishCheck or failedCheck callback.
			showProgressDialog(this);
			
			// APP_KEY is passed as both the second and the fifth argument; the app id and partner
			// id come from requestData or from the preference cache.
			PWX mPwx = new PWX(this, APP_KEY, payflagbool, wxAppId, APP_KEY, wxPartnerId);
			// The form data holds only orderid, set to slbh.
			HashMap<String, String> map = new HashMap<String, String>();
			map.putAll(getFormData());
			mPwx.start(new PaBack() {
				@Override
				public void startCheck() {
					System.out.println("Start check");
				}
				@Override
				public void processCheck() {
					System.out.println("Process check");
				}

				@Override
				public void finishCheck() {
					System.out.println("Finish check");
					dismissDialog();
				}

				@Override
				public void failedCheck(String error) {
					System.out.println("Failed check: " + error);
					dismissDialog();
					AlertDialog dlg = new AlertDialog.Builder(
							BizChurujing2Next03Activity.this).create();
					dlg.setTitle("提示");
					dlg.setMessage("检查失败:" + error);
					// Any exception raised while showing the dialog is swallowed, so the callback
					// still returns normally.
					try {
						dlg.show();
					} catch (Exception e) {
						;
					}
				}
			}, map);
		}
		
	}

	private HashMap<String, String> getFormData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderid", slbh);
		return params;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only request code 4096 is handled. 4097 counts as failure and shows the failure panel
		// directly, 4101 counts as success and fetches the order details first, and other result
		// codes do nothing.
		if (requestCode == 4096) {
			switch (resultCode) {
			case 4097:
				//失败
				flag=2;
				String errorMsg = data
						.getStringExtra("pa_result_data_back");
				Log.i("微信支付失败", errorMsg);
				// The arguments are not shown, because flag is 2 and showDialog takes the failure
				// branch.
				showDialog("", "", "");
				break;
			case 4101:
				flag=1;
				//成功
				Log.i("微信支付成功", data.getStringExtra("pa_result_data_back"));
				
				requestData2();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Queries the payment result for order slbh with method CRJWXZF002. Flag "0" passes the raw
	 * JSON to handler case 2 for parsing and display. Otherwise the server's flagmsg goes to case
	 * 3 as a toast, or a fixed message does if the JSON cannot be parsed. The local flag inside
	 * run shadows the field.
	 */
	private void requestData2(){
		showProgressDialog(this);
		new Thread() {
			@Override
			public void run() {
				String[][] arre = 
				{
						{ "MethodCode", "CRJWXZF002" },
						{ "APPID", Constants.APPID },
						{ "orderid",slbh},
				};
				
				InterfaceWJTImpl4NSYY interfaceImpl4nsyy = new InterfaceWJTImpl4NSYY();
				String result = interfaceImpl4nsyy.request(arre);

				Log.i("出入境微信支付成功后后台返回的数据", result);

				try {
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");
					
					if ("0".equals(flag)) {
						Message message = handler.obtainMessage();
						message.obj = result;
						message.what = 2;
						handler.sendMessage(message);
					} else {
						Message message = handler.obtainMessage();
						message.what = 3;
						message.obj=jsonObject.getString("flagmsg");
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.obtainMessage(3, "获取支付信息失败").sendToTarget();
				}
			};
		}.start();
	}
	
	/**
	 * Builds a centred, untitled dialog that touching outside cannot dismiss. When flag is 1 it
	 * shows the ll2 panel with number, fee type, time and amount, and its button ends the whole
	 * application flow; otherwise it shows ll3, whose button only closes the dialog.
	 */
	private void showDialog(String time,String total_fee,String fxlb){
		 View view = LayoutInflater.from(this).inflate(R.layout.weixinpaydialog, null);
		 final Dialog dialog1 = new Dialog(this);
		 dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialog1.setCanceledOnTouchOutside(false);
		 dialog1.setContentView(view);
		 Window dialogWindow = dialog1.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp); 
		 
		 
		 
		 LinearLayout ll2 = (LinearLayout)view.findViewById(R.id.ll2);
		 LinearLayout ll3 = (LinearLayout)view.findViewById(R.id.ll3);
		 // This tests the field set in onActivityResult, not the local flag in requestData2.
		 if(flag==1){
			 ll2.setVisibility(View.VISIBLE);
			 ll3.setVisibility(View.GONE);
			 TextView tv_slbh = (TextView)view.findViewById(R.id.tv_slbh);
			 TextView tv_fxlb =(TextView)view.findViewById(R.id.tv_fxlb);
			 TextView tv_zfsj =(TextView)view.findViewById(R.id.tv_zfsj);
			 TextView tv_zfje = (TextView)view.findViewById(R.id.tv_zfje);
			 
			 tv_slbh.setText(slbh);
			 tv_fxlb.setText(fxlb);
			 tv_zfsj.setText(time);
			 tv_zfje.setText(total_fee);
			 
			 Button btn_Ok1 = (Button)view.findViewById(R.id.btn_Ok1);
			 btn_Ok1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					BizChurujing2Activity.instance.finish();
					BizChurujing2NextActivity.instance.finish();
					BizChurujing2Next01Activity.instance.finish();
					BizChurujing2Next03Activity.this.finish();
					dialog1.dismiss();
				}
			});
		 }else{
			 ll3.setVisibility(View.VISIBLE);
			 ll2.setVisibility(View.GONE);
			 Button btn_Ok2 = (Button)view.findViewById(R.id.btn_Ok2);
			 btn_Ok2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog1.dismiss();
				}
			});
		 }
		 dialog1.show(); 
	
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	};
}
