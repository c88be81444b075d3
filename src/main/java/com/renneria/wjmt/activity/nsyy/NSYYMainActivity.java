/*
 * Entry screen for annual-inspection booking: one button opens the agreement page before booking,
 * one looks up an existing booking by serial number and password, and one asks the service to text
 * the serial number and password to a phone. Each lookup runs on a new thread that sets backMsg
 * and then posts a message code. handleMessage runs on the UI thread. It dismisses the progress
 * dialog and then opens the confirm screen with the found booking, shows a sent notice, or toasts
 * backMsg. The codes 1, 2 and -1 are the contract between the worker threads and handleMessage.
 */
package com.renneria.wjmt.activity.nsyy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.renneria.wojingtong.vo.NSYYQueryDetail;
import com.renneria.wojingtong.vo.NSYYRequestParams;

import java.util.List;
import java.util.Map;

/**
 * 年检预约：预约、查询/取消、找回流水号和密码
 */
public class NSYYMainActivity extends BaseActivity {
	private EditText et_yylsh, et_yymm, et_hphm, et_sjhm;
	private Spinner sp_hpzl;
	/**
	 * Text for the -1 case. The worker thread sets it before it posts a message, and handleMessage
	 * reads it.
	 */
	private String backMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsyy_main);
		et_yylsh = (EditText) findViewById(R.id.et_yylsh);
		et_yymm = (EditText) findViewById(R.id.et_yymm);
		et_hphm = (EditText) findViewById(R.id.et_hphm);
		et_sjhm = (EditText) findViewById(R.id.et_sjhm);
		sp_hpzl = (Spinner) findViewById(R.id.sp_hpzl);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_nsyy).setOnClickListener(this);
		findViewById(R.id.btn_query).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		// Code 1 carries an NSYYRequestParams that opens NSYYEnsureActivity. Code 2 means the SMS
		// was sent, and -1 toasts backMsg. Any other code only dismisses the dialog.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				switch (msg.what) {
				case 1:
					Intent intent = new Intent(NSYYMainActivity.this, NSYYEnsureActivity.class);
					intent.putExtra("values", (NSYYRequestParams) msg.obj);
					startActivity(intent);
					break;
				case 2:
					showToast("流水号和密码已发送到您的手机");
					break;
				case -1:
					showToast(backMsg);
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_nsyy:
			Intent intent = new Intent(this, NSYYAgreeActivity.class);
			// Booking starts at the agreement page rather than the first form step; that page gets
			// the notice page address and flag "0".
			intent.putExtra("flag", "0");
			intent.putExtra("url", Constants.PAGE_URL + "/upload/NSYYXZ.html");
			startActivity(intent);
			break;
		case R.id.btn_query:
			query();
			break;
		case R.id.btn_send:
			send();
			break;
		}
	}

	//查询预约（NS006），有效的预约可在确认页取消
	private void query() {
		final String yylsh = et_yylsh.getText().toString().trim();
		final String yymm = et_yymm.getText().toString().trim();
		// Both fields are required, and the check runs before the dialog appears, so an empty
		// field never starts a network call.
		if (TextUtils.isEmpty(yylsh) || TextUtils.isEmpty(yymm)) {
			showToast("请输入预约流水号和密码");
			return;
		}
		showProgressDialog(this);
		new Thread() {
			@SuppressWarnings("unchecked")
			public void run() {
				try {
					Map<String, Object> map = new InterfaceWJTImpl4NSYY().getYYState(yylsh, yymm);
					backMsg = (String) map.get("flagmsg");
					// The service signals success with flag "1". Anything else, including a
					// missing flag, takes the -1 path with the service's flagmsg as the text.
					if (!"1".equals(map.get("flag"))) {
						handler.sendEmptyMessage(-1);
						return;
					}
					// Only the first item is used. An empty or missing items list throws here, and
					// the catch turns that into the generic failure message.
					NSYYQueryDetail d = ((List<NSYYQueryDetail>) map.get("items")).get(0);
					NSYYRequestParams values = new NSYYRequestParams();
					// Rebuilds the request object the confirm screen expects from the looked-up
					// booking, with 6year cleared and the typed serial number and password carried
					// along.
					values.set6year("");
					values.setYylsh(yylsh);
					values.setYymm(yymm);
					values.setYyzt(d.getYyzt());
					values.setHphm(d.getHphm());
					values.setHpzl(d.getHpzl());
					values.setHpzlmc(d.getHpzlmc());
					values.setCllxmc(d.getCllxmc());
					values.setRylbmc(d.getRylbmc());
					values.setYyrq(d.getYyrq());
					values.setSjd(d.getSjd());
					values.setZdmc(d.getZdmc());
					values.setZddz(d.getZddz());
					handler.obtainMessage(1, values).sendToTarget();
				} catch (Exception e) {
					backMsg = "查询失败，请稍后重试";
					handler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}

	//找回流水号和密码（NS009），由短信发送
	private void send() {
		// The plate number is upper-cased. The plate type code is the text before the first space
		// of the spinner entry, so an entry "02 Small car" gives "02".
		final String hphm = et_hphm.getText().toString().trim().toUpperCase();
		final String hpzl = sp_hpzl.getSelectedItem().toString().split(" ")[0];
		final String sjhm = et_sjhm.getText().toString().trim();
		// The phone check tests length only, so any 11 characters pass.
		if (TextUtils.isEmpty(hphm) || sjhm.length() != 11) {
			showToast("请输入号牌号码和11位手机号码");
			return;
		}
		showProgressDialog(this);
		new Thread() {
			public void run() {
				String re = new InterfaceWJTImpl4NSYY().getSerialAndPwd(hphm, hpzl, sjhm);
				// A null reply means the call failed. Otherwise the reply itself is the message
				// unless it equals "1", the success code, which posts 2 instead of -1.
				backMsg = re == null ? "发送失败，请稍后重试" : re;
				handler.sendEmptyMessage("1".equals(re) ? 2 : -1);
			}
		}.start();
	}
}
