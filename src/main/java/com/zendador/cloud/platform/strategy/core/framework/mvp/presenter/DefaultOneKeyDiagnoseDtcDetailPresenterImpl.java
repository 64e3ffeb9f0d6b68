/*
 * Presenter of the DTC detail screen in one-key diagnosis. It builds the same model class that the
 * one-key diagnosis screen uses and reads the selected DTC out of its OneKeyDiagnoseDataModel. The
 * detail screen starts no vehicle read of its own; it only exposes the selection.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseDtcDetailFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultOneKeyDiagnoseModelImpl;

/**
 * Presenter of the one-key diagnosis DTC detail: the DTC shown is the one selected in the
 * one-key diagnosis model.
 */
public class DefaultOneKeyDiagnoseDtcDetailPresenterImpl
        extends DefaultPresenter<IDefaultOneKeyDiagnoseDtcDetailFunction.View, IDefaultOneKeyDiagnoseFunction.Model, OneKeyDiagnoseDataModel> {

    /**
     * Creates a new DefaultOneKeyDiagnoseModelImpl on each call. This presenter never calls its
     * readVehicleDtcInfo and uses only the data model.
     */
    @Override
    protected IDefaultOneKeyDiagnoseFunction.Model onCreateModel(Context context) {
        return new DefaultOneKeyDiagnoseModelImpl(context);
    }

    public DtcInfoEntity getCurrentDtcEntity() {
        // Reads the selection straight from the data model on each call, so a later change to the
        // selection shows up on the next call.
        return $dataModel().getSelectedDtcItem();
    }
}
