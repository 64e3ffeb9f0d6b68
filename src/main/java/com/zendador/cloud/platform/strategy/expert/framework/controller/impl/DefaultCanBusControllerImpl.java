/*
 * Drives the CAN bus screen: opening and closing a channel, pausing the display, switching tabs
 * and deciding whether the user may leave. Each method returns a DataModelObservable that emits
 * the CanBusDataModel from $model(). Opening and closing first update local state, then send a
 * request over the remote conversation and emit only from the ModelMessageCallback reply. The
 * emitted model is then handed to the DefaultCanBusControllerDelegate. Pausing and tab changes
 * send without a reply callback and emit at once. The opened flag set by the open and close
 * replies is what prepareReturn checks, so a return is refused until a close reply has arrived.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanBusControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCanBusControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.expert.R;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

@Controller(name = "canBusController")
@RequiresDataModel(CanBusDataModel.class)
@RequiresRoleModule(power = PowerType.Can)
public class DefaultCanBusControllerImpl extends DefaultController<CanBusDataModel> implements RmiCanBusController {
    /**
     * The delegate is built around this controller. The open and close pipelines pass their
     * emitted models to it through SupportDataModelFunc.accept, and getDelegate returns this same
     * instance.
     */
    protected DefaultCanBusControllerDelegate mDelegate = new DefaultCanBusControllerDelegate(this);

    @Override
    public DataModelObservable<CanBusDataModel> getSelectedDbcFile() {
        return null;
    }

    @Override
    public DataModelObservable<CanBusDataModel> openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud) {
        return DataModelObservable.<CanBusDataModel>put(emitter->{
            // 本地先更新状态
            $model().setPaused(false);
            // Channel and baud are stored locally before the request, so the model keeps them even
            // if the open fails; only the opened flag is reset on failure.
            $model().setCanIndex(channel.getChannelId());
            $model().setBaud(baud.getBaud());

            // 向远端发送启动请求
            CanBusDataModel dataModel = new CanBusDataModel();
            // A fresh CanBusDataModel carries only the channel id and baud to the remote side, not
            // the rest of the local state.
            dataModel.setCanIndex(channel.getChannelId());
            dataModel.setBaud(baud.getBaud());

            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                    .create(new CanBusControllerHandler.Methods.OpenCanChannelMethod(dataModel))
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get()
                    .send(remoteMessage, new ModelMessageCallback(emitter) {
                        @Override
                        protected void onResponse(CanBusDataModel message) {
                            // A successful reply sets both opened and hasOnceOpened. In this class
                            // hasOnceOpened is never cleared: closeCanChannel resets only opened.
                            if(message.isSuccessful()){
                                // 启动成功, 更新状态
                                $model().setOpened(true);
                                $model().setHasOnceOpened(true);
                            }else{
                                // 启动失败, 复原标志
                                $model().setOpened(false);
                            }

                            // 输出消息结果
                            $model().setResult(message);
                            // The alert flag is the inverse of success; for example, a reply whose
                            // isSuccessful() is false gives messageAlert true. The model is
                            // emitted in both branches.
                            $model().setMessageAlert(!message.isSuccessful());
                            emitter.onNext($model());
                        }
                    });
        }).transform(new SupportDataModelFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel dataModel) {
                mDelegate.acceptStartCanChannel(dataModel);
            }
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> closeCanChannel() {
        return DataModelObservable.<CanBusDataModel>put(emitter->{
            // 本地先更新状态
            $model().setPaused(true);

            // 向远端发送关闭请求
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                    .create(new CanBusControllerHandler.Methods.CloseCanChannelMethod())
                    .get();
            // The close request carries no payload; the local paused flag was set to true just
            // before.
            ConversationFactory.ConversationGenerator.obtainRemote().get()
                    .send(remoteMessage, new ModelMessageCallback(emitter) {
                        @Override
                        protected void onResponse(CanBusDataModel message) {
                            // Opened is cleared whatever the reply says, unlike the open path,
                            // which sets it only on success; the alert flag still reflects whether
                            // the close succeeded.
                            $model().setOpened(false);
                            // 输出消息结果
                            $model().setResult(message);
                            $model().setMessageAlert(!message.isSuccessful());
                            emitter.onNext($model());
                        }
                    });
        }).transform(new SupportDataModelFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel dataModel) {
                mDelegate.acceptCloseCanChannel(dataModel);
            }
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> prepareReturn() {
        return DataModelObservable.put(emitter -> {
            CanBusDataModel dataModel = $model();
            // Leaving is refused while the channel is open: the model gets the close-channel tip,
            // successful false and an Alert type. Otherwise it gets successful true and message
            // type Null. The model is emitted once either way.
            if(dataModel.isOpened()){
                $model().setMessage(getContext().getString(R.string.detection_can_data_tips_without_close_can_channel));
                $model().setSuccessful(false);
                $model().setMessageType(DataModel.MessageType.Alert);
                emitter.onNext($model());
            }else{
                $model().setSuccessful(true);
                $model().setMessageType(DataModel.MessageType.Null);
                emitter.onNext($model());
            }
        });
    }

    @Override
    public MutableObservable<List<String>> getCanMonitorResult() {
        // Emits one new, empty ArrayList.
        return MutableObservable.create(emitter->{
            emitter.onNext(new ArrayList<>());
        });
    }

    @Override
    public ControllerDelegate getDelegate() {
        return mDelegate;
    }

    @Override
    public DataModelObservable<CanBusDataModel> pauseDisplaying(boolean isPauseDisplaying) {
        return DataModelObservable.put(emitter -> {
            CanBusMsg.PauseDisplaying message = new CanBusMsg.PauseDisplaying();
            message.flag = isPauseDisplaying;

            // The pause flag is sent without a callback, and the model is marked successful and
            // paused right after, without waiting for any reply.
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new CanBusControllerHandler.Methods.PauseDisplayingMethod(message)).get();

            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);

            CanBusDataModel dataModel = $model();
            dataModel.setSuccessful(true);
            dataModel.setPaused(isPauseDisplaying);
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> changeTab(Integer tabIndex) {
        return DataModelObservable.put(emitter -> {
            CanBusDataModel dataModel = $model();
            dataModel.setSelectedTab(tabIndex);
            dataModel.setSuccessful(true);

            // The tab change is always applied locally but is forwarded only outside remote
            // meeting mode. For example, in meeting mode the model gets the new tab and successful
            // true, and nothing is sent.
            if(!RemoteAgency.getInstance().isRemoteMeetingMode()){
                CanBusMsg.ChangeTab message = new CanBusMsg.ChangeTab();
                message.index = tabIndex;

                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new CanBusControllerHandler.Methods.ChangeTabMethod(message)).get();

                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }

            emitter.onNext($model());
        });
    }
}
