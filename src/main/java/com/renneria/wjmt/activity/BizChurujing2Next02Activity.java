/*
 * Confirmation screen after an endorsement application is accepted: it shows the acceptance number
 * and offers on-site payment or online payment through PWX. onCreate fills the views, loads cached
 * payment settings from SharedPreferences, creates the Handler, and then starts requestData on a
 * worker thread to refresh those settings. Worker threads report back to the Handler on the main
 * thread through message codes. For online payment, btn_zxzf, then the confirm dialog, then wxPay
 * starts PWX with the acceptance number. Its result arrives in onActivityResult, and on success
 * requestData2 fetches the payment details that showDialog displays. Ending the flow closes the
 * earlier screens through their static instance fields.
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
import android.view.KeyEvent;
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
 * 出入境业务办理 - 提交申请成功
 *
 */
public class BizChurujing2Next02Activity extends BaseActivity {
	private Button btn_back;
	private Button btn_xcjf;
	private Button btn_zxzf;
	private Button btn_OK;
	private ChurujingZCQZ churujingZCQZ;
	private TextView tv_slbh;
	private TextView tv_cjsy;
	/**
	 * Acceptance number taken from the form. It is displayed and also sent as "orderid" both to
	 * PWX and to the CRJWXZF002 request.
	 */
	private String slbh ="" ;
    private String zfsj = "" ;
    private String fymc = "";
    private String zfje = "";
    private String cjsy ="";
    /**
     * 0 until a payment result arrives, then 1 after result code 0x1005 and 2 after 0x1001.
     * showDialog picks its panel from it, and onKeyDown blocks back while it is 1.
     */
    private int flag ;
    /**
     * True when payflag is "0" and false when it is "1". Any other value leaves the previous
     * value. It is passed to the PWX constructor.
     */
    private boolean payflagbool = false;
    /**
     * Chooses what the shared confirm dialog's OK does: true starts online payment, false closes
     * the whole flow.
     */
    private boolean bflag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizchurujing2next02activity);
		
		new InterfaceWJTImpl().sendMsg2("page141");
		churujingZCQZ = (ChurujingZCQZ) this.getIntent().getSerializableExtra("churujingZCQZ");
		// The caller must pass the form under "churujingZCQZ"; otherwise these getters throw
		// NullPointerException.
		slbh = churujingZCQZ.getSlbh();
		cjsy = churujingZCQZ.getCjsy();
		InitView();
		InitEvent();
		InitData();
		// Message codes: 1 means payment config was loaded, 2 means payment details arrived, 3 is
		// an error text (the server's or a failed request's), -2 means the config request failed.
		// Each one first closes the progress dialog opened by the request.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissDialog();
				switch (msg.what) {
				case 1:
					registerWX();
					break;
				case 2:
					//获取支付信息成功
				     try {
				    	 JSONObject fr = new JSONObject((String) msg.obj);
				    	 JSONObject result = fr.getJSONObject("result");
				    	 String fxlb = result.getString("feetype");
				    	 String time = result.getString("time_end");
				    	 // Expects at least 14 digits in year-month-day-hour-minute-second order
				    	 // and reformats them as "yyyy-MM-dd  HH:mm:ss", with two spaces between
				    	 // date and time.
				    	 time = time.substring(0,4) + "-" + time.substring(4,6) +
				    			 "-" + time.substring(6,8) + "  " + time.substring(8,10) +
				    			 ":" + time.substring(10,12) + ":" + time.substring(12,14);
				    	 
				    	 String total_fee = result.getString("total_fee");
						 // The amount arrives in cents. For example, "1550" becomes 15.5 and is
						 // shown as "¥15.5", while "1500" shows as "¥15.0" because String.valueOf
						 // keeps one decimal. A non-numeric value throws NumberFormatException.
						 int ii = Integer.parseInt(total_fee);
						 float	fl = ii / 100f;
						 total_fee = String.valueOf(fl);
						 total_fee = "¥" + total_fee;
						showDialog(time, total_fee, fxlb);
					} catch (JSONException e) {						
						e.printStackTrace();
					}
					
					break;
				case 3:
					showToast((String)msg.obj);
					break;
				case -2:
					showToast("注册微信失败");
					break;
				default:
					break;
				}
			}
		};
		requestData();
	}
	
	/**
	 * Raw body of the CRJWXZF001 reply, stored before it is parsed.
	 */
	private String requestresult;// 微信支付登录后台返回参数
	//微信信息
	private String APP_KEY ="YOUR_APP_KEY";//移动支付标识
	private String wxAppKey = "YOUR_APP_KEY";//移动支付标识
	private String wxAppId = "YOUR_WX_APP_ID";
	private String wxPartnerId = "YOUR_PARTNER_ID";
	private String payflag;
	
	private void InitEvent() {
		btn_back.setOnClickListener(this);
		btn_xcjf.setOnClickListener(this);
		btn_zxzf.setOnClickListener(this);
		btn_OK.setOnClickListener(this);
	}

	private void InitView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_xcjf = (Button) findViewById(R.id.btn_xcjf);
		btn_zxzf = (Button) findViewById(R.id.btn_zxzf);
		btn_OK = (Button) findViewById(R.id.btn_OK);
		
		tv_slbh = (TextView) findViewById(R.id.tv_slbh);
		tv_cjsy = (TextView) findViewById(R.id.tv_cjsy);
	}

	private void InitData() {
		tv_slbh.setText(slbh);
		tv_cjsy.setText("你已成功申请港澳"+cjsy+"签注");
		// Values cached by an earlier requestData run. They are used until the new fetch overwrites
		// them.
		wxAppId = SharedPreferencesUtil.getString(this, "appid");
		wxAppKey = SharedPreferencesUtil.getString(this, "appkey");
		wxPartnerId = SharedPreferencesUtil.getString(this, "partnerid");
		APP_KEY = SharedPreferencesUtil.getString(this, "app_key");
		payflag = SharedPreferencesUtil.getString(this, "payflag");
		
		// With nothing cached, payflag holds neither "0" nor "1", so payflagbool keeps its default
		// of false.
		if("0".equals(payflag)){
			payflagbool = true;
		}else if("1".equals(payflag)){
			payflagbool = false;
		}
	}

	//注册到微信
	private void registerWX(){
		// Called from the Handler once the settings load. Registration uses the literal in str
		// rather than wxAppId, and the outcome is only logged.
		String str = "YOUR_WX_APP_ID";
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		Log.d("msgApi=%s", msgApi.toString() + getPackageManager());
		Log.d("isWXAppInstalled()", msgApi.isWXAppInstalled() + "");
		Log.d("isWXAppSupportAPI()", msgApi.isWXAppSupportAPI() + "");
		boolean b = msgApi.registerApp(str);
		if (b) {
			Log.i("注册到微信", "注册成功");
		} else {
			Log.i("注册到微信", "注册失败");
		}
	};	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			BizChurujing2Next02Activity.this.finish();
			break;
		case R.id.btn_OK:
			// Each static instance must still refer to its screen here, or this throws
			// NullPointerException. After a successful payment, onActivityResult leaves this as
			// the only visible button.
			BizChurujing2Activity.instance.finish();
			BizChurujing2NextActivity.instance.finish();
			BizChurujing2Next01Activity.instance.finish();
			BizChurujing2Next02Activity.this.finish();
			break;
		case R.id.btn_zxzf:    //在线支付
			// Set before the dialog opens so that the dialog's OK handler knows which action to
			// take.
			bflag = true;
			showDialog2("在线支付提示","你的申请已经受理成功，正在上传你的缴费信息，可能会有1分钟的延迟，请您耐心等候，或是稍后从网上支付页面进行支付。");
			break;
		case R.id.btn_xcjf:    //现场缴费
			bflag = false;
			showDialog2("现场缴费提示",
					"持本式通行证的申请人请于自申请成功之日起6个工作日后，携带身份证、通行证、银联卡或羊城通到广州市公安局出入境管理支队（解放南路155号3楼）缴费、领取签注。\n 持电子通行证的申请人请于自申请成功之日起6个工作日后携带身份证、通行证、银联卡或羊城通到就近的出入境办证大厅自助缴费、打印签注。");
			break;
		default:
			break;
		}		
	}
    							
	private void wxPay(){
		// Without a network only a toast appears: no progress dialog opens and PWX is not started.
		if(!NetUtil.isNetworkConnected(this)){
			showToast("网络未连接");
		}else{
			// The finishCheck or failedCheck callback closes this progress dialog.
			showProgressDialog(this);
			// APP_KEY fills both the second and the fifth argument, and wxAppKey is not passed.
			PWX mPwx = new PWX(this,APP_KEY,payflagbool,wxAppId,APP_KEY,wxPartnerId);
			HashMap<String, String> map = new HashMap<String,String>();
			map.putAll(getFormData());
			 PaBack pb = new PaBack(){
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
						System.out.println("Failed check: "+error);
						dismissDialog();	
						android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(BizChurujing2Next02Activity.this);
						builder.setTitle("提示");								
						builder.setMessage("检查失败:"+error);	
						final android.app.AlertDialog dialog = builder.create();
						// Any exception from show is swallowed, so the failure message may not
						// appear at all.
						try{
							dialog.show();					
						}catch(Exception e){}	
					}					
				};			
			
			mPwx.start(
					pb,
					map);
		}
	}

    /**
     * Builds the only parameter sent to PWX: "orderid" set to the acceptance number.
     */
    private HashMap<String , String>getFormData() {
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderid", slbh);
        return params;
    }
    
	//弹框
    private void showDialog2(String title,String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);  
        builder.setMessage(message);
        builder.setIcon(R.drawable.btn_churujing_biz22);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog,int which){
                    	if(bflag){
                    		wxPay();                
                    	}else{
                    		BizChurujing2Activity.instance.finish();
                			BizChurujing2NextActivity.instance.finish();
                			BizChurujing2Next01Activity.instance.finish();
                			BizChurujing2Next02Activity.this.finish();
                    	}
                    }
                });
            // The created dialog is discarded; builder.show() builds and shows a new one.
            builder.create();
            builder.show();
    }
	
	//平安返回
    @Override
	protected void  onActivityResult( int requestCode,int resultCode,Intent data) {
        // Only request code 0x1000 with result code 0x1001 or 0x1005 is handled. Everything else
        // goes straight to super.
        if (requestCode == 0x1000) {
       switch (resultCode) {
        case 0x1001 :
             String result = data.getStringExtra("pa_result_data_back");
             flag =2;
             Log.i("微信支付失败", result);
             // With flag at 2, showDialog shows the ll3 panel, so these empty strings are never
             // displayed.
             showDialog("", "", "");
            break ;
      case 0x1005 :
             
           flag = 1;
          String scOrderIdString1 = data.getStringExtra("pa_result_data_back");
          Log.i("微信支付成功", scOrderIdString1);
                 // The details come back later through Handler code 2. By then flag is 1, so
                 // showDialog shows the details panel.
                 requestData2();
                 // Hiding back and both payment buttons leaves btn_OK as the only way out.
                 // Together with onKeyDown, this stops the user from paying twice or backing out
                 // after paying.
                 btn_back.setVisibility(View.GONE);
                 btn_zxzf.setVisibility(View.GONE);
                 btn_xcjf.setVisibility(View.GONE);
                 btn_OK.setVisibility(View.VISIBLE);
           break ;
     default :
           break ;
      }
  }
    super.onActivityResult(requestCode, resultCode, data);
 }
	
	@Override
	protected void onResume() {
		super.onResume();
	}	

	//微信支付后台之后请求出回来的校验数据
	private void requestData2(){
		// The Handler closes this dialog when it receives a reply message.
		showProgressDialog(this);
		new Thread() {
			public void run() {
				final String[][] params = {
					{ "MethodCode", "CRJWXZF002"},
					{ "APPID", Constants.APPID},
					{ "orderid", slbh},
					};
					InterfaceWJTImpl4NSYY hesiImp = new InterfaceWJTImpl4NSYY();
					String httpResult = hesiImp.request(params);
					Log.i("出入境微信支付成功后后台返回的数据", httpResult); 
					try {
				    	JSONObject jsonObject = new JSONObject(httpResult);
						String cxcjsqsf = jsonObject.getString("flag");
						 // Flag "0" passes the whole body to the Handler as code 2 for parsing.
						 // Any other flag sends flagmsg as code 3, shown as a toast. A parse
						 // failure sends code 3 with a fixed text.
						 if("0".equals(cxcjsqsf)){
							Message message = handler.obtainMessage();
					    	message.obj = httpResult;
					    	message.what = 2;
					    	handler.sendMessage(message);
					    }else{
							Message message = handler.obtainMessage();
							message.what = 3;
							message.obj = jsonObject.getString("flagmsg");
							handler.sendMessage(message);							
					     }
					}catch(JSONException e){
							e.printStackTrace();
							handler.obtainMessage(3, "获取支付信息失败").sendToTarget();
					  }				
				}
		}.start();
		
	}
	
	/**
	 * Loads the payment settings through CRJWXZF001. On flag "0" it overwrites the fields, caches
	 * them in SharedPreferences for the next InitData, and sends code 1. These fields are written
	 * on this worker thread and later read on the main thread by wxPay.
	 */
	private void requestData(){
		showProgressDialog(this);
		new Thread() {
			public void run() {
				final String[][] params = {{ "MethodCode", "CRJWXZF001"},{ "APPID", Constants.APPID}};
				InterfaceWJTImpl4NSYY hesiImp = new InterfaceWJTImpl4NSYY();
				String httpResult = hesiImp.request(params);
				requestresult = httpResult;
				try {
					JSONObject jsonObject = new JSONObject(httpResult);
					 String cxcjsqsf = jsonObject.getString("flag");
					 if("0".equals(cxcjsqsf)){
						JSONArray jsonArray = jsonObject.getJSONArray("result");			
						// Only the first entry is used. An empty array or a missing key throws
						// JSONException, which ends up as code -2.
						JSONObject jsonObject2 = (JSONObject)jsonArray.get(0);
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
						
						 SharedPreferencesUtil.writeToConfig(BizChurujing2Next02Activity.this, "appid", wxAppId);
						 SharedPreferencesUtil.writeToConfig(BizChurujing2Next02Activity.this, "appkey", wxAppKey);
						 SharedPreferencesUtil.writeToConfig(BizChurujing2Next02Activity.this, "partnerid", wxPartnerId);
						 SharedPreferencesUtil.writeToConfig(BizChurujing2Next02Activity.this, "app_key", APP_KEY);
						 SharedPreferencesUtil.writeToConfig(BizChurujing2Next02Activity.this, "payflag", payflag); 
					
						 Message message = handler.obtainMessage();
					    	message.what = 1;
					    	handler.sendMessage(message);
					} else{
						Message message = handler.obtainMessage();
						message.what = -2;
						handler.sendMessage(message);					
					}
				}catch(JSONException e){
					e.printStackTrace();
					handler.sendEmptyMessage(-2);
				}				
			}
		}.start();
	}
	
	//弹窗按钮
	//得到微信支付实际的支付信息弹窗
	private void showDialog(String time, String total_fee, String fxlb ) {
		// 自定义一个弹出层，实现想要的弹出效果
		LayoutInflater inflater = LayoutInflater.from(this);
		// The layout holds two panels: ll2 for payment details and ll3 for the failure message.
		// flag decides which one is visible.
		View layout = inflater.inflate(R.layout.weixinpaydialog,null);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the dialog don't close it; its own OK button dismisses it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);	
		// lp is written back unchanged, so only the centred gravity takes effect.
		dialogWindow.setAttributes(lp);
		//支付成功
		LinearLayout ll2 = (LinearLayout) layout.findViewById(R.id.ll2); 
		LinearLayout ll3 = (LinearLayout) layout.findViewById(R.id.ll3);
		if(flag == 1){
			ll2.setVisibility(View.VISIBLE);
			ll3.setVisibility(View.GONE);
			TextView tv_slbh = (TextView) layout.findViewById(R.id.tv_slbh);
			TextView tv_fxlb = ( TextView) layout.findViewById(R.id.tv_fxlb);
			TextView tv_zfsj = (TextView) layout.findViewById(R.id.tv_zfsj);
			TextView tv_zfje = (TextView) layout.findViewById(R.id.tv_zfje);		
			tv_slbh.setText(slbh);
			tv_fxlb.setText(fxlb);
			tv_zfsj.setText(time);
			tv_zfje.setText(total_fee);
			Button btn_Ok1 = (Button) layout.findViewById(R.id.btn_Ok1);
			btn_Ok1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});		
	   }else{
		    ll3.setVisibility(View.VISIBLE);
		    ll2.setVisibility(View.GONE);
		    Button btn_Ok2 = (Button) layout.findViewById(R.id.btn_Ok2);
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
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		// After a successful payment the back key is swallowed, so btn_OK is the only way to
		// leave.
		if(keyCode == KeyEvent.KEYCODE_BACK && flag == 1)
		{
			return false;
		}		
		return super.onKeyDown(keyCode, event);
	}	
	
}
