/*
 * The common reply fields that a JSON reply is mapped onto: return and result codes with messages,
 * the business content and the sign.
 */
package com.welvitor.payment.sdk.openapi;

public interface ISdkResponse {
	String getReturn_code();
	void setReturn_code(String returnCode);
	String getReturn_msg();
	void setReturn_msg(String returnMsg);
	String getResult_code();
	void setResult_code(String resultCode);
	String getResult_msg();
	void setResult_msg(String resultMsg);
	String getBiz_content();
	void setBiz_content(String bizContent);
	String getSign();
	void setSign(String sign);
}
