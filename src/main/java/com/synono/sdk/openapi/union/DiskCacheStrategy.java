/*
 * The private constructor makes NONE the only instance, so strategies are compared by reference.
 */
package com.synono.sdk.openapi.union;

/**
 * 图片的磁盘缓存策略（见 RequestBuilder.diskCacheStrategy）。NONE：不写磁盘缓存，每次都从网络读取。
 */
public class DiskCacheStrategy {
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
