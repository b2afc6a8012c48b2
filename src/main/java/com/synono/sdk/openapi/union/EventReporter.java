/*
 * Singleton that passes each event name straight to ReportManager.sendSdkEvent, with no stored
 * state, filtering or batching.
 */
package com.synono.sdk.openapi.union;

/**
 * <p> SDK 调用事件上报（sdk_login、ad_show_banner_by_adsize...），BI 类型 sdk_event </p>
 */
public class EventReporter {
    private static volatile EventReporter reporter = new EventReporter();

    public static EventReporter getInstance() {
        return reporter;
    }

    public void onEvent(String event) {
        ReportManager.sendSdkEvent(event);
    }
}
