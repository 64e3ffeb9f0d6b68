/*
 * Extends the default CAN bus controller so that opening, closing and monitoring a channel also
 * drive a CanAscFileHelper, which is told when channels open and close and is given each batch of
 * monitor lines. The index-and-baud open is written in full. It resets the controller model, opens
 * the bus through the car box and records the open state from the result. It then passes the
 * result through a remote-conversation step and a step that notifies mDelegate and the helper. The
 * other methods reuse the parent's chains and append one helper call each.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanBusControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCanBusControllerImpl;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fawjf.sdk.framework.controller.YQRmiCanBusController;
import com.privobex.fawjf.sdk.helper.CanAscFileHelper;

import java.util.List;

@Controller(name = "canBusController")
public class YQCanBusControllerImpl extends DefaultCanBusControllerImpl implements YQRmiCanBusController {

    /**
     * One helper per controller instance, so open, close and monitor calls all act on the same
     * helper.
     */
    private final CanAscFileHelper helper = new CanAscFileHelper();

    @Override
    public DataModelObservable<CanBusDataModel> openCanChannel(int channelIndex, CanBusType.Baud baud) {
        // Clears pause and the previous result and stores the requested index and baud before
        // opening, so the emitted model describes this attempt.
        return DataModelObservable.<CanBusDataModel>put(emitter -> {
            CanBusDataModel dataModel = $model();
            dataModel.setPaused(false);
            dataModel.setBaud(baud.getBaud());
            dataModel.setCanIndex(channelIndex);
            dataModel.clearResult();
            $carbox().getCanBusAction().openCanBus(
                    channelIndex, baud.getBaud()
            ).execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                @Override
                public void onSuccessful(JsonResult result) {
                    // hasOnceOpened is only ever set to true here, so it stays true after a later
                    // failed open that resets opened.
                    super.onSuccessful(result);
                    $model().setOpened(true);
                    $model().setHasOnceOpened(true);
                }

                @Override
                public void onFailure(JsonResult result) {
                    super.onFailure(result);
                    $model().setOpened(false);
                }
            });
        }).transform(new RemoteConversationFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel body) {
                // Sends a new model holding the open result plus index and baud to the remote side
                // as an OpenCanChannelMethod message, instead of sending the controller's live
                // model.
                CanBusDataModel dataModel = new CanBusDataModel();
                dataModel.setResult(body);
                dataModel.setCanIndex(body.getCanIndex());
                dataModel.setBaud(body.getBaud());
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(
                        ConversationFactory.RemoteMessageGenerator.create(
                                new CanBusControllerHandler.Methods.OpenCanChannelMethod(dataModel)
                        ).withResponse().get()
                );
            }
        }).transform(new SupportDataModelFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel body) {
                // mDelegate may be absent; the helper is told about the open either way.
                if (mDelegate != null) {
                    mDelegate.acceptStartCanChannel(body);
                }
                helper.openCanChannel();
            }
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> openCanChannel(CanBusType.Channel channelIndex, CanBusType.Baud baud) {
        // Appends the helper notification to the parent's open chain; unlike the index overload,
        // mDelegate is not called here.
        return super.openCanChannel(channelIndex, baud).transform(new SupportDataModelFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel body) {
                helper.openCanChannel();
            }
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> closeCanChannel() {
        // Tells the helper about the close after the parent's close chain.
        return super.closeCanChannel().transform(new SupportDataModelFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel body) {
                helper.closeCanChannel();
            }
        });
    }

    @Override
    public MutableObservable<List<String>> getCanMonitorResult() {
        // Passes each monitor batch through unchanged after recording it. The first line, or an
        // empty string for an empty batch, goes to resetStartTime, then the whole batch is
        // written. For example, a two-line batch calls resetStartTime with line one and writeData
        // with both lines.
        return super.getCanMonitorResult().transform(observable -> observable.map(body -> {
            String text = body.size() > 0 ? body.get(0) : "";
            helper.resetStartTime(text);
            helper.writeData(body);
            return body;
        }));
    }
}
