/*
 * SimpleAdapter over nsyy_item rows. Mode 0 binds only text0, and any other mode binds text0,
 * text1 and text3 to the views with matching ids.
 */
package com.renneria.wojingtong.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.renneria.wjmt.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 年检选择列表：0=行政区，1=时段，2=检测站
 */
public class NSYYAdapter extends SimpleAdapter {
	public NSYYAdapter(Context context, List<? extends Map<String, ?>> data, int mode) {
		super(context, data, R.layout.nsyy_item, mode == 0 ? new String[] { "text0" } : new String[] { "text0", "text1", "text3" },
				mode == 0 ? new int[] { R.id.text0 } : new int[] { R.id.text0, R.id.text1, R.id.text3 });
	}
}
