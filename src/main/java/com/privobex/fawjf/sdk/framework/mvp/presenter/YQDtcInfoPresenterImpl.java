/*
 * Clears the stored DTCs of a given type. The action is reported and progress is shown while the
 * model clears. The DTC items for that type are then handed to the view if one is still attached.
 */
package com.privobex.fawjf.sdk.framework.mvp.presenter;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDtcInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IDtcInfoBehaviorHandler;

public class YQDtcInfoPresenterImpl extends DefaultDtcInfoPresenterImpl {

    @Override
    protected void clearDtc(DtcType dtcType) {
        // A null type does nothing: no report, no progress and no model call.
        if (dtcType != null) {
            UmengBehaviorCollector
                    .create(getContext())
                    .setBehavior(IDtcInfoBehaviorHandler.Clear.create(dtcType))
                    .exec();

            getUiHelper().showProgress();
            $model().clearDtc(dtcType,model -> {
                // Progress is dismissed before the view check, so it closes even when no view is
                // attached.
                getUiHelper().dismissProgress();
                IDefaultDtcInfoFunction.View view = getViewType();
                if(view != null){
                    view.showDtcInfo(dtcType,model.getDtcItems());
                    view.onUpdateDataModel(model);
                }
            });
        }
    }
}
