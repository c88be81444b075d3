/*
 * Lists push messages handed over in the "FContent" intent extra as a list of string maps, in an
 * XListView with pull refresh and load-more turned off. The edit button flips a mode flag between
 * 1 and 2 and rebuilds the adapter with it; back finishes the activity.
 */
package com.renneria.wjmt.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renneria.android.common.util.ButtonColorFilter;
import com.renneria.wojingtong.adapter.PushAdapter;

import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

public class TuiSongListActivity extends BaseActivity{
	private Context context;
	private Button btn_back,btn_bianji;
	public static XListView lv_msgs;
	public static PushAdapter adapter;
	private TextView tv_msgs_title;
	private List<HashMap<String, String>> list=null;
	private int flag=1;//编辑的标志，默认1位显示编辑按钮，2为显示删除按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newslist);
		context =this;
		// Each map is one message; the list is read once and reused by every setData call.
		list=(List<HashMap<String, String>>) getIntent().getSerializableExtra("FContent");
		btn_back=(Button) findViewById(R.id.btn_news_back);
		btn_bianji=(Button) findViewById(R.id.btn_news_search);
		tv_msgs_title=(TextView) findViewById(R.id.tv_news_title);
		lv_msgs=(XListView) findViewById(R.id.lv_news);
		btn_bianji.setVisibility(View.VISIBLE);
		btn_bianji.setBackgroundResource(R.drawable.btn_help_bg);
		btn_bianji.setText("编辑");
		tv_msgs_title.setText("消息提醒");
		btn_bianji.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(btn_bianji);
		// Both pull gestures are off, so the list only changes when setData rebuilds the adapter.
		lv_msgs.setPullLoadEnable(false);
		lv_msgs.setPullRefreshEnable(false);
		setData();
	}
	private void setData(){
		// An empty list sets no adapter and only shows a toast.
		if(list.size()>0){//判断有无消息提醒
			// A new adapter is built on each call so it picks up the current flag.
			adapter=new PushAdapter(context, list,flag);
			lv_msgs.setAdapter(adapter);
		}else{
			showToast("暂无消息提醒");
		}
		
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.btn_news_back:	
			finish();
			break;
		case R.id.btn_news_search:
			// Toggles 1 to 2 or 2 to 1, then rebuilds the list in the new mode.
			flag=flag==1?2:1;
			setData();
			break;

		default:
			break;
		}
	}
}
