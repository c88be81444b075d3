/*
 * Base adapter for lists that share the clzyyy_list_item row. It serves the count and items
 * straight from the held list and inflates a row only when no reusable view is given. It passes
 * each row with its item to the subclass's bind().
 */
package com.renneria.wojingtong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renneria.wjmt.activity.R;

import java.util.List;

/**
 * 列表：每项一行（标题、说明、附注三行文字），由子类填写
 */
public abstract class RowAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;

	public RowAdapter(Context context, List<T> list) {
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

	/**
	 * Called for both new and reused rows, so it must set every view it uses, including
	 * visibility.
	 */
	protected abstract void bind(View row, T item);
}
