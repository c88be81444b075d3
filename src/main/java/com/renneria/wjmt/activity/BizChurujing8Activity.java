package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;

/**
 * 出入境办证须知（网页）；同类的说明页由此派生
 */
public class BizChurujing8Activity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_agree);
		((TextView) findViewById(R.id.headline)).setText(title());
		findViewById(R.id.btn_help).setVisibility(View.GONE);
		findViewById(R.id.btn_agree).setVisibility(next() == null ? View.GONE : View.VISIBLE);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_agree).setOnClickListener(this);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(Constants.PAGE_URL + page());
	}

	protected String title() {
		return "办证须知";
	}

	protected String page() {
		return "/upload/CRJBZXZ.html";
	}

	//同意后进入的界面，无则不显示同意
	protected Class<?> next() {
		return null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_agree) {
			startActivity(new Intent(this, next()));
		}
		if (v.getId() == R.id.btn_agree || v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
