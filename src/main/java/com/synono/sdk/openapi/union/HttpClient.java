/*
 * Sends HttpRequest objects through a fixed interceptor list and then over HttpURLConnection.
 * execute starts a RealChain at index 0. Each proceed hands the interceptor at its index a chain
 * at the next index, and the chain past the last interceptor calls connect. connect returns a
 * response whose body owns the connection. A Call shares its volatile canceled flag and current
 * connection with any thread that calls cancel.
 */
package com.synono.sdk.openapi.union;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP客户端（HttpURLConnection）：每个请求依次经过所给的拦截器，最后发到服务器。
 */
public class HttpClient {
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final AtomicInteger threadCount = new AtomicInteger();
    //异步请求的线程池，守护线程
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "jy-sdk-http-" + threadCount.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private final List<HttpInterceptor> interceptors;

    public HttpClient() {
        this(Collections.<HttpInterceptor>emptyList());
    }

    public HttpClient(List<HttpInterceptor> interceptors) {
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(interceptors));
    }

    public Call newCall(HttpRequest request) {
        return new Call(request);
    }

    /**
     * 一次请求，可在任意线程取消
     */
    public class Call {
        private final HttpRequest request;
        private volatile boolean canceled;
        /**
         * Stored by connect before any setup, so cancel can reach a connection that is still
         * connecting, writing or reading; an interceptor that retries replaces it on each attempt.
         */
        private volatile HttpURLConnection connection;

        Call(HttpRequest request) {
            this.request = request;
        }

        public HttpRequest request() {
            return request;
        }

        public boolean isCanceled() {
            return canceled;
        }

        /**
         * The flag is set before disconnecting, so when the disconnect makes a blocked call fail,
         * connect sees the flag and reports Canceled.
         */
        public void cancel() {
            canceled = true;
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }

        /**
         * 在当前线程发出请求（经过全部拦截器）
         */
        public HttpResponse execute() throws IOException {
            return new RealChain(0, request).proceed(request);
        }

        /**
         * 在线程池中执行
         */
        public void enqueue(Runnable runnable) {
            // Does not send the request itself; the Runnable must call execute, which then blocks
            // this pool thread.
            EXECUTOR.execute(runnable);
        }

        private class RealChain implements HttpInterceptor.Chain {
            private final int index;
            private final HttpRequest request;

            RealChain(int index, HttpRequest request) {
                this.index = index;
                this.request = request;
            }

            @Override
            public HttpRequest request() {
                return request;
            }

            @Override
            public HttpResponse proceed(HttpRequest request) throws IOException {
                // Checked on every proceed, so an interceptor that calls proceed again stops at
                // its next attempt once the call is canceled.
                if (canceled) {
                    throw new IOException("Canceled");
                }
                // With two interceptors, chain 0 calls interceptor 0 with chain 1, which calls
                // interceptor 1 with chain 2; 2 is not below the size, so that chain connects.
                if (index < interceptors.size()) {
                    return interceptors.get(index).intercept(new RealChain(index + 1, request));
                }
                return connect(request);
            }
        }

        private HttpResponse connect(HttpRequest request) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url()).openConnection();
            connection = conn;
            try {
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setUseCaches(false);
                conn.setRequestMethod(request.method());
                for (Map.Entry<String, String> header : request.headers().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                byte[] body = request.body();
                if (body != null) {
                    conn.setDoOutput(true);
                    if (request.contentType() != null) {
                        conn.setRequestProperty("Content-Type", request.contentType());
                    }
                    conn.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                }
                int code = conn.getResponseCode();
                // Statuses of 400 and up are read from the error stream, since getInputStream
                // throws for them; a missing stream becomes an empty one so the body is never
                // null.
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                if (in == null) {
                    in = new ByteArrayInputStream(new byte[0]);
                }
                // Stays -1 when the header is missing or not a number, e.g. "abc"; the body then
                // reads without a length check.
                long length = -1;
                String contentLength = conn.getHeaderField("Content-Length");
                if (contentLength != null) {
                    try {
                        length = Long.parseLong(contentLength.trim());
                    } catch (NumberFormatException ignored) {
                    }
                }
                return new HttpResponse(code, conn.getResponseMessage(),
                        new HttpResponse.Body(in, length, conn));
            } catch (IOException e) {
                // No body owns the connection yet, so it is released here; a failure after cancel
                // is rethrown as Canceled with the original as cause.
                conn.disconnect();
                if (canceled) {
                    throw new IOException("Canceled", e);
                }
                throw e;
            }
        }
    }
}
