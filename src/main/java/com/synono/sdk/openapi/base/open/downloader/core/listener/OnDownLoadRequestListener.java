package com.synono.sdk.openapi.base.open.downloader.core.listener;

import com.synono.sdk.openapi.union.HttpResponse;

/**
 * Outcome of DownLoadHttpClient.request; the listener passed there may be null.
 */
public interface OnDownLoadRequestListener {
    /**
     * 下载请求失败
     *
     * @param e 异常原因
     */
    void onFailure(Exception e);

    /**
     * 下载请求返回结果
     *
     * @param response 响应结果
     */
    void onResponse(HttpResponse response);
}
