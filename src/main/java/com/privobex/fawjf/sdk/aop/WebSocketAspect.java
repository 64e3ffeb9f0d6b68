/*
 * Intercepts three methods of the WebSocket tooling with AspectJ around-advice. For arbitration
 * results that outrank the current connection, the helper's own handling is replaced by a
 * teardown: activities are finished and all three socket helpers are stopped. After a short delay
 * on the UI thread, any remote task is cancelled, the box is disconnected and an error toast is
 * shown. The login token is appended to WsManager builder URLs. Failures on a manager carrying the
 * arbitration tag are swallowed, and a fixed failure JSON is posted to WebSocketDataEvent on every
 * fourth reconnect count.
 */
package com.privobex.fawjf.sdk.aop;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.sdk.carbox.core.functions.CarBoxResultConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskCancelController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.FinishActivityEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VhgResponseResult;
import com.zendador.cloud.platform.vhg.technician.config.ArbitrationType;
import com.zendador.cloud.platform.vhg.technician.framework.event.WebSocketDataEvent;
import com.zendador.cloud.platform.vhg.technician.tools.MonitorWebSocketHelper;
import com.zendador.cloud.platform.vhg.technician.tools.NotificationWebSocketHelper;
import com.zendador.cloud.platform.vhg.technician.tools.WebSocketHelper;
import com.zendador.cloud.platform.vhg.technician.tools.websocket.WsManager;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.helper.BoxConnectHelper;

import okhttp3.Response;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class WebSocketAspect extends BaseAspect {

    /**
     * Single aspect instance that woven code reaches through aspectOf; it stays null if the
     * constructor throws during class loading.
     */
    public static WebSocketAspect instance = null;
    /**
     * Keeps the constructor's failure so aspectOf can attach it as the cause.
     */
    private static Throwable initFailureCause;

    static {
        try {
            instance = new WebSocketAspect();
        } catch (Throwable t) {
            initFailureCause = t;
        }
    }

    /**
     * Returns the shared instance, or throws NoAspectBoundException carrying the load-time failure
     * when no instance was created.
     */
    public static WebSocketAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.WebSocketAspect", initFailureCause);
        }
        return instance;
    }

    public static boolean hasAspect() {
        return instance != null;
    }

    @Pointcut("execution( * com.zendador.cloud.platform.vhg.technician.tools.WebSocketHelper.arbitrationStrategy(..))")
    public void arbitrationStrategy() {}
    /**
     * Replaces WebSocketHelper.arbitrationStrategy whenever its first argument is a
     * VhgResponseResult; in that case the original body never runs, even when the arbitration type
     * leads to no action. Only null args or a different first-argument type reach proceed.
     */
    @Around("arbitrationStrategy()")
    public void arbitrationStrategy(final ProceedingJoinPoint joinPoint) throws Throwable {
        Object[] args = joinPoint.getArgs();
        if (args == null || !(args[0] instanceof VhgResponseResult)) {
            joinPoint.proceed();
            return;
        }
        final VhgResponseResult result = (VhgResponseResult) args[0];
        Integer arbitrationType = result.getArbitrationType();
        // A null type, or one at or below the VHG level, does nothing. Above it, teardown happens
        // for any such type on a VHG device, and on other devices only when the type also exceeds
        // the VCI level.
        if (arbitrationType != null && arbitrationType > ArbitrationType.VHG.getType()) {
            final boolean isVhg = DeviceConnectHelper.getInstance().getCurrentDeviceType() == CarBoxDeviceType.VHG;
            if (isVhg || arbitrationType > ArbitrationType.VCI.getType()) {
                // Activities are finished and the helpers stopped immediately; the cancel,
                // disconnect and toast below wait 600 ms on the UI thread.
                FinishActivityEvent.get().post();
                MonitorWebSocketHelper.get().stop();
                WebSocketHelper.getInstance().stop();
                NotificationWebSocketHelper.get().stop();
                UiHandler.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String message = "仲裁：" + result.getMsg();
                        RemoteAgency remoteAgency = RemoteAgency.getInstance();
                        // In remote call or remote mode the running task is cancelled with the
                        // arbitration message, and activities are finished again when the cancel
                        // result arrives.
                        if (remoteAgency.isRemoteCall() || remoteAgency.isRemoteMode()) {
                            ControllerSupportWrapper.<RmiTaskCancelController>getController("taskCancelController")
                                    .cancel(message)
                                    .execute(new CarBoxResultConsumer<TaskInfoDataModel>() {
                                        @Override
                                        public void accept(TaskInfoDataModel dataModel) throws Exception {
                                            FinishActivityEvent.get().post();
                                        }
                                    });
                        }
                        // isVhg was captured before the delay, so the disconnect uses the device
                        // type seen when the arbitration arrived.
                        BoxConnectHelper.getInstance().disconnect(isVhg);
                        Context context = BoxClientConfig.getInstance().getAppContext();
                        // The toast is skipped when no application context is configured.
                        if (context != null) {
                            Toaster.error(context, message, Toast.LENGTH_LONG).show();
                        }
                    }
                }, 600);
            }
        }
    }

    @Pointcut("execution( * com.zendador.cloud.platform.vhg.technician.tools.websocket.WsManager.Builder.wsUrl(..))")
    public void wsUrl() {}
    /**
     * The original setter runs first, and its returned builder is what this advice returns; the
     * token step only overwrites the URL already stored on that builder.
     */
    @Around("wsUrl()")
    public WsManager.Builder wsUrl(ProceedingJoinPoint joinPoint) throws Throwable {
        WsManager.Builder builder = (WsManager.Builder) joinPoint.proceed();
        Object[] args = joinPoint.getArgs();
        if (args != null && args[0] instanceof String) {
            String wsUrl = (String) args[0];
            // Append the login token once; the re-entrant call already contains "/token"
            if (!wsUrl.contains("/token")) {
                String token = LoginInfoEntityPreferencesFactory.get().getToken();
                // Example: a URL ending in /ws with token abc becomes .../ws/tokenabc; a null
                // token leaves only the /token suffix.
                wsUrl = wsUrl + "/token" + (token == null ? "" : token);
                builder.wsUrl(wsUrl);
            }
        }
        return builder;
    }

    @Pointcut("execution( * com.zendador.cloud.platform.vhg.technician.tools.WebSocketHelper.onWebSocketFailure(..))")
    public void onWebSocketFailure() {}
    /**
     * For helpers whose WsManager carries the arbitration tag, the original failure handler is
     * skipped entirely; any other helper, or one with no manager, runs it unchanged.
     */
    @Around("onWebSocketFailure()")
    public void onWebSocketFailure(ProceedingJoinPoint joinPoint) throws Throwable {
        WebSocketHelper helper = (WebSocketHelper) joinPoint.getThis();
        WsManager wsManager = helper.getWsManager();
        if (wsManager == null || !wsManager.isContainsTag("仲裁")) {
            joinPoint.proceed();
            return;
        }
        Object[] args = joinPoint.getArgs();
        int reconnectCount = wsManager.getReconnectCount();
        // The message is posted only when the second argument is a Response and the reconnect
        // count is a multiple of four: counts 0, 4 and 8 post, while 1 to 3 and 5 to 7 do not.
        if (args != null && args[1] instanceof Response) {
            if (reconnectCount % 4 == 0) {
                String json = "{\"code\":1,\"msg\":\"\n"
                        + "    连接失败，请检查车辆工况状态并重试。\n"
                        + "    1、ACC状态是否为打开；\n"
                        + "    2、网络信号强度是否正常；\n"
                        + "    3、T-BOX版本是否支持远程诊断。\n"
                        + "\"}";
                WebSocketDataEvent.get().post(json);
            }
        }
        // Logged for every intercepted failure, whether or not a message was posted.
        Log.w("OkHttp", "心跳WebSocket消息 ==> onWebSocketFailure " + reconnectCount);
    }
}
