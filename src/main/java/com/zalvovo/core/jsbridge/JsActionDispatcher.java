/*
 * Turns numbered calls from the JavaScript side into calls on the static methods inherited from
 * SdkBridge. dispatch first parses the params string as JSON and pulls out the callback name under
 * JSMethodName and the ad position under ad_position. It then switches on actionId and hands those
 * values, extra JSON fields or the raw params string to a single bridge method. The reporting
 * actions 7 and 18 to 29 forward params untouched, while the rest read only named fields. Parsing
 * happens once per call, and nothing is kept between calls.
 */
package com.zalvovo.core.jsbridge;

import com.zalvovo.core.util.Logger;

import org.json.JSONObject;

/**
 * Calls SdkBridge's static methods by simple name through inheritance; the class itself holds no
 * fields.
 */
public class JsActionDispatcher extends SdkBridge {


    /**
     * 根据JS传入的动作编号分发到对应的处理方法
     *
     * @param actionId 动作编号
     * @param params   JSON格式的参数
     */
    public static void dispatch(int actionId, String params) {
        // These defaults stay in place when parsing fails: an empty JSONObject makes every later
        // optString return an empty string, so a bad params string still reaches its handler with
        // empty fields instead of skipping the switch.
        JSONObject jsonObject = new JSONObject();
        String jsMethodName = "";
        String adPosition = "";
        try {
            jsonObject = new JSONObject(params);
            // optString returns an empty string for a missing key, so params of {"coin":"5"}
            // leaves jsMethodName and adPosition as "".
            jsMethodName = jsonObject.optString("JSMethodName");
            adPosition = jsonObject.optString("ad_position");
        } catch (Exception e) {
            // Any parse error is printed and swallowed, and execution continues into the switch
            // with whatever was assigned before the failure.
            e.printStackTrace();
        }
        // Every case logs a label and calls one handler, so adding an action means one new case
        // with its own id.
        switch (actionId) {
            case 0: {
                Logger.debug("SDK初始化");
                initSdk(jsMethodName);
                break;
            }

            case 1: {
                Logger.debug("获取版本号");
                getVersionName(jsMethodName);
                break;
            }

            case 2: {
                Logger.debug("绑定微信");
                wechatLogin(jsMethodName);
                break;
            }
            case 3: {
                Logger.debug("游客登录");
                guestLogin(jsMethodName);
                break;
            }
            case 4: {
                Logger.debug("读取游戏数据");
                getGameData(jsMethodName);
                break;
            }

            case 5: {
                Logger.debug("保存游戏数据");
                // A missing gameData key yields an empty string, which is still passed to
                // saveGameData.
                String gameData = jsonObject.optString("gameData");
                saveGameData(jsMethodName, gameData);
                break;
            }

            case 6: {
                Logger.debug("判断是否是第一次登录");
                checkFirstLogin(jsMethodName);
                break;
            }

            case 7: {
                Logger.debug("上报打点：" + params);
                // Receives the whole unparsed params string rather than the extracted fields, as
                // do the reporting cases 18 to 29.
                placeholder(params);
                break;
            }

            case 8: {
                Logger.debug("读取金币");
                getCoin(jsMethodName);
                break;
            }

            case 9: {
                Logger.debug("增加金币");
                // Both values are read as strings, e.g. {"coin":"100","reason":"task"} passes
                // "100" and "task"; missing keys pass empty strings.
                String coin = jsonObject.optString("coin");
                String reason = jsonObject.optString("reason");
                addCoin(jsMethodName, coin, reason);
                break;
            }

            case 10: {
                Logger.debug("提现");
                // The value under withDrawKey is what reaches withdraw as its id.
                String id = jsonObject.optString("withDrawKey");
                withdraw(jsMethodName, id);
                break;
            }
            case 11: {
                Logger.debug("提现查询");
                // This query action passes only the callback name to reportOk; no other field of
                // params is read.
                reportOk(jsMethodName);
                break;
            }

            case 12: {
                Logger.debug("加载激励视频广告");
                // Argument order differs from the other handlers: the ad position comes first and
                // the callback name second.
                showRewardVideo(adPosition, jsMethodName);
                break;
            }

            case 13: {
                Logger.debug("加载Banner广告");
                showBanner(jsMethodName);
                break;
            }

            case 14: {
                Logger.debug("关闭Banner广告");
                closeBanner(jsMethodName);
                break;
            }

            case 15: {
                Logger.debug("游戏加载开始上报");
                // The loading and login reports from 15 to 17 take no arguments, so params is
                // parsed but unused for them.
                reportLoadingStart();
                break;
            }
            case 16: {
                Logger.debug("游戏加载结束上报");
                reportLoadingEnd();
                break;
            }

            case 17: {
                Logger.debug("游戏登录完成上报");
                reportGameLogin();
                break;
            }

            case 18: {
                Logger.debug("日常任务第一天完成情况上报：" + params);
                // Each daily-task case from 18 to 24 forwards the raw params to its own report
                // method, one per day.
                reportDyt(params);
                break;
            }
            case 19: {
                Logger.debug("日常任务第二天完成情况上报：" + params);
                reportDet(params);
                break;
            }
            case 20: {
                Logger.debug("日常任务第三天完成情况上报：" + params);
                reportDsat(params);
                break;
            }
            case 21: {
                Logger.debug("日常任务第四天完成情况上报：" + params);
                reportDst(params);
                break;
            }
            case 22: {
                Logger.debug("日常任务第五天完成情况上报：" + params);
                reportDwt(params);
                break;
            }
            case 23: {
                Logger.debug("日常任务第六天完成情况上报：" + params);
                reportDlt(params);
                break;
            }
            case 24: {
                Logger.debug("日常任务第七天完成情况上报：" + params);
                reportDqt(params);
                break;
            }
            case 25: {
                Logger.debug("偷红包次数上报：" + params);
                reportThbCs(params);
                break;
            }
            case 26: {
                Logger.debug("孔明灯抽卡次数上报：" + params);
                reportKmdCs(params);
                break;
            }

            case 27: {
                Logger.debug("孔明灯完成情况上报：" + params);
                reportKmdWc(params);
                break;
            }
            case 28: {
                Logger.debug("莲花池增加次数上报：" + params);
                reportLhcZjcs(params);
                break;
            }

            case 29: {
                Logger.debug("点秋香次数上报：" + params);
                reportDqxCs(params);
                break;
            }

            // Unknown action ids are dropped with no log and no callback.
            default:
                break;
        }
    }

}
