/*
 * Drives one OkHttp WebSocket. connect, startConnect, stopConnect and the callbacks' socket checks
 * hold the instance lock. Status callbacks, the ping task and the reconnect task run on a
 * main-looper Handler. onOpen and onFailure ignore a socket that is no longer current, and
 * onClosed clears connected only for the current one, so callbacks from a cancelled or stopped
 * socket leave the state alone. The Builder only stores settings, passing the url through
 * WebSocketAspect; nothing connects until startConnect.
 */
package com.zendador.cloud.platform.vhg.technician.tools.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.privobex.fawjf.sdk.aop.WebSocketAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One WebSocket connection on OkHttp: connects to the url, sends the ping message every
 * pingInterval seconds while open, and reconnects after a failure (counting the attempts) until
 * stopConnect. Status and messages go to the status listener on the main thread.
 */
public class WsManager {

    private static final String TAG = "OkHttp";
    /** Milliseconds between reconnect attempts. */
    private static final long RECONNECT_INTERVAL = 5000;

    private final Context appContext;
    private final OkHttpClient client;
    /**
     * Main-looper handler, so listener calls, pings and reconnects run on the main thread one at a
     * time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String url;
    private int pingInterval;
    private String pingMsg;
    private String sendTag = "";
    private WsStatusListener statusListener;

    private WebSocket webSocket;
    private boolean connected;
    /**
     * Set by stopConnect and cleared by startConnect; while it is set, scheduleReconnect posts
     * nothing, so a failure after a manual stop does not reconnect.
     */
    private boolean manualClose;
    /**
     * Counts attempts since startConnect or the last open; after three failed retries it reads 3,
     * and onOpen resets it to 0.
     */
    private int reconnectCount;

    private final Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            // Sends only when there is a message and a positive interval; with pingInterval 0 the
            // task neither sends nor reschedules, so its single post does nothing further.
            if (connected && pingMsg != null && pingInterval > 0) {
                sendMessage(pingMsg);
            }
            if (connected && pingInterval > 0) {
                // With pingInterval 10 the next run is 10 * 1000L = 10000 ms later; the long
                // literal keeps the product from overflowing int. The loop ends once connected is
                // false.
                handler.postDelayed(this, pingInterval * 1000L);
            }
        }
    };

    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // Incremented before connect, so a listener reading getReconnectCount in onReconnect
            // sees this attempt's number.
            reconnectCount++;
            if (statusListener != null) {
                statusListener.onReconnect();
            }
            connect();
        }
    };

    private WsManager(Builder builder) {
        this.appContext = builder.context.getApplicationContext();
        this.url = builder.wsUrl;
        this.pingInterval = builder.pingInterval;
        this.pingMsg = builder.pingMsg;
        // In OkHttp a read timeout of 0 means none, so an idle open socket is not dropped by the
        // client.
        this.client = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public Context getAppContext() {
        return appContext;
    }

    public WsManager setStatusListener(WsStatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    /**
     * Takes effect at the next ping run; raising it from 0 while connected starts no pings until
     * the next onOpen posts the task.
     */
    public WsManager setPingInterval(int pingInterval) {
        this.pingInterval = pingInterval;
        return this;
    }

    public WsManager setPingMsg(String pingMsg) {
        this.pingMsg = pingMsg;
        return this;
    }

    public WsManager setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * The tag prefixes the log lines of sent messages and tells the helpers' sockets apart.
     */
    public WsManager setSendTag(String sendTag) {
        this.sendTag = sendTag == null ? "" : sendTag;
        return this;
    }

    public boolean isContainsTag(String tag) {
        // Substring match: with sendTag "diag-main" the tag "main" matches; a null tag never does.
        return tag != null && sendTag.contains(tag);
    }

    public int getReconnectCount() {
        return reconnectCount;
    }

    public synchronized boolean isWsConnected() {
        return connected;
    }

    public synchronized void startConnect() {
        manualClose = false;
        reconnectCount = 0;
        handler.removeCallbacks(reconnectTask);
        connect();
    }

    public synchronized void stopConnect() {
        // manualClose is set first so a failure callback already queued on the handler skips its
        // reconnect.
        manualClose = true;
        handler.removeCallbacks(reconnectTask);
        handler.removeCallbacks(pingTask);
        connected = false;
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code. Nulling the field makes sendMessage
            // return false and makes later callbacks of this socket fail the current-socket
            // checks.
            webSocket.close(1000, "normal close");
            webSocket = null;
        }
    }

    public boolean sendMessage(String msg) {
        // Read into a local so a stopConnect that nulls the field cannot cause a
        // NullPointerException between the check and the send.
        WebSocket socket = webSocket;
        if (!isWsConnected() || socket == null) {
            return false;
        }
        Log.d(TAG, sendTag + msg);
        return socket.send(msg);
    }

    public boolean sendMessage(ByteString byteString) {
        WebSocket socket = webSocket;
        if (!isWsConnected() || socket == null) {
            return false;
        }
        return socket.send(byteString);
    }

    private synchronized void connect() {
        // Without a url no socket is made and no callback fires, so no reconnect is scheduled
        // either.
        if (url == null || url.isEmpty()) {
            return;
        }
        if (webSocket != null) {
            // The cancelled socket's later callbacks no longer match webSocket, so onOpen and
            // onFailure ignore them.
            webSocket.cancel();
        }
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new Listener());
    }

    private void scheduleReconnect() {
        if (manualClose) {
            return;
        }
        handler.removeCallbacks(reconnectTask);
        handler.postDelayed(reconnectTask, RECONNECT_INTERVAL);
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (WsManager.this) {
                // A cancelled or replaced socket may still report open; ignoring it keeps
                // connected tied to the current socket.
                if (socket != webSocket) {
                    return;
                }
                connected = true;
                reconnectCount = 0;
            }
            // The first ping goes out at once on the main thread, then every pingInterval seconds.
            handler.post(() -> {
                if (statusListener != null) {
                    statusListener.onOpen(response);
                }
                // Removing first keeps a single ping loop when an earlier task is still posted.
                handler.removeCallbacks(pingTask);
                handler.post(pingTask);
            });
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            handler.post(() -> {
                if (statusListener != null) {
                    statusListener.onMessage(text);
                }
            });
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            onMessage(socket, bytes.utf8());
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            // Answers the peer's close with the same code and reason so OkHttp can finish the
            // closing handshake.
            socket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            synchronized (WsManager.this) {
                if (socket == webSocket) {
                    connected = false;
                }
            }
            handler.post(() -> {
                handler.removeCallbacks(pingTask);
                if (statusListener != null) {
                    statusListener.onClosed(code, reason);
                }
            });
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            synchronized (WsManager.this) {
                if (socket != webSocket) {
                    return;
                }
                connected = false;
            }
            handler.post(() -> {
                handler.removeCallbacks(pingTask);
                if (statusListener != null) {
                    statusListener.onFailure(t, response);
                }
                // Runs after the listener on the main thread, so a stopConnect called from
                // onFailure sets manualClose in time to skip the reconnect.
                scheduleReconnect();
            });
        }
    }

    public static final class Builder {
        /**
         * Built once at class load and reused by every wsUrl call.
         */
        private static final JoinPoint.StaticPart WS_URL_PART;

        static {
            Factory factory = new Factory("WsManager.java", Builder.class);
            WS_URL_PART = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "wsUrl",
                    "com.zendador.cloud.platform.vhg.technician.tools.websocket.WsManager$Builder",
                    "java.lang.String", "val", "",
                    "com.zendador.cloud.platform.vhg.technician.tools.websocket.WsManager$Builder"), 0);
        }

        private final Context context;
        private String wsUrl;
        private int pingInterval;
        private String pingMsg;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        /**
         * Runs through WebSocketAspect, which appends the login token to the url.
         */
        public Builder wsUrl(String val) {
            try {
                // wsUrl returns whatever the advice returns; the url is stored only when the
                // advice runs the closure.
                JoinPoint point = Factory.makeJP(WS_URL_PART, this, this, val);
                return WebSocketAspect.aspectOf().wsUrl(
                        new WsUrlClosure(new Object[]{this, val, point}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // rethrow passes any Throwable from the advice on unchanged, checked ones
                // included, without declaring it on wsUrl.
                throw rethrow(throwable);
            }
        }

        static final Builder wsUrl_aroundBody0(Builder builder, String val, JoinPoint point) {
            builder.wsUrl = val;
            return builder;
        }

        /** Seconds between ping messages; 0 sends none. */
        public Builder pingInterval(int val) {
            this.pingInterval = val;
            return this;
        }

        public Builder ping(String val) {
            // Sent as-is on each ping; null stops the sending while the timer keeps running.
            this.pingMsg = val;
            return this;
        }

        public WsManager build() {
            // Builds the manager without connecting; call startConnect to open the socket.
            return new WsManager(this);
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The unchecked cast to T lets a checked exception pass a method that declares none;
            // the RuntimeException return type only lets callers write throw rethrow(...).
            throw (T) thrown;
        }
    }

    /**
     * State order {builder, url, join point} matches the array built in Builder.wsUrl.
     */
    static class WsUrlClosure extends AroundClosure {
        WsUrlClosure(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            return Builder.wsUrl_aroundBody0((Builder) state[0], (String) state[1], (JoinPoint) state[2]);
        }
    }
}
