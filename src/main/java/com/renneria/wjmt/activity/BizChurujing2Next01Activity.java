/*
 * Shows a read-only summary of the endorsement application form handed over by the previous
 * screen, then forwards that same form to the next step. onCreate reads the form, then calls
 * InitView, InitEvent and InitData in that order to bind views, attach clicks and fill the text
 * fields. The OK button opens BizChurujing2Next03Activity or BizChurujing2Next02Activity,
 * depending on the form's isFlag. The static instance lets a later screen close this one when the
 * flow ends.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.vo.ChurujingZCQZ;

/**
 * 出入境业务申请 - 提交申请 申请人信息
 */
public class BizChurujing2Next01Activity extends BaseActivity {
	private Button btn_back;
	private Button btn_ok;
	/**
	 * Set by InitView to the running screen. BizChurujing2Next02Activity calls finish on it to
	 * close this screen at the end of the flow, so it must be set before that screen opens.
	 */
	static BizChurujing2Next01Activity instance; 
	private ChurujingZCQZ churujingZCQZ;
	private TextView txt_cjsy;
	private TextView txt_csrq;
	private TextView txt_lqdz;
	private TextView txt_lqfs;
	private TextView txt_lxdh;
	private TextView txt_qwdq;
	private TextView txt_txzh;
	private TextView txt_zwxm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizchurujing2next01activity);
		
		new InterfaceWJTImpl().sendMsg2("page140");
		// Callers must pass the form under the key "churujingZCQZ". InitData and onClick read it
		// with no null check.
		churujingZCQZ = (ChurujingZCQZ) this.getIntent().getSerializableExtra("churujingZCQZ");
		
		// InitView must run first, because InitEvent and InitData dereference the views it looks
		// up. Otherwise they throw NullPointerException.
		InitView();
		InitEvent();
		InitData();
	}
	private void InitEvent() {
		btn_back.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}
	private void InitView() {
		instance = this;
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_ok = (Button) findViewById(R.id.btn_OK);
		
		txt_cjsy = (TextView) findViewById(R.id.txt_cjsy);
		txt_csrq = (TextView) findViewById(R.id.txt_csrq);
		txt_lqdz = (TextView) findViewById(R.id.txt_lqdz);
		txt_lqfs = (TextView) findViewById(R.id.txt_lqfs);
		txt_lxdh = (TextView) findViewById(R.id.txt_lxdh);
		txt_qwdq = (TextView) findViewById(R.id.txt_qwdq);
		txt_txzh = (TextView) findViewById(R.id.txt_txzh);
		txt_zwxm = (TextView) findViewById(R.id.txt_zwxm);
	}
	private void InitData() {
		txt_cjsy.setText(churujingZCQZ.getCjsy());
		txt_csrq.setText(churujingZCQZ.getCsrq());
		txt_lqdz.setText(churujingZCQZ.getLqdz());
		txt_lqfs.setText(churujingZCQZ.getLqfs());
		txt_lxdh.setText(churujingZCQZ.getLxdh());
		txt_qwdq.setText(churujingZCQZ.getQwdq());
		txt_txzh.setText(churujingZCQZ.getTxzh());
		txt_zwxm.setText(churujingZCQZ.getZwxm());
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			BizChurujing2Next01Activity.this.finish();
			break;
		case R.id.btn_OK:
			// Both targets receive the same form under the same "churujingZCQZ" key, so whichever
			// screen opens reads it the same way.
			if(churujingZCQZ.isFlag()){
				Intent intent_t = new Intent(BizChurujing2Next01Activity.this, BizChurujing2Next03Activity.class);
				intent_t.putExtra("churujingZCQZ", churujingZCQZ);
				startActivity(intent_t);
			}else{
				Intent intent_f = new Intent(BizChurujing2Next01Activity.this, BizChurujing2Next02Activity.class);
				intent_f.putExtra("churujingZCQZ", churujingZCQZ);
				startActivity(intent_f);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the default back handling, so the hardware
		// back key leaves this screen open. Only btn_back closes it.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		return super.onKeyDown(keyCode, event);
	}
}
