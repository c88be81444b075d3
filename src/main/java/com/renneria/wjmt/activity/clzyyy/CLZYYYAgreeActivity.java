/*
 * Reuses the notice page with a fixed title and calls sendMsg2 with page102 on creation. The next
 * screen depends on the flag extra: "1" opens the violation booking, and any other value or none
 * opens the vehicle transfer booking.
 */
package com.renneria.wjmt.activity.clzyyy;

import android.content.Intent;
import android.os.Bundle;

import com.renneria.wjmt.activity.TrafficAgreeActivity;
import com.renneria.wjmt.activity.jtwfyy.JTWFYYSetp1Activity;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;

/**
 * 预约须知（网页 url）：同意后 flag 0 进入车辆转移预约，1 进入交通违法处理预约
 */
public class CLZYYYAgreeActivity extends TrafficAgreeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new InterfaceWJTImpl().sendMsg2("page102");
	}

	@Override
	protected String title() {
		return "预约须知";
	}

	@Override
	protected Intent next() {
		return new Intent(this, "1".equals(getIntent().getStringExtra("flag")) ? JTWFYYSetp1Activity.class : CLZYYYStep1Activity.class);
	}
}
