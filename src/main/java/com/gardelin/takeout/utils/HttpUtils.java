/*
 * Sends the app's network requests through one static AsyncHttpClient, so every caller shares its
 * settings. Replies come back to the handler each caller passes in.
 */
package com.gardelin.takeout.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * 网络请求，所有请求共用一个 AsyncHttpClient
 */
public class HttpUtils {

	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Sends params as a form body; the handler receives the result asynchronously.
	 */
	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}

	/**
	 * 以 JSON 作为请求体提交，customid 放在请求头里
	 */
	public static void postJson(Context context, String url, String customid, String json, AsyncHttpResponseHandler handler) {
		// customid goes in a request header named customid, not in the body. The body is the JSON
		// text encoded as UTF-8 and sent as application/json.
		Header[] headers = { new BasicHeader("customid", customid) };
		client.post(context, url, headers, new StringEntity(json, "UTF-8"), "application/json", handler);
	}
}
