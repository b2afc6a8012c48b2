package com.synono.sdk.openapi.base.open.downloader.core.client;

import com.synono.sdk.openapi.base.open.downloader.core.listener.OnDownLoadRequestListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.union.cm0;
import com.synono.sdk.openapi.union.fm0;
import com.synono.sdk.openapi.union.hl0;
import com.synono.sdk.openapi.union.hm0;
import com.synono.sdk.openapi.union.il0;

import java.io.IOException;
import java.util.Locale;

public class DownLoadHttpClient {

    /**
     * The listener may be null, in which case success and failure are only logged.
     */
    public static void request(String downloadURL, int startIndex, final OnDownLoadRequestListener listener) {
        fm0 request = new fm0.a_2()
                .b(downloadURL)
                .a("RANGE", String.format(Locale.ENGLISH, "bytes=%d-", startIndex))
                .a();
        cm0 client = new cm0();
        client.a(request).a(new il0() {
            @Override
            public void onFailure(hl0 call, IOException e) {
                LogUtils.e("下载请求失败：" + e.getMessage());
                if (listener != null) {
                    listener.onFailure(e);
                }
            }

            @Override
            public void onResponse(hl0 call, hm0 response) {
                LogUtils.d("下载请求成功");
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        });
    }
}
