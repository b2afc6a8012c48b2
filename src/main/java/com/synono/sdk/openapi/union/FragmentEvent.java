/*
 * The constants follow the fragment's lifecycle order, from ATTACH to DETACH, so their ordinals
 * rise through its life.
 */
package com.synono.sdk.openapi.union;

/**
 * Lifecycle events of a Fragment.
 */
public enum FragmentEvent {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH
}
