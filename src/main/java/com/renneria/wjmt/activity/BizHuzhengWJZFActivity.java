/*
 * Collects a name, an 18-character ID number and an 11-character mobile number, submits them in
 * one background request, and shows the URL the server returns in an embedded WebView in place of
 * the form. onClick validates the input, checks the network and shows progressDialog before
 * starting a worker thread. The worker posts a success message (carrying the URL) or a failure
 * message to mainHandler, which updates the UI on the main thread. progressDialog is shared with
 * the WebView callbacks: after a successful submit it stays up until the page finishes loading or
 * fails.
 */
package com.renneria.wjmt.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renneria.android.common.util.Constants;
import com.renneria.android.common.util.CustomProgressDialog;
import com.renneria.android.common.util.NetUtil;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class BizHuzhengWJZFActivity extends BaseActivity {

	/**
	 * What mainHandler receives: REQUEST_SUCCESS_CODE carries the returned URL string in msg.obj,
	 * and REQUEST_FAIL_CODE carries nothing.
	 */
	private final int REQUEST_SUCCESS_CODE = 100;
	private final int REQUEST_FAIL_CODE = 0;
	
	private RelativeLayout relative_title;
	private WebView mWebView;
	private LinearLayout linear_submit;
	private EditText et_user,et_idCard,et_moblie;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_huzheng_wjzf_act);
		
		intWidget();
	}

	/**
	 * Binds the form and the WebView and routes both buttons through onClick; the WebView is only
	 * made visible, and given a URL, in mainHandler.
	 */
	private void intWidget(){
		Button btn_back = (Button) findViewById(R.id.biz_huzheng_wjzf_act_btn_back);
		relative_title = (RelativeLayout) findViewById(R.id.biz_huzheng_wjzf_act_relative_title);
		linear_submit = (LinearLayout) findViewById(R.id.biz_huzheng_wjzf_act_linear_submit);
		
		et_user = (EditText) findViewById(R.id.biz_huzheng_wjzf_act_et_user);
		et_idCard = (EditText) findViewById(R.id.biz_huzheng_wjzf_act_et_idCard);
		et_moblie = (EditText) findViewById(R.id.biz_huzheng_wjzf_act_et_moblie);
		Button btn_submit = (Button) findViewById(R.id.biz_huzheng_wjzf_act_btn_submit);
		
		mWebView = (WebView) findViewById(R.id.biz_huzheng_wjzf_act_webview);
		
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		// Zoom and the wide viewport are turned off, so the page lays out at the view's own width.
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings mSetting = mWebView.getSettings();
		mSetting.setJavaScriptEnabled(true);
		mSetting.setSupportMultipleWindows(false);
		mSetting.setBlockNetworkImage(false);
		mSetting.setAllowFileAccess(true);
		mSetting.setSupportZoom(false);
		mSetting.setBuiltInZoomControls(false);
		mSetting.setUseWideViewPort(false);
		
		
		mWebView.setWebChromeClient(getWebChromeClient());
		mWebView.setWebViewClient(getWebViewClient());
	}
	
	/**
	 * mWebView Client事件处理
	 */
	public WebChromeClient getWebChromeClient(){
		return new WebChromeClient(){
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				//进度变化回调
				if(100 == newProgress){
					if(progressDialog !=null){
						progressDialog.dismiss();
					}
				}
			}
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
			
		};
	}
	
	public WebViewClient getWebViewClient(){
		return new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The link is loaded in this same WebView, so navigation stays inside the
				// activity.
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A load error also ends the wait, and an empty HTML document replaces whatever
				// failed to render.
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				String errorHtml = "<html><body></body></html>";
				view.loadData(errorHtml, "text/html", "UTF-8");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		};
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.biz_huzheng_wjzf_act_btn_back:
			finish();
			break;
		case R.id.biz_huzheng_wjzf_act_btn_submit:
			
			// The checks run in order and return at the first failure with one toast. For example,
			// a non-empty ID of "12345" fails the length test (5 ≠ 18) before the phone number is
			// looked at. Only lengths are checked, not the characters.
			final String userName = et_user.getText().toString();
			final String idCard = et_idCard.getText().toString();
			final String moblie = et_moblie.getText().toString();
			if("".equals(userName)){
				Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if("".equals(idCard)){
				Toast.makeText(this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(idCard.length()!=18){
				Toast.makeText(this, "身份证号码不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			if("".equals(moblie)){
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(moblie.length()!=11){
				Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The network is checked before the dialog is created, so a failure here never leaves
			// a dialog showing.
			if(!NetUtil.isNetworkConnected(this)){
				Toast.makeText(this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			
			// The request runs off the UI thread, and its outcome reaches the UI only through
			// mainHandler. Only JSONException is caught, and it is reported as a failure.
			new Thread(){

				@Override
				public void run() {
					try{

						// Each inner pair is a parameter name and its value, and MethodCode
						// selects the server operation.
						String[][] params = {{"MethodCode","HZWJZF"},{"APPID",Constants.APPID},
								{"name",userName},{"idno",idCard},{"phonenum",moblie}};
						String result = new InterfaceWJTImpl().request(params);
						JSONObject jsonObject = new JSONObject(result);
						String flag = jsonObject.getString("flag");
						// A flag of "0" means success, and the "result" field is passed on as the
						// URL to open.
						if("0".equals(flag)){
							Message mMessage = mainHandler.obtainMessage(REQUEST_SUCCESS_CODE, jsonObject.getString("result"));
	                        mainHandler.sendMessage(mMessage);
						}else{
							mainHandler.sendEmptyMessage(REQUEST_FAIL_CODE);
						}
					
					}catch(JSONException e){
						e.printStackTrace();
						mainHandler.sendEmptyMessage(REQUEST_FAIL_CODE);
					}
				}
				
			}.start();
			break;
		}
	}
	
	/**
	 * Created with the activity, so its messages are handled on the main thread, where the views
	 * may be touched.
	 */
	public Handler mainHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			case REQUEST_SUCCESS_CODE:
				String path = (String)msg.obj;
				
				// With a non-empty URL the form is hidden and the page is loaded; the dialog is
				// then closed by onProgressChanged or onReceivedError. With a null or empty URL,
				// the dialog is closed at once and a toast reports empty data.
				if(null != path && !"".equals(path)){
					
					linear_submit.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
					mWebView.loadUrl(path);
				}else{
					
					progressDialog.dismiss();
					Toast.makeText(BizHuzhengWJZFActivity.this, "数据返回为空", Toast.LENGTH_SHORT).show();
				}
				break;
			case REQUEST_FAIL_CODE:
				progressDialog.dismiss();
				Toast.makeText(BizHuzhengWJZFActivity.this, "提交数据失败！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	};
	
}
