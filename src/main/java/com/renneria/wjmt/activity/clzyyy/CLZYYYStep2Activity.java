/*
 * Second step of a multi-step vehicle form. It reads a request object and a result object from the
 * starting Intent, then lays out and prefills the page according to the ywlx business type. When
 * the next button is pressed it checks the input, writes it into the request object, and passes
 * both objects to CLZYYYStep3Activity. For the two "迁出" types the next page opens at once. For the
 * other types a worker thread first sends a CLZYDJ006 request, copies fields from the JSON reply
 * into the result object, and reports back to the main thread through handler with what 1
 * (continue) or 2 (show a message).
 */
package com.renneria.wjmt.activity.clzyyy;

import android.content.Context;
import android.content.Intent;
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
import com.renneria.wojingtong.vo.CLZYYYRequestParams;
import com.renneria.wojingtong.vo.CLZYYYResultParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CLZYYYStep2Activity extends BaseActivity {
	
	private CLZYYYRequestParams clzyyyRequestParams;  //请求参数
	private CLZYYYResultParams  clzyyyResultParams;  	//响应入口
	private Button btn_next, btn_back;  //下一步
	private Spinner  sp_xcz_sfzm; //新车主身份证明
	private EditText et_xczsfzmhm, et_xczsfzmhm2, et_xczsjhm, et_xczzsdz,  et_wtrxm, et_wtrsfzmhm, et_wtrsjhm, et_ycz, et_yczsjhm, et_qrd, et_xcz, et_zbbh;
	private LinearLayout ll_qrd, ll_zbbh,ll_wtrxm,ll_wtrsfzmhm,ll_wtrsjhm,ll_ycz,ll_yczsjhm;    //迁入地
	private TextView txt_xcz_sfzm, txt_xczsfzmhm, txt_xczsfzmhm2, txt_xczsjhm, txt_xczzsdz, txt_xcz, txt_bd;
	/**
	 * Copied from the request object in onCreate; only the values "0154" and "0155" are tested, to
	 * decide owner prefill, spinner preselection and splitting of the stored number.
	 */
	String ywlxparams;
	/**
	 * Business type text matched against five literals in InitLayout and next; a value matching
	 * none of them leaves the layout as the XML defines it.
	 */
	String ywlx = "";
	/**
	 * Spinner label to one-letter code, e.g. "居民身份证" to "A"; the code is sent to the server and
	 * stored in the request.
	 */
	private HashMap<String, String> mapsfzmc;
	/**
	 * One-letter code to spinner position as a string; the values follow the order of
	 * xcz_sfzmData, e.g. "N" maps to "2", the index of "统一社会信用代码".
	 */
	private HashMap<String, String> mapsfzmc2;
	
	
	/**
	 * Set to the newest instance in onCreate and never cleared in this class.
	 */
	static CLZYYYStep2Activity instance = null;
	
	/**
	 * The index order here is relied on by mapsfzmc2 and by the literal positions 1 and 10 in
	 * InitSpData and setXCZSFZMSP; reordering entries breaks those checks.
	 */
	private final String[] xcz_sfzmData = {"居民身份证","组织机构代码证书","统一社会信用代码","军官证","士兵证","军官离退休证","境外人员身份证明","外交人员身份证明","单位注销证明","居住暂住证明","驻华机构证明","临时居民身份证"};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clzyyy_step2);
		new InterfaceWJTImpl().sendMsg2("page109");
		clzyyyRequestParams   = new CLZYYYRequestParams();
		clzyyyResultParams = new CLZYYYResultParams();
		
		// Both extras must be present, because the request object is dereferenced at once and the
		// result object is read by the Init methods; the two objects created just above are
		// discarded.
		clzyyyRequestParams = (CLZYYYRequestParams) getIntent().getSerializableExtra("clzyyyRequestParams");
		clzyyyResultParams = (CLZYYYResultParams) getIntent().getSerializableExtra("clzyyyResultParams");
		
		ywlx = clzyyyRequestParams.getYwlx();
		ywlxparams = clzyyyRequestParams.getYwlxparams();
		instance =  this;

		// InitView must run first because every later Init method uses the widgets it looks up,
		// and InitParams must run before InitSpData, which reads mapsfzmc2.
		InitView();
		InitEvent();
		InitLayout();
		InitParams();
		InitViewData();
		InitSpData();
		InitSpEvent();
		
		// Assigns the handler field inherited from BaseActivity; it is created on the main thread,
		// so handleMessage runs there, and it closes the progress dialog opened in next for both
		// result codes.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissDialog();
				switch (msg.what) {
					case 1:
						// By the time what 1 arrives, the worker thread has already stored the
						// server fields in clzyyyResultParams, so they are forwarded here.
						Intent intent = new Intent(CLZYYYStep2Activity.this, CLZYYYStep3Activity.class);
						intent.putExtra("clzyyyRequestParams", clzyyyRequestParams);    // 赋值请求参数
						intent.putExtra("clzyyyResultParams", clzyyyResultParams);    // 赋值响应参数
						startActivity(intent);
					break;
					case 2:
						showToast((String)msg.obj);
						break;
					
				}
			}
		};
		
	}
	
	/**
	 * Prefills the former owner's name and phone only when the result object has non-empty values,
	 * so the layout defaults stay otherwise.
	 */
	private void InitViewData() {
		if (!TextUtils.isEmpty(clzyyyResultParams.getJdcsyr())) {
			et_ycz.setText(clzyyyResultParams.getJdcsyr());
		}
		
		if (!TextUtils.isEmpty(clzyyyResultParams.getYczsjhm())) {
			et_yczsjhm.setText(clzyyyResultParams.getYczsjhm());
		}
		
		
	
	}
	
	
	/**
	 * The five types are distinct strings, so at most one branch runs. "转移" types label the fields
	 * as the new owner and "变更" types as the owner. "迁出" types show ll_qrd and txt_bd and hide
	 * ll_zbbh. "转移迁出" leaves ll_ycz and ll_yczsjhm as the layout defines them.
	 */
	private void InitLayout() {

		//辖区内转移
		if ("辖区内转移".equals(ywlx)) {
			ll_qrd.setVisibility(View.GONE);
			ll_zbbh.setVisibility(View.VISIBLE);
			ll_ycz.setVisibility(View.VISIBLE);
			ll_yczsjhm.setVisibility(View.VISIBLE);
			
			txt_xcz_sfzm.setText("新车主身份证明名称：");
			txt_xczsfzmhm.setText("新车主证件号码：");
			txt_xczsjhm.setText("新车主手机号码：");
			txt_xczzsdz.setText("新车主住所地址：");
			txt_xcz.setText("新车主：");
			txt_bd.setVisibility(View.GONE);
			
		}
		//转移迁入
		if ("转移迁入".equals(ywlx)) {
			ll_qrd.setVisibility(View.GONE);
			ll_zbbh.setVisibility(View.VISIBLE);
			ll_ycz.setVisibility(View.VISIBLE);
			ll_yczsjhm.setVisibility(View.VISIBLE);
			
			txt_xcz_sfzm.setText("新车主身份证明名称：");
			txt_xczsfzmhm.setText("新车主证件号码：");
			txt_xczsjhm.setText("新车主手机号码：");
			txt_xczzsdz.setText("新车主住所地址：");
			txt_xcz.setText("新车主：");
			txt_bd.setVisibility(View.GONE);
			
		}
		
		
		
		// 转移迁出
		if ("转移迁出".equals(ywlx)) {
			ll_qrd.setVisibility(View.VISIBLE);
			ll_zbbh.setVisibility(View.GONE);
			
			txt_xcz_sfzm.setText("新车主身份证明名称：");
			txt_xczsfzmhm.setText("新车主证件号码：");
			txt_xczsjhm.setText("新车主手机号码：");
			txt_xczzsdz.setText("新车主住所地址：");
			txt_xcz.setText("新车主：");
			txt_bd.setVisibility(View.VISIBLE);
		}
		
		
		//变更迁入
		if ("变更迁入".equals(ywlx)) {
			ll_qrd.setVisibility(View.GONE);
			ll_zbbh.setVisibility(View.VISIBLE);
			ll_ycz.setVisibility(View.GONE);
			ll_yczsjhm.setVisibility(View.GONE);
			
			txt_xcz_sfzm.setText("车主身份证明名称：");
			txt_xczsfzmhm.setText("车主证件号码：");
			txt_xczsjhm.setText("车主手机号码：");
			txt_xczzsdz.setText("车主住所地址：");
			txt_xcz.setText("车主姓名：");
			txt_bd.setVisibility(View.GONE);
		}
		//变更迁出
		if ("变更迁出".equals(ywlx)) {
			ll_qrd.setVisibility(View.VISIBLE);
			ll_zbbh.setVisibility(View.GONE);
			ll_ycz.setVisibility(View.GONE);
			ll_yczsjhm.setVisibility(View.GONE);
			
			txt_xcz_sfzm.setText("车主身份证明名称：");
			txt_xczsfzmhm.setText("车主证件号码：");
			txt_xczsjhm.setText("车主手机号码：");
			txt_xczzsdz.setText("车主住所地址：");
			txt_xcz.setText("车主姓名：");
			txt_bd.setVisibility(View.VISIBLE);
		}
		
		
		
		
	}

	/**
	 * Builds both lookup tables; they must be filled before InitSpData and next read them.
	 */
	private void InitParams() {
		mapsfzmc = new HashMap<String, String>();
		mapsfzmc2 = new HashMap<String, String>();
		
		mapsfzmc.put("居民身份证", "A");
		mapsfzmc.put("组织机构代码证书", "B");
		mapsfzmc.put("统一社会信用代码", "N");
		mapsfzmc.put("军官证", "C");
		mapsfzmc.put("士兵证", "D");
		mapsfzmc.put("军官离退休证", "E");
		mapsfzmc.put("境外人员身份证明", "F");
		mapsfzmc.put("外交人员身份证明", "G");
		mapsfzmc.put("单位注销证明", "J");
		mapsfzmc.put("居住暂住证明", "K");
		mapsfzmc.put("驻华机构证明", "L");
		mapsfzmc.put("临时居民身份证", "M");
		
		
		mapsfzmc2.put("A", "0");
		mapsfzmc2.put("B", "1");
		mapsfzmc2.put("N", "2");
		mapsfzmc2.put("C", "3");
		mapsfzmc2.put("D", "4");
		mapsfzmc2.put("E", "5");
		mapsfzmc2.put("F", "6");
		mapsfzmc2.put("G", "7");
		mapsfzmc2.put("J", "8");
		mapsfzmc2.put("K", "9");
		mapsfzmc2.put("L", "10");
		mapsfzmc2.put("M", "11");
	}
	
	
	private void InitSpData() {
		setAdapter(sp_xcz_sfzm, xcz_sfzmData);
		// Turns the former owner's id type code into a spinner index, e.g. "B" gives "1" and then
		// index 1, "组织机构代码证书".
		int sfzmc =  Integer.parseInt(mapsfzmc2.get(clzyyyResultParams.getYczsfzmmc()));
	  String sfzhm = clzyyyResultParams.getYczsfzmhm();
		if ("0154".equals(ywlxparams) || "0155".equals(ywlxparams)) {
			sp_xcz_sfzm.setSelection(sfzmc, true);
		}
		
		 // Agent rows are shown for index 1 or 10 whatever the ywlxparams value, while the spinner
		 // is only preselected for "0154" and "0155".
		 if (sfzmc == 1 || sfzmc == 10) {
			 ll_wtrsfzmhm.setVisibility(View.VISIBLE);
			 ll_wtrsjhm.setVisibility(View.VISIBLE);
			 ll_wtrxm.setVisibility(View.VISIBLE);
		 }
		 
		 if (sfzmc == 1 && ("0154".equals(ywlxparams) || "0155".equals(ywlxparams))) {
			 // Splits the stored number into everything except its last two characters and its
			 // last character alone, e.g. "12345678-9" (length 10) gives "12345678" and "9".
			 String sfzhm1 = sfzhm.substring(0, (sfzhm.length() - 2));
			 String sfzhm2 = sfzhm.substring((sfzhm.length()- 1), sfzhm.length());
			 txt_xczsfzmhm2.setVisibility(View.VISIBLE);
			 et_xczsfzmhm2.setVisibility(View.VISIBLE);
			 et_xczsfzmhm.setText(sfzhm1);
			 et_xczsfzmhm2.setText(sfzhm2);
			 
		 }
	
	}

	

	private void InitEvent() {
		// The activity itself is the listener; onClick dispatches on the view id.
		btn_next.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}
	
	
	/**
	 * Reads ywlxparams, so onCreate must set it before calling this method.
	 */
	private void InitView() {
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_back = (Button) findViewById(R.id.btn_back);
		sp_xcz_sfzm = (Spinner) findViewById(R.id.sp_xcz_sfzm);
		et_xczsfzmhm = (EditText) findViewById(R.id.et_xczsfzmhm);
		et_xczsfzmhm2 = (EditText) findViewById(R.id.et_xczsfzmhm2);
		txt_xczsfzmhm2 = (TextView) findViewById(R.id.txt_xczsfzmhm2);
		et_xczsjhm = (EditText) findViewById(R.id.et_xczsjhm);
		et_xczzsdz = (EditText) findViewById(R.id.et_xczzsdz);
		et_wtrxm = (EditText) findViewById(R.id.et_wtrxm);
		et_wtrsfzmhm = (EditText) findViewById(R.id.et_wtrsfzmhm);
		et_wtrsjhm = (EditText) findViewById(R.id.et_wtrsjhm);
		et_ycz  = (EditText) findViewById(R.id.et_ycz);
		et_yczsjhm = (EditText) findViewById(R.id.et_yczsjhm);
		et_zbbh = (EditText) findViewById(R.id.et_zbbh);
		// The entered value is later saved through setZcss.
		et_qrd = (EditText) findViewById(R.id.et_zcss);
		
		ll_qrd = (LinearLayout) findViewById(R.id.ll_zcss);
		ll_zbbh = (LinearLayout) findViewById(R.id.ll_zbbh);
		
		ll_wtrxm =  (LinearLayout) findViewById(R.id.ll_wtdlr_xm);
		ll_wtrsfzmhm = (LinearLayout) findViewById(R.id.ll_wtdlr_sfzhm);
		ll_wtrsjhm = (LinearLayout) findViewById(R.id.ll_wtdlr_sjhm);
		ll_ycz = (LinearLayout) findViewById(R.id.ll_ycz);
		ll_yczsjhm = (LinearLayout) findViewById(R.id.ll_yczsjhm);
		
		txt_xcz_sfzm = (TextView) findViewById(R.id.txt_xcz_sfzm);
		txt_xczsfzmhm = (TextView) findViewById(R.id.txt_xczsfzmhm);
		txt_xczsjhm = (TextView) findViewById(R.id.txt_xczsjhm);
		txt_xczzsdz = (TextView) findViewById(R.id.txt_xczzsdz);
		et_xcz = (EditText) findViewById(R.id.et_xcz);
		txt_xcz = (TextView) findViewById(R.id.txt_xcz);
		txt_bd  = (TextView) findViewById(R.id.tv_bd);
		
		//预填车主信息
		if ("0154".equals(ywlxparams) || "0155".equals(ywlxparams)) {
			et_xczsfzmhm.setText(clzyyyResultParams.getYczsfzmhm());
			et_xczsjhm.setText(clzyyyResultParams.getYczsjhm());
			et_xczzsdz.setText(clzyyyResultParams.getZsdz());
			et_xcz.setText(clzyyyResultParams.getJdcsyr());
		}
		
		
		
	}
	
	
	//新车主身份证明类型选择监听
	private void InitSpEvent() {
		// Every selection change reruns setXCZSFZMSP, so the extra number box and the agent rows
		// follow the chosen id type.
		sp_xcz_sfzm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setXCZSFZMSP(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) { }
		});
	}
	
	
	
	
	
	
	// 设置新车主身份证明类型动态切换
	private void setXCZSFZMSP(int position) {
		// Position 1 is "组织机构代码证书" in xcz_sfzmData; only that type uses the second number box.
		if (position == 1) {//组织机构代码证书
			txt_xczsfzmhm2.setVisibility(View.VISIBLE);
			et_xczsfzmhm2.setVisibility(View.VISIBLE);
		}else {
			txt_xczsfzmhm2.setVisibility(View.GONE);
			et_xczsfzmhm2.setVisibility(View.GONE);
		}
	
		
		// Agent rows show for positions 1 and 10, but next only requires the agent fields for
		// "组织机构代码证书".
		if (position == 1 || position == 10) { //组织机构代码证书、驻华机构证明
			ll_wtrsfzmhm.setVisibility(View.VISIBLE);
			ll_wtrsjhm.setVisibility(View.VISIBLE);
			ll_wtrxm.setVisibility(View.VISIBLE);
		} else {
			ll_wtrsfzmhm.setVisibility(View.GONE);
			ll_wtrsjhm.setVisibility(View.GONE);
			ll_wtrxm.setVisibility(View.GONE);
		}
	}
	
	

	
	private void setAdapter(Spinner sp, String[] data) {
		// The list is handed to MyArrayAdapter, which keeps it in its own field rather than in the
		// ArrayAdapter store.
		sp.setAdapter(new MyArrayAdapter(this, android.R.layout.simple_spinner_item, data));
	}
	
	/**
	 * Calls the super constructor without data, so getItem and getCount are overridden to read
	 * strs; getSelectedItem in next therefore returns an entry of strs.
	 */
	private class MyArrayAdapter extends ArrayAdapter<String> {

		private Context context;
		private String[] strs;
		
		public MyArrayAdapter(Context context, int textViewResourceId, String[] strs) {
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
			// A recycled row already carries its Holder as a tag, so views are inflated and looked
			// up only once per row.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			}else {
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
			}else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			// The closed spinner hides the row image and shows only the text.
			holder.iv.setVisibility(View.GONE);
			return convertView;
		}
	
		class Holder{
			ImageView iv;
			TextView tv;
		}
	
	}
	
	
	@Override
	public void onClick(View v) {
		// The super call runs first, then the id switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:  //下一步
			next();
			break;
		}
	};
	
	
	/**
	 * Checks run in a fixed order; the first failing check shows its toast and stops, and only
	 * when all pass is the request object filled.
	 */
	private void next(){
		final String xczsfzm = sp_xcz_sfzm.getSelectedItem().toString();
		String zbbh = et_zbbh.getText().toString();
		String qrd = et_qrd.getText().toString();
		String xczsjhm = et_xczsjhm.getText().toString();
		String xczzsdz = et_xczzsdz.getText().toString();
		String wtrxm = et_wtrxm.getText().toString();
		String wtrsfzmhm = et_wtrsfzmhm.getText().toString();
		String wtrsjhm = et_wtrsjhm.getText().toString();
		String xcz = et_xcz.getText().toString();
		String xczsfzmhm;
		
		// For "组织机构代码证书" the number is joined from the first box, the text of txt_xczsfzmhm2 and
		// the second box; all other types use the first box alone.
		if ("组织机构代码证书".equals(xczsfzm)) {
			xczsfzmhm = et_xczsfzmhm.getText().toString() + txt_xczsfzmhm2.getText().toString() + et_xczsfzmhm2.getText().toString();
		} else {
			xczsfzmhm = et_xczsfzmhm.getText().toString();
		}
		
		
		// The quota number is required unless the type is "迁出", and the move-in place is required
		// only for the two "迁出" types.
		if (TextUtils.isEmpty(zbbh) && !("转移迁出".equals(ywlx ))&& !("变更迁出".equals(ywlx))) {
			showToast("中小客车指标编号不能为空！");		
		}else if (TextUtils.isEmpty(qrd) && ("转移迁出".equals(ywlx) || "变更迁出".equals(ywlx))) {
			showToast("迁入地不能为空！");		
		}else if (TextUtils.isEmpty(xczsfzmhm) && !("变更迁入".equals(ywlx)) && !("变更迁出".equals(ywlx))) {
			showToast("新车主证件号码不能为空！");		
		}else if (TextUtils.isEmpty(xczsjhm) && !("变更迁入".equals(ywlx)) && !("变更迁出".equals(ywlx))) {
			showToast("新车主手机号码不能为空！");		
		}else if (TextUtils.isEmpty(xczzsdz) && !("变更迁入".equals(ywlx)) && !("变更迁出".equals(ywlx))) {
			showToast("新车主住所住址不能为空！");		
		}else if (TextUtils.isEmpty(xczsfzmhm) && ("变更迁入".equals(ywlx) || "变更迁出".equals(ywlx))) {
			showToast("车主证件号码不能为空！");		
		}else if (TextUtils.isEmpty(xczsjhm) && ("变更迁入".equals(ywlx) || "变更迁出".equals(ywlx))) {
			showToast("车主手机号码不能为空！");		
		}else if (TextUtils.isEmpty(xczzsdz) && ("变更迁入".equals(ywlx) || "变更迁出".equals(ywlx))) {
			showToast("车主住所住址不能为空！");		
		}else if (TextUtils.isEmpty(wtrxm) && "组织机构代码证书".equals(xczsfzm)) {
			showToast("委托代理人姓名不能为空！");		
		}else if (TextUtils.isEmpty(wtrsfzmhm) && "组织机构代码证书".equals(xczsfzm)) {
			showToast("委托代理人身份证号码不能为空！");		
		}else if (TextUtils.isEmpty(wtrsjhm) && "组织机构代码证书".equals(xczsfzm)) {
			showToast("委托代理人手机号码不能为空！");		
		}else if (TextUtils.isEmpty(xcz) ) {
			showToast("新车主不能为空！");		
		}else if ("居民身份证".equals(xczsfzm) && xczsfzmhm.length() != 18) {
			showToast("请输入18位身份证号码");		
		}else if (xczsjhm.length() != 11) {
			showToast("请输入11位手机号码");		
		}else {
			// Empty optional fields are stored as empty strings; Xczsfzmmcparams gets the letter
			// code, e.g. "A".
			clzyyyRequestParams.setXczsfzmmc(xczsfzm);
			clzyyyRequestParams.setZbbh(zbbh);
			clzyyyRequestParams.setZcss(qrd);
			clzyyyRequestParams.setXczsfzmhm(xczsfzmhm);
			clzyyyRequestParams.setXczsjhm(xczsjhm);
			clzyyyRequestParams.setXczzsdz(xczzsdz);
			clzyyyRequestParams.setWtrxm(wtrxm);
			clzyyyRequestParams.setWtrsfzmhm(wtrsfzmhm);
			clzyyyRequestParams.setWtrsjhm(wtrsjhm);
			clzyyyRequestParams.setXcz(xcz);
			clzyyyRequestParams.setXczsfzmmcparams(mapsfzmc.get(xczsfzm));
			
			// "迁出" types move on without the server check.
			if ("变更迁出".equals(ywlx) || "转移迁出".equals(ywlx)) {
				Intent intent = new Intent(CLZYYYStep2Activity.this, CLZYYYStep3Activity.class);
				intent.putExtra("clzyyyRequestParams", clzyyyRequestParams);    // 赋值请求参数
				intent.putExtra("clzyyyResultParams", clzyyyResultParams);    // 赋值响应参数
				startActivity(intent);
			}else {
				// Closed by handleMessage once the worker thread reports.
				showProgressDialog(CLZYYYStep2Activity.this);
				new Thread(){
				    @Override
					public void run() {
						// zbbh, xczsfzmhm and xczsfzm are assigned once, so the anonymous thread
						// can capture them.
						String[][] params = {
                   		 {"MethodCode","CLZYDJ006"},
                   		 {"APPID",Constants.APPID},
                   		 {"zbbh",zbbh},  
                   		 {"xczsfzmhm",xczsfzmhm},   
                   		 {"xczsfzmmc",mapsfzmc.get(xczsfzm)},  
                   		 
						};
				InterfaceWJTImpl4NSYY hessian = new InterfaceWJTImpl4NSYY();
				// Runs on the worker thread, so the blocking request does not stall the UI.
				String result = hessian.request(params);
				Log.i("检查转移登记的指标号码是否有效", result);
				JSONObject jsonObject;
				try {
					// A reply is accepted only when flag is "1"; otherwise flagmsg becomes the
					// toast text, and a reply that does not parse or lacks a key falls into the
					// catch below.
					jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");
					String flagmsg = jsonObject.getString("flagmsg");
					Message msg = handler.obtainMessage();
					if ("1".equals(flag)) {
						JSONObject jsonObject1 = jsonObject.getJSONObject("result");
						// Written from the worker thread before the message is sent, so the
						// handler forwards the updated object.
						clzyyyResultParams.setZbh(jsonObject1.getString("ZBH"));
						clzyyyResultParams.setZbgqrq(jsonObject1.getString("ZBGQRQ"));
						clzyyyResultParams.setSfzmmc(jsonObject1.getString("SFZMMC"));
						clzyyyResultParams.setSfzmhm(jsonObject1.getString("SFZMHM"));
						clzyyyResultParams.setSfgq(jsonObject1.getString("SFGQ"));
						clzyyyResultParams.setTsyy(jsonObject1.getString("TSYY"));
						msg.what = 1;
						handler.sendMessage(msg);
						
					}else {
						msg.obj = flagmsg;
						msg.what = 2;
						handler.sendMessage(msg);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					// Sends what 2 with a fixed text, which the handler shows as a toast after
					// closing the dialog.
					handler.obtainMessage(2, "获取数据失败").sendToTarget();
				}
				
				
			}
		}.start();
			
		}
		}
	}
	
	
	
}
