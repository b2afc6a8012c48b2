/*
 * Runs a WeChat authorization session for as long as this activity lives. onCreate takes the first
 * WeChatAuth in AuthConfigBuilder.platforms, creates a session bound to this activity and resumes
 * it. Each new intent delivered to the running activity resumes that session again, and onDestroy
 * releases it. If no WeChatAuth is configured, there is no session, and resume and release are
 * skipped.
 */
package com.zalvovo.core.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalvovo.core.auth.platform.AuthConfigBuilder;
import com.zalvovo.core.auth.platform.AuthPlatform;
import com.zalvovo.core.auth.platform.WeChatAuth;

public class AuthActivity extends Activity {

    private WeChatAuth.Session authSession;

    private void startAuth() {
        // 找到wechat
        for (AuthPlatform authPlatform : AuthConfigBuilder.platforms) {
            if (authPlatform instanceof WeChatAuth) {
                authSession = ((WeChatAuth) authPlatform).createSession(this);
                authSession.resume();
                break;

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startAuth();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (authSession != null) {
            authSession.release();
            authSession = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent instead of the launch intent before
        // the session is resumed.
        setIntent(intent);
        // 处理回调结果
        if (authSession != null) {
            authSession.resume();
        }
    }
}
