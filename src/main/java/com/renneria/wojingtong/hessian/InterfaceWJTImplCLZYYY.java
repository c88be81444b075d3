/*
 * Lazily builds one shared Hessian proxy to Constants.HESSIAN_URL with a 10000 ms read timeout,
 * and wraps its request call in up to three tries.
 */
package com.renneria.wojingtong.hessian;

import android.text.TextUtils;

import com.caucho.hessian.client.HessianProxyFactory;
import com.renneria.android.common.util.Constants;

public class InterfaceWJTImplCLZYYY {
	public static InterfaceWJT impl;
	private final static int MAX_TRY = 3;
	public static InterfaceWJT getInterface() {
		if (impl == null) {
			try {
				HessianProxyFactory factory = new HessianProxyFactory();
				factory.setReadTimeout(10000);
				impl = (InterfaceWJT) factory.create(InterfaceWJT.class,Constants.HESSIAN_URL);
				factory.setDebug(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return impl;
	}
	
	/**
	 * Stops at the first non-empty reply; returns "" if every try threw.
	 */
	public String request(Object[][] s) {
		String str = "";
		for (int i = 0; i < MAX_TRY; i++) {
			try {
				str = getInterface().request(s);
				if (!TextUtils.isEmpty(str)) {
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return str;
	}
	
}
