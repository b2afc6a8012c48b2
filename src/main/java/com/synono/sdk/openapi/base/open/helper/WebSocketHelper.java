package com.synono.sdk.openapi.base.open.helper;

import com.synono.sdk.openapi.union.WebSocketManager;

/**
 * Holds no state. connect and close act on the single WebSocketManager instance.
 */
public class WebSocketHelper {
    public static volatile WebSocketHelper helper = new WebSocketHelper();

    public static WebSocketHelper getInstance() {
        return helper;
    }

    public void connect() {
        WebSocketManager.getInstance().connect();
    }

    public void close() {
        WebSocketManager.getInstance().close();
    }
}
