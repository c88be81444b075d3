/*
 * Shows a summary of an appointment held in the passed NSYYRequestParams and either submits it or
 * cancels it. submit() chooses the action by whether a booking number (yylsh) is already set: with
 * none it submits on a background thread, otherwise it cancels after a confirmation dialog.
 * Handler codes are 1 (submitted), 2 (cancelled), -1 (server message in failureMSG) and -2
 * (failure). A successful submit fills in the number and status, stores the result through DBUtil,
 * and sets flag so back opens NSYYMainActivity.
 */
package com.renneria.wjmt.activity.nsyy;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renneria.android.common.util.DBUtil;
import com.renneria.wjmt.activity.BaseActivity;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.renneria.wojingtong.vo.NSYYRequestParams;
import com.renneria.wojingtong.vo.NSYYSubmitResult;
import com.renneria.wojingtong.widget.IphoneDialog;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能: 确认
 */
public class NSYYEnsureActivity extends BaseActivity {

	private Button btn_back, btn_submit;
	private RelativeLayout rl_yylsh, rl_yyzt, rl_yyrq;
	private TextView tv_cllx, tv_hphm, tv_hpys, tv_jczmc, tv_jczdz, tv_rylx, tv_yylsh, tv_yyzt, tv_yysjd, tv_yymm,
			tv_yyrq;
	// 检测请求参数
	private NSYYRequestParams values;
	// 提交结果
	private NSYYSubmitResult submitResult;
	private String failureMSG;
	// 标志：1=跳到主界面
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initLayout, which checks get6year for the title, and before setData.
		values = (NSYYRequestParams) getIntent().getSerializableExtra("values");
		setContentView(R.layout.nsyy_ensure);
		initLayout();
		// Must follow initLayout, because it writes into the views found there.
		setData();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				switch (msg.what) {
				case 1:
					values.set6year("");
					// From now on, back opens NSYYMainActivity instead of just closing.
					flag = 1;
					addDB();
					break;
				case -1:
					showToast(failureMSG);
					break;
				case -2:
					showToast("提交数据失败，请稍后重试");
					break;
				case 2:
					// After a cancel, flag is left unchanged, so back just closes the screen.
					tv_yyzt.setText("已取消");
					btn_submit.setVisibility(View.GONE);
					showToast("取消预约成功");
					break;
				}
			}
		};
	}

	/**
	 * Relies on the worker having set submitResult and values.yylsh before sending message 1. It
	 * shows them and saves the result in the NSYYSubmitResult table.
	 */
	protected void addDB() {
		rl_yylsh.setVisibility(View.VISIBLE);
		rl_yyrq.setBackgroundResource(R.drawable.bg_line_center);
		tv_yylsh.setText(values.getYylsh());
		tv_yyzt.setText("已预约");
		rl_yyzt.setVisibility(View.VISIBLE);
		btn_submit.setVisibility(View.GONE);
		showToast("预约成功");
		DBUtil util = new DBUtil(this, NSYYSubmitResult.class);
		util.insert(submitResult);
		util.close();
	}

	private void setData() {
		// A non-empty status means an existing appointment, so the number and status rows are
		// shown and the button becomes cancel.
		if (!TextUtils.isEmpty(values.getYyzt())) {
			tv_yyzt.setText(values.getYyzt());
			tv_yylsh.setText(values.getYylsh());
			rl_yylsh.setVisibility(View.VISIBLE);
			rl_yyzt.setVisibility(View.VISIBLE);
			rl_yyrq.setBackgroundResource(R.drawable.bg_line_center);
			btn_submit.setText("取消预约");
		}
		tv_cllx.setText(values.getCllxmc());
		tv_hphm.setText(values.getHphm());
		tv_hpys.setText(values.getHpzlmc());
		tv_jczdz.setText(values.getZddz());
		tv_jczmc.setText(values.getZdmc());
		tv_rylx.setText(values.getRylbmc());
		tv_yyrq.setText(values.getYyrq());
		tv_yysjd.setText(values.getSjd());
		tv_yymm.setText(values.getYymm());
	}

	private void initLayout() {
		TextView tvtitle = (TextView) findViewById(R.id.tvtitle);
		if ("6year".equals(values.get6year())) {
			tvtitle.setText("6年免检");
		}
		tv_yyzt = (TextView) findViewById(R.id.tv_yyzt);
		tv_yysjd = (TextView) findViewById(R.id.tv_yysjd);
		tv_yyrq = (TextView) findViewById(R.id.tv_yyrq);
		tv_yymm = (TextView) findViewById(R.id.tv_yymm);
		tv_hphm = (TextView) findViewById(R.id.tv_hphm);
		tv_rylx = (TextView) findViewById(R.id.tv_rylx);
		tv_cllx = (TextView) findViewById(R.id.tv_cllx);
		tv_hpys = (TextView) findViewById(R.id.tv_hpys);
		tv_jczmc = (TextView) findViewById(R.id.tv_jczmc);
		tv_yylsh = (TextView) findViewById(R.id.tv_yylsh);
		tv_jczdz = (TextView) findViewById(R.id.tv_jczdz);
		rl_yylsh = (RelativeLayout) findViewById(R.id.rl_yylsh);
		rl_yyzt = (RelativeLayout) findViewById(R.id.rl_yyzt);
		rl_yyrq = (RelativeLayout) findViewById(R.id.rl_yyrq);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			if (flag == 0) {
				finish();
			} else {
				startActivity(new Intent(NSYYEnsureActivity.this, NSYYMainActivity.class));
				finish();
			}
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	// 提交用户预约
	private void submit() {
		// The decision uses yylsh, not the status, so any params with a number take the cancel
		// path.
		if (!TextUtils.isEmpty(values.getYylsh())) {
			new IphoneDialog.Builder(this).setTitle("确认信息").setMessage("您确定要取消该预约吗?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showProgressDialog(NSYYEnsureActivity.this);
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										// cancelYY returns a JSON string. optString yields "" for
										// missing keys, so a reply without a flag is treated as a
										// failure (-1).
										JSONObject jso = new JSONObject(new InterfaceWJTImpl4NSYY().cancelYY(values.getYylsh(), values.getYymm()));
										failureMSG = jso.optString("flagmsg");
										handler.sendEmptyMessage("1".equals(jso.optString("flag")) ? 2 : -1);
									} catch (Exception e) {
										handler.sendEmptyMessage(-2);
									}
								}
							}).start();
						}
					}).show();
		} else {
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Map<String, Object> map = null;
						if ("6year".equals(values.get6year())) {
							String yylx = "0";
							// 预约类型：号牌种类为23时取2，否则取0
							if (values.getHpzl().equals("23")) {
								yylx = "2";
							}
							// Only the 6year submit takes yylx; "23" gives "2", and anything else
							// gives "0".
							map = new InterfaceWJTImpl4NSYY().submitNSYYMJ(values, yylx);
						} else {
							map = new InterfaceWJTImpl4NSYY().submitNSYY(values);
						}
						if (map != null) {
							if ("1".equals(map.get("flag"))) {
								@SuppressWarnings("unchecked")
								List<NSYYSubmitResult> tempList = (List<NSYYSubmitResult>) map.get("items");
								// Only the first returned item is used. Its number and password
								// are copied into values for addDB to display.
								submitResult = tempList.get(0);
								values.setYylsh(submitResult.getYylsh());
								values.setYymm(submitResult.getYymm());
								handler.sendEmptyMessage(1);
							} else {
								// Set before sending -1 so the toast shows the server's message.
								failureMSG = (String) map.get("flagmsg");
								handler.sendEmptyMessage(-1);
							}
						} else {
							handler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-2);
					}
				}
			}).start();
		}
	}

}
