/*
 * Stand-in for XListView (a pull-to-refresh ListView, not served by a registry): a ListView with a
 * refresh header and a load-more footer that show only while enabled.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
	private final TextView header, footer;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setText("下拉刷新");
		footer = new TextView(context);
		footer.setText("查看更多");
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		header.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}
}
