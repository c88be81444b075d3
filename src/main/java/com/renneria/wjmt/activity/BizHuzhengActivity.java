/*
 * A household-registration menu screen. It sizes its one category button as a square-scaled height
 * taken from the screen width, and a tap on it opens BizHuzheng8Activity with flag "1". A
 * statistics call is posted to a background HandlerThread so sendMsg runs off the main thread.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renneria.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 户政
 */
public class BizHuzhengActivity extends BaseActivity {
	private Button btn_7,btn_back;
	private List<Button> btnList = new ArrayList<Button>();
	private Handler newHandler;
	/**
	 * Runs once on the HandlerThread's looper; onDestroy removes it if it is still pending.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			new InterfaceWJTImpl().sendMsg("page19");// 统一的统计方法。
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_huzheng);
		initLayout();
		
		// The thread is started before getLooper, which waits until the thread's looper exists.
		HandlerThread ht = new HandlerThread("发送消息");
		ht.start();
		newHandler = new Handler(ht.getLooper());
		newHandler.post(runnable);	
		
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_7 = (Button) findViewById(R.id.btn_7);
	
		btnList.add(btn_7);

		// 按钮高度按屏幕宽度比例计算
		int itemW = getWindowManager().getDefaultDisplay().getWidth() * 120 / 640;
		int itemH = itemW;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, itemH); // 宽高
		// 为list里面的按钮设置大小及添加点击事件
		for (int i = 0; i < btnList.size(); i++) {
			Button btn = btnList.get(i);
			btn.setLayoutParams(lp);
			btn.setOnClickListener(this);
		}
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_7: //选择户籍咨询
			intent = new Intent(this, BizHuzheng8Activity.class);
			intent.putExtra("flag", "1");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		newHandler.removeCallbacks(runnable);
	}
}
