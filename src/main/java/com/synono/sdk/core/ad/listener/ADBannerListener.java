/*
 * Marker type for banner events; it adds nothing to ADShowListener's calls.
 */
package com.synono.sdk.core.ad.listener;

public interface ADBannerListener extends ADShowListener {
}
