/*
 * Runs one WeChat login inside the authorization activity and turns its outcome into callback
 * calls. The session sends the auth request on the first resume and, on later resumes, passes the
 * activity's intent to the WeChat API, which calls onResp. A successful code is posted to the
 * user-info endpoint with the app id, pid, device uuid, timestamp and a signature. The parsed user
 * or any error goes to the callback, and end reports the result codes and finishes the activity.
 */
package com.zalvovo.core.auth.platform;

import android.app.Activity;

import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;
import com.synono.sdk.openapi.base.open.utils.TimeUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信授权登录：微信返回code后向服务器换取用户信息
 */
public class WeChatAuth implements AuthPlatform {

    private static final String USER_INFO_URL = "https://sdk.vendor.example/api/v1/wechat/user_info";

    public Session createSession(Activity activity) {
        // Takes the type and callback that the latest AuthConfigBuilder.Request.start stored, so
        // start must run before the session is made.
        return new Session(activity, AuthConfigBuilder.type, AuthConfigBuilder.callback);
    }

    /**
     * 一次授权会话：首次resume发出授权请求，之后的resume处理微信带回的Intent
     */
    public static class Session implements IWXAPIEventHandler {
        private final Activity activity;
        private final int type;
        private AuthCallback callback;
        private final IWXAPI api;
        private boolean requested;

        Session(Activity activity, int type, AuthCallback callback) {
            this.activity = activity;
            this.type = type;
            this.callback = callback;
            String wxAppId = AuthConfigBuilder.getInstance().wxAppId;
            // The app id comes from the shared builder, so setWxAppId must be called before the
            // authorization activity opens.
            api = WXAPIFactory.createWXAPI(activity, wxAppId, true);
            api.registerApp(wxAppId);
        }

        public void resume() {
            // Only the first resume sends the request; every later resume reads a result from the
            // activity's current intent.
            if (!requested) {
                requested = true;
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                if (!api.sendReq(req)) {
                    callback.onError(BaseResp.ErrCode.ERR_SENT_FAILED, "微信授权请求发送失败");
                    end(Activity.RESULT_CANCELED);
                }
            } else {
                api.handleIntent(activity.getIntent(), this);
            }
        }

        public void release() {
            // With the callback gone, onUserInfo and fail ignore a server reply that arrives after
            // release.
            callback = null;
        }

        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp resp) {
            // A response with ERR_OK that is not a SendAuth.Resp falls to the last branch and is
            // reported through onError with the ERR_OK code.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
                requestUserInfo(((SendAuth.Resp) resp).code);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                callback.onCancel();
                end(Activity.RESULT_CANCELED);
            } else {
                callback.onError(resp.errCode, resp.errStr);
                end(Activity.RESULT_CANCELED);
            }
        }

        /**
         * 用授权code向服务器换取微信用户信息
         */
        private void requestUserInfo(String code) {
            AuthConfigBuilder config = AuthConfigBuilder.getInstance();
            long t = TimeUtils.getTimeStamp();
            Map<String, String> params = new HashMap<>();
            params.put("code", code);
            params.put("wx_appid", config.wxAppId);
            params.put("pid", config.pid);
            params.put("uuid", JYSDK.getInstance().getUUID(activity));
            params.put("t", String.valueOf(t));
            // The signature is the MD5 of pid, a fixed string and the same timestamp sent as t, so
            // both come from one clock read.
            params.put("sign", MD5Utils.getMD5Str(config.pid + "YOUR_SIGN_SALT" + t));
            BaseHttp.post(USER_INFO_URL, params, null, new BaseHttp.DataCallBack() {
                @Override
                public void requestSuccess(String result) {
                    onUserInfo(result);
                }

                @Override
                public void requestFailure(int code, String msg) {
                    fail(code, msg);
                }

                @Override
                public void requestNoConnect(String requestMethod, String requestUrl, String parameter) {
                    fail(-1, "当前无网络连接");
                }
            });
        }

        private void onUserInfo(String result) {
            if (callback == null) {
                return;
            }
            try {
                WeChatUserInfo userInfo = new WeChatUserInfo().parseResponse(result);
                // A null parse result means the body holds no user; the body's own code and msg
                // are reported instead, with code -1 when the field is missing.
                if (userInfo != null) {
                    callback.onLoginSuccess(userInfo);
                    end(Activity.RESULT_OK);
                    return;
                }
                JSONObject json = new JSONObject(result);
                fail(json.optInt("code", -1), json.optString("msg"));
            } catch (JSONException e) {
                // A body that is not JSON at all ends the session with code -1 and the parser's
                // message.
                fail(-1, e.getMessage());
            }
        }

        private void fail(int code, String msg) {
            if (callback != null) {
                callback.onError(code, msg);
                end(Activity.RESULT_CANCELED);
            }
        }

        /**
         * 会话结束：回调完成并关闭授权页
         */
        private void end(int resultCode) {
            // The result codes and onComplete reach the callback before the activity is finished.
            callback.setCodes(type, resultCode);
            callback.onComplete();
            activity.finish();
        }
    }
}
