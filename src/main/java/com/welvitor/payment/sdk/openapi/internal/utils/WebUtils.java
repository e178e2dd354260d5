/*
 * Sends POST requests over HttpURLConnection and returns the whole response body as a string. The
 * two public doPost methods only choose a Content-Type, form or JSON, each naming the charset.
 * They then hand off to the private doPost, which writes the body in that charset, reads the reply
 * to the end of the stream, and disconnects even when an exception is thrown.
 */
package com.welvitor.payment.sdk.openapi.internal.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 请求工具
 */
public class WebUtils {

	/**
	 * 组装查询串 a=1&b=2，空值不参与
	 */
	public static String buildQuery(Map<String, String> params, String charset) throws IOException {
		StringBuilder query = new StringBuilder();
		// Pairs come out in the map's own iteration order and nothing sorts them, so a HashMap
		// gives no fixed order.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (StringUtils.isEmpty(entry.getValue()))
				continue;
			if (query.length() > 0)
				query.append('&');
			// URLEncoder writes a space as + and any other character as its charset bytes; for
			// example, the subject "书 a/b" in UTF-8 becomes %E4%B9%A6+a%2Fb.
			query.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
					.append(URLEncoder.encode(entry.getValue(), charset));
		}
		return query.toString();
	}

	/**
	 * 以表单提交参数
	 */
	public static String doPost(String url, Map<String, String> params, String charset, int connectTimeout,
			int readTimeout) throws IOException {
		return doPost(url, "application/x-www-form-urlencoded;charset=" + charset, buildQuery(params, charset),
				charset, connectTimeout, readTimeout);
	}

	/**
	 * 以json提交内容
	 */
	public static String doPost(String url, String content, String charset, int connectTimeout, int readTimeout)
			throws IOException {
		return doPost(url, "application/json;charset=" + charset, content, charset, connectTimeout, readTimeout);
	}

	private static String doPost(String url, String contentType, String content, String charset, int connectTimeout,
			int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = conn.getOutputStream()) {
				// An unknown charset name throws UnsupportedEncodingException here, which is an
				// IOException, before anything is sent.
				out.write(content.getBytes(charset));
			}
			ByteArrayOutputStream rsp = new ByteArrayOutputStream();
			// HttpURLConnection throws IOException from getInputStream on a 4xx or 5xx status, so
			// an error body is never returned.
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;)
					rsp.write(buf, 0, n);
			}
			return new String(rsp.toByteArray(), charset);
		} finally {
			// This runs even when writing or reading throws, so the connection is released on
			// every path.
			conn.disconnect();
		}
	}
}
