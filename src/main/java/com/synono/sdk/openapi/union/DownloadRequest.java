package com.synono.sdk.openapi.union;

/**
 * 下载请求（DownLoadHttpClient使用）：GET请求，由Builder构建
 */
public class DownloadRequest extends HttpRequest {

    private DownloadRequest(HttpRequest request) {
        super(request);
    }

    /**
     * 构建者：url(url)设置地址，header(name, value)设置请求头，build()构建
     */
    public static class Builder {
        private final HttpRequest.Builder builder = new HttpRequest.Builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder header(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(builder.build());
        }
    }
}
