/*
 * Runs DefaultSdkClient and DefaultPayClient against a GatewayStub that is started once for the
 * class on a free local port and stopped after all tests. GatewayStub returns the parameters it
 * received inside biz_content, so the tests can check the request as the gateway saw it. They also
 * check the fields the client filled into the request, and that a wrong key or a closed port
 * raises IPayApiException.
 */
package com.welvitor.payment.sdk.openapi.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.welvitor.gateway.GatewayStub;
import com.welvitor.payment.sdk.openapi.DefaultPayClient;
import com.welvitor.payment.sdk.openapi.DefaultSdkClient;
import com.welvitor.payment.sdk.openapi.IPayApiException;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

@SuppressWarnings("deprecation")
public class ClientsTest {
	private static final String KEY = "test-key";
	private static HttpServer gateway;
	private static String url;

	@BeforeClass
	public static void startGateway() throws Exception {
		// Port 0 lets the system pick a free port, and the URL is then built from the port
		// actually bound.
		gateway = GatewayStub.start(0, KEY);
		url = "http://127.0.0.1:" + gateway.getAddress().getPort() + "/gateway";
	}

	@AfterClass
	public static void stopGateway() {
		gateway.stop(0);
	}

	private static Example.Request request() {
		Map<String, Object> items = new HashMap<String, Object>();
		items.put("amount", "100");
		// The subject mixes a non-ASCII character, a space and a slash, so the encoding and
		// signing of such text are tested on both transports.
		items.put("subject", "书 a/b");
		return new Example.Request("trade", "pay", items);
	}

	@Test
	public void sdkClientSignsJsonCallAndMapsReply() throws Exception {
		Example.Request request = request();
		Example.Response response = new DefaultSdkClient(url, KEY).execute(request);
		assertEquals("SUCCESS", response.getReturn_code());
		// For the JSON client the echo holds the whole request body. The request's own biz_content
		// sits inside it as a JSON string, so it is parsed a second time.
		JSONObject received = JSONObject.fromObject(response.getBiz_content());
		JSONObject items = JSONObject.fromObject(received.getString("biz_content"));
		assertEquals("100", items.get("amount"));
		assertEquals("书 a/b", items.get("subject"));
		// These getters read fields that execute set on the request object, so they can only be
		// checked after the call.
		assertEquals("UTF-8", request.getCharset());
		assertEquals("json", request.getFormat());
		assertNotNull(request.getSign());
		assertEquals(request.getTimestamp(), received.get("timestamp"));
		// The timestamp must parse as yyyyMMddHHmmss in GMT+8 and lie within one minute of now.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		assertTrue(Math.abs(format.parse(request.getTimestamp()).getTime() - System.currentTimeMillis()) < 60000);
	}

	@Test
	public void payClientSendsQueryAndFormAndMapsReply() throws Exception {
		Example.Response response = new DefaultPayClient(url, "app-1", KEY).execute(request());
		assertEquals("SUCCESS", response.getReturn_code());
		JSONObject received = JSONObject.fromObject(response.getBiz_content());
		// Here amount, subject and app_id come back at the top level of the echo, not nested
		// inside biz_content.
		assertEquals("100", received.get("amount"));
		assertEquals("书 a/b", received.get("subject"));
		assertEquals("app-1", received.get("app_id"));
	}

	@Test
	public void replySignedWithAnotherKeyFails() {
		// GatewayStub checks and signs with KEY. A client holding other-key has its request
		// rejected and cannot verify the reply, and it must raise IPayApiException either way.
		assertThrows(IPayApiException.class, () -> new DefaultSdkClient(url, "other-key").execute(request()));
		assertThrows(IPayApiException.class, () -> new DefaultPayClient(url, "app-1", "other-key").execute(request()));
	}

	@Test
	public void unreachableGatewayFails() throws Exception {
		int port;
		// Binding port 0 and then closing the socket leaves a port that nothing listens on, so the
		// connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String closed = "http://127.0.0.1:" + port + "/gateway";
		assertThrows(IPayApiException.class, () -> new DefaultSdkClient(closed, KEY).execute(request()));
		assertThrows(IPayApiException.class, () -> new DefaultPayClient(closed, "app-1", KEY).execute(request()));
	}
}
