/*
 * Binds one on-site violation record per row: the voucher number with cjbj appended when it is not
 * null, then the violation time and place, then the discovering office name. Inflation and row
 * reuse come from RowAdapter.
 */
package com.renneria.wojingtong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.vo.JTWFYYResultParams;

import java.util.List;

/**
 * 现场违法记录列表
 */
public class JTWFYYAdapter extends RowAdapter<JTWFYYResultParams> {
	public JTWFYYAdapter(Context context, List<JTWFYYResultParams> list) {
		super(context, list);
	}

	@Override
	protected void bind(View row, JTWFYYResultParams item) {
		((TextView) row.findViewById(R.id.tv_name)).setText("凭证编号：" + item.getPzbh() + "  " + (item.getCjbj() == null ? "" : item.getCjbj()));
		((TextView) row.findViewById(R.id.tv_address)).setText(item.getWfsj() + " " + item.getWfdz());
		((TextView) row.findViewById(R.id.tv_count)).setText("发现机关：" + item.getFxjgmc());
	}
}
