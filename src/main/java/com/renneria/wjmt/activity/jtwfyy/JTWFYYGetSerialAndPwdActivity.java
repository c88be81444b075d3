/*
 * Screen where the user asks for a serial number and password for a traffic-violation appointment,
 * to be delivered to a reserved phone number. The business-type spinner chooses which rows are
 * visible. Off-scene cases take a plate type and plate number. On-scene cases take an intercept
 * method, then either a compulsory-measure voucher number or a licence number plus file number.
 * submit() validates the visible fields, maps spinner labels to codes through the HashMaps, and
 * calls request on a background thread with method code JTWFYY011. The thread reports the reply's
 * flag to the handler, which closes the progress dialog and shows a toast or the success dialog.
 */
package com.renneria.wjmt.activity.jtwfyy;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;

import java.util.HashMap;

import org.json.JSONObject;

/** 交通违法预约   获取流水号和密码
 */
public class JTWFYYGetSerialAndPwdActivity extends BaseActivity {


	private Spinner sp_ywlx;
	private Spinner sp_hpzl;
	private Spinner sp_blfs;
	private EditText et_hphm; //号牌号码
	private EditText	et_ylsjh ;
	private EditText	et_jszh ;
	private EditText	et_qzcspzbh ;
	private EditText	et_dabh ;

	private LinearLayout ll_hphm ;
	private LinearLayout ll_hpzl ;
	private LinearLayout ll_blfs ;
	private LinearLayout ll_qzcspzbh ;
	private LinearLayout ll_jszh ;
	private LinearLayout ll_dabh ;
	private AlertDialog alertDialog;


	// 业务类型:01：现场一般程序，02：非现场一般程序（简单程序）
	private HashMap<String,String> ywlxMap;
	/**
	 * Position 0 is the off-scene label, code "02", and position 1 is the on-scene label, code
	 * "01". The switch in setJTWFYY_SP_ywlx relies on this order.
	 */
	private final String ywlxData[] = {"非现场一般/简单程序" ,"现场一般程序"};

	//号牌种类
	private HashMap<String,String> hpzlMap;

	/******* 机动车号牌种类 *********/
	private final String hpzlData[] = {"小型汽车","大型汽车","使馆汽车","领馆汽车","境外汽车",
			"外籍汽车","普通摩托车","轻便摩托车","使馆摩托车","领馆摩托车","境外摩托车","外籍摩托车","低速车","拖拉机",
			"挂车","教练汽车","教练摩托车","试验汽车","试验摩托车","临时入境汽车","临时入境摩托车","临时行驶车","警用汽车",
			"警用摩托","原农机号牌","香港入出境车","澳门入出境车","武警号牌","军队号牌","无号牌","假号牌","挪用号牌","其他号牌"
	};

	//拦截方式
    private HashMap<String,String> blfsMap;
    /**
     * Position 0 matches case 0 in setJTWFYY_SP_blfs and code "0". Position 1 matches case 1 and
     * code "1".
     */
    private final String blfsData[] = {"强制措施凭证编号","驾驶证号/档案编号"};

	private Button btn_back;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jtwfyygetserialandpwdactivity);
		new InterfaceWJTImpl().sendMsg2("page121");
		InitView();
		InitEvent();
		InitSpData();
		InitSpEvent();
		InitParams();
		// Every message first dismisses the progress dialog. what 1 shows the success dialog.
		// Values 0, -99 and 2 toast the String in obj, which is the server's flagmsg or the local
		// failure text.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissDialog();
				switch (msg.what) {
				case 0://失败 Flag 为0
					showToast((String)msg.obj);
					break;
				case 1://成功 Flag 为1
					alertDialog.show();
					break;
				case -99://异常
					showToast((String)msg.obj);
					break;
				case 2://其他 Flag
					showToast((String)msg.obj);
					break;

				default:
					break;
				}

			}
		};
	}

    /**
     * Spinner callbacks only toggle row visibility. The chosen values are read later, in submit().
     */
    private void InitSpEvent() {
        sp_ywlx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setJTWFYY_SP_ywlx(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        sp_blfs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setJTWFYY_SP_blfs(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

	/**
	 * Starts at 0, so the first callback for position 0 changes nothing. Until the user switches
	 * type, the rows visible for position 0 are whatever the layout declares.
	 */
	private int sp_ywlxIndex = 0;
    //业务类型改变
    private void setJTWFYY_SP_ywlx(int position) {
		if (sp_ywlxIndex != position) {
            sp_ywlxIndex = position;

			switch (position) {
				case 0:
					ll_hpzl.setVisibility(View.VISIBLE); //非现场 简单程序 需要选号牌种类
					ll_hphm.setVisibility(View.VISIBLE); //非现场 简单程序 需要填入号牌号码
					ll_blfs.setVisibility(View.GONE); //现场一般程序 需要选择拦截方式
					ll_qzcspzbh.setVisibility(View.GONE);
					ll_jszh.setVisibility(View.GONE);
					ll_dabh.setVisibility(View.GONE);
					break;
				case 1:
					ll_blfs.setVisibility(View.VISIBLE); //现场一般程序 需要选择拦截方式
					// The intercept rows are chosen by the label currently selected in sp_blfs.
					// The rows of the other method are not hidden here; they stay GONE because
					// case 0 hid them.
					if ("强制措施凭证编号".equals(sp_blfs.getSelectedItem().toString())) {
						ll_qzcspzbh.setVisibility(View.VISIBLE);
					} else {
						ll_jszh.setVisibility(View.VISIBLE);
						ll_dabh.setVisibility(View.VISIBLE);
					}
					ll_hpzl.setVisibility(View.GONE); //现场一般程序 不需要选号牌种类
					ll_hphm.setVisibility(View.GONE); //现场一般程序 不需要填入号牌号码
					break;

				default:
					break;
			}
		}
	}

    //拦截方式
    private void setJTWFYY_SP_blfs(int position){
        // This runs on every intercept selection, whatever the business type. Any other position
        // leaves visibility unchanged.
        switch (position){
		 case 0:
			 ll_qzcspzbh.setVisibility(View.VISIBLE);
			 ll_jszh.setVisibility(View.GONE);
			 ll_dabh.setVisibility(View.GONE);
			 break;
		 case 1:
			 ll_qzcspzbh.setVisibility(View.GONE);
			 ll_jszh.setVisibility(View.VISIBLE);
			 ll_dabh.setVisibility(View.VISIBLE);
			 break;
        }

    }


	private void InitSpData() {
		setAdapter(sp_ywlx, ywlxData);
		setAdapter(sp_hpzl, hpzlData);
		setAdapter(sp_blfs, blfsData);
	}
	
	/**
	 * Lookups go by spinner label, so the array order need not follow the codes. For example,
	 * "小型汽车" is first in hpzlData but sends code "02", and "大型汽车" sends "01". Each label in the
	 * three arrays needs a key here, or the request carries null.
	 */
	private void InitParams() {
		ywlxMap = new HashMap<String, String>();
		hpzlMap = new HashMap<String, String>();
		blfsMap = new HashMap<String,String>();

		ywlxMap.put("现场一般程序", "01");
		ywlxMap.put("非现场一般/简单程序", "02");
		
		hpzlMap.put("小型汽车", "02");
		hpzlMap.put("大型汽车", "01");
		hpzlMap.put("使馆汽车", "03");
		hpzlMap.put("领馆汽车", "04");
		hpzlMap.put("境外汽车", "05");
		hpzlMap.put("外籍汽车", "06");
		hpzlMap.put("普通摩托车", "07");
		hpzlMap.put("轻便摩托车", "08");
		hpzlMap.put("使馆摩托车", "09");
		hpzlMap.put("领馆摩托车", "10");
		hpzlMap.put("境外摩托车", "11");
		hpzlMap.put("外籍摩托车", "12");
		hpzlMap.put("低速车", "13");
		hpzlMap.put("拖拉机", "14");
		hpzlMap.put("挂车", "15");
		hpzlMap.put("教练汽车", "16");
		hpzlMap.put("教练摩托车", "17");
		hpzlMap.put("试验汽车", "18");
		hpzlMap.put("试验摩托车", "19");
		hpzlMap.put("临时入境汽车", "20");
		hpzlMap.put("临时入境摩托车", "21");
		hpzlMap.put("临时行驶车", "22");
		hpzlMap.put("警用汽车", "23");
		hpzlMap.put("警用摩托", "24");
		hpzlMap.put("原农机号牌", "25");
		hpzlMap.put("香港入出境车", "26");
		hpzlMap.put("澳门入出境车", "27");
		hpzlMap.put("武警号牌", "31");
		hpzlMap.put("军队号牌", "32");
		hpzlMap.put("无号牌", "41");
		hpzlMap.put("假号牌", "42");
		hpzlMap.put("挪用号牌", "43");
		hpzlMap.put("其他号牌", "99");

		blfsMap.put("强制措施凭证编号", "0");
		blfsMap.put("驾驶证号/档案编号","1");

	}

	private void InitEvent() {
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	private void InitView() {
		sp_ywlx = (Spinner) findViewById(R.id.sp_ywlx);
		sp_hpzl = (Spinner) findViewById(R.id.sp_hpzl);
		sp_blfs = (Spinner) findViewById(R.id.sp_blfs);
		et_hphm = (EditText) findViewById(R.id.et_hphm);
		et_ylsjh = (EditText) findViewById(R.id.et_ylsjhm);
		et_jszh = (EditText) findViewById(R.id.et_jszh);
		et_qzcspzbh = (EditText) findViewById(R.id.et_qzcspzbh);
		et_dabh = (EditText) findViewById(R.id.et_dabh);

		ll_blfs = (LinearLayout) findViewById(R.id.ll_blfs);
		ll_dabh = (LinearLayout) findViewById(R.id.ll_dabh);
		ll_hphm = (LinearLayout) findViewById(R.id.ll_hphm);
		ll_hpzl = (LinearLayout) findViewById(R.id.ll_hpzl);
		ll_jszh = (LinearLayout) findViewById(R.id.ll_jszh);
		ll_qzcspzbh = (LinearLayout) findViewById(R.id.ll_qzcspzbh);

		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_back = (Button)findViewById(R.id.btn_back);
		// Built once and shown again on each successful request, with no listener on its button.
		alertDialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("流水号和密码已发送到你手机，请注意查收！")
				.setPositiveButton("确定", null)
				.create();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;

		default:
			break;
		}
	}

	/**
	 * Collects all the fields, including hidden ones. Only those belonging to the selected
	 * business type and intercept method are checked and sent.
	 */
	private void submit() {
		final String ywlx = sp_ywlx.getSelectedItem().toString();
		final String hpzl = sp_hpzl.getSelectedItem().toString();
		final String blfs = sp_blfs.getSelectedItem().toString();
		final String hphm = et_hphm.getText().toString();
		final String qzcspzbh = et_qzcspzbh.getText().toString();
		final String jszh = et_jszh.getText().toString();
		final String dabh =et_dabh.getText().toString();

		final String ylsjhm = et_ylsjh.getText().toString();

		// This is "0" for the voucher method and "1" for the licence method, and it is sent as
		// cmctype in the two on-scene requests.
		final String blsfparams = blfsMap.get(blfs);

		// Code "02" is the off-scene branch, which needs a plate. Every other type falls to the
		// intercept-method checks.
		if ("02".equals(ywlxMap.get(ywlx))) {
			if(TextUtils.isEmpty(hpzl)){
				showToast("号牌种类不能为空！");
				return;
			}
			if(TextUtils.isEmpty(hphm)){
				showToast("号牌号码不能为空！");
				return;
			}

		} else{

			if("0".equals(blfsMap.get(blfs))){
				if(TextUtils.isEmpty(qzcspzbh)){
					showToast("强制措施凭证编号不能为空！");
					return;
				}

			}else {
				if(TextUtils.isEmpty(jszh)){
					showToast("驾驶证号不能为空！");
					return;
				}
				if(TextUtils.isEmpty(dabh)){
					showToast("驾驶证档案编号不能为空！");
					return;
				}
			}

		}
		// A missing phone number stops the request after the type-specific checks have passed.
		// Each request branch below shows the progress dialog that the handler later dismisses.
		if (TextUtils.isEmpty(ylsjhm)) {
			showToast("预留手机号不能为空！");
		} else if ("02".equals(ywlxMap.get(ywlx))) {
			showProgressDialog(this);
			new Thread(){
				@Override
				public void run() {
					try {
						// Plate variant: the plate type goes as its code, so "小型汽车" becomes hpzl
						// "02", with the plate number, phone, and ywlx "02".
						String params[][] = {{"MethodCode", "JTWFYY011"}, {"APPID", Constants.APPID}, {"hpzl", hpzlMap.get(hpzl)}, {"hphm", hphm}, {"sjhm", ylsjhm}, {"ywlx", ywlxMap.get(ywlx)}};
						String ret = new InterfaceWJTImpl4NSYY().request(params);
						Log.i("找回违法预约登记密码！", ret);
						final JSONObject jsonObject = new JSONObject(ret);
						// getString throws if "flag" is absent; the catch then reports the failure.
						String flag = jsonObject.getString("flag");

						Message msg = handler.obtainMessage();
						// Success sends what 1 without obj. Every other flag value also reads
						// flagmsg, so a reply without it ends in the catch.
						if("1".equals(flag)){
							msg.what = 1;
							handler.sendMessage(msg);
						}else if("0".equals(flag)){
							msg.obj = jsonObject.getString("flagmsg");
							msg.what = 0;
							handler.sendMessage(msg);
						}else if("-99".equals(flag)){
							msg.obj = jsonObject.getString("flagmsg");
							msg.what = -99;
							handler.sendMessage(msg);
						}else {
							msg.obj = jsonObject.getString("flagmsg");
							msg.what = 2;
							handler.sendMessage(msg);
						}

					} catch (Exception e) {
						// 获取业务数据异常
						e.printStackTrace();
						// Network errors, unparsable JSON and missing keys all arrive as what 0
						// with a fixed message, so the dialog is still dismissed.
						handler.obtainMessage(0, "获取数据失败").sendToTarget();
					}
				}
			}.start();

		}else if("0".equals(blfsMap.get(blfs))){
				showProgressDialog(this);
				new Thread(){
					@Override
					public void run() {
						try {
							// Voucher variant: cmctype "0" with the compulsory-measure voucher
							// number. No plate fields are sent.
							String params[][] = {{"MethodCode", "JTWFYY011"}, {"APPID", Constants.APPID}, {"cmctype", blsfparams}, {"qzcspzbh", qzcspzbh}, {"sjhm", ylsjhm}, {"ywlx", ywlxMap.get(ywlx)}};
							String ret = new InterfaceWJTImpl4NSYY().request(params);
							Log.i("找回违法预约登记密码！", ret);
							JSONObject jsonObject = new JSONObject(ret);

							String flag = jsonObject.getString("flag");
							Message msg = handler.obtainMessage();
							if("1".equals(flag)){
								msg.what = 1;
								handler.sendMessage(msg);
							}else if("0".equals(flag)){
								msg.obj = jsonObject.getString("flagmsg");
								msg.what = 0;
								handler.sendMessage(msg);
							}else if("-99".equals(flag)){
								msg.obj = jsonObject.getString("flagmsg");
								msg.what = -99;
								handler.sendMessage(msg);
							}else {
								msg.obj = jsonObject.getString("flagmsg");
								msg.what = 2;
								handler.sendMessage(msg);
							}

						} catch (Exception e) {
							// 获取业务数据异常
							e.printStackTrace();
							handler.obtainMessage(0, "获取数据失败").sendToTarget();
						}
					}
				}.start();
		}else{
			showProgressDialog(this);
			new Thread(){
				@Override
				public void run() {
					try {
						// Licence variant: cmctype "1", licence number under driver, and the file
						// number under dabh.
						String params[][] = {{"MethodCode", "JTWFYY011"}, {"APPID", Constants.APPID}, {"cmctype", blsfparams}, {"driver", jszh}, {"dabh", dabh}, {"sjhm", ylsjhm}, {"ywlx", ywlxMap.get(ywlx)}};
						String ret = new InterfaceWJTImpl4NSYY().request(params);
						Log.i("找回违法预约登记密码！", ret);
						final JSONObject jsonObject = new JSONObject(ret);
						String flag = jsonObject.getString("flag");
						Message msg = handler.obtainMessage();
						if("1".equals(flag)){
							msg.what = 1;
							handler.sendMessage(msg);
						}else if("0".equals(flag)){
							msg.obj = jsonObject.getString("flagmsg");
							msg.what = 0;
							handler.sendMessage(msg);
						}else if("-99".equals(flag)){
							msg.obj = jsonObject.getString("flagmsg");
							msg.what = -99;
							handler.sendMessage(msg);
						}else {
							msg.obj = jsonObject.getString("flagmsg");
							msg.what = 2;
							handler.sendMessage(msg);
						}

					} catch (Exception e) {
						// 获取业务数据异常
						e.printStackTrace();
						handler.obtainMessage(0, "获取数据失败").sendToTarget();
					}
				}
			}.start();
		}
	}

	
	/**
	 * Each spinner gets its own adapter over the given array. getSelectedItem() then returns the
	 * label string that submit() looks up in the maps.
	 */
	private void setAdapter(Spinner sp, String strs[]) {
		MyArrayAdapter adapter = new MyArrayAdapter(this, android.R.layout.simple_spinner_item, strs);
		sp.setAdapter(adapter);
	}

	/**
	 * No list is passed to the superclass. Item count and items come only from strs, through the
	 * getCount and getItem overrides.
	 */
	private class MyArrayAdapter extends ArrayAdapter<String> {

		private Context context;
		private String strs[];

		public MyArrayAdapter(Context context, int textViewResourceId, String strs[]) {
			super(context, textViewResourceId);
			this.context = context;
			this.strs = strs;
		}

		@Override
		public String getItem(int position) {
			return strs[position];
		}

		@Override
		public int getCount() {
			return strs.length;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				// A new row is inflated only when no view is recycled. A reused row finds its
				// Holder through the tag set here.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			// The closed spinner shows the row without its image, and the dropdown rows never
			// touch the image view.
			holder.iv.setVisibility(View.GONE);
			return convertView;
		}

		class Holder {
			ImageView iv;
			TextView tv;
		}

	}


}
