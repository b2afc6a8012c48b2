/*
 * Lists activity lifecycle stages in the order the platform drives them, from CREATE to DESTROY.
 */
package com.synono.sdk.openapi.union;

/**
 * Lifecycle events of an Activity.
 */
public enum ActivityEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
