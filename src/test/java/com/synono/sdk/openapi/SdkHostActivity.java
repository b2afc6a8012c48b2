/*
 * Hosts the SDK in tests, passing creation, new intents, permission results and back presses to
 * JYSDK after the platform's own handling.
 */
package com.synono.sdk.openapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Test-only host: forwards what the SDK needs to JYSDK, as the game's activity does. */
public class SdkHostActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // JYSDK's onCreate runs only after the superclass has created the activity.
        JYSDK.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JYSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JYSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super is skipped, so back never finishes the activity unless JYSDK does it.
        JYSDK.getInstance().onBackPressed();
    }
}
