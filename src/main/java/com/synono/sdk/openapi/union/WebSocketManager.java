/*
 * Keeps at most one OkHttp WebSocket to a fixed URL for the whole process, reached through the
 * shared instance. connect and close are synchronized on the manager and check the current socket
 * first, so a repeated call does nothing. The listener clears the reference when the server closes
 * the socket or it fails, so a later connect opens a fresh one.
 */
package com.synono.sdk.openapi.union;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * <p> 长连接管理：connect 打开 SDK 的 WebSocket，close 关闭 </p>
 * One socket at a time; connect while one is open and close while none is open do nothing.
 */
public class WebSocketManager {
    private static final String SOCKET_URL = "wss://sdk.vendor.example/api/v1/socket";
    private static volatile WebSocketManager manager = new WebSocketManager();
    private final OkHttpClient client = new OkHttpClient();
    private WebSocket webSocket;

    public static WebSocketManager getInstance() {
        return manager;
    }

    public synchronized void connect() {
        if (webSocket != null) {
            return;
        }
        Request request = new Request.Builder().url(SOCKET_URL).build();
        webSocket = client.newWebSocket(request, new SocketListener());
    }

    public synchronized void close() {
        if (webSocket == null) {
            return;
        }
        // Code 1000 is the normal-closure status of the WebSocket standard; clearing the reference
        // right after means a close followed by connect opens a new socket.
        webSocket.close(1000, "close");
        webSocket = null;
    }

    // A socket the server closed or that failed is forgotten, so the next connect opens a new one.
    private synchronized void forget(WebSocket socket) {
        // Identity is compared so that a late callback from an old socket cannot clear a newer
        // socket opened since.
        if (webSocket == socket) {
            webSocket = null;
        }
    }

    private class SocketListener extends WebSocketListener {
        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, reason);
            forget(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            forget(socket);
        }
    }
}
