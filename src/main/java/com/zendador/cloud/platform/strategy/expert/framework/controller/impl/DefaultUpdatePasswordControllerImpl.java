/*
 * Changes the user's password through the service API and reports the outcome through a consumer
 * the caller supplies. The request runs through ServiceApiManager with a callback that fills the
 * shared model from $model(). On any server reply, the model gets the reply's message and success
 * flag. On a failed call, it gets a false flag and the text from getErrorMessage. When the server
 * reports success, the user is logged out first and the consumer is called only after logout
 * finishes; otherwise the consumer is called at once.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpdatePasswordController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(DefaultDataModel.class)
@Controller(name = "updatePasswordController")
public class DefaultUpdatePasswordControllerImpl extends AbstractController<DefaultDataModel>
        implements RmiUpdatePasswordController {

    @Override
    public void updatePasswordController(ExecuteConsumer<DefaultDataModel> postMethodResult
            , String oldPassword
            , String newPassword) {

        ServiceApiManager.getInstance()
                .put(getClientApiProvider().expertAction().updatePassword(oldPassword, newPassword))
                .execute(new Callback<ResponseResult<String>>() {
                    @Override
                    public void onSuccess(ResponseResult<String> response) {
                        // The reply's message is stored even when the reply is not successful, so
                        // the caller can show why the change was refused.
                        DefaultDataModel dataModel = $model();
                        dataModel.setMessage(response.getMsg());
                        boolean successful = response.isSuccessful();
                        dataModel.setSuccessful(successful);

                        // A successful change ends the session. postMethodResult waits for the
                        // logout callback, so the caller sees the result only after logout has
                        // run.
                        if(successful){
                            // 注销用户
                            getUserInfoController()
                                    .logout()
                                    .execute(new ExecuteConsumer<UserInfoDataModel>() {
                                        @Override
                                        public void accept(UserInfoDataModel userInfoDataModel) {
                                            CommonUtils.get().accept(postMethodResult, dataModel);
                                        }
                                    });
                        }else{
                            // A refused change keeps the session and reports straight away.
                            CommonUtils.get().accept(postMethodResult, dataModel);
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        DefaultDataModel dataModel = $model();
                        // Failure here means the call itself failed, not that the server refused,
                        // so success is set to false.
                        dataModel.setSuccessful(Boolean.FALSE);
                        dataModel.setMessage(getErrorMessage(errorResult));
                        CommonUtils.get().accept(postMethodResult, dataModel);
                    }
                });
    }
}
