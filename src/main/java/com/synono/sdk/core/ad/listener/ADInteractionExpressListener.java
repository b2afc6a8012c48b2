/*
 * Marker type for interstitial events, with exactly ADShowListener's calls and nothing more.
 */
package com.synono.sdk.core.ad.listener;

public interface ADInteractionExpressListener extends ADShowListener {
}
