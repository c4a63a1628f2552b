/*
 * Wraps a single lazily created Gson instance that converts objects to and from JSON strings.
 */
package com.midano.ueklb.until;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class JsonUtils {
	private static Gson gson = null;

	public JsonUtils() {
	}

	public static Gson gson() {
		// Checked again inside the class lock so that two threads entering together do not both
		// create a Gson.
		if (gson == null)
			synchronized (JsonUtils.class) {
				if (gson == null)
					gson = new Gson();
			}
		return gson;
	}

	public static String toJson(Object src) {
		return gson().toJson(src);
	}

	public static <T> T fromJson(String json, Class<T> clazz)
			throws JsonSyntaxException {
		try {
			return gson().fromJson(json, clazz);
		} catch (JsonSyntaxException ex) {
			throw ex;
		}
	}

	public static <T> T fromJson(String json, TypeToken<T> typeToken)
			throws Exception {
		Type type = typeToken.getType();
		// A null json throws NullPointerException at endsWith, which is rethrown like any parse
		// error.
		try {
			// strip a trailing semicolon
			if (json.endsWith(";"))
				json = json.substring(0, json.length() - 1);
			return gson().fromJson(json, type);
		} catch (Exception e) {
			throw e;
		}
	}
}
