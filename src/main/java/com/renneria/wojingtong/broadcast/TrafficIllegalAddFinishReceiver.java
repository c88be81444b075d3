/*
 * The same finishing receiver as FinishReceiver, registered for the "traffic_illegal_finish"
 * action instead.
 */
package com.renneria.wojingtong.broadcast;

import android.app.Activity;

/**
 * 交通违法缴款流程结束时关闭所在界面
 */
public class TrafficIllegalAddFinishReceiver extends FinishReceiver {
	public TrafficIllegalAddFinishReceiver(Activity activity) {
		super(activity, "traffic_illegal_finish");
	}
}
