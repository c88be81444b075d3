/*
 * Shows an agreement page, loaded from the "url" intent extra, in a WebView, with back, agree and
 * help buttons. The "flag" extra decides whether agree, help and the headline are shown. A
 * progress dialog covers each page load and is closed when the page finishes. Agree moves on to
 * NSYYStep1Activity and closes this screen, help opens NSYYHelpActivity on top of it, and back
 * simply closes it.
 */
package com.renneria.wjmt.activity.nsyy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.renneria.android.common.util.CustomProgressDialog;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;

/**
 * 功    能：同意确认
 */
public class NSYYAgreeActivity extends BaseActivity {
	private Button btn_back, btn_agree, btn_help;
	private TextView tv_headline;
	// 0：有确定和帮助键
	private String flag, url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_agree);
		// Both extras are read before initLayout, which calls equals on flag, so callers must
		// always pass "flag".
		flag = getIntent().getStringExtra("flag");
		url = getIntent().getStringExtra("url");
		initLayout();
		new InterfaceWJTImpl().sendMsg2("page61");
		WebView webview = (WebView) findViewById(R.id.webview);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		webview.setWebViewClient(new WebViewClient() {
			// Loading the link in this same WebView and returning true keeps every followed link
			// inside the page instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webview.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each page start, including links followed above, shows a dialog held in the shared
				// progressDialog field; one left by an earlier start (a redirect) is closed first.
				if (progressDialog != null)
					progressDialog.dismiss();
				progressDialog = CustomProgressDialog.createDialog(NSYYAgreeActivity.this);
				progressDialog.show();
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Closes the dialog opened by onPageStarted for this load.
				if (progressDialog != null)
					progressDialog.dismiss();
			}
		});
		// The client is set before the first load, so the first page also gets its progress
		// dialog.
		webview.loadUrl(url);
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_help = (Button) findViewById(R.id.btn_help);
		tv_headline = (TextView) findViewById(R.id.headline);
		// Only the exact string "0" shows the three controls; any other value hides them.
		if (flag.equals("0")) {
			btn_agree.setVisibility(View.VISIBLE);
			btn_help.setVisibility(View.VISIBLE);
			tv_headline.setVisibility(View.VISIBLE);
		} else {
			btn_agree.setVisibility(View.GONE);
			btn_help.setVisibility(View.GONE);
			tv_headline.setVisibility(View.GONE);
		}
		btn_back.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		btn_help.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_agree:
			Intent intent = new Intent(this, NSYYStep1Activity.class);
			startActivity(intent);
			// Finishing after starting step 1 keeps back navigation from step 1 from returning to
			// this agreement.
			finish();
			break;
		case R.id.btn_help:
			Intent intent2 = new Intent(NSYYAgreeActivity.this, NSYYHelpActivity.class);
			// Help does not finish, so back from the help screen returns here.
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
