/*
 * Handles the reply that lists a vehicle's ECUs. On success the entities are copied into a new
 * list, which is set on both the car-box model and the assistant controller's model, and the alert
 * flag is cleared. On error the base handling runs first, and then a generic failure message is
 * set if the error has no display message.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEcuEntity;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

class EcuInfosCallback extends AbstractController<CarBoxDataModel>.ResponseResultCallback<ResponseResult<List<VHGEcuEntity>>>{
    private final DefaultVHGCarBoxControllerImpl barcodeService;

    EcuInfosCallback(DefaultVHGCarBoxControllerImpl bsImpl, ObservableEmitter emitter) {
        bsImpl.super(emitter);
        this.barcodeService = bsImpl;
    }

    @Override
    protected void onSuccessResult(ResponseResult<List<VHGEcuEntity>> result) {
        // A new list is always published, so a null or empty response leaves both models holding
        // an empty list rather than null.
        List<EcuInfoEntity> ecuEntities = new ArrayList<>();
        List<VHGEcuEntity> ecuInfos = result.getData();
        if (ecuInfos!=null && ecuInfos.size() > 0){
            ecuEntities.addAll(ecuInfos);
        }
        CarBoxDataModel dataModel = barcodeService.$model();
        dataModel.setEcuInfos(ecuEntities);
        dataModel.setMessageAlert(false);
        AssistantDataModel assistantDataModel = barcodeService.getAssistantController().$model();
        // Both models receive the same list instance, so a change made to it through one model is
        // visible through the other.
        assistantDataModel.setEcuInfos(ecuEntities);
    }

    @Override
    protected void onErrorResult(ErrorResult errorResult) {
        // The fallback below runs after the base handling, and only when the display message is
        // empty.
        super.onErrorResult(errorResult);
        if (TextUtils.isEmpty(errorResult.getDisplayMessage())){
            String message = barcodeService.getContext().getString(R.string.result_tips_failure);
            barcodeService.$model().setMessage(message);
        }
    }
}
