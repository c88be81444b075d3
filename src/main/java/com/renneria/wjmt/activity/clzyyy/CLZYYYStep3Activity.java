/*
 * Collects and checks an SMS verification code for the appointment flow, then moves on to Step 4.
 * onCreate reads the request and result objects from the intent and prefills the mobile number.
 * getCode sends that number to the code service on a worker thread and reports back through
 * mHandler with GET_CODE. next() sends the same number and the typed code with V5_VEH_CHECK on a
 * worker thread and posts 1 or 2 to handler; on 1 it forwards both objects unchanged. phone_no is
 * set only in getCode, so the code request has to come before next().
 */
package com.renneria.wjmt.activity.clzyyy;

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
import com.renneria.wojingtong.vo.CLZYYYRequestParams;
import com.renneria.wojingtong.vo.CLZYYYResultParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车管所预约办理-下一步
 * 
 */
public class CLZYYYStep3Activity extends BaseActivity {
	private Button btn_next, btn_back,btn_code2;
	private EditText et_code, et_mobile;
	private CLZYYYRequestParams clzyyyRequestParams;
	private CLZYYYResultParams clzyyyResultParams;
	/**
	 * ywlxparams chooses which number prefills et_mobile: xczsjhm comes from the request params,
	 * yczsjhm from the result params.
	 */
	private String ywlxparams, xczsjhm, yczsjhm;
	static CLZYYYStep3Activity instance = null;
	/** 获取验证码完毕 **/
	private static final int GET_CODE = 4098;
	
	/**
	 * Runs a 60-second countdown on each code request and keeps btn_code2 locked until it
	 * finishes.
	 */
	private TimeCount time;
	/**
	 * Trimmed number captured when the code is requested; next() sends this value, not the current
	 * contents of et_mobile.
	 */
	private String phone_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clzyyy_step3);

		// ***日志记录***//
		new InterfaceWJTImpl().sendMsg2("page110");

		// 存储传递过来的对象
		clzyyyRequestParams = new CLZYYYRequestParams();
		clzyyyResultParams = new CLZYYYResultParams();
		// The intent extras replace the placeholder objects created just above; both must be
		// present because the next lines dereference them.
		clzyyyRequestParams = (CLZYYYRequestParams) getIntent()
				.getSerializableExtra("clzyyyRequestParams");
		clzyyyResultParams = (CLZYYYResultParams) getIntent()
				.getSerializableExtra("clzyyyResultParams");

		ywlxparams = clzyyyRequestParams.getYwlxparams();
		xczsjhm = clzyyyRequestParams.getXczsjhm();
		yczsjhm = clzyyyResultParams.getYczsjhm();

		instance = this;
		InitView();
		InitEvent();
		// onTick shows whole seconds left by integer division, so 45500 ms remaining displays as
		// 45秒.
		time = new TimeCount(60000, 1000);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissDialog();
				switch (msg.what) {
				// Case 1 means the server returned flag "1"; both objects are passed on unchanged.
				case 1: {
					Intent it = new Intent(CLZYYYStep3Activity.this,
							CLZYYYStep4Activity.class);
					it.putExtra("clzyyyRequestParams", clzyyyRequestParams);
					it.putExtra("clzyyyResultParams", clzyyyResultParams);
					startActivity(it);
					break;
				}
				case 2: {
					showToast((String) msg.obj);
					break;
				}
				}
			}
		};
	}

	/**
	 * 设置事件响应
	 */
	private void InitEvent() {
		btn_next.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_code2.setOnClickListener(this);
	}

	/**
	 * 绑定对象
	 */
	private void InitView() {

		btn_next = (Button) findViewById(R.id.btn_next);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_code2 = (Button) findViewById(R.id.btn_code2);
		et_code = (EditText) findViewById(R.id.et_code);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		// For 0154 and 0155 the number comes from the result params; every other value uses the
		// request params.
		if (!"0154".equals(ywlxparams) && !"0155".equals(ywlxparams)) {
			et_mobile.setText(xczsjhm);
		} else {
			et_mobile.setText(yczsjhm);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			next();
			break;
		case R.id.btn_code2:
			getCode();
			break;

		}
	}
	
    private void next() {
		
    	String code = et_code.getText().toString();
		// An empty code stops here with a toast, and nothing is sent.
		if (TextUtils.isEmpty(code)) {
			showToast("请输入手机验证码！");
		} else {

			showProgressDialog(this);
			new Thread() {
				@Override
				public void run() {
					String[][] params2 = {
							{ "MethodCode", "V5_VEH_CHECK" },
							{ "APPID", Constants.APPID },
							{ "fphoneNumber", phone_no },
							{ "fvcode", code }
							};
					String result = new InterfaceWJTImpl4NSYY()
							.request(params2);
					
					

					Log.i("检查转移登记的指标号码是否有效", result);

					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);

						String flag = jsonObject.getString("flag");
						Message msg = handler.obtainMessage();
						// A "1" flag posts message 1. Any other flag posts flagmsg as message 2. A
						// response missing flag or flagmsg lands in the catch and shows the
						// generic failure.
						if ("1".equals(flag)) {
							msg.what = 1;
							handler.sendMessage(msg);
						}else {
							String flagmsg = jsonObject.getString("flagmsg");
							msg.obj = flagmsg;
							msg.what = 2;
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(2, "校验失败，请重试！").sendToTarget();
					}
				}
			}.start();
		}
	}
    
    
    private void getCode() {
		if (checkNetwork()) {
			phone_no = et_mobile.getText().toString().trim();
			if (phone_no == null || "".equals(phone_no)){
				showToast("请输入手机号或者获取手机号码 ");
				return;
			}
			// The timer starts before the request returns, so the button stays locked for 60 s
			// even if sending fails.
			time.start();
			showProgressDialog(this);
			new Thread(new Runnable() {

				@Override
				public void run() {
					// mapGetCode is written on the worker thread and read in mHandler after
					// GET_CODE; null produces the failure toast.
					mapGetCode = new InterfaceWJTImpl().getCode(phone_no);
					mHandler.sendEmptyMessage(GET_CODE);
				}
			}).start();
		}
	}
	private HashMap<String, String> mapGetCode;
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread constructing
	 * the activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == GET_CODE) {
				dismissDialog();
				if (mapGetCode != null) {
					showToast(mapGetCode.get("flagmsg"));
				} else {
					showToast("获取验证码失败!");
				}
			}

		};
	};
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_code2.setText("重新获取");
			btn_code2.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Every tick re-disables the button; only onFinish makes it clickable again, with the
			// retry label.
			btn_code2.setClickable(false);
			btn_code2.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	/**
	 * Toasts when offline and returns false, so getCode does nothing without a connection.
	 */
	public boolean checkNetwork() {
        boolean isNetworkConnected = NetUtil.isNetworkConnected(this);
        if (!isNetworkConnected) {
            showToast("网络异常，请查看您的网络！");
        }
        return isNetworkConnected;
    }
	
}
