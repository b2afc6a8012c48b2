/*
 * Same path as EventReporter: each tracked name goes directly to ReportManager.sendSdkEvent, and
 * nothing is stored here.
 */
package com.synono.sdk.openapi.union;

/**
 * <p> SDK 流程节点追踪（sdk_init...），BI 类型 sdk_event </p>
 */
public class EventTracker {
    private static volatile EventTracker tracker = new EventTracker();

    public static EventTracker getInstance() {
        return tracker;
    }

    public void track(String event) {
        ReportManager.sendSdkEvent(event);
    }
}
