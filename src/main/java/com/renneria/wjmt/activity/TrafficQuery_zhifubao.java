/*
 * Shows an online payment result from the payStr JSON extra: order id, fee, and whether status is
 * PAID. An unparsable payStr or a missing key shows the failure text instead.
 */
package com.renneria.wjmt.activity;

import org.json.JSONObject;

/**
 * 在线支付结果：显示支付服务返回的订单及其状态
 */
public class TrafficQuery_zhifubao extends MyProcessActivity {
	@Override
	protected void show(java.util.HashMap<String, String> map) {
		String text;
		try {
			JSONObject order = new JSONObject(getIntent().getStringExtra("payStr"));
			text = "订单号：" + order.getString("orderid") + "\n金额：" + order.getString("fee") + "元\n支付状态："
					+ ("PAID".equals(order.getString("status")) ? "支付成功" : "未支付");
		} catch (Exception e) {
			text = "支付失败";
		}
		show("在线支付", text);
	}
}
