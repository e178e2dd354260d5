/*
 * Checked exception for failed API calls, built from either a message or a wrapped cause.
 */
package com.welvitor.payment.sdk.openapi;

/**
 * 接口调用异常
 */
public class IPayApiException extends Exception {
	private static final long serialVersionUID = 1L;

	public IPayApiException(String message) {
		super(message);
	}

	public IPayApiException(Throwable cause) {
		super(cause);
	}
}
