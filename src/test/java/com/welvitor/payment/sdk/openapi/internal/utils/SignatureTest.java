/*
 * Pins Signature to one known digest. It also checks that signCheck holds only while both the
 * values and the key stay unchanged.
 */
package com.welvitor.payment.sdk.openapi.internal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SignatureTest {

	private static Map<String, Object> params() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("subject", "a/b");
		// amount is an Integer, which shows that values are signed through their toString.
		params.put("amount", 100);
		params.put("body", "书");
		// The empty memo and the present sign are both left out of the signed content.
		params.put("memo", "");
		params.put("sign", "ignored");
		params.put("total_fee", "1");
		return params;
	}

	@Test
	public void signsSortedParamsWithKeyLeavingOutSignAndEmptyValues() {
		// printf 'amount=100&body=书&subject=a/b&total_fee=1&key=k-1' | md5sum
		assertEquals("A5E756AB441ECA3D9AA4F3C8BA151787", Signature.sign(params(), "k-1", null));
		// Signing the map with UTF-8 must equal signing its content string through the overload
		// that defaults to UTF-8.
		assertEquals(Signature.sign(params(), "k-1", "UTF-8"),
				Signature.sign(Signature.getSignContent(params(), "k-1"), "k-1"));
	}

	@Test
	public void signCheckHoldsOnlyForSameValuesAndKey() {
		Map<String, Object> params = params();
		// The stored sign is ignored when the sign is recomputed, so signCheck can verify the map
		// that carries it.
		params.put("sign", Signature.sign(params, "k-1", "UTF-8"));
		assertTrue(Signature.signCheck(params, "k-1", "UTF-8"));
		assertFalse(Signature.signCheck(params, "k-2", "UTF-8"));
		// Changing one value changes the content, and so the digest no longer matches.
		params.put("amount", 101);
		assertFalse(Signature.signCheck(params, "k-1", "UTF-8"));
	}
}
