/*
 * Presenter for a DTC item on the variance screens. It keeps the base DTC presenter's loading and,
 * through onCreateModel, replaces the model with the variance one. The four public methods pass
 * their argument to varianceModel() and return the model's answer unchanged, so each conversion
 * and save is done by that model.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.variance;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDtcItemModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDtcItemPresenterImpl;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance.IVarianceDtcItemInfoFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.variance.DefaultVarianceDtcItemModelImpl;

import java.util.List;

/**
 * DTC item presenter of the variance screens: loads the DTC like the plain one, and converts the
 * DTC, its freeze frames and xsets into variance items and stores edits through its model.
 */
public class DefaultVarianceDtcItemPresenterImpl extends DefaultDtcItemPresenterImpl {

    @Override
    protected DefaultDtcItemModelImpl onCreateModel(Context context) {
        // Returned as the base model type so the base presenter can keep loading DTCs through it.
        return new DefaultVarianceDtcItemModelImpl(context);
    }

    protected IVarianceDtcItemInfoFunction.Model varianceModel() {
        // The cast requires the model created in onCreateModel to implement the variance Model
        // interface; any other model makes every method below fail with a ClassCastException.
        return (IVarianceDtcItemInfoFunction.Model) $model();
    }

    public VarianceInfoBaseEntity convertDtcItem(DtcInfoEntity dtcInfoEntity) {
        return varianceModel().convertDtcItem(dtcInfoEntity);
    }

    public List<VarianceInfoBaseEntity> convertFreezeFrameInfos(List<FreezeFrameInfoEntity> entities) {
        return varianceModel().convertFreezeFrameInfos(entities);
    }

    public List<VarianceInfoBaseEntity> convertXsetInfos(List<XsetInfoEntity> entities) {
        return varianceModel().convertXsetInfos(entities);
    }

    /**
     * updateDao returns nothing, so a caller of this method gets no result to check.
     */
    public void updateDao(VarianceInfoBaseEntity item) {
        varianceModel().updateDao(item);
    }
}
