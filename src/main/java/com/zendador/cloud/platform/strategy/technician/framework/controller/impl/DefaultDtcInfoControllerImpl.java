/*
 * Drives the diagnostic trouble code (DTC) screens. It reads or clears codes of a given DtcType
 * through the car box, selects one code and loads its frame info, and fetches parts, function and
 * fault phenomena lists from the service API. Each observable method has the same path: a producer
 * lambda resets fields of the model from $model() and runs a car box action whose consumer fills
 * that model. A RemoteConversationFunc stage then sends the model over the remote conversation,
 * and a SupportDataModelFunc stage hands it to the delegate. selectDtcItem relies on state left in
 * the model by earlier calls, such as the source list and the last selected item.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.FrameInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultDtcControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.DtcActionImpl;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

/**
 * The annotations bind this controller to DtcInfoDataModel, to the DtcCode power and to the
 * controller name "dtcController"; the generic argument of AbstractDetectionController matches the
 * data model type.
 */
@RequiresDataModel( DtcInfoDataModel.class  )
@RequiresRoleModule( power = PowerType.DtcCode  )
@Controller(name = "dtcController")
public class DefaultDtcInfoControllerImpl
            extends AbstractDetectionController <DtcInfoDataModel >
            implements RmiDtcController {

    /**
     * Built with this controller as its argument; each SupportDataModelFunc stage below passes it
     * the DtcType or the selected entity together with the model, through the delegate's accept
     * method for that operation.
     */
    protected DefaultDtcControllerDelegate delegate = new DefaultDtcControllerDelegate(this);

    @Override
    public DataModelObservable<DtcInfoDataModel> readDtc(final DtcType dtcType) {
        // The producer runs first; the two transform stages only see the model after a car box
        // consumer or a direct emitter.onNext has produced it.
        return DataModelObservable.<DtcInfoDataModel>put((emitter)->{
            // Clears the model before reading, so items or a message from a previous read do not
            // survive into this result.
            ObservableModelAssistant.clearModel( $model() );
            $carbox().getDtcInfoAction().readDtc( dtcType )
                    .execute(new DefaultCarBoxResultConsumer<DtcInfoJsonResult>(emitter) {
                        @Override
                        public void onSuccessful(DtcInfoJsonResult result) {
                            // The super call runs before the model is filled; the fields set below
                            // go into the model that $model() returns.
                            super.onSuccessful(result);
                            DtcInfoDataModel model = $model();
                            // Either a null or an empty info list counts as no codes: an alert
                            // message describing the requested DtcType is set. The list is still
                            // stored below, so the screen gets an empty result rather than the old
                            // items.
                            if(Check.isEmpty( result.infos ))
                            {
                                model.setMessage( ResourcesHelper.get().getDescription(getContext(), dtcType) );
                                model.setMessageType( DataModel.MessageType.Alert );
                            }
                            // The selected type is recorded whether or not codes were found, so
                            // later calls can tell which type the items belong to.
                            model.setSelectedDtcType( dtcType );
                            model.setDtcItems( result.infos );
                        }
                    });
        }).transform(new RemoteConversationFunc<DtcInfoDataModel>(){
            @Override
            protected void accept(DtcInfoDataModel dataModel) {
                // Wraps the model in a ReadDtcMethod, asks for a response and sends it on the
                // remote conversation obtained from the factory.
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DtcControllerHandler.Methods.ReadDtcMethod(dataModel)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        }).transform( new SupportDataModelFunc <DtcInfoDataModel >(){
            @Override
            protected void accept(DtcInfoDataModel dataModel) {
                // The delegate gets the requested type, not the one stored in the model; in this
                // flow both are the same.
                delegate.acceptReadDtc( dtcType, dataModel );
            }
        });
    }

    /**
     * Clears codes of one DtcType and reports success or failure through the model's message
     * fields instead of reloading the list.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> clearDtc(final DtcType dtcType) {
        return DataModelObservable.<DtcInfoDataModel>put((emitter)->{
            // Freeze frames and xsets are dropped before the clear because they describe codes
            // that may no longer exist; the item list itself is left alone until the result
            // arrives.
            DtcInfoDataModel model = $model();
            model.setFreezeFrames( null );
            model.setXsets( null );
            $carbox().getDtcInfoAction().clearDtc( dtcType )
                    .execute(new DefaultCarBoxResultConsumer<DtcInfoJsonResult>(emitter) {
                        @Override
                        public void onSuccessful(DtcInfoJsonResult result) {
                            DtcInfoDataModel model = $model();
                            model.setSuccessful( true );
                            model.setMessageAlert( true );
                            // A non-empty message from the car box is shown as is. Otherwise a
                            // localized clear description for the type is used, with true for the
                            // success text.
                            model.setMessage( TextUtils.isEmpty( result.message ) ?
                                    ResourcesHelper.get().getClearDtcDescription(getContext(), dtcType, true) :
                                    result.message );
                            // For DtcType.E the current item list is kept after a successful
                            // clear; for every other type it is set to null so the screen shows no
                            // codes.
                            if ( dtcType != DtcType.E ){
                                model.setDtcItems( null );
                            }
                        }

                        @Override
                        public void onFailure(DtcInfoJsonResult result) {
                            // On failure the item list and selection are not touched; only the
                            // success flag, the alert flag and the message change, with false
                            // choosing the failure text.
                            DtcInfoDataModel model = $model();
                            model.setSuccessful( false );
                            model.setMessageAlert( true );
                            model.setMessage( TextUtils.isEmpty( result.message ) ?
                                    ResourcesHelper.get().getClearDtcDescription(getContext(), dtcType, false) :
                                    result.message );
                        }
                    });
        }).transform(new RemoteConversationFunc<DtcInfoDataModel>(){
            @Override
            protected void accept(DtcInfoDataModel dataModel) {
                // Same send pattern as the read, but wrapped in a ClearDtcMethod so the remote
                // side can tell which operation produced the model.
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DtcControllerHandler.Methods.ClearDtcMethod(dataModel)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        }).transform( new SupportDataModelFunc <DtcInfoDataModel >(){
            @Override
            protected void accept(DtcInfoDataModel dataModel) {
                delegate.appceptClearDtc( dtcType, dataModel );
            }
        });
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> selectDtcItem(final String id) {
        // Finds the entity whose id matches the given id in the model's source list, makes it the
        // selection, then reads its frame info.
        return DataModelObservable.<DtcInfoDataModel>put((emitter)->{
            String itemId = id;
            DtcInfoDataModel model = $model();
            // A null or empty id falls back to the entity already selected in the model. If
            // nothing is selected either, itemId stays empty and the invalid-code branch below is
            // taken.
            if( TextUtils.isEmpty( itemId ) ) {
                DtcInfoEntity item = model.getSelectedItem();
                if ( item != null ) {
                    itemId = item.id;
                    model.setSelectedItemId( itemId );
                }
            }

            DtcInfoEntity item = null;
            // Selection, frames and xsets are cleared before the search, so a failed lookup leaves
            // the model with no selected item.
            if(!TextUtils.isEmpty( itemId )) {
                model.setSelectedItemId( itemId );
                model.setSelectedItem( null );
                model.setFreezeFrames( null );
                model.setXsets( null );
                List<DtcInfoEntity> items = model.getSource();
                if (items != null && items.size() > 0) {
                    for (DtcInfoEntity iter : items) {
                        // The match ignores case and the first match wins. For example, id "p0300"
                        // selects an entity whose id is "P0300", and later duplicates are not
                        // considered.
                        if (iter.id.equalsIgnoreCase( itemId )) {
                            item = iter;
                            model.setSelectedItem( item );
                            break;
                        }
                    }
                }
            }

            // Reached when the id is empty, the source list is null or empty, or no entity
            // matches. The model is emitted at once with an alert and the frame read is skipped,
            // so the later stages see a null selected item.
            if ( item == null ) {
                model.setSuccessful( Boolean.FALSE );
                model.setMessage( getContext().getString( R.string.dialog_message_invalid_dtc_code ) );
                model.setMessageType( DataModel.MessageType.Alert );
                emitter.onNext( model );
                return;
            }

            // Frame info is requested by the resolved id, which may be the fallback id taken from
            // the previous selection.
            $carbox().getDtcInfoAction().readFrameInfo( itemId )
                    .execute( new DefaultCarBoxResultConsumer<FrameInfoJsonResult>(emitter) {
                        @Override
                        public void onSuccessful(FrameInfoJsonResult result) {
                            super.onSuccessful( result );
                            DtcInfoDataModel model = $model();
                            model.setFreezeFrames( result.freezeFrameInfos );
                            model.setXsets( result.xsetInfos );
                        }
                    });
        }).transform(new RemoteConversationFunc<DtcInfoDataModel>(){
            @Override
            protected void accept(DtcInfoDataModel dataModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DtcControllerHandler.Methods.SelectDtcItemMethod(dataModel)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        }).transform( new SupportDataModelFunc <DtcInfoDataModel >(){
            @Override
            protected void accept(DtcInfoDataModel dataModel) {
                // A null selection, as on the invalid-code path, is replaced by an empty
                // DtcInfoEntity, so the delegate always receives an entity object.
                DtcInfoEntity item = dataModel.getSelectedItem();
                if ( item == null )
                {
                    item = new DtcInfoEntity();
                }

                delegate.appceptSelectDtcItem( item, dataModel );
            }
        });
    }

    /**
     * Runs the same car box readDtc call and model updates as readDtc. It differs only in the
     * remote method wrapper and the delegate callback, so the remote side and the delegate can
     * treat the result as a freeze frame read.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> readFreezeFrame(final DtcType dtcType) {
        return DataModelObservable.<DtcInfoDataModel>put((emitter)->{
            ObservableModelAssistant.clearModel( $model() );
            $carbox().getDtcInfoAction().readDtc( dtcType )
                    .execute(new DefaultCarBoxResultConsumer<DtcInfoJsonResult>(emitter) {
                        @Override
                        public void onSuccessful(DtcInfoJsonResult result) {
                            super.onSuccessful(result);
                            DtcInfoDataModel model = $model();
                            if(Check.isEmpty( result.infos ))
                            {
                                model.setMessage( ResourcesHelper.get().getDescription(getContext(), dtcType) );
                                model.setMessageType( DataModel.MessageType.Alert );
                            }
                            model.setSelectedDtcType( dtcType );
                            model.setDtcItems( result.infos );
                        }
                    });
        }).transform(new RemoteConversationFunc<DtcInfoDataModel>(){
            @Override
            protected void accept(DtcInfoDataModel dataModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DtcControllerHandler.Methods.ReadFreezeFrameMethod(dataModel)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        }).transform( new SupportDataModelFunc <DtcInfoDataModel >(){
            @Override
            protected void accept(DtcInfoDataModel dataModel) {
                // The delegate gets the requested type, as in readDtc, but through its freeze
                // frame callback.
                delegate.appceptReadFreezeFrame( dtcType, dataModel );
            }
        });
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> readSubFreezeFrame( final String id) {
        // Loads frame info for an id without looking it up in the source list; the selected item
        // id is set directly from the argument.
        return DataModelObservable.<DtcInfoDataModel>put((emitter)->{
            DtcInfoDataModel model = $model();
                // Old frames and xsets are cleared first, so a failed read does not leave data
                // from another code on screen.
                model.setFreezeFrames( null );
                model.setXsets( null );
                // Only the id changes; getSelectedItem is not updated here, so it may still refer
                // to a previously selected entity.
                model.setSelectedItemId( id );

            $carbox().getDtcInfoAction().readFrameInfo( id )
                    .execute( new DefaultCarBoxResultConsumer<FrameInfoJsonResult>(emitter) {
                        @Override
                        public void onSuccessful(FrameInfoJsonResult result) {
                            super.onSuccessful( result );
                            DtcInfoDataModel model = $model();
                            model.setFreezeFrames( result.freezeFrameInfos );
                            model.setXsets( result.xsetInfos );
                        }
                    });
        }).transform(new RemoteConversationFunc<DtcInfoDataModel>(){
            @Override
            protected void accept(DtcInfoDataModel dataModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DtcControllerHandler.Methods.ReadSubFreezeFrameMethod(dataModel)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        }).transform( new SupportDataModelFunc <DtcInfoDataModel >(){
            @Override
            protected void accept(DtcInfoDataModel dataModel) {
                // Uses whatever entity is still selected from an earlier selectDtcItem call, or an
                // empty entity when there is none.
                DtcInfoEntity item = dataModel.getSelectedItem();
                if ( item == null )
                {
                    item = new DtcInfoEntity();
                }

                delegate.appceptReadSubFreezeFrame( item, dataModel );
            }
        });
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> closeItem() {
        // Clears the selection and frame data and emits right away without any car box call; this
        // chain has no SupportDataModelFunc stage.
        return DataModelObservable.<DtcInfoDataModel>put((emitter)->{
            DtcInfoDataModel model = $model();
            model.setSelectedItemId( null );
            model.setSelectedItem( null );
            model.setFreezeFrames( null );
            model.setXsets( null );
            emitter.onNext( model );
        }).transform(new RemoteConversationFunc<DtcInfoDataModel>(){
            @Override
            protected void accept(DtcInfoDataModel dataModel) {
                // The remote side does not get the cleared model. It gets a new DtcInfoDataModel
                // with only the success flag set to TRUE.
                dataModel = new DtcInfoDataModel();
                dataModel.setSuccessful( Boolean.TRUE );
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DtcControllerHandler.Methods.CloseItemMethod(dataModel)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    @Override
    public void initDtcType( List<DtcType> ecuReadDtcTypes, List<DtcType> ecuClearDtcTypes ) {
        CarBoxDataHolder.getInstance().setEcuReadDtcTypes( ecuReadDtcTypes );
        CarBoxDataHolder.getInstance().setEcuClearDtcTypes( ecuClearDtcTypes );
    }

    @Override
    public void getPartsList(final ExecuteConsumer<DtcInfoDataModel> consumer, String id) {
        ServiceApiManager.getInstance()
                .put( new DtcActionImpl()
                        .getPartsList( id ) )
                .execute( new Callback<ResponseResult<List<PartsAndFailureModeBean>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<PartsAndFailureModeBean>> result) {
                        // On success the server message and data are copied into the model and the
                        // success flag is set, so the consumer gets both the list and the status
                        // in one object.
                        DtcInfoDataModel model = $model();
                        model.setSuccessful( true );
                        model.setMessage( result.getMsg() );
                        model.setPartsBean( result.getData() );
                        CommonUtils.get().accept( consumer, model );
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        DtcInfoDataModel model = $model();
                        model.setSuccessful( false );
                        // On failure the message comes from getErrorMessage for the error result.
                        // The parts field is not changed, so it keeps any earlier list.
                        model.setMessage( getErrorMessage(errorResult) );
                        CommonUtils.get().accept( consumer, model );
                    }
                });
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> getFunction(final ExecuteConsumer<DtcInfoDataModel> consumer) {
        // Wrapped in a DataModelObservable, but the emitter is not used; the function list reaches
        // the caller only through the consumer, like the other service calls.
        return DataModelObservable.put((emitter)->{
            ServiceApiManager.getInstance()
                    .put( new DtcActionImpl()
                            .getFunctionList() )
                    .execute( new Callback<ResponseResult<List<DtcFunctionBean>>>() {
                        @Override
                        public void onSuccess(ResponseResult<List<DtcFunctionBean>> result) {
                            DtcInfoDataModel model = $model();
                            model.setSuccessful( true );
                            model.setMessage( result.getMsg() );
                            // Stores the returned function list; a failure below leaves any
                            // earlier list in place.
                            model.setDtcFunctionBean( result.getData() );
                            CommonUtils.get().accept( consumer, model );
                        }

                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            DtcInfoDataModel model = $model();
                            model.setSuccessful( false );
                            model.setMessage( getErrorMessage(errorResult) );
                            CommonUtils.get().accept( consumer, model );
                        }
                    });
        });
    }

    @Override
    public void getFaultPhenomena(String key, final ExecuteConsumer<DtcInfoDataModel> consumer) {
        ServiceApiManager.getInstance()
                .put( new DtcActionImpl()
                        .getFaultPhenomenaList( key ) )
                .execute( new Callback<ResponseResult<List<DtcFaultPhenomenaBean>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<DtcFaultPhenomenaBean>> result) {
                        DtcInfoDataModel model = $model();
                        model.setSuccessful( true );
                        model.setMessage( result.getMsg() );
                        model.setDtcFaultPhenomenaBean( result.getData() );
                        CommonUtils.get().accept( consumer, model );
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        DtcInfoDataModel model = $model();
                        model.setSuccessful( false );
                        // The failure path sets only the success flag and the message; the fault
                        // phenomena list from an earlier call stays in the model.
                        model.setMessage( getErrorMessage(errorResult) );
                        CommonUtils.get().accept( consumer, model );
                    }
                });
    }
}
