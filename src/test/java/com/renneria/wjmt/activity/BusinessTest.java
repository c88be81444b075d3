package com.renneria.wjmt.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renneria.wjmt.Screens;
import com.renneria.wjmt.WjmtTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** The business form, its confirmation, the SMS check and the submit. */
@RunWith(WjmtTestRunner.class)
public class BusinessTest {
	@Before
	public void setUp() throws Exception {
		// Resetting first clears bindings stored by earlier tests, so wangwu (U003) starts with no
		// vehicles. That is the state formChecksItsFields asserts as "[]".
		StandInServer.reset();
		Screens.logout();
	}

	/** Types into the form's text fields, in order. */
	private static void fill(Activity form, String... values) {
		// The layout mixes labels with fields; only EditText children take a value.
		LinearLayout ll = (LinearLayout) form.findViewById(R.id.ll_form);
		// n counts only EditTexts, so values[k] goes to the k-th EditText. If there are fewer
		// values than fields, an ArrayIndexOutOfBoundsException is thrown. Extra values are
		// ignored.
		int n = 0;
		for (int i = 0; i < ll.getChildCount(); i++) {
			if (ll.getChildAt(i) instanceof EditText) {
				((EditText) ll.getChildAt(i)).setText(values[n++]);
			}
		}
	}

	/** Confirms the form and closes the success dialog; returns the dialog's result line. */
	private static String confirm(Activity form) throws Exception {
		Screens.clickText(form, "下一步");
		BizEnsureActivity ensure = Screens.next(form, BizEnsureActivity.class);
		Screens.clickText(ensure, "确认办理");
		// The success dialog appears only after the server replies, so the helper waits until
		// Robolectric has recorded one.
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The result line is read before the close button is clicked.
		String result = ((TextView) dialog.findViewById(R.id.tv_msg_result)).getText().toString();
		dialog.findViewById(R.id.btn_close).performClick();
		// Closing the dialog finishes both screens. Waiting for both means the form's result code
		// is already set when the caller checks it.
		Screens.until(() -> ensure.isFinishing() && form.isFinishing());
		return result;
	}

	@Test
	public void bindingAVehicleReloadsTheInfoTab() throws Exception {
		final TrafficInfoActivity info = Screens.login("wangwu", "111111");
		((LinearLayout) info.findViewById(R.id.ll_vehicle)).getChildAt(0).performClick();
		BusinessProcessActivity form = Screens.next(info, BusinessProcessActivity.class);
		fill(form, "粤A12345", "123456");
		// isCancle is a static count that carries over between tests. Taking a snapshot lets the
		// test check for an increase of exactly one.
		int before = TrafficInfoActivity.isCancle;
		assertEquals("粤A12345", confirm(form));
		assertEquals(before + 1, TrafficInfoActivity.isCancle);
		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(form).getResultCode());
		// A fresh info screen shows whether its reload picked up the new binding.
		TrafficInfoActivity again = org.robolectric.Robolectric.buildActivity(TrafficInfoActivity.class).setup().get();
		// 共1辆 shows before the reload's replies are cached; the vehicle tab reads the cache
		Screens.until(() -> Screens.texts(again).contains("共1辆")
				&& com.renneria.android.common.util.SharedPreferencesUtil.getBindVehicle(
						com.renneria.android.common.util.SharedPreferencesUtil.getString(again, "traffic_bindVehicleList")).size() == 1);
		// 重新加载的应答已缓存：车辆业务页看到这次绑定
		TrafficVehicleActivity tab = Screens.vehicleTab();
		// Reaching the agreement screen from a vehicle business shows that the tab now finds a
		// bound vehicle.
		Screens.clickText(tab, "换领机动车行驶证");
		Screens.next(tab, TrafficAgreeActivity.class);
	}

	@Test
	public void bindingALicence() throws Exception {
		TrafficInfoActivity info = Screens.login("wangwu", "111111");
		info.findViewById(R.id.rl_drive_licence).performClick();
		BusinessProcessActivity form = Screens.next(info, BusinessProcessActivity.class);
		// The first value is the licence number. The server stores it under licence for U003 and
		// also returns it as the dialog's result line.
		fill(form, "440101199203034567", "440100654321");
		assertEquals("440101199203034567", confirm(form));
		assertEquals("440101199203034567", StandInServer.field("users", "userid", "U003", "licence"));
	}

	@Test
	public void vehicleBusinessGoesThroughTheSmsCheck() throws Exception {
		Screens.login("zhangsan", "123456");
		TrafficVehicleActivity tab = Screens.vehicleTab();
		Screens.clickText(tab, "变更车主联系方式");
		TrafficAgreeActivity agree = Screens.next(tab, TrafficAgreeActivity.class);
		Screens.clickText(agree, "同意");
		BusinessProcessActivity form = Screens.next(agree, BusinessProcessActivity.class);
		LinearLayout ll = (LinearLayout) form.findViewById(R.id.ll_form);
		// Indexes count every child of ll_form, labels included. Child 3 is the plate field,
		// prefilled from zhangsan's bound vehicle, and child 5 takes the new phone number.
		assertEquals("the bound vehicle is filled in", "粤A12345", ((EditText) ll.getChildAt(3)).getText().toString());
		((EditText) ll.getChildAt(5)).setText("13700000007");
		Screens.clickText(form, "下一步");
		BizEnsureActivity ensure = Screens.next(form, BizEnsureActivity.class);
		Screens.clickText(ensure, "确认办理");
		// For a vehicle business, confirming opens the SMS check instead of the success dialog.
		MSGValidateActivity sms = Screens.next(ensure, MSGValidateActivity.class);
		// Clears earlier toasts so the next check concerns only this click.
		org.robolectric.shadows.ShadowToast.reset();
		Screens.clickText(sms, "获取验证码");
		Screens.toastIs("验证码已发送");
		Screens.type(sms, R.id.et_code, Screens.fromSms("13700000007", "验证码为"));
		Screens.clickText(sms, "提交");
		Screens.until(() -> sms.isFinishing() && ensure.isFinishing() && form.isFinishing());
		Screens.toastIs("业务已受理，受理编号：YW1001");
		assertEquals("13700000007", StandInServer.field("processes", "applyno", "YW1001", "sjhm"));
		TrafficInfoActivity info = org.robolectric.Robolectric.buildActivity(TrafficInfoActivity.class).setup().get();
		Screens.until(() -> Screens.texts(info).contains("YW1001"));
	}

	@Test
	public void formChecksItsFields() throws Exception {
		TrafficInfoActivity info = Screens.login("wangwu", "111111");
		((LinearLayout) info.findViewById(R.id.ll_vehicle)).getChildAt(0).performClick();
		BusinessProcessActivity form = Screens.next(info, BusinessProcessActivity.class);
		// An empty form fails on the plate first. The following steps trip each check in turn: a
		// plate with no province prefix, then a 5-digit engine number.
		Screens.clickText(form, "下一步");
		Screens.toastIs("请输入号牌号码");
		fill(form, "A12345", "123456");
		Screens.clickText(form, "下一步");
		Screens.toastIs("号牌号码格式不正确");
		fill(form, "粤A12345", "12345");
		Screens.clickText(form, "下一步");
		Screens.toastIs("请输入发动机号后6位");
		// These values pass the local checks. Only the server refuses the pair, because the engine
		// digits do not match.
		fill(form, "粤A12345", "999999");
		Screens.clickText(form, "下一步");
		BizEnsureActivity ensure = Screens.next(form, BizEnsureActivity.class);
		Screens.clickText(ensure, "确认办理");
		Screens.toastIs("车辆信息不符，请核对");
		// The failed bind must leave wangwu's vehicle list empty.
		assertEquals("[]", StandInServer.field("users", "userid", "U003", "vehicles"));
	}
}
