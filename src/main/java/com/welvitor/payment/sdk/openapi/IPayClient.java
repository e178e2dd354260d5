/*
 * Contract for sending an IPayRequest and receiving its typed response.
 */
package com.welvitor.payment.sdk.openapi;

@Deprecated
public interface IPayClient {
	<T extends IPayResponse> T execute(IPayRequest request) throws IPayApiException;
}
