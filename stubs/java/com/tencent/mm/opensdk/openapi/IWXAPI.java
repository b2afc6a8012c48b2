/*
 * Stand-in for the WeChat OpenSDK (the real AAR needs the WeChat app on the device): the app's
 * handle on WeChat, made by WXAPIFactory.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands the request to WeChat; false when WeChat would not take it. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer out of the Intent and gives it to the handler; false if there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
