/*
 * Robolectric tests for vehicle annual-inspection booking, from the notice through the booking
 * steps to look-up, cancel and resend, checked against StandInServer. step1 fills the first form
 * and taps next. dates waits for the date dialog this opens. choose runs a chooser screen that
 * step 1 started for a result and hands the result back, and book chains these to the confirmation
 * screen and submits it. Tests read serial numbers and passwords from the SMS texts StandInServer
 * keeps and compare them with screens, server fields and the local database.
 */
package com.renneria.wjmt.activity.nsyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renneria.android.common.util.DBUtil;
import com.renneria.wjmt.Screens;
import com.renneria.wjmt.WjmtTestRunner;
import com.renneria.wjmt.activity.R;
import com.renneria.wojingtong.vo.NSYYSubmitResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(WjmtTestRunner.class)
public class NSYYTest {
	@Before
	public void setUp() throws Exception {
		// Runs before each test, so bookings and messages of one test do not reach the next.
		StandInServer.reset();
	}

	private NSYYMainActivity main() throws Exception {
		Activity tab = Screens.vehicleTab();
		Screens.clickText(tab, "机动车年检预约");
		return Screens.next(tab, NSYYMainActivity.class);
	}

	/** Fills step 1 for the plate and taps next, up to the date dialog. */
	private NSYYStep1Activity step1(String hphm, boolean sixYear) throws Exception {
		NSYYMainActivity main = main();
		main.findViewById(R.id.btn_nsyy).performClick();
		NSYYAgreeActivity agree = Screens.next(main, NSYYAgreeActivity.class);
		// The notice screen's WebView must have loaded the booking notice page.
		assertTrue(shadowOf((android.webkit.WebView) agree.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/upload/NSYYXZ.html"));
		agree.findViewById(R.id.btn_agree).performClick();
		NSYYStep1Activity step1 = Screens.next(agree, NSYYStep1Activity.class);
		Screens.type(step1, R.id.et_hphm, hphm);
		Screens.type(step1, R.id.et_fdjh, "123456");
		Screens.type(step1, R.id.et_sfzmhm, "110101199001011234");
		Screens.type(step1, R.id.et_sjhm, "13800000001");
		((CheckBox) step1.findViewById(R.id.cb_6year)).setChecked(sixYear);
		step1.findViewById(R.id.btn_next).performClick();
		return step1;
	}

	/** Runs a chooser opened for a result and hands its result back. */
	private void choose(Activity from, int... rows) throws Exception {
		// Robolectric records started activities instead of running them, so the chooser is
		// started here from the recorded intent.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		final NSYYChooseActivity choose = Screens.start(intent);
		final ListView list = (ListView) choose.findViewById(R.id.listview);
		Screens.until(() -> list.getAdapter() != null);
		// Rows are tapped in order on the same chooser: book passes 0, 0 to take the first
		// district and then the first station listed after it.
		for (int row : rows) {
			list.performItemClick(null, row, row);
		}
		// The chooser must close itself after the last row.
		assertTrue(choose.isFinishing());
		// receiveResult passes the chooser's result code and intent to the activity that started
		// it, as Android would.
		shadowOf(from).receiveResult(intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
	}

	/** Fills step 1 for 粤A12345 and returns it with the date dialog open. */
	private NSYYStep1Activity dates(boolean sixYear) throws Exception {
		// Reset so the wait below needs the date dialog opened by this step 1.
		ShadowAlertDialog.reset();
		NSYYStep1Activity step1 = step1("粤A12345", sixYear);
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return step1;
	}

	private static String firstDate() {
		// The text of the first date offered in the latest dialog.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString();
	}

	private NSYYEnsureActivity book(int slot) throws Exception {
		return book(slot, false);
	}

	/** Books the first date, first district and station, and the given slot; returns the confirmation. */
	private NSYYEnsureActivity book(int slot, boolean sixYear) throws Exception {
		NSYYStep1Activity step1 = dates(sixYear);
		// Picks the first date, then the first district and station, then the given slot.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		choose(step1, 0, 0);
		choose(step1, slot);
		final NSYYEnsureActivity ensure = Screens.next(step1, NSYYEnsureActivity.class);
		ensure.findViewById(R.id.btn_submit).performClick();
		return ensure;
	}

	@Test
	public void bookingShowsSerialAndSendsIt() throws Exception {
		final NSYYEnsureActivity ensure = book(0);
		final TextView yylsh = (TextView) ensure.findViewById(R.id.tv_yylsh);
		Screens.until(() -> yylsh.getText().length() > 0);
		// The SMS to the booking's phone must contain the serial number shown.
		assertTrue(StandInServer.lastSms("13800000001").contains(yylsh.getText()));
		assertEquals("已预约", ((TextView) ensure.findViewById(R.id.tv_yyzt)).getText().toString());
		assertTrue(ensure.findViewById(R.id.rl_yyzt).isShown());
		// The serial number must also be stored locally; the first saved result is checked.
		DBUtil db = new DBUtil(ensure, NSYYSubmitResult.class);
		assertEquals(yylsh.getText().toString(), ((NSYYSubmitResult) db.queryAll().get(0)).getYylsh());
		db.close();
	}

	@Test
	public void lookUpAndCancel() throws Exception {
		final NSYYEnsureActivity booked = book(0);
		final TextView tv = (TextView) booked.findViewById(R.id.tv_yylsh);
		Screens.until(() -> tv.getText().length() > 0);
		String sms = StandInServer.lastSms("13800000001");
		NSYYMainActivity main = main();
		Screens.type(main, R.id.et_yylsh, tv.getText().toString());
		// The password is taken as the last six characters of the SMS, so the message must end
		// with it.
		Screens.type(main, R.id.et_yymm, sms.substring(sms.length() - 6));
		main.findViewById(R.id.btn_query).performClick();
		final NSYYEnsureActivity ensure = Screens.next(main, NSYYEnsureActivity.class);
		String shown = Screens.texts(ensure);
		assertTrue(shown, shown.contains("取消预约") && shown.contains("小型汽车") && shown.contains("轿车") && shown.contains("汽油"));
		ensure.findViewById(R.id.btn_submit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.toastIs("取消预约成功");
		// Cancelling must mark the stored booking 已取消.
		assertEquals("已取消", StandInServer.field("nsyyBookings", "yylsh", tv.getText().toString(), "yyzt"));
	}

	@Test
	public void lookUpWithWrongPasswordIsRefused() throws Exception {
		NSYYMainActivity main = main();
		Screens.type(main, R.id.et_yylsh, "NS1001");
		Screens.type(main, R.id.et_yymm, "000000");
		main.findViewById(R.id.btn_query).performClick();
		Screens.toastIs("流水号或密码错误");
	}

	@Test
	public void resendSerialAndPassword() throws Exception {
		final NSYYEnsureActivity booked = book(0);
		final TextView tv = (TextView) booked.findViewById(R.id.tv_yylsh);
		Screens.until(() -> tv.getText().length() > 0);
		// Emptied so lastSms can only return the resent message.
		StandInServer.outbox.clear();
		NSYYMainActivity main = main();
		Screens.type(main, R.id.et_hphm, "粤A12345");
		Screens.type(main, R.id.et_sjhm, "13800000001");
		main.findViewById(R.id.btn_send).performClick();
		Screens.toastIs("流水号和密码已发送到您的手机");
		assertTrue(StandInServer.lastSms("13800000001").contains(tv.getText()));
	}

	@Test
	public void fullSlotIsRefused() throws Exception {
		// One booking in slot 1 on the first date fills it, so the second attempt gets the
		// full-slot toast.
		final TextView first = (TextView) book(1).findViewById(R.id.tv_yylsh);
		Screens.until(() -> first.getText().length() > 0);
		book(1);
		Screens.toastIs("该时段已约满，请选择其他时段");
	}

	@Test
	public void sixYearVariantChecksTheVehicle() throws Exception {
		// This vehicle is refused for the 6-year variant at step 1.
		step1("粤B67890", true);
		Screens.toastIs("该车辆不符合6年免检条件");
		NSYYStep1Activity step1 = dates(true);
		String day = firstDate();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent intent = shadowOf(step1).getNextStartedActivityForResult().intent;
		final NSYYChooseActivity choose = Screens.start(intent);
		final ListView list = (ListView) choose.findViewById(R.id.listview);
		Screens.until(() -> list.getAdapter() != null);
		// Only one station is listed for the 6-year variant.
		assertEquals("only the stations of the 6-year variant", 1, list.getAdapter().getCount());

		// 免检站这一天约满：6年免检不再提供，普通年检仍可约其他检测站
		for (int slot : new int[] { 0, 0, 1 }) {
			// Three bookings, in slots 0, 0 and 1 of the first date, fill that station's day.
			final TextView serial = (TextView) book(slot, true).findViewById(R.id.tv_yylsh);
			Screens.until(() -> serial.getText().length() > 0);
		}
		dates(true);
		// With that day full, the 6-year variant's first date moves on, while ordinary booking
		// still offers it.
		assertFalse(day.equals(firstDate()));
		dates(false);
		assertEquals(day, firstDate());
	}

	@Test
	public void redirectedNoticeLeavesNoLoadingDialog() throws Exception {
		NSYYMainActivity main = main();
		main.findViewById(R.id.btn_nsyy).performClick();
		NSYYAgreeActivity agree = Screens.next(main, NSYYAgreeActivity.class);
		android.webkit.WebView web = (android.webkit.WebView) agree.findViewById(R.id.webview);
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
		// Two page starts followed by one finish, as a redirect gives; no dialog from either start
		// may still be showing.
		client.onPageStarted(web, "http://127.0.0.1/a", null);
		client.onPageStarted(web, "http://127.0.0.1/b", null);
		client.onPageFinished(web, "http://127.0.0.1/b");
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void helpOpensFromTheNotice() throws Exception {
		NSYYMainActivity main = main();
		main.findViewById(R.id.btn_nsyy).performClick();
		NSYYAgreeActivity agree = Screens.next(main, NSYYAgreeActivity.class);
		agree.findViewById(R.id.btn_help).performClick();
		// The help screen opened from the notice must mention the 6-year exemption.
		assertTrue(Screens.texts(Screens.next(agree, NSYYHelpActivity.class)).contains("6年免检"));
	}
}
