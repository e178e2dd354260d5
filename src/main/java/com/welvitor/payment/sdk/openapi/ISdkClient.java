/*
 * Contract for sending an ISdkRequest and receiving its typed response.
 */
package com.welvitor.payment.sdk.openapi;

public interface ISdkClient {

	<T extends ISdkResponse> T execute(ISdkRequest request) throws IPayApiException;

}
