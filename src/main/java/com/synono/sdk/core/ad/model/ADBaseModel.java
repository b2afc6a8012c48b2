/*
 * ADPlugin fills these fields before each preload or show. Subclasses should read the activity and
 * container back only through the getters, which return null instead of a dead reference.
 */
package com.synono.sdk.core.ad.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.synono.sdk.core.ad.data.ADConfig;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;

import java.lang.ref.WeakReference;

/**
 * What every ad model shares: its config, the activity and container it shows in, and the
 * listener its own re-preloads report to. The plugin that owns a model sets them.
 */
public abstract class ADBaseModel {
    public ADConfig mConfig;
    public ADPreLoadListener mPreLoadADListener;
    /**
     * Weak references let the activity and container be collected even while the model, which
     * ADPlugin keeps for the plugin's lifetime, still refers to them.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<ViewGroup> viewGroupRef;

    public void setConfig(ADConfig config) {
        mConfig = config;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setViewGroup(ViewGroup viewGroup) {
        viewGroupRef = new WeakReference<>(viewGroup);
    }

    public void setPreLoadADListener(ADPreLoadListener listener) {
        mPreLoadADListener = listener;
    }

    /**
     * The activity, or null once it is gone, finishing or destroyed.
     */
    public Activity getValidActivity() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        // isDestroyed is checked as well as isFinishing, so an activity that was destroyed without
        // finishing, as on a configuration change, is also refused.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    /**
     * The container, or null when none was set or it has been collected.
     */
    public ViewGroup getValidViewGroup() {
        return viewGroupRef != null ? viewGroupRef.get() : null;
    }
}
