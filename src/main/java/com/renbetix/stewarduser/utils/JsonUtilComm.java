package com.renbetix.stewarduser.utils;

import com.google.gson.Gson;

/**
 * Maps the text of one JSON object onto a bean by field name (Gson): unknown keys are ignored,
 * numbers and numeric strings fill String, int and BigDecimal fields, lists of beans are built
 * from the field's generic type.
 */
public class JsonUtilComm {
	private static final Gson GSON = new Gson();

	public static <T> T jsonToBean(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}
}
