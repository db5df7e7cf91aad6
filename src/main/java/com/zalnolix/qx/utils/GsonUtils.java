/*
 * Both from overloads parse with fastjson's JSON.parseObject, the JsonElement one via its
 * toString(). Gson appears only as the instance getGson creates lazily.
 */
package com.zalnolix.qx.utils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class GsonUtils {

	private static Gson gson;

	public static <T> T from(String json, Class<T> classOfT) {
		return JSON.parseObject(json,classOfT);
	}

	public static <T> T from(JsonElement json, Class<T> classOfT) {
		return JSON.parseObject(json.toString(),classOfT);
	}

	public static Gson getGson() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}
}
