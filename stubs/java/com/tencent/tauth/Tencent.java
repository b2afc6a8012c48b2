/*
 * Stand-in for the QQ open SDK (the real one needs the QQ app on the device). It plays the QQ app
 * too: a share it would take is answered onComplete after a post on the main looper, as QQ does
 * once the user has sent it; one it would refuse gets onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** The code QQ answers for a share it cannot take as it is. */
    public static final int ERROR_PARAM = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
    }

    private void share(Activity activity, Bundle params, IUiListener listener, String typeKey, int type) {
        if (listener == null) {
            return;
        }
        Runnable answer;
        if (activity == null || params == null || TextUtils.isEmpty(appId)
                || params.getInt(typeKey, type) != type
                || TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TITLE))
                || TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL))) {
            answer = () -> listener.onError(new UiError(ERROR_PARAM, "invalid share parameters"));
        } else {
            answer = () -> {
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            };
        }
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
