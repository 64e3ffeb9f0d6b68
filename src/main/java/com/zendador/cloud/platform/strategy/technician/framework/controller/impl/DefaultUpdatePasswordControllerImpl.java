/*
 * Sends an old and new password to the technician update-password service and reports the outcome
 * through the shared DefaultDataModel. ServiceApiManager queues and runs the request. The callback
 * fills the model's message and success flag and hands the model to the caller's consumer through
 * CommonUtils. A successful change also logs the current user out.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpdatePasswordController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(
        value = DefaultDataModel.class
)
@Controller(name = "updatePasswordController")
public class DefaultUpdatePasswordControllerImpl extends AbstractController<DefaultDataModel> implements RmiUpdatePasswordController {

    @Override
    public void updatePasswordController(ExecuteConsumer<DefaultDataModel> consumer, String oldPassword, String newPassword) {
        // The call is asynchronous, so the method returns before either callback runs and the
        // consumer is the only place the result arrives.
        ServiceApiManager.getInstance()
                .put(getClientApiProvider().technicianAction().updatePassword(oldPassword, newPassword))
                .execute(new Callback<ResponseResult<String>>() {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        DefaultDataModel dataModel = $model();
                        dataModel.setMessage(result.getMsg());

                        boolean isSuccessful = result.isSuccessful();
                        // 若密码修改成功，则退出当前用户
                        if (isSuccessful) {
                            // Logout is started before the success flag is set and the consumer is
                            // called, and its own execution is not awaited here.
                            getUserInfoController()
                                    .logout()
                                    .execute();
                        }
                        dataModel.setSuccessful(isSuccessful);

                        // On this path the message is the server's msg text even when isSuccessful
                        // is false.
                        CommonUtils.get().accept(consumer, dataModel);
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        DefaultDataModel dataModel = $model();
                        dataModel.setSuccessful(false);
                        // On failure the message comes from getErrorMessage instead of a server
                        // response, and the flag is forced to false so the consumer sees the same
                        // model shape on both paths.
                        dataModel.setMessage(getErrorMessage(errorResult));

                        CommonUtils.get().accept(consumer, dataModel);
                    }
                });

    }

}
