package com.renneria.wjmt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renneria.android.common.util.JSONParserUtil;
import com.renneria.android.common.util.SharedPreferencesUtil;
import com.renneria.wojingtong.broadcast.FinishReceiver;
import com.renneria.wojingtong.vo.BindVehicle;
import com.renneria.wojingtong.vo.BizProcessItemVo;
import com.renneria.wojingtong.vo.BizProcessVo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 业务表单：按 assets 中 fileName 的表单逐项填写，检查后进入办理确认
 */
public class BusinessProcessActivity extends BaseActivity {
	private static final int REQUEST_PHOTO = 1;
	//办理确认读取：按 params 顺序的提交值、各项的显示值、照片
	public static List<String> textList;
	public static List<String> showData;
	public static Bitmap photo;
	private BizProcessVo bizProcessVo;
	//各项的输入控件
	private List<View> fields = new ArrayList<View>();
	private String photoValue, picPath;
	private FinishReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_process);
		bizProcessVo = (BizProcessVo) JSONParserUtil.parseObjAndItem(BizProcessVo.class, BizProcessItemVo.class,
				readAsset(getIntent().getStringExtra("fileName")));
		photo = null;
		//流程结束时以 RESULT_OK 关闭，并通知我的信息页重新加载
		receiver = new FinishReceiver(this) {
			@Override
			public void onReceive(Context context, Intent intent) {
				TrafficInfoActivity.isCancle++;
				super.onReceive(context, intent);
			}
		};
		((TextView) findViewById(R.id.tv_title)).setText(bizProcessVo.getTitle());
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		addItems();
	}

	private String readAsset(String fileName) {
		try {
			InputStream in = getAssets().open(fileName);
			return new String(readAll(in), "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(fileName, e);
		}
	}

	//每项一行：选项为下拉框，照片为选择按钮，其余为输入框；车辆业务预填第一辆绑定车
	private void addItems() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_form);
		List<BindVehicle> vehicles = SharedPreferencesUtil.getBindVehicle(SharedPreferencesUtil.getString(this, "traffic_bindVehicleList"));
		BindVehicle vehicle = getIntent().getBooleanExtra("isVehicle", false) && !vehicles.isEmpty() ? vehicles.get(0) : null;
		for (BizProcessItemVo item : bizProcessVo.getItem()) {
			TextView label = new TextView(this);
			label.setText(item.getName() + "：");
			ll.addView(label);
			View field;
			if (!TextUtils.isEmpty(item.getOptions())) {
				Spinner spinner = new Spinner(this);
				spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, item.getOptions().split(",")));
				field = spinner;
			} else if ("photo".equals(item.getType())) {
				Button button = new Button(this);
				button.setText("选择照片");
				button.setOnClickListener(this);
				field = button;
			} else {
				EditText edit = new EditText(this);
				edit.setHint(item.getHint());
				if (vehicle != null && "hphm".equals(item.getParam())) {
					edit.setText(vehicle.getHPHM());
				}
				field = edit;
			}
			if (vehicle != null && "hpzl".equals(item.getParam())) {
				Spinner spinner = (Spinner) field;
				for (int i = 0; i < spinner.getCount(); i++) {
					if (spinner.getItemAtPosition(i).toString().startsWith(vehicle.getHPZL() + " ")) {
						spinner.setSelection(i);
					}
				}
			}
			ll.addView(field);
			fields.add(field);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.btn_next) {
			next();
		} else if (v instanceof Button) {
			pickPhoto(REQUEST_PHOTO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			byte[] bytes = readAll(getContentResolver().openInputStream(data.getData()));
			photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			photoValue = Base64.encodeToString(bytes, Base64.NO_WRAP);
			picPath = data.getData().toString();
		} catch (Exception e) {
			showToast("读取照片失败");
		}
	}

	//检查各项，按 params 顺序取提交值后进入办理确认
	private void next() {
		List<String> values = new ArrayList<String>();
		List<String> shown = new ArrayList<String>();
		String mobile = TrafficInfoActivity.loginResult == null ? null : TrafficInfoActivity.loginResult.getRegmobile();
		for (int i = 0; i < fields.size(); i++) {
			BizProcessItemVo item = bizProcessVo.getItem().get(i);
			View field = fields.get(i);
			String value, text;
			if (field instanceof Spinner) {
				text = ((Spinner) field).getSelectedItem().toString();
				value = text.split(" ")[0];
			} else if (field instanceof EditText) {
				value = text = ((EditText) field).getText().toString().trim();
			} else {
				value = photoValue;
				text = "";
			}
			if (TextUtils.isEmpty(value)) {
				showToast((field instanceof EditText ? "请输入" : "请选择") + item.getName());
				return;
			}
			if (!TextUtils.isEmpty(item.getRegex()) && !value.matches(item.getRegex())) {
				showToast(item.getError());
				return;
			}
			if ("sjhm".equals(item.getParam())) {
				mobile = value;
			}
			values.add(value);
			shown.add(text);
		}
		textList = new ArrayList<String>();
		for (String param : bizProcessVo.getParams().split(",")) {
			for (int i = 0; i < fields.size(); i++) {
				if (param.equals(bizProcessVo.getItem().get(i).getParam())) {
					textList.add(values.get(i));
				}
			}
		}
		showData = shown;
		Intent intent = new Intent(this, BizEnsureActivity.class);
		intent.putExtra("mobile", mobile);
		intent.putExtra("bizProcessVo", bizProcessVo);
		intent.putExtra("picPath", picPath);
		intent.putExtra("isHuzheng", false);
		//出入境查询（flag）直接提交，需核验的业务先短信验证
		intent.putExtra("flag1", getIntent().getBooleanExtra("flag", false) || !getIntent().getBooleanExtra("isNeedCheck", false));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
