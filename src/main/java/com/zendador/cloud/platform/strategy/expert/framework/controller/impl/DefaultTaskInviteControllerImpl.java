/*
 * Sends an invite for the current remote task to one expert user and reports the outcome through
 * TaskInviteDataModel. invite returns a deferred observable whose body clears this controller's
 * model and has the assistant controller load device info. It then obtains a remote conversation
 * and fills a TaskInviteMsg with the receiver, the conversation's codes, a router name and vehicle
 * details read from the car box controller's model. The message is wrapped as an InviteMethod call
 * and sent on that conversation. A success reply marks the model successful and emits it. The two
 * helper controllers are looked up by name once and cached in fields.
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
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskInviteController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskInviteControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInviteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.BaseRemoteClientWrapper;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.DefaultRemoteClientDelegate;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel( TaskInviteDataModel.class )
@Controller( name = "taskInviteController" )
public class DefaultTaskInviteControllerImpl extends AbstractController<TaskInviteDataModel> implements RmiTaskInviteController {

    protected RmiAssistantController assistantController;
    /**
     * Looks the controller up by the name "assistantController" on first use and reuses it
     * afterwards; a null lookup result is not kept, so the lookup runs again on the next call.
     */
    public RmiAssistantController getAssistantController(){
        if( this.assistantController == null ){
            this.assistantController = (RmiAssistantController) ControllerSupportWrapper.getController( "assistantController" );
        }
        return this.assistantController;
    }

    /**
     * Cached car box controller, filled lazily by getCarBoxController under the name
     * "carBoxController".
     */
    protected RmiCarBoxController rmiCarBoxController;
    public RmiCarBoxController getCarBoxController(){
        if( this.rmiCarBoxController == null ){
            this.rmiCarBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController( "carBoxController" );
        }
        return this.rmiCarBoxController;
    }


    @Override
    public DataModelObservable<TaskInviteDataModel> invite(ExpertUserEntity entity) {
        // Everything below runs inside the emitter, so nothing happens until the returned
        // observable is executed.
        return DataModelObservable.put( emitter -> {

            this.$model().clearResult();


            //load assistant device info

            RmiAssistantController assistantController = this.getAssistantController();

            // The load is executed before the assistant model's device info is read below; that
            // same entity is then filled with vehicle details and attached to the message.
            assistantController.loadDeviceInfo().execute();

            DeviceInfoEntity deviceInfo = assistantController.$model().getDeviceInfo();

            Conversation conversation = ConversationFactory.ConversationGenerator.obtainRemote().get();

            TaskInviteMsg taskAskHelpMsg = new TaskInviteMsg();

            taskAskHelpMsg.setRemoteAVCall( RemoteAgency.getInstance().getRemoteAVCall() );

            taskAskHelpMsg.reason = "invite";

            //receiver
            taskAskHelpMsg.receiver = entity.getClientId();
            // The receiver is the expert's client id, set on both the message and the conversation
            // so the send targets the client the message names.
            conversation.setReceiver( taskAskHelpMsg.receiver );

            //task code
            taskAskHelpMsg.taskCode = conversation.getTaskCode();
            // Both codes are read from this conversation, so the message identifies the
            // conversation it is sent on.
            taskAskHelpMsg.generalTaskCode = conversation.getOrderNumber();

            //router name
            BaseRemoteClientWrapper remoteClientWrapper = BoxClientConfig.getInstance().getRemoteClientWrapper();
            // routerName is filled only when the configured wrapper is a
            // DefaultRemoteClientDelegate; with any other wrapper the message keeps its initial
            // routerName.
            if( remoteClientWrapper instanceof DefaultRemoteClientDelegate ){
                taskAskHelpMsg.routerName = ((DefaultRemoteClientDelegate) remoteClientWrapper).getAnswerRouterName();
            }


            //select tree node
            CarBoxDataModel carBoxModel = this.getCarBoxController().$model();
            String series = carBoxModel.getSeries();
            String model = carBoxModel.getModel();
            // Written even when null, so a null series or model in the car box model replaces
            // whatever the loaded device info held.
            deviceInfo.setVehicleSeries( series );
            deviceInfo.setVehicleModel( model );

            // Proceeds only when both values are set; for example series "S" with a null model
            // skips the tree lookup and leaves both lists unchanged.
            if( !( null == series || null == model ) ){

                ClientFunctionMode functionMode = CommonUtils.getClientMode();
                // Walks the selection tree from the series' default node to the model's default
                // node. In Vehicle mode a List value becomes the vehicle infos, and in Assembly
                // mode it becomes the ECU infos. A non-List value becomes an empty list, and any
                // other mode sets neither.
                Object nodeValue = carBoxModel.getSelectNode().getDefaultNode( series ).getDefaultNode( model ).getValue();
                if( functionMode == ClientFunctionMode.Vehicle ){
                    deviceInfo.setVehicleInfos( nodeValue instanceof List ? (List) nodeValue : new ArrayList<>() );
                }
                else if( functionMode == ClientFunctionMode.Assembly ){
                    deviceInfo.setEcuInfos( nodeValue instanceof List ? (List) nodeValue : new ArrayList<>() );
                }
            }

            taskAskHelpMsg.setDeviceInfo( deviceInfo );
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create( new TaskInviteControllerHandler.Methods.InviteMethod( taskAskHelpMsg ) ).get();
            // Only the success reply is overridden: it sets successful on this controller's model
            // and emits that model, so subscribers see success only after a reply arrives.
            conversation.send( remoteMessage, new ResponseMessageCallback( emitter ) {
                @Override
                public void onSuccessMessage(RemoteMessage message) {
                    TaskInviteDataModel model = $model();
                    model.setSuccessful( true );
                    emitter.onNext( model );
                }
            }, 90_000L );

        });
    }

}
