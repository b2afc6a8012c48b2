/*
 * Stand-in for the WeChat OpenSDK (the real AAR needs the WeChat app on the device). The handle it
 * makes also plays the WeChat app signed in to this device's account: once the user agrees, it
 * answers each request after a post on the main looper with an Intent to the Activity that made
 * the handle (FLAG_ACTIVITY_SINGLE_TOP, so its onNewIntent runs), which handleIntent turns back
 * into the answer. Under Robolectric the test (or the launcher), as the system, delivers that
 * Intent: shadowOf(application).getNextStartedActivity(), then the Activity's controller's
 * newIntent.
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public final class WXAPIFactory {
    /**
     * The WeChat account signed in on this device. An auth code reads
     * {@code <app id>.<account>.<nonce>}; the stand-in server makes the account's user on first
     * sight and answers one openid per app id and account.
     */
    public static final String ACCOUNT = "player";

    private static int nextAnswer = BaseResp.ErrCode.ERR_OK;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored in this stub, unlike the WeChat OpenSDK, where true makes the
     * handle verify the installed WeChat app's signature before it talks to it.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    /**
     * For tests only: the user's next answer in WeChat, e.g. {@link BaseResp.ErrCode#ERR_USER_CANCEL};
     * after it, answers agree again.
     */
    public static synchronized void answerNextWith(int errCode) {
        nextAnswer = errCode;
    }

    private static synchronized int takeAnswer() {
        int answer = nextAnswer;
        nextAnswer = BaseResp.ErrCode.ERR_OK;
        return answer;
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId == null || appId.isEmpty()) {
                return false;
            }
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs() || appId == null || appId.isEmpty()) {
                return false;
            }
            BaseResp resp = answer(req, takeAnswer());
            resp.transaction = req.transaction;
            new Handler(Looper.getMainLooper()).post(() -> sendBack(resp));
            return true;
        }

        /** What WeChat hands back once the user has answered. */
        private BaseResp answer(BaseReq req, int errCode) {
            switch (req.getType()) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp authResp = new SendAuth.Resp();
                    authResp.errCode = errCode;
                    if (errCode == BaseResp.ErrCode.ERR_OK) {
                        authResp.code = appId + "." + ACCOUNT + "." + UUID.randomUUID().toString().replace("-", "");
                    }
                    return authResp;
                case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                    WXLaunchMiniProgram.Resp launchResp = new WXLaunchMiniProgram.Resp();
                    launchResp.errCode = errCode;
                    return launchResp;
                default:
                    SendMessageToWX.Resp shareResp = new SendMessageToWX.Resp();
                    shareResp.errCode = errCode;
                    return shareResp;
            }
        }

        private void sendBack(BaseResp resp) {
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent intent = new Intent().putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (context instanceof Activity) {
                intent.setClass(context, context.getClass());
            } else {
                // With no Activity, WeChat answers the app's entry activity, as it always does.
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || intent.getExtras() == null) {
                return false;
            }
            BaseResp resp;
            switch (intent.getIntExtra("_wxapi_command_type", 0)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    resp = new SendAuth.Resp();
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                    resp = new WXLaunchMiniProgram.Resp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(intent.getExtras());
            handler.onResp(resp);
            return true;
        }
    }
}
