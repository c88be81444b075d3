/*
 * Adds a sequence prefix to the branch row (xh 3 and name A give "3、A") and a remaining-count
 * line, which is always visible because count() never returns null.
 */
package com.renneria.wojingtong.adapter;

import android.content.Context;

import com.renneria.wojingtong.vo.CLZYYYResultParams;

import java.util.List;

/**
 * 可预约分所列表：序号、名称、剩余可预约数、地址
 */
public class CLZYYYAdapter2 extends CLZYYYAdapter {
	public CLZYYYAdapter2(Context context, List<CLZYYYResultParams> list) {
		super(context, list);
	}

	@Override
	protected String name(CLZYYYResultParams item) {
		return item.getXh() + "、" + item.getName();
	}

	@Override
	protected String count(CLZYYYResultParams item) {
		return "剩余可预约数：" + item.getSykyzs();
	}
}
