package com.renneria.wojingtong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.vo.CLZYYYResultParams;

import java.util.List;

/**
 * 分所列表：名称、地址
 */
public class CLZYYYAdapter extends BaseAdapter {
	private Context context;
	private List<CLZYYYResultParams> list;

	public CLZYYYAdapter(Context context, List<CLZYYYResultParams> list) {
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
		CLZYYYResultParams item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(name(item));
		((TextView) convertView.findViewById(R.id.tv_address)).setText(item.getAddress());
		TextView count = (TextView) convertView.findViewById(R.id.tv_count);
		count.setText(count(item));
		count.setVisibility(count(item) == null ? View.GONE : View.VISIBLE);
		return convertView;
	}

	protected String name(CLZYYYResultParams item) {
		return item.getName();
	}

	protected String count(CLZYYYResultParams item) {
		return null;
	}
}
