package com.synono.sdk.openapi.base.open.helper;

import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;
import com.synono.sdk.openapi.union.UnionSdkDispatcher;

/**
 * <p> SDK 全局监听辅助类 </p>
 * 该类功能 ： <br>
 * 1. 获取全局监听器辅助类. <br>
 * <p>
 */
public class SDKGlobalListenerHelper {
    public static volatile SDKGlobalListenerHelper helper = new SDKGlobalListenerHelper();

    public static SDKGlobalListenerHelper getInstance() {
        return helper;
    }

    /**
     * <p> 获取全局监听器 </p>
     *
     * @return SDKGlobalListener
     */
    public SDKGlobalListener getSDKGlobalListener(){
        // Not cached. Each call asks UnionSdkDispatcher, so a listener registered there later is
        // what gets returned.
        return UnionSdkDispatcher.getInstance().getSDKGlobalListener();
    }
}
