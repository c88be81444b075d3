/*
 * Finishes its host activity with RESULT_OK when a named broadcast arrives. The constructor
 * registers the receiver on that activity, so creating one is enough to start listening.
 */
package com.renneria.wojingtong.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 业务流程结束时关闭所在界面：构造时即在该界面注册，界面销毁时注销
 */
public class FinishReceiver extends BroadcastReceiver {
	//业务办理完成，由结束流程的界面发出
	public static final String ACTION = "biz_finish";
	/**
	 * The activity the receiver is registered on and finishes on receipt.
	 */
	protected final Activity activity;

	public FinishReceiver(Activity activity) {
		this(activity, ACTION);
	}

	/**
	 * Lets subclasses listen for a different action string.
	 */
	protected FinishReceiver(Activity activity, String action) {
		this.activity = activity;
		// API level 33 and above use the overload with an explicit export flag, here
		// RECEIVER_EXPORTED; older levels use the plain call.
		if (Build.VERSION.SDK_INT >= 33) {
			activity.registerReceiver(this, new IntentFilter(action), Context.RECEIVER_EXPORTED);
		} else {
			activity.registerReceiver(this, new IntentFilter(action));
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The result is set before finish so that a caller that started this screen for a result
		// sees RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
