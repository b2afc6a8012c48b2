/*
 * Routes notification click broadcasts to listeners registered per action string. Static add and
 * remove calls fill a shared map, and onReceive looks up the broadcast's action there and calls
 * the matching listener.
 */
package com.synono.sdk.openapi.base.open.reveiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通知点击广播接收者（清单中声明，不导出）。
 * 每个action对应一个监听，点击通知发出该action的广播时回调它。
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    /**
     * Static and concurrent so registration and delivery can happen from different threads; one
     * listener per action, and a later add for the same action replaces the earlier one.
     */
    private static final Map<String, NotificationClickListener> listeners = new ConcurrentHashMap<>();

    public static void addNotificationClickListener(String action, NotificationClickListener listener) {
        if (action != null && listener != null) {
            // Null actions or listeners are ignored instead of being stored.
            listeners.put(action, listener);
        }
    }

    public static void removeNotificationClickListener(String action) {
        if (action != null) {
            listeners.remove(action);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an intent without an action is ignored.
        String action = intent == null ? null : intent.getAction();
        NotificationClickListener listener = action == null ? null : listeners.get(action);
        if (listener != null) {
            // The listener stays registered after the click, so it fires again until it is
            // removed.
            listener.onNotificationClick();
        }
    }

    public interface NotificationClickListener {
        void onNotificationClick();
    }
}
