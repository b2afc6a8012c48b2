package com.synono.sdk.openapi.union;

/**
 * 下载请求（DownLoadHttpClient使用）：GET请求，由a_2构建
 */
public class fm0 extends HttpRequest {

    private fm0(HttpRequest request) {
        super(request);
    }

    /**
     * 构建者：b(url)设置地址，a(name, value)设置请求头，a()构建
     */
    public static class a_2 {
        private final HttpRequest.Builder builder = new HttpRequest.Builder();

        public a_2 b(String url) {
            builder.url(url);
            return this;
        }

        public a_2 a(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public fm0 a() {
            return new fm0(builder.build());
        }
    }
}
