/*
 * Shows each guide item's business type as the only text in the shared row, hiding the address and
 * count lines; HZZZAdapter2 replaces bind for the materials list.
 */
package com.renneria.wojingtong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.vo.HuZhengZhiYinResultParams;

import java.util.List;

/**
 * 智能指引：业务类型列表
 */
public class HZZZAdapter extends RowAdapter<HuZhengZhiYinResultParams> {
	public HZZZAdapter(Context context, List<HuZhengZhiYinResultParams> list) {
		super(context, list);
	}

	@Override
	protected void bind(View row, HuZhengZhiYinResultParams item) {
		((TextView) row.findViewById(R.id.tv_name)).setText(item.getBiztype());
		// Rows are reused through convertView, so the hidden state is set again on every bind.
		row.findViewById(R.id.tv_address).setVisibility(View.GONE);
		row.findViewById(R.id.tv_count).setVisibility(View.GONE);
	}
}
