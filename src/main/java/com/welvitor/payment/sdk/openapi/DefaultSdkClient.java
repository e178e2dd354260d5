/*
 * Sends a request's application parameters to the gateway as a JSON body, then maps and checks the
 * JSON reply. doPost first fills in any empty fields on the request itself: charset UTF-8, a GMT+8
 * timestamp, the json format and a signature made with api_key. Because of that, the request
 * object is changed by the call. _execute parses the body, copies it onto the response class, and
 * checks the signature with the request's charset, retrying once with "\/" unescaped to "/".
 */
package com.welvitor.payment.sdk.openapi;

import com.welvitor.payment.sdk.openapi.internal.utils.Signature;
import com.welvitor.payment.sdk.openapi.internal.utils.StringUtils;
import com.welvitor.payment.sdk.openapi.internal.utils.WebUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import net.sf.json.JSONObject;

/**
 * 支持json格式的api网关调用
 *
 */
public class DefaultSdkClient implements ISdkClient {

	/**
	 * This formatter is static and so is shared by every client instance; doPost locks it before
	 * use.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat(IPayConstants.DATE_TIME_FORMAT);
	/**
	 * api网关地址
	 */
	private String serverUrl;
	/**
	 * 商户私有key
	 */
	private String api_key;
	/**
	 * 连接超时时间
	 */
	private int connectTimeout = 5000;
	/**
	 * 读取超时时间
	 */
	private int readTimeout = 18000;

	/**
	 * 构造方法
	 * @param serverUrl 		api网关地址
	 * @param api_key   		商户私有key
	 */
	public DefaultSdkClient(String serverUrl, String api_key) {
		this.serverUrl = serverUrl;
		this.api_key = api_key;
	}

	/**
	 * 构造方法
	 * @param serverUrl 		api网关地址
	 * @param api_key   		商户私有key
	 * @param connectTimeout   	连接超时时间
	 * @param readTimeout  		读取超时时间
	 */
	public DefaultSdkClient(String serverUrl, String api_key, int connectTimeout, int readTimeout) {
		this.serverUrl = serverUrl;
		this.api_key = api_key;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}


	@SuppressWarnings("unchecked")
	@Override
	public <T extends ISdkResponse> T execute(ISdkRequest request) throws IPayApiException {
		return (T) _execute(request, request.getResponseClass());
	}

	/**
	 * 接口请求后，返回处理
	 * @param request
	 * @param clazz     格式化响应结构
	 * @return
	 * @throws IPayApiException
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T extends ISdkResponse> T _execute(ISdkRequest request, Class<T> clazz) throws IPayApiException {
		// doPost returns null when the request format is not json, because nothing is sent in that
		// case.
		String rsp = doPost(request);
		if (rsp == null)
			return null;
		T response = null;
		try {
			// The format was already defaulted to json inside doPost, so an empty format still
			// reaches this branch.
			if (IPayConstants.FORMAT_JSON.equals(request.getFormat())) {
				JSONObject json = JSONObject.fromObject(rsp);
				response = (T) JSONObject.toBean(json, clazz);
				Map map = new HashMap();
                Set<Map.Entry<String, Object>> entries = json.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    map.put(entry.getKey(), entry.getValue());
                }
				// Verification uses the request's charset, which doPost has already filled in.
				boolean checkContent = Signature.signCheck(map, api_key, request.getCharset());
				if(!checkContent){//json中的“/”可能被转义为“\/”，会使得验签失败，只能重组验签。value中只考虑了value为string类型，其他类型就对不上了
					String signSourceData=Signature.getSignContent(map, api_key);
					if(StringUtils.isEmpty(signSourceData)||!signSourceData.contains("\\/")){
						throw new IPayApiException("数据签名检验失败");
					}
					String sourceData=signSourceData.replace("\\/", "/");
					boolean jsonCheck=false;
					try {
						jsonCheck=Signature.sign(sourceData, api_key).equals(map.get(IPayConstants.SIGN));
					} catch (Exception e) {
						throw new IPayApiException(e);
					}
					if(!jsonCheck){
						throw new IPayApiException("数据签名检验失败，即使json替换\\/再校验也失败");
					}
				}
				
			}
		} catch (RuntimeException e) {
			IPayLogger.logBizError(rsp);
			throw e;
		} catch (IPayApiException e) {
			IPayLogger.logBizError(rsp);
			throw new IPayApiException(e);
		}
		return response;
	}

	/**
	 * 以json格式提交请求
	 * @param request
	 * @return
	 * @throws IPayApiException
	 */
	private String doPost(ISdkRequest request) throws IPayApiException {
		// The charset is defaulted before signing because the signature uses it.
		if (StringUtils.isEmpty(request.getCharset())) {
			request.setCharset(IPayConstants.CHARSET_UTF8);
		}
		if (StringUtils.isEmpty(request.getTimestamp())) {
			String timestamp;
			synchronized (sdf) {
				sdf.setTimeZone(TimeZone.getTimeZone(IPayConstants.DATE_TIMEZONE));
				timestamp = sdf.format(System.currentTimeMillis());
			}
			request.setTimestamp(timestamp);
		}
		if (StringUtils.isEmpty(request.getFormat())) {
			request.setFormat(IPayConstants.FORMAT_JSON);
		}
		// A sign already set on the request is kept and sent unchanged.
		if (StringUtils.isEmpty(request.getSign())) {
			String sign = Signature.sign(request.getApplicationParams(), api_key, request.getCharset());
			request.setSign(sign);
		}
		String content = null;
		String rsp = null;
		try {
			if (IPayConstants.FORMAT_JSON.equals(request.getFormat())) {
				// The body is the JSON form of the application parameters, encoded with the
				// request's charset.
				content = JSONObject.fromObject(request.getApplicationParams()).toString();
				rsp = WebUtils.doPost(serverUrl, content, request.getCharset(), connectTimeout, readTimeout);
			}
		} catch (IOException e) {
			throw new IPayApiException(e);
		}
		return rsp;
	}
	
}
