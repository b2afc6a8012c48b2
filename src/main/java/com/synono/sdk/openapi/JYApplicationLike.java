/*
 * Application subclass that starts the SDK's modules and forwards each application callback to the
 * JYSDK singleton. attachBaseContext sets up the context environment and lifecycle tracking. On
 * API 28 and above it also gives every non-main process its own WebView data directory, then
 * forwards to JYSDK. onCreate runs initApp before JYSDK.applicationOnCreate. onTerminate resumes
 * and then releases ModuleManager before notifying JYSDK. The memory and configuration callbacks
 * pass straight through.
 */
package com.synono.sdk.openapi;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Process;
import android.webkit.WebView;

import com.synono.sdk.openapi.union.ReportConfigHolder;
import com.synono.sdk.openapi.union.SdkInitializer;
import com.synono.sdk.openapi.union.AppLifecycleTracker;
import com.synono.sdk.openapi.union.ContextEnvironment;
import com.synono.sdk.openapi.union.ModuleManager;

/**
 * JYApplicationLike: Application代理
 */
public class JYApplicationLike extends Application
{

    /**
     * 获取当前进程name
     */
    private String getProcessName(Context context)
    {
        // A null context returns null, as does a current pid missing from the running-process
        // list.
        if (null == context)
        {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses())
        {
            if (processInfo.pid == Process.myPid())
            {
                return processInfo.processName;
            }
        }
        return null;
    }

    private void initApp(Application application)
    {
        // Any exception is printed and swallowed, so the remaining steps are skipped but the app
        // does not crash. ModuleManager receives the application and config before start is
        // called.
        try
        {
            SdkInitializer.getInstance().init(application);
            ModuleManager.getInstance().setApplication(application);
            ModuleManager.getInstance().resume();
            ModuleManager.getInstance().setConfig(ReportConfigHolder.getConfig());
            ModuleManager.getInstance().start();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        ContextEnvironment.init(base);
        AppLifecycleTracker.getInstance().register(this);
        //解决android 28及以上多进程使用webView需要指定唯一标识目录的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            String processName = getProcessName(base);
            // The main process name equals the package name, so only secondary processes get a
            // suffix. Android requires the suffix to be set before any WebView use in that
            // process.
            if (!base.getPackageName().equals(processName))
            {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        JYSDK.getInstance().attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        JYSDK.getInstance().applicationOnConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        try
        {
            //聚合sdk初始化操作
            initApp(this);
            // Runs even if initApp failed, because initApp catches its own exceptions.
            JYSDK.getInstance().applicationOnCreate(this);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        JYSDK.getInstance().applicationOnLowMemory();
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
        try
        {
            // resume is called before release, the same order of calls initApp uses before start.
            ModuleManager.getInstance().resume();
            ModuleManager.getInstance().release();
            JYSDK.getInstance().applicationOnTerminate();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        JYSDK.getInstance().applicationOnTrimMemory(level);
    }
}
