/*
 * Binds a required-material row. The name goes on the first line; the copy count, whether an
 * original is needed and the note go on the second. The template names, joined with 、, go on the
 * third line, which is hidden when the list is empty.
 */
package com.renneria.wojingtong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.vo.HuZhengZhiYinResultParams;

import java.util.List;

/**
 * 智能指引：所需材料列表（名称、份数、是否原件、说明、模板）
 */
public class HZZZAdapter2 extends HZZZAdapter {
	public HZZZAdapter2(Context context, List<HuZhengZhiYinResultParams> list) {
		super(context, list);
	}

	@Override
	protected void bind(View row, HuZhengZhiYinResultParams item) {
		((TextView) row.findViewById(R.id.tv_name)).setText(item.getClmc());
		((TextView) row.findViewById(R.id.tv_address)).setText("复印件" + item.getFyjfs() + "份，原件：" + item.getIsyj() + "\n" + item.getClsm());
		TextView templates = (TextView) row.findViewById(R.id.tv_count);
		// getTemplateNames() must not be null; for example, the names [A, B] give "模板：A、B".
		templates.setText("模板：" + TextUtils.join("、", item.getTemplateNames()));
		templates.setVisibility(item.getTemplateNames().isEmpty() ? View.GONE : View.VISIBLE);
	}
}
