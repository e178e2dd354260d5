/*
 * Stand-in for the welvitor payment gateway, which cannot be had here: not the real gateway.
 * It checks each POST's sign and echoes its params; it takes no payment (result_code FAIL, unpaid).
 */
package com.welvitor.gateway;

import com.sun.net.httpserver.HttpServer;
import com.welvitor.payment.sdk.openapi.IPayConstants;
import com.welvitor.payment.sdk.openapi.internal.utils.Signature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class GatewayStub {

	/** Starts the stand-in on 127.0.0.1 (port 0: any free one). */
	public static HttpServer start(int port, final String apiKey) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			String charset = type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8) : IPayConstants.CHARSET_UTF8;
			String body = read(exchange.getRequestBody(), charset);
			Map<String, Object> params = new HashMap<String, Object>();
			putForm(params, exchange.getRequestURI().getRawQuery(), charset);
			if (type.startsWith("application/json"))
				params.putAll(JSONObject.fromObject(body));
			else
				putForm(params, body, charset);
			boolean signed = Signature.signCheck(params, apiKey, charset);
			params.remove(IPayConstants.SIGN);
			Map<String, String> reply = new HashMap<String, String>();
			reply.put("return_code", signed ? IPayConstants.RETURNCODE_SUCCESS : IPayConstants.RETURNCODE_FAIL);
			reply.put("return_msg", signed ? "OK" : "sign does not hold");
			reply.put("result_code", IPayConstants.RESULTCODE_FAIL);
			reply.put("result_msg", "unpaid");
			reply.put(IPayConstants.BIZCONTENT, JSONObject.fromObject(params).toString());
			reply.put(IPayConstants.CHARSET, charset);
			reply.put(IPayConstants.SIGN, Signature.sign(reply, apiKey, charset));
			byte[] out = JSONObject.fromObject(reply).toString().getBytes(charset);
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=" + charset);
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static void putForm(Map<String, Object> params, String form, String charset) throws IOException {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			String[] nameValue = pair.split("=", 2);
			params.put(URLDecoder.decode(nameValue[0], charset), URLDecoder.decode(nameValue[1], charset));
		}
	}

	private static String read(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			body.write(buf, 0, n);
		return new String(body.toByteArray(), charset);
	}

	/** args: port apiKey */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("welvitor gateway stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
