/*
 * Shows a full-screen text view with the app's label, tells the SplashManager listener the splash
 * has started, and after SPLASH_TIME finishes itself. The end goes through notifySplashEnd,
 * guarded by the ended flag, so whether the timer fires or the activity is destroyed first,
 * onSplashEnd reaches the listener at most once per instance.
 */
package com.synono.sdk.openapi.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.union.SplashManager;

/**
 * <p> JY本地闪屏：展示应用名称，开始时回报 onSplashStart，展示 SPLASH_TIME 毫秒后回报 onSplashEnd 并关闭 </p>
 * The portrait and landscape activities differ only in their manifest orientation.
 */
public abstract class JYGameSplashActivity extends Activity {
    /**
     * In milliseconds.
     */
    public static final long SPLASH_TIME = 1000;

    /**
     * Bound to the main looper so endSplash runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean ended = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView nameTv = new TextView(this);
        nameTv.setGravity(Gravity.CENTER);
        nameTv.setTextSize(24);
        nameTv.setTextColor(Color.WHITE);
        nameTv.setBackgroundColor(Color.parseColor("#1E2A3A"));
        // loadLabel gives the app's label from its manifest, or the package name when none is set.
        nameTv.setText(getApplicationInfo().loadLabel(getPackageManager()));
        setContentView(nameTv);

        // The listener is read at each use rather than cached, so one set after onCreate still
        // gets the end call.
        AppSplashListener listener = SplashManager.getInstance().getListener();
        if (listener != null) {
            listener.onSplashStart();
        }
        // The posted method reference holds this activity until it runs or onDestroy removes it.
        handler.postDelayed(this::endSplash, SPLASH_TIME);
    }

    public void endSplash() {
        // Reported before finish so the listener hears the end before the activity is torn down.
        notifySplashEnd();
        finish();
    }

    private void notifySplashEnd() {
        if (ended) {
            return;
        }
        ended = true;
        AppSplashListener listener = SplashManager.getInstance().getListener();
        if (listener != null) {
            listener.onSplashEnd();
        }
    }

    @Override
    public void onBackPressed() {
        // The splash can't be skipped with back; it ends on its own.
    }

    @Override
    protected void onDestroy() {
        // Removing the pending callback stops endSplash from running on an activity that is
        // already gone.
        handler.removeCallbacksAndMessages(null);
        // Destroyed before its time (e.g. by the system): the end is still reported once.
        notifySplashEnd();
        super.onDestroy();
    }
}
