package com.renneria.wjmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renneria.wjmt.Screens;
import com.renneria.wjmt.WjmtTestRunner;
import com.renneria.wjmt.activity.anshijian.CaseStatusQueryActivity;
import com.renneria.wjmt.activity.anshijian.QueryResultActivity;
import com.renneria.wjmt.activity.trafficinfos.FillApplyInfoActivity;
import com.renneria.wjmt.activity.trafficinfos.FilloutVerificationActivity;
import com.renneria.wjmt.activity.trafficinfos.NoticeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandInServer;

/** New-car registration and the case-status query, from the traffic area's query tab. */
@RunWith(WjmtTestRunner.class)
public class NewCarTest {
	private static final String PHONE = "13900000003";

	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
		Screens.logout();
	}

	private TrafficQueryActivity queryTab() throws Exception {
		TrafficInfoActivity info = Screens.infoTab();
		Screens.clickText(info, "查询");
		return Screens.next(info, TrafficQueryActivity.class);
	}

	/** The verification screen with the new car's fields filled. */
	private FilloutVerificationActivity verification() throws Exception {
		TrafficQueryActivity tab = queryTab();
		Screens.clickText(tab, "新车登记");
		NoticeActivity notice = Screens.next(tab, NoticeActivity.class);
		// The notice screen loads the new-car notice page before the agreement.
		assertTrue(shadowOf((WebView) notice.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/upload/html/hj/v4/xcsp.html"));
		Screens.clickText(notice, "同意");
		FilloutVerificationActivity fv = Screens.next(notice, FilloutVerificationActivity.class);
		Screens.type(fv, R.id.et_index_no, "ZB0002");
		Screens.type(fv, R.id.et_id_no, "440101199203034567");
		Screens.type(fv, R.id.et_temp_no, "粤A0T123");
		Screens.type(fv, R.id.et_engine_no, "E7788");
		Screens.type(fv, R.id.et_emission, "1.5");
		return fv;
	}

	private static void checkCarAndSendCode(final FilloutVerificationActivity fv) throws Exception {
		Screens.clickText(fv, "核对车辆并获取手机号");
		// The phone field is filled only after the server has matched the car.
		Screens.until(() -> PHONE.equals(((TextView) fv.findViewById(R.id.et_phone_no)).getText().toString()));
		// Clears earlier toasts so the check below concerns this click only.
		org.robolectric.shadows.ShadowToast.reset();
		Screens.clickText(fv, "获取验证码");
		Screens.toastIs("验证码已发送");
	}

	@Test
	public void newCarApplicationIsSubmitted() throws Exception {
		FilloutVerificationActivity fv = verification();
		checkCarAndSendCode(fv);
		Screens.type(fv, R.id.et_verify_no, Screens.fromSms(PHONE, "验证码为"));
		Screens.clickText(fv, "下一步");
		final FillApplyInfoActivity apply = Screens.next(fv, FillApplyInfoActivity.class);
		// The application form is prefilled with the car's brand and model from the check.
		assertEquals("广汽牌GAC7150", ((TextView) apply.findViewById(R.id.et_ppxh)).getText().toString());
		Screens.clickText(apply, "提交申请");
		Screens.until(() -> Screens.texts(apply).contains("申请已提交，申请编号：XC1001"));
		assertEquals("440101199203034567", StandInServer.field("newcarApplications", "sqbh", "XC1001", "sfzmhm"));
		// The emission typed on the verification screen is stored with the application.
		assertEquals("1.5", StandInServer.field("newcarApplications", "sqbh", "XC1001", "clpl"));
	}

	@Test
	public void wrongSmsCodeIsRefusedAndASecondVisitWorks() throws Exception {
		FilloutVerificationActivity fv = verification();
		checkCarAndSendCode(fv);
		// Picks a code sure to differ from the one sent: 111111 if the real code is 000000,
		// otherwise 000000.
		Screens.type(fv, R.id.et_verify_no, "000000".equals(Screens.fromSms(PHONE, "验证码为")) ? "111111" : "000000");
		Screens.clickText(fv, "下一步");
		Screens.toastIs("验证码错误");
		fv.finish();
		// A separate instance is built and destroyed so the screen's destroy step runs before the
		// second visit. The static cardInfo must still be filled again by the next check.
		org.robolectric.Robolectric.buildActivity(FilloutVerificationActivity.class).setup().destroy();
		FilloutVerificationActivity again = verification();
		checkCarAndSendCode(again);
		assertEquals(PHONE, FilloutVerificationActivity.cardInfo.getSjhm());
	}

	@Test
	public void verificationChecksTheFields() throws Exception {
		FilloutVerificationActivity fv = verification();
		Screens.type(fv, R.id.et_index_no, "");
		Screens.clickText(fv, "核对车辆并获取手机号");
		Screens.toastIs("请输入中小客车指标号");
		Screens.type(fv, R.id.et_index_no, "ZB0002");
		((Spinner) fv.findViewById(R.id.spinner_id_type)).setSelection(1);
		Screens.until(() -> fv.findViewById(R.id.et_id_no2).isShown());
		Screens.type(fv, R.id.et_id_no, "");
		Screens.clickText(fv, "核对车辆并获取手机号");
		Screens.toastIs("请输入证件号码");
		Screens.type(fv, R.id.et_id_no, "12345678");
		Screens.type(fv, R.id.et_id_no2, "9");
		Screens.clickText(fv, "核对车辆并获取手机号");
		// Both ID parts are filled, so the check reaches the server. The server reports the
		// mismatch in a dialog, not a toast.
		Screens.until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("指标号、证件号码与发动机号不符", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void caseStatusShowsTheResult() throws Exception {
		TrafficQueryActivity tab = queryTab();
		Screens.clickText(tab, "案件办理进度查询");
		CaseStatusQueryActivity query = Screens.next(tab, CaseStatusQueryActivity.class);
		Screens.type(query, R.id.et_pjhzh, "HZ20261201001");
		Screens.type(query, R.id.et_pjrxm, "赵六");
		Screens.clickText(query, "查询");
		QueryResultActivity result = Screens.next(query, QueryResultActivity.class);
		String shown = Screens.texts(result);
		// The query result masks the name after its first character.
		assertTrue(shown, shown.contains("赵***") && shown.contains("2026-12-01 20:15") && shown.contains("已立案，正在调查"));
		Screens.clickText(result, "确定");
		// Confirming the result closes the query screen as well.
		assertTrue(result.isFinishing() && query.isFinishing());
	}
}
