package com.renneria.wjmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pingan.bank.apps.pingan_weixin.PWX;
import com.renneria.android.common.util.SharedPreferencesUtil;
import com.renneria.wjmt.Screens;
import com.renneria.wjmt.WjmtTestRunner;
import com.renneria.wjmt.activity.entry_exit.ChineseAgreement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Exit-entry: sign-in, endorsement and its payment, permit application, appointments, queries. */
@RunWith(WjmtTestRunner.class)
public class ChurujingTest {
	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
		Screens.logout();
	}

	@After
	public void tearDown() {
		PWX.setPaid(false);
	}

	private BizChurujingActivity menu() throws Exception {
		Activity home = Screens.launch();
		Screens.clickText(home, "出入境业务");
		return Screens.next(home, BizChurujingActivity.class);
	}

	@Test
	public void signInKeepsTheAccount() throws Exception {
		BizChurujingActivity menu = menu();
		Screens.type(menu, R.id.et_username, "zhangsan");
		Screens.type(menu, R.id.et_password, "123456");
		Screens.clickText(menu, "登录");
		Screens.toastIs("登录成功");
		assertEquals("U001", HQCHApplication.userId);
		// Sign-in also caches the account's bound vehicles in shared preferences, under the key
		// the traffic screens read.
		assertTrue(SharedPreferencesUtil.getString(menu, "traffic_bindVehicleList").contains("粤A12345"));
	}

	/** The endorsement form, reached through the agreement and the pass screen. */
	private BizChurujing2NextActivity form() throws Exception {
		BizChurujingActivity menu = menu();
		Screens.clickText(menu, "往来港澳签注");
		BizChurujing2AgreeActivity agree = Screens.next(menu, BizChurujing2AgreeActivity.class);
		Screens.clickText(agree, "同意");
		BizChurujing2Activity pass = Screens.next(agree, BizChurujing2Activity.class);
		// The pass number is looked for again on the review screen and is typed into the progress
		// query.
		Screens.type(pass, R.id.et_txzh, "C12345678");
		Screens.type(pass, R.id.et_csrq, "1990-01-01");
		Screens.clickText(pass, "下一步");
		BizChurujing2NextActivity form = Screens.next(pass, BizChurujing2NextActivity.class);
		// Name and phone are the only form fields every test fills. Tests that need other choices
		// set the spinners afterwards.
		Screens.type(form, R.id.et_2, "张三");
		Screens.type(form, R.id.et_3, "13800000001");
		return form;
	}

	/** Submits the form; returns the payment screen the review leads to. */
	private <T extends Activity> T submit(BizChurujing2NextActivity form, Class<T> payScreen) throws Exception {
		Screens.clickText(form, "提交申请");
		BizChurujing2Next01Activity review = Screens.next(form, BizChurujing2Next01Activity.class);
		// The review must echo the pass number entered two screens earlier.
		assertTrue(Screens.texts(review).contains("C12345678"));
		Screens.clickText(review, "确认");
		return Screens.next(review, payScreen);
	}

	@Test
	public void pickupApplicationThenUnpaidOnlinePayment() throws Exception {
		BizChurujing2NextActivity form = form();
		((Spinner) form.findViewById(R.id.spinner_9)).setSelection(1);
		// The always-true wait gives the selection change a turn to be handled before the form is
		// submitted.
		Screens.until(() -> true);
		BizChurujing2Next02Activity pay = submit(form, BizChurujing2Next02Activity.class);
		String slbh = ((TextView) pay.findViewById(R.id.tv_slbh)).getText().toString();
		// The server row is looked up by the application number the payment screen shows.
		assertEquals("1B", StandInServer.field("crjApplications", "CLBH", slbh, "CJSY"));
		Screens.clickText(pay, "在线支付");
		// Online payment asks for confirmation before the SDK screen starts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity sdk = Screens.next(pay, com.pingan.bank.apps.pingan_weixin.PayActivity.class);
		// Robolectric does not hand a started activity's result back on its own. receiveResult
		// delivers the SDK's result code and intent to the paying screen.
		shadowOf(pay).receiveResult(sdk.getIntent(), shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
		Dialog receipt = ShadowDialog.getLatestDialog();
		assertTrue(receipt.findViewById(R.id.ll3).isShown());

		// 改为现场缴费：确认后整个申请流程关闭
		Screens.clickText(pay, "现场缴费");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming on-site payment closes the whole path: the pay screen, the form, and the pass
		// screen through its static instance.
		Screens.until(() -> pay.isFinishing() && form.isFinishing() && BizChurujing2Activity.instance.isFinishing());
	}

	@Test
	public void courierApplicationPaidOnline() throws Exception {
		BizChurujing2NextActivity form = form();
		Screens.clickText(form, "提交申请");
		// An empty courier address is refused before any screen is started.
		Screens.until(() -> "速递地址必填".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		Screens.type(form, R.id.et_10, "广州市天河路1号");
		Screens.type(form, R.id.et_11, "张三");
		Screens.type(form, R.id.et_12, "51000");
		Screens.clickText(form, "提交申请");
		// A 5-digit postcode is refused. The 6-digit one below passes.
		Screens.toastIs("邮政编码应为6位数字");
		Screens.type(form, R.id.et_12, "510000");
		BizChurujing2Next03Activity pay = submit(form, BizChurujing2Next03Activity.class);
		// The courier address is kept in shared preferences under express_name.
		assertEquals("广州市天河路1号", SharedPreferencesUtil.getString(pay, "express_name"));
		PWX.setPaid(true);
		Screens.clickText(pay, "在线支付");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity sdk = Screens.next(pay, com.pingan.bank.apps.pingan_weixin.PayActivity.class);
		shadowOf(pay).receiveResult(sdk.getIntent(), shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
		Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll2) != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ll2).isShown());
		// The paid receipt shows ll2 and the amount paid.
		assertEquals("¥15.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_zfje)).getText().toString());
		// A later progress query for the same application reports accepted and paid.
		assertEquals("已受理，已缴费", progress(((TextView) pay.findViewById(R.id.tv_slbh)).getText().toString()));
	}

	@Test
	public void hongKongValidityKeepsTheChoice() throws Exception {
		final BizChurujing2NextActivity form = form();
		((Spinner) form.findViewById(R.id.spinner_9)).setSelection(1);
		Screens.until(() -> true);
		((Spinner) form.findViewById(R.id.spinner_6)).setSelection(2);
		// Picking the pickup choice and then position 2 sets off follow-up work in the form.
		// Several always-true waits give that work time to run before the test checks that
		// spinner_6 still holds position 2.
		for (int i = 0; i < 5; i++) {
			Screens.until(() -> true);
		}
		assertEquals(2, ((Spinner) form.findViewById(R.id.spinner_6)).getSelectedItemPosition());
		BizChurujing2Next02Activity pay = submit(form, BizChurujing2Next02Activity.class);
		String slbh = ((TextView) pay.findViewById(R.id.tv_slbh)).getText().toString();
		// The server records the code for the chosen validity under QZZL.
		assertEquals("04", StandInServer.field("crjApplications", "CLBH", slbh, "QZZL"));
	}

	@Test
	public void teamTourNeedsTheInvoiceNumber() throws Exception {
		BizChurujing2NextActivity form = form();
		((Spinner) form.findViewById(R.id.spinner_9)).setSelection(1);
		((Spinner) form.findViewById(R.id.spinner_4)).setSelection(2);
		Screens.until(() -> form.findViewById(R.id.rl_lyfph).isShown());
		Screens.clickText(form, "提交申请");
		Screens.toastIs("旅游发票号必填");
	}

	@Test
	public void permitApplication() throws Exception {
		BizChurujingActivity menu = menu();
		Screens.clickText(menu, "通行证申请");
		// The permit entry first shows a dialog. Its neutral button leads to the agreement for
		// residents from outside the city, as the text check confirms.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		BizChurujing3AgreeActivity agree = Screens.next(menu, BizChurujing3AgreeActivity.class);
		assertTrue(Screens.texts(agree).contains("非广州市户籍居民"));
		Screens.clickText(agree, "同意");
		final BizChurujing3Activity apply = Screens.next(agree, BizChurujing3Activity.class);
		Screens.type(apply, R.id.et_xm, "王五");
		Screens.type(apply, R.id.et_sfzh, "440101199203034567");
		Screens.type(apply, R.id.et_lxdh, "13900000003");
		Screens.clickText(apply, "提交申请");
		Screens.until(() -> Screens.texts(apply).contains("受理编号：CRJ1001"));
		assertEquals("0", StandInServer.field("crjApplications", "CLBH", "CRJ1001", "HJLX"));
	}

	@Test
	public void bookedAppointmentIsListedAndFound() throws Exception {
		BizChurujingActivity menu = menu();
		Screens.clickText(menu, "预约办证");
		final BizChurujing5Activity book = Screens.next(menu, BizChurujing5Activity.class);
		// The time slots load from the server. The form is filled only once the spinner has its
		// adapter.
		Screens.until(() -> ((Spinner) book.findViewById(R.id.sp_slot)).getAdapter() != null);
		Screens.type(book, R.id.et_xm, "王五");
		Screens.type(book, R.id.et_sfzh, "440101199203034567");
		Screens.clickText(book, "预约");
		Screens.until(() -> Screens.texts(book).contains("预约成功"));
		// The booking code the server created is read from its row, keyed by the ID number. It is
		// then looked for in the list and used in the search.
		String code = StandInServer.field("crjBookings", "SFZH", "440101199203034567", "BOOKINGCODE");
		assertEquals("2", StandInServer.field("crjBookings", "SFZH", "440101199203034567", "YWLX"));

		Screens.clickText(menu, "我的预约");
		BizChurujing4Activity mine = Screens.next(menu, BizChurujing4Activity.class);
		// The booking just made is the only entry in My appointments.
		assertEquals(1, ((ListView) mine.findViewById(R.id.listview)).getAdapter().getCount());
		assertTrue(Screens.texts(mine).contains(code));

		Screens.clickText(menu, "查询");
		BizChurujingChaxun query = Screens.next(menu, BizChurujingChaxun.class);
		Screens.clickText(query, "预约查询");
		final ChurujingActivity find = Screens.next(query, ChurujingActivity.class);
		Screens.type(find, R.id.et_bookingcode, code);
		Screens.type(find, R.id.et_sfzh, "440101199203034567");
		Screens.clickText(find, "查询");
		// The booking search shows the hall of the found booking.
		Screens.until(() -> Screens.texts(find).contains("越秀出入境办证大厅"));
	}

	@Test
	public void progressQueryThroughTheForm() throws Exception {
		BizChurujing2NextActivity form = form();
		((Spinner) form.findViewById(R.id.spinner_9)).setSelection(1);
		Screens.until(() -> true);
		BizChurujing2Next02Activity pay = submit(form, BizChurujing2Next02Activity.class);
		// Before any payment, the same application reads as accepted and awaiting payment.
		assertEquals("已受理，待缴费", progress(((TextView) pay.findViewById(R.id.tv_slbh)).getText().toString()));
	}

	/** The state 办证进度查询 shows for the application number and the pass C12345678. */
	private String progress(String slbh) throws Exception {
		BizChurujingActivity menu = menu();
		Screens.clickText(menu, "查询");
		BizChurujingChaxun query = Screens.next(menu, BizChurujingChaxun.class);
		Screens.clickText(query, "办证进度查询");
		BusinessProcessActivity progress = Screens.next(query, BusinessProcessActivity.class);
		// Children 1 and 3 of ll_form are the application-number and pass-number fields. The other
		// children are labels.
		android.widget.LinearLayout ll = (android.widget.LinearLayout) progress.findViewById(R.id.ll_form);
		((TextView) ll.getChildAt(1)).setText(slbh);
		((TextView) ll.getChildAt(3)).setText("C12345678");
		Screens.clickText(progress, "下一步");
		BizEnsureActivity ensure = Screens.next(progress, BizEnsureActivity.class);
		// Earlier payment dialogs are cleared, so the wait below can only see this query's dialog.
		ShadowAlertDialog.reset();
		Screens.clickText(ensure, "确认办理");
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_msg_result)).getText().toString();
	}

	@Test
	public void payByOrderNumberUnpaid() throws Exception {
		BizChurujingActivity menu = menu();
		Screens.clickText(menu, "在线缴费");
		BizChurujingZXZF pay = Screens.next(menu, BizChurujingZXZF.class);
		Screens.clickText(pay, "支付");
		Screens.toastIs("缴费单号不能为空");
		Screens.type(pay, R.id.et_jfdh, "CRJ1001");
		Screens.clickText(pay, "支付");
		Activity sdk = Screens.next(pay, com.pingan.bank.apps.pingan_weixin.PayActivity.class);
		assertEquals(0x1001, shadowOf(sdk).getResultCode());
		shadowOf(pay).receiveResult(sdk.getIntent(), shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ll3).isShown());

		// 支付方称已付，服务端却无此订单：显示服务端的说明
		PWX.setPaid(true);
		Screens.type(pay, R.id.et_jfdh, "CRJ9999");
		Screens.clickText(pay, "支付");
		sdk = Screens.next(pay, com.pingan.bank.apps.pingan_weixin.PayActivity.class);
		shadowOf(pay).receiveResult(sdk.getIntent(), shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
		Screens.toastIs("未找到该订单");
	}

	@Test
	public void businessTripToMacauIsNotSubmitted() throws Exception {
		BizChurujing2NextActivity form = form();
		((Spinner) form.findViewById(R.id.spinner_9)).setSelection(1);
		((Spinner) form.findViewById(R.id.spinner_4)).setSelection(3);
		Screens.until(() -> true);
		((Spinner) form.findViewById(R.id.spinner_5)).setSelection(1);
		// Business trip to Macau, picked with spinner_4 and spinner_5, disables the validity
		// spinner. The wait confirms the form has reacted before submitting.
		Screens.until(() -> !form.findViewById(R.id.spinner_6).isEnabled());
		Screens.clickText(form, "提交申请");
		Screens.toastIs("暂不支持商务签注");
		// The refusal starts no screen and stores no application for this applicant.
		assertNull(shadowOf(form).getNextStartedActivity());
		assertNull(StandInServer.field("crjApplications", "ZWXM", "张三", "CLBH"));
	}

	@Test
	public void appointmentWithAnUnreadableTimeIsLeftOut() throws Exception {
		BizChurujingActivity menu = menu();
		com.renneria.wojingtong.vo.YuyueSuccess row = new com.renneria.wojingtong.vo.YuyueSuccess();
		// The stored time holds a range where the list expects a single time. The list leaves the
		// row out, so the count below is 0.
		row.setWSYYRQ("2099-01-01 09:00-11:30");
		row.setSLDW("越秀出入境办证大厅");
		com.renneria.android.common.util.DBUtil db = new com.renneria.android.common.util.DBUtil(menu, com.renneria.wojingtong.vo.YuyueSuccess.class);
		db.insert(row);
		// Closing the database before opening the list lets the list's own query see the inserted
		// row.
		db.close();
		Screens.clickText(menu, "我的预约");
		BizChurujing4Activity mine = Screens.next(menu, BizChurujing4Activity.class);
		assertEquals(0, ((ListView) mine.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void serviceDownClosesThePaymentDialogs() throws Exception {
		BizChurujing2NextActivity form = form();
		((Spinner) form.findViewById(R.id.spinner_9)).setSelection(1);
		Screens.until(() -> true);
		Screens.clickText(form, "提交申请");
		BizChurujing2Next01Activity review = Screens.next(form, BizChurujing2Next01Activity.class);
		Screens.clickText(review, "确认");
		// The server goes down between confirming and building the pickup screen, so the call that
		// screen makes on start fails.
		StandInServer.down = true;
		BizChurujing2Next02Activity pickup = Screens.next(review, BizChurujing2Next02Activity.class);
		Screens.toastIs("注册微信失败");
		// After the failure the screen has no progress dialog left open.
		assertNull(pickup.progressDialog);

		BizChurujingActivity menu = menu();
		ShadowToast.reset(); // the pickup's toast has the same text
		Screens.clickText(menu, "在线缴费");
		BizChurujingZXZF pay = Screens.next(menu, BizChurujingZXZF.class);
		// The order-number payment screen also makes the failing call on start.
		Screens.toastIs("注册微信失败");
		PWX.setPaid(true);
		Screens.type(pay, R.id.et_jfdh, "CRJ1001");
		Screens.clickText(pay, "支付");
		Activity sdk = Screens.next(pay, com.pingan.bank.apps.pingan_weixin.PayActivity.class);
		shadowOf(pay).receiveResult(sdk.getIntent(), shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
		// The paid result still needs order details from the server. The screen reports that
		// failure and drops its progress dialog.
		Screens.toastIs("获取支付信息失败");
		assertNull(pay.progressDialog);
	}

	@Test
	public void otherEntriesOpenTheirPages() throws Exception {
		BizChurujingActivity menu = menu();
		Screens.clickText(menu, "外国人业务");
		// The foreigner entry first shows a dialog. Its positive button opens the foreigners'
		// notice page in a WebView.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ChineseAgreement chinese = Screens.next(menu, ChineseAgreement.class);
		assertTrue(shadowOf((android.webkit.WebView) chinese.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/upload/WGRXZ.html"));
		// The remaining entries each open their own screen with no dialog.
		Screens.clickText(menu, "办证须知");
		Screens.next(menu, BizChurujing8Activity.class);
		Screens.clickText(menu, "咨询电话");
		Screens.next(menu, BizChurujing9Activity.class);
	}
}
