/*
 * Command-line demo that is also the tests' fixture: one Request class serves both client
 * interfaces, and one Response class receives both replies. main turns its arguments into request
 * data and sends it through DefaultSdkClient and then through DefaultPayClient, using app id
 * "example".
 */
package com.welvitor.payment.sdk.openapi.example;

import com.welvitor.payment.sdk.openapi.DefaultPayClient;
import com.welvitor.payment.sdk.openapi.DefaultSdkClient;
import com.welvitor.payment.sdk.openapi.IPayApiException;
import com.welvitor.payment.sdk.openapi.IPayRequest;
import com.welvitor.payment.sdk.openapi.IPayResponse;
import com.welvitor.payment.sdk.openapi.ISdkRequest;
import com.welvitor.payment.sdk.openapi.ISdkResponse;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 示例：args 为 gatewayUrl apiKey service action name=value...
 */
@SuppressWarnings("deprecation")
public class Example {

	public static void main(String[] args) throws IPayApiException {
		Map<String, Object> items = new HashMap<String, Object>();
		// Items start at index 4. split with a limit of 2 keeps any further = in the value, so
		// memo=a=b gives memo with the value a=b. An argument with no = throws
		// ArrayIndexOutOfBoundsException, and a repeated name keeps its last value.
		for (int i = 4; i < args.length; i++) {
			String[] item = args[i].split("=", 2);
			items.put(item[0], item[1]);
		}
		// Fewer than four arguments throw ArrayIndexOutOfBoundsException before any call is made.
		Response sdkResponse = new DefaultSdkClient(args[0], args[1]).execute(new Request(args[2], args[3], items));
		print("DefaultSdkClient", sdkResponse);
		// A fresh Request is built so that fields the first client set on its request do not carry
		// over; only the items map is shared.
		Response payResponse = new DefaultPayClient(args[0], "example", args[1]).execute(new Request(args[2], args[3], items));
		print("DefaultPayClient", payResponse);
	}

	private static void print(String client, Response response) {
		System.out.println(client + ": return_code=" + response.getReturn_code() + " result_code="
				+ response.getResult_code() + " result_msg=" + response.getResult_msg() + " biz_content="
				+ response.getBiz_content());
	}

	public static class Request implements ISdkRequest<Response>, IPayRequest<Response> {
		/**
		 * version defaults to 1.0. The other fields stay null until they are set, and
		 * getApplicationParams treats null as absent.
		 */
		private String service, action, version = "1.0", charset, timestamp, format, app_id, notify_url, return_url, sign;
		private Map<String, Object> biz_content;

		public Request(String service, String action, Map<String, Object> bizContent) {
			this.service = service;
			this.action = action;
			this.biz_content = bizContent;
		}

		/**
		 * Builds the flat parameter map: every non-null, non-empty field goes in under its wire
		 * name, with biz_content serialized as JSON object text. names and values must stay
		 * aligned by index, with eleven entries each. sign is included once set, and Signature
		 * leaves it out of the signed content.
		 */
		public Map getApplicationParams() {
			Map<String, String> params = new HashMap<String, String>();
			String[] values = { service, action, version, charset, timestamp, format, app_id, notify_url, return_url,
					JSONObject.fromObject(biz_content).toString(), sign };
			String[] names = { "service", "action", "version", "charset", "timestamp", "format", "app_id",
					"notify_url", "return_url", "biz_content", "sign" };
			for (int i = 0; i < names.length; i++)
				if (values[i] != null && !values[i].isEmpty())
					params.put(names[i], values[i]);
			return params;
		}

		/**
		 * Returns the biz_content items as separate string parameters through String.valueOf, so a
		 * null item becomes the text "null". A null biz_content throws NullPointerException.
		 */
		public Map<String, String> getTextParams() {
			Map<String, String> params = new HashMap<String, String>();
			for (Map.Entry<String, Object> item : biz_content.entrySet())
				params.put(item.getKey(), String.valueOf(item.getValue()));
			return params;
		}

		public Class<Response> getResponseClass() { return Response.class; }
		/**
		 * The service and action names read the same fields as getService and getAction, so
		 * setService and setAction change them too.
		 */
		public String getApiServiceName() { return service; }
		public String getApiActionName() { return action; }
		public String getApiVersion() { return version; }
		public String getService() { return service; }
		public void setService(String service) { this.service = service; }
		public String getAction() { return action; }
		public void setAction(String action) { this.action = action; }
		public String getVersion() { return version; }
		public void setVersion(String version) { this.version = version; }
		public String getCharset() { return charset; }
		public void setCharset(String charset) { this.charset = charset; }
		public String getTimestamp() { return timestamp; }
		public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
		public String getFormat() { return format; }
		public void setFormat(String format) { this.format = format; }
		public String getApp_id() { return app_id; }
		public void setApp_id(String appId) { this.app_id = appId; }
		public String getNotify_url() { return notify_url; }
		public void setNotify_url(String notifyUrl) { this.notify_url = notifyUrl; }
		public String getReturn_url() { return return_url; }
		public void setReturn_url(String returnUrl) { this.return_url = returnUrl; }
		public Map<String, Object> getBiz_content() { return biz_content; }
		public void setBiz_content(Map<String, Object> bizContent) { this.biz_content = bizContent; }
		public String getSign() { return sign; }
		public void setSign(String sign) { this.sign = sign; }
	}

	/**
	 * The property names match the keys of the gateway reply, such as return_code and biz_content.
	 */
	public static class Response implements ISdkResponse, IPayResponse {
		/**
		 * biz_content here is a String holding raw JSON text, unlike the Map on Request.
		 */
		private String return_code, return_msg, result_code, result_msg, biz_content, sign, charset;

		public String getReturn_code() { return return_code; }
		public void setReturn_code(String returnCode) { this.return_code = returnCode; }
		public String getReturn_msg() { return return_msg; }
		public void setReturn_msg(String returnMsg) { this.return_msg = returnMsg; }
		public String getResult_code() { return result_code; }
		public void setResult_code(String resultCode) { this.result_code = resultCode; }
		public String getResult_msg() { return result_msg; }
		public void setResult_msg(String resultMsg) { this.result_msg = resultMsg; }
		public String getBiz_content() { return biz_content; }
		public void setBiz_content(String bizContent) { this.biz_content = bizContent; }
		public String getSign() { return sign; }
		public void setSign(String sign) { this.sign = sign; }
		public String getCharset() { return charset; }
		public void setCharset(String charset) { this.charset = charset; }
	}
}
