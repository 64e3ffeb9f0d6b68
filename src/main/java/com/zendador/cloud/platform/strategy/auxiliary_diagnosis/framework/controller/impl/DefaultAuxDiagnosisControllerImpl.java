/*
 * Loads the knowledge tab list for a DTC tree node from the aux diagnosis API into
 * DefaultAuxDiagnosisDataModel, under the name RmiAuxDiagnosisController.ControllerName.
 * searchTabList is its only operation: it wraps one API call in a DataModelObservable and emits
 * the model once per response.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

@RequiresDataModel(DefaultAuxDiagnosisDataModel.class)
@Controller(name = RmiAuxDiagnosisController.ControllerName)
public class DefaultAuxDiagnosisControllerImpl
        extends BaseDefaultAuxDetectionController<DefaultAuxDiagnosisDataModel>
        implements RmiAuxDiagnosisController {
    /**
     * On success the tab list and the server message are copied in with the success flag set. The
     * list is stored as returned, so it may be null or empty. Neither callback calls onComplete.
     */
    @Override
    public DataModelObservable<DefaultAuxDiagnosisDataModel> searchTabList(String dtTreeNodeId, String id, boolean flag) {
        return DataModelObservable.put(emitter -> $service()
                .put($AuxDiagnosisApi().auxDiagnosisAction()
                        .getKnowledgeTabList(dtTreeNodeId, id, flag))
                .execute(new Callback<ResponseResult<List<DefaultDtcKnowledgeTabEntity>>>(){
                    @Override
                    public void onSuccess(ResponseResult<List<DefaultDtcKnowledgeTabEntity>> responseResult){
                        DefaultAuxDiagnosisDataModel dataModel = $model();
                        dataModel.setSuccessful(true);
                        dataModel.setTabList(responseResult.getData());
                        dataModel.setMessage(responseResult.getMsg());
                        emitter.onNext(dataModel);
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult){
                        DefaultAuxDiagnosisDataModel dataModel = $model();
                        // On failure the error detail is ignored, the message becomes the
                        // fail_request_toast string, and the tab list from before stays in the
                        // model.
                        dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                        dataModel.setSuccessful(false);
                        emitter.onNext(dataModel);
                    }
                }));
    }
}
