/*
 * Applies a CAN id filter on the car box and reports the outcome to the remote side. setActive
 * cleans the comma separated id list, counts the ids and passes the count and list to
 * setCanFilter. The result is then forwarded, wrapped in a plain DataModel, through
 * SetActiveMethod.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanFilterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanFilterController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

@RequiresDataModel(CanFilterDataModel.class)
@Controller(name = "canFilterController")
public class DefaultCanFilterControllerImpl extends AbstractDetectionController<CanFilterDataModel>
                                              implements RmiCanFilterController {
    /**
     * Example: "1A,,2B" splits into ["1A","","2B"], the empty entry is skipped, and a comma
     * follows each kept id that is not last, giving "1A,2B" and a count of 2. String.split drops
     * trailing empties, so the joined list never ends with a comma. An input of "" or "," gives ""
     * and a count of 0, and a null canIds throws from split inside subscribe.
     */
    @Override
    public DataModelObservable<CanFilterDataModel> setActive(final String canIds, final boolean enabled) {
        return DataModelObservable.<CanFilterDataModel>put(new ObservableOnSubscribe<CanFilterDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<CanFilterDataModel> emitter) throws Exception {
                        String[] canIdArray = canIds.split(",");
                        String filterIds = "";
                        // The ids are always sent; the count is zero while the filter is disabled
                        for (int i = 0,length = canIdArray.length; i < length; i++) {
                            String id = canIdArray[i];
                            if(Check.isEmpty(id)) continue;
                                filterIds += id;

                            if (i < (length - 1)) {
                                filterIds += ",";
                            }
                        }

                        // The isEmpty guard is needed because "".split(",") yields one element,
                        // which would count 1 for no ids.
                        int filterCount = filterIds.isEmpty() ? 0 : filterIds.split(",").length;

                        $carbox().getCanBusAction().setCanFilter(enabled ? filterCount : 0, filterIds)
                                .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                                    // Both callbacks only defer to the base consumer built with
                                    // the emitter; unlike the CAN bus controller, no model field
                                    // is changed here.
                                    @Override
                                    public void onSuccessful(JsonResult result) {
                                        super.onSuccessful(result);
                                    }

                                    @Override
                                    public void onFailure(JsonResult result) {
                                        super.onFailure(result);
                                    }
                                });
                    }
                })
                .transform(new RemoteConversationFunc<CanFilterDataModel>() {
                    @Override
                    protected void accept(CanFilterDataModel model) {
                        // A plain DataModel wraps the filter model as its result, so no filter
                        // fields are copied into the message; the message is built withResponse.
                        DataModel dataModel = new DataModel();
                        dataModel.setResult(model);

                        RemoteMessage messager = ConversationFactory.RemoteMessageGenerator.create(new CanFilterControllerHandler.Methods.SetActiveMethod(dataModel)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(messager);
                    }
                });
    }
}
