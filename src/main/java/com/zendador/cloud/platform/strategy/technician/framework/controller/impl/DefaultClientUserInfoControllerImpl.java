/*
 * Sends two technician account requests through the client API, one ordering offline usage times
 * and one retrieving a password, and reports each server reply as a toast on
 * ClientUserInfoDataModel. Both methods build the request, queue it with $service() and run it
 * with a ResponseResultCallback bound to the observable's emitter, so the callback's model changes
 * reach the subscriber.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.technician.framework.controller.RmiClientUserInfoController;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(ClientUserInfoDataModel.class)
@Controller(name = "clientUserInfoController")
public class DefaultClientUserInfoControllerImpl extends AbstractController<ClientUserInfoDataModel>
        implements RmiClientUserInfoController {
    /**
     * 申请离线使用次数
     */
    @Override
    public DataModelObservable<ClientUserInfoDataModel> applyOfflineTimes(String userName,int number) {
        // The request comes from the technician action of the client API provider and is queued
        // inside the emitter lambda, so userName and number are passed exactly as given; nothing
        // here checks them.
        return DataModelObservable.put(emitter -> $service()
                    .put(getClientApiProvider().technicianAction().orderOfflineTimes(userName,number))
                .execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
                    @Override
                    protected void onSuccessResult(ResponseResult<String> result) {
                        // On success the server's msg text becomes the model message, and the
                        // Toast type tells the view how to show it.
                        ClientUserInfoDataModel model = $model();
                        model.setMessage(result.getMsg());
                        model.setMessageType(DataModel.MessageType.Toast);
                    }

                    @Override
                    protected void onErrorResult(ErrorResult errorResult) {
                        // The base error handling runs first, and only after it is the type set to
                        // Toast, so any message type it set is replaced by Toast.
                        super.onErrorResult(errorResult);
                        $model().setMessageType(DataModel.MessageType.Toast);
                    }
                })
        );
    }

    /**
     * 找回密码
     */
    @Override
    public DataModelObservable<ClientUserInfoDataModel> retrievePassword( String userName  ) {
        return DataModelObservable.put(emitter -> $service()
                .put(getClientApiProvider().technicianAction().retrievePassword(userName))
                .execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
                    @Override
                    protected void onSuccessResult(ResponseResult<String> result) {
                        ClientUserInfoDataModel model = $model();
                        model.setMessage(result.getMsg());
                        model.setMessageType(DataModel.MessageType.Toast);
                    }

                    @Override
                    protected void onErrorResult(ErrorResult errorResult) {
                        // This follows the same order as applyOfflineTimes: base error handling
                        // first, then Toast.
                        super.onErrorResult(errorResult);
                        $model().setMessageType(DataModel.MessageType.Toast);
                    }
                })
        );
    }

}
