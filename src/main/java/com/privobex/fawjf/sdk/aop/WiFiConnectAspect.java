/*
 * Wraps two box-connection steps in AspectJ around-advice. Before a wireless hotspot delegate
 * forwards a connection, a detection-menu request runs behind a progress indicator. The original
 * forwardConnect runs only if that request succeeds; otherwise an error toast appears. configBox
 * calls with at least two arguments are answered by this aspect itself, which configures the box
 * service from the host and port and reports success without running the original method.
 */
package com.privobex.fawjf.sdk.aop;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxAssistantActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.functions.CarBoxResultConsumer;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.technician.helper.WirelessHotspotDelegate;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.sdk.R;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class WiFiConnectAspect extends BaseAspect {

    /**
     * Created once at class load; null if construction failed, in which case aspectOf throws with
     * initFailureCause attached.
     */
    public static WiFiConnectAspect instance = null;
    private static Throwable initFailureCause;

    static {
        try {
            instance = new WiFiConnectAspect();
        } catch (Throwable t) {
            initFailureCause = t;
        }
    }

    public static WiFiConnectAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.WiFiConnectAspect", initFailureCause);
        }
        return instance;
    }

    public static boolean hasAspect() {
        return instance != null;
    }

    protected static final String HOTSPOT_DELEGATE = "execution( * com.zendador.cloud.platform.strategy.technician.helper.WirelessHotspotDelegate";

    @Pointcut(HOTSPOT_DELEGATE + ".forwardConnect())")
    public void forwardConnect() {
    }

    @Around("forwardConnect()")
    public void forwardConnect(final ProceedingJoinPoint joinPoint) throws Throwable {
        // The advice returns at once, and the original connect runs only inside the result
        // callback after the menu request reports back.
        Object arg = obtainTarget(joinPoint);
        WirelessHotspotDelegate delegate = (WirelessHotspotDelegate) arg;
        final UiHelper uiHelper = delegate.getUiHelper();
        uiHelper.showProgress(R.string.sdk_check_connect_device);
        RmiDetectionMenuController detectionMenuController =
                ControllerSupportWrapper.getController("detectionMenuController");
        detectionMenuController.config().withScheduler().get().doOnNext(new CarBoxResultConsumer<DetectionMenuDataModel>() {
            @Override
            public void accept(DetectionMenuDataModel dataModel) throws Exception {
                uiHelper.dismissProgress();
                if (dataModel.isSuccessful()) {
                    // proceed declares Throwable, which accept does not rethrow here, so failures
                    // in the original connect are only printed.
                    try {
                        joinPoint.proceed();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } else {
                    String error = dataModel.getMessage();
                    // A null or empty message falls back to the generic connection-failure string
                    // resource.
                    if (TextUtils.isEmpty(error)) {
                        uiHelper.showToastError(R.string.connection_device_failure);
                    } else {
                        uiHelper.showToastError(error);
                    }
                }
            }
        }).subscribe();
    }


    protected static final String CAR_BOX_ACTION = "execution( * com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxAssistantActionImpl";

    @Pointcut(CAR_BOX_ACTION + ".configBox(..))")
    public void configBox() {
    }

    @Around("configBox()")
    public CarBoxObservable<JsonResult> configBox(final ProceedingJoinPoint joinPoint) throws Throwable {
        final Object[] args = joinPoint.getArgs();
        // With two or more arguments the original configBox never runs; args[0] is used as the
        // host string and args[1] as the Integer port when the executor runs.
        if (args != null && args.length > 1) {
            return CarBoxObservable.createDefault(new CarBoxObservable.OnExecutor<JsonResult>() {
                @Override
                public JsonResult execute() {
                    int port = (Integer) args[1];
                    CarBoxAssistantActionImpl action = (CarBoxAssistantActionImpl) joinPoint.getThis();
                    // Port 8899 copies the stored box type into the service; any other port
                    // instead calls saveTboxState(false). Both paths then set the host and port
                    // and report JsonResult(true).
                    if (port == 8899) {
                        action.service().setBoxType(SdkDataHelper.get().getBoxType());
                    } else {
                        SdkDataHelper.get().saveTboxState(false);
                    }
                    action.service().setBox((String) args[0], port);
                    return new JsonResult(true);
                }
            });
        }
        // Null args or fewer than two arguments fall through to the original observable.
        return (CarBoxObservable<JsonResult>) joinPoint.proceed();
    }
}
