/*
 * Forwards every host activity and application lifecycle call to pluginProxy, inherited from
 * SdkInitProxy, skipping the forward when it is null. Two calls do work of their own first:
 * permission results go to PermissionHelper and new intents to the default user proxy, both before
 * the plugin sees them. applicationOnCreate registers the SDK's callbacks and reports SDK info
 * before the plugin's own application start runs.
 */
package com.synono.sdk.openapi.union;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.synono.sdk.openapi.base.open.permission.PermissionHelper;

/**
 * <p> 内置的 api 代理 </p>
 * SdkInitProxy runs init, splash and back; this adds the host lifecycle, each forwarded to the
 * channel's APIPlugin when one is loaded. At application start it registers the activity
 * callbacks that start the splash and reports the SDK info.
 */
public class ApiProxyImpl extends SdkInitProxy {

    @Override
    public void attachBaseContext(Context newBase) {
        // The null checks let the host call every hook whether or not a plugin was loaded; with
        // none, the call does nothing.
        if (pluginProxy != null) {
            pluginProxy.attachBaseContext(newBase);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (pluginProxy != null) {
            pluginProxy.onCreate(savedInstanceState);
        }
    }

    /**
     * The answer to a request that PermissionHelper made goes back to it; every answer also
     * reaches the plugin.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper gets the result first, so its callbacks run before the plugin's
        // handler.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pluginProxy != null) {
            pluginProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * An answer of the WeChat app (share, mini program) reaches the default user proxy that asked.
     */
    @Override
    public void onNewIntent(Intent intent) {
        // The instanceof check skips handleIntent when another user proxy is in place; the intent
        // still goes to the plugin below.
        if (UnionSdkDispatcher.getInstance().userProxy instanceof DefaultUserProxy) {
            ((DefaultUserProxy) UnionSdkDispatcher.getInstance().userProxy).handleIntent(intent);
        }
        if (pluginProxy != null) {
            pluginProxy.onNewIntent(intent);
        }
    }

    @Override
    public void onStart() {
        if (pluginProxy != null) {
            pluginProxy.onStart();
        }
    }

    @Override
    public void onResume() {
        if (pluginProxy != null) {
            pluginProxy.onResume();
        }
    }

    @Override
    public void onPause() {
        if (pluginProxy != null) {
            pluginProxy.onPause();
        }
    }

    @Override
    public void onStop() {
        if (pluginProxy != null) {
            pluginProxy.onStop();
        }
    }

    @Override
    public void onRestart() {
        if (pluginProxy != null) {
            pluginProxy.onRestart();
        }
    }

    @Override
    public void onDestroy() {
        if (pluginProxy != null) {
            pluginProxy.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go only to the plugin; no other part of this class acts on them.
        if (pluginProxy != null) {
            pluginProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (pluginProxy != null) {
            pluginProxy.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (pluginProxy != null) {
            pluginProxy.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (pluginProxy != null) {
            pluginProxy.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (pluginProxy != null) {
            pluginProxy.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void applicationOnCreate(Application application) {
        // Registered before the plugin's applicationOnCreate, so these callbacks come ahead of any
        // the plugin registers and see each activity event first.
        registerLifecycleCallbacks(application);
        reportSdkInfo(application);
        if (pluginProxy != null) {
            pluginProxy.applicationOnCreate(application);
        }
    }

    @Override
    public void applicationOnTerminate() {
        // The platform calls onTerminate only in emulated processes, so on a real device this
        // forward is not reached.
        if (pluginProxy != null) {
            pluginProxy.applicationOnTerminate();
        }
    }

    @Override
    public void applicationOnTrimMemory(int level) {
        if (pluginProxy != null) {
            pluginProxy.applicationOnTrimMemory(level);
        }
    }

    @Override
    public void applicationOnLowMemory() {
        if (pluginProxy != null) {
            pluginProxy.applicationOnLowMemory();
        }
    }

    @Override
    public void applicationOnConfigurationChanged(Configuration newConfig) {
        if (pluginProxy != null) {
            pluginProxy.applicationOnConfigurationChanged(newConfig);
        }
    }
}
