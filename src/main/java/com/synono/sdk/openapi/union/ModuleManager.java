/*
 * Process-wide singleton that gates the report module; every method synchronizes on the instance,
 * so start and release never overlap.
 */
package com.synono.sdk.openapi.union;

import android.app.Application;

/**
 * <p> 上报模块管理：start 启动上报模块，release 停止 </p>
 * The Application calls resume() before start() and before release(): it takes the default config
 * when none was set, so start always has one. start and release each act once; repeats do nothing.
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
        // Keeps a config set earlier by setConfig and fills in only a missing one.
        if (config == null) {
            config = ReportConfigHolder.getConfig();
        }
    }

    public synchronized void start() {
        // Without an application or config, start has no effect and can be called again later;
        // started blocks a second ReportManager.start.
        if (started || application == null || config == null) {
            return;
        }
        ReportManager.start(application, config);
        started = true;
    }

    public synchronized void release() {
        if (!started) {
            return;
        }
        ReportManager.stop();
        // Cleared so that a later start can run the module again.
        started = false;
    }
}
