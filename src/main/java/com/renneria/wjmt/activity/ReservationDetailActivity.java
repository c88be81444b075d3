/*
 * Shows a household registration booking from the reservation extra: name, ID number, mobile, time
 * and place, plus statusName passed as a separate extra. The map argument is ignored.
 */
package com.renneria.wjmt.activity;

import com.renneria.wojingtong.vo.HuzhengProcess;

import java.util.HashMap;

/**
 * 户政预约详情
 */
public class ReservationDetailActivity extends MyProcessActivity {
	@Override
	protected void show(HashMap<String, String> map) {
		HuzhengProcess reservation = (HuzhengProcess) getIntent().getSerializableExtra("reservation");
		show("预约详情", "姓名：" + reservation.getName() + "\n身份证号码：" + reservation.getIdCard() + "\n手机号码：" + reservation.getMobile()
				+ "\n预约时间：" + reservation.getYysj() + "\n预约地点：" + reservation.getYydd() + "\n状态：" + getIntent().getStringExtra("statusName"));
	}
}
