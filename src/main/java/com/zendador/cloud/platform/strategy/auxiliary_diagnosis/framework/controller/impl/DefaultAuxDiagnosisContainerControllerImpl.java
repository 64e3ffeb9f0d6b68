/*
 * Runs the container page that hosts the DTC detail and aux diagnosis fragments, emitting
 * DefaultAuxDiagnosisDataModel through DataModelObservable. initContainer decides which fragment
 * pages the container shows. The two fetch methods call the aux diagnosis API and write either the
 * response or a localized failure message into the model. closeItem clears the selection state and
 * then sends a close message over the remote conversation. Every method fills the model from
 * $model() and passes it to the emitter's onNext.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcItemPageType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxDiagnosisEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisContainerController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDiagnosisFragment;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultDtcNewItemFragment;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.HashMap;
import java.util.Map;

@RequiresDataModel(DefaultAuxDiagnosisDataModel.class)
@Controller(name = "auxiliaryDiagnosisContainerController")
public class DefaultAuxDiagnosisContainerControllerImpl
        extends BaseDefaultAuxDetectionController<DefaultAuxDiagnosisDataModel>
        implements RmiAuxDiagnosisContainerController {
    /**
     * Builds a map from page type value to fragment class name. The DTC_DETAIL value yields only
     * the detail fragment, and the AUX_DIAGNOSIS value yields only the aux fragment. Any other
     * value, null included because equals is called on the constant, yields the detail fragment.
     * It adds the aux fragment only for a Technician client that is not in remote mode.
     */
    @Override
    public DataModelObservable<DefaultAuxDiagnosisDataModel> initContainer(String dtcItemPageType) {
        return DataModelObservable.put(emitter -> {
            // A HashMap, so callers cannot rely on the order of the entries.
            Map<String, String> strategies = new HashMap<>();
            if(DtcItemPageType.DTC_DETAIL.getValue().equals(dtcItemPageType)){
                strategies.put(DtcItemPageType.DTC_DETAIL.getValue(), DefaultDtcNewItemFragment.class.getName());
            }else if(DtcItemPageType.AUX_DIAGNOSIS.getValue().equals(dtcItemPageType)){
                strategies.put(DtcItemPageType.AUX_DIAGNOSIS.getValue(), DefaultAuxDiagnosisFragment.class.getName());
            }else {
                strategies.put(DtcItemPageType.DTC_DETAIL.getValue(), DefaultDtcNewItemFragment.class.getName());
                // The aux page is withheld from every non-Technician client and from any client in
                // remote mode, so those clients get the detail page alone.
                if (CommonUtils.getClientType() == ClientType.Technician && !RemoteAgency.getInstance().isRemoteMode()) {
                    strategies.put(DtcItemPageType.AUX_DIAGNOSIS.getValue(), DefaultAuxDiagnosisFragment.class.getName());
                }
            }

            DefaultAuxDiagnosisDataModel dataModel = $model();
            dataModel.setContainer(strategies);
            emitter.onNext(dataModel);
            // Unlike the fetch methods below, this stream completes right after its single
            // emission.
            emitter.onComplete();
        });
    }

    /**
     * Requests aux diagnosis info for one DTC; on success the response message and entity are
     * copied into the model with the success flag set. Neither callback calls onComplete, so the
     * stream emits once per response and is left open.
     */
    @Override
    public DataModelObservable<DefaultAuxDiagnosisDataModel> getInfoByDtc(String sid, String vehicleSeries, String vehicleModel, String ecuModel, String dtcCode, boolean mark) {
        return DataModelObservable.put(emitter -> $service()
                .put($AuxDiagnosisApi().auxDiagnosisAction()
                        .getInfoByDtc(String.valueOf(sid), vehicleSeries, vehicleModel, ecuModel, dtcCode, mark))
                .execute(new Callback<ResponseResult<DefaultAuxDiagnosisEntity>>(){
                    @Override
                    public void onSuccess(ResponseResult<DefaultAuxDiagnosisEntity> responseResult){
                        DefaultAuxDiagnosisDataModel dataModel = $model();
                        dataModel.setMessage(responseResult.getMsg());
                        dataModel.setData(responseResult.getData());
                        dataModel.setSuccessful(true);
                        emitter.onNext(dataModel);
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult){
                        DefaultAuxDiagnosisDataModel dataModel = $model();
                        // The ErrorResult is never read: the message becomes the generic
                        // fail_request_toast string, and any data stored by an earlier success
                        // stays in the model.
                        dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                        dataModel.setSuccessful(false);
                        emitter.onNext(dataModel);
                    }
                }));
    }

    /**
     * Same success and failure handling as getInfoByDtc, but the query is by vehicle series,
     * model, assembly and id instead of a DTC code.
     */
    @Override
    public DataModelObservable<DefaultAuxDiagnosisDataModel> getInfoByValue(String vehicleSeriesId, String vehicleModelId, String assemblyId, String id, boolean flag) {
        return DataModelObservable.<DefaultAuxDiagnosisDataModel>put(emitter -> $service()
                .put($AuxDiagnosisApi().auxDiagnosisAction()
                        .getInfoByValue(vehicleSeriesId, vehicleModelId, assemblyId, id, flag))
                .execute(new Callback<ResponseResult<DefaultAuxDiagnosisEntity>>(){
                    @Override
                    public void onSuccess(ResponseResult<DefaultAuxDiagnosisEntity> responseResult){
                        DefaultAuxDiagnosisDataModel dataModel = $model();
                        dataModel.setMessage(responseResult.getMsg());
                        dataModel.setData(responseResult.getData());
                        dataModel.setSuccessful(true);
                        emitter.onNext(dataModel);
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult){
                        DefaultAuxDiagnosisDataModel dataModel = $model();
                        dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                        dataModel.setSuccessful(false);
                        emitter.onNext(dataModel);
                    }
                }));
    }

    /**
     * Clears the freeze frames, xsets, selected item and selected item id, then emits the cleared
     * model.
     */
    @Override
    public DataModelObservable<DefaultAuxDiagnosisDataModel> closeItem() {
        return DataModelObservable.<DefaultAuxDiagnosisDataModel>put(emitter -> {
            $model().setFreezeFrames(null);
            $model().setXsets(null);
            $model().setSelectedItem(null);
            $model().setSelectedItemId(null);
            emitter.onNext($model());
        }).transform(new RemoteConversationFunc<DefaultAuxDiagnosisDataModel>() {
            @Override
            protected void accept(DefaultAuxDiagnosisDataModel dataModel) {
                DefaultAuxDiagnosisDataModel resultModel = new DefaultAuxDiagnosisDataModel();
                resultModel.setSuccessful(Boolean.TRUE);

                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new DtcControllerHandler.Methods.CloseItemMethod(resultModel))
                        .withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        }).transform(new SupportDataModelFunc<DefaultAuxDiagnosisDataModel>() {
            @Override
            protected void accept(DefaultAuxDiagnosisDataModel dataModel) {

            }
        });
    }
}
