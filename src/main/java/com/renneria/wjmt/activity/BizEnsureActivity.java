/*
 * Shows the values a user entered for a business process as a read-only list and submits them on
 * confirm. onCreate reads mobile, the BizProcessVo, picPath, isHuzheng and flag1 from the Intent.
 * It then builds one row per item from the data held in BusinessProcessActivity and sets up the
 * handler. When flag is true, the next button submits the form on a worker thread and the handler
 * shows a success alert or a toast; otherwise it hands the data to MSGValidateActivity for SMS
 * validation first. Two finish receivers are created in onCreate and unregistered in onDestroy.
 */
package com.renneria.wjmt.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renneria.android.common.util.CustomProgressDialog;
import com.renneria.wojingtong.broadcast.FinishReceiver;
import com.renneria.wojingtong.broadcast.TrafficIllegalAddFinishReceiver;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.vo.BizProcessVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办理确认
 */
public class BizEnsureActivity extends BaseActivity {
	/**
	 * Container that addItem fills with one inflated row per process item.
	 */
	private LinearLayout ll;
	private Button btn_back, btn_next;
	private String mobile;// 手机号
	private BizProcessVo bizProcessVo;
	private boolean flag;// 为true时直接提交,否则先进行短信验证
	private String picPath;// 身份证号文件上传路径
	private boolean isHuzheng;// 是否是户政
	/**
	 * A server failure: the handler shows the reply's flagmsg.
	 */
	private final int MSG_SERVER_FAILURE_CODE = -3;
	private FinishReceiver receiver;
	private TrafficIllegalAddFinishReceiver traffic_receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_ensure);
		traffic_receiver = new TrafficIllegalAddFinishReceiver(this);
		receiver = new FinishReceiver(this);
		mobile = getIntent().getStringExtra("mobile");
		bizProcessVo = (BizProcessVo) getIntent().getSerializableExtra("bizProcessVo");
		picPath = getIntent().getStringExtra("picPath");
		isHuzheng = getIntent().getBooleanExtra("isHuzheng", false);
		flag = getIntent().getBooleanExtra("flag1", false);
		initLayout();
		addItem();
		// Each message first closes progressDialog when one exists; -1 means an exception during
		// submit and 1 a success.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case -1:
					showToast("请求操作失败");
					break;
				case MSG_SERVER_FAILURE_CODE:
					showToast((String) msg.obj);
					break;
				case 1:
					// msg.obj is result[0], or the fixed success text when the reply has none.
					String str = msg.obj instanceof String ? (String) msg.obj : null;
					try {
						if (str == null) {
							// When result[0] is a JSON object, the text shown is its field named
							// by getOkmsgparam; a missing field leaves str null, and showDialog1
							// shows an empty line.
							str = ((JSONObject) msg.obj).getString(bizProcessVo.getOkmsgparam());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					showDialog1(str);
					break;
				}
			};
		};
	}

	/**
	 * Row i takes its name from item i and its value from BusinessProcessActivity.showData at
	 * index i, so showData needs at least as many entries as there are items. isLogin stays false,
	 * so the first row always gets the top line, and with a single item this replaces the bottom
	 * line.
	 */
	private void addItem() {
		boolean isLogin = false;
		for (int i = 0; i < bizProcessVo.getItem().size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_biz_ensure, null);
			RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			ImageView iv = (ImageView) view.findViewById(R.id.iv);
			TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
			if (i == bizProcessVo.getItem().size() - 1) {
				rl.setBackgroundResource(R.drawable.bg_line_bottom);
			} else {
				rl.setBackgroundResource(R.drawable.bg_line_center);
			}
			if (!isLogin && i == 0) {
				rl.setBackgroundResource(R.drawable.bg_line_top);
			}
			// When picPath is set, the first row shows BusinessProcessActivity.photo as an image
			// in place of its text value.
			if (i == 0 && picPath != null) {
				iv.setVisibility(View.VISIBLE);
				tv_value.setVisibility(View.GONE);
				Drawable drawable = new BitmapDrawable(BusinessProcessActivity.photo);
				iv.setBackgroundDrawable(drawable);
			}
			tv_name.setText(bizProcessVo.getItem().get(i).getName());
			tv_value.setText(BusinessProcessActivity.showData.get(i));

			// Items with any ishiden text are still added, only hidden, so each row keeps its
			// index in showData.
			if (!TextUtils.isEmpty(bizProcessVo.getItem().get(i).getIshiden())) {
				view.setVisibility(View.GONE);
			}
			ll.addView(view);
		}
	}

	/**
	 * 初始化布局
	 */
	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_next = (Button) findViewById(R.id.btn_next);
		ll = (LinearLayout) findViewById(R.id.ll);
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			if (flag) {
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							InterfaceWJTImpl wjt = new InterfaceWJTImpl();

							// getParams is a comma-separated list of names; the values come from
							// BusinessProcessActivity.textList, along with the user id and the
							// business type.
							String result = wjt.submitTable(bizProcessVo.getMethodcode(), bizProcessVo.getParams().split(","), BusinessProcessActivity.textList,
									HQCHApplication.userId, bizProcessVo.getBiztype());
							syso("result=" + result);
							JSONObject obj = new JSONObject(result);
							// Here flag "1" means success. A flag that is not an integer makes
							// parseInt throw, and the outer catch then posts -1.
							if (obj.getString("flag").equals("1")) {
								Message msg = handler.obtainMessage();
								try {
									// A missing or empty result array falls back to the fixed
									// success text.
									msg.obj = obj.getJSONArray("result").get(0);
								} catch (Exception e) {
									msg.obj = "预约办理业务成功";
								}
								msg.what = 1;
								handler.sendMessage(msg);
							} else {
								Message msg = handler.obtainMessage();
								msg.arg1 = Integer.parseInt(obj.getString("flag"));
								msg.obj = obj.optString("flagmsg");
								msg.what = MSG_SERVER_FAILURE_CODE;
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(-1);
						}
					}
				}).start();
			} else {
				// Without flag, the validation screen receives the process, the mobile number and
				// isHuzheng, and continues the flow from there.
				Intent intent = new Intent(this, MSGValidateActivity.class);
				intent.putExtra("bizProcessVo", bizProcessVo);
				intent.putExtra("mobile", mobile);
				intent.putExtra("isHuzheng", isHuzheng);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * The alert shows okmsgpre, or 操作成功 when it is empty, above str. A non-empty okmsghiden hides
	 * the str line.
	 */
	private void showDialog1(String str) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_biz_alert, null);
		Button btn_close = (Button) view.findViewById(R.id.btn_close);
		TextView tv_msg_pre = (TextView) view.findViewById(R.id.tv_msg_pre);
		TextView tv_msg_result = (TextView) view.findViewById(R.id.tv_msg_result);
		String premsg = bizProcessVo.getOkmsgpre();
		if (TextUtils.isEmpty(premsg)) {
			premsg = "操作成功";
		}
		if (str == null) {
			str = "";
		}
		tv_msg_pre.setText(premsg);
		tv_msg_result.setText(str);
		syso("hiden=" + bizProcessVo.getOkmsghiden());
		if (!TextUtils.isEmpty(bizProcessVo.getOkmsghiden())) {
			tv_msg_result.setVisibility(View.GONE);
		}

		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();

		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing the alert ends the whole flow: this screen and the form behind it.
				sendBroadcast(new Intent(FinishReceiver.ACTION));
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers created in onCreate are released here.
		unregisterReceiver(receiver);
		unregisterReceiver(traffic_receiver);
	}
}
