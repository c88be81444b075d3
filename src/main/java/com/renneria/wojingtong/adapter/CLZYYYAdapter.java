/*
 * Fills the shared three-line row from RowAdapter with a branch name and address. name() and
 * count() are hooks that subclasses override, and a null count() hides the third line.
 */
package com.renneria.wojingtong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.vo.CLZYYYResultParams;

import java.util.List;

/**
 * 分所列表：名称、地址
 */
public class CLZYYYAdapter extends RowAdapter<CLZYYYResultParams> {
	public CLZYYYAdapter(Context context, List<CLZYYYResultParams> list) {
		super(context, list);
	}

	@Override
	protected void bind(View row, CLZYYYResultParams item) {
		((TextView) row.findViewById(R.id.tv_name)).setText(name(item));
		((TextView) row.findViewById(R.id.tv_address)).setText(item.getAddress());
		// count(item) is called twice here, so an override should return the same value on both
		// calls; null means the line is hidden.
		TextView count = (TextView) row.findViewById(R.id.tv_count);
		count.setText(count(item));
		count.setVisibility(count(item) == null ? View.GONE : View.VISIBLE);
	}

	protected String name(CLZYYYResultParams item) {
		return item.getName();
	}

	protected String count(CLZYYYResultParams item) {
		return null;
	}
}
