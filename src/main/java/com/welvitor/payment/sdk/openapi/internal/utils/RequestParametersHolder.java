/*
 * Carries a request's parameters in three StringHashMaps, each with a plain getter and setter and
 * no other logic. Signature.sign merges all three into one map before signing, so every one must
 * be set first; a map left null makes that merge throw NullPointerException.
 */
package com.welvitor.payment.sdk.openapi.internal.utils;

/**
 * 请求参数：应用参数、协议必选参数、协议可选参数
 */
public class RequestParametersHolder {
	private StringHashMap applicationParams;
	private StringHashMap protocalMustParams;
	private StringHashMap protocalOptParams;

	public StringHashMap getApplicationParams() {
		return applicationParams;
	}

	public void setApplicationParams(StringHashMap applicationParams) {
		this.applicationParams = applicationParams;
	}

	public StringHashMap getProtocalMustParams() {
		return protocalMustParams;
	}

	public void setProtocalMustParams(StringHashMap protocalMustParams) {
		this.protocalMustParams = protocalMustParams;
	}

	public StringHashMap getProtocalOptParams() {
		return protocalOptParams;
	}

	public void setProtocalOptParams(StringHashMap protocalOptParams) {
		this.protocalOptParams = protocalOptParams;
	}
}
