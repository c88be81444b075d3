/*
 * Drives the multi-step vehicle booking flow from the home screen's btn_clzyyy button, along with
 * its lookup, cancel, resend and office screens. step1 fills plate, invoice and engine fields.
 * fromStep2 carries the booking through the owner fields, the SMS code, two photos, a date and an
 * office to the slot screen, and book picks a slot, submits and reads the serial from the result
 * dialog. Codes, serials and passwords are read back from StandInServer's SMS outbox with
 * Screens.fromSms. Toggling StandInServer.down checks each wait's failure toast, and stored
 * bookings are checked with StandInServer.field keyed by serial.
 */
package com.renneria.wjmt.activity.clzyyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renneria.wjmt.Screens;
import com.renneria.wjmt.WjmtTestRunner;
import com.renneria.wjmt.activity.R;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(WjmtTestRunner.class)
public class CLZYYYTest {
	/**
	 * The new owner's phone typed in step 2 receives the verification code, the serial and the
	 * password, so the tests read them back from SMS to this number.
	 */
	private static final String NEW_OWNER_PHONE = "13900000003";

	@Before
	public void setUp() throws Exception {
		// Bookings from earlier tests are cleared, so slot counts and serial lookups start from
		// the same server state.
		StandInServer.reset();
	}

	private CLZYYYMainActivity main() throws Exception {
		Activity home = Screens.launch();
		// The booking menu is opened from the home screen started by Screens.launch, so each
		// helper builds a fresh screen stack.
		home.findViewById(R.id.btn_clzyyy).performClick();
		return Screens.next(home, CLZYYYMainActivity.class);
	}

	private CLZYYYStep1Activity step1() throws Exception {
		CLZYYYMainActivity main = main();
		main.findViewById(R.id.btn_vehicle_clzyyy).performClick();
		CLZYYYAgreeActivity agree = Screens.next(main, CLZYYYAgreeActivity.class);
		agree.findViewById(R.id.btn_agree).performClick();
		CLZYYYStep1Activity step1 = Screens.next(agree, CLZYYYStep1Activity.class);
		// The plate 粤A12345 and engine tail 3456 match the server's vehicle;
		// step1ChecksTheEngineNumber changes only the engine field to hit both checks.
		Screens.type(step1, R.id.et_hphm, "粤A12345");
		Screens.type(step1, R.id.et_fpdm, "144011");
		Screens.type(step1, R.id.et_fphm, "00123456");
		Screens.type(step1, R.id.et_fdjh, "3456");
		return step1;
	}

	private static void photo(Activity step4, int button) throws Exception {
		step4.findViewById(button).performClick();
		// The photo button starts a picker for a result. A content URI holding three bytes is
		// registered, and that URI is returned as RESULT_OK data, so the screen reads the bytes as
		// the chosen photo.
		Intent pick = shadowOf(step4).getNextStartedActivityForResult().intent;
		Uri uri = Uri.parse("content://photos/" + button);
		shadowOf(step4.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		shadowOf(step4).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Runs the whole booking up to the slot screen. */
	private CLZYYYStep7Activity toSlots() throws Exception {
		CLZYYYStep1Activity step1 = step1();
		step1.findViewById(R.id.btn_next).performClick();
		CLZYYYStep2Activity step2 = Screens.next(step1, CLZYYYStep2Activity.class);
		// ZB0001 is the quota number that the resend test later matches against the booking; other
		// callers of fromStep2 type their own fields first.
		Screens.type(step2, R.id.et_zbbh, "ZB0001");
		return fromStep2(step2);
	}

	/** From step 2, its business fields typed, up to the slot screen. */
	private CLZYYYStep7Activity fromStep2(CLZYYYStep2Activity step2) throws Exception {
		Screens.type(step2, R.id.et_xcz, "王五");
		Screens.type(step2, R.id.et_xczsfzmhm, "440101199203034567");
		Screens.type(step2, R.id.et_xczsjhm, NEW_OWNER_PHONE);
		Screens.type(step2, R.id.et_xczzsdz, "广州市海珠路3号");
		step2.findViewById(R.id.btn_next).performClick();
		CLZYYYStep3Activity step3 = Screens.next(step2, CLZYYYStep3Activity.class);
		// The outbox and toasts are cleared before the code is requested, so fromSms reads only
		// this code and toastIs matches only this click's toast.
		StandInServer.outbox.clear();
		org.robolectric.shadows.ShadowToast.reset();
		step3.findViewById(R.id.btn_code2).performClick();
		Screens.toastIs("验证码已发送");
		Screens.type(step3, R.id.et_code, Screens.fromSms(NEW_OWNER_PHONE, "验证码为"));
		step3.findViewById(R.id.btn_next).performClick();
		CLZYYYStep4Activity step4 = Screens.next(step3, CLZYYYStep4Activity.class);
		photo(step4, R.id.btn_fpzp);
		photo(step4, R.id.btn_djzszp);
		step4.findViewById(R.id.btn_next).performClick();
		final CLZYYYStep5Activity step5 = Screens.next(step4, CLZYYYStep5Activity.class);
		// The date spinner fills after a reply, so step 5 moves on only once it has a selected
		// item.
		Screens.until(() -> ((Spinner) step5.findViewById(R.id.sp_kyyrq)).getSelectedItem() != null);
		step5.findViewById(R.id.btn_next).performClick();
		CLZYYYStep6Activity step6 = Screens.next(step5, CLZYYYStep6Activity.class);
		final ListView offices = (ListView) step6.findViewById(R.id.lv_yyfs);
		Screens.until(() -> offices.getAdapter() != null && offices.getAdapter().getCount() > 0);
		// Office row 0 is taken once the office list has any entry, and that click opens the slot
		// screen.
		offices.performItemClick(null, 0, 0);
		return Screens.next(step6, CLZYYYStep7Activity.class);
	}

	/** Books the slot at the position and returns the serial number shown. */
	private String book(final int slot) throws Exception {
		return book(toSlots(), slot);
	}

	private String book(final CLZYYYStep7Activity step7, final int slot) throws Exception {
		final Spinner slots = (Spinner) step7.findViewById(R.id.sp_kyyrq);
		// Selecting a position past the loaded entries would fail, so the wait needs more entries
		// than the slot index; for slot 1 that means at least two.
		Screens.until(() -> slots.getAdapter() != null && slots.getAdapter().getCount() > slot);
		slots.setSelection(slot);
		step7.findViewById(R.id.btn_next).performClick();
		CLZYYYStep8Activity step8 = Screens.next(step7, CLZYYYStep8Activity.class);
		// Old dialogs are forgotten before submit, so the latest dialog with txt_lsh is the result
		// of this booking.
		ShadowDialog.reset();
		step8.findViewById(R.id.btn_submit).performClick();
		Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_lsh) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String serial = ((TextView) dialog.findViewById(R.id.txt_lsh)).getText().toString();
		dialog.findViewById(R.id.btn_ok).performClick();
		// Confirming the result dialog finishes both the confirm screen and the slot screen.
		assertTrue(step8.isFinishing() && step7.isFinishing());
		return serial;
	}

	@Test
	public void bookingEndsWithTheSerialNumberStored() throws Exception {
		String serial = book(0);
		// The serial shown on screen must equal the one sent by SMS to the new owner.
		assertEquals(serial, Screens.fromSms(NEW_OWNER_PHONE, "流水号"));
		// A fresh booking is stored with status 0, and the cancel test expects 2 afterwards.
		assertEquals("0", StandInServer.field("clzyyyBookings", "yylsh", serial, "status"));
		// The djzszp column holds the three photo bytes registered by photo, in the encoding the
		// stored row uses.
		assertEquals("AQID", StandInServer.field("clzyyyBookings", "yylsh", serial, "djzszp"));
	}

	private CLZYYYQueryActivity query(String serial, String password) throws Exception {
		CLZYYYMainActivity main = main();
		main.findViewById(R.id.btn_vehicle_clzyyycx).performClick();
		CLZYYYQueryActivity query = Screens.next(main, CLZYYYQueryActivity.class);
		Screens.type(query, R.id.et_yylsh, serial);
		Screens.type(query, R.id.et_yymm, password);
		query.findViewById(R.id.btn_chaxun).performClick();
		return query;
	}

	@Test
	public void transferOutSendsTheMoveInPlace() throws Exception {
		CLZYYYStep1Activity step1 = step1();
		((Spinner) step1.findViewById(R.id.sp_ywlx)).setSelection(2);
		Screens.until(() -> true);
		Screens.type(step1, R.id.et_hphm, "粤A12345");
		step1.findViewById(R.id.btn_next).performClick();
		// Choosing type position 2 raises a dialog after next, and its btn_ok opens step 2 with
		// the et_zcss field shown.
		Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		CLZYYYStep2Activity step2 = Screens.next(step1, CLZYYYStep2Activity.class);
		assertTrue(step2.findViewById(R.id.et_zcss).isShown());
		Screens.type(step2, R.id.et_zcss, "深圳市");
		String serial = book(fromStep2(step2), 0);
		assertEquals("深圳市", StandInServer.field("clzyyyBookings", "yylsh", serial, "zcss"));
		// The stored ywlx for that choice is 0153, and the typed zcss is kept on the booking.
		assertEquals("0153", StandInServer.field("clzyyyBookings", "yylsh", serial, "ywlx"));
	}

	@Test
	public void lookUpThenCancel() throws Exception {
		String serial = book(0);
		// The lookup needs the serial and the password, and both are read from the SMS sent at
		// booking.
		CLZYYYQueryActivity query = query(serial, Screens.fromSms(NEW_OWNER_PHONE, "密码"));
		CLZYYYQueryResultActivity result = Screens.next(query, CLZYYYQueryResultActivity.class);
		String shown = Screens.texts(result);
		assertTrue(shown, shown.contains("辖区内转移") && shown.contains("天河车管分所") && shown.contains("已预约"));
		result.findViewById(R.id.btn_Cancelyy).performClick();
		CLZYYYCancelActivity cancel = Screens.next(result, CLZYYYCancelActivity.class);
		cancel.findViewById(R.id.btn_Cancelyy2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.toastIs("取消成功！");
		// Confirming the cancel stores status 2 on the booking.
		assertEquals("2", StandInServer.field("clzyyyBookings", "yylsh", serial, "status"));
	}

	@Test
	public void serviceDownEndsTheWaits() throws Exception {
		String serial = book(0);
		CLZYYYQueryActivity query = query(serial, Screens.fromSms(NEW_OWNER_PHONE, "密码"));
		CLZYYYQueryResultActivity result = Screens.next(query, CLZYYYQueryResultActivity.class);
		result.findViewById(R.id.btn_Cancelyy).performClick();
		CLZYYYCancelActivity cancel = Screens.next(result, CLZYYYCancelActivity.class);
		// From here every request fails: the cancel, the lookup, step 1's check and finally the
		// submit each end their wait with a failure toast.
		StandInServer.down = true;
		cancel.findViewById(R.id.btn_Cancelyy2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.toastIs("取消失败，请重试！");
		query(serial, "000000");
		Screens.toastIs("查询失败，请重试！");
		CLZYYYStep1Activity step1 = step1();
		step1.findViewById(R.id.btn_next).performClick();
		Screens.toastIs("获取数据失败");

		StandInServer.down = false;
		// The service is brought back so the booking can reach step 8, and it is taken down again
		// just before the submit.
		CLZYYYStep7Activity step7 = toSlots();
		final Spinner slots = (Spinner) step7.findViewById(R.id.sp_kyyrq);
		Screens.until(() -> slots.getAdapter() != null && slots.getAdapter().getCount() > 0);
		step7.findViewById(R.id.btn_next).performClick();
		CLZYYYStep8Activity step8 = Screens.next(step7, CLZYYYStep8Activity.class);
		StandInServer.down = true;
		step8.findViewById(R.id.btn_submit).performClick();
		Screens.toastIs("数据提交错误，请重试！");
	}

	@Test
	public void lookUpWithWrongPasswordIsRefused() throws Exception {
		String serial = book(0);
		query(serial, "000000");
		// A wrong password with a real serial is refused with this toast.
		Screens.toastIs("流水号或密码错误");
	}

	@Test
	public void serialAndPasswordAreSentAgain() throws Exception {
		String serial = book(0);
		// The outbox is emptied after the booking, so any SMS found afterwards was sent by the
		// resend.
		StandInServer.outbox.clear();
		CLZYYYMainActivity main = main();
		main.findViewById(R.id.btn_vehicle_clzyyy_pwd).performClick();
		CLZYYYGetSerialAndPwdActivity get = Screens.next(main, CLZYYYGetSerialAndPwdActivity.class);
		Screens.type(get, R.id.et_hphm, "粤A12345");
		Screens.type(get, R.id.et_zbbh, "ZB9999");
		Screens.type(get, R.id.et_mobile, NEW_OWNER_PHONE);
		get.findViewById(R.id.btn_submit).performClick();
		Screens.toastIs("未找到预约信息");
		// A wrong quota number finds no booking and sends nothing to the phone.
		assertEquals(null, StandInServer.lastSms(NEW_OWNER_PHONE));
		Screens.type(get, R.id.et_zbbh, "ZB0001");
		get.findViewById(R.id.btn_submit).performClick();
		Screens.toastIs("提交成功！稍后以短信方式返回流水号和密码！");
		// With ZB0001 the serial is sent again, and it matches the booked one.
		assertEquals(serial, Screens.fromSms(NEW_OWNER_PHONE, "流水号"));

		// 收不到短信：核对证件、发动机号和识别代号后发到另一个手机
		main = main();
		main.findViewById(R.id.btn_vehicle_clzyyy_pwd).performClick();
		get = Screens.next(main, CLZYYYGetSerialAndPwdActivity.class);
		Screens.type(get, R.id.et_hphm, "粤A12345");
		Screens.type(get, R.id.et_zbbh, "ZB0001");
		Screens.type(get, R.id.et_mobile, "13700000009");
		get.findViewById(R.id.txt_wfjsdx).performClick();
		Screens.type(get, R.id.et_idno, "011234");
		Screens.type(get, R.id.et_fdjh2, "3456");
		Screens.type(get, R.id.et_clsbdm, "678901");
		get.findViewById(R.id.btn_submit).performClick();
		// The test waits for the SMS to the other phone before reading it, since that number has
		// nothing in the outbox until the request completes.
		Screens.until(() -> StandInServer.lastSms("13700000009") != null);
		assertEquals(serial, Screens.fromSms("13700000009", "流水号"));
	}

	@Test
	public void officeListAndDetail() throws Exception {
		CLZYYYMainActivity main = main();
		main.findViewById(R.id.btn_vehicle_clzyyy_fsxx).performClick();
		CLZYYY_FSXX_QueryActivity list = Screens.next(main, CLZYYY_FSXX_QueryActivity.class);
		final ListView offices = (ListView) list.findViewById(R.id.lv_fsxx);
		// The office list must hold exactly two offices before row 1 is clicked.
		Screens.until(() -> offices.getAdapter() != null && offices.getAdapter().getCount() == 2);
		offices.performItemClick(null, 1, 1);
		String shown = Screens.texts(Screens.next(list, CLZYYY_FSXX_QueryActivity2.class));
		// Row 1's detail shows the office name in brackets, an 进口 entry and its phone number.
		assertTrue(shown, shown.contains("【番禺车管分所】") && shown.contains("进口") && shown.contains("020-11110002"));
	}

	@Test
	public void clzyyyClientCallsTheService() throws Exception {
		String reply = new com.renneria.wojingtong.hessian.InterfaceWJTImplCLZYYY().request(new String[][] {
				{ "MethodCode", "CLZYDJ002" }, { "APPID", com.renneria.android.common.util.Constants.APPID } });
		// A direct call with method code CLZYDJ002 must return a reply starting with flag 1 and
		// naming an office.
		assertTrue(reply, reply.startsWith("{\"flag\":\"1\"") && reply.contains("番禺车管分所"));
	}

	@Test
	public void step1ChecksTheEngineNumber() throws Exception {
		CLZYYYStep1Activity step1 = step1();
		Screens.type(step1, R.id.et_fdjh, "123");
		step1.findViewById(R.id.btn_next).performClick();
		// An engine number shorter than four characters is refused before any request is made.
		Screens.toastIs("发动机号为机动车后四位！");
		Screens.type(step1, R.id.et_fdjh, "9999");
		step1.findViewById(R.id.btn_next).performClick();
		// Four characters that do not match the vehicle are refused by the server check.
		Screens.toastIs("车辆信息不符，请核对号牌号码和发动机号");
	}

	@Test
	public void step2AndStep3CheckTheirFields() throws Exception {
		CLZYYYStep1Activity step1 = step1();
		step1.findViewById(R.id.btn_next).performClick();
		CLZYYYStep2Activity step2 = Screens.next(step1, CLZYYYStep2Activity.class);
		step2.findViewById(R.id.btn_next).performClick();
		// Step 2 checks the quota number first, so an empty form reports only that field.
		Screens.toastIs("中小客车指标编号不能为空！");
		Screens.type(step2, R.id.et_zbbh, "ZB0001");
		Screens.type(step2, R.id.et_xcz, "王五");
		Screens.type(step2, R.id.et_xczsfzmhm, "4401011992");
		Screens.type(step2, R.id.et_xczsjhm, NEW_OWNER_PHONE);
		Screens.type(step2, R.id.et_xczzsdz, "广州市海珠路3号");
		step2.findViewById(R.id.btn_next).performClick();
		// A 10-digit ID number fails the 18-digit rule.
		Screens.toastIs("请输入18位身份证号码");
		Screens.type(step2, R.id.et_xczsfzmhm, "440101199203034567");
		StandInServer.down = true;
		step2.findViewById(R.id.btn_next).performClick();
		// With valid fields and the service down, step 2's request fails; once the service is
		// back, the same click opens step 3.
		Screens.toastIs("获取数据失败");
		StandInServer.down = false;
		step2.findViewById(R.id.btn_next).performClick();
		CLZYYYStep3Activity step3 = Screens.next(step2, CLZYYYStep3Activity.class);
		step3.findViewById(R.id.btn_next).performClick();
		// Step 3 refuses to go on until a code is typed.
		Screens.toastIs("请输入手机验证码！");
		org.robolectric.shadows.ShadowToast.reset();
		step3.findViewById(R.id.btn_code2).performClick();
		Screens.toastIs("验证码已发送");
		// The typed code is chosen to differ from the one sent: 000000 is used, unless the sent
		// code is 000000, in which case 111111 is used.
		Screens.type(step3, R.id.et_code, "000000".equals(Screens.fromSms(NEW_OWNER_PHONE, "验证码为")) ? "111111" : "000000");
		step3.findViewById(R.id.btn_next).performClick();
		Screens.toastIs("验证码错误");
		StandInServer.down = true;
		step3.findViewById(R.id.btn_next).performClick();
		// The same wrong code with the service down fails the check request instead of reporting a
		// wrong code.
		Screens.toastIs("校验失败，请重试！");
	}

	@Test
	public void fullSlotIsNoLongerOffered() throws Exception {
		// Booking slot 1 once leaves the next booking's slot list with a single entry.
		book(1);
		final CLZYYYStep7Activity step7 = toSlots();
		final Spinner slots = (Spinner) step7.findViewById(R.id.sp_kyyrq);
		Screens.until(() -> slots.getAdapter() != null);
		assertEquals(1, slots.getAdapter().getCount());
		// That single remaining entry must not be 10:00-11:00.
		assertFalse("10:00-11:00".equals(slots.getAdapter().getItem(0)));
	}
}
