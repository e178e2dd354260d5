package com.welvitor.payment.sdk.openapi;

import java.util.Map;

@Deprecated
public abstract interface IPayRequest<T extends IPayResponse> {
	public abstract String getApiServiceName();

	public abstract String getApiActionName();

	public abstract String getApiVersion();

	public abstract Map<String, String> getTextParams();

	public abstract String getNotify_url();

	public abstract void setNotify_url(String notifyUrl);

	public abstract String getReturn_url();

	public abstract void setReturn_url(String returnUrl);

	public abstract Class<T> getResponseClass();
}
