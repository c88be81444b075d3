/*
 * Holds one static AsyncHttpClient that every call in the process shares, and posts a ready-made
 * request body to a URL with the JSON content type, handing the reply to the given handler.
 */
package com.renneria.wjmt.activity.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.HttpEntity;

/**
 * 网络请求
 */
public class AppNetwork {
	private static AsyncHttpClient client = new AsyncHttpClient();

	//以 JSON 正文 POST 到 url
	public static void post2(Context context, String url, HttpEntity entity, JsonHttpResponseHandler handler) {
		client.post(context, url, entity, "application/json; charset=UTF-8", handler);
	}
}
