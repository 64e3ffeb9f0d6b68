/*
 * Keeps one shared data-stream WebSocket connection and buffers each incoming message in one of
 * two bounded queues, chosen by currentType: CAN frames as string lists, or parameter-monitor
 * entities. start sets the type, empties the buffers and opens the connection for a session id.
 * onWebSocketMessage parses each message with fromJson and appends it to the queue, dropping the
 * oldest entry when MAX_SIZE is reached. Callers poll with getCanMonitorInfos or
 * getParamMonitorInfos, each under the same instance lock as the writers. Connection failures pass
 * through WebSocketAspect's around advice, which reaches handleWebSocketFailure through
 * MonitorWebSocketHelperFailureClosure.
 */
package com.zendador.cloud.platform.vhg.technician.tools;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamMonitorInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VhgResponseResult;
import com.zendador.cloud.platform.vhg.technician.tools.websocket.WsConnectListener;
import com.privobex.fawjf.sdk.aop.WebSocketAspect;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MonitorWebSocketHelper extends WebSocketHelper {

    /**
     * 数据流WebSocket
     */
    protected static volatile MonitorWebSocketHelper INSTANCE;

    /** 静态连接点：onWebSocketFailure 的执行，由 WebSocketAspect 环绕处理 */
    private static JoinPoint.StaticPart failureJoinPoint;

    static {
        // Runs once at class load, so failureJoinPoint exists before any onWebSocketFailure call
        // reads it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MonitorWebSocketHelper.java", MonitorWebSocketHelper.class);
        // Describes the execution of onWebSocketFailure(Throwable, Response) returning void; every
        // JoinPoint built in onWebSocketFailure shares this static part.
        failureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onWebSocketFailure",
                        "com.zendador.cloud.platform.vhg.technician.tools.MonitorWebSocketHelper",
                        "java.lang.Throwable:okhttp3.Response", "t:response", "", "void"), 176);
    }

    /**
     * Double-checked lazy singleton; the volatile INSTANCE lets a thread that skips the lock still
     * see a fully built object.
     */
    public static MonitorWebSocketHelper get() {
        if (INSTANCE == null) {
            synchronized(MonitorWebSocketHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MonitorWebSocketHelper();
                }
            }
        }
        return INSTANCE;
    }
    public static MonitorWebSocketHelper getInstance() {
        return get();
    }
    protected MonitorWebSocketHelper(){}

    @Override
    public void stop() {
        super.stop();

        // Only the buffer of the last started type is emptied; before any start, currentType is
        // null and clearData does nothing.
        clearData(currentType);
    }
    /**
     * Stops the connection but, unlike stop, leaves both buffers intact.
     */
    public void superStop() { super.stop(); }

    @Override
    public String start(Context context) {
        // The default session id is "cid" plus the cached mcode; with no mcode cached, string
        // concatenation yields "cidnull".
        return start(context, "cid" + VHGCacheManager.getInstance().getMcode(), null);
    }
    @Override
    public String start(Context context, WsConnectListener listener) {
        return start(context, "cid" + VHGCacheManager.getInstance().getMcode(), listener);
    }
    @Override
    public String start(Context context, String sessionId, WsConnectListener listener) {
        // Without an explicit type, the connection is opened in PAEAMERE mode.
        return start(context, MonitorType.PAEAMERE, sessionId, listener);
    }
    public String start(Context context, MonitorType monitorType, String sessionId) {
        return start(context, monitorType, sessionId, null);
    }
    public String start(Context context, MonitorType monitorType, String sessionId, WsConnectListener listener) {
        // On a type change the previous type's buffer is emptied first, so old frames of the other
        // kind do not linger; e.g. going from CAN to PAEAMERE clears the CAN queue, switches type,
        // then the next step clears the parameter queue.
        if (currentType != monitorType) {
            clearData(currentType);
            currentType = monitorType;
        }
        // The buffer of the requested type is also emptied when the type is unchanged, so each
        // session starts with an empty queue.
        clearData(monitorType);

        // A null listener is allowed and selects the blocking path below.
        this.connectListener = listener;
        String wsUrl = getWsBaseUrl("websocket") + sessionId;
        Log.i("OkHttp", "开启数据流WebSocket ==> " + wsUrl);
        getWsManager(context, sessionId, wsUrl).setSendTag("数据流：").startConnect();

        /** 阻塞，等待异步获取结果信息等待时间 */
        if (listener == null) {
            // With no listener the calling thread pauses for one second so the asynchronous
            // connection can start delivering before the id is returned; SystemClock.sleep does
            // not stop early on interrupt.
            SystemClock.sleep(1000);
        }
        return sessionId;
    }

    /**
     * Volatile so the thread delivering messages sees the type set by start.
     */
    public volatile MonitorType currentType;
    public enum MonitorType {CAN, PAEAMERE,}

    /** 单次监听数据集合 */
    protected ArrayList<VHGParamMonitorInfoEntity> paramMonitor;
    protected ArrayList<List<String>> canMonitor;

    /**
     * Cap of each queue, also used as the initial list capacity.
     */
    public static int MAX_SIZE = 30;

    /**
     * A null or unmatched type clears nothing.
     */
    public void clearData(MonitorType monitorType) {
        synchronized (MonitorWebSocketHelper.this) {
            if (monitorType == MonitorType.CAN) {
                getCanMonitor().clear();
            } else if (monitorType == MonitorType.PAEAMERE) {
                getParamMonitor().clear();
            }
        }
    }

    public ArrayList<VHGParamMonitorInfoEntity> getParamMonitor() {
        if (paramMonitor == null) {
            paramMonitor = new ArrayList<>(MAX_SIZE);
        }
        return paramMonitor;
    }
    /**
     * Removes and returns the oldest entry, or null when the queue is empty.
     */
    public VHGParamMonitorInfoEntity getParamMonitorInfos() {
        synchronized (MonitorWebSocketHelper.this) {
            return getParamMonitor().size() == 0 ? null : paramMonitor.remove(0);
        }
    }
    public void setParamMonitorInfos(VHGParamMonitorInfoEntity paramMonitorInfos) {
        if (paramMonitorInfos == null) return;
        synchronized (MonitorWebSocketHelper.this) {
            // When full, the head is dropped before appending, so 30 stored entries plus a new one
            // still leaves 30.
            if (getParamMonitor().size() == MAX_SIZE) {
                paramMonitor.remove(0);
            }
            paramMonitor.add(paramMonitorInfos);
        }
    }
    public ArrayList<List<String>> getCanMonitor() {
        if (canMonitor == null) {
            canMonitor = new ArrayList<>(MAX_SIZE);
        }
        return canMonitor;
    }
    public List<String> getCanMonitorInfos() {
        synchronized (MonitorWebSocketHelper.this) {
            // An empty queue yields a new empty list, not null, so callers cannot tell an empty
            // queue from an empty frame.
            return getCanMonitor().size() == 0 ? new ArrayList<>() : canMonitor.remove(0);
        }
    }
    public void setCanMonitorInfos(VhgResponseResult<List<String>> vhgResponseResult) {
        // Only the data list is stored; a null result or null data is ignored.
        if (vhgResponseResult == null || vhgResponseResult.getData() == null) return;
        synchronized (MonitorWebSocketHelper.this) {
            List<String> paramList = vhgResponseResult.getData();
            if (getCanMonitor().size() == MAX_SIZE) {
                canMonitor.remove(0);
            }
            canMonitor.add(paramList);
        }
    }

    /**
     * @param message   接收到的数据结果
     */
    @Override
    public void onWebSocketMessage(final String message) {
        Log.d("OkHttp", "数据流WebSocket消息：" + message);
        // Messages that arrive before any start are discarded.
        if (currentType == null) return;

        if (currentType == MonitorType.CAN) {

            // The anonymous TypeToken subclass keeps the generic type
            // VhgResponseResult<List<String>> for parsing.
            VhgResponseResult<List<String>> vhgResponseResult = fromJson(message, new TypeToken<VhgResponseResult<List<String>>>(){}.getType());
            setCanMonitorInfos(vhgResponseResult);

        } else if (currentType == MonitorType.PAEAMERE) {

            VHGParamMonitorInfoEntity vhgParamMonitorInfoEntity = fromJson(message, VHGParamMonitorInfoEntity.class);
            setParamMonitorInfos(vhgParamMonitorInfoEntity);

        }
    }

    /**
     * Runs as the body behind the around advice and only logs, adding the reconnect count when a
     * manager exists.
     */
    static final void handleWebSocketFailure(MonitorWebSocketHelper helper, Throwable t, Response response, JoinPoint joinPoint) {
        if (helper.wsManager != null) {
            Log.w("OkHttp", "数据流WebSocket消息：onWebSocketFailure " + helper.wsManager.getReconnectCount());
        } else {
            Log.w("OkHttp", "数据流WebSocket消息：onWebSocketFailure");
        }
    }

    /** 失败处理经 WebSocketAspect 的环绕通知执行 */
    @Override
    public void onWebSocketFailure(final Throwable t, final Response response) {
        try {
            // The helper is both this and target; state holds helper, throwable, response and join
            // point in the order the closure casts them.
            JoinPoint joinPoint = Factory.makeJP(failureJoinPoint, this, this, t, response);
            WebSocketAspect aspect = WebSocketAspect.aspectOf();
            Object[] state = {this, t, response, joinPoint};
            // Under AspectJ around semantics, handleWebSocketFailure runs only if the advice
            // proceeds.
            aspect.onWebSocketFailure(new MonitorWebSocketHelperFailureClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, propagates unchanged without wrapping.
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to T is erased, so any Throwable can be thrown without a throws clause; the return
     * type lets callers write throw rethrow(...) for flow analysis.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
