/*
 * Null-or-zero-length check; a string of only spaces counts as non-empty.
 */
package com.welvitor.payment.sdk.openapi.internal.utils;

public class StringUtils {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
