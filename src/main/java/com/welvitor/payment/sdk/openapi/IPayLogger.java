/*
 * Writes a failed call's raw gateway response at SEVERE level through java.util.logging, under
 * this class's name.
 */
package com.welvitor.payment.sdk.openapi;

import java.util.logging.Logger;

/**
 * 业务错误日志
 */
public class IPayLogger {
	private static final Logger logger = Logger.getLogger(IPayLogger.class.getName());

	/**
	 * 记录调用失败时网关的原始响应
	 * @param rsp 网关响应
	 */
	public static void logBizError(String rsp) {
		logger.severe("接口调用失败，响应：" + rsp);
	}
}
