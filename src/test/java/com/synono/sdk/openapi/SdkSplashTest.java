/*
 * Checks that starting the host activity while it is the package's launcher makes the SDK start
 * its splash activity, and that the splash listener hears start and then end. The launcher filters
 * are set up first. Then the listener is registered and the host is started. The splash intent
 * that the SDK started is built into a real activity. Last, the main looper clock is moved forward
 * by the splash time to reach the splash's end.
 */
package com.synono.sdk.openapi;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;

import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.ui.activity.JYGameSplashActivity;
import com.tgqcf.jingygame.com.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S11, G1: the launcher's start shows the local splash; the splash listener hears start, then end. */
@RunWith(RobolectricTestRunner.class)
public class SdkSplashTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherStartShowsTheSplashWhichReportsStartThenEnd() throws Exception {
        SdkTestSupport sdk = new SdkTestSupport(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        // Registered before the host starts, so the splash's start callback cannot fire before
        // anyone is listening.
        JYSDK.getInstance().onAppSplashListener(new AppSplashListener() {
            @Override
            public void onSplashStart() {
                heard.add("start");
            }

            @Override
            public void onSplashEnd() {
                heard.add("end");
            }
        });
        // Must come before startHost so the package manager already reports the host as the
        // launcher when it is created.
        hostIsTheLauncher(sdk);
        sdk.startHost();

        Intent splash = sdk.nextStarted("JYGameSplash");
        // The intent names a concrete class that extends JYGameSplashActivity. Loading it by name
        // lets Robolectric build that exact subclass, which is why the method suppresses the
        // unchecked warning.
        Class<? extends JYGameSplashActivity> type = (Class<? extends JYGameSplashActivity>) Class.forName(splash.getComponent().getClassName());
        ActivityController<? extends JYGameSplashActivity> controller = Robolectric.buildActivity(type, splash).setup();
        Waits.until("splash start", () -> heard.contains("start"));
        assertFalse(controller.get().isFinishing());

        // Moves the main looper clock forward by SPLASH_TIME milliseconds, so delayed work due
        // within the splash time runs now. That makes the listener hear end and the activity
        // finish with no real waiting.
        ShadowLooper.idleMainLooper(JYGameSplashActivity.SPLASH_TIME, java.util.concurrent.TimeUnit.MILLISECONDS);
        Waits.until("splash end", () -> heard.size() == 2);
        assertEquals(Arrays.asList("start", "end"), heard);
        assertTrue(controller.get().isFinishing());
    }

    /** The manifest's launcher is the game's activity; here the test host plays it. */
    private static void hostIsTheLauncher(SdkTestSupport sdk) {
        ShadowPackageManager pm = shadowOf(sdk.app.getPackageManager());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(sdk.app.getPackageName());
        // Removes the launcher filter from every activity of the package, so the host registered
        // below is the only launcher match.
        for (ResolveInfo info : sdk.app.getPackageManager().queryIntentActivities(main, 0)) {
            pm.clearIntentFilterForActivity(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        ComponentName host = new ComponentName(sdk.app, SdkHostActivity.class);
        pm.addActivityIfNotPresent(host);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(host, filter);
    }
}
