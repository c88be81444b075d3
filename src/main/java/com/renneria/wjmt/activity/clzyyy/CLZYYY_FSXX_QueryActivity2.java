/*
 * Shows the details of one branch office, all taken as strings from the intent extras sent by the
 * list screen. onCreate reads the extras, looks up the views, then copies each value into its
 * view.
 */
package com.renneria.wjmt.activity.clzyyy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;

public class CLZYYY_FSXX_QueryActivity2 extends BaseActivity {

	private TextView txt_fcmc;
	private TextView txt_fsdz;
	private TextView txt_clcd;
	private TextView txt_lxdh;
	private TextView txt_ssxzq;
	private Button btn_back;
	private String fsmc;
	private String fsdz;
	private String clcd;
	private String fslxdh;
	private String xzq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clzyyy_fsxx_queryactivity2);
		
		//页面统计
        InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
        interfaceWJTImpl.sendMsg2("page101");
		
		// Values arrive already formatted, with fsmc in 【】 brackets and clcd as 国产 or 进口.
		fsmc = getIntent().getStringExtra("fsmc");
		fsdz = getIntent().getStringExtra("fsdz");
		clcd = getIntent().getStringExtra("clcd");
		fslxdh = getIntent().getStringExtra("fslxdh");
		xzq = getIntent().getStringExtra("xzq");
		
		// InitData writes to the views, so it must follow InitView.
		InitView();
		InitEvent();
		InitData();
	}
	
	private void InitData() {
		txt_fcmc.setText(fsmc);
		txt_fsdz.setText(fsdz);
		txt_clcd.setText(clcd);
		txt_lxdh.setText(fslxdh);
		txt_ssxzq.setText(xzq);
	}

	private void InitView() {
		txt_fcmc = (TextView) findViewById(R.id.txt_fcmc);
		txt_fsdz = (TextView) findViewById(R.id.txt_fsdz);
		txt_clcd = (TextView) findViewById(R.id.txt_clcd);
		txt_lxdh = (TextView) findViewById(R.id.txt_lxdh);
		txt_ssxzq = (TextView) findViewById(R.id.txt_ssxzq);
		btn_back = (Button) findViewById(R.id.btn_back);
	}

	private void InitEvent() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

}
