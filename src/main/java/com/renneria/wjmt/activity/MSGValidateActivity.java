/*
 * Final SMS step of a business form. btn_code asks the server to send a code to mobile, and
 * btn_submit checks the typed code; if the code is accepted, it submits the form described by
 * bizProcessVo. Both calls run on worker threads and report back through handler, where what 1
 * means the form was accepted. On success the screen broadcasts FinishReceiver.ACTION and
 * finishes.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;
import com.renneria.wojingtong.broadcast.FinishReceiver;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.renneria.wojingtong.vo.BizProcessVo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 短信验证：验证码发到 mobile，核对后提交业务并结束流程
 */
public class MSGValidateActivity extends BaseActivity {
	/**
	 * Taken from the launching intent. It supplies the method code, comma-separated parameter
	 * names, business type and success-message settings used by submit.
	 */
	private BizProcessVo bizProcessVo;
	private String mobile;
	private EditText et_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_validate);
		bizProcessVo = (BizProcessVo) getIntent().getSerializableExtra("bizProcessVo");
		mobile = getIntent().getStringExtra("mobile");
		((TextView) findViewById(R.id.tv_mobile)).setText(mobile);
		et_code = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_code).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		// Every reply is shown as a toast, but only what 1 ends the flow.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				showToast((String) msg.obj);
				if (msg.what == 1) {
					sendBroadcast(new Intent(FinishReceiver.ACTION));
					finish();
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
		case R.id.btn_code:
			showProgressDialog(this);
			new Thread() {
				public void run() {
					HashMap<String, String> map = new InterfaceWJTImpl().getCode(mobile);
					// A null map counts as a failure; otherwise the server's flagmsg text is
					// shown. Because what is 0, the screen stays open so the code can be entered.
					handler.obtainMessage(0, map == null ? "获取验证码失败!" : map.get("flagmsg")).sendToTarget();
				}
			}.start();
			break;
		case R.id.btn_submit:
			final String code = et_code.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				showToast("请输入手机验证码！");
				break;
			}
			showProgressDialog(this);
			new Thread() {
				public void run() {
					submit(code);
				}
			}.start();
			break;
		}
	}

	//核对验证码（V5_VEH_CHECK），再如办理确认一样提交
	private void submit(String code) {
		try {
			// The code is checked against mobile first. Only a flag of "1" lets the form go on, so
			// a rejected code never reaches submitTable.
			JSONObject check = new JSONObject(new InterfaceWJTImpl4NSYY().request(new String[][] {
					{ "MethodCode", "V5_VEH_CHECK" }, { "APPID", Constants.APPID }, { "fphoneNumber", mobile }, { "fvcode", code } }));
			if (!"1".equals(check.getString("flag"))) {
				handler.obtainMessage(0, "验证码错误！").sendToTarget();
				return;
			}
			// Field values come from the static BusinessProcessActivity.textList together with the
			// names split from params. That list must therefore still hold the form entered before
			// this screen.
			JSONObject obj = new JSONObject(new InterfaceWJTImpl().submitTable(bizProcessVo.getMethodcode(), bizProcessVo.getParams().split(","),
					BusinessProcessActivity.textList, HQCHApplication.userId, bizProcessVo.getBiztype()));
			if (!"1".equals(obj.getString("flag"))) {
				handler.obtainMessage(0, obj.optString("flagmsg")).sendToTarget();
				return;
			}
			// The success text is okmsgpre, or a default when it is empty. Unless okmsghiden is
			// set, the okmsgparam value of the first result row is appended: prefix "No. " with a
			// row value "A1" gives "No. A1".
			String msg = TextUtils.isEmpty(bizProcessVo.getOkmsgpre()) ? "操作成功" : bizProcessVo.getOkmsgpre();
			JSONObject result = obj.getJSONArray("result").optJSONObject(0);
			if (TextUtils.isEmpty(bizProcessVo.getOkmsghiden()) && result != null) {
				msg += result.optString(bizProcessVo.getOkmsgparam());
			}
			handler.obtainMessage(1, msg).sendToTarget();
		} catch (Exception e) {
			handler.obtainMessage(0, "请求操作失败").sendToTarget();
		}
	}
}
