/*
 * Shows one message passed in the "map" extra and lets the user delete it. onCreate fills the
 * title, both time fields and the HTML content, then sends request ZNXX003 with the message's
 * msg_id; that reply is only logged and parsed. The delete button asks for confirmation, and on
 * confirm RequestData2 sends ZNXX004 on a worker thread and posts what 1 or 0 to the handler. What
 * 1 toasts and finishes the activity, and what 0 toasts the server's flagmsg or a local failure
 * text.
 */
package com.renneria.wjmt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyZNXXActivity extends BaseActivity {
	private Button btn_back, btn_delete;
	private TextView tv_title, tv_content, tv_sj1, tv_sj2;
	private AlertDialog alertDialog2; // 判断对话框
	/**
	 * Keys read from this map are title, create_time, content and msg_id.
	 */
	private HashMap<String, String> map;

	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myznxxactivity);
		map = new HashMap<String, String>();	
		// Replaces the empty map created above; the "map" extra is required, as InitData and both
		// requests read from it.
		map = (HashMap<String, String>) getIntent().getSerializableExtra("map");
		// Views are looked up before InitEvent and InitData use them.
		InitView();
		InitEvent();
		InitData();
		// RequestData1 never posts to the handler, so it can start before the handler below is
		// assigned.
		RequestData1();
		
		// RequestData2 posts here, but it runs only after a user click, by which time onCreate has
		// assigned the handler.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Closes the progress dialog shown by RequestData2 before the result is acted on.
				dismissDialog();
				switch (msg.what) {
				case 1:
					showToast("删除成功！");	
					finish();		
					break;
				case 0:
					showToast((String)msg.obj);
					break;
				}
			}
		};
	}

	/**
	 * 装载数据
	 */
	private void InitData() {
		
		tv_title.setText(map.get("title"));
		tv_sj1.setText(map.get("create_time"));
		tv_sj2.setText(map.get("create_time"));
		// content is parsed as HTML, so its markup is rendered rather than shown as text.
		tv_content.setText(Html.fromHtml(map.get("content")));
	}
//通知服务器更新该条消息的处理时间
	private void RequestData1() {		
			new Thread(){
				@Override
				public void run() {
					super.run();
					String[][] params = {{"MethodCode","ZNXX003"},{"APPID",Constants.APPID},{"msg_id",map.get("msg_id")},{"userid", HQCHApplication.userId}};
					InterfaceWJTImpl4NSYY request = new InterfaceWJTImpl4NSYY();			
					String result = request.request(params);
					Log.i("更新消息处理时间", result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// A reply that is not JSON or lacks flag only prints a stack trace;
						// nothing reaches the UI.
						String flag = jsonObject.getString("flag");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}.start();
	}
	//删除智能信息
	private void RequestData2() {
			showProgressDialog(this);
			new Thread(){
				@Override
				public void run() {
					super.run();
					String[][] params = {{"MethodCode","ZNXX004"},{"APPID",Constants.APPID},{"msg_id",map.get("msg_id")},{"userid", HQCHApplication.userId}};
					InterfaceWJTImpl4NSYY request = new InterfaceWJTImpl4NSYY();			
					String result = request.request(params);
					Log.i("删除消息", result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String flag = jsonObject.getString("flag");
						// Taken from the handler's pool: what 1 on flag "1", otherwise what 0 with
						// the server's flagmsg as obj.
						Message message = handler.obtainMessage();
						if ("1".equals(flag)) {							
							message.what = 1;
							handler.sendMessage(message);
						}else {
							String flagmsg = jsonObject.getString("flagmsg");									
							message.obj=flagmsg;
							message.what = 0;
							handler.sendMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// JSON failures, including a missing flagmsg, still send what 0, so the
						// progress dialog is dismissed and a toast appears.
						handler.obtainMessage(0, "删除失败").sendToTarget();
					}
					
				}
			}.start();	
	}

	private void InitEvent() {
		btn_delete.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	private void InitView() {
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_title = (TextView) findViewById(R.id.tv_title2);
		tv_sj1 = (TextView) findViewById(R.id.tv_sj1);
		tv_sj2 = (TextView) findViewById(R.id.tv_sj2);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_delete:
			//提示是否删除该条信息。
			showDialog();
			break;
		}
	}

	/**
	 * 显示删除对话框
	 */
	private void showDialog() {
	  alertDialog2 = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("你确定要删掉这条信息吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								//发送删除请求
								RequestData2();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancel only closes the dialog and sends no request.
								alertDialog2.dismiss();
							}
						}).create();
		alertDialog2.show();

	}
}
