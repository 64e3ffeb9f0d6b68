/*
 * Searches model information by keyword and publishes the results on
 * DefaultAuxModelInfoListDataModel. getModelInfo wraps the request in a DataModelObservable, with
 * the API taken from the DefaultApiProvider singleton. Each callback fills the model from $model()
 * and emits it once through emitter.onNext.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.DefaultApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.bean.AuxModelInfoListBean;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxModelInfoListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxModelInfoListDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(DefaultAuxModelInfoListDataModel.class)
@Controller(name = "auxModelInfoListController")
public class DefaultAuxModelInfoListControllerImpl extends AbstractController<DefaultAuxModelInfoListDataModel>
    implements RmiAuxModelInfoListController {


    @Override
    public DataModelObservable<DefaultAuxModelInfoListDataModel> getModelInfo(String keyword) {
        // keyword is passed through as given, with no trimming or empty check here.
        return DataModelObservable.put(emitter -> $service().put(DefaultApiProvider.getInstance().auxModelInfoApiProvider().getAction().
                getModelInfo(keyword)).execute(new Callback<ResponseResult<AuxModelInfoListBean>>() {
            @Override
            public void onSuccess(ResponseResult<AuxModelInfoListBean> result) {
                DefaultAuxModelInfoListDataModel dataModel = $model();
                // The entities are replaced by the returned records, or cleared when the record
                // list is missing.
                if (result.getData()!= null && result.getData().getRecords() != null){
                    // Both getData() and its records must be non-null; if either is missing, the
                    // else branch sets the entities to null rather than to an empty list.
                    dataModel.setAuxModelInfoEntities(result.getData().getRecords());
                } else {
                    dataModel.setAuxModelInfoEntities(null);
                }
                // On success the message type is not set, so it keeps whatever value the model
                // already holds, while the message text comes from the server.
                dataModel.setMessage(result.getMsg());
                dataModel.setSuccessful(true);
                emitter.onNext(dataModel);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                DefaultAuxModelInfoListDataModel dataModel = $model();
                // A failure is marked as an Alert with the localized fail_request_toast text, and
                // the entity list is not changed here.
                dataModel.setMessageType(DataModel.MessageType.Alert);
                dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                dataModel.setSuccessful(false);
                emitter.onNext(dataModel);
            }
        }));
    }
}
