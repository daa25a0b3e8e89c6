/*
 * Converts between JSON and objects with one shared Gson whose Date pattern is yyyy-MM-dd
 * HH:mm:ss. The same pattern is used in both directions.
 */
package com.gardelin.takeout.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON 转换，日期格式与服务端一致
 */
public class JsonHelper {

	private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	public static <T> T fromJson(String json, Class<T> clazz) {
		// Gson throws JsonSyntaxException when the text is not valid JSON for clazz.
		return gson.fromJson(json, clazz);
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
