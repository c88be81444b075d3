/*
 * Final step of paying a fine from a bound bank card. onCreate reads the decision number and
 * amount, then requests method 332 for the card; the what 2 reply is shown together with the fine.
 * btn_submit sends both values under form 333, and a what 1 reply broadcasts
 * traffic_illegal_finish and closes the screen.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;
import com.renneria.wojingtong.vo.DriveIllegal;
import com.renneria.wojingtong.vo.VehicleIllegal;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 绑定银行卡扣缴罚款：确认后提交扣款（333）并结束缴款流程
 */
public class TrafficQuery45Activity extends BaseActivity {
	private String jdsbh, fkje;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_query45);
		jdsbh = getIntent().getStringExtra("jdsbh");
		VehicleIllegal vehicleIllegal = (VehicleIllegal) getIntent().getSerializableExtra("vehicleIllegal");
		DriveIllegal driveIllegal = (DriveIllegal) getIntent().getSerializableExtra("driveIllegal");
		// The amount comes from the vehicle violation if one was passed, otherwise from the driver
		// violation, so one of the two extras must be present.
		fkje = vehicleIllegal != null ? vehicleIllegal.getFkje() : driveIllegal.getFkje();
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				if (msg.what == 1) {
					showToast("扣款申请已提交");
					sendBroadcast(new Intent("traffic_illegal_finish"));
					finish();
				} else if (msg.what == 2) {
					// Only the first card in the result array is shown.
					JSONObject card = ((JSONObject) msg.obj).optJSONArray("result").optJSONObject(0);
					((TextView) findViewById(R.id.tv_content)).setText("决定书编号：" + jdsbh + "\n罚款金额：" + fkje + "元\n扣款银行："
							+ card.optString("BANKNAME") + "\n银行账号：" + card.optString("BANKACCOUNT"));
				} else {
					showToast((String) msg.obj);
				}
			}
		};
		// Sent straight from onCreate, so the card and fine appear without a tap.
		callService(new String[][] { { "MethodCode", "332" }, { "APPID", Constants.APPID }, { "userid", HQCHApplication.userId } }, 2, "无绑定银行卡信息");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.btn_submit) {
			submitForm("333", new String[] { "jdsbh", "fkje" }, Arrays.asList(jdsbh, fkje), 1, "扣款失败，请稍后重试");
		}
	}
}
