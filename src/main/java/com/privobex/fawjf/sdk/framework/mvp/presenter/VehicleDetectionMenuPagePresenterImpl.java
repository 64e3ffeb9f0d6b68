/*
 * Adds two special cases to detection-menu navigation. The rewrite entry reports the tap and opens
 * the connection page in rewrite mode, after a verification step when the SDK data reports isVhg;
 * this entry never reaches the parent handler. The OBD-info entry saves the car box's vehicle info
 * before normal forwarding and posts a finish-menu event afterwards. Every other id is forwarded
 * unchanged.
 */
package com.privobex.fawjf.sdk.framework.mvp.presenter;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultSimpleDetectionMenuPagePresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.IDetectionPageMenuBehaviorHandler;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.event.FinishPageMenuEvent;
import com.privobex.fawjf.ids.helper.OnHelperCallback;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.helper.WriteDetectionHelper;

public class VehicleDetectionMenuPagePresenterImpl extends DefaultSimpleDetectionMenuPagePresenterImpl {
    @Override
    protected void onForwardMenuItem(final String menuId) {
        if("detection$rewrite$vehicle".equals(menuId)){
            //友盟上报
            UmengBehaviorCollector
                    .create(getContext())
                    .setBehavior(IDetectionPageMenuBehaviorHandler.DiagnosisMenuForward.create(menuId))
                    .exec();
            if (SdkDataHelper.get().isVhg()) {
                // The rewrite page starts only when the verification callback's onNext fires.
                WriteDetectionHelper.get().showFotaVerification(getUiHelper(), new OnHelperCallback() {
                    @Override
                    public void onNext() {
                        startRewriteActivity();
                    }
                });
            }else {
                startRewriteActivity();
            }
        }else {
            boolean checkResult = "detection$obd_info".equals(menuId);
            if (checkResult){
                //保存车辆信息
                RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                SdkDataHelper.get().saveVehicleInfo(carBoxController.$model().getVehicleInfo());
            }

            super.onForwardMenuItem(menuId);

            if (checkResult){
                FinishPageMenuEvent.get().post();
            }
        }
    }

    protected void startRewriteActivity() {
        // The detection type is saved before the route starts, and the connection page opens with
        // reverse set to false.
        PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Rewrite);
        RouterWrapper
                .newBuilder(getContext())
                .setRouterName("detection$connect$vehicle")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("reverse", false).build())
                .build().start();
    }
}
