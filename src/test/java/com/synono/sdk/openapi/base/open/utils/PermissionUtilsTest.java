/*
 * Drives PermissionUtils.requestPermission against a Robolectric activity and answers the system
 * request through PermissionHelper.onRequestPermissionsResult, the entry that receives results.
 * The tests check that the listener hears onSuccess or onFailure exactly once per request. Each
 * listener call is stored as a string in results, so order and count can be compared as one list.
 * Permissions that are already granted are left out of the request, and when none are missing no
 * request is sent at all. A granted phone permission is also checked to change two IMEI flags in
 * SPUtils.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.synono.sdk.openapi.base.open.listener.PermissionListener;
import com.synono.sdk.openapi.base.open.permission.PermissionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    /**
     * Two permissions are used so that a test can grant one and leave the other missing.
     */
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    private Activity activity;
    private ShadowApplication app;
    /**
     * The listener and the assertions share this list, and JUnit builds a new test instance for
     * each test, so it starts empty every time.
     */
    private final List<String> results = new ArrayList<>();
    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onFailure(String[] deniedPermissions) {
            results.add("failure " + Arrays.toString(deniedPermissions));
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Permissions are granted on the shadow application, so the code's later permission checks
        // see them as held.
        app = shadowOf((Application) RuntimeEnvironment.getApplication());
    }

    /** Answers the pending request as the system dialog would, through the entry the api proxy calls. */
    private void answer(String... granted) {
        // Reads the request that the code under test has just sent.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] grants = new int[request.requestedPermissions.length];
        for (int i = 0; i < grants.length; i++) {
            // A requested permission is granted only if it is named in granted, so calling
            // answer() with no arguments denies every one.
            boolean yes = Arrays.asList(granted).contains(request.requestedPermissions[i]);
            grants[i] = yes ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (yes) {
                // Granting on the application as well keeps later permission checks consistent
                // with the answer just given.
                app.grantPermissions(request.requestedPermissions[i]);
            }
        }
        // True means the helper recognised the request code as its own and passed the answer on.
        assertTrue(PermissionHelper.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants));
    }

    @Test
    public void grantedReportsSuccessAndReReportsImeiOnce() {
        PermissionUtils.requestPermission(activity, new String[]{PHONE, LOCATION}, listener);
        // Nothing is reported until the request is answered.
        assertTrue(results.isEmpty());
        assertArrayEquals(new String[]{PHONE, LOCATION}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answer(PHONE, LOCATION);
        assertEquals(Arrays.asList("success"), results);
        SPUtils sp = SPUtils.getInstance(activity);
        // Each flag is read with a default opposite to the value expected, so a key that was never
        // written would fail the check.
        assertFalse(sp.getBoolean("active_update_imei_open", true));
        assertTrue(sp.getBoolean("active_update_imei", false));

        // Everything already granted: success at once, no new request.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        PermissionUtils.requestPermission(activity, new String[]{PHONE}, listener);
        assertEquals(Arrays.asList("success", "success"), results);
        // The same request object shows that no new system request was sent.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedReportsOnlyTheDeniedOnesAndAsksOnlyForMissingOnes() {
        // The phone permission is already held, so only location should reach the system request.
        app.grantPermissions(PHONE);
        PermissionUtils.requestPermission(activity, new String[]{PHONE, LOCATION}, listener);
        assertArrayEquals(new String[]{LOCATION}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // No arguments: every requested permission is denied.
        answer();
        // The failure lists only the denied location, not the phone permission that was already
        // granted.
        assertEquals(Arrays.asList("failure [" + LOCATION + "]"), results);
        // An answer to a request code it never sent is not its own.
        assertFalse(PermissionHelper.onRequestPermissionsResult(1, new String[]{LOCATION}, new int[]{0}));
    }
}
