/*
 * Each public method ends in the private sign(String, String, String), which appends the key and
 * takes the digest. A map first passes through getSignContent, and a holder is first merged into
 * one map. signCheck recomputes the sign from the same map and compares it with the sign the map
 * already holds.
 */
package com.welvitor.payment.sdk.openapi.internal.utils;

import com.welvitor.payment.sdk.openapi.IPayConstants;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名：参数按名称排序，以 name=value 用 & 连接（不含 sign 与空值），再接 &key=api_key，取 MD5 大写十六进制
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class Signature {

	/**
	 * 待签名内容，不含 key
	 */
	public static String getSignContent(Map params, String apiKey) {
		StringBuilder content = new StringBuilder();
		// The TreeMap sorts names in natural String order, so the caller's insertion order never
		// changes the result; a null key throws here.
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
			Object value = entry.getValue();
			// Values are compared through toString, so the Integer 100 and the String "100" give
			// the same content.
			if (IPayConstants.SIGN.equals(entry.getKey()) || value == null || StringUtils.isEmpty(value.toString()))
				continue;
			if (content.length() > 0)
				content.append('&');
			content.append(entry.getKey()).append('=').append(value);
		}
		return content.toString();
	}

	public static String sign(String content, String apiKey) {
		return sign(content, apiKey, IPayConstants.CHARSET_UTF8);
	}

	public static String sign(Map params, String apiKey, String charset) {
		return sign(getSignContent(params, apiKey), apiKey, charset);
	}

	public static String sign(RequestParametersHolder holder, String apiKey, String charset) {
		// Later maps overwrite earlier ones on a duplicate name: optional params beat required
		// ones, and required ones beat application params.
		Map<String, String> params = new HashMap<String, String>(holder.getApplicationParams());
		params.putAll(holder.getProtocalMustParams());
		params.putAll(holder.getProtocalOptParams());
		return sign(params, apiKey, charset);
	}

	public static boolean signCheck(Map params, String apiKey, String charset) {
		Object sign = params.get(IPayConstants.SIGN);
		// The sign entry is left out of the recomputed content, so a map can be checked while it
		// carries its own sign. The comparison is on the exact string, so a lower-case hex sign
		// fails.
		return sign != null && sign.equals(sign(params, apiKey, charset));
	}

	private static String sign(String content, String apiKey, String charset) {
		// Empty content gives just key=apiKey, with no leading &.
		String text = (content.length() > 0 ? content + "&" : "") + "key=" + apiKey;
		if (StringUtils.isEmpty(charset))
			charset = IPayConstants.CHARSET_UTF8;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName(charset)));
			// BigInteger(1, ...) reads the digest as unsigned, and %032X left-pads with zeros so a
			// digest with leading zero bytes still gives 32 digits.
			return String.format("%032X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
