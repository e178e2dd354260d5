/*
 * Parameter names, formats, encodings and result codes shared by the clients and requests.
 */
package com.welvitor.payment.sdk.openapi;

public class IPayConstants {

	/**
	 * These strings are the keys used in the parameter and reply maps that are signed and
	 * verified.
	 */
	public static final String SERVICE = "service";
	public static final String ACTION = "action";
	public static final String VERSION = "version";
	public static final String CHARSET = "charset";
	public static final String TIMESTAMP = "timestamp";
	public static final String FORMAT = "format";
	public static final String NOTIFY_URL = "notify_url";
	public static final String RETURN_URL = "return_url";
	public static final String CUSTOM_CONFIG = "cust_config";
	public static final String BIZCONTENT = "biz_content";
	public static final String SIGN = "sign";

	public static final String APP_ID = "app_id";
	public static final String RANDOM_STR = "random_str";

	/**
	 * The fourteen-digit timestamp pattern is always applied in the GMT+8 zone.
	 */
	public static final String DATE_TIME_FORMAT = "yyyyMMddHHmmss";
	public static final String DATE_TIMEZONE = "GMT+8";
	public static final String CHARSET_UTF8 = "UTF-8";
	public static final String CHARSET_GBK = "GBK";

	public static final String CHARSET_GB2312 = "GB2312";
	public static final String FORMAT_JSON = "json";
	public static final String FORMAT_XML = "xml";
	public static final String SDK_VERSION = "1.0";


	// 全局errcode
	public static final String RETURNCODE_SUCCESS = "SUCCESS";
	public static final String RETURNCODE_FAIL = "FAIL";
	/**
	 * Result codes use the same SUCCESS and FAIL values as the return codes.
	 */
	public static final String RESULTCODE_SUCCESS = "SUCCESS";
	public static final String RESULTCODE_FAIL = "FAIL";

}
