package com.renneria.wojingtong.widget;

import android.content.Context;

/**
 * Only gives AlertDialog.Builder a nested name, IphoneDialog.Builder, and adds no behaviour of its
 * own.
 */
public class IphoneDialog {
	public static class Builder extends IphoneDialogBuilder {
		public Builder(Context context) {
			super(context);
		}
	}
}
