/*
 * A request for the form-style client: it names the service and action, supplies the text
 * parameters and the callback URLs, and gives the response class.
 */
package com.welvitor.payment.sdk.openapi;

import java.util.Map;

@Deprecated
public interface IPayRequest<T extends IPayResponse> {
	String getApiServiceName();

	String getApiActionName();

	String getApiVersion();

	Map<String, String> getTextParams();

	String getNotify_url();

	void setNotify_url(String notifyUrl);

	String getReturn_url();

	void setReturn_url(String returnUrl);

	Class<T> getResponseClass();
}
