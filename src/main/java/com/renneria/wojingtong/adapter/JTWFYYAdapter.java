package com.renneria.wojingtong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.vo.JTWFYYResultParams;

import java.util.List;

/**
 * 现场违法记录列表
 */
public class JTWFYYAdapter extends BaseAdapter {
	private Context context;
	private List<JTWFYYResultParams> list;

	public JTWFYYAdapter(Context context, List<JTWFYYResultParams> list) {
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
		JTWFYYResultParams item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText("凭证编号：" + item.getPzbh() + "  " + (item.getCjbj() == null ? "" : item.getCjbj()));
		((TextView) convertView.findViewById(R.id.tv_address)).setText(item.getWfsj() + " " + item.getWfdz());
		((TextView) convertView.findViewById(R.id.tv_count)).setText("发现机关：" + item.getFxjgmc());
		return convertView;
	}
}
