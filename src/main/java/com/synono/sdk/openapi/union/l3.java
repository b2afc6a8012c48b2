package com.synono.sdk.openapi.union;

/**
 * 图片的磁盘缓存策略（见 RequestBuilder.a）。b：不写磁盘缓存，每次都从网络读取。
 */
public class l3 {
    public static final l3 b = new l3();

    private l3() {
    }
}
