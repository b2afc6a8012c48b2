/*
 * Immutable request value. The constructor copies the builder's headers into a read-only map that
 * keeps insertion order, while the body array is shared, not copied. newBuilder seeds a Builder
 * with every field, so a changed copy can be built without touching the original. build requires a
 * URL.
 */
package com.synono.sdk.openapi.union;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP请求（不可变）。修改时经由newBuilder()得到一个副本。
 */
public class HttpRequest {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final byte[] body;
    private final String contentType;
    /**
     * Caller data carried along with the request; HttpClient never reads it.
     */
    private final Object tag;

    protected HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(builder.headers));
        this.body = builder.body;
        this.contentType = builder.contentType;
        this.tag = builder.tag;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public byte[] body() {
        return body;
    }

    public String contentType() {
        return contentType;
    }

    public Object tag() {
        return tag;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "HttpRequest{method=" + method + ", url=" + url + ", headers=" + headers + "}";
    }

    public static class Builder {
        private String url;
        /**
         * Defaults to GET with no body; connect writes output only when body is not null.
         */
        private String method = "GET";
        private final Map<String, String> headers = new LinkedHashMap<>();
        private byte[] body;
        private String contentType;
        private Object tag;

        public Builder() {
        }

        private Builder(HttpRequest request) {
            this.url = request.url;
            this.method = request.method;
            this.headers.putAll(request.headers);
            this.body = request.body;
            this.contentType = request.contentType;
            this.tag = request.tag;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * 设置请求头，同名（不区分大小写）的旧值被替换
         */
        public Builder header(String name, String value) {
            // Removes any name that differs only in case before adding, e.g.
            // header("content-type", "a") then header("Content-Type", "b") leaves only
            // Content-Type: b.
            headers.keySet().removeIf(key -> key.equalsIgnoreCase(name));
            headers.put(name, value);
            return this;
        }

        public Builder get() {
            this.method = "GET";
            // Clears the body and type, so a GET copied from a POST sends no output.
            this.body = null;
            this.contentType = null;
            return this;
        }

        /**
         * A null body is allowed; the method is still POST but connect writes nothing.
         */
        public Builder post(byte[] body, String contentType) {
            this.method = "POST";
            this.body = body;
            this.contentType = contentType;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public HttpRequest build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new HttpRequest(this);
        }
    }
}
