/*
 * Lists reminder messages, each a map with title and create_time. In flag 2 mode every row shows a
 * delete button that removes its entry and refreshes the list. The adapter keeps the caller's list
 * reference, so deletions also change the caller's list.
 */
package com.renneria.wojingtong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.renneria.wjmt.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 消息提醒：flag 1 为浏览，2 为每行可删除
 */
public class PushAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> list;
	private int flag;

	public PushAdapter(Context context, List<HashMap<String, String>> list, int flag) {
		this.context = context;
		this.list = list;
		this.flag = flag;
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_push, null);
		}
		HashMap<String, String> map = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(map.get("title"));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(map.get("create_time"));
		Button delete = (Button) convertView.findViewById(R.id.btn_delete);
		// Any flag other than 2 hides the button.
		delete.setVisibility(flag == 2 ? View.VISIBLE : View.GONE);
		// The listener is replaced on every bind, so a reused row deletes its current position
		// rather than the one it was created for.
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Removes by the position captured at bind time. notifyDataSetChanged rebinds the
				// rows so the captured positions match the shortened list again.
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
