/*
 * Sends a signed form-style request to a payment gateway and turns the reply into a typed response
 * after checking its signature. execute passes the request's response class to _execute, which
 * calls doPost. doPost fills the protocol fields (service, action, version, charset, timestamp,
 * format, app id and the notify and return URLs), signs them together with the request's text
 * parameters using api_key, and puts them in the URL query. The request's text parameters go in
 * the POST body. _execute reads the reply stored under "rsp" and, when the format is json, maps it
 * onto the response class and checks its signature.
 */
package com.welvitor.payment.sdk.openapi;

import com.welvitor.payment.sdk.openapi.internal.utils.RequestParametersHolder;
import com.welvitor.payment.sdk.openapi.internal.utils.Signature;
import com.welvitor.payment.sdk.openapi.internal.utils.StringHashMap;
import com.welvitor.payment.sdk.openapi.internal.utils.StringUtils;
import com.welvitor.payment.sdk.openapi.internal.utils.WebUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import net.sf.json.JSONObject;

@SuppressWarnings({ "unchecked", "rawtypes" })
@Deprecated
public class DefaultPayClient implements IPayClient {
	private String serverUrl;
	private String app_id;
	private String api_key;
	private String charset = IPayConstants.CHARSET_UTF8;
	private String format = IPayConstants.FORMAT_JSON;
	private String version = "1.0";
	private int connectTimeout = 3000;
	private int readTimeout = 15000;
	// Each client has its own formatter, but SimpleDateFormat keeps mutable state, so doPost locks
	// it while setting the zone and formatting.
	private SimpleDateFormat sdf = new SimpleDateFormat(IPayConstants.DATE_TIME_FORMAT);

	public DefaultPayClient(String serverUrl, String app_id, String api_key) {
		this.serverUrl = serverUrl;
		this.app_id = app_id;
		this.api_key = api_key;
	}

	public DefaultPayClient(String serverUrl, String app_id, String api_key, String charset) {
		this.serverUrl = serverUrl;
		this.app_id = app_id;
		this.api_key = api_key;
		this.charset = charset;
	}

	public DefaultPayClient(String serverUrl, String app_id, String api_key, String charset, String format,
			String version) {
		this.serverUrl = serverUrl;
		this.app_id = app_id;
		this.api_key = api_key;
		this.charset = charset;
		this.format = format;
		this.version = version;
	}

	public DefaultPayClient(String serverUrl, String app_id, String api_key, String charset, String format,
			String version, int connectTimeout, int readTimeout) {
		this.serverUrl = serverUrl;
		this.app_id = app_id;
		this.api_key = api_key;
		this.charset = charset;
		this.format = format;
		this.version = version;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	@Override
	public <T extends IPayResponse> T execute(IPayRequest request) throws IPayApiException {
		return (T) _execute(request, request.getResponseClass());
	}

	// Only the json format is parsed and verified; with any other format the reply is fetched but
	// null is returned.
	public <T extends IPayResponse> T _execute(IPayRequest request, Class<T> clazz) throws IPayApiException {
		Map rt = doPost(request, clazz);
		if (rt == null)
			return null;
		T response = null;
		try {
			if (IPayConstants.FORMAT_JSON.equals(format)) {
				// The "rsp" entry holds the raw response body, which must be a JSON object here.
				JSONObject jsonObj = JSONObject.fromObject(rt.get("rsp"));
				response = (T) JSONObject.toBean(jsonObj, clazz);
				// The entries are copied into a plain map so the signature helpers get ordinary
				// key/value pairs.
				Map map = new HashMap();
				Set<Map.Entry<String, Object>> entries = jsonObj.entrySet();
				for (Map.Entry<String, Object> entry : entries) {
					map.put(entry.getKey(), entry.getValue());
				}
				// The charset used for checking comes from the reply's own charset field, not from
				// this client's setting.
				boolean checkContent = Signature.signCheck(map, api_key, (String) map.get(IPayConstants.CHARSET));
				if (!checkContent) {
					// If the first check fails, the sign content is rebuilt; a retry only makes
					// sense when it contains a JSON-escaped slash "\/", so any other failure ends
					// here.
					String signSourceData = Signature.getSignContent(map, api_key);
					if (StringUtils.isEmpty(signSourceData) || !signSourceData.contains("\\/"))
						throw new IPayApiException("数据签名检验失败");
					String sourceData = signSourceData.replace("\\/", "/");
					boolean jsonCheck = false;
					try {
						jsonCheck = Signature.sign(sourceData, api_key).equals(map.get(IPayConstants.SIGN));
					} catch (Exception e) {
						throw new IPayApiException(e);
					}
					if (!jsonCheck)
						throw new IPayApiException("数据签名检验失败，即使json替换\\/再校验也失败");
				}
			}
		} catch (RuntimeException e) {
			IPayLogger.logBizError((String) rt.get("rsp"));
			throw e;
		} catch (IPayApiException e) {
			IPayLogger.logBizError((String) rt.get("rsp"));
			throw new IPayApiException(e);
		}
		return response;
	}

	private <T extends IPayResponse> Map doPost(IPayRequest request, Class<T> clazz) throws IPayApiException {
		Map rt = new HashMap();
		RequestParametersHolder requestHolder = new RequestParametersHolder();
		StringHashMap appParams = new StringHashMap(request.getTextParams());
		requestHolder.setApplicationParams(appParams);

		StringHashMap protocalMustParams = new StringHashMap();
		// An empty charset is replaced in the field itself, so this call and every later call on
		// this client use "utf-8".
		if (StringUtils.isEmpty(charset))
			charset = "utf-8";
		protocalMustParams.put(IPayConstants.SERVICE, request.getApiServiceName());
		protocalMustParams.put(IPayConstants.ACTION, request.getApiActionName());
		protocalMustParams.put(IPayConstants.VERSION, version);
		protocalMustParams.put(IPayConstants.CHARSET, charset);
		String timestamp;
		synchronized (sdf) {
			// Timestamps are written in GMT+8 as yyyyMMddHHmmss, e.g. "20240101083000" for 00:30
			// UTC.
			sdf.setTimeZone(TimeZone.getTimeZone(IPayConstants.DATE_TIMEZONE));
			timestamp = sdf.format(System.currentTimeMillis());
		}
		protocalMustParams.put(IPayConstants.TIMESTAMP, timestamp);
		protocalMustParams.put(IPayConstants.FORMAT, format);
		protocalMustParams.put(IPayConstants.APP_ID, app_id);
		protocalMustParams.put(IPayConstants.NOTIFY_URL, request.getNotify_url());
		protocalMustParams.put(IPayConstants.RETURN_URL, request.getReturn_url());

		requestHolder.setProtocalMustParams(protocalMustParams);

		StringHashMap protocalOptParams = new StringHashMap();

		requestHolder.setProtocalOptParams(protocalOptParams);

		// The signature must be computed after every protocol field is set and before the sign
		// field is added, so the sign does not cover itself.
		String sign = Signature.sign(requestHolder, api_key, charset);
		protocalMustParams.put(IPayConstants.SIGN, sign);

		// The URL takes the form serverUrl?mandatoryQuery, with "&optionalQuery" added only when
		// the optional query is non-empty.
		StringBuffer urlSb = new StringBuffer(serverUrl);
		try {
			String sysMustQuery = WebUtils.buildQuery(protocalMustParams, charset);
			String sysOptQuery = WebUtils.buildQuery(protocalOptParams, charset);

			urlSb.append("?");

			urlSb.append(sysMustQuery);
			
			if ((sysOptQuery != null) && (sysOptQuery.length() > 0)) {
				urlSb.append("&");
				urlSb.append(sysOptQuery);
			}

		} catch (IOException e) {
			throw new IPayApiException(e);
		}
		String rsp = null;
		try {
			// Protocol fields travel in the URL, while the application parameters are posted as
			// the body.
			rsp = WebUtils.doPost(urlSb.toString(), appParams, charset, connectTimeout, readTimeout);
		} catch (IOException e) {
			throw new IPayApiException(e);
		}
		// Only "rsp" is read by _execute; the other entries record what was sent.
		rt.put("rsp", rsp);
		rt.put("textParams", appParams);
		rt.put("protocalMustParams", protocalMustParams);
		rt.put("protocalOptParams", protocalOptParams);
		rt.put("url", urlSb.toString());
		return rt;
	}

}
