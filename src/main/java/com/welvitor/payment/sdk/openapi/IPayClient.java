package com.welvitor.payment.sdk.openapi;

@Deprecated
public abstract interface IPayClient {
	public abstract <T extends IPayResponse> T execute(IPayRequest request)	throws IPayApiException;
}
