/*
 * Rescales an Activity's DisplayMetrics so layouts measured in dp fit a fixed design size.
 * startAutoSize stores a design width (landscape) or height (portrait) in AutoSizeConfig and
 * builds an AutoData from it. It then derives a target density from the screen pixels and writes
 * density, scaledDensity and densityDpi. The first call saves the original values in the
 * sNoncompat fields and registers callbacks that refresh the saved font scale. closeAutoSize
 * writes the saved values back, unregisters the callbacks and clears the fields. All this state
 * lives in one shared instance.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

import com.synono.sdk.openapi.union.AutoData;
import com.synono.sdk.openapi.union.AutoSizeConfig;
import com.synono.sdk.openapi.union.AutoSizeException;

import java.lang.ref.WeakReference;

public class AutoScreenSizeUtils {
    public static volatile AutoScreenSizeUtils autoScreenSizeUtils = new AutoScreenSizeUtils();
    public AutoSizeComponentCallbacks autoSizeComponentCallbacks;
    /**
     * Zero means nothing has been captured yet; startAutoSize tests it to decide whether to save
     * originals and register callbacks.
     */
    public float sNoncompatDensity = 0.0f;
    public int sNoncompatDensityDpi = 0;
    public float sNoncompatScaledDensity = 0.0f;

    public static AutoScreenSizeUtils getInstance() {
        return autoScreenSizeUtils;
    }

    /**
     * 根据设计图尺寸和倍数计算目标屏幕密度
     */
    private float getTargetDensity(Context context, DisplayMetrics displayMetrics, AutoData autoData) {
        float targetDensity = 0.0f;
        if (autoData.isBaseOnWidth()) {
            float designWidth = autoData.getDesignWidth(); //配置的设计图宽度
            float multiple = autoData.getMultiple();
            float designSize = designWidth / multiple;
            // Example: design width 1920 with multiple 1 and widthPixels 2400 gives 2400 / 1920 =
            // 1.25, so 1920 dp spans the screen.
            targetDensity = displayMetrics.widthPixels / designSize;
        } else if (autoData.isBaseOnHeight()) {
            float designHeight = autoData.getDesignHeight(); //配置的设计图高度
            float multiple = autoData.getMultiple();
            float designSize = designHeight / multiple;
            if (autoData.isFullScreen()) {
                //全面屏适配
                targetDensity = displayMetrics.heightPixels / designSize;
                Log.e("SmartLayout", "targetDensity_yes = "+targetDensity);
            } else {
                //去除状态栏高度的适配
                int statusBarHeight = -1;
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                }
                Log.e("SmartLayout", "statusBarHeight = "+statusBarHeight);
                int screenHeightWithoutStatusBar = displayMetrics.heightPixels - statusBarHeight;
                // The status bar is removed from both sides, in design units. For instance,
                // heightPixels 1080, status bar 72, design height 1080 and multiple 1 give 1008 /
                // 1008 = 1.0. If the dimen is not found, statusBarHeight stays -1 and is
                // subtracted as such.
                float designHeightWithoutStatusBar = designSize - statusBarHeight / multiple;
                targetDensity = screenHeightWithoutStatusBar / designHeightWithoutStatusBar;
                Log.e("SmartLayout", "targetDensity_no = "+targetDensity);
            }
        }
        return targetDensity;
    }

    /**
     * Builds from the shared AutoSizeConfig, so it returns the width or height that startAutoSize
     * set just before the call.
     */
    private AutoData getAutoData(Activity activity) {
        return AutoSizeConfig.getInstance().build();
    }

    /**
     * An inner, non-static class, so it can update the outer instance's saved scaled density.
     */
    public class AutoSizeComponentCallbacks implements ComponentCallbacks {
        // 弱引用：Activity结束时未调用closeAutoSize也不会被单例持有
        public WeakReference<Activity> mActivity = null;

        public AutoSizeComponentCallbacks(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            Activity activity = mActivity.get();
            // A changed font scale alters scaledDensity; refreshing the saved value keeps the font
            // ratio of the next startAutoSize based on it.
            if (activity != null && newConfig != null && newConfig.fontScale > 0) {
                sNoncompatScaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
            }
        }

        @Override
        public void onLowMemory() {

        }
    }

    /**
     * 屏幕适配
     */
    public void startAutoSize(Activity activity, int designsize) {
        if (activity == null) {
            return;
        }
        // Orientation picks the axis: landscape fixes the design width and portrait the design
        // height, both with multiple 1.
        boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (isLandscape) {
            AutoSizeConfig.getInstance().setDesignWidth(designsize).setMultiple(1);
        } else {
            AutoSizeConfig.getInstance().setDesignHeight(designsize).setMultiple(1);
        }

        AutoData autoData = getAutoData(activity);
        if (autoData == null) {
            return;
        }
        if (autoData.getDesignWidth() == 0 && autoData.getDesignHeight() == 0) {
            throw new AutoSizeException("Please set design width or height");
        }
        if (autoData.getMultiple() == 0) {
            throw new AutoSizeException("Please set multiple , it is very important");
        }
        //获取手机屏幕信息
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Originals are captured once, before the first overwrite. On later calls the metrics
        // already hold scaled values, so saving them again would lose the system ones.
        if (sNoncompatDensity == 0) {
            sNoncompatDensity = displayMetrics.density; //屏幕密度
            sNoncompatDensityDpi = displayMetrics.densityDpi;
            sNoncompatScaledDensity = displayMetrics.scaledDensity;//字体缩放
            autoSizeComponentCallbacks = new AutoSizeComponentCallbacks(activity);
            activity.registerComponentCallbacks(autoSizeComponentCallbacks);
        }

        float targetDensity = getTargetDensity(activity, displayMetrics, autoData);
        // Keeps the user's font scale: a saved scaledDensity of 3.3 over a density of 3.0, with a
        // target of 2.0, gives 2.2.
        float targetScaledDensity = sNoncompatScaledDensity / sNoncompatDensity * targetDensity; //字体的缩放适配
        // DENSITY_DEFAULT (160) is the framework's baseline dpi, so a density of 2.0 becomes 320 dpi.
        int targetDensityDpi = (int) (targetDensity * DisplayMetrics.DENSITY_DEFAULT); //dpi适配

        //修改原始值
        displayMetrics.density = targetDensity; //像素密度适配
        displayMetrics.scaledDensity = targetScaledDensity;
        displayMetrics.densityDpi = targetDensityDpi;

        //修改Activity的DisplayMetrics
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaledDensity;
        activityMetrics.densityDpi = targetDensityDpi;
    }

    public void closeAutoSize(Activity activity) {
        // Without a prior startAutoSize the callbacks field is null, and nothing is restored.
        if (activity != null && autoSizeComponentCallbacks != null) {
            activity.unregisterComponentCallbacks(autoSizeComponentCallbacks);
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            displayMetrics.density = sNoncompatDensity;
            displayMetrics.scaledDensity = sNoncompatScaledDensity;
            displayMetrics.densityDpi = sNoncompatDensityDpi;

            // Zeroing makes the next startAutoSize recapture the originals and register new
            // callbacks.
            sNoncompatDensity = 0.0f;
            sNoncompatDensityDpi = 0;
            sNoncompatScaledDensity = 0.0f;
            autoSizeComponentCallbacks = null;
        }
    }
}
