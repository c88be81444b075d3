/*
 * Second step of the traffic-violation appointment flow: the user enters a mobile number, requests
 * an SMS verification code, then submits the code for checking. getCode stores the trimmed number
 * in phone_no, starts a 60-second countdown that locks the request button, and fetches the code on
 * a worker thread that reports back through mHandler. next sends phone_no and the typed code to
 * the V5_VEH_CHECK method on another worker thread, and the answer comes back through handler.
 * Because phone_no is set only in getCode, the number checked is the one the code was last
 * requested for, not whatever the field holds when Next is pressed.
 */
package com.renneria.wjmt.activity.jtwfyy;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renneria.android.common.util.Constants;
import com.renneria.android.common.util.NetUtil;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.renneria.wojingtong.vo.JTWFYYResultParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JTWFYY_RZM_Activity extends BaseActivity{
	private EditText et_code;
	private EditText et_mobile;
	private Button btn_next,btn_back,btn_code2;
	/**
	 * Received from the previous screen and passed on, with the number filled in, to the next one.
	 */
	private JTWFYYResultParams mJtwfyyResultParams;
	private HashMap<String, String>mapGetCode;
	static  JTWFYY_RZM_Activity instance;
	private final static int GET_CODE = 0x1002;
	private TimeCount time;
	private String phone_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jtwfyy_rzm_activity);
		new InterfaceWJTImpl().sendMsg2("page116");
		// Must be present: the success branch of handler calls setSjhm on it.
		mJtwfyyResultParams=(JTWFYYResultParams) getIntent().getSerializableExtra("mJtwfyyResultParams");
		instance = this;
		InitView();
		InitEvent();
		//控制验证码获取时间
		time = new TimeCount(60000, 1000);
		//接收子线程发送的校验结果
		handler = new Handler(){			
			// Runs on the main thread. The worker sends what 1 only when the server flag equals
			// "1"; any other flag arrives as 2, an unreadable reply as 3.
			public void handleMessage(Message msg) {				
				super.handleMessage(msg);		
				switch(msg.what){
				case 1://校验成功
					// Stores the number the code was sent to and checked against, not the field's
					// current text.
					mJtwfyyResultParams.setSjhm(phone_no);
					Intent intent1=new Intent(JTWFYY_RZM_Activity.this,JTWFYY_YYSJ_Activity.class);	
					intent1.putExtra("mJtwfyyResultParams", mJtwfyyResultParams);
					startActivity(intent1);					
					break;
				case 2://校验失败
					showToast("认证码错误！");
					break;	
				case 3://请求失败
					showToast("校验失败，请重试！");
					break;
				default:
					break;	
				}					
			}  		
		};
	}
	/**
	 * 初始化页面事件
	 */
	private void InitEvent() {
		btn_next.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_code2.setOnClickListener(this);
	}
			
	private void InitView() {
		btn_next=(Button) findViewById(R.id.btn_next);
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_code2=(Button) findViewById(R.id.btn_code2);
		et_code=(EditText) findViewById(R.id.et_code);
		et_mobile=(EditText) findViewById(R.id.et_mobile);		
	}
	
	/**
	 * 控件的点击事件 
	 */
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:	
			next();		
			break;
		case R.id.btn_code2:
			getCode();
			break;
		default:
			break;
		}
	}	
		
	private void next() {
		// Not trimmed; only a completely empty field is rejected here.
		final String code = et_code.getText().toString();
		if(TextUtils.isEmpty(code)){
			showToast("请输入手机验证码！");
			return;
		}
		
		new Thread(){
			public void run() {				
				String [][] params = {
						{"MethodCode","V5_VEH_CHECK"},
						{"APPID",Constants.APPID},
						{"fphoneNumber",phone_no},
						{"fvcode",code},
						};
				// Blocking network call, which is why it runs on this worker thread and not on the
				// main thread.
				String result = new InterfaceWJTImpl4NSYY().request(params);	
				Log.i("检查转移登记的指标号码是否有效", result);
				try {
					JSONObject json = new JSONObject(result);
					String flag = json.getString("flag");
					// The message is taken from handler so that the result is handled on the main
					// thread, where the UI can be touched.
					Message message = handler.obtainMessage();
						if("1".equals(flag)){ //校验成功
						//发送handler ,进入下一步			
							message.what = 1;
							handler.sendMessage(message);
						}else { //发送handler ，验证码错误
							message.what = 2;						
							handler.sendMessage(message);
						}
			
				}catch(JSONException e){
					e.printStackTrace();
					// A reply that is not JSON, or has no "flag" key, makes getString or the
					// constructor throw and is reported as what 3.
					handler.sendEmptyMessage(3);
				}		
			}
		}.start();		
	}
	
	private void getCode() {
		if(checkNetwork()){
			phone_no = et_mobile.getText().toString().trim();
			if(phone_no == null || "".equals(phone_no)){
				showToast("请输入手机号或者获取手机号码 ");
				return;
			}		

			// The countdown starts before the request is sent, so the button stays locked for the
			// full minute even if the request fails.
			time.start();
			showProgressDialog(JTWFYY_RZM_Activity.this);
			new Thread(new Runnable() {
				public void run() {
					// Written on the worker thread and read by mHandler only after GET_CODE is
					// posted, so the read sees this result.
					mapGetCode = new InterfaceWJTImpl().getCode(phone_no);			
					mHandler.sendEmptyMessage(GET_CODE);
				}
			}).start();		
		}
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == GET_CODE) {
				dismissDialog();
				if (mapGetCode != null) {
					// A non-null map shows the server's "flagmsg" text; a null map falls through
					// to the generic failure toast.
					showToast(mapGetCode.get("flagmsg"));
				} else {
					showToast("获取验证码失败!");
				}				
			}			
		}
	};
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			btn_code2.setText("重新获取");
			// Only the finished countdown re-enables the button that onTick disabled.
			btn_code2.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_code2.setClickable(false);
			// Integer division truncates, so 42700 ms remaining shows as "42秒".
			btn_code2.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	/**
	 * 检查网络是否可用
	 */
	public boolean checkNetwork() {
		// Returns false and shows a toast when NetUtil reports no connection; getCode then does
		// nothing.
		boolean a = true;
		if(!NetUtil.isNetworkConnected(JTWFYY_RZM_Activity.this)){
			a = false;
			showToast("网络异常，请查看您的网络！");
		}
		return a;
	}
}
