/*
 * Answers UserBaseProxy calls without a channel plugin. Login state lives in UserHelper and
 * GameInfoHelper: login only opens the shared LoginDialog, while logout and switching clear both
 * helpers. WeChat calls share sendToWX, which makes a fresh IWXAPI, tags the request with a
 * transaction and keeps the listener in wxListeners until handleIntent passes WeChat's answer to
 * wxEventHandler. QQ shares get a separate IUiListener per call, and both routes end in answer.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.helper.GameInfoHelper;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.helper.UserHelper;
import com.synono.sdk.openapi.base.open.listener.LoginListener;
import com.synono.sdk.openapi.base.open.listener.LogoutListener;
import com.synono.sdk.openapi.base.open.listener.OpenMiniProgramListener;
import com.synono.sdk.openapi.base.open.listener.ShareListener;
import com.synono.sdk.openapi.base.open.proxy.UserBaseProxy;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

/**
 * <p> 默认用户代理：没有渠道用户插件时使用 </p>
 * Login is the SDK's own guest login (LoginDialog, on the SDK account server), which keeps the
 * user in UserHelper. Shares and the mini-program launch go to the QQ and WeChat apps with the app
 * ids of the SDK config.
 */
public class DefaultUserProxy implements UserBaseProxy {
    /**
     * Given to logout's listener when there is no current user.
     */
    public static final int CODE_NOT_LOGGED_IN = 3100;
    /**
     * Passed to ShareListener.onFailure when the user cancels a QQ share.
     */
    public static final int CODE_SHARE_CANCEL = -2;

    // The listener of the last login, which switching answers again
    public LoginListener loginListener;
    // The role level the game last reported
    public int roleLevel;
    // WeChat handle of the last request, and the listeners waiting for WeChat's answer by transaction
    public IWXAPI wxApi;
    /**
     * Keyed by the transaction string that sendToWX puts on each request; an entry is removed when
     * WeChat's answer for that transaction is handled.
     */
    public final Map<String, Object> wxListeners = new HashMap<>();

    @Override
    public void initUser(Context application) {
    }

    @Override
    public boolean isLogined() {
        // Logged in means UserHelper has a current user; this proxy keeps no login flag of its
        // own.
        return UserHelper.getInstance().getCurrentUserInfo() != null;
    }

    @Override
    public void login(Activity activity, LoginListener listener) {
        this.loginListener = listener;
        // The activity is not used here, because the dialog comes from LoginDialog's single
        // instance.
        LoginDialog loginDialog = LoginDialog.getInstance();
        loginDialog.setLoginListener(listener);
        loginDialog.show();
    }

    @Override
    public void logout(Activity activity, LogoutListener listener) {
        // Logging out with no user fails with CODE_NOT_LOGGED_IN rather than succeeding quietly.
        if (!isLogined()) {
            if (listener != null) {
                listener.onFailure(CODE_NOT_LOGGED_IN, "当前未登录");
            }
            return;
        }
        // Both the user and the game info are cleared, so isLogined turns false and the next user
        // starts with no game info.
        UserHelper.getInstance().setCurrentUserInfo(null);
        GameInfoHelper.getInstance().setGameInfo(null);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void roleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * Signs the current user out and shows the login dialog again, answering the last login's
     * listener.
     */
    @Override
    public void switching() {
        UserHelper.getInstance().setCurrentUserInfo(null);
        GameInfoHelper.getInstance().setGameInfo(null);
        // The null activity is accepted because login never reads it; the listener is whatever the
        // last login set, and may be null.
        login(null, loginListener);
    }

    @Override
    public void enterGame(JYGameInfo gameInfo) {
        // Replaces any earlier game info; logout and switching set it back to null.
        GameInfoHelper.getInstance().setGameInfo(gameInfo);
    }

    /**
     * @param appId the mini program's original id (gh_...), WeChat's userName
     */
    @Override
    public void openWXMiniProgram(Activity activity, String appId, String path, OpenMiniProgramListener listener) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = appId;
        req.path = path;
        // Sent through sendToWX, so the OpenMiniProgramListener is answered only when handleIntent
        // receives WeChat's response.
        sendToWX(activity, req, listener);
    }

    @Override
    public void shareQQ(Activity activity, String title, String content, String url, String imgUrl, String inviteContent, ShareListener listener) {
        Bundle params = qqShareParams(activity, title, content, url, imgUrl, inviteContent);
        // The default type is QQ's image-and-text share, which uses the title, summary, target URL
        // and image URL that qqShareParams set.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        qq(activity).shareToQQ(activity, params, qqListener(listener));
    }

    @Override
    public void shareQQZone(Activity activity, String title, String content, String url, String imgUrl, String inviteContent, ShareListener listener) {
        Bundle params = qqShareParams(activity, title, content, url, imgUrl, inviteContent);
        // Qzone gets its own type key, added on top of the same params.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        qq(activity).shareToQzone(activity, params, qqListener(listener));
    }

    @Override
    public void shareWX(Activity activity, String title, Bitmap bitmap, String content, String url, ShareListener listener) {
        // The session scene sends the web page card to a chat that the user picks in WeChat.
        sendToWX(activity, wxShareReq(title, bitmap, content, url, SendMessageToWX.Req.WXSceneSession), listener);
    }

    @Override
    public void shareWXTimeLine(Activity activity, String title, Bitmap bitmap, String content, String url, ShareListener listener) {
        // The timeline scene posts the same card to the user's Moments.
        sendToWX(activity, wxShareReq(title, bitmap, content, url, SendMessageToWX.Req.WXSceneTimeline), listener);
    }

    /**
     * WeChat's answer comes back in an Intent to the activity that asked (its onNewIntent, which
     * the host forwards to JYSDK and so to the api proxy). Returns false when the Intent is none.
     */
    public boolean handleIntent(Intent intent) {
        // Until a WeChat request has been made wxApi is null, and this returns false at once.
        return wxApi != null && wxApi.handleIntent(intent, wxEventHandler);
    }

    /**
     * One handler serves every request, so each answer is matched to its listener only through the
     * transaction key.
     */
    public IWXAPIEventHandler wxEventHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp resp) {
            // remove takes the listener out so each answer is delivered once; an unknown or
            // already handled transaction gives null, and answer then only logs.
            Object listener = wxListeners.remove(resp.transaction);
            // Only ERR_OK counts as success; a cancel, a denial or any other code goes to
            // onFailure with WeChat's code and text.
            answer(listener, resp.errCode == BaseResp.ErrCode.ERR_OK, resp.errCode, resp.errStr);
        }
    };

    private void sendToWX(Activity activity, BaseReq req, Object listener) {
        // The app id is read from the SDK config again on every call.
        String wxAppId = SDKConfigHelper.getInstance().getSDKConfigValue("wx_appid");
        // This replaces the handle from any earlier request, and handleIntent uses whichever
        // handle is current.
        wxApi = WXAPIFactory.createWXAPI(activity, wxAppId);
        // The transaction is the time in milliseconds with the map size appended: time 1234 with
        // two waiting listeners gives "12342".
        req.transaction = String.valueOf(System.currentTimeMillis()) + wxListeners.size();
        // Registration runs before every send, and sendReq is skipped if registration fails;
        // either failure answers the listener at once with ERR_SENT_FAILED and never stores it.
        if (!wxApi.registerApp(wxAppId) || !wxApi.sendReq(req)) {
            answer(listener, false, BaseResp.ErrCode.ERR_SENT_FAILED, "微信请求发送失败");
            return;
        }
        // Only a non-null listener is kept, so a request without a listener leaves no entry.
        if (listener != null) {
            wxListeners.put(req.transaction, listener);
        }
    }

    private static SendMessageToWX.Req wxShareReq(String title, Bitmap bitmap, String content, String url, int scene) {
        // The share is always a web page card, and the URL is the page the card opens.
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = content;
        // A null bitmap leaves the card without a thumbnail.
        if (bitmap != null) {
            message.setThumbImage(bitmap);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = scene;
        return req;
    }

    private static Tencent qq(Activity activity) {
        // A Tencent instance is created for each share, from the qq_appid config value.
        return Tencent.createInstance(SDKConfigHelper.getInstance().getSDKConfigValue("qq_appid"), activity);
    }

    /**
     * The invite text travels in the summary, after the content.
     */
    private static Bundle qqShareParams(Activity activity, String title, String content, String url, String imgUrl, String invite) {
        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        // Content "Play now" with invite "code 42" gives the summary "Play now code 42"; a null or
        // empty invite leaves the content unchanged.
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, TextUtils.isEmpty(invite) ? content : content + " " + invite);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
        // The app name is the host app's label, read through the PackageManager.
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager())));
        return params;
    }

    /**
     * QQ's three outcomes map onto answer: completion is success with code 0, an error carries
     * QQ's code and message, and a cancel uses CODE_SHARE_CANCEL.
     */
    private static IUiListener qqListener(ShareListener listener) {
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                answer(listener, true, 0, null);
            }

            @Override
            public void onError(UiError error) {
                answer(listener, false, error.errorCode, error.errorMessage);
            }

            @Override
            public void onCancel() {
                answer(listener, false, CODE_SHARE_CANCEL, "分享已取消");
            }
        };
    }

    /**
     * Logs every result, then dispatches on the listener's type, since WeChat listeners are stored
     * as Object; a null listener or a listener of another type is only logged.
     */
    private static void answer(Object listener, boolean success, int code, String msg) {
        LogUtils.d("分享/小程序结果：" + success + " | " + code + " | " + msg);
        if (listener instanceof ShareListener) {
            if (success) {
                ((ShareListener) listener).onSuccess();
            } else {
                ((ShareListener) listener).onFailure(code, msg);
            }
        } else if (listener instanceof OpenMiniProgramListener) {
            if (success) {
                ((OpenMiniProgramListener) listener).onSuccess();
            } else {
                ((OpenMiniProgramListener) listener).onFailure(code, msg);
            }
        }
    }
}
