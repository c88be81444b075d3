/*
 * Shows the result of a case-status query on a read-only screen. onCreate binds the text views,
 * then getIntentData fills them from the launching Intent, which comes in one of two shapes chosen
 * by its "flag" extra. Both buttons close the screen.
 */
package com.renneria.wjmt.activity.anshijian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;

import java.util.HashMap;

public class QueryResultActivity extends BaseActivity {
	private Button btn_back, btn_next;
	private TextView  show_receipt,show_tv_alarm_name, show_alarm_date, show_query_result;
    private HashMap<String, String> mapReturn;
    private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_result);
		// 初始化
		initView();
		// Must run after initView, since it writes into the text views found there.
		getIntentData();
	}
	/**
	 * 初始化
	 */
	private void initView() {
		// 返回按钮 初始化
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		// 确定按钮 初始化
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		
		show_receipt = (TextView) findViewById(R.id.show_receipt);
		show_tv_alarm_name = (TextView) findViewById(R.id.show_tv_alarm_name);
		show_alarm_date = (TextView) findViewById(R.id.show_alarm_date);
		show_query_result = (TextView) findViewById(R.id.show_query_result);

	}
	
	private void getIntentData() {
		// With no "flag" extra, the caller passes separate string extras plus a "mapReturn" map;
		// with any value, one "itemInfo" map carries every field.
		this.flag = getIntent().getStringExtra("flag");
		
		if(this.flag == null){
			show_receipt.setText( getIntent().getStringExtra("pjhzh"));
			// 姓名只显示首字，其余用***代替
			String bjrxm = getIntent().getStringExtra("pjrxm");
			String chTail = bjrxm.substring(1);
			String chHead = bjrxm.substring(0, 1);
			// Swaps the whole tail for a fixed mask, so "张三丰" splits into "张" and "三丰" and is
			// shown as "张***".
			chTail = chTail.replace(chTail, "***");
			bjrxm = chHead.concat(chTail);
			show_tv_alarm_name.setText( bjrxm);
			show_alarm_date.setText( getIntent().getStringExtra("pjsj"));
			mapReturn = (HashMap<String, String>)getIntent().getSerializableExtra("mapReturn");
			String jg = mapReturn.get("JG");
			show_query_result.setText(jg);
		} else {
			mapReturn = (HashMap<String, String>)getIntent().getSerializableExtra("itemInfo");
			// Here the name is shown in full, without the masking above.
			show_receipt.setText( mapReturn.get("pjhzh"));
			show_tv_alarm_name.setText( mapReturn.get("pjrxm"));
			show_alarm_date.setText(mapReturn.get("pjsj"));
			String jg = mapReturn.get("JG");
			show_query_result.setText( jg);
		}
		
	}

	/**
	 * android监听器 重写onclick方法
	 * 
	 * @param v
	 *            控件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 返回
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			finish();
			// Also closes the screen held in CaseStatusQueryActivity.instance, so neither screen
			// is left on the back stack.
			CaseStatusQueryActivity.instance.finish();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
