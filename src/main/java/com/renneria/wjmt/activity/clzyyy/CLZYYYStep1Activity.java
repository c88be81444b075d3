/*
 * Collects the vehicle and invoice details for the first step of a vehicle-transfer booking,
 * checks them on the device, then asks a remote service whether the vehicle qualifies. onCreate
 * finds the views, fills three spinners from fixed arrays, restores the last plate and engine
 * numbers from shared preferences and installs a handler. The business-type spinner then sets the
 * plate prefix, the description text and whether the invoice rows are shown. On Next, next()
 * validates and saves the fields and runs the remote check on a worker thread that posts message 0
 * or 1 to the handler. On success, ShowNext opens the second step, sometimes after a confirmation
 * dialog, passing the request and result objects.
 */
package com.renneria.wjmt.activity.clzyyy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renneria.android.common.util.Constants;
import com.renneria.android.common.util.SharedPreferencesUtil;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.renneria.wojingtong.vo.CLZYYYRequestParams;
import com.renneria.wojingtong.vo.CLZYYYResultParams;

import java.util.HashMap;

import org.json.JSONObject;

public class CLZYYYStep1Activity extends BaseActivity {
	private Button btn_next;                          //下一步
	private Button btn_back;                          //返回
	private Spinner sp_ywlx;                          //业务类型
	private Spinner sp_hpzl;                          //号牌种类
	private EditText et_hphm;                         //号牌号码
	private EditText et_fdjh;                         //发动机号
	private EditText et_fpdm;                         //发票代码
	private EditText et_fphm;                         //发票号码
	private Spinner sp_clcd;                          //车辆产地
	private EditText et_ywsm;                         //业务说明
	private LinearLayout ll_fpdm,ll_fphm;             //发票代码、发票号码行，部分业务类型隐藏
	private HashMap<String, String> maphpzl;          //号牌种类map
	private HashMap<String, String> mapywlx;          //业务类型map
	private HashMap<String, String> mapclcd;          //车辆产地map
	/**
	 * Built in next() just before the remote check, and later passed to the second step as an
	 * intent extra.
	 */
	private CLZYYYRequestParams clzyyyRequestParams;  //请求参数
	/**
	 * Filled on the worker thread when the service answers with flag "1"; it is read on the main
	 * thread only after message 1 arrives.
	 */
	private CLZYYYResultParams clzyyyResultParams;    //返回参数
	/**
	 * Last business-type position that setCllxSP acted on; it starts at 0, the spinner's first
	 * item.
	 */
	private int spywlxIndex = 0;
	private String data;
	/**
	 * Points at the most recently created instance; it is set in onCreate and never cleared here.
	 */
	static CLZYYYStep1Activity instance;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clzyyy_step1);
		InterfaceWJTImpl interfaceWJT = new InterfaceWJTImpl();
		interfaceWJT.sendMsg2("page108");
		// The steps run in order: views must be found before listeners and adapters are attached,
		// and initLastData runs before the spinner listener is installed.
		instance = this;
		InitView();
		InitEvent();
		InitParams();
		InitSpData();
		initLastData();
		InitSpEvent();
		// Assigned to the inherited handler field and created on the main thread, so handleMessage
		// runs on the UI thread; the worker thread in next() posts to it.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The progress dialog is closed for every message, success or failure, before the
				// result is handled.
				dismissDialog();
				switch (msg.what) {
				case 0:
					//失败
					showToast((String) msg.obj);
					break;

				case 1:
					//成功
					ShowNext();
					break;

				default:
					break;
				}
			}
		};
	}
	/**
	 * 初始化参数
	 */
	private void InitParams() {
		// These maps turn each spinner label into the code sent to the service; keys must match
		// the label arrays exactly, or the lookup returns null.
		mapywlx = new HashMap<String, String>();
		maphpzl = new HashMap<String, String>();
		mapclcd = new HashMap<String, String>();
		mapywlx.put("辖区内转移", "0151");
		mapywlx.put("转移迁入", "0152");
		mapywlx.put("转移迁出", "0153");
		mapywlx.put("变更迁入", "0154");
		mapywlx.put("变更迁出", "0155");
		
		maphpzl.put("小型汽车（小型客车）", "02");
		maphpzl.put("大型汽车（大型客车）", "01");
		maphpzl.put("外籍汽车（小型客车）", "06");
		// Two labels can share one code: both foreign-car labels map to "06", and both coach
		// labels map to "16".
		maphpzl.put("外籍汽车（中型客车）", "06");
		maphpzl.put("教练汽车（小型客车）", "16");
		maphpzl.put("教练汽车（大型客车）", "16");

		mapclcd.put("国产合资车", "0");
		mapclcd.put("进口车", "1");
		
	}
	private void initLastData(){
		
		// Only the plate and engine numbers are restored, even though next() also saves the type,
		// plate kind and invoice fields.
		if(!TextUtils.isEmpty(SharedPreferencesUtil.getString(this, "hphm"))){
			et_hphm.setText(SharedPreferencesUtil.getString(this, "hphm"));
		}
		if(!TextUtils.isEmpty(SharedPreferencesUtil.getString(this, "fdjh"))){
			et_fdjh.setText(SharedPreferencesUtil.getString(this, "fdjh"));
		}
	}
	private final String[] ywlxData = {"辖区内转移","转移迁入","转移迁出","变更迁入","变更迁出"};    //业务类型数据
	private final String[] hpzlData = {"小型汽车（小型客车）","大型汽车（大型客车）","外籍汽车（小型客车）","外籍汽车（中型客车）","教练汽车（小型客车）",
			"教练汽车（大型客车）"};    //号牌种类数据
	private final String[] clcdData = {"国产合资车","进口车"};    //产地类型数据
	/**
	 * 初始化下拉框数据
	 */
	private void InitSpData() {
		setAdapter(sp_ywlx, ywlxData);
		setAdapter(sp_hpzl, hpzlData);
		setAdapter(sp_clcd, clcdData);
       
	}
	
	/**
	 * 设置事件
	 */
	private void InitEvent() {
		btn_next.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	
	}
	
	private void InitView() {
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_back  = (Button) findViewById(R.id.btn_back);
		sp_ywlx = (Spinner) findViewById(R.id.sp_ywlx);
		sp_hpzl  = (Spinner) findViewById(R.id.sp_hpzl);
		et_hphm  = (EditText) findViewById(R.id.et_hphm);
		et_fpdm  = (EditText) findViewById(R.id.et_fpdm);
		et_fphm  = (EditText) findViewById(R.id.et_fphm);
		et_fdjh = (EditText) findViewById(R.id.et_fdjh);
		et_ywsm  = (EditText) findViewById(R.id.et_ywsm);
		ll_fpdm = (LinearLayout) findViewById(R.id.ll_fpdm);
		ll_fphm  = (LinearLayout) findViewById(R.id.ll_fphm);
		sp_clcd  =(Spinner) findViewById(R.id.sp_clcd);
	}
	/**
	 * The listener is attached after initLastData, and the spinner's first selection callback
	 * carries position 0.
	 */
	private void InitSpEvent() {
		sp_ywlx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setCllxSP(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}
	/**
	 * 业务类型切换
	 * @param position
	 */
	private void setCllxSP(int position) {
		// The early return on an unchanged position matters at startup: the first callback
		// (position 0) equals the initial spywlxIndex, so the plate number restored by
		// initLastData is not overwritten. Choosing any other type replaces the plate field with
		// that type's prefix.
		if (spywlxIndex != position) {
			spywlxIndex = position;
			switch (position) {
			case 0:
				et_hphm.setText("粤A");
				et_ywsm.setText("即俗称的市内过户，粤A号牌车辆在广州市行政区域内过户后仍悬挂粤A号牌。");
				ll_fpdm.setVisibility(View.VISIBLE);
				ll_fphm.setVisibility(View.VISIBLE);
				break;
			case 1:
				et_hphm.setText("粤");
				et_ywsm.setText("非粤A号牌车辆在外地完成过户并提取了车辆档案后，转入广州，改为悬挂粤A号牌。 ");
				ll_fpdm.setVisibility(View.VISIBLE);
				ll_fphm.setVisibility(View.VISIBLE);
				break;
			case 2:
				et_hphm.setText("粤A");
				et_ywsm.setText("粤A号牌车辆的车主将车卖往外地，转出广州，改为悬挂非粤A号牌。 ");
				ll_fpdm.setVisibility(View.VISIBLE);
				ll_fphm.setVisibility(View.VISIBLE);
				break;
			case 3:
				et_hphm.setText("粤");
				et_ywsm.setText("车主不变，车主将本人名下的非粤A号牌车辆转入广州，改为悬挂粤A号牌。 ");
				// For the two "变更" types (positions 3 and 4) the invoice rows are hidden, and
				// next() does not require invoice fields for them.
				ll_fpdm.setVisibility(View.GONE);
				ll_fphm.setVisibility(View.GONE);
				break;
			case 4:
				et_hphm.setText("粤A");
				et_ywsm.setText("车主不变，车主将本人名下的粤A号牌车辆转出广州，改为悬挂非粤A号牌。  ");
				ll_fpdm.setVisibility(View.GONE);
				ll_fphm.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}
	
	private void setAdapter(Spinner sp, String[] data) {

		// The adapter keeps its own array instead of handing it to ArrayAdapter, so getItem and
		// getCount must be overridden.
		MyArrayAdapter sta = new MyArrayAdapter(this, android.R.layout.simple_spinner_item,data);
		sp.setAdapter(sta);

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:finish();
			break;
		case R.id.btn_next:
			//跳转到下一步
			next();
			break;
		default:
			break;
		}
		
	}
	private void next() {
		// Each spinner has at least one item, so getSelectedItem is not null here.
		String ywlx = sp_ywlx.getSelectedItem().toString();         //业务类型
		String hpzl = sp_hpzl.getSelectedItem().toString();         //号牌种类
		String hphm = et_hphm.getText().toString();        //号牌号码
		String fpdm = et_fpdm.getText().toString();        //发票代码
		String fphm = et_fphm.getText().toString();        //发票号码
		String fdjh = et_fdjh.getText().toString();        //发动机号
		String clcd = sp_clcd.getSelectedItem().toString();       //车辆产地

		
		// Checks run in order and only the first failure is shown. Invoice code and number are
		// required only for the first three business types, and the engine number must be exactly
		// four characters, so "A123" passes and "123" fails.
		if (TextUtils.isEmpty(hphm)) {
			showToast("号牌号码不能为空！");
			
		}  else if (TextUtils.isEmpty(fpdm)&&("辖区内转移".equals(ywlx) || "转移迁入".equals(ywlx) || "转移迁出".equals(ywlx))) {
			showToast("发票代码不能为空！");
		} else if (TextUtils.isEmpty(fphm)&&("辖区内转移".equals(ywlx) || "转移迁入".equals(ywlx) || "转移迁出".equals(ywlx))) {
			showToast("发票号码不能为空！");
		} else if (TextUtils.isEmpty(fdjh)) {
			showToast("发动机号不能为空！");
		} else if (fdjh.length()!=4) {
			showToast("发动机号为机动车后四位！");

		}
		else{
			// Invoice code and number must be both "0" or both not "0": fpdm "0" with fphm "123"
			// is rejected, while "0"/"0" passes. Empty hidden fields are not "0", so they pass
			// this check.
			if("0".equals(fphm)&&!"0".equals(fpdm)){
				Toast.makeText(this, "发票代码和发票号码不能中一个为0，另外一个不为0", Toast.LENGTH_LONG).show();
				return;
			}else if("0".equals(fpdm)&&!"0".equals(fphm)){
				Toast.makeText(this, "发票代码和发票号码不能中一个为0，另外一个不为0", Toast.LENGTH_LONG).show();
				return;
			}
			clzyyyRequestParams = new CLZYYYRequestParams();
			clzyyyRequestParams.setYwlx(ywlx);       //业务类型
			clzyyyRequestParams.setHpzl(hpzl);       //号牌种类
			clzyyyRequestParams.setHphm(hphm);       //号牌号码
			clzyyyRequestParams.setFpdm(fpdm);       //发票代码
			clzyyyRequestParams.setFphm(fphm);       //发票号码
			clzyyyRequestParams.setFdjh(fdjh);       //发动机号
			clzyyyRequestParams.setClcd(clcd);       //车辆产地
			// Each label is stored next to its code; for example "转移迁入" gives ywlxparams "0152".
			clzyyyRequestParams.setYwlxparams(mapywlx.get(ywlx));
			clzyyyRequestParams.setHpzlparams(maphpzl.get(hpzl));
			clzyyyRequestParams.setClcdparams(mapclcd.get(clcd));
			
			//暂存到config中，下次进来用
			SharedPreferencesUtil.writeToConfig(this, "ywlx", ywlx);
			SharedPreferencesUtil.writeToConfig(this, "hpzl", hpzl);
			SharedPreferencesUtil.writeToConfig(this, "hphm", hphm);
			SharedPreferencesUtil.writeToConfig(this, "fpdm", fpdm);
			SharedPreferencesUtil.writeToConfig(this, "fphm", fphm);
			SharedPreferencesUtil.writeToConfig(this, "fdjh", fdjh);
				
			//开始校验中
			showProgressDialog(this);
			// The request runs off the main thread because it is a blocking network call; results
			// come back only through handler messages.
			new Thread(){
				public void run() {
					try {
						// The request sends the mapped codes for plate kind and business type,
						// while the plate and engine numbers are sent as typed.
						String[][] param1 = {
								{"MethodCode","CLZYDJ005"},
								{"APPID",Constants.APPID},
								{"hpzl",maphpzl.get(hpzl)},//号牌种类
								{"hphm",hphm},//号牌号码
								{"fdjh",fdjh},//发动机号
								{"ywlx",mapywlx.get(ywlx)},//业务类型
						};
						InterfaceWJTImpl4NSYY interfaceWJTImpl4NSYY = new InterfaceWJTImpl4NSYY();
						String results = interfaceWJTImpl4NSYY.request(param1);
						Log.i("检查预约车辆信息是否有效", results);
						JSONObject jsonObject = new JSONObject(results);
						String flag = jsonObject.getString("flag");
						// The message is obtained before branching so that both outcomes can fill
						// in and send the same object.
						Message message = handler.obtainMessage();
						// Only flag "1" counts as success; any other flag sends its flagmsg text
						// with what 0.
						if ("1".equals(flag)) {

							//1:成功
							JSONObject jsonObject2 = jsonObject.getJSONObject("result");
							String yczsjhm = jsonObject2.getString("yczsjhm");
							String jdcsyr = jsonObject2.getString("jdcsyr");
							String yczsfzmhm = jsonObject2.getString("yczsfzmhm");
							String yczsfzmmc = jsonObject2.getString("yczsfzmmc");
							String zsdz = jsonObject2.getString("zsdz");
							clzyyyResultParams = new CLZYYYResultParams();
							clzyyyResultParams.setYczsjhm(yczsjhm);        //原车主手机号码
							clzyyyResultParams.setJdcsyr(jdcsyr);         //机动车所有人
							clzyyyResultParams.setYczsfzmhm(yczsfzmhm);       //原车主身份证号码
							clzyyyResultParams.setYczsfzmmc(yczsfzmmc);       //原车主身份证名称
							clzyyyResultParams.setZsdz(zsdz);       //住所地址
							
							message.what = 1;
							handler.sendMessage(message);
						}else{
							message.obj = jsonObject.getString("flagmsg");
							message.what = 0;
							handler.sendMessage(message);
						}
						
					} catch (Exception e) {
						// A network or JSON error is reported as a failure.
						e.printStackTrace();
						handler.obtainMessage(0, "获取数据失败").sendToTarget();
					}
				};
			}.start();
			
		}
	}
	private void ShowNext() {
		// The branch uses the spinner's current selection, not the type stored in
		// clzyyyRequestParams. "辖区内转移" goes straight to step two; the four inbound and outbound
		// types first show a confirmation dialog.
		if("辖区内转移".equals(sp_ywlx.getSelectedItem().toString())){
			Intent intent = new Intent(this,CLZYYYStep2Activity.class);
			intent.putExtra("clzyyyRequestParams", clzyyyRequestParams);
			intent.putExtra("clzyyyResultParams", clzyyyResultParams);
			startActivity(intent); 
			
		}else if("转移迁入".equals(sp_ywlx.getSelectedItem().toString())
				||"变更迁入".equals(sp_ywlx.getSelectedItem().toString())){
			//跳转前先提示用户信息
			String message = "请确保你要迁入的机动车环保开放标准";
			Showdialog(message);
			
		}else if("转移迁出".equals(sp_ywlx.getSelectedItem().toString())
				||"变更迁出".equals(sp_ywlx.getSelectedItem().toString())){
			//跳转前先提示用户信息
			String message = "请确保你要迁出的机动车环保开放标准";
			Showdialog(message);
			
		}
	}
	/**
	 * The dialog cannot be closed by touching outside it. Cancel only closes it, while OK closes
	 * it and starts step two with the same extras that ShowNext uses for the direct path.
	 */
	private void Showdialog(String message) {
		final View view=LayoutInflater.from(this).inflate(R.layout.clzyyydialog, null);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams Ip = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		dialogWindow.setGravity(Gravity.CENTER); // 居中显示
		dialogWindow.setAttributes(Ip);
		TextView txt_message = (TextView) view.findViewById(R.id.txt_message);
		Button btn_Cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		txt_message.setText(message);
		btn_Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(CLZYYYStep1Activity.this,CLZYYYStep2Activity.class);
				intent.putExtra("clzyyyRequestParams", clzyyyRequestParams);
				intent.putExtra("clzyyyResultParams", clzyyyResultParams);
				startActivity(intent); 
			}
		});
		dialog.show();

	}
	
	/**
	 * Backs a spinner with a plain string array and inflates item_spinner for both the closed view
	 * and the dropdown rows.
	 */
	private class MyArrayAdapter extends ArrayAdapter<String>{
		private Context context;
		private String[] strs;
		
		public MyArrayAdapter(Context context, int textViewResourceId,
				String[] strs) {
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
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Recycles convertView through the Holder stored in its tag, so each row is inflated
			// only once; only the text is set here.
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
				holder.tv=(TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			}else{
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
				holder.iv=(ImageView) convertView.findViewById(R.id.iv);
				holder.tv=(TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			// The closed spinner view always hides the icon; the dropdown rows leave it as the
			// layout defines it.
			holder.iv.setVisibility(View.GONE);
			return convertView;
		}

		/**
		 * Caches the row's child views so that recycled rows skip findViewById; iv is filled only
		 * in getView.
		 */
		class Holder{
			ImageView iv;
			TextView tv;
		}
		
	}
	
}
