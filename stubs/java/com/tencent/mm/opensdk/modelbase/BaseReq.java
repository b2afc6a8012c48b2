/*
 * Stand-in for the WeChat OpenSDK (the real AAR needs the WeChat app on the device): a request to
 * WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    /** Copied into the answer, so the app can match them. */
    public String transaction;

    public abstract int getType();

    /** Whether WeChat would take the request as it is. */
    public abstract boolean checkArgs();
}
