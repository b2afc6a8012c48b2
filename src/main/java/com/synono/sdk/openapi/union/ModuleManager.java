package com.synono.sdk.openapi.union;

import android.app.Application;

/**
 * <p> 上报模块管理：start 启动上报模块，release 停止 </p>
 * The Application calls resume() before start() and before release(): it clears a stopped state,
 * so start and release each act once per call pair and repeated calls do nothing.
 */
public class ModuleManager {
    private static volatile ModuleManager manager = new ModuleManager();
    private Application application;
    private ReportConfigHolder config;
    private boolean started;

    public static ModuleManager getInstance() {
        return manager;
    }

    public synchronized void setApplication(Application application) {
        this.application = application;
    }

    public synchronized void setConfig(ReportConfigHolder config) {
        this.config = config;
    }

    public synchronized void resume() {
        if (config == null) {
            config = ReportConfigHolder.getConfig();
        }
    }

    public synchronized void start() {
        if (started || application == null) {
            return;
        }
        ReportManager.start(application, config != null ? config : ReportConfigHolder.getConfig());
        started = true;
    }

    public synchronized void release() {
        if (!started) {
            return;
        }
        ReportManager.stop();
        started = false;
    }
}
