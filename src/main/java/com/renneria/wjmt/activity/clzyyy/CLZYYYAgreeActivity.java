package com.renneria.wjmt.activity.clzyyy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wjmt.activity.jtwfyy.JTWFYYSetp1Activity;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;

/**
 * 预约须知：同意后 flag 0 进入车辆转移预约，1 进入交通违法处理预约
 */
public class CLZYYYAgreeActivity extends BaseActivity {
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_agree);
		flag = getIntent().getStringExtra("flag");
		new InterfaceWJTImpl().sendMsg2("page102");
		findViewById(R.id.btn_help).setVisibility(View.GONE);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_agree).setOnClickListener(this);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_agree:
			startActivity(new Intent(this, "1".equals(flag) ? JTWFYYSetp1Activity.class : CLZYYYStep1Activity.class));
			finish();
			break;
		}
	}
}
