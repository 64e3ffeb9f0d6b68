/*
 * Keeps one process-wide arbitration WebSocket connection and handles what arrives on it. Callers
 * start it with an mcode, which becomes both the URL suffix and the ping message, and the shared
 * WsManager reports back through statusListener. Arbitration messages and connection failures pass
 * through WebSocketAspect advice before their bodies run. An arbitration message can tear down
 * this and the other helper connections. Other code/msg replies and synthetic timeout errors are
 * reposted as WebSocketDataEvent.
 */
package com.zendador.cloud.platform.vhg.technician.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evvania.base.util.UiHandler;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskCancelController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.FinishActivityEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VhgResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.VHGServiceApiProvider;
import com.zendador.cloud.platform.vhg.technician.config.ArbitrationType;
import com.zendador.cloud.platform.vhg.technician.framework.event.WebSocketDataEvent;
import com.zendador.cloud.platform.vhg.technician.tools.websocket.WsConnectListener;
import com.zendador.cloud.platform.vhg.technician.tools.websocket.WsManager;
import com.zendador.cloud.platform.vhg.technician.tools.websocket.WsStatusListener;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.aop.WebSocketAspect;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Properties;

import okhttp3.Response;

import okio.ByteString;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WebSocketHelper {
    /**
     * Cached server root shared by all instances; filled lazily by getWsBaseUrl and left empty
     * when only the fallback config could be read.
     */
    protected static volatile String baseUrl ;
    public static final String PROPERTIES_FILE_NAME = "vhg_ws.properties";
    /**
     * Mutable and read on every getWsManager call, so a change applies to the next start or reuse
     * of the manager.
     */
    public static int PING_INTERVAL = 10;
    public static final String SEPARATOR = "/";

    // AspectJ join points routing calls through WebSocketAspect
    private static final JoinPoint.StaticPart ARBITRATION_STRATEGY_PART;
    private static final JoinPoint.StaticPart ON_WEB_SOCKET_FAILURE_PART;

    static {
        // Static join point descriptors for the two advised methods, built once and reused by each
        // Factory.makeJP call.
        Factory factory = new Factory("WebSocketHelper.java", WebSocketHelper.class);
        ARBITRATION_STRATEGY_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "arbitrationStrategy",
                "com.zendador.cloud.platform.vhg.technician.tools.WebSocketHelper",
                "com.zendador.cloud.platform.vhg.technician.business.api.domain.VhgResponseResult", "result", "",
                "void"), 247);
        ON_WEB_SOCKET_FAILURE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onWebSocketFailure",
                "com.zendador.cloud.platform.vhg.technician.tools.WebSocketHelper",
                "java.lang.Throwable:okhttp3.Response", "t:response", "", "void"), 295);
    }

    protected static volatile WebSocketHelper INSTANCE;
    protected Gson gson;
    public WsManager wsManager;
    protected WsConnectListener connectListener;

    /**
     * Double-checked locking; INSTANCE is volatile so another thread never sees a partly built
     * helper.
     */
    public static WebSocketHelper getInstance() {
        if (INSTANCE == null){
            synchronized (WebSocketHelper.class){
                if (INSTANCE == null){
                    INSTANCE = new WebSocketHelper();
                }
            }
        }

        return INSTANCE;
    }

    protected WebSocketHelper(){ }

    /**
     * Clearing the reference makes isConnected false and makes the next start build a fresh
     * manager.
     */
    public void stop(){
        if(null != wsManager){
            wsManager.stopConnect();
            wsManager = null;
        }
    }

    public boolean isConnected(){
        return null != wsManager && wsManager.isWsConnected();
    }

    /**
     * 发送文本或json数据
     * @param msg 需要发送的数据
     */
    public boolean sendMessage(String msg){
        if (null == wsManager) return false;
        // Reattaches this helper's listener before each send, since the manager may have been
        // given another one.
        return wsManager.setStatusListener(statusListener).sendMessage(msg);
    }

    /**
     * 发送二进制数据
     * @param byteString 需要发送的数据
     */
    public boolean sendMessage(ByteString byteString){
        if (null == wsManager) return false;
        return wsManager.setStatusListener(statusListener).sendMessage(byteString);
    }

    public WsManager getWsManager() { return wsManager; }

    public Context getAppContext() {
        // Falls back to the application-wide context when no manager exists, e.g. after stop.
        return null == wsManager ? BoxClientConfig.getInstance().getAppContext() : wsManager.getAppContext();
    }

    public String start(Context context){
        return this.start(context, VHGCacheManager.getInstance().getMcode(), null);
    }

    public String start(Context context, WsConnectListener connectListener){
        return this.start(context, VHGCacheManager.getInstance().getMcode(), connectListener);
    }

    public String start(Context context, String mcode){
        return this.start(context, mcode, null);
    }

    /**
     * When already connected, the listener is told at once and not stored, so it gets no later
     * onDisconnect.
     */
    public String start(Context context, String mcode, WsConnectListener connectListener){
        if(isConnected()){
            if(null != connectListener) connectListener.onConnected();
            return mcode;
        }

        this.connectListener = connectListener;
        String baseUrl = this.getWsBaseUrl("switchtype") + mcode;
        Log.i("OkHttp","开启仲裁监听WebSocket ==> " + baseUrl);
        this.getWsManager(context, mcode, baseUrl ).setSendTag("仲裁：").startConnect();

        return mcode;
    }

    /**
     * Builds the manager on first use and otherwise updates its interval, ping and URL in place,
     * so one manager serves every start call until stop.
     */
    public WsManager getWsManager(Context context, String pingMsg, String baseUrl){
        if(null == this.wsManager) this.wsManager = WsManager.Builder.create(context)
                .wsUrl(baseUrl).pingInterval(PING_INTERVAL).ping(pingMsg).build();
        else this.wsManager.setPingInterval(PING_INTERVAL).setPingMsg(pingMsg).setUrl(baseUrl);
        return this.wsManager.setStatusListener(statusListener);
    }

    public String toJson(Object object){
        return gson().toJson(object);
    }

    /**
     * All or nothing: on null or empty input, a non-array value or any element that fails to
     * convert, the result is an empty list, never a partial one.
     */
    public <T> ArrayList<T> toList(String json, Class<T> clazz){
        ArrayList<T> list = new ArrayList<T>();
        if(!TextUtils.isEmpty(json)){
            try{
                JsonArray array = new JsonParser().parse(json).getAsJsonArray();
                Gson gson = this.gson();
                for (final JsonElement elem : array) list.add(gson.fromJson(elem, clazz));
            }catch (Exception e){
                e.printStackTrace(); list.clear();
            }

        }
        return list;
    }

    /**
     * Any parse failure is swallowed and reported as null, which callers such as
     * arbitrationStrategy must tolerate.
     */
    public <T> T fromJson(String json, Class<T> valueType){
        try {
            return gson().fromJson(json, valueType);
        } catch (Exception e) { }
        return null;
    }

    public <T> T fromJson(String json, Type typeOfT){
        try {
            return gson().fromJson(json, typeOfT);
        } catch (Exception e) { }
        return null;
    }

    /**
     * Lazy and unsynchronised; concurrent first calls may each create a Gson, which is harmless
     * because only one stays stored.
     */
    public Gson gson() {
        if(null == this.gson) this.gson = new Gson();
        return this.gson;
    }

    public String getWsBaseUrl(String webContext){
        String basUrl = WebSocketHelper.baseUrl;
        if(null == basUrl || "".equals(basUrl)){
            synchronized (WebSocketHelper.class){
                // Rechecked under the lock so only one thread loads the properties file.
                if(null == WebSocketHelper.baseUrl || "".equals(WebSocketHelper.baseUrl)){
                    Properties properties = ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME);
                    try{
                        WebSocketHelper.baseUrl = basUrl = this.gainServerAddress(
                                ServerPropertiesHelper.createServerConfig(properties).gainConfigInfo());
                    } catch (Exception exception){
                        exception.printStackTrace();
                        // The default-config address is used for this call only and not cached, so
                        // the properties file is tried again next time.
                        basUrl = this.gainServerAddress(new ServerConfig().gainConfigInfo());
                    }
                }
            }
        }
        if(null == basUrl || "".equals(basUrl)) basUrl = (null == WebSocketHelper.baseUrl ? "" : WebSocketHelper.baseUrl);

        // Plain substring test: webContext is skipped if it occurs anywhere in the URL, not only
        // at its end.
        if(!basUrl.contains(webContext)) basUrl += webContext;
        if(!basUrl.endsWith(SEPARATOR)) basUrl += SEPARATOR; return basUrl;
    }

    /**
     * Turns a server config into a WebSocket root URL. HTTPS maps to WSS, WS and WSS are kept, and
     * any other protocol becomes WS. With protocol value, host and port, and webContext "api" or
     * "/api", the result ends in "://host:port/api/".
     */
    public String gainServerAddress(ServerConfig.ConfigInfo configInfo){
        ServerConfig.Protocol protocol = configInfo.getProtocol();
        if(protocol == ServerConfig.Protocol.HTTPS) protocol = ServerConfig.Protocol.WSS;
        else if(protocol != ServerConfig.Protocol.WS && protocol != ServerConfig.Protocol.WSS)
            protocol = ServerConfig.Protocol.WS;

        String webContext = configInfo.getWebContext();
        String serverAddress = protocol.getProtocolValue()
                + "://" + configInfo.getHostName() + ":"
                + configInfo.getHostPort();
        if (!TextUtils.isEmpty(webContext)) {
            if (webContext.startsWith(SEPARATOR)) serverAddress = serverAddress + webContext;
            else serverAddress = serverAddress + SEPARATOR + webContext;
        }
        if (!serverAddress.endsWith(SEPARATOR)) { serverAddress = serverAddress + SEPARATOR; }
        return serverAddress;
    }

    /**
     * Hands the real body to WebSocketAspect as an around closure. The advice decides whether and
     * when arbitrationStrategy_aroundBody0 runs, and anything it throws is rethrown unchanged.
     */
    public void arbitrationStrategy(VhgResponseResult<?> result){
        try {
            JoinPoint point = Factory.makeJP(ARBITRATION_STRATEGY_PART, this, this, result);
            WebSocketAspect.aspectOf().arbitrationStrategy(
                    new WebSocketHelper$AjcClosure1(new Object[]{this, result, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Applies an arbitration verdict. Types at or below VHG are ignored, and on non-VHG devices
     * types at or below VCI are ignored too.
     */
    static final void arbitrationStrategy_aroundBody0(WebSocketHelper helper, VhgResponseResult result, JoinPoint point){
        if(null == result) return;

        final Integer type = result.getArbitrationType();
        if(null == type || type <= ArbitrationType.VHG.getType()) return;

        DeviceConnectHelper instance = DeviceConnectHelper.getInstance();
        boolean vehicle = instance.getCurrentDeviceType() == CarBoxDeviceType.VHG;
        if(!vehicle && type <= ArbitrationType.VCI.getType()) return;

        // Teardown happens at once, on the calling thread, before the delayed UI work.
        helper.stop(); FinishActivityEvent.get().post(); MonitorWebSocketHelper.get().stop();
        NotificationWebSocketHelper.get().stop();
        // After 600 ms on the UI thread it cancels any remote task, switches a VHG device back to
        // run mode in the background, disconnects the device and shows the server message as an
        // error toast.
        UiHandler.runOnUiThreadDelayed(() -> {
            String msg = result.getMsg();
            RemoteAgency agency = RemoteAgency.getInstance();
            if(agency.isRemoteCall() || agency.isRemoteMode())
                ((RmiTaskCancelController) ControllerSupportWrapper.getController("taskCancelController"))
                        .cancel(msg).execute((ExecuteConsumer<TaskInfoDataModel>) dataModel -> FinishActivityEvent.get().post());
            if(vehicle) VHGServiceApiProvider.getInstance()
                    .vhgApiProvider().modelTypeAction().switchMode("run")
                    .firstOrError().subscribeOn(Schedulers.io())
                    .subscribe(code -> {}, Throwable::printStackTrace);
            instance.disconnect(vehicle);
            Context context = helper.getAppContext();
            if (null != context) Toaster.error(context, msg, Toast.LENGTH_LONG).show();
        }, 600L);
    }

    /**
     * Substring routing: any text containing "arbitrationType" is treated as an arbitration
     * verdict first. Otherwise it is reposted only if it has "code" plus "msg" or "data".
     */
    protected void onWebSocketMessage(String text) {
        Log.d("OkHttp","仲裁WebSocket消息：" + text);
        if (text.contains("arbitrationType")) {
            this.arbitrationStrategy(this.fromJson(text, VhgResponseResult.class));
        } else if(text.contains("code") && (text.contains("msg") || text.contains("data"))) {
            WebSocketDataEvent.get().post(text);
        }
    }

    /**
     * Routed through WebSocketAspect like arbitrationStrategy; the real work is in
     * onWebSocketFailure_aroundBody2.
     */
    protected void onWebSocketFailure(Throwable t, Response response){
        try {
            JoinPoint point = Factory.makeJP(ON_WEB_SOCKET_FAILURE_PART, this, this, t, response);
            WebSocketAspect.aspectOf().onWebSocketFailure(
                    new WebSocketHelper$AjcClosure3(new Object[]{this, t, response, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Acts only for the manager tagged in start. When there was an HTTP response and timeout()
     * holds, it posts a synthetic {"code":1,"msg":...} reply so WebSocketDataEvent subscribers see
     * the failure in the usual reply shape.
     */
    static final void onWebSocketFailure_aroundBody2(WebSocketHelper helper, Throwable t, Response response, JoinPoint point){
        if (null != helper.wsManager && helper.wsManager.isContainsTag("仲裁")) {
            if (null != response && helper.timeout()){
                Context context = helper.getAppContext();
                String message = null == context ? "网络连接超时"
                        : context.getString(R.string.server_code_message_timeout_error);
                if (null != t && !TextUtils.isEmpty(t.getLocalizedMessage())) {
                    message += "：" + t.getLocalizedMessage();
                }message = "{\"code\":1,\"msg\":" + helper.gson().toJson(message) + "}";
                WebSocketDataEvent.get().post(message);
            } Log.w("OkHttp", "仲裁WebSocket消息：onWebSocketFailure "
                + helper.wsManager.getReconnectCount());
        } else Log.w("OkHttp", "仲裁WebSocket消息：onWebSocketFailure");
    }

    /**
     * One listener shared by every send and start; it forwards each manager callback to the
     * overridable protected methods below.
     */
    protected WsStatusListener statusListener = new WsStatusListener() {
        @Override
        public void onMessage(String text) {
            WebSocketHelper.this.onWebSocketMessage(text);
        }

        @Override
        public void onReconnect() {
            WebSocketHelper.this.reconnectWebSocket();
        }

        @Override
        public void onOpen(Response response) {
            WebSocketHelper.this.openWebSocket(response);
        }

        @Override
        public void onClosed(int code, String reason) {
            WebSocketHelper.this.closedWebSocket(code, reason);
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            WebSocketHelper.this.onWebSocketFailure(t, response);
        }
    };

    /**
     * One-shot: the listener is cleared after the first open, so reconnects do not report
     * onConnected again.
     */
    protected void openWebSocket(Response response){
        if (null != connectListener){
            connectListener.onConnected();
            connectListener = null;
        }
    }


    protected void closedWebSocket(int code, String reason){
        this.disconnectWebSocket();
    }


    protected void reconnectWebSocket(){
        // Reports a disconnect only on the reconnect attempts that timeout() marks, not on every
        // retry.
        if (timeout()) this.disconnectWebSocket();
    }

    /**
     * True on reconnect counts 6, 9, 12 and so on: the count must be over 5 and divisible by 3. It
     * is false for 3 and 7, and false when no manager exists.
     */
    public boolean timeout(){
        if (null != wsManager){
            int count = wsManager.getReconnectCount();
            return count > 5 && count % 3 == 0;
        } return false;
    }

    /**
     * Like openWebSocket, it notifies the listener once and then drops it, so later closes are
     * silent.
     */
    protected void disconnectWebSocket(){
        if (null != connectListener){
            connectListener.onDisconnect();
            connectListener = null;

        }
    }

    // rethrows checked throwables from the aspect advice without wrapping them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the inferred type lets a checked Throwable escape without
        // wrapping. The method never returns; its RuntimeException return type only allows the
        // "throw rethrow(...)" form at call sites.
        throw (T) thrown;
    }
}
