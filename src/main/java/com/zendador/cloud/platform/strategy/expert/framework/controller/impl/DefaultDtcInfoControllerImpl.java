/*
 * Drives the fault-code screens by sending remote requests and merging each reply into one shared
 * DtcInfoDataModel obtained through $model(). Each request method builds a separate
 * DtcInfoDataModel holding the request fields (type name, selected item id), wraps it in a
 * DtcControllerHandler method object, turns that into a RemoteMessage and sends it over the remote
 * conversation. A ModelMessageCallback then copies the reply's result, alert state and items or
 * freeze frames into the shared model, emits it once and completes. The DTC type stored by readDtc
 * and readFreezeFrame is reused by selectDtcItem and readSubFreezeFrame, which send no type name
 * if none was stored.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

/**
 * 故障码控制器
 */
@Controller(name = "dtcController")
@RequiresDataModel(DtcInfoDataModel.class)
@RequiresRoleModule(power = PowerType.DtcCode)
public class DefaultDtcInfoControllerImpl extends DefaultController<DtcInfoDataModel>
        implements RmiDtcController {

    @Override
    public void initDtcType(List<DtcType> ecuReadDtcTypes, List<DtcType> ecuClearDtcTypes) {
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> readDtc( DtcType dtcType ){
        // Runs outside the lambda, so the shared model is cleared when readDtc is called rather
        // than inside the emitting code.
        ObservableModelAssistant.clearModel( $model() );
        return DataModelObservable.put((emitter)->{
            // Kept on the shared model so later selectDtcItem and readSubFreezeFrame calls can
            // send the same type name.
            $model().setSelectedDtcType( dtcType );

            // A fresh request model rather than the shared one; it carries the DTC type name as
            // dtcStyle.
            DtcInfoDataModel dataModel = new DtcInfoDataModel();
            dataModel.setDtcStyle( dtcType.getTypeName() );
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
                    new DtcControllerHandler.Methods.ReadDtcMethod( dataModel )
            ).get();

            // The callback, not this lambda, emits: nothing reaches the emitter until the remote
            // reply arrives.
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(
                    remoteMessage,
                    new ModelMessageCallback( emitter ){
                        @Override
                        protected void onResponse( DtcInfoDataModel dataModel ) {
                            DtcInfoDataModel $model = $model();
                            $model.setResult( dataModel );
                            // Only a failed reply sets the alert flag; a successful one leaves the
                            // flag as it was.
                            if(!dataModel.isSuccessful()){
                                $model.setMessageAlert( true );
                            }
                            // Raw List cast: the reply's source list becomes the item list without
                            // element type checks.
                            $model.setDtcItems( (List) dataModel.getSource() );
                            emitter.onNext( $model );
                            // One emission per request, followed by completion.
                            emitter.onComplete();
                        }
                    }
            );
        });
    }
    @Override
    public DataModelObservable<DtcInfoDataModel> clearDtc( DtcType dtcType ) {
        // Only the detail data is dropped here; items and the selected item survive, unlike
        // readDtc, which clears the whole model first.
        $model().setFreezeFrames( null );
        $model().setXsets( null );

        return DataModelObservable.put((emitter)->{

            DtcInfoDataModel dataModel = new DtcInfoDataModel();
            dataModel.setDtcStyle( dtcType.getTypeName() );

            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
                    new DtcControllerHandler.Methods.ClearDtcMethod( dataModel )
            ).get();

            ConversationFactory.ConversationGenerator.obtainRemote().get().send(
                    remoteMessage,
                    new ModelMessageCallback( emitter ){
                        @Override
                        protected void onResponse( DtcInfoDataModel model ) {
                            // The reply model is stored as the result, while the emitted object is
                            // still the shared model.
                            $model().setResult( model );
                            if( !model.isSuccessful() ){
                                // On failure the message type becomes Alert and the item list is
                                // left untouched.
                                $model().setMessageType( DataModel.MessageType.Alert );
                            }else if( dtcType == DtcType.E ){
                                // type E keeps the current items
                            }else{
                                // A successful clear of any type other than E empties the item
                                // list; clearing type E leaves the list as it was read.
                                $model().setDtcItems( null );
                            }
                            emitter.onNext( $model() );
                            emitter.onComplete();
                        }
                    }
            );

        });
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> selectDtcItem(String id ){

        return DataModelObservable.put((emitter)->{
            // Selection and detail data are reset before the lookup, so when no item matches,
            // selectedItem stays null while selectedItemId still holds the requested id.
            DtcInfoDataModel $model = $model();
            $model.setSelectedItem( null );
            $model.setFreezeFrames( null );
            $model.setXsets( null );
            $model.setSelectedItemId( id );

            // Linear scan of the source list; the first item whose id matches ignoring case wins,
            // e.g. "p0101" selects an item with id "P0101".
            for( DtcInfoEntity item : $model.getSource() ){
                if( item.id.equalsIgnoreCase( id ) ){
                    $model.setSelectedItem( item );
                    break;
                }
            }

            DtcInfoDataModel dataModel = new DtcInfoDataModel();
            DtcType dtcType = $model.getSelectedDtcType();
            // With no stored type (no earlier read, or a model cleared since) the request is sent
            // without a type name.
            if( dtcType != null ){
                dataModel.setDtcStyle( dtcType.getTypeName() );
            }
            // Sends the id exactly as passed in, not the matched item's id, so case differences
            // reach the remote side unchanged.
            dataModel.setSelectedItemId( $model.getSelectedItemId() );

            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
                    new DtcControllerHandler.Methods.SelectDtcItemMethod( dataModel )
            ).get();

            ConversationFactory.ConversationGenerator.obtainRemote().get().send(
                    remoteMessage,
                    new ModelMessageCallback( emitter ){
                        @Override
                        protected void onResponse( DtcInfoDataModel dataModel ) {
                            DtcInfoDataModel $model = $model();
                            $model.setResult( dataModel );
                            if( !dataModel.isSuccessful() ){
                                $model.setMessageAlert( true );
                            }
                            // Fills the frames and xsets cleared at the start with those from the
                            // reply, whether or not it succeeded.
                            $model.setFreezeFrames( dataModel.getFreezeFrames() );
                            $model.setXsets( dataModel.getXsets() );
                            emitter.onNext( $model );
                            emitter.onComplete();
                        }
                    }
            );

        });
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> readFreezeFrame( DtcType dtcType ) {
        // Same flow as readDtc, but the request is a ReadFreezeFrameMethod; its reply's source
        // list also becomes the item list.
        ObservableModelAssistant.clearModel( $model() );
        return DataModelObservable.put((emitter)->{
            $model().setSelectedDtcType( dtcType );

            DtcInfoDataModel dataModel = new DtcInfoDataModel();
            dataModel.setDtcStyle( dtcType.getTypeName() );

            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
                    new DtcControllerHandler.Methods.ReadFreezeFrameMethod( dataModel )
            ).get();

            ConversationFactory.ConversationGenerator.obtainRemote().get().send(
                    remoteMessage,
                    new ModelMessageCallback( emitter ){
                        @Override
                        protected void onResponse( DtcInfoDataModel dataModel ) {
                            DtcInfoDataModel $model = $model();
                            $model.setResult( dataModel );
                            if(!dataModel.isSuccessful()){
                                $model.setMessageAlert( true );
                            }
                            // Raw List cast as in readDtc; the freeze-frame reply replaces the
                            // item list shown for the selected type.
                            $model.setDtcItems( (List)dataModel.getSource() );
                            emitter.onNext( $model );
                            emitter.onComplete();
                        }
                    }
            );

        });
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> readSubFreezeFrame( String id ) {
        // Like selectDtcItem without the local lookup: selectedItem is left unchanged and only the
        // id, frames and xsets are reset.
        return DataModelObservable.put((emitter)->{
            DtcInfoDataModel $model = $model();
            $model.setSelectedItemId( id );
            $model.setFreezeFrames( null );
            $model.setXsets( null );

            DtcInfoDataModel dataModel = new DtcInfoDataModel();
            DtcType dtcType = $model.getSelectedDtcType();
            if( dtcType != null ){
                dataModel.setDtcStyle( dtcType.getTypeName() );
            }
            // Echoes the id just stored, so the request always carries the argument passed to this
            // method.
            dataModel.setSelectedItemId( $model.getSelectedItemId() );

            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
                    new DtcControllerHandler.Methods.ReadSubFreezeFrameMethod( dataModel )
            ).get();

            ConversationFactory.ConversationGenerator.obtainRemote().get().send(
                    remoteMessage,
                    new ModelMessageCallback( emitter ){
                        @Override
                        protected void onResponse( DtcInfoDataModel dataModel ) {
                            DtcInfoDataModel $model = $model();
                            $model.setResult( dataModel );
                            if( !dataModel.isSuccessful() ){
                                $model.setMessageAlert( true );
                            }
                            $model.setFreezeFrames( dataModel.getFreezeFrames() );
                            $model.setXsets( dataModel.getXsets() );
                            emitter.onNext( $model );
                            emitter.onComplete();
                        }
                    }
            );

        });
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> closeItem() {

        return DataModelObservable.put((emitter)->{
            // The selection and detail data are cleared locally before sending, so the model is
            // already reset whatever the remote reply says.
            DtcInfoDataModel $model = $model();
            $model.setXsets( null );
            $model.setFreezeFrames( null );
            $model.setSelectedItem( null );
            $model.setSelectedItemId( null );
            // CloseItemMethod is given no request model; only the command itself is sent.
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
                    new DtcControllerHandler.Methods.CloseItemMethod( null )
            ).get();

            ConversationFactory.ConversationGenerator.obtainRemote().get().send(
                    remoteMessage,
                    new ModelMessageCallback( emitter ){
                        @Override
                        protected void onResponse( DtcInfoDataModel model ) {
                            // The reply is ignored: the locally reset shared model is emitted
                            // whether or not the remote close succeeded.
                            emitter.onNext( $model() );
                            emitter.onComplete();
                        }
                    }
            );

        });
    }


    @Override
    public void getFaultPhenomena(String key, ExecuteConsumer<DtcInfoDataModel> consumer) {
    }

    @Override
    public void getPartsList(ExecuteConsumer<DtcInfoDataModel> consumer,  String id) {
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> getFunction(ExecuteConsumer<DtcInfoDataModel> consumer) {
        return null;
    }

}
