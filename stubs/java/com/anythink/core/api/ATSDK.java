// Stand-in for TopOn's (AnyThink) ad SDK, which no registry here serves: SDK init, and the ad
// network's side of every request. The network knows the app by its app id and key and serves the
// placements set up for it; here those are the values of the app's channel config (the "channel"
// section of assets/jy_sdk_config.json). Answers come after a post on the main looper.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ATSDK {
    private static final Set<String> registered = new HashSet<>();
    private static String appId;
    private static String appKey;

    public static synchronized void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
        registered.clear();
        try (InputStream in = context.getApplicationContext().getAssets().open("jy_sdk_config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject channel = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).optJSONObject("channel");
            if (channel != null) {
                for (Iterator<String> keys = channel.keys(); keys.hasNext(); ) {
                    registered.add(channel.optString(keys.next()));
                }
            }
        } catch (Exception e) {
            registered.clear();
        }
    }

    /**
     * Stand-in internals: the error a request for this placement gets, or null when an ad is served.
     */
    public static synchronized AdError checkPlacement(String placementId) {
        if (appId == null) {
            return new AdError("2002", "SDK not initialized");
        }
        if (!registered.contains(appId) || !registered.contains(appKey)) {
            return new AdError("2001", "app id or app key not found: " + appId);
        }
        if (placementId == null || !registered.contains(placementId)) {
            return new AdError("4001", "placement not found: " + placementId);
        }
        return null;
    }

    /**
     * Stand-in internals: runs the network's answer on the main looper.
     */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
