/*
 * Queries expert users through the client API and writes the results into the expert-user data
 * model that each returned observable emits. queryUserList fills the model's items for the current
 * user name, which it reads from the user-info controller. queryUser first picks a match from
 * those items by client id and then asks the server for the record. queryUserSeating copies a
 * queue number onto the selected item, so it has an effect only after a selection has been made.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserSeatingEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiExpertUserController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

@Controller(name = "expertUserController")
@RequiresDataModel(ExpertUserDataModel.class)
public class DefaultExpertUserControllerImpl extends AbstractController<ExpertUserDataModel> implements RmiExpertUserController {

    @Override
    public DataModelObservable<ExpertUserDataModel> queryUserList() {
        return DataModelObservable.put(expertUserDataModelObservableEmitter -> {
            String userName;
            try{
                // Any exception while reading the current user name ends the query here. The model
                // gets an alert and an empty list and is emitted, and no list request is sent.
                userName =getUserInfoController().$model().obtainUserInfo().getUserName();
            }catch (Exception e){
                $model().setMessage(getContext().getString(R.string.null_exception_tip));
                $model().setMessageType(DataModel.MessageType.Alert);
                $model().setItems(new ArrayList<>());
                expertUserDataModelObservableEmitter.onNext($model());
                expertUserDataModelObservableEmitter.onComplete();
                return;
            }
            // Unlike the failure branch above, this path does not call onNext or onComplete
            // itself: the emitter is handed to the callback, and the request is keyed by the user
            // name just read.
            $service().put(getClientApiProvider().expertAction().listBySuser(userName)).execute(new ResponseResultCallback<ResponseResult<List<ExpertUserEntity>>>(expertUserDataModelObservableEmitter) {
                @Override
                protected void onSuccessResult(ResponseResult<List<ExpertUserEntity>> result) {
                    // The items are replaced with the returned data as it is, with no null check,
                    // so no earlier list is kept.
                    $model().setItems(result.getData());
                }

                @Override
                protected void onErrorResult(ErrorResult errorResult) {
                    // The base error handling runs first, and then the items are cleared to an
                    // empty list, so the model does not keep the list from an earlier query after
                    // a failed one.
                    super.onErrorResult(errorResult);
                    $model().setItems(new ArrayList<>());
                }
            });
        });
    }


    @Override
    public DataModelObservable<ExpertUserDataModel> queryUser(String clientId) {
        return DataModelObservable.put(expertUserDataModelObservableEmitter -> {
            ExpertUserDataModel expertUserDataModel = $model();

            // A local match is chosen so the model has a selection before the server answers. The
            // comparison ignores letter case, so a clientId that differs only in case still
            // matches. A null clientId, a null or empty item list, or no match all leave the
            // selection null.
            ExpertUserEntity selectedExpertUser = null;
            if (clientId != null) {
                List<ExpertUserEntity> expertUserEntityList = expertUserDataModel.getItems();
                if (expertUserEntityList != null && expertUserEntityList.size() > 0) {
                    for (ExpertUserEntity entity : expertUserEntityList) {
                        if (clientId.equalsIgnoreCase(entity.getClientId())) {
                            selectedExpertUser = entity;
                            break;
                        }
                    }
                }
            }
            expertUserDataModel.setSelectedItem(selectedExpertUser);

            // The server request is sent even when clientId is null or nothing matched locally. On
            // success the server's record replaces the local selection, so the local pick is only
            // provisional. No error override is given, so after a failure the local selection,
            // possibly null, stays.
            $service().put(getClientApiProvider().expertAction().get(null, clientId))
                    .execute(new ResponseResultCallback<ResponseResult<ExpertUserEntity>>(expertUserDataModelObservableEmitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<ExpertUserEntity> result) {
                            $model().setSelectedItem(result.getData());
                        }
                    });
        });
    }


    @Override
    public DataModelObservable<ExpertUserDataModel> queryUserSeating(String userName) {
        // Seating is looked up by the userName argument, not by any field of the selected item,
        // yet the result is applied only to the current selection.
        return DataModelObservable.put(expertUserDataModelObservableEmitter -> $service().put(getClientApiProvider().expertAction().getSeating(userName))
                .execute(new ResponseResultCallback<ResponseResult<ExpertUserSeatingEntity>>(expertUserDataModelObservableEmitter) {
                    @Override
                    protected void onSuccessResult(ResponseResult<ExpertUserSeatingEntity> result) {
                        ExpertUserSeatingEntity expertUserSeatingEntity = result.getData();
                        if(expertUserSeatingEntity!=null && $model().getSelectedItem()!=null){
                            // Only the item selected by queryUser has its queue number updated. A
                            // null seating result, or no selected item, changes nothing.
                            $model().getSelectedItem().setQueueNum(expertUserSeatingEntity.getQueueNum());
                        }
                    }
                }));
    }

    @Override
    public DataModelObservable<ExpertUserDataModel> requestRemote(ExpertUserEntity user, String crmId, String taskCode) {
        return null;
    }

    @Override
    public DataModelObservable<ExpertUserDataModel> transferRemote(ExpertUserEntity user) {
        return null;
    }
}
