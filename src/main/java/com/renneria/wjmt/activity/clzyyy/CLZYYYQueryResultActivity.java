/*
 * Shows one appointment found by CLZYYYQueryActivity and offers to cancel it. onCreate copies the
 * Intent extras into fields before InitView, which needs yyzt to decide whether the cancel button
 * is shown, and InitData then puts six of them on screen. The cancel button hands the details,
 * password and launch flag to CLZYYYCancelActivity and closes this screen.
 */
package com.renneria.wjmt.activity.clzyyy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;

public class CLZYYYQueryResultActivity extends BaseActivity
{

	private Button btn_Cancelyy;
	private Button btn_back;
	private TextView et_yylsh;
	private TextView et_yyyw;
	private TextView et_hphm;
	private TextView et_yysj;
	private TextView et_yyfs;
	private TextView et_yyzt;

	private String yylsh;
	private String yyyw;
	private String hphm;
	private String yysj;
	private String yyfs;
	private String yyzt;
	/**
	 * yydz and yymm are never displayed; they are only carried forward to the cancel screen.
	 */
	private String yydz;
	private String yymm;
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clzyyyqueryresultactivity);
		
		new InterfaceWJTImpl().sendMsg2("page107");
		Intent intent = getIntent();
		// The "fhyylsh" extra is the serial number returned by the server; it is kept as yylsh and
		// sent on under the key "yylsh".
		this.yylsh = intent.getStringExtra("fhyylsh");
		this.yyyw = intent.getStringExtra("yyyw");
		this.hphm = intent.getStringExtra("hphm");
		this.yysj = intent.getStringExtra("yysj");
		this.yyfs = intent.getStringExtra("yyfs");
		this.yyzt = intent.getStringExtra("yyzt");
		this.yydz = intent.getStringExtra("yydz");
		this.yymm = intent.getStringExtra("yymm");
		this.flag = intent.getStringExtra("flag");
		
		InitView();
		InitEvent();
		InitData();
	}

	private void InitData()
	{
		et_yylsh.setText(yylsh);
		et_yyyw.setText(yyyw);
		et_hphm.setText(hphm);
		et_yysj.setText(yysj);
		et_yyfs.setText(yyfs);
		et_yyzt.setText(yyzt);
	}

	private void InitEvent()
	{
		btn_Cancelyy.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	private void InitView()
	{
		btn_Cancelyy = (Button) findViewById(R.id.btn_Cancelyy);
		btn_back = (Button) findViewById(R.id.btn_back);
		
		et_yylsh = (TextView) findViewById(R.id.txt_yylsh);
		et_yyyw = (TextView) findViewById(R.id.txt_yyyw);
		et_hphm = (TextView) findViewById(R.id.txt_hphm);
		et_yysj = (TextView) findViewById(R.id.txt_yysj);
		et_yyfs = (TextView) findViewById(R.id.txt_yyfs);
		et_yyzt = (TextView) findViewById(R.id.txt_yyzt);
		
		// The test compares the translated label, not the status code, because the query screen
		// already mapped the code to text. A cancelled appointment gets no cancel button; any
		// other label, null included, leaves the button visible.
		if("已取消".equals(yyzt)) btn_Cancelyy.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);

		switch (v.getId())
		{
			case R.id.btn_back:
				this.finish();
				break;
			case R.id.btn_Cancelyy:
				Intent intent = new Intent(CLZYYYQueryResultActivity.this,
						CLZYYYCancelActivity.class);
				intent.putExtra("hphm", hphm);
				intent.putExtra("yysj", yysj);
				intent.putExtra("yyfs", yyfs);
				intent.putExtra("yydz", yydz);
				intent.putExtra("yymm", yymm);
				intent.putExtra("yylsh", yylsh);
				intent.putExtra("flag", flag);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so leaving the cancel screen
				// goes back to the query screen rather than to these details.
				this.finish();
				break;
		}
	}

}
