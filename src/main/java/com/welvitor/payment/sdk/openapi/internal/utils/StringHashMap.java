/*
 * HashMap of strings whose put drops a null or empty value: it returns null and leaves any
 * existing entry for that key as it was.
 */
package com.welvitor.payment.sdk.openapi.internal.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 不保存空值的参数表
 */
public class StringHashMap extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;

	public StringHashMap() {
	}

	public StringHashMap(Map<String, String> m) {
		super(m);
	}

	@Override
	public String put(String key, String value) {
		if (StringUtils.isEmpty(value))
			return null;
		return super.put(key, value);
	}
}
