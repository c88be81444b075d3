/*
 * Robolectric tests that walk the violation-booking screens from the vehicle tab to a stored
 * booking, checked against StandInServer. Private helpers chain the screens so each hands its
 * activity to the next. main opens the menu and step1 fills the first form. code requests and
 * types the SMS code, summary goes through date, branch and slot, and fromCode submits and reads
 * the serial number from the result dialog. Tests compare what screens show with SMS texts in
 * StandInServer's outbox and with stored fields, and set StandInServer.down to check the failure
 * toasts.
 */
package com.renneria.wjmt.activity.jtwfyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renneria.wjmt.Screens;
import com.renneria.wjmt.WjmtTestRunner;
import com.renneria.wjmt.activity.R;
import com.renneria.wjmt.activity.clzyyy.CLZYYYAgreeActivity;
import com.renneria.wjmt.activity.clzyyy.CLZYYYCancelActivity;
import com.renneria.wjmt.activity.clzyyy.CLZYYYQueryActivity;
import com.renneria.wjmt.activity.clzyyy.CLZYYYQueryResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(WjmtTestRunner.class)
public class JTWFYYTest {
	/**
	 * Every SMS code and serial number in these tests goes to this number, and fromSms reads the
	 * messages sent to it.
	 */
	private static final String PHONE = "13600000005";

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so no test starts from bookings, messages or a down flag left by
		// another.
		StandInServer.reset();
	}

	private JTWFYYMainActivity main() throws Exception {
		// Every flow starts from a new menu activity, opened by tapping its label on the vehicle
		// tab.
		Activity tab = Screens.vehicleTab();
		Screens.clickText(tab, "交通违法处理预约");
		return Screens.next(tab, JTWFYYMainActivity.class);
	}

	/** Step 1 with the off-site business filled for the plate. */
	private JTWFYYSetp1Activity step1(String hphm, String fdjh, String clsbdm) throws Exception {
		JTWFYYMainActivity main = main();
		main.findViewById(R.id.btn_jtwfyy).performClick();
		CLZYYYAgreeActivity agree = Screens.next(main, CLZYYYAgreeActivity.class);
		agree.findViewById(R.id.btn_agree).performClick();
		JTWFYYSetp1Activity step1 = Screens.next(agree, JTWFYYSetp1Activity.class);
		Screens.type(step1, R.id.et_hphm, hphm);
		Screens.type(step1, R.id.et_fdjh, fdjh);
		Screens.type(step1, R.id.et_clsbdm, clsbdm);
		// The ID number is fixed at 18 characters, which the step-1 check accepts;
		// step1ChecksTheFields shows a 14-character one being refused.
		Screens.type(step1, R.id.et_blrsfzhm, "110101199001011234");
		return step1;
	}

	/** From the SMS-code screen to the serial number shown. */
	private String fromCode(JTWFYY_RZM_Activity rzm) throws Exception {
		code(rzm);
		JTWFYYSetp3Activity summary = summary(rzm);
		// Cleared so the wait below can only be ended by a dialog opened by this submit.
		ShadowDialog.reset();
		summary.findViewById(R.id.btn_submit).performClick();
		// The wait checks for the serial-number view rather than for any dialog, so another dialog
		// shown meanwhile does not end it.
		Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_lsh) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String serial = ((TextView) dialog.findViewById(R.id.txt_lsh)).getText().toString();
		dialog.findViewById(R.id.btn_ok).performClick();
		// Tapping OK on the result dialog must also close the summary screen.
		assertTrue(summary.isFinishing());
		return serial;
	}

	/** Asks for the SMS code for PHONE and types it in. */
	private void code(JTWFYY_RZM_Activity rzm) throws Exception {
		Screens.type(rzm, R.id.et_mobile, PHONE);
		// Emptied so that fromSms below can only find the code sent by this tap.
		StandInServer.outbox.clear();
		// Reset so that toastIs checks the toast raised by this tap, not an earlier one.
		org.robolectric.shadows.ShadowToast.reset();
		rzm.findViewById(R.id.btn_code2).performClick();
		Screens.toastIs("验证码已发送");
		Screens.type(rzm, R.id.et_code, Screens.fromSms(PHONE, "验证码为"));
	}

	/** From the typed code through the date, branch and time slot to the summary. */
	private JTWFYYSetp3Activity summary(JTWFYY_RZM_Activity rzm) throws Exception {
		rzm.findViewById(R.id.btn_next).performClick();
		final JTWFYY_YYSJ_Activity dates = Screens.next(rzm, JTWFYY_YYSJ_Activity.class);
		// The date spinner is filled only after the dates arrive, so next is tapped only once an
		// item is selected.
		Screens.until(() -> ((Spinner) dates.findViewById(R.id.sp_kyyrq)).getSelectedItem() != null);
		dates.findViewById(R.id.btn_next).performClick();
		JTWFYY_YYFS_Activity branches = Screens.next(dates, JTWFYY_YYFS_Activity.class);
		final ListView list = (ListView) branches.findViewById(R.id.lv_yyfs);
		Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Picks the first branch listed.
		list.performItemClick(null, 0, 0);
		final JTWFYY_YYSJD_Activity slots = Screens.next(branches, JTWFYY_YYSJD_Activity.class);
		Screens.until(() -> ((Spinner) slots.findViewById(R.id.sp_kyyrq)).getSelectedItem() != null);
		slots.findViewById(R.id.btn_next).performClick();
		JTWFYYSetp3Activity summary = Screens.next(slots, JTWFYYSetp3Activity.class);
		// With the first date, branch and slot chosen, the summary's time must end with
		// 09:00-10:00.
		assertTrue(((TextView) summary.findViewById(R.id.txt_yysj)).getText().toString().endsWith("09:00-10:00"));
		return summary;
	}

	private String bookOffSite() throws Exception {
		// Off-site data: a 4-digit engine number and a 6-digit vehicle-id code, which step 1
		// accepts.
		JTWFYYSetp1Activity step1 = step1("粤A12345", "3456", "678901");
		step1.findViewById(R.id.btn_next).performClick();
		return fromCode(Screens.next(step1, JTWFYY_RZM_Activity.class));
	}

	/** Step 1 with the on-site business filled for the licence and archive number. */
	private JTWFYYSetp1Activity onSiteStep1() throws Exception {
		// Plate fields stay empty; the second business type and second handling way show the
		// licence and archive-number fields instead, which appear only after each selection takes
		// effect.
		JTWFYYSetp1Activity step1 = step1("", "", "");
		((Spinner) step1.findViewById(R.id.sp_ywlx)).setSelection(1);
		Screens.until(() -> step1.findViewById(R.id.ll_blfs).isShown());
		((Spinner) step1.findViewById(R.id.sp_blfs)).setSelection(1);
		Screens.until(() -> step1.findViewById(R.id.ll_jszh).isShown());
		Screens.type(step1, R.id.et_jszh, "110101199001011234");
		Screens.type(step1, R.id.et_dabh, "440100123456");
		return step1;
	}

	/** Books the on-site record found by licence and archive number. */
	private String bookOnSite() throws Exception {
		JTWFYYSetp1Activity step1 = onSiteStep1();
		step1.findViewById(R.id.btn_next).performClick();
		JTWFYY_XZWFJL_Activity records = Screens.next(step1, JTWFYY_XZWFJL_Activity.class);
		final ListView list = (ListView) records.findViewById(R.id.lv_xzwfjl);
		Screens.until(() -> list.getAdapter() != null);
		// The server returns two records for this licence and archive number, and the first one is
		// booked.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		return fromCode(Screens.next(records, JTWFYY_RZM_Activity.class));
	}

	@Test
	public void offSiteBookingEndsWithTheSerialNumberStored() throws Exception {
		String serial = bookOffSite();
		// The serial number shown in the dialog must match the one sent by SMS.
		assertEquals(serial, Screens.fromSms(PHONE, "流水号"));
		// The server must have stored the booking under that serial number with brigade D01.
		assertEquals("D01", StandInServer.field("jtwfyyBookings", "yylsh", serial, "brigadeNo"));
	}

	private void resend(int ywlx, int blfs, String... fields) throws Exception {
		// resendForm stops after the tap so that serviceDownEndsTheWaits can check a toast; this
		// wrapper also waits for the alert dialog with the answer.
		resendForm(ywlx, blfs, fields);
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	/** Fills and submits the form that sends the serial number and password again. */
	private void resendForm(int ywlx, int blfs, String... fields) throws Exception {
		StandInServer.outbox.clear();
		JTWFYYMainActivity main = main();
		main.findViewById(R.id.btn_jtwfyy_pwd).performClick();
		final JTWFYYGetSerialAndPwdActivity get = Screens.next(main, JTWFYYGetSerialAndPwdActivity.class);
		((Spinner) get.findViewById(R.id.sp_ywlx)).setSelection(ywlx);
		Screens.until(() -> true);
		((Spinner) get.findViewById(R.id.sp_blfs)).setSelection(blfs);
		Screens.until(() -> true);
		// fields holds pairs of view id as decimal text and value, e.g.
		// {String.valueOf(R.id.et_hphm), "粤A12345"} types the plate into et_hphm; an odd count
		// would index past the end.
		for (int i = 0; i < fields.length; i += 2) {
			Screens.type(get, Integer.parseInt(fields[i]), fields[i + 1]);
		}
		Screens.type(get, R.id.et_ylsjhm, PHONE);
		get.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void serialAndPasswordAreSentAgainInAllThreeWays() throws Exception {
		String offSite = bookOffSite();
		// Each resend uses one way of finding the booking: type 0 with way 0 by plate, type 1 with
		// way 0 by certificate number, type 1 with way 1 by licence and archive number.
		resend(0, 0, String.valueOf(R.id.et_hphm), "粤A12345");
		assertEquals(offSite, Screens.fromSms(PHONE, "流水号"));
		String onSite = bookOnSite();
		// Reset so the wait inside resend needs the dialog of this resend, not the one already
		// shown.
		ShadowAlertDialog.reset();
		resend(1, 0, String.valueOf(R.id.et_qzcspzbh), "PZ0001");
		// fromSms must now give the on-site serial, sent again by the resend.
		assertEquals(onSite, Screens.fromSms(PHONE, "流水号"));
		ShadowAlertDialog.reset();
		resend(1, 1, String.valueOf(R.id.et_jszh), "110101199001011234", String.valueOf(R.id.et_dabh), "440100123456");
		assertEquals(onSite, Screens.fromSms(PHONE, "流水号"));
	}

	@Test
	public void lookUpAndCancelThroughTheQueryScreens() throws Exception {
		String serial = bookOnSite();
		JTWFYYMainActivity main = main();
		main.findViewById(R.id.btn_jtwfyycx).performClick();
		CLZYYYQueryActivity query = Screens.next(main, CLZYYYQueryActivity.class);
		Screens.type(query, R.id.et_yylsh, serial);
		// The booking password is taken from the SMS text after its marker.
		Screens.type(query, R.id.et_yymm, Screens.fromSms(PHONE, "密码"));
		query.findViewById(R.id.btn_chaxun).performClick();
		CLZYYYQueryResultActivity result = Screens.next(query, CLZYYYQueryResultActivity.class);
		// The result screen must show the on-site procedure of the booked record.
		assertTrue(Screens.texts(result).contains("现场一般程序"));
		result.findViewById(R.id.btn_Cancelyy).performClick();
		CLZYYYCancelActivity cancel = Screens.next(result, CLZYYYCancelActivity.class);
		cancel.findViewById(R.id.btn_Cancelyy2).performClick();
		// Confirms the cancel in the alert dialog the cancel button opens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.toastIs("取消成功！");
		// Cancelling sets the stored status to "2".
		assertEquals("2", StandInServer.field("jtwfyyBookings", "yylsh", serial, "status"));
	}

	@Test
	public void step1ChecksTheFields() throws Exception {
		// A 5-digit engine number is refused first; after it is fixed, a 14-character ID number is
		// refused.
		JTWFYYSetp1Activity step1 = step1("粤A12345", "34567", "678901");
		step1.findViewById(R.id.btn_next).performClick();
		Screens.toastIs("请输入4位发动机号");
		Screens.type(step1, R.id.et_fdjh, "3456");
		Screens.type(step1, R.id.et_blrsfzhm, "11010119900101");
		step1.findViewById(R.id.btn_next).performClick();
		Screens.toastIs("请输入18位身份证号码");
	}

	@Test
	public void violationThatCannotBeBookedIsRefused() throws Exception {
		// The server has a record for this vehicle that cannot be booked, so step 1 stops with a
		// toast.
		JTWFYYSetp1Activity step1 = step1("粤B67890", "4321", "432109");
		step1.findViewById(R.id.btn_next).performClick();
		Screens.toastIs("该车辆有不能预约处理的违法记录，请到窗口办理");
	}

	/** The SMS-code screen with the code sent to PHONE typed in. */
	private JTWFYY_RZM_Activity withCode() throws Exception {
		JTWFYYSetp1Activity step1 = step1("粤A12345", "3456", "678901");
		step1.findViewById(R.id.btn_next).performClick();
		JTWFYY_RZM_Activity rzm = Screens.next(step1, JTWFYY_RZM_Activity.class);
		code(rzm);
		return rzm;
	}

	@Test
	public void bookingKeepsTheNumberTheCodeWasSentTo() throws Exception {
		JTWFYY_RZM_Activity rzm = withCode();
		// The number is changed after the code was sent; the summary must still show PHONE.
		Screens.type(rzm, R.id.et_mobile, "13600000009");
		JTWFYYSetp3Activity summary = summary(rzm);
		assertEquals(PHONE, ((TextView) summary.findViewById(R.id.txt_yysjhm)).getText().toString());
		// With the server down, submitting must end with the error toast, not a wait.
		StandInServer.down = true;
		summary.findViewById(R.id.btn_submit).performClick();
		Screens.toastIs("数据提交错误，请重试！");
	}

	@Test
	public void serviceDownEndsTheWaits() throws Exception {
		JTWFYY_RZM_Activity rzm = withCode();
		rzm.findViewById(R.id.btn_next).performClick();
		// Waits until the date screen has been started, then takes the server down so that
		// screen's date fetch fails.
		Screens.until(() -> org.robolectric.Shadows.shadowOf(rzm).peekNextStartedActivity() != null);
		StandInServer.down = true;
		Screens.next(rzm, JTWFYY_YYSJ_Activity.class);
		Screens.toastIs("查找可预约日期失败，请重试！");

		JTWFYYSetp1Activity step1 = onSiteStep1();
		step1.findViewById(R.id.btn_next).performClick();
		// With the server down, the record fetch in step 1 shows a toast and does not open the
		// records screen.
		Screens.toastIs("获取数据失败");
		StandInServer.down = false;
		step1.findViewById(R.id.btn_next).performClick();
		JTWFYY_XZWFJL_Activity records = Screens.next(step1, JTWFYY_XZWFJL_Activity.class);
		Screens.until(() -> ((ListView) records.findViewById(R.id.lv_xzwfjl)).getAdapter() != null);
		// The server goes down again only after the records list is filled, so the failure comes
		// from tapping a record.
		StandInServer.down = true;
		org.robolectric.shadows.ShadowToast.reset();
		((ListView) records.findViewById(R.id.lv_xzwfjl)).performItemClick(null, 0, 0);
		Screens.toastIs("获取数据失败");

		org.robolectric.shadows.ShadowToast.reset();
		// resendForm, not resend: no alert dialog is awaited, only the failure toast.
		resendForm(0, 0, String.valueOf(R.id.et_hphm), "粤A12345");
		Screens.toastIs("获取数据失败");
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		JTWFYYSetp1Activity step1 = step1("粤A12345", "3456", "678901");
		step1.findViewById(R.id.btn_next).performClick();
		JTWFYY_RZM_Activity rzm = Screens.next(step1, JTWFYY_RZM_Activity.class);
		Screens.type(rzm, R.id.et_mobile, PHONE);
		org.robolectric.shadows.ShadowToast.reset();
		rzm.findViewById(R.id.btn_code2).performClick();
		Screens.toastIs("验证码已发送");
		// Types a code sure to differ from the one sent: 111111 if the SMS held 000000, else
		// 000000.
		Screens.type(rzm, R.id.et_code, "000000".equals(Screens.fromSms(PHONE, "验证码为")) ? "111111" : "000000");
		rzm.findViewById(R.id.btn_next).performClick();
		Screens.toastIs("认证码错误！");
	}
}
