/*
 * Shows a booked appointment and lets the user cancel it through a remote service. onCreate reads
 * the booking details from the Intent, binds the views and installs a main-thread handler. Tapping
 * the cancel button opens a confirm dialog whose positive button calls requestData. requestData
 * shows a progress dialog and sends the request on a worker thread. The thread reports back
 * through handler messages: what 1 on success, or what 2 with text to toast.
 */
package com.renneria.wjmt.activity.clzyyy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消预约
 * 
 */

public class CLZYYYCancelActivity extends BaseActivity {

	private Button btn_Cancelyy, btn_back;
	private TextView et_hphm, et_yysj, et_yyfs, et_yydz;
	private AlertDialog alertDialog;
	private String hphm;
	private String yysj;
	private String yyfs;
	private String yydz;
	private String yymm;
	/**
	 * Together with yymm, this identifies the appointment to the service; neither value is shown
	 * on screen.
	 */
	private String yylsh;

	// 标识是否是交通违法
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clzyyycancelactivity);
		/* 获取接口调用量 */
		new InterfaceWJTImpl().sendMsg2("page103");

		Intent intent = this.getIntent();
		hphm = intent.getStringExtra("hphm");
		yysj = intent.getStringExtra("yysj");
		yyfs = intent.getStringExtra("yyfs");
		yydz = intent.getStringExtra("yydz");
		yymm = intent.getStringExtra("yymm");
		yylsh = intent.getStringExtra("yylsh");
		flag = intent.getStringExtra("flag");

		InitView();
		InitEvent();
		InitData();

		// Setting this after the views is still in time, because worker threads start only after a
		// button tap, once onCreate has returned.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Runs for both outcomes, so the progress dialog always closes.
				dismissDialog();
				switch (msg.what) {
				case 1:
					showToast("取消成功！");
					// Closes the screen only on success; after a failure the user stays and can
					// retry.
					finish();
					break;
				case 2:
					String message = (String) msg.obj;
					showToast(message);
					break;
				default:
					break;
				}
			}
		};

	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		this.et_hphm.setText(hphm);
		this.et_yysj.setText(yysj);
		this.et_yyfs.setText(yyfs);
		this.et_yydz.setText(yydz);
	}

	/**
	 * 添加事件
	 */
	private void InitEvent() {
		this.btn_Cancelyy.setOnClickListener(this);
		this.btn_back.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void InitView() {
		btn_Cancelyy = (Button) findViewById(R.id.btn_Cancelyy2);
		btn_back = (Button) findViewById(R.id.btn_back);
		et_hphm = (TextView) findViewById(R.id.txt_hphm);
		et_yysj = (TextView) findViewById(R.id.txt_yysj);
		et_yyfs = (TextView) findViewById(R.id.txt_yyfs);
		et_yydz = (TextView) findViewById(R.id.txt_yydz);
		// Built once and reused on each tap of the cancel button; its negative button only
		// dismisses it.
		alertDialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("你确定要取消预约吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancel();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				}).create();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_Cancelyy2:
			alertDialog.show();
			break;
		}
	}

	/**
	 * 取消预约
	 * */
	private void cancel() {
		requestData();

	}

	/**
	 * A flag of "1" selects method CLZYDJ009; any other value, including a missing extra, selects
	 * JTWFYY010. Both send the same APPID, yylsh and yymm parameters.
	 */
	private void requestData() {
		
		// 用flag区分转移登记与交通违法
		if("1".equals(flag)){
			//转移登记
			showProgressDialog(CLZYYYCancelActivity.this);
			
			new Thread() {
				@Override
				public void run() {

					String[][] params = {
							{ "MethodCode", "CLZYDJ009" },
							{ "APPID", Constants.APPID },
							{ "yylsh", yylsh },
							{ "yymm", yymm} };

					String result = new InterfaceWJTImpl4NSYY().request(params);

					Log.i("查询转移登记取消预约结果", result);

					// 转移登记预约
					try {

						JSONObject jsonObject = new JSONObject(result);
						// This local flag shadows the field and holds the service's status: "1"
						// means the appointment was cancelled, and any other value shows the
						// service's flagmsg text.
						String flag = jsonObject.getString("flag");

						Message message = handler.obtainMessage();
						if ("1".equals(flag)) {
							message.what = 1;
							handler.sendMessage(message);
						} else {
							String flagmsg = jsonObject.getString("flagmsg");
							message.obj = flagmsg;
							message.what = 2;
							handler.sendMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Reached when the body is not JSON or lacks flag or flagmsg, and shows a
						// fixed retry message instead.
						handler.obtainMessage(2, "取消失败，请重试！").sendToTarget();
					}

				}
			}.start();
		} else {
			//交通违法
			showProgressDialog(CLZYYYCancelActivity.this);
			
			new Thread() {
				@Override
				public void run() {
					String[][] params = {
							{ "MethodCode", "JTWFYY010" },
							{ "APPID", Constants.APPID },
							{ "yylsh", yylsh },
							{ "yymm", yymm} };

					String result = new InterfaceWJTImpl4NSYY().request(params);
					
					Log.i("交通违法取消预约结果", result);

					try {

						JSONObject jsonObject = new JSONObject(result);
						// Read the same way as in the first branch: "1" is success, and anything
						// else shows flagmsg.
						String flag = jsonObject.getString("flag");
						
						Message message = handler.obtainMessage();
						if ("1".equals(flag)) {
							message.what = 1;
							handler.sendMessage(message);
						} else {
							String flagmsg = jsonObject.getString("flagmsg");
							message.obj = flagmsg;
							message.what = 2;
							handler.sendMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(2, "取消失败，请重试！").sendToTarget();
					}

				}
			}.start();
		}

	}

}
