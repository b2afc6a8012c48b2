/*
 * Gives SDK code one eagerly created instance for analytics reporting. Each method passes its
 * arguments unchanged to a static ReportManager method or reads from ReportConfigHolder, so the
 * helper keeps no state of its own. The BICode annotations only group the int codes that callers
 * pass as the status argument of the login and pay log methods.
 */
package com.synono.sdk.openapi.base.open.helper;

import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.union.ReportConfigHolder;
import com.synono.sdk.openapi.union.ReportManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class BISysHelper {
    public static volatile BISysHelper helper = new BISysHelper();

    /**
     * PayStatus codes are grouped by stage in thousands: 1xxx for the request and its
     * authorization, 2xxx for order creation, and 3xxx for the payment outcome. Because of source
     * retention the annotations leave no trace at run time, but their constants stay usable.
     */
    public static class BICode {
        @Retention(RetentionPolicy.SOURCE)
        public @interface PayStatus {
            /** 单据订单请求成功 */
            int RequestedSucceed = 1001;
            /** 单据订单请求失败 */
            int RequestedFailed = 1002;
            /** 单据订单请求授权成功 */
            int RequestedAuthorizedSucceed = 1003;
            /** 单据订单请求授权失败 */
            int RequestedAuthorizedFailed = 1004;
            /** 单据订单创建成功 */
            int MakeOrderSucceed = 2001;
            /** 单据订单创建失败 */
            int MakeOrderFailed = 2002;
            /** 支付成功 */
            int PaySucceed = 3001;
            /** 支付已取消 */
            int PayCancelled = 3002;
            /** 支付失败 */
            int PayFailed = 3003;
        }

        /**
         * These values overlap PayStatus: 1001 is LoginFailed here and RequestedSucceed there. A
         * code only has meaning together with the log method it is sent through.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface LoginStatus {
            /** 登录成功 */
            int LoginSucceed = 1000;
            /** 登录失败 */
            int LoginFailed = 1001;
            /** 登录取消 */
            int LoginCancelled = 1002;
        }
    }

    public static BISysHelper getInstance() {
        return helper;
    }

    /**
     * Returns the map held in the ReportManager field itself, not a new map.
     */
    public Map<String, String> getBIAppInfo() {
        return ReportManager.biAppInfo;
    }

    public String getTraceId() {
        return ReportConfigHolder.getInstance().getTraceId();
    }

    public void sendLoginLog(int status, int ret, String message) {
        ReportManager.sendLoginLog(status, ret, message);
    }

    public void sendPayLog(
            int status, String extras, String orderId, double orderMoney, int ret, int payMethod, String message) {
        ReportManager.sendPayLog(status, extras, orderId, orderMoney, ret, payMethod, message);
    }

    public void sendEnterGameLog(JYGameInfo gameInfo) {
        ReportManager.sendEnterGameLog(gameInfo);
    }

    public void sendLevelLog(int level) {
        ReportManager.sendLevelLog(level);
    }

    public void sendADLog(String adHint, String eType, String adId, int adType, String repType, int adFormat) {
        ReportManager.sendADLog(adHint, eType, adId, adType, repType, adFormat);
    }
}
