package com.renneria.wjmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renneria.wjmt.Screens;
import com.renneria.wjmt.WjmtTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Household registration: the guide, reservations and the online application. */
@RunWith(WjmtTestRunner.class)
public class HuzhengTest {
	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
	}

	private BizHuzheng8Activity consult() throws Exception {
		Activity home = Screens.launch();
		Screens.clickText(home, "户政业务");
		BizHuzhengActivity menu = Screens.next(home, BizHuzhengActivity.class);
		Screens.clickText(menu, "户籍咨询");
		return Screens.next(menu, BizHuzheng8Activity.class);
	}

	/** The guide's first type, through the options given, up to the result screen. */
	private BizHuzheng7Activity_setp3 guide(String entry, String... options) throws Exception {
		BizHuzheng8Activity consult = consult();
		// entry is the text of the guide's button on the consultation screen.
		Screens.clickText(consult, entry);
		BizHuzheng7Activity types = Screens.next(consult, BizHuzheng7Activity.class);
		final ListView list = (ListView) types.findViewById(R.id.lv_hzzy);
		// the tip texts come on their own thread, with no signal on the screen
		Screens.until(() -> list.getAdapter() != null
				&& !com.renneria.android.common.util.SharedPreferencesUtil.getString(types, "failword").isEmpty());
		// Clicks the first type in the list, at position 0.
		list.performItemClick(null, 0, 0);
		final BizHuzheng7Activity_setp2 tree = Screens.next(types, BizHuzheng7Activity_setp2.class);
		for (final String option : options) {
			// Each level of the tree loads before its options appear, so the option is waited for
			// before it is clicked.
			Screens.until(() -> Screens.texts(tree).contains(option));
			Screens.clickText(tree, option);
		}
		return Screens.next(tree, BizHuzheng7Activity_setp3.class);
	}

	@Test
	public void taskNodesLeadToTheMaterialsAndTheirRule() throws Exception {
		final BizHuzheng7Activity_setp3 result = guide("户籍业务智能指引", "结婚满两年", "是");
		final ListView materials = (ListView) result.findViewById(R.id.lv_hzznzy);
		// The materials and the rule button arrive separately. Both are awaited before the counts
		// are checked.
		Screens.until(() -> materials.getAdapter() != null && result.findViewById(R.id.btn_dxy).isShown());
		assertEquals(4, materials.getAdapter().getCount());
		assertTrue(Screens.texts(result).contains("您可以办理该业务"));
		Screens.clickText(result, "以下材料任选其一");
		// The rule dialog has a single rule, and it names materials 1, 2 and 4.
		LinearLayout dxy = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_dxy);
		assertEquals(1, dxy.getChildCount());
		String rule = String.valueOf(((android.widget.TextView) dxy.getChildAt(0).findViewById(R.id.txt_mb)).getText());
		assertTrue(rule, rule.contains("1、结婚证") && rule.contains("2、居民户口簿") && rule.contains("4、房产证明"));
	}

	@Test
	public void endNodeShowsTheFailWord() throws Exception {
		BizHuzheng7Activity_setp3 result = guide("户籍业务智能指引", "结婚不满两年");
		assertTrue(Screens.texts(result).contains("暂不符合办理条件"));
		// At an end node there are no rules, so the rule button stays hidden.
		assertEquals(View.GONE, result.findViewById(R.id.btn_dxy).getVisibility());
	}

	@Test
	public void exitEntryVariantOfTheGuide() throws Exception {
		final BizHuzheng7Activity_setp3 result = guide("出入境业务智能指引", "本市户籍居民");
		final ListView materials = (ListView) result.findViewById(R.id.lv_hzznzy);
		Screens.until(() -> materials.getAdapter() != null);
		// In the exit-entry variant, the first material for local residents is the resident ID
		// card.
		assertTrue(String.valueOf(((com.renneria.wojingtong.vo.HuZhengZhiYinResultParams) materials.getAdapter().getItem(0)).getClmc()).contains("居民身份证"));
	}

	private BizHuzheng6ListActivity reservations(BizHuzheng8Activity consult) throws Exception {
		Screens.type(consult, R.id.et_idcard, "440101199203034567");
		Screens.clickText(consult, "查询预约");
		return Screens.next(consult, BizHuzheng6ListActivity.class);
	}

	@Test
	public void reservationCancelDetailAndFailedCancel() throws Exception {
		BizHuzheng8Activity consult = consult();
		BizHuzheng6ListActivity list = reservations(consult);
		// Opening the list a second time from the same consultation screen gives a second copy.
		// Once the first copy cancels the reservation, a cancel from the second copy finds it gone
		// and fails.
		BizHuzheng6ListActivity second = reservations(consult);
		assertTrue(Screens.texts(list).contains("已叫号"));
		Screens.clickText(list, "已叫号");
		ReservationDetailActivity detail = Screens.next(list, ReservationDetailActivity.class);
		assertTrue(Screens.texts(detail).contains("2026-11-02 10:00"));

		Screens.clickText(list, "取消");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.toastIs("取消预约成功");
		// A successful cancel closes the list. The failed one below leaves it open.
		assertTrue(list.isFinishing());
		Screens.clickText(second, "取消");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.toastIs("取消预约失败，请稍后再试");
		assertTrue(!second.isFinishing());
	}

	@Test
	public void onlineApplicationOpensTheReturnedPage() throws Exception {
		BizHuzheng8Activity consult = consult();
		Screens.clickText(consult, "网上申办");
		final BizHuzhengWJZFActivity form = Screens.next(consult, BizHuzhengWJZFActivity.class);
		Screens.type(form, R.id.biz_huzheng_wjzf_act_et_user, "王五");
		Screens.type(form, R.id.biz_huzheng_wjzf_act_et_idCard, "440101199203034567");
		Screens.type(form, R.id.biz_huzheng_wjzf_act_et_moblie, "13900000003");
		Screens.clickText(form, "提交");
		final WebView webview = (WebView) form.findViewById(R.id.biz_huzheng_wjzf_act_webview);
		// After submitting, the form shows its WebView with the page the server returned. The URL
		// carries the applicant's name.
		Screens.until(() -> webview.isShown());
		assertTrue(shadowOf(webview).getLastLoadedUrl().contains("/upload/hzwjzf.html?name="));
	}
}
