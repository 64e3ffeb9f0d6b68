/*
 * Loads expert users from the client API into the shared ExpertUserDataModel and keeps its item
 * list and selected item current. Each query wraps its request in a DataModelObservable, hands the
 * emitter to a ResponseResultCallback, and writes the callback's data into the model returned by
 * $model(). queryUserList fills the items that queryUser searches locally. queryUserSeating writes
 * onto the item that queryUser selects, so the three are meant to run in that order.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserSeatingEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiExpertUserController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(ExpertUserDataModel.class)
@Controller(name = "expertUserController")
public class DefaultExpertUserControllerImpl extends AbstractController<ExpertUserDataModel> implements RmiExpertUserController {

    @Override
    public DataModelObservable<ExpertUserDataModel> queryUserList() {
        return DataModelObservable.put(emitter -> {
            $service().put(getClientApiProvider().expertAction().flatList())
                      .execute(new ResponseResultCallback<ResponseResult<List<ExpertUserEntity>>>(emitter) {
                          @Override
                          protected void onSuccessResult(ResponseResult<List<ExpertUserEntity>> result) {
                              // The server list replaces the cached items as a whole; entries are
                              // not merged with earlier ones.
                              $model().setItems(result.getData());
                          }

                          @Override
                          protected void onErrorResult(ErrorResult errorResult) {
                              super.onErrorResult(errorResult);
                              // After the base error handling runs, the items are reset to an
                              // empty list, so a later queryUser finds no local match instead of
                              // reading a stale or null list.
                              $model().setItems(new ArrayList<>());
                          }
                      });
        });
    }

    @Override
    public DataModelObservable<ExpertUserDataModel> queryUser(String clientId) {
        return DataModelObservable.put(emitter -> {
            ExpertUserDataModel model = $model();
            // Starts as null, so a null clientId or a miss clears any earlier selection instead of
            // keeping it.
            ExpertUserEntity selectedUser = null;
            if (clientId != null) {
                List<ExpertUserEntity> items = model.getItems();
                if (items != null && items.size() > 0) {
                    for (ExpertUserEntity item : items) {
                        // Matching ignores case and the first match wins: a clientId of "ab12"
                        // selects an item whose clientId is "AB12".
                        if (clientId.equalsIgnoreCase(item.getClientId())) {
                            selectedUser = item;
                            break;
                        }
                    }
                }
            }
            // The cached match is shown at once. It is overwritten by the server copy when the
            // request below succeeds; if the request fails, the cached match stays.
            model.setSelectedItem(selectedUser);
            $service().put(getClientApiProvider().expertAction().get(null, clientId))
                      .execute(new ResponseResultCallback<ResponseResult<ExpertUserEntity>>(emitter) {
                          @Override
                          protected void onSuccessResult(ResponseResult<ExpertUserEntity> result) {
                              $model().setSelectedItem(result.getData());
                          }
                      });
        });
    }

    @Override
    public DataModelObservable<ExpertUserDataModel> queryUserSeating(String userName) {
        return DataModelObservable.put(emitter -> {
            $service().put(getClientApiProvider().expertAction().getSeating(userName))
                      .execute(new ResponseResultCallback<ResponseResult<ExpertUserSeatingEntity>>(emitter) {
                          @Override
                          protected void onSuccessResult(ResponseResult<ExpertUserSeatingEntity> result) {
                              ExpertUserSeatingEntity seatingEntity = result.getData();
                              if (seatingEntity != null) {
                                  // The queue number is written onto the currently selected item,
                                  // so a selected item must already exist, normally set by
                                  // queryUser.
                                  $model().getSelectedItem().setQueueNum(seatingEntity.getQueueNum());
                              }
                          }
                      });
        });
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
