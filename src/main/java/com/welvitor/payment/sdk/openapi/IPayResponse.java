package com.welvitor.payment.sdk.openapi;

@Deprecated
public abstract interface IPayResponse {
}
