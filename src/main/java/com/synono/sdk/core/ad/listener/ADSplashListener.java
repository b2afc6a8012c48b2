/*
 * Marker type for splash events, carrying ADShowListener's calls unchanged.
 */
package com.synono.sdk.core.ad.listener;

public interface ADSplashListener extends ADShowListener {
}
