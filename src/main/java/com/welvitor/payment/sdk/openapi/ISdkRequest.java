/*
 * A request for the JSON gateway: it carries the protocol fields, the business content and the
 * signature, plus the parameters that are posted.
 */
package com.welvitor.payment.sdk.openapi;

import java.util.Map;

public interface ISdkRequest<T extends ISdkResponse> {
	String getService();
	void setService(String service);
	String getAction();
	void setAction(String action);
	String getVersion();
	void setVersion(String version);
	String getCharset();
	void setCharset(String charset);
	String getTimestamp();
	void setTimestamp(String timestamp);
	String getFormat();
	void setFormat(String format);
	String getApp_id();
	void setApp_id(String appId);
	String getNotify_url();
	void setNotify_url(String notifyUrl);
	String getReturn_url();
	void setReturn_url(String returnUrl);
	/**
	 * Business content is a map here, while ISdkResponse carries it as a String.
	 */
	Map<String, Object> getBiz_content();
	void setBiz_content(Map<String, Object> bizContent);
	/**
	 * When this is empty, DefaultSdkClient computes and stores the signature before sending.
	 */
	String getSign();
	void setSign(String sign);
	/**
	 * 获取自定义返回的类型
	 * @return
	 */
	Class<T> getResponseClass();
	/**
	 * 获取请求参数
	 * @return
	 */
	Map getApplicationParams();
	
}
