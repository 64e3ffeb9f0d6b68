/*
 * Adds a draggable floating button showing the current order number to specific detection
 * activities. The around advice on BaseDetectionActivity.initCreate first lets the activity's own
 * initCreate finish. Then, for the five listed activity types and only when SdkDataHelper returns
 * a non-empty order number, it builds a DragButtonView over the activity's decor view and shows
 * it. The aspect keeps no reference to the button, so every initCreate call on a matching activity
 * creates a new one.
 */
package com.privobex.fawjf.sdk.aop;

import android.app.Activity;
import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.AbstractCurveChartTestActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultBasicInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultIniInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.dpf.DefaultDpfActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.obdInfo.DefaultOBDInfoActivity;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.sdk.widget.shot.DragButtonView;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DetectionShotAspect extends BaseAspect {
    protected static final String DIAGNOSIS = "execution( * com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity";
    /**
     * Created once by the static initializer below; aspectOf returns this shared object.
     */
    public static DetectionShotAspect instance = null;

    public DetectionShotAspect() {
    }

    private static void initInstance() {
        instance = new DetectionShotAspect();
    }
    /**
     * Holds the error thrown while creating the instance, so aspectOf can report why no aspect is
     * bound.
     */
    private static Throwable initFailureCause;

    static {
        try {
            initInstance();
        } catch (Throwable t) {
            initFailureCause = t;
        }
    }

    public static DetectionShotAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.DetectionShotAspect", initFailureCause);
        } else {
            return instance;
        }
    }

    public static boolean hasAspect() {
        return instance != null;
    }


    @Pointcut("execution( * com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity.initCreate(..))")
    public void initCreate() {
    }

    @Around("initCreate()")
    public void initCreate(final ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        // Running initCreate first means the button is added only after it returns; an exception
        // from it skips the button entirely.
        proceedingJoinPoint.proceed();
        Object target = proceedingJoinPoint.getThis();
        if (target instanceof DefaultBasicInfoActivity ||
                target instanceof DefaultDpfActivity ||
                target instanceof DefaultOBDInfoActivity ||
                target instanceof DefaultIniInfoActivity ||
                target instanceof AbstractCurveChartTestActivity) {
            String orderNumber = SdkDataHelper.get().getOrderNumber();
            // TextUtils.isEmpty treats both null and "" as empty, so without an order number no
            // button appears.
            if (!TextUtils.isEmpty(orderNumber)) {
                Activity activity = (Activity) target;
                DragButtonView dragView = new DragButtonView(activity);
                // The button is attached to the decor view, the top of the activity's window, so
                // it sits over the whole screen content.
                dragView.setContentView(activity.getWindow().getDecorView());
                dragView.setContent1(orderNumber);
                dragView.setContent2("");
                dragView.show();
            }
        }
    }
}
