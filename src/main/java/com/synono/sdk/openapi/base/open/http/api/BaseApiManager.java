/*
 * Sends GET and POST requests through BaseHttp and turns each callback outcome into one
 * HttpResult, which is passed to the caller's emitter with onNext and then onComplete. A non-empty
 * success body is read as a flat JSON key map. Its "code" string becomes the numeric code, its
 * "data" entry is parsed again into a map, and its "msg" entry becomes the message. The
 * create...Observable methods wrap these calls in a Stream that runs on SchedulerProvider's
 * scheduler and delivers the result to an HttpResultObserver.
 */
package com.synono.sdk.openapi.base.open.http.api;

import android.text.TextUtils;

import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.http.network.HttpResult;
import com.synono.sdk.openapi.base.open.http.network.HttpResultObserver;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.union.SchedulerProvider;
import com.synono.sdk.openapi.union.StreamEmitter;
import com.synono.sdk.openapi.union.Emitter;
import com.synono.sdk.openapi.union.Stream;

import java.util.Map;

/**
 * http请求管理类
 */

public class BaseApiManager {

    public void cancelHttpRequest(String tag) {
        BaseHttp.cancel(tag);
    }

    /**
     * Starts a GET and returns at once; the result reaches the emitter later from BaseHttp's
     * callback. The log line shows params, or a fixed text when params is null.
     */
    public void httpGetRequest(final String url, final Map<String, String> params, final Map<String, String> headerMap, final Emitter<HttpResult<Map<String, String>>> emitter){
        LogUtils.d(params != null ? ("发送GET请求：" + params.toString()) : "发送GET请求：无请求参数");
        BaseHttp.get(url, params, headerMap, new BaseHttp.DataCallBack() {
            @Override
            public void requestSuccess(String data) {
                LogUtils.d("GET请求成功：" + data);
                HttpResult<Map<String, String>> httpResult = new HttpResult<>();
                // A null or empty body skips all parsing, so the emitted HttpResult keeps whatever
                // code, message and data a new HttpResult starts with.
                if (!TextUtils.isEmpty(data)){
                    Map<String, String> resultMap = JsonUtils.getKeyMap(data);
                    String code = resultMap.get("code");
                    // Only a non-empty code string is parsed. "200" sets code 200 and drops the
                    // key. "20x" makes parseInt throw, and the catch sets 1002 with the
                    // parse-failure message, which the msg step below keeps.
                    if (!TextUtils.isEmpty(code)) {
                        try {
                            httpResult.setCode(Integer.parseInt(code));
                            resultMap.remove("code");
                        } catch (Exception e) {
                            LogUtils.e("GET请求解析code失败：" + e.getMessage());
                            httpResult.setCode(1002);
                            httpResult.setMsg("解析数据失败");
                        }
                    }

                    // A map with no "data" key has its code overwritten with 1002 when the code so
                    // far counts as success, so a body without data is not passed on with a
                    // success code.
                    if (!resultMap.containsKey("data") && httpResult.isSuccess()) {
                        httpResult.setCode(1002);
                    }

                    // The data entry is itself a JSON string, parsed with the same getKeyMap call;
                    // its value is null when the key was absent.
                    httpResult.setData(JsonUtils.getKeyMap(resultMap.get("data")));
                    // 解析code失败时保留解析失败的提示
                    if (httpResult.getMsg() == null) {
                        httpResult.setMsg(resultMap.get("msg"));
                    }
                }
                // Each of the three callbacks emits exactly one result and then completes, so the
                // emitter sees one onNext followed by one onComplete per request.
                emitter.onNext(httpResult);
                emitter.onComplete();
            }

            @Override
            public void requestFailure(int code, String msg) {
                LogUtils.e("GET请求失败：" + code + " | " + msg);
                // Failures keep BaseHttp's own code and message as given, and no data is set.
                HttpResult<Map<String, String>> httpResult = new HttpResult<>();
                httpResult.setCode(code);
                httpResult.setMsg(msg);
                emitter.onNext(httpResult);
                emitter.onComplete();
            }

            @Override
            public void requestNoConnect(String method, String url, String params) {
                LogUtils.e("GET请求网络错误");
                HttpResult<Map<String, String>> httpResult = new HttpResult<>();
                // A missing connection is reported with fixed code 1001 and a fixed message; the
                // request details passed to this callback are not used.
                httpResult.setCode(1001);
                httpResult.setMsg("网络连接失败");
                emitter.onNext(httpResult);
                emitter.onComplete();
            }
        });
    }

    /**
     * Reply handling matches httpGetRequest step for step; only BaseHttp.post and the log texts
     * differ, so a parsing change belongs in both.
     */
    public void httpPostRequest(final String url, final Map<String, String> params, final Map<String, String> headerMap, final Emitter<HttpResult<Map<String, String>>> emitter){
        LogUtils.d(params != null ? ("发送POST请求：" + params.toString()) : "发送POST请求：无请求参数");
        BaseHttp.post(url, params, headerMap, new BaseHttp.DataCallBack() {
            @Override
            public void requestSuccess(String data) {
                LogUtils.d("POST请求成功：" + data);
                HttpResult<Map<String, String>> httpResult = new HttpResult<>();
                if (!TextUtils.isEmpty(data)){
                    Map<String, String> resultMap = JsonUtils.getKeyMap(data);
                    String code = resultMap.get("code");
                    if (!TextUtils.isEmpty(code)) {
                        try {
                            httpResult.setCode(Integer.parseInt(code));
                            resultMap.remove("code");
                        } catch (Exception e) {
                            LogUtils.e("POST请求解析code失败：" + e.getMessage());
                            httpResult.setCode(1002);
                            httpResult.setMsg("解析数据失败");
                        }
                    }

                    if (!resultMap.containsKey("data") && httpResult.isSuccess()) {
                        httpResult.setCode(1002);
                    }

                    httpResult.setData(JsonUtils.getKeyMap(resultMap.get("data")));
                    // 解析code失败时保留解析失败的提示
                    if (httpResult.getMsg() == null) {
                        httpResult.setMsg(resultMap.get("msg"));
                    }
                }
                emitter.onNext(httpResult);
                emitter.onComplete();
            }

            @Override
            public void requestFailure(int code, String msg) {
                LogUtils.e("POST请求失败：" + code + " | " + msg);
                HttpResult<Map<String, String>> httpResult = new HttpResult<>();
                httpResult.setCode(code);
                httpResult.setMsg(msg);
                emitter.onNext(httpResult);
                emitter.onComplete();
            }

            @Override
            public void requestNoConnect(String method, String url, String params) {
                LogUtils.e("POST请求网络错误");
                HttpResult<Map<String, String>> httpResult = new HttpResult<>();
                httpResult.setCode(1001);
                httpResult.setMsg("网络连接失败");
                emitter.onNext(httpResult);
                emitter.onComplete();
            }
        });
    }

    public void createHttpGetObservable(final String url, final Map<String, String> params, final Map<String, String> headerMap, final HttpResultObserver<Map<String, String>> observer){
        // The lambda hands the stream's emitter to httpGetRequest, runOn uses SchedulerProvider's
        // scheduler, and the observer's callbacks follow the emitter calls above.
        Stream.<HttpResult<Map<String, String>>>create(emitter -> subscribeGetRequest(url, params, headerMap, emitter))
                .runOn(SchedulerProvider.scheduler())
                .subscribe(observer);
    }

    public void createHttpPostObservable(final String url, final Map<String, String> params, final Map<String, String> headerMap, final HttpResultObserver<Map<String, String>> observer){
        Stream.<HttpResult<Map<String, String>>>create(emitter -> subscribePostRequest(url, params, headerMap, emitter))
                .runOn(SchedulerProvider.scheduler())
                .subscribe(observer);
    }

    /**
     * Forwards to httpGetRequest, passing the StreamEmitter where an Emitter is expected.
     */
    private void subscribeGetRequest(final String url, final Map<String, String> params, final Map<String, String> headerMap, final StreamEmitter<HttpResult<Map<String, String>>> emitter) throws Throwable {
        httpGetRequest(url, params, headerMap, emitter);
    }

    private void subscribePostRequest(final String url, final Map<String, String> params, final Map<String, String> headerMap, final StreamEmitter<HttpResult<Map<String, String>>> emitter) throws Throwable {
        httpPostRequest(url, params, headerMap, emitter);
    }
}
