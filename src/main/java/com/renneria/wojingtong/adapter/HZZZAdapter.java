package com.renneria.wojingtong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.vo.HuZhengZhiYinResultParams;

import java.util.List;

/**
 * 智能指引：业务类型列表
 */
public class HZZZAdapter extends BaseAdapter {
	protected Context context;
	protected List<HuZhengZhiYinResultParams> list;

	public HZZZAdapter(Context context, List<HuZhengZhiYinResultParams> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.clzyyy_list_item, null);
		}
		bind(convertView, list.get(position));
		return convertView;
	}

	protected void bind(View row, HuZhengZhiYinResultParams item) {
		((TextView) row.findViewById(R.id.tv_name)).setText(item.getBiztype());
		row.findViewById(R.id.tv_address).setVisibility(View.GONE);
		row.findViewById(R.id.tv_count).setVisibility(View.GONE);
	}
}
