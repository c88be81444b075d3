/*
 * An EditText subclass with the code and layout-inflation constructors that adds no behaviour of
 * its own.
 */
package com.renneria.wojingtong.getview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

//输入框
public class ClearableEditText extends EditText {
	public ClearableEditText(Context context) {
		super(context);
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
