/*
 * Checks that buildUpgradeInfo compares version names number by number. With 1.9.0 installed, an
 * offered 1.10.0 yields upgrade info and 1.8.10 yields null, whereas a plain string comparison
 * would rank 1.10.0 below 1.9.0.
 */
package com.zalvovo.core.api;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** G17: which version the server's answer offers as an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    @Test
    public void versionsAreComparedPartByPart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets the installed versionName through Robolectric's shadow package manager, so the code
        // under test reads 1.9.0 for this package.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.9.0";
        Map<String, String> response = new HashMap<>();
        // The other response keys are filled with "0", so only version_name changes between the
        // two calls.
        for (String key : new String[]{"tip_interval", "file_size", "update_time", "force_update", "auto_install"}) {
            response.put(key, "0");
        }
        response.put("version_name", "1.10.0");
        assertNotNull(AccountApi.getInstance().buildUpgradeInfo(activity, response));
        response.put("version_name", "1.8.10");
        assertNull(AccountApi.getInstance().buildUpgradeInfo(activity, response));
    }
}
