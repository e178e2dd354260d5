/*
 * Marker type that the form-style client's JSON replies are mapped onto.
 */
package com.welvitor.payment.sdk.openapi;

@Deprecated
public interface IPayResponse {
}
