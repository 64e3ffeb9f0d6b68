/*
 * Turns CAN filters on or off on the remote side for a list of filter ids. setActive tidies the
 * comma-separated id string, wraps it with the enabled flag into a set-active request and sends it
 * over the remote conversation. The reply is passed to setResult on this controller's own model,
 * and that model is emitted.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanFilterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanFilterController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

@Controller(name = "canFilterController")
@RequiresDataModel(CanFilterDataModel.class)
public class DefaultCanFilterControllerImpl
        extends DefaultController<CanFilterDataModel>
        implements RmiCanFilterController {

    /**
     * The request is built and sent only when a subscriber attaches; the model is emitted from the
     * reply callback.
     */
    @Override
    public DataModelObservable<CanFilterDataModel> setActive(final String canIds, boolean enabled) {
        return DataModelObservable.put(new ObservableOnSubscribe<CanFilterDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<CanFilterDataModel> emitter) throws Exception {
                // Rebuild the comma-separated id list, skipping empty entries
                String formattedCanIds = "";
                // Example: "1,,2,," splits into ["1", "", "2"], since split drops trailing empty
                // strings; the empty entry is skipped and the result is "1,2". An empty input
                // gives "".
                String[] canIdArray = canIds.split(",");
                for(int i = 0, N = canIdArray.length; i < N; ++i){
                    if(Check.isEmpty(canIdArray[i])) continue;
                    formattedCanIds += canIdArray[i];
                    // A comma follows every kept entry except the last array element; because
                    // split removes trailing empty strings, that last element is never empty, so
                    // no trailing comma is left.
                    if(i < N - 1){
                        formattedCanIds += ",";
                    }
                }

                CanBusMsg.SetFilterActive params = new CanBusMsg.SetFilterActive();
                params.filterIds = formattedCanIds;
                params.enabled = enabled;

                RemoteMessage request =
                        ConversationFactory.RemoteMessageGenerator
                                .create(new CanFilterControllerHandler.Methods.SetActiveMethod(params))
                                .get();

                ConversationFactory.ConversationGenerator.obtainRemote().get()
                        .send(request, DefaultCanFilterControllerImpl.this.new ModelMessageCallback(emitter) {
                    @Override
                    protected void onResponse(CanFilterDataModel response) {
                        // The emitted value is this controller's model after setResult, not the
                        // reply object.
                        DefaultCanFilterControllerImpl.this.$model().setResult(response);
                        emitter.onNext(DefaultCanFilterControllerImpl.this.$model());
                    }
                });
            }
        });
    }

}
