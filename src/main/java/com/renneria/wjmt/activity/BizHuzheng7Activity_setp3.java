/*
 * Shows the list of materials needed for a household-registration item and, when a guide model
 * exists, the groups of materials from which one must be picked. onCreate picks the two method
 * codes from flag2, reads the prompt texts and binds the views. If flag is "1", it then runs
 * requestData1 on a worker thread. The success message on handler parses the saved JSON in
 * resultData, fills the list adapter and then starts requestData2. requestData2 collects each
 * ruleValue into list_dxy; myHandler splits those into listDatas and shows the pick-one button,
 * whose dialog turns ids into names using the map built in resultData, so the first response must
 * be parsed before the dialog can show names.
 */
package com.renneria.wjmt.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;
import com.renneria.android.common.util.NetUtil;
import com.renneria.android.common.util.SharedPreferencesUtil;
import com.renneria.wojingtong.adapter.HZZZAdapter2;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.vo.HuZhengZhiYinResultParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 户政材料清单及多选一材料
public class BizHuzheng7Activity_setp3 extends BaseActivity {
	private Button btn_back, btn_dxy;
	/**
	 * flag "1" means a guide model is defined and enables both requests; flag2 "1" selects the
	 * HZZNZY codes, and any other value, including null, selects the CRJHZ codes.
	 */
	private String nodeId, processId, flag, flag2, MethodCode1, MethodCode2;
	private TextView tv_tishi, tv_remark;
	private ImageView iv_tishi;
	private ListView listView;
	private Handler myHandler;
	private Context context;
	// 成功与失败的提示语
	private String successword, remark, failword;
	// 返回数据
	private String data;
	// 多选一的数据
	private String dxy;
	//清单列表2-list
	private HZZZAdapter2 mHzzzAdapter;
	private List<HuZhengZhiYinResultParams> mHuZhengZhiYinResultParams;
	private List<HashMap<String, String>> list;// 清单
	/**
	 * listurl and listname run in step with list: index i holds the template download URLs and
	 * names for material i, and either list may be empty.
	 */
	private List<List<String>> listurl, listname;// 模板材料
	/**
	 * Raw ruleValue strings from the second response, one per pick-one group; they are appended on
	 * the worker thread and read only after myHandler receives what 1.
	 */
	private List<String> list_dxy;
	private List<List<String>> listData;
	/**
	 * One entry per ruleValue; each entry is a list of alternatives, and each alternative is a
	 * list of material ids.
	 */
	private List<List<List<String>>> listDatas;
	/**
	 * Maps a material id to its numbered display name such as "1、name"; resultData fills it and
	 * the pick-one dialog reads it. An id repeated in the response keeps the last name.
	 */
	private HashMap<String, String> hash_id_name = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizhuzheng7activity_setp3);
		new InterfaceWJTImpl().sendMsg2("page127");// 统一的统计方法。
		nodeId = getIntent().getStringExtra("nodeId");
		processId = getIntent().getStringExtra("processId");
		flag = getIntent().getStringExtra("flag"); // 该flag,用以区分是否定义有引导模型
		flag2 = getIntent().getStringExtra("flag2");// 该flag2，用以选择请求的接口编号

		if ("1".equals(flag2)) {
			MethodCode1 = "HZZNZY003";
			MethodCode2 = "HZZNZY004";
		} else {
			MethodCode1 = "CRJHZ003";
			MethodCode2 = "CRJHZ004";
		}

		context = this;
		getData();
		InitView();
		InitEvent();


		// Main-thread receiver for requestData1. what 1 parses data and then chains requestData2,
		// so the second request runs only after a successful first reply; a parse exception is
		// only logged and the second request still runs. what 2 shows the server desc or the
		// generic failure text.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissDialog();
				switch (msg.what) {
				case 1:

					try {
						resultData();
					} catch (Exception e) {
						e.printStackTrace();
					}

					requestData2();// 再请求数据2
					break;
				case 2:
					showToast((String) msg.obj);
					break;
				default:
					break;
				}
			}
		};
		// Without a guide model nothing is requested, and the screen shows only the failure prompt
		// set in InitView.
		if ("1".equals(flag)) {
			requestData1();// 根据定义的引导模型来请求数据1。
		}

		// Receiver for requestData2. what 1 rebuilds listDatas from every ruleValue, so "a&b|c"
		// becomes [[a,b],[c]], and shows the pick-one button only when at least one group arrived.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissDialog();
				switch (msg.what) {
				case 1:

					listData = new ArrayList<List<String>>();
					listDatas = new ArrayList<List<List<String>>>();

					for (int i = 0; i < list_dxy.size(); i++) {
						listData = String_List(list_dxy.get(i));
						listDatas.add(listData);
					}

					if (listDatas.size() > 0) {

						btn_dxy.setVisibility(View.VISIBLE);
					}

					break;
				case 2:
					showToast((String) msg.obj);
					break;
				default:
					break;
				}
			}
		};
	}

	// 获取内容
	private void getData() {
		successword = SharedPreferencesUtil.getString(this, "successword");
		remark = SharedPreferencesUtil.getString(this, "remark");
		failword = SharedPreferencesUtil.getString(this, "failword");
	}

	private void InitEvent() {
		btn_back.setOnClickListener(this);
		btn_dxy.setOnClickListener(this);

		// tv_remark is shown only when scrolling stops with the last row visible, so the remark
		// appears only at the end of the list.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						tv_remark.setVisibility(View.VISIBLE);
					} else {
						tv_remark.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private void InitView() {
		list = new ArrayList<HashMap<String, String>>();
		listurl = new ArrayList<List<String>>();
		listname = new ArrayList<List<String>>();
		list_dxy = new ArrayList<String>();
		hash_id_name = new HashMap<String, String>();

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_dxy = (Button) findViewById(R.id.btn_dxy);
		listView = (ListView) findViewById(R.id.lv_hzznzy);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		iv_tishi = (ImageView) findViewById(R.id.iv_tishi);

		// 根据flag出现不同的提示语
		if ("1".equals(flag)) {
			tv_tishi.setText(successword);
			iv_tishi.setBackgroundResource(R.drawable.yes);
			tv_remark.setText(remark);
		} else {
			tv_tishi.setText(failword);
			iv_tishi.setBackgroundResource(R.drawable.no);
			btn_dxy.setVisibility(View.GONE);
		}

	}

	// 根据定义的引导模型，请求数据1。先检测网络连接情况
	private void requestData1() {
		// With no network there is only a toast: no progress dialog and no retry.
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("网络未连接，数据加载失败！");
		} else {
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Parameters are name/value pairs; both requests send the same node and
					// process ids and differ only in the method code.
					String[][] params = { { "MethodCode", MethodCode1 },
							{ "APPID", Constants.APPID },
							{ "nodeId", nodeId }, { "processId", processId } };
					String result = InterfaceWJTImpl.request(params);
					Log.i("获取智能引导模型材料列表", result);
					Message message = handler.obtainMessage();
					JSONObject requltobj;
					try {
						// Only code "1" counts as success. The raw text is kept in data rather
						// than used here, and resultData parses it again on the main thread; a
						// non-JSON reply or a missing code or desc key ends in the generic failure
						// message.
						requltobj = new JSONObject(result);
						if ("1".equals(requltobj.getString("code"))) {
							// 将返回信息保存
							data = result;
							message.what = 1;

							handler.sendMessage(message);
						} else {
							message.obj = requltobj.getString("desc");
							message.what = 2;
							handler.sendMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(2, "获取数据失败").sendToTarget();
					}
				}
			}).start();

		}

	}

	// 根据定义的引导模型，请求数据2。
	private void requestData2() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("网络未连接，数据加载失败！");
		} else {
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String[][] params = { { "MethodCode", MethodCode2 },
							{ "APPID", Constants.APPID },
							{ "nodeId", nodeId }, { "processId", processId } };
					String result = InterfaceWJTImpl.request(params);
					Log.i("智能引导模型材料多选一", result);

					Message message = myHandler.obtainMessage();
					JSONObject requltobj;
					try {
						requltobj = new JSONObject(result);
						if ("1".equals(requltobj.getString("code"))) {
							JSONArray jsonArray = requltobj
									.getJSONArray("data");
							// Each element must carry ruleValue; a missing key throws and turns
							// the whole reply into a failure, though values added before it stay
							// in list_dxy.
							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject jsonObject = (JSONObject) jsonArray
										.get(j);
								String ruleValue = jsonObject.getString("ruleValue");

								list_dxy.add(ruleValue);
							}

							message.what = 1;

							myHandler.sendMessage(message);
						} else {
							message.obj = requltobj.getString("desc");
							message.what = 2;
							myHandler.sendMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						myHandler.obtainMessage(2, "获取数据失败").sendToTarget();
					}
				}
			}).start();

		}

	}

	// 将字符串分割处理，全部封装在集合中
	private List<List<String>> String_List(String data) {

		// | is the regex alternation operator, so the class [|] makes it literal. For example,
		// "1&2|3" splits into "1&2" and "3", then into [["1","2"],["3"]]; an empty string gives
		// [[""]], so the result always has at least one non-empty inner list.
		String[] dm = data.split("[|]");

		List<List<String>> listData = new ArrayList<List<String>>();
		List<String> list = null;

		for (int i = 0; i < dm.length; i++) {
			list = new ArrayList<String>();
			String[] dms = dm[i].split("[&]");
			for (int j = 0; j < dms.length; j++) {
				list.add(dms[j]);
			}
			listData.add(list);
		}

		return listData;

	}

	private void resultData() throws Exception {
		JSONObject dataString = new JSONObject(this.data);
		JSONArray data = dataString.getJSONArray("data");

		// Each material adds one entry at the same index to list, listname and listurl, which
		// InitData relies on to pair them. Names get a 1-based counter, so the third item becomes
		// "3、" followed by its name.
		for (int i = 0; i < data.length(); i++) {
			HashMap<String, String> listdata = new HashMap<String, String>();// 数据
			List<String> listnamechild = new ArrayList<String>();
			List<String> listurlchild = new ArrayList<String>();
			JSONObject jsonObject = (JSONObject) data.get(i);

			String instructions = jsonObject.getString("instructions");// 材料说明
			String name = new StringBuilder(String.valueOf(i + 1)).append("、")
					.append(jsonObject.getString("name")).toString();// 材料名称
			String id = jsonObject.getString("id");//材料id
			
			listdata.put("clsm", instructions);
			listdata.put("clmc", name);
			JSONObject jsonObjectinfor = jsonObject.getJSONObject("infor");
			listdata.put("fyjfs", String.valueOf(jsonObjectinfor
					.getInt("copyNum")));// 复印件份数
			int original = jsonObjectinfor.getInt("original");
			// Only original value 1 is shown as 是; any other number is shown as 否.
			if (original == 1) {
				listdata.put("isyj", "是");
			} else {
				listdata.put("isyj", "否");
			}
			JSONArray jsonArraytemplate = jsonObject
					.getJSONArray("templateMaterial"); // 模板材料列表
			if (jsonArraytemplate.length() > 0) {// 模板材料
				for (int j = 0; j < jsonArraytemplate.length(); j++) {
					JSONObject jsonObject2 = (JSONObject) jsonArraytemplate
							.get(j);
					listnamechild.add(jsonObject2.getString("name")); // 模板材料名称
					listurlchild.add(jsonObject2.getString("downloadUrl")); // 模板下载地址
				}

			}
			list.add(listdata);// 数据
			listname.add(listnamechild);// 模板名称
			listurl.add(listurlchild);// 模板地址
			
			hash_id_name.put(id, name);
		}

		// Called only after the loop, so one missing key aborts the whole list: rows parsed before
		// the exception stay in the lists, but no adapter is set.
		InitData();
	}

	/**
	 * Joins the parallel lists into one params object per row and binds a fresh adapter, replacing
	 * any earlier one.
	 */
	private void InitData() {

		mHuZhengZhiYinResultParams = new ArrayList<HuZhengZhiYinResultParams>();
		for (int i = 0; i < list.size(); i++) {
			List<String> listNameChild = new ArrayList<String>();
			List<String> listUrlChild = new ArrayList<String>();
			HashMap<String, String> hashMap = list.get(i);
			listUrlChild = listurl.get(i);// 模板地址
			listNameChild = listname.get(i);// 模板名称
			HuZhengZhiYinResultParams huZhengZhiYinResultParams = new HuZhengZhiYinResultParams(
					hashMap.get("clmc"), hashMap.get("fyjfs"),
					hashMap.get("isyj"), hashMap.get("clsm"), listUrlChild,
					listNameChild);
			mHuZhengZhiYinResultParams.add(huZhengZhiYinResultParams);
		}

		mHzzzAdapter = new HZZZAdapter2(this, mHuZhengZhiYinResultParams);
		listView.setAdapter(mHzzzAdapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_dxy:
			Showdialog(listData);
			break;
			
		default: break;
		}
	}

	// 显示多选一
	private void Showdialog(List<List<String>> listData) {
		// 获取布局
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dxy_item, null);

		// 创建Dialog
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the dialog do not close it; the OK button dismisses it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow
				.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(layoutParams);

		LinearLayout ll_dxy = (LinearLayout) view.findViewById(R.id.ll_dxy);
		Button btn_OK = (Button) view.findViewById(R.id.btn_OK);

		// 确定按钮
		btn_OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		View view2;
		//多选一大集合listDatas,小集合listData
		for (int i = 0; i < listDatas.size(); i++) {
			List<List<String>> listData1 = listDatas.get(i);
			TextView textView;
			String data = "";
			view2 = inflater.inflate(R.layout.huzheng_item, null);
			textView = (TextView) view2.findViewById(R.id.txt_mb);
			TextView tv_id = (TextView) view2.findViewById(R.id.tv_id);

			for (int k = 0; k < listData1.size(); k++) {
				List<String> list = listData1.get(k);
				String data2 = "";
				for (int j = 0; j < list.size(); j++) {
					data2 = data2+ hash_id_name.get(list.get(j))+ "和";
				}
				data2 = "【"+data2;
				// Drops the trailing 和; String_List always gives each alternative at least one
				// element, so there is always one to remove.
				data2 = data2.substring(0, data2.length()-1);
				data2 = data2 + "】";
				data = data + data2  + "或";
			}
			
			// Drops the trailing 或; every group has at least one alternative, so the string is
			// never empty here.
			data = data.substring(0, data.length()-1);
			textView.setText(Html.fromHtml(data+"<font face=宋体 color=#ffa500>任选一</font>"));
			tv_id.setText(new StringBuilder(String.valueOf(i+1)).append("、").toString());
			ll_dxy.addView(view2);
		}

		// Rows are rebuilt from listDatas each time the button is tapped, not from the listData
		// argument.
		dialog.show();
	}
}
