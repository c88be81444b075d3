/*
 * Shows the vehicle-business home tab: a column of twelve buttons opens appointment pages, a
 * query-and-pay page or per-business agreement pages, and a tab bar swaps to sibling tabs. A
 * button's position in btnList decides what it does. Business buttons require a logged-in user id
 * and mostly a bound vehicle. They reload the bound-vehicle list from cached JSON on each click,
 * then check the first vehicle's status and type. Background threads fetch server data and post
 * results to the handler built in onCreate, which dismisses the progress dialog and reports login
 * outcomes. A refreshed bound-vehicle list comes back through onActivityResult.
 */
package com.renneria.wjmt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renneria.android.common.util.Constants;
import com.renneria.android.common.util.CustomProgressDialog;
import com.renneria.android.common.util.JSONParserUtil;
import com.renneria.android.common.util.NetUtil;
import com.renneria.android.common.util.SharedPreferencesUtil;
import com.renneria.wjmt.activity.jtwfyy.JTWFYYMainActivity;
import com.renneria.wjmt.activity.nsyy.NSYYMainActivity;
import com.renneria.wojingtong.getview.ClearableEditText;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl;
import com.renneria.wojingtong.vo.BindVehicle;
import com.renneria.wojingtong.vo.LoginResult;
import com.renneria.wojingtong.vo.Vehicle;
import com.renneria.wojingtong.widget.IphoneDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 车管类别首页
 * 
 */
public class TrafficVehicleActivity extends BaseActivity
{
	private LinearLayout ll_logout;
	private Button btn_back, btn_info, btn_vehicle, btn_drvier, btn_query, btn_modify;
	private Button btn_vehicle0, btn_vehicle1, btn_vehicle2, btn_vehicle3;
	private Button btn_vehicle4, btn_vehicle5, btn_vehicle6, btn_vehicle7;
	private Button btn_vehicle8, btn_vehicle9;
	private Button btn_nsyy, btn_jtwfyy;
	/**
	 * Filled in initLayout in click-index order: 0 is btn_nsyy, 1 to 10 are btn_vehicle0 to
	 * btn_vehicle9, 11 is btn_jtwfyy.
	 */
	private List<Button> btnList = new ArrayList<Button>();
	private Button btn_submit;
	private CheckBox cb;
	private ClearableEditText et_username, et_password;
	private TextView jindunwang, shoujihaoma;
	private String username, password;
	private LinearLayout ll_login;
	/**
	 * Raw server responses fetched by submit's worker thread; saveAllInfos writes them to config
	 * once the handler receives message 1.
	 */
	private String result0,result1,result2,result3;
	/**
	 * Set to 1 only by index 6, letting that business go ahead without a bound vehicle; reset to 0
	 * just before the agreement page is started.
	 */
	private int isBind = 0;
	/**
	 * Posted by onActivityResult; the handler's switch has no case for it, so the message only
	 * dismisses the progress dialog.
	 */
	private final int REFRESH_SUCCESS = 2;
	/**
	 * Element 0 is the vehicle used for status checks and passed to the payment page; replaced
	 * from cache on every business click and by the worker threads.
	 */
	public List<BindVehicle> bindVehicleList = new ArrayList<BindVehicle>();;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_vehicle);
		try
		{
			initLayout();
		} catch (Exception e)
		{
			syso("TrafficVehicleActivity"+e.getMessage());
		}

		// Runs on the main thread; the worker threads in submit and onActivityResult post their
		// outcomes here.
		handler = new Handler()
		{
			public void handleMessage(android.os.Message msg)
			{
				// Every message closes the dialog before dispatch, including REFRESH_SUCCESS and
				// unknown codes.
				if (progressDialog != null)
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
				switch (msg.what)
				{
				case 1: // 登录成功
					// Persists the user name, swaps the login panel for the logout panel and
					// caches the four fetched responses.
					SharedPreferencesUtil.writeToConfig(TrafficVehicleActivity.this, "username", username);
					showToast("登录成功");
					ll_login.setVisibility(View.GONE);
					ll_logout.setVisibility(View.VISIBLE);
					saveAllInfos();
					break;
				case -1:// 登录失败
					// obj holds the server's flagmsg when the server rejected the login; an empty
					// response sends no text.
					if (msg.obj != null)
					{
						showToast(msg.obj.toString());
					} else
					{
						showToast("登录失败");
					}

					break;

				default:
					break;
				}
			}
		};

	}

	private void initLayout()
	{

		ll_logout = (LinearLayout) findViewById(R.id.ll_logout);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_info = (Button) findViewById(R.id.btn_info);
		btn_vehicle = (Button) findViewById(R.id.btn_vehicle);
		btn_drvier = (Button) findViewById(R.id.btn_drvier);
		btn_query = (Button) findViewById(R.id.btn_query);
		btn_modify = (Button) findViewById(R.id.btn_modify);
		btn_vehicle.setBackgroundResource(R.drawable.traffic_vehicle_sel);

		btn_info.setOnClickListener(this);
		btn_vehicle.setOnClickListener(this);
		btn_drvier.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		btn_modify.setOnClickListener(this);
		
		btn_vehicle0 = (Button) findViewById(R.id.btn_vehicle0);
		btn_vehicle1 = (Button) findViewById(R.id.btn_vehicle1);
		btn_vehicle2 = (Button) findViewById(R.id.btn_vehicle2);
		btn_vehicle3 = (Button) findViewById(R.id.btn_vehicle3);
		btn_vehicle4 = (Button) findViewById(R.id.btn_vehicle4);
		btn_vehicle5 = (Button) findViewById(R.id.btn_vehicle5);
		btn_vehicle6 = (Button) findViewById(R.id.btn_vehicle6);
		btn_vehicle7 = (Button) findViewById(R.id.btn_vehicle7);
		btn_vehicle8 = (Button) findViewById(R.id.btn_vehicle8);
		btn_vehicle9 = (Button) findViewById(R.id.btn_vehicle9);
		btn_nsyy = (Button) findViewById(R.id.btn_nsyy);
		btn_jtwfyy = (Button) findViewById(R.id.btn_jtwfyy);
		btnList.add(btn_nsyy);
		btnList.add(btn_vehicle0);
		btnList.add(btn_vehicle1);
		btnList.add(btn_vehicle2);
		btnList.add(btn_vehicle3);
		btnList.add(btn_vehicle4);
		btnList.add(btn_vehicle5);
		btnList.add(btn_vehicle6);
		btnList.add(btn_vehicle7);
		btnList.add(btn_vehicle8);
		btnList.add(btn_vehicle9);
		btnList.add(btn_jtwfyy);
		// Scales a 94-unit height from a 640-wide design to the screen width, e.g. width 1080
		// gives 101520 / 640 = 158 after integer division, width 720 gives 105.
		int height = 94 * getWindowManager().getDefaultDisplay().getWidth() / 640;
		int count = btnList.size();
		for (int i = 0; i < count; i++)
		{
			final Button btn = btnList.get(i);
			final int index = i;
			// Ids are overwritten with 0 to 11, so these buttons are served by the listener below,
			// not by the R.id switch in onClick.
			btn.setId(i);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
			btn.setLayoutParams(lp);
			btn.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Indexes 0 and 11 open without login; every other index needs a non-empty
					// HQCHApplication.userId or is sent to the login page with flag "1".
					if (index == 0)
					{
						Intent intent = new Intent(TrafficVehicleActivity.this, NSYYMainActivity.class);
						startActivity(intent);
					} else if (index == 11)
					{
						Intent intent = new Intent(TrafficVehicleActivity.this, JTWFYYMainActivity.class);
						startActivity(intent);
					} else if (TextUtils.isEmpty(HQCHApplication.userId))
					{
						showToast("请先登录");
						Intent intent = new Intent(TrafficVehicleActivity.this, TrafficLoginActivity.class);
						intent.putExtra("flag", "1");
						startActivity(intent);
						overridePendingTransition(R.anim.fade, R.anim.hold);
					} else
					{
						// Reloads the list from the cached JSON so the checks below see the latest
						// binding.
						getAllInfos();
						// Index 10 opens query-and-pay with the first bound vehicle, or with no
						// vehicle extra when none is bound.
						if (index == 10)
						{
							Intent intent = new Intent(TrafficVehicleActivity.this, TrafficQuery_ConfirmAndPay_Activity.class);
							if(bindVehicleList.size()!=0){
								BindVehicle vehicle = bindVehicleList.get(0);
								intent.putExtra("vehicle", vehicle);
							}
							startActivity(intent);
						} else
						{
							String title = "", fileName = "";
							// 根据按钮的index区分业务及对应的页面序号
							int urlIndex = 0;
							boolean isNeedCheck = false;// 是否需要是否委托的过程
							switch (index)
							{
							case 1:
								fileName = "business_process_7.txt";
								title = "补领机动车行驶证";
								urlIndex = 0;
								break;
							case 2:
								fileName = "business_process_8.txt";
								title = "换领机动车行驶证";
								urlIndex = 1;
								break;
							case 3:
								fileName = "business_process_9.txt";
								title = "补领机动车号牌";
								urlIndex = 2;
								break;
							case 4:
								fileName = "business_process_10.txt";
								title = "换领机动车号牌";
								urlIndex = 3;
								break;
							case 5:
								fileName = "business_process_11.txt";
								title = "换领机动车登记证书";
								urlIndex = 6;
								break;
							case 6:
								// Index 6 skips the no-vehicle dialog through isBind, and its
								// urlIndex 4 skips the status checks, so it never reads
								// bindVehicleList.get(0).
								isBind = 1;
								fileName = "business_process_12.txt";
								title = "申领临时行驶车号牌";
								urlIndex = 4;
								break;
							case 7:
								fileName = "business_process_13.txt";
								title = "补、换领机动车合格标志";
								urlIndex = 5;
								break;
							case 8:
								fileName = "business_process_14.txt";
								title = "委托机动车检验标志";
								isNeedCheck = true;
								urlIndex = 8;
								break;
							case 9:
								fileName = "business_process_15.txt";
								title = "变更车主联系方式";
								isNeedCheck = true;
								urlIndex = 7;
								break;
							default:
								return;
							}

							// With nothing bound, the dialog opens the binding page with request
							// code 1; returning from it triggers the refresh in onActivityResult.
							if (bindVehicleList.size() == 0 && isBind == 0)
							{
								new AlertDialog.Builder(TrafficVehicleActivity.this).setTitle("提示").setMessage("您暂未绑定机动车，现在就去绑定").setPositiveButton("确定",
										new DialogInterface.OnClickListener()
										{

											@Override
											public void onClick(DialogInterface dialog, int which)
											{
												Intent intent = new Intent(TrafficVehicleActivity.this, BusinessProcessActivity.class);
												intent.putExtra("fileName", "user_manage_3.txt");
												intent.putExtra("jdc_bd", true);
												startActivityForResult(intent, 1);
											}
										}).show();
							} else
							{
								// 根据绑定车辆的状态和类型判断能否办理该业务
								if (urlIndex != 4)
								{
									// The list is non-empty here: an empty list with isBind 0 took
									// the dialog branch, and isBind is 1 only for urlIndex 4,
									// which skips this block.
									String ztmc = bindVehicleList.get(0).getZTMC();
									String cllxms = bindVehicleList.get(0).getCLLXMC();
									// These values cover every urlIndex the switch assigns apart
									// from 4, so this test passes for each button that reaches it.
									if (urlIndex == 0 || urlIndex == 1 || urlIndex == 2 || urlIndex == 3 || urlIndex == 6 || urlIndex == 5 || urlIndex == 7 || urlIndex == 8)
									{

										// urlIndex 8 blocks six vehicle states and two vehicle
										// types; all other businesses block only four states.
										if (urlIndex == 8)
										{
											if (ztmc.equals("查封") || ztmc.equals("违法未处理") || ztmc.equals("锁定") || ztmc.equals("转出") || ztmc.equals("注销")
													|| ztmc.equals("被盗抢"))
											{
												new IphoneDialogBuilder(TrafficVehicleActivity.this).setTitle("提示").setMessage("您的机动车处于" + ztmc + "状态，不能办理此业务。").setPositiveButton("确定", null)
														.create().show();
												return;
											}
											if (cllxms.equals("大型载客汽车") || cllxms.equals("校车"))
											{
												new IphoneDialogBuilder(TrafficVehicleActivity.this).setTitle("提示").setMessage("您绑定的是" + cllxms + ",不能办理委托核发检验合格标志。").setPositiveButton("确定", null)
														.create().show();
												return;
											}
										} else if (ztmc.equals("锁定") || ztmc.equals("转出") || ztmc.equals("注销") || ztmc.equals("被盗抢"))
										{
											new IphoneDialogBuilder(TrafficVehicleActivity.this).setTitle("提示").setMessage("您的机动车处于" + ztmc + "状态，不能办理此业务。").setPositiveButton("确定", null).create().show();
											return;
										}
									}
								} 
								
								// isNeedCheck is true only for indexes 8 and 9; the guide page is
								// chosen by urlIndex.
								Intent intent = new Intent(TrafficVehicleActivity.this, TrafficAgreeActivity.class);
								String url = Constants.PAGE_URL + "/guide/Vehicle_" + urlIndex + ".jsp";
								intent.putExtra("url", url);
								intent.putExtra("title", title);
								intent.putExtra("fileName", fileName);
								intent.putExtra("isNeedCheck", isNeedCheck);
								intent.putExtra("isVehicle", true);
								isBind = 0;
								startActivity(intent);
							}

						}

					}
				}
			});

		}

	}

	@Override
	public void onClick(View v)
	{
		// btn_vehicle has no case because it is this tab; every other tab starts its page with the
		// fade animation and finishes this one so tabs replace each other.
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.btn_back:

			finish();

			break;

		case R.id.btn_query:

			Intent intent0 = new Intent(TrafficVehicleActivity.this, TrafficQueryActivity.class);
			startActivity(intent0);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;

		case R.id.btn_info:

			Intent intent1 = new Intent(TrafficVehicleActivity.this, TrafficInfoActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;

		case R.id.btn_drvier:
			Intent intent2 = new Intent(TrafficVehicleActivity.this, TrafficDriverActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;

		case R.id.btn_modify:
			Intent intent3 = new Intent(TrafficVehicleActivity.this, TrafficModifyActivity.class);
			startActivity(intent3);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;

		default:
			break;
		}
	}

	private void submit()
	{
		// Validates the trimmed fields and the network on the main thread, then logs in and
		// fetches data on a worker thread.
		username = et_username.getText().toString().trim();
		password = et_password.getText().toString().trim();
		if (TextUtils.isEmpty(username))
		{
			showToast("用户名不能为空");
		} else if (TextUtils.isEmpty(password))
		{
			showToast("密码不能为空");
		} else
		{
			boolean b = NetUtil.isNetworkConnected(this);
			if (b)
			{
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.show();

				new Thread(new Runnable()
				{

					@Override
					public void run()
					{
						try
						{
							// An empty response posts -1 without text, which the handler shows as
							// "登录失败".
							String result = new InterfaceWJTImpl().bizUserLogin(username, password);
							if (TextUtils.isEmpty(result))
							{
								handler.sendEmptyMessage(-1);
								return;
							}
							JSONObject jsonObject = new JSONObject(result);
							String flag = jsonObject.getString("flag");
							String flagMsg = jsonObject.getString("flagmsg");
							// Any flag other than "1" is a rejection; flagmsg becomes the toast
							// text.
							if (!flag.equals("1"))
							{
								Message msg = handler.obtainMessage();
								msg.obj = flagMsg;
								msg.what = -1;
								handler.sendMessage(msg);
								return;
							}
							// Only the first element of the result array is parsed, into a
							// LoginResult with Vehicle items; its user id is used by every later
							// request.
							TrafficInfoActivity.loginResult = (LoginResult) JSONParserUtil.parseObjAndItem(LoginResult.class, Vehicle.class, jsonObject.getJSONArray("result").getJSONObject(0).toString());

							if (TrafficInfoActivity.loginResult != null)
							{
								HQCHApplication.userId = TrafficInfoActivity.loginResult.getUserid();
							}
							// Table 350 is the bound-vehicle list, parsed here and cached under
							// traffic_bindVehicleList; 353 is queried with field xh set to an
							// empty value.
							result0 = new InterfaceWJTImpl().submitTable("351", new String[0], new ArrayList<String>(), HQCHApplication.userId, "");
							result1 = new InterfaceWJTImpl().submitTable("350", new String[0], new ArrayList<String>(), HQCHApplication.userId, "");
							bindVehicleList = SharedPreferencesUtil.getBindVehicle(result1);

							result2 = new InterfaceWJTImpl().submitTable("306", new String[0], new ArrayList<String>(), HQCHApplication.userId, "");
							ArrayList<String >values = new ArrayList<String>();values.add("");
							result3 = new InterfaceWJTImpl().submitTable("353", new String[]{"xh"}, values, HQCHApplication.userId, "");
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						handler.sendEmptyMessage(1);

					}
				}).start();
			} else
			{
				showToast("网络异常，请查看您的网络！");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The dialog is closed by the handler: a refreshed list, or -1 with the failure text.
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The refresh below runs for every request and result code.
		super.onActivityResult(requestCode, resultCode, data);
		new Thread()
		{
			public void run()
			{
				// Runs off the main thread because the request blocks.
				String result1 = new InterfaceWJTImpl().submitTable("350", new String[0], new ArrayList<String>(), HQCHApplication.userId, "");
				JSONObject obj1;
				try
				{
					obj1 = new JSONObject(result1);
					if ("1".equals(obj1.getString("flag")))
					{
						// Cached under the same key getAllInfos reads, so the next button click
						// sees the new binding.
						SharedPreferencesUtil.writeToConfig(TrafficVehicleActivity.this, "traffic_bindVehicleList", result1);
						// The result array is wrapped as {result:...} so parseItem can pick it out
						// by key.
						List<BindVehicle> tempList = (List<BindVehicle>) JSONParserUtil.parseItem(BindVehicle.class, "{result:" + obj1.getString("result") + "}", "result");
						// An empty or null parse keeps the previous list, yet the refresh is still
						// reported as done.
						if (tempList != null && tempList.size() > 0)
						{
							bindVehicleList = tempList;
							handler.sendEmptyMessage(REFRESH_SUCCESS);
						} else
						{
							handler.sendEmptyMessage(REFRESH_SUCCESS);
						}
					} else
					{
						// A non-"1" flag posts -1 with the server's flagmsg, defaulting to "刷新失败".
						handler.obtainMessage(-1, obj1.optString("flagmsg", "刷新失败")).sendToTarget();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					// Any parse or request exception also posts -1, so the dialog is always
					// dismissed.
					handler.obtainMessage(-1, "刷新失败").sendToTarget();
				}
			};
		}.start();
	}

	@Override
	protected void onDestroy()
	{
		btnList = null;
		super.onDestroy();
	}
	
	/**
	 * result1 goes under traffic_bindVehicleList, the key getAllInfos and onActivityResult share.
	 */
	protected void saveAllInfos(){
		SharedPreferencesUtil.writeToConfig(TrafficVehicleActivity.this, "traffic_bindDrive", result0);
		SharedPreferencesUtil.writeToConfig(TrafficVehicleActivity.this, "traffic_bindVehicleList", result1);
		SharedPreferencesUtil.writeToConfig(TrafficVehicleActivity.this, "traffic_processList", result2);//驾驶人办理业务过程查询
		SharedPreferencesUtil.writeToConfig(TrafficVehicleActivity.this, "traffic_processList1", result3);//机动车车辆办理业务过程查询
	}
	
	/**
	 * Rebuilds bindVehicleList from the cached JSON; the result depends only on what was last
	 * written under that key.
	 */
	private void getAllInfos(){
		String result1 = SharedPreferencesUtil.getString(this, "traffic_bindVehicleList");
		bindVehicleList = SharedPreferencesUtil.getBindVehicle(result1);
	}
}
