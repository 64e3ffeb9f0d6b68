/*
 * Uploads a file through the service layer and reports the outcome to the caller's consumer on the
 * controller's shared FileUploadDataModel. Both callbacks reuse that same model, setting the
 * success flag and message on it. Only the success path sets the upload bean, so after a failure
 * the model still holds the bean from any earlier success.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.FileUploadBean;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiFileUploadController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.FileUploadDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.FileActionImpl;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;

import java.io.File;

/**
 * Registered as "fileUploadController", and it needs a FileUploadDataModel bound as its model.
 */
@RequiresDataModel(FileUploadDataModel.class)
@Controller(name = "fileUploadController")
public class DefaulFileUploadControllerImpl
        extends DefaultController<FileUploadDataModel>
        implements RmiFileUploadController {


    @Override
    public void fileUpload(File file, ExecuteConsumer<FileUploadDataModel> consumer) {

        // A new FileActionImpl builds the upload request on each call. The service executes it and
        // answers through exactly one of the two callbacks below.
        $service()
                .put(new FileActionImpl().uploadFile(file))
                .execute(new Callback<ResponseResult<FileUploadBean>>() {
                    @Override
                    public void onSuccess(ResponseResult<FileUploadBean> result) {

                        FileUploadDataModel dataModel = $model();
                        dataModel.setSuccessful(true);
                        dataModel.setMessage(result.getMsg());
                        dataModel.setFileUploadBean(result.getData());
                        // The model is passed to the consumer through CommonUtils rather than by
                        // calling the consumer directly.
                        CommonUtils.get().accept(consumer, dataModel );

                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {

                        FileUploadDataModel dataModel = $model();
                        dataModel.setSuccessful(false);
                        // The failure message is derived from the error result by getErrorMessage,
                        // not taken from a response body.
                        dataModel.setMessage(getErrorMessage(errorResult));
                        CommonUtils.get().accept(consumer, dataModel);
                    }
                });

    }
}
