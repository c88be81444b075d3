package com.renneria.android.common.util;

import android.app.AlertDialog;
import android.content.Context;

public class PublicUtil {
	public static int dip2px(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	//联系电话：手机号码，或区号-号码的固定电话
	public static boolean isHomePhone(String phone) {
		return phone != null && phone.matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}");
	}

	public static void showAlertDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
	}
}
