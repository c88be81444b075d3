/*
 * Notice screen that loads url() into a WebView under the title from title(). btn_agree starts
 * next() and then closes the notice. Subclasses override title, url or next to reuse the page, and
 * a null from next hides the agree button.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 业务办理须知（网页 url、标题 title）：同意后进入业务表单；同类的须知页由此派生
 */
public class TrafficAgreeActivity extends BaseActivity {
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
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to a browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url());
	}

	protected String title() {
		return getIntent().getStringExtra("title");
	}

	protected String url() {
		return getIntent().getStringExtra("url");
	}

	//同意后进入的界面，无则不显示同意
	protected Intent next() {
		// Forwards the form file name and both check flags to BusinessProcessActivity; each flag
		// defaults to false when absent.
		Intent intent = new Intent(this, BusinessProcessActivity.class);
		intent.putExtra("fileName", getIntent().getStringExtra("fileName"));
		intent.putExtra("isNeedCheck", getIntent().getBooleanExtra("isNeedCheck", false));
		intent.putExtra("isVehicle", getIntent().getBooleanExtra("isVehicle", false));
		return intent;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_agree) {
			startActivity(next());
		}
		// Agreeing and going back both close the notice, so it is not left on the back stack
		// behind the form.
		if (v.getId() == R.id.btn_agree || v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
