/*
 * Loads one image into an ImageView. into records the URL as the view's latest request and shows
 * the placeholder. It then downloads and decodes the image on the HttpClient pool and posts the
 * result to the main thread. The placeholder, the error image and the cache and animation options,
 * which only return the builder, are set by chained calls before into.
 */
package com.synono.sdk.openapi.union;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 一次图片加载请求：后台线程下载并解码 URL 的图片，回到主线程放进 ImageView。
 * 加载中显示占位图，失败显示错误图。这里不做任何缓存，所以跳过内存缓存（skipMemoryCache(true)）和
 * 不用磁盘缓存（diskCacheStrategy(DiskCacheStrategy.NONE)）就是它本来的行为。同一个 ImageView 再次加载时，旧请求的结果被丢弃。
 */
public class RequestBuilder<T> {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 每个 ImageView 最近一次请求的 URL（只在主线程读写）
     */
    public static final Map<ImageView, String> latestRequests = new WeakHashMap<>();

    public Context context;
    public String url;
    public Drawable placeholder;
    public Drawable error;

    public RequestBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * 占位图
     */
    public RequestBuilder<T> placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /**
     * 错误图
     */
    public RequestBuilder<T> error(Drawable error) {
        this.error = error;
        return this;
    }

    /**
     * 跳过内存缓存
     */
    public RequestBuilder<T> skipMemoryCache(boolean skipMemoryCache) {
        return this;
    }

    /**
     * 磁盘缓存策略
     */
    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    /**
     * 不做过渡动画（图片直接显示）
     */
    public RequestBuilder<T> dontAnimate() {
        return this;
    }

    public void into(final ImageView view) {
        final String requestUrl = url;
        // Recorded before the download starts, so a later into on the same view replaces it and
        // earlier results are dropped; a repeat of the identical URL still counts as current.
        latestRequests.put(view, requestUrl);
        if (placeholder != null) {
            view.setImageDrawable(placeholder);
        }
        final HttpClient.Call call = new HttpClient().newCall(new HttpRequest.Builder().url(requestUrl).build());
        call.enqueue(() -> {
            Bitmap bitmap = download(call);
            mainHandler.post(() -> {
                // 期间这个 ImageView 又开始了别的请求
                if (!requestUrl.equals(latestRequests.get(view))) {
                    return;
                }
                if (bitmap != null) {
                    view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
                } else if (error != null) {
                    view.setImageDrawable(error);
                }
            });
        });
    }

    private static Bitmap download(HttpClient.Call call) {
        try (HttpResponse response = call.execute()) {
            // Non-2xx responses and undecodable data give null; try-with-resources closes the
            // response, which disconnects the connection.
            return response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
        } catch (Exception e) {
            // Any failure, including a timed-out call, becomes null, which into treats like a
            // failed load.
            return null;
        }
    }
}
