/*
 * Stand-in for the bank's WeChat-pay SDK (billing, not rebuilt): the callback the app hands to PWX.start.
 */
package com.pingan.bank.apps.pingan_weixin;

public interface PaBack {
	void startCheck();

	void processCheck();

	void finishCheck();

	void failedCheck(String error);
}
