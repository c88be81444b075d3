/*
 * Entry screen with four buttons for this booking feature. It reports the fixed page tag through
 * InterfaceWJTImpl, binds the buttons, and then registers the activity as their click listener.
 * onClick sends each button to its own outcome: it either closes this screen or starts another
 * activity with the extras that screen expects.
 */
package com.renneria.wjmt.activity.jtwfyy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wjmt.activity.clzyyy.CLZYYYAgreeActivity;
import com.renneria.wjmt.activity.clzyyy.CLZYYYQueryActivity;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;

public class JTWFYYMainActivity extends BaseActivity {

    private Button btn_jtwfyy,btn_jtwfyy_pwd,btn_jtwfyycx;
    private Button btn_back;
    private String flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jtwfyymainactivity);
        new InterfaceWJTImpl().sendMsg2("page122");
        // InitView has to run before InitEvent, because InitEvent calls setOnClickListener on the
        // button fields that InitView fills.
        InitView();
        InitEvent();
    }

    private void InitEvent() {
        btn_jtwfyy.setOnClickListener(this);
        btn_jtwfyy_pwd.setOnClickListener(this);
        btn_jtwfyycx.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    private void InitView() {
        btn_jtwfyy=(Button) findViewById(R.id.btn_jtwfyy);
        btn_jtwfyy_pwd=(Button) findViewById(R.id.btn_jtwfyy_pwd);
        btn_jtwfyycx=(Button) findViewById(R.id.btn_jtwfyycx);
        btn_back=(Button) findViewById(R.id.btn_back);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first. Ids missing from the switch below get no further
        // handling here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // The agree and query screens come from the CLZYYY package and are reused here. The
            // "flag" extra differs between the two launches: "1" goes with the notice URL built on
            // Constants.PAGE_URL, and "2" goes to the query screen.
            case R.id.btn_jtwfyy:
                Intent intent1 = new Intent(this,CLZYYYAgreeActivity.class);
                intent1.putExtra("flag","1");
                intent1.putExtra("url",Constants.PAGE_URL + "/upload/JTWFYYXZ.html");
                startActivity(intent1);
                break;
            case R.id.btn_jtwfyy_pwd:
                Intent intent2 = new Intent(this, JTWFYYGetSerialAndPwdActivity.class);
                startActivity(intent2);
                break;
            case R.id.btn_jtwfyycx:
                Intent intent3 = new Intent(this,CLZYYYQueryActivity.class);
                intent3.putExtra("flag","2");
                startActivity(intent3);
                break;
        }
    }
}
