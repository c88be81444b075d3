/*
 * Maps each booking record's SLDW, WSYYRQ and BOOKINGCODE values onto the name, address and count
 * lines of the shared row layout.
 */
package com.renneria.wojingtong.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.renneria.wjmt.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 我的预约：受理单位、预约时间、预约号
 */
public class YuyueAdapter extends SimpleAdapter {
	public YuyueAdapter(Context context, List<Map<String, Object>> data) {
		super(context, data, R.layout.clzyyy_list_item, new String[] { "SLDW", "WSYYRQ", "BOOKINGCODE" },
				new int[] { R.id.tv_name, R.id.tv_address, R.id.tv_count });
	}
}
