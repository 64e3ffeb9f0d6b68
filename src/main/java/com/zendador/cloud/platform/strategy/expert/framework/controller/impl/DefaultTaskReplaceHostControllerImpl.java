/*
 * Asks one expert user to take over as host of the current remote task and reports the outcome
 * through TaskReplaceHostDataModel. replaceHost returns a deferred observable whose body clears
 * the model and loads device info through the assistant controller. It then builds a
 * TaskReplaceHostMsg from a fresh remote conversation, the expert's client id, the router name and
 * the car box controller's series, model and selected tree node. The message goes out as a
 * ReplaceHostMethod call. A success reply sets the model's successful flag and emits it. The
 * assistant and car box controllers are resolved by name on first use and cached.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskReplaceHostController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskReplaceHostControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskReplaceHostDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.BaseRemoteClientWrapper;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.DefaultRemoteClientDelegate;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel( TaskReplaceHostDataModel.class )
@Controller( name = "taskReplaceHostController" )
public class DefaultTaskReplaceHostControllerImpl extends AbstractController<TaskReplaceHostDataModel> implements RmiTaskReplaceHostController {

    protected RmiAssistantController assistantController;
    /**
     * Resolved through ControllerSupportWrapper on first call and kept in the field; while the
     * lookup yields null it is repeated on every call.
     */
    public RmiAssistantController getAssistantController(){
        if( this.assistantController == null ){
            this.assistantController = (RmiAssistantController) ControllerSupportWrapper.getController( "assistantController" );
        }
        return this.assistantController;
    }

    protected RmiCarBoxController rmiCarBoxController;
    /**
     * Same lazy lookup, under the name "carBoxController".
     */
    public RmiCarBoxController getCarBoxController(){
        if( this.rmiCarBoxController == null ){
            this.rmiCarBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController( "carBoxController" );
        }
        return this.rmiCarBoxController;
    }

    @Override
    public DataModelObservable<TaskReplaceHostDataModel> replaceHost(ExpertUserEntity entity) {
        // The request is built and sent only when the returned observable runs, not when
        // replaceHost is called.
        return DataModelObservable.put( emitter -> {

            this.$model().clearResult();

            //load assistant device info

            RmiAssistantController assistantController = this.getAssistantController();

            // Loading comes before the device info is read, and that entity is the one later
            // completed and sent.
            assistantController.loadDeviceInfo().execute();

            DeviceInfoEntity deviceInfo = assistantController.$model().getDeviceInfo();

            Conversation conversation = ConversationFactory.ConversationGenerator.obtainRemote().get();

            // Unlike the invite and transfer flows, no remote AV call is set on this message.
            TaskReplaceHostMsg taskAskHelpMsg = new TaskReplaceHostMsg();

            taskAskHelpMsg.reason = "invite";

            //receiver
            taskAskHelpMsg.receiver = entity.getClientId();
            // The message's receiver and the conversation's receiver are both the expert's client
            // id, keeping the two consistent.
            conversation.setReceiver( taskAskHelpMsg.receiver );

            //task code
            taskAskHelpMsg.taskCode = conversation.getTaskCode();
            // taskCode and generalTaskCode come from the conversation obtained above, tying the
            // message to the conversation that sends it.
            taskAskHelpMsg.generalTaskCode = conversation.getOrderNumber();

            //router name
            BaseRemoteClientWrapper remoteClientWrapper = BoxClientConfig.getInstance().getRemoteClientWrapper();
            // A router name is set only for a DefaultRemoteClientDelegate wrapper; any other
            // wrapper type leaves it as created.
            if( remoteClientWrapper instanceof DefaultRemoteClientDelegate ){
                taskAskHelpMsg.routerName = ((DefaultRemoteClientDelegate) remoteClientWrapper).getAnswerRouterName();
            }


            //select tree node
            CarBoxDataModel carBoxModel = this.getCarBoxController().$model();
            String series = carBoxModel.getSeries();
            String model = carBoxModel.getModel();
            // These setters run before the null check, so a missing series or model is written as
            // null into the device info.
            deviceInfo.setVehicleSeries( series );
            deviceInfo.setVehicleModel( model );

            // The tree is read only when series and model are both non-null; for example a null
            // series with model "M" skips it entirely.
            if( !( null == series || null == model ) ){

                ClientFunctionMode functionMode = CommonUtils.getClientMode();
                // The value of the model's default node under the series' default node is used if
                // it is a List, else an empty list. It goes to the vehicle infos in Vehicle mode
                // and to the ECU infos in Assembly mode; other modes set neither.
                Object nodeValue = carBoxModel.getSelectNode().getDefaultNode( series ).getDefaultNode( model ).getValue();
                if( functionMode == ClientFunctionMode.Vehicle ){
                    deviceInfo.setVehicleInfos( nodeValue instanceof List ? (List) nodeValue : new ArrayList<>() );
                }
                else if( functionMode == ClientFunctionMode.Assembly ){
                    deviceInfo.setEcuInfos( nodeValue instanceof List ? (List) nodeValue : new ArrayList<>() );
                }
            }

            taskAskHelpMsg.setDeviceInfo( deviceInfo );
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create( new TaskReplaceHostControllerHandler.Methods.ReplaceHostMethod( taskAskHelpMsg ) ).get();
            // On a success reply the controller's model is marked successful and passed to the
            // emitter; no other reply type is overridden here.
            conversation.send( remoteMessage, new ResponseMessageCallback( emitter ) {
                @Override
                public void onSuccessMessage(RemoteMessage message) {
                    TaskReplaceHostDataModel model = $model();
                    model.setSuccessful( true );
                    emitter.onNext( model );
                }
            }, 90_000L );

        });
    }

}
