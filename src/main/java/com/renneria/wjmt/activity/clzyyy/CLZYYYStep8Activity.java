/*
 * Shows the final summary of a vehicle-transfer appointment, submits it and then reports the
 * appointment serial number. onCreate copies the request and result objects passed in from the
 * previous step into fields, fills and adjusts the views from them, and installs a handler. A
 * submit click shows a progress dialog and sends all the fields as one CLZYDJ008 request on a
 * worker thread. That thread stores the returned serial number in lsh and posts message 1 on
 * success, or message 2 with an error text. Confirming the success dialog finishes this screen and
 * the seven earlier step screens.
 */
package com.renneria.wjmt.activity.clzyyy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.renneria.wojingtong.vo.CLZYYYRequestParams;
import com.renneria.wojingtong.vo.CLZYYYResultParams;

import org.json.JSONObject;

/**
 * @describe: 车辆转移预约(第八步)
 */
public class CLZYYYStep8Activity extends BaseActivity{

	/**
	 * Value views of the summary; their texts are set once in InitView from the string fields
	 * below.
	 */
	private TextView txt_sqyw;
	private TextView txt_zbh;
	private TextView txt_hpzl;
	private TextView txt_hphm;
	private TextView txt_xcz;
	private TextView txt_xczzjhm;
	private TextView txt_xczsjhm;
	private TextView txt_yczsjhm;
	private TextView txt_yyfs;
	private TextView txt_yysj;
	private LinearLayout ll_yczsjhm;
	private LinearLayout ll_zbh;
	/**
	 * Caption views whose texts InitLayout switches according to the business type.
	 */
	private TextView txtxcz;
	private TextView txtxczsjhm;
	private TextView txtxczzjhm;
	private Button btn_back;
	private Button btn_submit;
	/**
	 * Values copied from the passed-in parameter objects in onCreate. The fields ending in params,
	 * plus fsbh, are what submit sends in place of the displayed sqyw, hpzl and yyfs texts.
	 */
	private String sqyw;
	private String zbh;
	private String hpzl;
	private String hphm;
	private String xcz;
	private String xczzjhm;
	private String xczsjhm;
	private String yczsjhm=null;
	private String yyfs;
	private String fsbh;
	private String yysj;
	private String yysjd;
	/**
	 * Serial number from a successful submit. The worker thread writes it before posting message
	 * 1, and Showdialog reads it.
	 */
	private String lsh=null;
	private String xczsfzmmc;
	private String fdjh;
	private String fpdm;
	private String fphm;
	private String fpzp;
	private String djzszp;
	private String wtrxm;
    private String wtrsjhm;
    private String wtrsfzmhm;
    private String xczzsdz;
    private String clcd;
    private String hpzlparams;
    private String ywlxparams;
    private String xczsfzmmccs;
    private String zcss;
    private AlertDialog alertDialog;
    /**
     * Time-slot index sent as sjdxh; submit converts it with String.valueOf, so 3 is sent as "3".
     */
    private int yysjdxh;
	private CLZYYYRequestParams clzyyyRequestParams;
	private CLZYYYResultParams clzyyyResultParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clzyyy_step8);
		
		//页面统计
        InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
        interfaceWJTImpl.sendMsg2("page115");
        
        clzyyyRequestParams = new CLZYYYRequestParams();
        clzyyyResultParams = new CLZYYYResultParams();
		// The previous step must put both extras, because the getters below run without a null
		// check. Both objects replace the empty instances created just above.
		clzyyyRequestParams = (CLZYYYRequestParams) getIntent().getSerializableExtra("clzyyyRequestParams");
	    clzyyyResultParams = (CLZYYYResultParams) getIntent().getSerializableExtra("clzyyyResultParams");
	    sqyw = clzyyyRequestParams.getYwlx();
	    ywlxparams = clzyyyRequestParams.getYwlxparams();
		zbh = clzyyyRequestParams.getZbbh();
		hpzl = clzyyyRequestParams.getHpzl();
		hpzlparams = clzyyyRequestParams.getHpzlparams();
		hphm = clzyyyRequestParams.getHphm();
		xcz = clzyyyRequestParams.getXcz();
		xczzjhm = clzyyyRequestParams.getXczsfzmhm();
		xczsjhm = clzyyyRequestParams.getXczsjhm();
		yczsjhm = clzyyyResultParams.getYczsjhm();
		yyfs = clzyyyRequestParams.getFsmc();
		yysj = clzyyyRequestParams.getYyrq();
		fsbh = clzyyyRequestParams.getFsbh();
		yysjd = clzyyyRequestParams.getSjd();
		xczsfzmmc = clzyyyRequestParams.getXczsfzmmc();
		fdjh = clzyyyRequestParams.getFdjh();
		clcd = clzyyyRequestParams.getClcdparams();
		xczzsdz = clzyyyRequestParams.getXczzsdz();
	    wtrxm = clzyyyRequestParams.getWtrxm();
	    wtrsfzmhm = clzyyyRequestParams.getWtrsfzmhm();
	    wtrsjhm = clzyyyRequestParams.getWtrsjhm();
	    djzszp = clzyyyRequestParams.getDjzszp();
	    fpzp = clzyyyRequestParams.getFpzp();
	    fphm = clzyyyRequestParams.getFphm();
	    fpdm = clzyyyRequestParams.getFpdm();
	    xczsfzmmccs = clzyyyRequestParams.getXczsfzmmcparams();
	    yysjdxh = clzyyyRequestParams.getSjdxh();
	    zcss = clzyyyRequestParams.getZcss();
		// Only these two business-type codes override the invoice fields, so submit then sends "0"
		// as both fphm and fpdm whatever the earlier steps collected.
		if("0154".equals(ywlxparams)||"0155".equals(ywlxparams)){
			//这两类业务的发票代码、发票号码置为"0"
			fphm = "0";
			fpdm = "0";
		}
		// The fields must be filled before InitView, which copies them into the views. InitView
		// must in turn run before InitEvent and InitLayout, which use the views it looks up.
		InitView();
		InitEvent();
		InitLayout();
		
		// Runs on the main thread and receives the worker thread's outcome; the progress dialog
		// shown by submit is dismissed first in either case.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 取消加载动画
				dismissDialog();
				switch (msg.what) {
				// Success: lsh is already set, so the serial-number dialog can display it.
				case 1:
					Showdialog();
					break;
				// Failure: obj carries either the server's flagmsg or the fixed retry text from
				// the catch block.
				case 2:
					String last = (String) msg.obj;
					showToast(last);
					break;
				}
			}
		};
	}
	
	private void InitLayout() {
		// 转移迁出 and 变更迁出 hide the zbh row; every other value, including an unexpected one, shows
		// it.
		if ("转移迁出".equals(sqyw) || "变更迁出".equals(sqyw)) {
			ll_zbh.setVisibility(View.GONE);
		}else {
			ll_zbh.setVisibility(View.VISIBLE);
		}
		
		// The two 变更 types get plain owner captions and hide the yczsjhm row; all other types get
		// new-owner captions and show that row.
		if ("变更迁出".equals(sqyw)||"变更迁入".equals(sqyw)) {
			txtxcz.setText("车主姓名：");
			txtxczzjhm.setText("车主证件号码：");
			txtxczsjhm.setText("车主手机号码：");
			ll_yczsjhm.setVisibility(View.GONE);
		} else {
			txtxcz.setText("新车主姓名：");
			txtxczzjhm.setText("新车主证件号码：");
			txtxczsjhm.setText("新车主手机号码：");
			ll_yczsjhm.setVisibility(View.VISIBLE);
		}
		
	}
	
	private void InitEvent() {
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
	}

	private void InitView() {
		txt_sqyw = (TextView) findViewById(R.id.txt_sqyw);
		txt_zbh = (TextView) findViewById(R.id.txt_zbh);
		txt_hpzl = (TextView) findViewById(R.id.txt_hpzl);
		txt_hphm = (TextView) findViewById(R.id.txt_hphm);
		txt_xcz = (TextView) findViewById(R.id.txt_xcz);
		txt_xczzjhm = (TextView) findViewById(R.id.txt_xczzjhm);
		txt_xczsjhm = (TextView) findViewById(R.id.txt_xczsjhm);
		txt_yczsjhm = (TextView) findViewById(R.id.txt_yczsjhm);
		txt_yyfs = (TextView) findViewById(R.id.txt_yyfs);
		txt_yysj = (TextView) findViewById(R.id.txt_yysj);
		ll_yczsjhm = (LinearLayout) findViewById(R.id.ll_yczsjhm);
		ll_zbh = (LinearLayout) findViewById(R.id.ll_zbh);
		txtxcz = (TextView) findViewById(R.id.txtxcz);
		txtxczsjhm = (TextView) findViewById(R.id.txtxczsjhm);
		txtxczzjhm = (TextView) findViewById(R.id.txtxczzjhm);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		
		txt_sqyw.setText(sqyw);
		txt_zbh.setText(zbh);
		txt_hpzl.setText(hpzl);
		txt_hphm.setText(hphm);
		txt_xcz.setText(xcz);
		txt_xczzjhm.setText(xczzjhm);
		txt_xczsjhm.setText(xczsjhm);
		txt_yczsjhm.setText(yczsjhm);
		txt_yyfs.setText(yyfs);
		// Date and time slot are joined by one space into a single line.
		txt_yysj.setText(yysj+" "+yysjd);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:{//返回
			finish();
		}break;
		case R.id.btn_submit:
			submit();
			break;
		}
	}
	
	/**
	 * Network I/O runs off the main thread, and results reach the UI only through handler
	 * messages.
	 */
	private void submit(){
		showProgressDialog(this);	
		new Thread() {
			public void run() {
				try {
					// Fields are read as they stand when the button is clicked.
					String[][] params = {
							{ "MethodCode", "CLZYDJ008" },
							{"APPID", Constants.APPID},
							{ "ywlx", ywlxparams },
							{ "xczsfzmhm", xczzjhm },
							{ "xczsfzmmc", xczsfzmmccs },
							{ "zbbh", zbh },
							{ "hphm", hphm },
							{ "hpzl", hpzlparams },
							{ "fdjh", fdjh },
							{ "clcd", clcd },
							{ "yyrq", yysj },
							{ "sjdxh", String.valueOf(yysjdxh)},
							{ "fsbh", fsbh },
							{ "yczsjhm", yczsjhm },
							{ "xczzsdz", xczzsdz },
							{ "xczsjhm", xczsjhm },
							{ "wtrxm", wtrxm },
							{ "wtrsfzmhm", wtrsfzmhm },
							{ "wtrsjhm", wtrsjhm },
							{ "fphm", fphm },
							{ "fpdm", fpdm },
							{ "fpzp", fpzp },
							{ "djzszp", djzszp },
							{ "zcss", zcss }};
					
					String result = new InterfaceWJTImpl4NSYY()
							.request(params);

					Log.i("提交登记预约返回结果",result);
					// A missing flag, result, yylsh or flagmsg key makes the JSON getters throw,
					// which lands in the catch and produces the retry toast.
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");
					Message message = handler.obtainMessage();
					// Only flag "1" counts as success; any other value, e.g. "0", shows the
					// server's flagmsg.
					if ("1".equals(flag)) {
						JSONObject jsonObject2 = jsonObject.getJSONObject("result");
						lsh = jsonObject2.getString("yylsh");
						message.what = 1;
						handler.sendMessage(message);
					} else {
						String flagmsg = jsonObject.getString("flagmsg");
						message.obj = flagmsg;
						message.what = 2;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(2, "数据提交错误，请重试！").sendToTarget();
				}
			}
		}.start();
	}
	
	
	
	/**
	 * Builds a title-less, centred dialog showing the serial number; touching outside it does not
	 * close it.
	 */
	private void Showdialog(){
		
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_submit_item, null);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(layoutParams);
		TextView txt_message = (TextView) view.findViewById(R.id.txt_lsh);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		txt_message.setText(lsh);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the whole multi-step flow through each step's static instance, then this
				// screen.
				CLZYYYStep1Activity.instance.finish();
				CLZYYYStep2Activity.instance.finish();
				CLZYYYStep3Activity.instance.finish();
				CLZYYYStep4Activity.instance.finish();
				CLZYYYStep5Activity.instance.finish();
				CLZYYYStep6Activity.instance.finish();
				CLZYYYStep7Activity.instance.finish();
				finish();
				dialog.dismiss();
			}
		});
		dialog.show();
}
	
}
