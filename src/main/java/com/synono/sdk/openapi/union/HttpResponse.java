/*
 * Holds a status, a message and a body stream returned by HttpClient. Body owns the
 * HttpURLConnection: close, or string after reading everything, closes the stream and then
 * disconnects. When a length is known, the stream is wrapped in FixedLengthStream, which counts
 * bytes down and turns an early end into a ProtocolException.
 */
package com.synono.sdk.openapi.union;

import java.io.Closeable;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;

/**
 * HTTP响应。响应体是连接上的流，读完或不再需要时应close()。
 */
public class HttpResponse implements Closeable {
    private final int code;
    private final String message;
    private final Body body;

    public HttpResponse(int code, String message, Body body) {
        this.code = code;
        // A null reason phrase becomes an empty string, so callers need no null check.
        this.message = message == null ? "" : message;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public boolean isSuccessful() {
        // Only 2xx counts; e.g. 304 or 404 give false.
        return code >= 200 && code < 300;
    }

    public Body body() {
        return body;
    }

    @Override
    public void close() {
        body.close();
    }

    /**
     * 响应体
     */
    public static class Body implements Closeable {
        private final InputStream stream;
        private final long contentLength;
        private final HttpURLConnection connection;

        public Body(InputStream stream, long contentLength, HttpURLConnection connection) {
            // Length -1 (unknown) keeps the raw stream; 0 or more adds the check, and with 0 it
            // never throws.
            this.stream = contentLength >= 0 ? new FixedLengthStream(stream, contentLength) : stream;
            this.contentLength = contentLength;
            this.connection = connection;
        }

        public InputStream byteStream() {
            return stream;
        }

        /**
         * 响应体长度（字节），未知时为-1
         */
        public long contentLength() {
            return contentLength;
        }

        /**
         * 读出全部响应体（UTF-8）并关闭
         */
        public String string() throws IOException {
            try {
                return new String(StreamUtils.readBytes(stream), StandardCharsets.UTF_8);
            } finally {
                // Runs even when reading fails, so the connection is released either way.
                close();
            }
        }

        @Override
        public void close() {
            try {
                // Close errors are ignored so that the disconnect below still happens.
                stream.close();
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 已知长度的响应体：连接在读满Content-Length之前断开时抛出异常（HttpURLConnection此时只返回-1）
     */
    static class FixedLengthStream extends FilterInputStream {
        private long remaining;

        FixedLengthStream(InputStream in, long length) {
            super(in);
            remaining = length;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            // Goes through the array read so the count is kept in one place; & 0xff maps the byte
            // to 0..255, so only end of stream gives -1.
            return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            // E.g. with length 100 and 60 bytes read, the next -1 throws "40 bytes missing".
            if (n == -1 && remaining > 0) {
                throw new ProtocolException("unexpected end of stream, " + remaining + " bytes missing");
            }
            remaining -= Math.max(n, 0);
            return n;
        }
    }
}
