/*
 * Subclasses AlertDialog.Builder but only forwards the context, so every option and the dialog it
 * builds come from the platform builder.
 */
package com.renneria.wojingtong.widget;

import android.app.AlertDialog;
import android.content.Context;

//仿 iPhone 风格的提示框
public class IphoneDialogBuilder extends AlertDialog.Builder {
	public IphoneDialogBuilder(Context context) {
		super(context);
	}
}
