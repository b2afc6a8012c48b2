/*
 * Sends GET and form POST requests through one shared client and reports each result once on the
 * main thread. get and post build the request, enqueue registers the call under its url and runs
 * it, and deliver hands the outcome back and unregisters the call. The shared calls map is what
 * makes cancel work: cancel takes a url's calls out and cancels them, and deliver then drops their
 * callbacks. Transport errors are reported as requestNoConnect; any HTTP status outside 2xx is
 * reported as requestFailure.
 */
package com.synono.sdk.openapi.base.open.http;

import android.os.Handler;
import android.os.Looper;

import com.synono.sdk.openapi.base.open.http.interceptor.ConnectionInterceptor;
import com.synono.sdk.openapi.base.open.http.interceptor.RetryOnConnectionFailureInterceptor;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.union.HttpClient;
import com.synono.sdk.openapi.union.HttpInterceptor;
import com.synono.sdk.openapi.union.HttpRequest;
import com.synono.sdk.openapi.union.HttpResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基础网络请求。请求在后台线程发出，每个请求都经过ConnectionInterceptor和RetryOnConnectionFailureInterceptor；
 * 结果在主线程回调DataCallBack。请求以url为tag，cancel(tag)取消后不再回调。
 */
public class BaseHttp {
    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
    /**
     * Every request passes the interceptors in list order, connection interceptor first, then the
     * 408 retry.
     */
    private static final HttpClient client = new HttpClient(Arrays.<HttpInterceptor>asList(
            new ConnectionInterceptor(), new RetryOnConnectionFailureInterceptor()));
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a request url, without its query, to the calls still running for it; the sets are
     * concurrent because they are written from the request thread and read on the main thread.
     */
    private static final Map<String, Set<HttpClient.Call>> calls = new ConcurrentHashMap<>();

    /**
     * GET请求，params拼在url的查询串中
     */
    public static void get(String url, Map<String, String> params, Map<String, String> headers, DataCallBack callBack) {
        String query = encode(params);
        // Example: url "/p?a=1" with params {b:"x y"} gives "/p?a=1&b=x+y"; with no params the url
        // is used unchanged.
        String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        // The tag is the bare url, so cancel(url) reaches the request whatever its query string
        // was.
        HttpRequest.Builder builder = new HttpRequest.Builder().url(fullUrl).get().tag(url);
        enqueue("GET", url, query, builder, headers, callBack);
    }

    /**
     * POST请求，params作为表单发送
     */
    public static void post(String url, Map<String, String> params, Map<String, String> headers, DataCallBack callBack) {
        String form = encode(params);
        HttpRequest.Builder builder = new HttpRequest.Builder().url(url)
                .post(form.getBytes(StandardCharsets.UTF_8), FORM_CONTENT_TYPE).tag(url);
        // The encoded form is kept so a connection failure can report exactly what was sent.
        enqueue("POST", url, form, builder, headers, callBack);
    }

    /**
     * 取消tag（请求的url）下所有未完成的请求，它们不再回调
     */
    public static void cancel(String tag) {
        // Removing the set first means later deliveries find no entry; a null tag cancels nothing.
        Set<HttpClient.Call> tagged = tag == null ? null : calls.remove(tag);
        if (tagged != null) {
            for (HttpClient.Call call : tagged) {
                call.cancel();
            }
        }
    }

    private static void enqueue(final String method, final String url, final String params, HttpRequest.Builder builder,
                                Map<String, String> headers, final DataCallBack callBack) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Headers with a null name or value are skipped instead of being sent.
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        final HttpClient.Call call = client.newCall(builder.build());
        // Registered before the call starts, so a cancel issued right after get or post still
        // finds it.
        calls.computeIfAbsent(url, k -> ConcurrentHashMap.newKeySet()).add(call);
        call.enqueue(() -> {
            // The response is closed by try-with-resources once the body has been read.
            try (HttpResponse response = call.execute()) {
                final int code = response.code();
                // The body is read to a string here, before the result moves to the main thread.
                final String body = response.body().string();
                if (response.isSuccessful()) {
                    deliver(call, () -> callBack.requestSuccess(body));
                } else {
                    // An error response with an empty body is reported with the status message
                    // instead.
                    final String msg = body.isEmpty() ? response.message() : body;
                    deliver(call, () -> callBack.requestFailure(code, msg));
                }
            } catch (IOException e) {
                LogUtils.e(method + "请求连接失败：" + url + " | " + e.getMessage());
                deliver(call, () -> callBack.requestNoConnect(method, url, params));
            }
        });
    }

    private static void deliver(final HttpClient.Call call, final Runnable result) {
        mainHandler.post(() -> {
            // The call is found through its own tag and unregistered whether or not it was
            // cancelled.
            Set<HttpClient.Call> tagged = calls.get(String.valueOf(call.request().tag()));
            if (tagged != null) {
                tagged.remove(call);
            }
            // A cancelled call never reaches its callback, even when its response has already
            // arrived.
            if (!call.isCanceled() && result != null) {
                result.run();
            }
        });
    }

    /**
     * Encodes params as UTF-8 key=value pairs joined with '&' in the map's iteration order. Null
     * map gives "", null keys are skipped and null values become empty: {a:"1", b:null} gives
     * "a=1&b=".
     */
    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java, so this wrapper only satisfies the checked
            // exception.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * 请求结果回调，在主线程调用
     */
    public interface DataCallBack {

        //HTTP 2xx，参数为响应体
        void requestSuccess(String result);

        //其他HTTP状态码，参数为状态码和响应体（为空时为状态描述）
        void requestFailure(int code, String msg);

        //连接失败（无网络、超时等），参数为请求方法、url和请求参数
        void requestNoConnect(String method, String url, String params);
    }
}
