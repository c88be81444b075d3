/*
 * Final screen of a new-vehicle registration. It shows five editable fields, prefilled from the
 * NewCarCardInfo in FilloutVerificationActivity.cardInfo, and requires all of them to be
 * non-empty. It writes them back into that shared object and submits them with the earlier
 * verified fields under method XCDJ001 through the inherited submitForm. On success the handler
 * shows the returned application number and hides the submit button. Otherwise it toasts the text
 * carried in the message.
 */
package com.renneria.wjmt.activity.trafficinfos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renneria.view.swipetodeleteListview.NewCarCardInfo;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 新车登记申请：补全车辆和车主信息后提交（XCDJ001）
 */
public class FillApplyInfoActivity extends BaseActivity {
	/**
	 * Field ids, in the same order as the values arrays in onCreate and onClick and as the last
	 * five submitted names from ppxh to yjdz; these indexes must stay aligned.
	 */
	private static final int[] FIELDS = { R.id.et_ppxh, R.id.et_clsbdh, R.id.et_syr, R.id.et_zsdz, R.id.et_yjdz };
	private NewCarCardInfo cardInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_apply_info);
		// The verification screen must fill this shared static object before this screen opens;
		// this screen then edits it in place.
		cardInfo = FilloutVerificationActivity.cardInfo;
		String[] values = { cardInfo.getPpxh(), cardInfo.getClsbdh(), cardInfo.getSyr(), cardInfo.getZsdz(), cardInfo.getYjdz() };
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) findViewById(FIELDS[i])).setText(values[i]);
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				// Code 1 matches the success code passed to submitForm below. The application
				// number comes from result[0].sqbh, and hiding the button stops a second submit.
				if (msg.what == 1) {
					((TextView) findViewById(R.id.tv_result)).setText("申请已提交，申请编号："
							+ ((JSONObject) msg.obj).optJSONArray("result").optJSONObject(0).optString("sqbh"));
					findViewById(R.id.btn_submit).setVisibility(View.GONE);
				} else {
					showToast((String) msg.obj);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_back) {
			finish();
			return;
		}
		// Any click other than back is treated as submit.
		final String[] values = new String[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++) {
			values[i] = ((EditText) findViewById(FIELDS[i])).getText().toString().trim();
			if (TextUtils.isEmpty(values[i])) {
				showToast("请填写完整的申请信息");
				return;
			}
		}
		cardInfo.setPpxh(values[0]);
		cardInfo.setClsbdh(values[1]);
		cardInfo.setSyr(values[2]);
		cardInfo.setZsdz(values[3]);
		cardInfo.setYjdz(values[4]);
		// Sixteen names are paired by position with sixteen values, and the last five are the
		// fields just edited; 1 and the failure text are handed to submitForm.
		submitForm("XCDJ001", new String[] { "zbbh", "sfzmmc", "sfzmhm", "lshphm", "fdjh", "sjhm", "wtrsfz", "wtrxm", "clcd", "jdclx", "clpl",
				"ppxh", "clsbdh", "syr", "zsdz", "yjdz" },
				Arrays.asList(cardInfo.getZbbh(), cardInfo.getSfzmmc(), cardInfo.getSfzmhm(), cardInfo.getLshphm(), cardInfo.getFdjh(),
						cardInfo.getSjhm(), cardInfo.getWtrsfz(), cardInfo.getWtrxm(), cardInfo.getClcd(), cardInfo.getJdclx(),
						cardInfo.getClpl(), values[0], values[1], values[2], values[3], values[4]), 1, "提交失败，请稍后重试");
	}
}
