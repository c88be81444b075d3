/*
 * Shows the reservations passed in by the launching intent as one row each, and lets the user
 * cancel a reservation whose status is "0". addItem builds the rows from the list and the
 * status-to-label map, which must be filled first. Tapping a row opens ReservationDetailActivity
 * with that reservation. Cancelling asks for confirmation, sends the request on a worker thread,
 * and reports the result through handler, which shows a toast and closes the screen on success.
 */
package com.renneria.wjmt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.vo.HuzhengProcess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BizHuzheng6ListActivity extends BaseActivity {

	private Button			btn_back;
	private LinearLayout	ll_reservations;
	
	private List<HuzhengProcess> reservations;
	private String statusName;
	
	/**
	 * Row backgrounds cycle by row index modulo 4, so the fifth row (i=4) reuses colors[0].
	 */
	private final int[] colors = new int[]{R.drawable.addrss_color_0,R.drawable.addrss_color_1
			,R.drawable.addrss_color_2,R.drawable.addrss_color_3};
	
	/**
	 * codes and values are parallel arrays paired by index in initStateMap, so both must keep the
	 * same length and order.
	 */
	private final String[] codes = new String[]{"-1","0","1","2","3","4"};
	private final String[] values = new String[]{"已登记","已预约","已取号","已叫号","预约取消已登记","预约已取消"};
	/**
	 * A status with no entry here looks up as null, so its row shows no label text.
	 */
	private Map<String, String> stateMap = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_huzheng6_list);
		
		// Precondition: the extra must be present, because addItem calls size() on this list.
		reservations = (List<HuzhengProcess>) getIntent().getSerializableExtra("reservations");
		
		initLayout();
		
		// Must run before addItem, which reads labels from stateMap.
		initStateMap();
		
		addItem();
		
		// Receives the cancel result from the worker thread: -1 shows a failure toast and keeps
		// the screen open, 1 shows success and finishes. dismissDialog closes the progress dialog
		// opened before the thread started.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				switch(msg.what){
				case -1:
					showToast("取消预约失败，请稍后再试");
					break;
				case 1:
					showToast("取消预约成功");
					finish();
					break;
				}
			}
			
		};
	}

	private void initStateMap() {
		for(int i=0,length=codes.length;i<length;i++){
			stateMap.put(codes[i], values[i]);
		}
	}

	private void addItem() {
		for(int i=0;i<reservations.size();i++){
			final HuzhengProcess reservation = reservations.get(i);
			
			View view = LayoutInflater.from(this).inflate(R.layout.item_biz_huzheng6_list, null);
			
			TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
			TextView tv_idcard = (TextView) view.findViewById(R.id.tv_idcard);
			TextView tv_state = (TextView) view.findViewById(R.id.tv_state);
			final Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			
			// Displayed numbers are 1-based: the first row (i=0) shows "1".
			tv_number.setText((i+1)+"");
			tv_number.setBackgroundResource(colors[i%4]);
			
			tv_idcard.setText(reservation.getIdCard());
			
			final String status = reservation.getStatus();
			statusName = stateMap.get(reservation.getStatus());
			
			// Only status "0" rows get a cancel button; every other status shows its label and
			// cannot be cancelled here.
			if("0".equals(status)){
				tv_state.setVisibility(View.GONE);
				btn_cancel.setVisibility(View.VISIBLE);
				
				btn_cancel.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						showCancelAlert(reservation);
					}
				});
			}else{
				tv_state.setVisibility(View.VISIBLE);
				btn_cancel.setVisibility(View.GONE);
				
				tv_state.setText(statusName);
			}
			
			// Looks up the label from this row's captured status rather than statusName, which
			// holds the last row's label once the loop ends.
			view.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BizHuzheng6ListActivity.this,ReservationDetailActivity.class);
					intent.putExtra("reservation", reservation);
					intent.putExtra("statusName", stateMap.get(status));
					
					startActivity(intent);
				}
			});
			
			ll_reservations.addView(view);
		}
	}
	
	/**
	 * Cancelling the dialog only dismisses it. Confirming shows a progress dialog and runs the
	 * network call off the UI thread.
	 */
	protected void showCancelAlert(final HuzhengProcess reservation) {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("确认信息")
				.setMessage("您确定要取消该预约吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showProgressDialog(BizHuzheng6ListActivity.this);
						new Thread(new Runnable() {

							public void run() {
								// Keys and values are parallel arrays matched by index.
								String[] params = new String[] {"name", "idCard", "mobile" };
								String[] values = new String[] {reservation.getName(), reservation.getIdCard(), reservation.getMobile()};

								try {
									// A "flag" of "1" in the JSON reply means success. Any other
									// flag, or any exception including a JSON parse error, is
									// reported to the handler as -1.
									String result = new InterfaceWJTImpl()
											.submitTable("408", params, values, "", "");

									JSONObject json = new JSONObject(result);
									String flag = json.getString("flag");

									if ("1".equals(flag)) {
										handler.sendEmptyMessage(1);
									} else {
										handler.sendEmptyMessage(-1);
									}
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(-1);
								}
							}
						}).start();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		
		dialog.show();
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		ll_reservations = (LinearLayout) findViewById(R.id.ll_reservations);
		
		// Routes the back button to this activity's onClick.
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_back:
			this.finish();
			break;
		}
	}
	
}
