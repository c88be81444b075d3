/*
 * Fetches a guidance model for one business entry from a remote service and shows it as a chain of
 * node headers and choice buttons that the user steps through. onCreate picks the service method
 * and id key from the "flag" extra. requestData then calls the service on a worker thread and
 * passes the raw reply, kept in the data field, to the main-thread handler. Data picks the
 * starting node and runs its entries through HashData into addButtons, whose click handlers
 * highlight the choice, hide later steps and either append the next "task" node's buttons or open
 * the third step for "complex mix" and "end" nodes. view_list, flag1 and flag2 are shared across
 * the recursive addButtons calls.
 */
package com.renneria.wjmt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;
import com.renneria.android.common.util.NetUtil;
import com.renneria.wjmt.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BizHuzheng7Activity_setp2 extends BaseActivity{
	private static final int HEADER_ID = -100;// 节点标题行的标记
	private Button btn_back;
	private Context context;
	private LayoutInflater inflater;
	private LinearLayout ll_all;
	/**
	 * Every node object from the reply's "data" array, in reply order; click handlers search it by
	 * nodeId to resolve a button's childEnt.
	 */
	private List<JSONObject> listJsonObjects0 = new ArrayList<JSONObject>();
	/**
	 * Child entries of the starting node only; entries of nodes reached later are built in local
	 * lists.
	 */
	private List<JSONObject> listJsonObjects1 = new ArrayList<JSONObject>();
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
	/**
	 * Every header and button row added to ll_all, in display order; rows are hidden but never
	 * removed, so an index stays valid for the life of the screen.
	 */
	private List<View> view_list = new ArrayList<View>();
	/**
	 * Raw reply text, written on the worker thread before message 1 is sent and read by the
	 * handler on the main thread.
	 */
	private String data;
	private String MethodCode;
	private String nodeName = "";
	private String id;
	private String name;
	private String flag;
	/**
	 * Parameter name under which id is sent: "bisTypeId" when flag is "1", otherwise "processId".
	 */
	private String idtype;
	private TextView tv_title;
	/**
	 * 0 means the next addButtons call still has to add its header row; it is set to 1 after that
	 * row is added and reset to 0 before each nested call.
	 */
	private int flag1 = 0;
	/**
	 * Equals view_list.size() before each add, because it is incremented exactly when a row is
	 * appended, so it doubles as the next row's index.
	 */
	private int flag2 = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizhuzheng7activity_setp2);
		/******************统计分析*****************/
		InterfaceWJTImpl i=new InterfaceWJTImpl();
		i.sendMsg2("page126");
		
		id = getIntent().getStringExtra("id");
		Log.i("id", id);
		name = getIntent().getStringExtra("biztype");
		flag = getIntent().getStringExtra("flag");
		// The flag extra is also forwarded to the third step as "flag2".
		if("1".equals(flag)){
			MethodCode = "HZZNZY002";
			idtype = "bisTypeId";
		}else{
			MethodCode = "CRJHZ002";
			idtype = "processId";
		}
		InitView();
		InitEvent();
		context = this;
		inflater = LayoutInflater.from(this);
		// Each reply first closes the progress dialog; what 1 renders the stored data and what 2
		// shows the text carried in obj.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				dismissDialog();
				switch(msg.what){
				case 1:
					Data(data);
					break;
				case 2:
					showToast((String) msg.obj);
					break;
				}
			};
		};
		requestData();
	}
	
	private void InitEvent() {
		btn_back.setOnClickListener(this);
	}

	private void InitView() {
		ll_all = (LinearLayout) findViewById(R.id.linearLayout01);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(name);
	}

	/**
	 * Parses the reply, chooses the node to start from, and renders its entries under a header
	 * that carries the chosen node's name.
	 */
	private void Data(String data) {
		
		try {
			JSONObject jsonObject0 = new JSONObject(data);
			JSONArray jsonArray1 = jsonObject0.getJSONArray("data");
			for (int i = 0; i < jsonArray1.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray1.get(i);
				listJsonObjects0.add(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Falls back to the first node when none has a non-empty "list". An empty or unreadable
		// "data" array has no node to show.
		if (listJsonObjects0.isEmpty()) {
			showToast("获取数据失败");
			return;
		}
		JSONObject jsonObject0 = listJsonObjects0.get(0);
		for (int i = 0; i < listJsonObjects0.size(); i++) {
			try {
				JSONArray jsonArray = listJsonObjects0.get(i).getJSONArray("list");
				if (jsonArray.length() > 0) {
					
					jsonObject0 = listJsonObjects0.get(i);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A node missing any of these keys stops here, and only the entries read so far are
		// rendered.
		try {
			String level = jsonObject0.getString("level");
			String nodeId = jsonObject0.getString("nodeId");
			// Stored in the field, but the header text comes from the nodename argument passed to
			// addButtons.
			nodeName = jsonObject0.getString("nodeName");
			String processId = jsonObject0.getString("processId");
			String type = jsonObject0.getString("type");
			JSONArray jsonArray2 = jsonObject0.getJSONArray("list");
			for (int i = 0; i < jsonArray2.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray2.get(i);
				listJsonObjects1.add(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		list = HashData(listJsonObjects1);
		addButtons(list, listJsonObjects0,nodeName);
	}

	/**
	 * Flattens each child entry into a string map, removing all newlines, tabs, carriage returns
	 * and spaces from cName; an entry missing any of the seven keys is dropped, since the map is
	 * added only after every read succeeds.
	 */
	private List<HashMap<String, String>> HashData(
			List<JSONObject> listJsonObjects1) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < listJsonObjects1.size(); i++) {
			try {
				HashMap<String, String> map2 = new HashMap<String, String>();
				String cName = listJsonObjects1.get(i).getString("cName");
				cName = cName.replaceAll("\n|\t|\r", "");
				cName = cName.replaceAll(" ", "");
				map2.put("cName", cName);
				map2.put("childEnt", listJsonObjects1.get(i).getString(
						"childEnt"));
				map2.put("cid", listJsonObjects1.get(i).getString("cid"));
				map2.put("parentEnt", listJsonObjects1.get(i).getString(
						"parentEnt"));
				map2.put("pcondId", listJsonObjects1.get(i).getString("pcondId"));
				map2.put("remark", listJsonObjects1.get(i).getString("remark"));
				map2.put("type", listJsonObjects1.get(i).getString("type"));
				list.add(map2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return list;

	}
	/**
	 * Appends one header row, added only for the first entry while flag1 is 0, then one button row
	 * per entry. An empty list adds nothing.
	 */
	private void addButtons(final List<HashMap<String, String>> list,final List<JSONObject> listJsonObjects0,String nodename) {
		final List<JSONObject> listJsonObjects = listJsonObjects0;
		for (int i = 0; i < list.size(); i++) {
			final String childEnt = list.get(i).get("childEnt");
			String cName = list.get(i).get("cName");
			View view = inflater.inflate(R.layout.textview_layout, null);
			final TextView textView = (TextView) view.findViewById(R.id.textView1);
			textView.setText(nodename);
			// HEADER_ID marks a node header row; button ids are their indexes in view_list, never
			// negative, so they cannot be taken for a header.
			view.setId(HEADER_ID);
			if (flag1 == 0) {
				view_list.add(view);
				ll_all.addView(view);
				flag1 = 1;
				flag2++;
			}
			
			view = inflater.inflate(R.layout.button_layout, null);
			final Button button = (Button) view.findViewById(R.id.button1);
			button.setText(cName);
			// The id is this row's index in view_list, the value onClick uses to find and
			// highlight its own row.
			button.setId(flag2);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Finds the last header and restores the default background on every row after
					// it, then highlights the clicked row.
					for (int i = view_list.size()-1; i >= 0; i--) {
						if (view_list.get(i).getId() == HEADER_ID) {
							for (int i2 = i + 1; i2 < view_list.size(); i2++) {
								view_list.get(i2).setBackgroundResource(
										R.drawable.btn_kuaiche);
							}
							view_list.get(button.getId()).setBackgroundResource(
									R.drawable.btn_bottom_long);
							break;
						}
					}
					
					// Finds the first header after the clicked button, then walks back to the
					// clicked button's own header and resets that group, so the highlight also
					// works when the button lies in an earlier group.
					for (int i = button.getId() + 1; i < view_list.size(); i++) {
						if (view_list.get(i).getId() == HEADER_ID) {
							
							for (int i2 = i-1; i2 >=0 ; i2--) {
								if (view_list.get(i2).getId() == HEADER_ID) {
									for (int i3 = i2 + 1; i3 < i; i3++) {
										view_list.get(i3).setBackgroundResource(
												R.drawable.btn_kuaiche);
									}
									view_list.get(button.getId()).setBackgroundResource(
											R.drawable.btn_bottom_long);
									break;
								}
							}
							break;
						}
					}
					
					// Hides everything from each later header to the end. Example: header 0 with
					// buttons 1–2, then header 3 with buttons 4–6; clicking button 2 hides rows 3
					// to 6.
					for (int i = button.getId() + 1; i < view_list.size(); i++) {
						if (view_list.get(i).getId() == HEADER_ID) {
							for (int i2 = i; i2 < view_list.size(); i2++) {
								view_list.get(i2).setVisibility(View.GONE);
							}
						}
					}
					// The clicked entry's childEnt is matched against each node's nodeId. "complex
					// mix" and "end" nodes open the third step with flag "1" or "0", while a
					// "task" node's entries are appended as a new group under its own name.
					for (int j = 0; j < listJsonObjects.size(); j++) {
						
						String nodeId2;
						try {
							nodeId2 = listJsonObjects.get(j).getString("nodeId");
							
							String processId2 = listJsonObjects.get(j)
									.getString("processId");
							if (childEnt.equals(nodeId2)) {
								if ("complex mix".equals(listJsonObjects.get(j)
										.get("type"))) {
									Intent intent = new Intent(BizHuzheng7Activity_setp2.this,BizHuzheng7Activity_setp3.class);
									intent.putExtra("nodeId", nodeId2);  
									intent.putExtra("processId", processId2); 
									intent.putExtra("flag", "1");
									intent.putExtra("flag2", flag);
									startActivity(intent);
									break;
								}else  if ("end".equals(listJsonObjects.get(j)
										.get("type"))) {
									Intent intent = new Intent(BizHuzheng7Activity_setp2.this,BizHuzheng7Activity_setp3.class);
									intent.putExtra("nodeId", nodeId2);  
									intent.putExtra("processId", processId2); 
									intent.putExtra("flag", "0");
									intent.putExtra("flag2", flag);
									startActivity(intent);
									break;
								}else  if ("task".equals(listJsonObjects.get(j)
										.get("type"))) {
										try {
											String level = listJsonObjects.get(j)
													.getString("level");
											String nodeId = listJsonObjects.get(j)
													.getString("nodeId");
											String nodeName = listJsonObjects.get(j)
													.getString("nodeName");
											String type = listJsonObjects.get(j)
													.getString("type");
											JSONArray jsonArray2 = listJsonObjects
													.get(j).getJSONArray("list");
											List<JSONObject> listJsonObjects2 = new ArrayList<JSONObject>();
											for (int i = 0; i < jsonArray2.length(); i++) {
												JSONObject jsonObject = (JSONObject) jsonArray2
														.get(i);
												listJsonObjects2.add(jsonObject);
											}
											List<HashMap<String, String>> list2 = HashData(listJsonObjects2);
											// Lets the nested call add its own header, giving the
											// new group a HEADER_ID boundary that the click loops
											// above rely on.
											flag1 = 0;
											addButtons(list2, listJsonObjects,nodeName);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			});
			view_list.add(view);
			ll_all.addView(view);
			flag2++;
		}

	}
	//请求业务引导数据
				private void requestData() {
					// With no network only a toast is shown, and no dialog is opened for the
					// handler to dismiss.
					if(!(NetUtil.isNetworkConnected(context))){
						showToast("网络未连接，数据加载失败！");
					}else{
					showProgressDialog(this);
					new Thread(new Runnable() {
						@Override
						public void run() {
							
							// Sends three name/value pairs: method code, app id, and id under the
							// key chosen in onCreate.
							String[][] str = new String[][]{{"MethodCode", ""+MethodCode+""},{"APPID", Constants.APPID},{idtype, id}};                            
							String result = InterfaceWJTImpl.request(str);
							Log.i("根据业务类型id,获取对应的智能引导模型", result);
							try {
								Message message = handler.obtainMessage();
								JSONObject requltobj = new JSONObject(result);
								String code = requltobj.getString("code");
								// Only code "1" counts as success; any other code shows the
								// reply's "desc" text instead.
								if ("1".equals(code)) {
									data = result;
									message.what = 1;
									handler.sendMessage(message);
								}else {
									String desc = requltobj.getString("desc");
									message.obj =desc;
									message.what = 2;
									handler.sendMessage(message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// Unparsable replies still post message 2, so the handler closes
								// the progress dialog.
								handler.obtainMessage(2, "获取数据失败").sendToTarget();
							}
							}
	
	
					}).start();
					}
				}
		
	/**
	 * Finishes the activity for the back button and passes every click to the base class first.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:

			finish();
			break;

		default:
			break;
		}
	}
}
