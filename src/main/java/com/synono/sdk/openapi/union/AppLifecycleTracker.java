/*
 * Keeps a weak reference to the activity most recently created or resumed, updated from the
 * application's activity callbacks. register can be called again with another Application; it
 * unregisters from the old one and clears the current activity, so only one registration is live.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * <p> 跟踪当前（最近创建或恢复的）Activity </p>
 * Registered first, in attachBaseContext, so it sees every activity before the SDK's own lifecycle
 * callbacks do. A destroyed activity is forgotten at once.
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Created eagerly, so getInstance never returns null unless the public field is replaced.
     */
    public static volatile AppLifecycleTracker tracker = new AppLifecycleTracker();

    /**
     * Weak so the tracker never keeps a finished activity alive; get can return null after
     * collection even without a destroy event.
     */
    public WeakReference<Activity> currentActivity = new WeakReference<>(null);
    public Application application;

    public static AppLifecycleTracker getInstance() {
        return tracker;
    }

    public void register(Application application) {
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        // Starting from an empty reference keeps an activity of the previous application from
        // being reported.
        currentActivity = new WeakReference<>(null);
        application.registerActivityLifecycleCallbacks(this);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on create as well as resume, so an activity is current during its own onCreate,
        // before it is resumed.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the current activity is cleared, compared by identity: A resumed, then B created
        // and resumed, then A destroyed leaves B current.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
