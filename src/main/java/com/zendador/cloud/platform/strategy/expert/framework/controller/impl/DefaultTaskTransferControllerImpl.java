/*
 * Transfers the current remote task to one expert user and reports the outcome through
 * TaskInfoDataModel. transfer returns a deferred observable whose body clears the model and loads
 * device info via the assistant controller. It then fills a TaskTransferMsg with the current
 * remote AV call, the expert's client id, the conversation's codes, a router name and vehicle
 * details from the car box controller's model. The message is wrapped as a TransferMethod call,
 * built through RemoteMessageFactory, and sent on the conversation. A success reply sets the
 * model's successful flag and emits it. Both helper controllers are looked up by name once and
 * cached.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskTransferController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskTransferControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTransferMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.BaseRemoteClientWrapper;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.DefaultRemoteClientDelegate;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as "taskTransferController" and bound to TaskInfoDataModel; unlike the invite and
 * replace-host controllers it extends DefaultController, and its lookup getters are protected.
 */
@RequiresDataModel(TaskInfoDataModel.class)
@Controller( name = "taskTransferController" )
public class DefaultTaskTransferControllerImpl extends DefaultController<TaskInfoDataModel> implements RmiTaskTransferController {

    protected RmiAssistantController assistantController;
    /**
     * Resolves "assistantController" on first use and returns the cached instance afterwards; a
     * null result is looked up again next time.
     */
    protected RmiAssistantController getAssistantController(){
        if( this.assistantController == null ){
            this.assistantController = (RmiAssistantController) ControllerSupportWrapper.getController( "assistantController" );
        }
        return this.assistantController;
    }

    protected RmiCarBoxController rmiCarBoxController;
    /**
     * Lazily resolves and caches "carBoxController" the same way.
     */
    protected RmiCarBoxController getCarBoxController(){
        if( this.rmiCarBoxController == null ){
            this.rmiCarBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController( "carBoxController" );
        }
        return this.rmiCarBoxController;
    }

    @Override
    public DataModelObservable<TaskInfoDataModel> transfer(ExpertUserEntity expertUserEntity) {

        // The body is deferred into the emitter, so clearing, loading and sending all happen when
        // the observable is executed.
        return DataModelObservable.put( emitter -> {

            this.$model().clearResult();

            //load assistant device info

            RmiAssistantController assistantController = this.getAssistantController();

            // The load is executed first, then the device info is read from the assistant model
            // and later filled in and attached.
            assistantController.loadDeviceInfo().execute();

            DeviceInfoEntity deviceInfo = assistantController.$model().getDeviceInfo();

            Conversation conversation = ConversationFactory.ConversationGenerator.obtainRemote().get();

            TaskTransferMsg taskInviteMsg = new TaskTransferMsg();
            // Carries the RemoteAgency singleton's current remote AV call with the transfer.
            taskInviteMsg.setRemoteAVCall( RemoteAgency.getInstance().getRemoteAVCall() );

            taskInviteMsg.reason = "transfer";

            //receiver
            taskInviteMsg.receiver = expertUserEntity.getClientId();
            // The expert's client id becomes the receiver of both message and conversation.
            conversation.setReceiver( taskInviteMsg.receiver );

            //task code
            taskInviteMsg.taskCode = conversation.getTaskCode();
            // Codes are taken from the conversation just obtained, so the message names the
            // conversation it travels on.
            taskInviteMsg.generalTaskCode = conversation.getOrderNumber();

            //router name
            BaseRemoteClientWrapper remoteClientWrapper = BoxClientConfig.getInstance().getRemoteClientWrapper();
            // Only a DefaultRemoteClientDelegate supplies a router name; other wrapper types leave
            // routerName unset by this code.
            if( remoteClientWrapper instanceof DefaultRemoteClientDelegate ){
                taskInviteMsg.routerName = ((DefaultRemoteClientDelegate) remoteClientWrapper).getAnswerRouterName();
            }

            //select tree node
            CarBoxDataModel carBoxModel = this.getCarBoxController().$model();
            String series = carBoxModel.getSeries();
            String model = carBoxModel.getModel();
            // Set before the null check, so a null series or model overwrites the device info's
            // value with null.
            deviceInfo.setVehicleSeries( series );
            deviceInfo.setVehicleModel( model );

            // Both values must be non-null; for example series "S" and model "M" lead to the
            // lookup, while series "S" with no model does not.
            if( !( null == series || null == model ) ){

                ClientFunctionMode functionMode = CommonUtils.getClientMode();
                // Takes the value of the model's default node under the series' default node; a
                // List is used as is and anything else becomes an empty list. Vehicle mode stores
                // it as vehicle infos and Assembly mode as ECU infos; any other mode stores
                // nothing.
                Object nodeValue = carBoxModel.getSelectNode().getDefaultNode( series ).getDefaultNode( model ).getValue();
                if( functionMode == ClientFunctionMode.Vehicle ){
                    deviceInfo.setVehicleInfos( nodeValue instanceof List ? (List) nodeValue : new ArrayList<>() );
                }
                else if( functionMode == ClientFunctionMode.Assembly ){
                    deviceInfo.setEcuInfos( nodeValue instanceof List ? (List) nodeValue : new ArrayList<>() );
                }
            }

            taskInviteMsg.setDeviceInfo( deviceInfo );
            // Built directly with RemoteMessageFactory rather than through ConversationFactory's
            // generator as the other two controllers do.
            RemoteMessage remoteMessage = RemoteMessageFactory.createRemoteMessage( new TaskTransferControllerHandler.Methods.TransferMethod( taskInviteMsg ) );

            // The success override sets successful on this controller's model and emits it; it is
            // the only reply handled in this method.
            conversation.send( remoteMessage, new ResponseMessageCallback(emitter) {
                @Override
                public void onSuccessMessage(RemoteMessage message) {
                    TaskInfoDataModel dataModel = $model();
                    dataModel.setSuccessful( true );
                    emitter.onNext( dataModel );
                }
            }, 90_000L );

        } );
    }

}
