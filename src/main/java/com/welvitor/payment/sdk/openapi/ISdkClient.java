package com.welvitor.payment.sdk.openapi;

public abstract interface ISdkClient {

	public abstract <T extends ISdkResponse> T execute(ISdkRequest request) throws IPayApiException;

}
