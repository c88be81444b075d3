/*
 * Confirms a bound vehicle's unpaid fines before payment. onCreate stores the vehicle before
 * calling super, because the parent's onCreate calls show(map), which reads it. query() fetches
 * violations on a worker thread into open. The handler then totals the fines and reveals btn_next,
 * which passes open to TrafficQuery40Activity.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renneria.android.common.util.Constants;
import com.renneria.android.common.util.JSONParserUtil;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.vo.BindVehicle;
import com.renneria.wojingtong.vo.VehicleIllegal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 违法缴款确认：绑定车辆的未处理违法及罚款合计，确认后去缴款
 */
public class TrafficQuery_ConfirmAndPay_Activity extends MyProcessActivity {
	private BindVehicle vehicle;
	/**
	 * Filled only on the query thread before it posts to handler, which reads it afterwards.
	 */
	private ArrayList<VehicleIllegal> open = new ArrayList<VehicleIllegal>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		vehicle = (BindVehicle) getIntent().getSerializableExtra("vehicle");
		super.onCreate(savedInstanceState);
		findViewById(R.id.btn_next).setOnClickListener(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				// Fines are parsed as whole yuan and summed, so 200 and 50 give 250.
				int fee = 0;
				for (VehicleIllegal v : open) {
					fee += Integer.parseInt(v.getFkje());
				}
				show("违法缴款确认", vehicle.getHPHM() + "：未处理违法" + open.size() + "宗，罚款合计" + fee + "元");
				// btn_next stays hidden when nothing is open, so an empty list never reaches the
				// next screen.
				findViewById(R.id.btn_next).setVisibility(open.isEmpty() ? View.GONE : View.VISIBLE);
			}
		};
		// Without a bound vehicle no query runs, and the text stays at the not-bound message from
		// show(map).
		if (vehicle != null) {
			query();
		}
	}

	@Override
	protected void show(java.util.HashMap<String, String> map) {
		show("违法缴款确认", vehicle == null ? "您暂未绑定机动车" : "正在查询" + vehicle.getHPHM() + "的违法记录");
	}

	@SuppressWarnings("unchecked")
	private void query() {
		showProgressDialog(this);
		new Thread() {
			public void run() {
				try {
					JSONObject obj = new JSONObject(new InterfaceWJTImpl().request(new String[][] { { "MethodCode", "305" },
							{ "APPID", Constants.APPID }, { "hpzl", vehicle.getHPZL() }, { "hphm", vehicle.getHPHM() }, { "clsbdh", "" },
							{ "fdjh", "" }, { "userid", HQCHApplication.userId } }));
					// A flag other than "1" leaves open empty. Otherwise only records whose clbj
					// is "0" are kept.
					if ("1".equals(obj.getString("flag"))) {
						for (VehicleIllegal v : (List<VehicleIllegal>) JSONParserUtil.parseItem(VehicleIllegal.class, obj.toString(), "result")) {
							if ("0".equals(v.getClbj())) {
								open.add(v);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent even after a failure, so the dialog is dismissed and the summary shows
				// whatever records were collected.
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_next) {
			Intent intent = new Intent(this, TrafficQuery40Activity.class);
			intent.putExtra("vehicleIllegalList", open);
			intent.putExtra("hphm", vehicle.getHPHM());
			intent.putExtra("hpzl", vehicle.getCLLXMC());
			intent.putExtra("hpzl_code", vehicle.getHPZL());
			startActivity(intent);
		}
	}
}
