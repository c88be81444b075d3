/*
 * Shows one bound vehicle passed in the "vehicle" intent extra and fetches its records with method
 * code 305 on a background thread. onCreate fills the text views from the BindVehicle, installs
 * the handler, and only then calls getData, because the worker thread posts its outcome to that
 * handler. The worker keeps only records whose Clbj is "0" and sends what 1, -10 or -1. On what 1,
 * addItem shows the count in red and makes the row open TrafficQuery40Activity with the filtered
 * list.
 */
package com.renneria.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;
import com.renneria.android.common.util.JSONParserUtil;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.vo.BindVehicle;
import com.renneria.wojingtong.vo.VehicleIllegal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的车辆
 */

public class MyVehicleInfoActivity extends BaseActivity {

	private Button btn_back;	
	private BindVehicle vehicle;
	private TextView tv_hphm;
	private TextView tv_type;
	private TextView tv_yxqz;
	private TextView tv_qzbfqz;
	private TextView tv_ztmc;
	private RelativeLayout rl_illgal;
	private TextView tv_illegal_number;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_vehicle_info);
		// Requires the "vehicle" extra, because setData, addItem and getData all read it without a
		// null check.
		vehicle = (BindVehicle) getIntent().getSerializableExtra("vehicle");
		initLayout();
		setData();	
		// The handler must exist before getData starts, since the worker thread sends to it; it is
		// created on the main thread, so handleMessage can update views.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case MSG_QUERY_FAILURE:
					// An empty or null flagmsg gives a generic toast; a non-empty one shows a
					// toast only when it equals the exact daily-limit text below, and any other
					// text shows nothing.
					if (TextUtils.isEmpty(flagmsg)) {
						showToast("获取数据失败");
					}else{
						if (flagmsg.equals("超过当天限制10次!")) {
							showToast("当天查询次数已超过10次，请隔日查询!");
						}
					}
					break;
				// -1 comes from the catch block in getData, so it covers request, parsing and
				// missing-key failures alike.
				case -1: //异常
					showToast("获取数据失败");
					break;
				case 1:
					addItem();
					break;
				}
			}
		};
		getData();
	};
	
	/**
	 * 显示违章信息
	 *  将上方获取的车辆违章信息数量显示到界面中
	 */
	protected void addItem() {
		// With no records left after filtering, the count text and the row keep what setData put
		// there, and no click listener is attached.
		if(illegalList == null ||illegalList.size() <= 0){	
			return;
		}
		
		// For example, two records left after filtering show "2宗"; 0xffFF0000 is opaque red in
		// ARGB.
		tv_illegal_number.setText(illegalList.size()+"宗");
		tv_illegal_number.setTextColor(0xffFF0000);
		tv_ztmc.setTextColor(0xffFF0000);
		
		//为条目添加点击事件
		rl_illgal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				//跳转到交通违章查询界面，并将违章集合一并传过去
				Intent intent = new Intent(MyVehicleInfoActivity.this, TrafficQuery40Activity.class);
				// The cast is needed because putExtra has no overload for a plain List.
				intent.putExtra("vehicleIllegalList",(Serializable)illegalList);
				intent.putExtra("hphm", tv_hphm.getText().toString());   //将车牌号传过去
				intent.putExtra("hpzl", tv_type.getText().toString());   //将号牌种类传过去
				// The raw HPZL code is sent as well, because tv_type shows the CLLXMC text rather
				// than the code.
				intent.putExtra("hpzl_code", vehicle.getHPZL());
				startActivity(intent);
			}
		});
	}
	/**
	 * 初始化控件
	 */
	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_hphm = (TextView) findViewById(R.id.tv_hphm);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_yxqz = (TextView) findViewById(R.id.tv_yxqz);
		tv_qzbfqz = (TextView) findViewById(R.id.tv_qzbfqz);
		tv_ztmc = (TextView) findViewById(R.id.tv_ztmc);
		tv_illegal_number = (TextView) findViewById(R.id.tv_illegal_number);
		rl_illgal = (RelativeLayout) findViewById(R.id.rl_illgal);
		// The activity itself is the listener, and onClick below handles the back button.
		btn_back.setOnClickListener(this);
	}
	
	/**
	 * 为控件重新设置内容
	 */
	private void setData() {
		tv_hphm.setText(vehicle.getHPHM());
		tv_type.setText(vehicle.getCLLXMC());
		tv_yxqz.setText(vehicle.getYXQZ());
		tv_qzbfqz.setText(vehicle.getQZBFQZ());
		tv_ztmc.setText(vehicle.getZTMC());
	}
	
	@Override
	public void onClick(View v) {
		// super.onClick runs first; after that, only btn_back is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
   
	/**
	 * -10 is posted when the response flag is not "1"; the results 1 and -1 are used as literals.
	 */
	private final int MSG_QUERY_FAILURE = -10;   //标识调用接口的哪种结果
	private String flagmsg;	
	private List<VehicleIllegal> illegalList;    //存放违章信息的集合
	
	/**
	 *  获取违章信息
	 */
	private void getData() {
		
		//开启一个线程去请求数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				String hpzl = vehicle.getHPZL();
				String hphm = vehicle.getHPHM();
				try {
					// Request parameters as key/value pairs: HPZL and HPHM come from the passed
					// vehicle, and userid comes from HQCHApplication.
					String[][] params = {{"MethodCode","305"},{"APPID",Constants.APPID},{"hpzl",hpzl},{"hphm",hphm},{"clsbdh",""},{"fdjh",""},{"userid",HQCHApplication.userId}};
					String data = new InterfaceWJTImpl().request(params);
					Log.i("305",data);
					JSONObject obj = new JSONObject(data);	
					if ("1".equals(obj.getString("flag"))) {
						// The result array is wrapped as {result: ...} so that parseItem can read
						// it under the key "result".
						illegalList = (List<VehicleIllegal>) JSONParserUtil.parseItem(VehicleIllegal.class,"{result:" + obj.getString("result") + "}","result");
						
						// Keeps only records whose Clbj is "0"; for example, Clbj values "0", "1",
						// "0" leave two records, which are copied back into the same list object.
						List<VehicleIllegal> tempList = new ArrayList<VehicleIllegal>();
						for (int i = 0; i < illegalList.size(); i++) {
							VehicleIllegal illegal = illegalList.get(i);
							if ("0".equals(illegal.getClbj())) {
								tempList.add(illegal);
							}
						}
						illegalList.clear();
						for (int i = 0; i < tempList.size(); i++) {
							illegalList.add(tempList.get(i));
						}
						// Message 1 makes the handler run addItem on the main thread.
						handler.sendEmptyMessage(1);
					} else {
						flagmsg = obj.getString("flagmsg");
						handler.sendEmptyMessage(MSG_QUERY_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	};

}
