/*
 * Lists the user's saved addresses and lets them modify, delete or mark one as default. Each
 * server call runs on its own thread, and its outcome is posted to handler, which always dismisses
 * progressDialog first and then updates data and the list. getData reloads the full list, deletion
 * removes one row locally, and setting a default or a successful modify triggers a reload. A row
 * is chosen by its position in data, which the chooser dialog, the workers and the adapter all
 * share.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renneria.android.common.util.CustomProgressDialog;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址管理页面
 */
public class BizUserManage2Activity extends BaseActivity {

	private ListView listview;
	private Button btn_back;
	/**
	 * One map per address, with the keys LOCATIONID, CONTACTNAME, ZIP, ADDRESS and DEFAULTFLAG. It
	 * is replaced on load, shrunk on delete, and indexed by list position everywhere.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String,String>>();
	/**
	 * Message codes for handler. getData also uses 1 for loaded rows and -1 for a load failure.
	 */
	private final int REQUEST_MODIFY = 100;// 修改
	private final int MSG_DELETE_OK = 200;// 删除成功
	private final int MSG_DELETE_FAILURE = -200;// 删除失败
	private final int MSG_SET_DEFAULT_OK = 201;// 设置默认成功
	private final int MSG_SET_DEFAULT_FAILURE = -201;// 设置默认失败
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_user_manage2);
		initLayout();
		
		// The worker started by getData sends to this handler, so it is assigned before getData runs.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Each request shows its own dialog before starting, so every reply, success or
				// failure, ends it here.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
                switch (msg.what) {
                case 1:
                	data.clear();
                	data.addAll((List<Map<String, String>>) msg.obj);
                	// A new adapter is set after each change instead of notifying the old one.
                	listview.setAdapter(new MyAdapter());
                	break;
                	
                case MSG_DELETE_OK:// 删除成功
                	int index = msg.arg1;
                	// Removes the row at the position captured when the chooser opened. For
                	// example, deleting index 1 of 3 rows leaves 2, and the former index 2 becomes
                	// index 1.
                	data.remove(index);
                	listview.setAdapter(new MyAdapter());
                	showToast("删除成功");
                	break;
                	
                case MSG_DELETE_FAILURE:// 删除失败
                	showToast("删除失败");
                	break;

                // Setting a default changes the flags of other rows too, so the list is reloaded.
                case MSG_SET_DEFAULT_OK:
                	showToast("设置成功");
                	getData();
                	break;

                case MSG_SET_DEFAULT_FAILURE:
                	showToast("设置失败");
                	break;
                	
                case -1:
                	showToast("获取数据失败");
                    break;
                }
			}
		};
		
		getData();

		// A tap opens the action chooser for that row's position.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				showAlert(position);
			}
		});
	}
	
	/**
	 * 修改、删除、设置默认
	 */
	private void showAlert(final int position){
		View view = LayoutInflater.from(this).inflate(R.layout.item_biz_user_manager2_alert, null);
		TextView tv_modify = (TextView) view.findViewById(R.id.tv_modify);
		TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
		TextView tv_set_default = (TextView) view.findViewById(R.id.tv_set_default);
		
		// The modify and delete choices close this chooser themselves before moving on.
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setTitle("选择操作").create();
		tv_modify.setOnClickListener(new View.OnClickListener() {// 修改
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BizUserManage2Activity.this, BizUserModifyAddressActivity.class);
				// Passes the row's id, address and zip to the editor; a RESULT_OK reply reloads
				// the list in onActivityResult.
				intent.putExtra("locationid", data.get(position).get("LOCATIONID"));
				intent.putExtra("address", data.get(position).get("ADDRESS"));
				intent.putExtra("zip", data.get(position).get("ZIP"));
				startActivityForResult(intent, REQUEST_MODIFY);
				dialog.dismiss();
			}
		});
		
		tv_delete.setOnClickListener(new View.OnClickListener() {// 删除
			
			@Override
			public void onClick(View v) {
				showDeleteDialog(position);
				dialog.dismiss();
			}
		});
		
		tv_set_default.setOnClickListener(new View.OnClickListener() {// 设置默认
			
			@Override
			public void onClick(View v) {
				setDefault(position);
			}
		});
		dialog.show();
	}
	
	/**
	 * 设置默认
	 * @param position
	 */
	protected void setDefault(final int position) {
		// The row is read on the UI thread before the worker starts, so the worker uses this map
		// and not a later index.
		final Map<String,String> map = data.get(position);
		// 判断是否为默认地址，如果是则不理睬。
		if("1".equals(map.get("DEFAULTFLAG"))){// 是默认地址
			showToast("当前地址已为默认地址");
			return;
		}
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.show();

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Names pair with values by index: locationid takes LOCATIONID, address takes
				// ADDRESS, zip takes ZIP, and defaultflag takes "1".
				String[] params = { "locationid", "address", "zip", "defaultflag" };
				List<String> textList = new ArrayList<String>();
				textList.add(map.get("LOCATIONID"));
				textList.add(map.get("ADDRESS"));
				textList.add(map.get("ZIP"));
				textList.add("1");// 默认代码
				
				try {
					// Table code 321 updates the address with the default flag set. A flag of "1"
					// is success, and any exception, including a null result, counts as failure.
					String result = new InterfaceWJTImpl().submitTable("321", params, textList, HQCHApplication.userId, "");
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");
					if ("1".equals(flag)) {// 成功
						handler.sendEmptyMessage(MSG_SET_DEFAULT_OK);
					} else {// 失败
						handler.sendEmptyMessage(MSG_SET_DEFAULT_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_SET_DEFAULT_FAILURE);
				}
			}
		}).start();
	}

	/**
	 * 删除提示框
	 * 
	 * @param position
	 */
	private void showDeleteDialog(final int position) {
		new AlertDialog.Builder(BizUserManage2Activity.this)
				.setTitle("确认信息").setMessage("您确定要删除该地址吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						delete(position);
					}
				}).setNegativeButton("取消", null).create().show();
	}

	/** 删除地址 **/
	protected void delete(final int position) {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Only the row's LOCATIONID is sent with table code 323.
				String[] params = { "locationid" };
				List<String> textList = new ArrayList<String>();
				// The row is read here on the worker thread by position.
				textList.add(data.get(position).get("LOCATIONID"));
				
				try {
					String result = new InterfaceWJTImpl().submitTable("323", params, textList, HQCHApplication.userId, "");
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");
					if ("1".equals(flag)) {// 成功
						// The position travels in arg1, so the handler removes the same row that
						// was sent.
						Message msg = handler.obtainMessage();
						msg.what = MSG_DELETE_OK;
						msg.arg1 = position;
						handler.sendMessage(msg);
					} else {// 失败
						handler.sendEmptyMessage(MSG_DELETE_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_DELETE_FAILURE);
				}
			}
		}).start();
	}

	private void getData() {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Table code 320 takes no named parameters, only the user id.
					String result = new InterfaceWJTImpl().submitTable("320", new String[]{}, new ArrayList<String>(), HQCHApplication.userId, "");
					syso("result="+result);
					// The rows are read here and handed to the UI thread, which replaces the
					// list's rows. getString throws on a missing key, so one incomplete entry
					// aborts the load, sends -1 and leaves the shown rows as they were.
					List<Map<String,String>> rows = new ArrayList<Map<String,String>>();
					// A null reply is reported as a load failure; otherwise the rows come from the
					// JSON array "result".
					if(null != result){
						JSONArray ja = new JSONObject(result).getJSONArray("result");
						for(int i=0;i<ja.length();i++){
							JSONObject object = ja.getJSONObject(i);
							Map<String,String> map = new HashMap<String, String>();
							map.put("LOCATIONID", object.getString("LOCATIONID"));
							map.put("CONTACTNAME", object.getString("CONTACTNAME"));
							map.put("ZIP", object.getString("ZIP"));
							map.put("ADDRESS", object.getString("ADDRESS"));
							map.put("DEFAULTFLAG", object.getString("DEFAULTFLAG"));
							
							rows.add(map);
						}
						handler.obtainMessage(1, rows).sendToTarget();
					}else{
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	private void initLayout() {
		listview = (ListView) findViewById(R.id.listview);
		btn_back = (Button) findViewById(R.id.btn_back);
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case REQUEST_MODIFY://修改地址
				getData();
				break;
			}
		}
	}

	/**
	 * Reads rows straight from data by position; the click handling uses the position and not
	 * getItem or getItemId.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data == null?0:data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A recycled row keeps its Holder in the view tag, so the lookups run only when a row
			// view is first inflated.
			if(convertView == null){
				holder = new Holder();
				convertView = LayoutInflater.from(BizUserManage2Activity.this).inflate(R.layout.item_biz_user_manager2, null);
				holder.tv_zip = (TextView) convertView.findViewById(R.id.tv_zip);
				holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			
			// Each row shows only the address and zip; the contact name and default flag are not
			// displayed.
			holder.tv_address.setText("地址："+ data.get(position).get("ADDRESS"));
			holder.tv_zip.setText("邮编："+ data.get(position).get("ZIP"));
			return convertView;
		}
		
		class Holder{
			TextView tv_zip,tv_address;
		}
	}

}
