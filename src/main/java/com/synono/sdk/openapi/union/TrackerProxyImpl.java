/*
 * Gives the Application to the shared ModuleManager, then calls resume and then start, in that
 * order.
 */
package com.synono.sdk.openapi.union;

import android.app.Application;

/**
 * <p> 统计代理：确保上报模块已启动（宿主 Application 未启动它时由此启动） </p>
 */
public class TrackerProxyImpl {

    public void initTracker(Application application) {
        ModuleManager.getInstance().setApplication(application);
        ModuleManager.getInstance().resume();
        ModuleManager.getInstance().start();
    }
}
