/*
 * Shows a notice web page before the vehicle verification form and lets the user accept it or
 * leave. onCreate loads the page into a WebView only when a network connection exists, keeping a
 * progress dialog up until loading finishes. With no connection it shows a toast and loads
 * nothing. Agreeing opens FilloutVerificationActivity, while back and disagree both close this
 * screen.
 */
package com.renneria.wjmt.activity.trafficinfos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.renneria.android.common.util.Constants;
import com.renneria.android.common.util.NetUtil;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;

/**
 * 须知
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener{
  /**
   * Set in onCreate to the running screen, so other classes can reach it through the class.
   */
  public static NoticeActivity instance;
  private Button btn_agree,btn_disagree,btn_back;
  private WebView webview;
  private String url =  Constants.PAGE_URL + "/upload/html/hj/v4/xcsp.html";
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.traffic_notice);
      instance = NoticeActivity.this;
      btn_agree = (Button)findViewById(R.id.btn_agree);
      btn_disagree = (Button)findViewById(R.id.btn_disagree);
      btn_back = (Button)findViewById(R.id.btn_back);
      
      btn_back.setOnClickListener(this);
      btn_agree.setOnClickListener(this);
      btn_disagree.setOnClickListener(this);
      
      webview = (WebView)findViewById(R.id.webview);
      boolean ishavenet = NetUtil.isNetworkConnected(this);
      if(ishavenet){
          showProgressDialog(this);
          WebSettings webSettings = webview.getSettings();
          webSettings.setJavaScriptEnabled(true);
          // LOAD_NO_CACHE makes each visit fetch the page from the network instead of using a
          // stored copy.
          webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
          webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                        // Closes the dialog opened before loading began.
                        dismissDialog();
                }
          });
          webview.loadUrl(url);
      }else{
          Toast.makeText(this,"网络异常，请查看您的网络！",Toast.LENGTH_SHORT).show();
      }
      
  }
  @Override
  public void onClick(View v) {
      switch (v.getId()) {
          case R.id.btn_agree:
              // This screen is not finished here, so going back from the form returns to the
              // notice.
              Intent intent = new Intent(NoticeActivity.this,FilloutVerificationActivity.class);
              startActivity(intent);
              break;
          case R.id.btn_back:
          case R.id.btn_disagree:
              finish();
              break;
      }
      
  }

}
