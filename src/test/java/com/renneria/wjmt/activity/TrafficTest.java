/*
 * Covers the traffic account screens: logging in and out on the my-info tab, the vehicle-services
 * tab's checks before a business, the vehicle detail, the fines total and the messages. setUp
 * resets StandInServer and logs out, so each test picks its own account: zhangsan has a vehicle, a
 * violation and two messages, lisi has a locked vehicle and no business, and wangwu has no bound
 * vehicle. Most steps click a visible text and collect the started screen with Screens.next. Steps
 * that depend on a reply wait with Screens.until, and failures are shown by toasts that
 * Screens.toastIs checks.
 */
package com.renneria.wjmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renneria.wjmt.Screens;
import com.renneria.wjmt.WjmtTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** The traffic account: login, my-info tab, vehicle-services tab, vehicle detail, messages. */
@RunWith(WjmtTestRunner.class)
public class TrafficTest {
	@Before
	public void setUp() throws Exception {
		// Logging out here matters because the login state is static and would otherwise carry
		// over from the previous test.
		StandInServer.reset();
		Screens.logout();
	}

	@Test
	public void loginShowsTheAccountThenLogout() throws Exception {
		final TrafficInfoActivity info = Screens.login("zhangsan", "123456");
		// The page is read only after the message count tv_xxs reaches 2, because the account
		// fields fill in after the login reply arrives.
		Screens.until(() -> ((TextView) info.findViewById(R.id.tv_xxs)).getText().toString().equals("2"));
		String shown = Screens.texts(info);
		assertTrue(shown, shown.contains("110101199001011234") && shown.contains("粤A12345") && shown.contains("共1辆")
				&& shown.contains("YW0001") && shown.contains("4401001000009") && shown.contains("扣款成功") && shown.contains("年检提醒"));
		assertEquals("U001", HQCHApplication.userId);
		Screens.clickText(info, "注销");
		// Logout must clear both the static userId and the static login result, and bring the
		// login form back.
		assertEquals(null, HQCHApplication.userId);
		assertEquals(null, TrafficInfoActivity.loginresult);
		assertTrue(info.findViewById(R.id.ll_login).isShown());

		// 同一页换一个无驾驶证、无业务和缴款的账号：不留上一位的值
		Screens.type(info, R.id.et_username, "lisi");
		Screens.type(info, R.id.et_password, "654321");
		Screens.clickText(info, "登录");
		Screens.until(() -> "U002".equals(HQCHApplication.userId) && info.findViewById(R.id.ll_logout).isShown());
		// lisi has no licence, business or payment, so an empty licence state and 共0条 prove that
		// zhangsan's values were not left on the reused page.
		assertEquals("", ((TextView) info.findViewById(R.id.tv_drive_state)).getText().toString());
		assertEquals("共0条", ((TextView) info.findViewById(R.id.tv_process_number)).getText().toString());
	}

	@Test
	public void serviceDownFailsTheLoginAndTheRefresh() throws Exception {
		TrafficVehicleActivity tab = Screens.vehicleTab();
		// With the service down, a result of request code 1 and RESULT_OK makes the tab refresh.
		// The refresh fails, and the test checks both the failure toast and that progressDialog is
		// null again.
		StandInServer.down = true;
		tab.onActivityResult(1, Activity.RESULT_OK, null);
		Screens.toastIs("刷新失败");
		assertNull(tab.progressDialog);

		TrafficInfoActivity info = Screens.infoTab();
		Screens.type(info, R.id.et_username, "zhangsan");
		Screens.type(info, R.id.et_password, "123456");
		Screens.clickText(info, "登录");
		// The same outage makes a login fail, and the login form stays shown.
		Screens.toastIs("登录失败");
		assertTrue(info.findViewById(R.id.ll_login).isShown());
	}

	@Test
	public void wrongPasswordShowsTheServerMessage() throws Exception {
		TrafficInfoActivity info = Screens.infoTab();
		Screens.type(info, R.id.et_username, "zhangsan");
		Screens.type(info, R.id.et_password, "000000");
		Screens.clickText(info, "登录");
		// On a wrong password the server's own message is toasted and no userId is set.
		Screens.toastIs("用户名或密码错误");
		assertEquals(null, HQCHApplication.userId);
	}

	@Test
	public void rememberedPasswordIsFilledNextTime() throws Exception {
		TrafficInfoActivity info = Screens.login("zhangsan", "123456");
		// A login through Screens.login leaves the remember box unchecked, so the stored password
		// is empty.
		assertEquals("", com.renneria.android.common.util.SharedPreferencesUtil.getString(info, "password"));
		Screens.logout();
		info = Screens.infoTab();
		((android.widget.CheckBox) info.findViewById(R.id.cb)).setChecked(true);
		Screens.type(info, R.id.et_password, "123456");
		// Toasts from earlier logins are cleared, so the success toast checked next belongs to
		// this click.
		org.robolectric.shadows.ShadowToast.reset();
		Screens.clickText(info, "登录");
		Screens.toastIs("登录成功");
		// With the box checked, the typed password is saved to the shared preferences under the
		// key password.
		assertEquals("123456", com.renneria.android.common.util.SharedPreferencesUtil.getString(info, "password"));
	}

	@Test
	public void businessesNeedALogin() throws Exception {
		TrafficVehicleActivity tab = Screens.vehicleTab();
		Screens.clickText(tab, "补领机动车号牌");
		// Without a login the tab refuses the business and opens the login screen instead.
		Screens.toastIs("请先登录");
		TrafficLoginActivity login = Screens.next(tab, TrafficLoginActivity.class);
		Screens.type(login, R.id.et_username, "zhangsan");
		Screens.type(login, R.id.et_password, "123456");
		Screens.clickText(login, "登录");
		Screens.until(login::isFinishing);
		// That login screen finishes itself after success and keeps the reply in the static
		// loginResult2, which lets the same click now reach the agreement page.
		assertTrue(TrafficLoginActivity.loginResult2.contains("U001"));
		Screens.clickText(tab, "补领机动车号牌");
		TrafficAgreeActivity agree = Screens.next(tab, TrafficAgreeActivity.class);
		assertTrue(Screens.texts(agree).contains("补领机动车号牌"));
	}

	@Test
	public void noBoundVehicleOffersTheBinding() throws Exception {
		Screens.login("wangwu", "111111");
		Activity tab = Screens.vehicleTab();
		Screens.clickText(tab, "换领机动车号牌");
		// wangwu has no bound vehicle, so the business raises a dialog, and its positive button
		// opens the binding form.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		BusinessProcessActivity form = Screens.next(tab, BusinessProcessActivity.class);
		assertTrue(Screens.texts(form).contains("绑定机动车"));
	}

	@Test
	public void blockedVehicleStatusStopsTheBusiness() throws Exception {
		Screens.login("lisi", "654321");
		TrafficVehicleActivity tab = Screens.vehicleTab();
		Screens.clickText(tab, "换领机动车行驶证");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// lisi's locked vehicle stops the business with this dialog message, and no screen is
		// started.
		assertEquals("您的机动车处于锁定状态，不能办理此业务。", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
		assertEquals(null, org.robolectric.Shadows.shadowOf(tab).getNextStartedActivity());
	}

	@Test
	public void vehicleDetailCountsUnhandledViolations() throws Exception {
		final TrafficInfoActivity info = Screens.login("zhangsan", "123456");
		Screens.clickText(info, "粤A12345");
		final MyVehicleInfoActivity detail = Screens.next(info, MyVehicleInfoActivity.class);
		// The count reads 1宗 although the account page also lists a record with 扣款成功, so handled
		// fines are not counted here.
		Screens.until(() -> "1宗".equals(((TextView) detail.findViewById(R.id.tv_illegal_number)).getText().toString()));
		detail.findViewById(R.id.rl_illgal).performClick();
		TrafficQuery40Activity list = Screens.next(detail, TrafficQuery40Activity.class);
		assertTrue(Screens.texts(list).contains("闯红灯"));
	}

	@Test
	public void confirmAndPayTotalsTheFines() throws Exception {
		Screens.login("zhangsan", "123456");
		TrafficVehicleActivity tab = Screens.vehicleTab();
		Screens.clickText(tab, "违法缴款确认");
		final TrafficQuery_ConfirmAndPay_Activity confirm = Screens.next(tab, TrafficQuery_ConfirmAndPay_Activity.class);
		// The total of 200 appears only after the reply arrives; 确认缴款 then opens the violation
		// list.
		Screens.until(() -> Screens.texts(confirm).contains("罚款合计200元"));
		Screens.clickText(confirm, "确认缴款");
		Screens.next(confirm, TrafficQuery40Activity.class);
	}

	@Test
	public void messagesReadAndDelete() throws Exception {
		final TrafficInfoActivity info = Screens.login("zhangsan", "123456");
		final LinearLayout rows = (LinearLayout) info.findViewById(R.id.ll_znxx);
		// Each message is one child row of ll_znxx, filled after the login reply, so the test
		// waits for two rows before clicking the first.
		Screens.until(() -> rows.getChildCount() == 2);
		rows.getChildAt(0).performClick();
		MyZNXXActivity message = Screens.next(info, MyZNXXActivity.class);
		assertTrue(Screens.texts(message).contains("年检提醒"));
		// Opening a message marks it read on the server; the wait covers that request finishing
		// after the screen shows.
		Screens.until(() -> "1".equals(StandInServer.field("messages", "msg_id", "M1", "read")));
		Screens.clickText(message, "删除");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.toastIs("删除成功！");
		// After the confirmed delete, the M1 row is gone, so the field lookup finds nothing.
		assertEquals(null, StandInServer.field("messages", "msg_id", "M1", "read"));
		Screens.clickText(info, "更多信息");
		final MyZNXXActivity2 all = Screens.next(info, MyZNXXActivity2.class);
		final LinearLayout list = (LinearLayout) all.findViewById(R.id.ll_Allznxx);
		Screens.until(() -> list.getChildCount() == 1);
		assertTrue(Screens.texts(all).contains("违法提醒"));
		// The remaining unread message must show its tv_isread mark in the full list.
		assertTrue("the unread mark shows", list.getChildAt(0).findViewById(R.id.tv_isread).isShown());
	}
}
