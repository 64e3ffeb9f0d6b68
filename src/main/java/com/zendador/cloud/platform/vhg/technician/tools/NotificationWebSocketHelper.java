/*
 * Keeps one shared notification WebSocket connection and queues each incoming message as a
 * VHGNotificationEntity. start empties the queue and opens the connection for a session id.
 * onWebSocketMessage parses messages and appends them, and getNotificationInfos removes them
 * oldest first. stop keeps only the newest entry. Every queue access holds the instance lock.
 * Failures pass through WebSocketAspect's around advice into handleWebSocketFailure via
 * NotificationWebSocketHelperFailureClosure.
 */
package com.zendador.cloud.platform.vhg.technician.tools;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGNotificationEntity;
import com.zendador.cloud.platform.vhg.technician.tools.websocket.WsConnectListener;
import com.privobex.fawjf.sdk.aop.WebSocketAspect;

import java.util.ArrayList;

import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NotificationWebSocketHelper extends WebSocketHelper {

    /**
     * 通知WebSocket
     */
    protected static volatile NotificationWebSocketHelper INSTANCE;

    /** 静态连接点：onWebSocketFailure 的执行，由 WebSocketAspect 环绕处理 */
    private static JoinPoint.StaticPart failureJoinPoint;

    static {
        // Builds the failure join point at class load, before any onWebSocketFailure call needs
        // it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NotificationWebSocketHelper.java", NotificationWebSocketHelper.class);
        failureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onWebSocketFailure",
                        "com.zendador.cloud.platform.vhg.technician.tools.NotificationWebSocketHelper",
                        "java.lang.Throwable:okhttp3.Response", "t:response", "", "void"), 103);
    }

    /**
     * Double-checked lazy singleton; volatile INSTANCE makes the unlocked read see a fully built
     * object.
     */
    public static NotificationWebSocketHelper get() {
        if (INSTANCE == null) {
            synchronized(NotificationWebSocketHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NotificationWebSocketHelper();
                }
            }
        }
        return INSTANCE;
    }
    public static NotificationWebSocketHelper getInstance() {
        return get();
    }
    protected NotificationWebSocketHelper(){}

    @Override
    public void stop() {
        // After the connection stops, the queue is cut down to its newest entry; e.g. [a, b, c]
        // becomes [c], and an empty queue stays empty.
        super.stop();
        synchronized (this) {
            ArrayList<VHGNotificationEntity> notification = getNotification();
            int size = notification.size();
            if (size > 0) {
                VHGNotificationEntity temp = null;
                temp = notification.get(size - 1);
                notification.clear();
                // If the newest slot held null, the queue ends up empty.
                if (temp != null) {
                    notification.add(temp);
                }
            }
        }
    }
    /**
     * Stops the connection without touching the queued notifications.
     */
    public void superStop() { super.stop(); }

    @Override
    public String start(Context context) {
        // The default session id is "cid" plus the cached mcode.
        return start(context, "cid" + VHGCacheManager.getInstance().getMcode(), null);
    }
    @Override
    public String start(Context context, WsConnectListener listener) {
        return start(context, "cid" + VHGCacheManager.getInstance().getMcode(), listener);
    }
    @Override
    public String start(Context context, String sessionId, WsConnectListener listener) {
        synchronized (this) {
            // Takes the same lock as the synchronized accessors, so the clear cannot interleave
            // with setNotificationInfos.
            getNotification().clear();
        }
        this.connectListener = listener;
        String wsUrl = getWsBaseUrl("websocket") + sessionId;
        Log.i("OkHttp", "开启通知信息WebSocket ==> " + wsUrl);
        getWsManager(context, sessionId, wsUrl).setSendTag("通知：").startConnect();

        /** 阻塞，等待异步获取结果信息等待时间 */
        if (listener == null) {
            // With no listener the caller blocks for one second to give the asynchronous
            // connection time to start.
            SystemClock.sleep(1000);
        }
        return sessionId;
    }

    /** 通知接口返回单次数据结果，一次一条 */
    protected ArrayList<VHGNotificationEntity> notification;

    /**
     * Returns the live list; callers that change it outside this instance's lock are not
     * synchronized with the helper.
     */
    public synchronized ArrayList<VHGNotificationEntity> getNotification() {
        if (notification == null) {
            notification = new ArrayList<>();
        }
        return notification;
    }
    /**
     * Removes and returns the oldest notification, or null when none is queued.
     */
    public synchronized VHGNotificationEntity getNotificationInfos() {
        return getNotification().size() == 0 ? null : notification.remove(0);
    }

    /**
     * @param message   接收到的通知结果
     */
    @Override
    protected void onWebSocketMessage(final String message) {
        Log.d("OkHttp", "通知WebSocket消息：" + message);
        // Each message is read as one entity; a null parse result is dropped by
        // setNotificationInfos.
        VHGNotificationEntity vhgNotificationEntity = fromJson(message, VHGNotificationEntity.class);
        setNotificationInfos(vhgNotificationEntity);
    }

    /**
     * Body run behind the around advice; it only logs, with the reconnect count when a manager
     * exists.
     */
    static final void handleWebSocketFailure(NotificationWebSocketHelper helper, Throwable t, Response response, JoinPoint joinPoint) {
        if (helper.wsManager != null) {
            Log.w("OkHttp", "通知WebSocket消息：onWebSocketFailure " + helper.wsManager.getReconnectCount());
        } else {
            Log.w("OkHttp", "通知WebSocket消息：onWebSocketFailure");
        }
    }

    /** 失败处理经 WebSocketAspect 的环绕通知执行 */
    @Override
    protected void onWebSocketFailure(final Throwable t, final Response response) {
        try {
            JoinPoint joinPoint = Factory.makeJP(failureJoinPoint, this, this, t, response);
            WebSocketAspect aspect = WebSocketAspect.aspectOf();
            // The order of helper, throwable, response and join point matches the casts in the
            // closure.
            Object[] state = {this, t, response, joinPoint};
            aspect.onWebSocketFailure(new NotificationWebSocketHelperFailureClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Unlike the monitor queues there is no cap: entries pile up until polled, cleared by start,
     * or cut to one by stop.
     */
    public synchronized void setNotificationInfos(VHGNotificationEntity notificationInfos) {
        if (notificationInfos == null) return;
        getNotification().add(notificationInfos);
    }

    /**
     * Throws any Throwable unchanged through the generic erased cast.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
