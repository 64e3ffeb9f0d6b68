/*
 * Copies the freeze-frame and Xset lists shown on the DTC item page into the OBD info DTC data
 * model, but only after a jump from the OBD info DTC page in the Expert client. After showDtcItem
 * returns, handleToDtcInfoAction arms a flag and captures the controller's model. Each of the two
 * show methods on the item page then writes its list into that model before it runs and marks its
 * half done. checkFinishedAll clears all three flags once both halves have arrived, so the next
 * jump has to re-arm. The flags live in the single aspect instance and are shared by all pages.
 */
package com.zendador.cloud.platform.strategy.core.framework.aop.aspect;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class OBDInfoReadFreezeFrameAspect {
    public static OBDInfoReadFreezeFrameAspect ajc$perSingletonInstance = null;
    private static Throwable initFailureCause;

    private static void initSingleton() {
        ajc$perSingletonInstance = new OBDInfoReadFreezeFrameAspect();
    }

    static {
        try {
            initSingleton();
        } catch (Throwable t) {
            initFailureCause = t;
        }
    }

    public static OBDInfoReadFreezeFrameAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.zendador.cloud.platform.strategy.core.framework.aop.aspect.OBDInfoReadFreezeFrameAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    @Pointcut("execution(public void com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.DefaultOBDInfoDtcFragment.showDtcItem(..))")
    public void obdInfoToDtcInfoPageAction() {
    }

    @Pointcut("execution(public void com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment.showFreezeFrameInfos(..))")
    public void dtcInfoPageShowFreezeFrameAction() {
    }

    @Pointcut("execution(public void com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment.showXsetInfos(..))")
    public void dtcInfoPageShowXSetAction() {
    }


    /**
     * Armed by handleToDtcInfoAction and cleared by checkFinishedAll; while it is false both show
     * advices do nothing.
     */
    private boolean onOBDInfoJump = false;
    /**
     * Set by the freeze-frame advice; together with finishedGetXS it decides when one jump's cycle
     * is complete.
     */
    private boolean finishedGetFF = false;
    private boolean finishedGetXS = false;
    /**
     * Captured on arming and never cleared on reset, so it keeps the last model found.
     */
    private DefaultOBDInfoDtcDataModel dataModel = null;

    @After("obdInfoToDtcInfoPageAction()")
    public void handleToDtcInfoAction() {
        ClientType cType = CommonUtils.getClientType();
        // Any other client type leaves the flags untouched, so the item page's show calls are not
        // copied into the model.
        if (cType == ClientType.Expert) {
            RmiDefaultOBDInfoDtcController controller = (RmiDefaultOBDInfoDtcController) ControllerSupportWrapper.getController("obdInfoDtcController");
            // If the controller is missing, this jump arms nothing and dataModel is left as it is.
            if (controller != null) {
                onOBDInfoJump = true;
                dataModel = controller.$model();
            }
        }
    }

    @Before(value = "dtcInfoPageShowFreezeFrameAction() && args(freezeFrameInfos)", argNames = "freezeFrameInfos")
    public void handleShowFreezeFrameAction(List<FreezeFrameInfoEntity> freezeFrameInfos) {
        if (onOBDInfoJump) {
            // Runs before showFreezeFrameInfos, so the model already holds the list by the time
            // the page renders it.
            dataModel.setFreezeFrames(freezeFrameInfos);
            finishedGetFF = true;
            checkFinishedAll();
        }
    }

    @Before(value = "dtcInfoPageShowXSetAction() && args(xsetInfos)", argNames = "xsetInfos")
    public void handleShowXSetAction(List<XsetInfoEntity> xsetInfos) {
        if (onOBDInfoJump) {
            dataModel.setXsets(xsetInfos);
            finishedGetXS = true;
            // The two show calls may arrive in either order; the reset happens only after the
            // second one.
            checkFinishedAll();
        }
    }

    public void checkFinishedAll() {
        // Example: freeze frames arrive first (FF true, XS false) and nothing resets; Xsets then
        // arrive (both true) and all three flags return to false. A repeated freeze-frame call
        // before the Xsets just rewrites the list and keeps waiting.
        if (finishedGetFF && finishedGetXS) {
            onOBDInfoJump = false;
            finishedGetFF = false;
            finishedGetXS = false;
        }
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
}
