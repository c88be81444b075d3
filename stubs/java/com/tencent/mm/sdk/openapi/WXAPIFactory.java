/*
 * Stand-in for the WeChat SDK (not served in this package): WeChat is never installed here, so the API
 * it hands out answers no to everything.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean isWXAppInstalled() {
				return false;
			}

			public boolean isWXAppSupportAPI() {
				return false;
			}

			public boolean registerApp(String id) {
				return false;
			}
		};
	}
}
