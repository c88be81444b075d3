/*
 * Walks a fine payment from login to the payment screen of zhangsan's violation, then checks each
 * way out of that screen. payScreen logs in, opens the vehicle detail for 粤A12345, waits for its
 * count of 1宗, checks the red-light row and opens the payment screen from the first row. Each test
 * starts from there, after setUp has reset StandInServer and logged out. The default choice closes
 * the screen, rb2 binds a card and deducts, and rb3 opens a status page whose answer follows
 * PayService.paid.
 */
package com.renneria.wjmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import com.renneria.wjmt.Screens;
import com.renneria.wjmt.WjmtTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.PayService;
import standin.StandInServer;

/** Paying a fine: from a violation of the logged-in user to the three ways of paying. */
@RunWith(WjmtTestRunner.class)
public class PayTest {
	@Before
	public void setUp() throws Exception {
		// Clearing server state before every test keeps a card bound or a fine paid in one test
		// from changing the pages shown in the next.
		StandInServer.reset();
		Screens.logout();
	}

	/** The payment screen of the user's first unhandled violation. */
	private TrafficQuery44Activity payScreen() throws Exception {
		TrafficInfoActivity info = Screens.login("zhangsan", "123456");
		Screens.clickText(info, "粤A12345");
		final MyVehicleInfoActivity detail = Screens.next(info, MyVehicleInfoActivity.class);
		// The violation count is filled in after the detail screen opens, so the row is clicked
		// only once the text reads 1宗.
		Screens.until(() -> "1宗".equals(((TextView) detail.findViewById(R.id.tv_illegal_number)).getText().toString()));
		detail.findViewById(R.id.rl_illgal).performClick();
		TrafficQuery40Activity list = Screens.next(detail, TrafficQuery40Activity.class);
		assertTrue(Screens.texts(list).contains("闯红灯  罚款200元  记6分"));
		((android.widget.ListView) list.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		// The click on row 0 starts the payment screen, and Screens.next picks up that started
		// screen.
		return Screens.next(list, TrafficQuery44Activity.class);
	}

	@Test
	public void bankCounterClosesTheFlow() throws Exception {
		TrafficQuery44Activity pay = payScreen();
		String shown = Screens.texts(pay);
		// Besides the decision number and the 200 amount, the late-fee line must show a single
		// percent sign; the negated check fails if a doubled percent sign reaches the screen.
		assertTrue(shown, shown.contains("4401001000001") && shown.contains("罚款金额:200元") && shown.contains("3%加处罚款")
				&& !shown.contains("3%%"));
		// No card is bound yet, so opening the payment screen raises this toast before any choice
		// is made.
		Screens.toastIs("无绑定银行卡信息");
		Screens.clickText(pay, "确定");
		// With the first option left selected, 确定 ends the payment screen instead of starting
		// another.
		Screens.until(pay::isFinishing);
	}

	@Test
	public void boundCardPaysAfterTheAccountIsGiven() throws Exception {
		TrafficQuery44Activity pay = payScreen();
		Screens.toastIs("无绑定银行卡信息");
		((RadioButton) pay.findViewById(R.id.rb2)).setChecked(true);
		Screens.clickText(pay, "确定");
		TrafficIllegalPaymentAccount account = Screens.next(pay, TrafficIllegalPaymentAccount.class);
		Screens.type(account, R.id.et_account, "12345");
		Screens.clickText(account, "绑定并扣款");
		// A 5-digit account fails the 16 to 19 digit rule and stays on this screen; the 19-digit
		// number typed next passes it and opens the confirmation.
		Screens.toastIs("请输入16至19位银行账号");
		Screens.type(account, R.id.et_account, "6217000010001234567");
		Screens.clickText(account, "绑定并扣款");
		final TrafficQuery45Activity confirm = Screens.next(account, TrafficQuery45Activity.class);
		Screens.until(() -> Screens.texts(confirm).contains("6217000010001234567"));
		Screens.clickText(confirm, "确认扣款");
		Screens.toastIs("扣款申请已提交");
		Screens.until(() -> pay.isFinishing() && confirm.isFinishing());
		// The deduction is stored on the payment row keyed by decision number 4401001000001, which
		// must now carry BANKPAYRESULT 1.
		assertEquals("1", StandInServer.field("payments", "DECISIONNUM", "4401001000001", "BANKPAYRESULT"));

		// 已绑定银行卡：缴款页显示卡号并直接去扣款确认
		final TrafficQuery44Activity again = payScreen();
		// On a second pass the bound account shows on the payment screen, and rb2 then leads
		// straight to the deduction confirmation without asking for the account again.
		Screens.until(() -> Screens.texts(again).contains("银行账号:6217000010001234567"));
		((RadioButton) again.findViewById(R.id.rb2)).setChecked(true);
		Screens.clickText(again, "确定");
		Screens.next(again, TrafficQuery45Activity.class);
	}

	@Test
	public void payPageAnswersUnpaid() throws Exception {
		final TrafficQuery44Activity pay = payScreen();
		((RadioButton) pay.findViewById(R.id.rb3)).setChecked(true);
		Screens.clickText(pay, "确定");
		TrafficQuery_zhifubao result = Screens.next(pay, TrafficQuery_zhifubao.class);
		assertTrue(Screens.texts(result).contains("支付状态：未支付"));
		// PayService.orders keeps the order bodies it received; the first must carry the
		// violation's xh, place and owner's full name.
		String order = PayService.orders.get(0);
		assertTrue(order, order.contains("\"xh\":\"V001\"") && order.contains("天河路与体育西路交叉口") && order.contains("\"fullname\":\"张三\""));

		// Setting paid changes the answer for the next status page, which is opened by clicking 确定
		// again on the same payment screen.
		PayService.paid = true;
		Screens.clickText(pay, "确定");
		TrafficQuery_zhifubao paid = Screens.next(pay, TrafficQuery_zhifubao.class);
		assertTrue(Screens.texts(paid).contains("支付状态：支付成功"));
	}
}
