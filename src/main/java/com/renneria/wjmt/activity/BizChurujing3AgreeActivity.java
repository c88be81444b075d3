/*
 * Shows a disclaimer whose text depends on the isLocal extra, which defaults to true when absent.
 * Agreeing opens BizChurujing3Activity with the same isLocal value and closes this screen, while
 * the back and decline buttons only close it. All three buttons use this activity's onClick, and
 * the receiver created in onCreate is unregistered in onDestroy.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renneria.wojingtong.broadcast.FinishReceiver;

/**
 * @title 出入境通行证办理
 * @describe 免责声明界面
 */
public class BizChurujing3AgreeActivity extends BaseActivity {

	// 广播事件
	private FinishReceiver receiver;
	
	private boolean isLocal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_churujing3_agree);
		receiver = new FinishReceiver(this);
		isLocal = getIntent().getBooleanExtra("isLocal", true);
		// 返回按钮
		Button btn_back = (Button) findViewById(R.id.btn_back);
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		if(isLocal){
			tv_content.setText(getResources().getString(R.string.localContent));
		}else{
			tv_content.setText(getResources().getString(R.string.unLocalContent));
		}
		btn_back.setOnClickListener(this);
		Button btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_agree.setOnClickListener(this);
		Button btn_not_agree = (Button) findViewById(R.id.btn_not_agree);
		btn_not_agree.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_agree:
			Intent intent = new Intent(this, BizChurujing3Activity.class);
			// isLocal is passed on unchanged.
			intent.putExtra("isLocal", isLocal);
			this.startActivity(intent);
			finish();
			break;
		case R.id.btn_not_agree:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消注册接收广播
		this.unregisterReceiver(receiver);
	}


}
