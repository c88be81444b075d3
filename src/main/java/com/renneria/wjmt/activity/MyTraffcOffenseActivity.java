/*
 * Shows a fine's decision number and its bank deduction status. STATUS maps BANKPAYRESULT codes to
 * labels, compared without case, so "s" gives 扣款成功; an unknown or missing code shows 未知状态.
 */
package com.renneria.wjmt.activity;

import java.util.HashMap;

/**
 * 违法缴款详情
 */
public class MyTraffcOffenseActivity extends MyProcessActivity {
	private static final String[][] STATUS = { { "0", "待提交扣款" }, { "1", "已提交扣款" }, { "S", "扣款成功" }, { "E", "扣款失败" }, { "A", "已解挡" } };

	@Override
	protected void show(HashMap<String, String> map) {
		String status = "未知状态";
		for (String[] s : STATUS) {
			if (s[0].equalsIgnoreCase(map.get("BANKPAYRESULT"))) {
				status = s[1];
			}
		}
		show("违法缴款", "决定书编号：" + map.get("DECISIONNUM") + "\n扣款状态：" + status);
	}
}
