/*
 * Holds one process-wide instance; getInstance and getConfig return the same object. Its trace id
 * is a random UUID with the four dashes removed, 32 hex characters, fixed for the object's life.
 */
package com.synono.sdk.openapi.union;

import java.util.UUID;

/**
 * <p> 上报模块配置：每次启动一个 trace_id </p>
 * getConfig() hands the holder itself to ModuleManager.setConfig.
 */
public class ReportConfigHolder {
    private static volatile ReportConfigHolder holder = new ReportConfigHolder();
    // One per process start, shared by every log of this launch.
    private final String traceId = UUID.randomUUID().toString().replace("-", "");

    public static ReportConfigHolder getInstance() {
        return holder;
    }

    public static ReportConfigHolder getConfig() {
        return holder;
    }

    public String getTraceId() {
        return traceId;
    }
}
