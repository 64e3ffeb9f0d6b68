/*
 * Keeps a shared trouble-code data model, reached through $model(), in step with a remote handler.
 * Most actions first write the user's choice into that model, then hand DataModelObservable.put a
 * lambda that builds a RemoteMessage for an ObdInfoDtcControllerHandler method and sends it over
 * the remote conversation. When a reply comes back, chosen fields of the returned model are copied
 * into the shared one, which is then emitted. Some sends pass no callback and emit the local model
 * straight away. A successful read also exports the returned codes to a file whose path comes from
 * the selected code type.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl.obdInfo;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoDtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;
import com.zendador.cloud.platform.strategy.core.helper.obdInfo.ExportHelper;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.List;

/**
 * OBD-信息-故障码 控制器
 */
@Controller( name = "obdInfoDtcController"  )
@RequiresDataModel(value = DefaultOBDInfoDtcDataModel.class               )
public class DefaultOBDInfoDtcControllerImpl
        extends DefaultController<DefaultOBDInfoDtcDataModel>
        implements RmiDefaultOBDInfoDtcController {


    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> loadData() {
        // Sends the load request with no callback and then calls onComplete with no onNext, so
        // subscribers of this call get completion but no model from it.
        DataModelObservable<DefaultOBDInfoDtcDataModel> dataModelObservable = DataModelObservable.put(emitter -> {
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoDtcControllerHandler.Methods.LoadDataMethod()).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            emitter.onComplete();
        });
        return dataModelObservable;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> initDtcType() {
        // This reset runs here, outside the lambda, so the type list and style are already empty
        // in the shared model before any request is built.
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.getDtcTypes().clear();
        dataModel.setDtcStyle(null);

        // The source, value and parameter lists are cleared only when a classify is set; with an
        // empty classify they are left as they are.
        if( !TextUtils.isEmpty( dataModel.getClassify() ) ){
            dataModel.setClassify(null);
            dataModel.getSource().clear();
            dataModel.getValueList().clear();
            dataModel.getParamList().clear();
        }

        return DataModelObservable.put( emitter -> {
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoDtcControllerHandler.Methods.InitDtcTypeMethod()).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(DefaultOBDInfoDtcDataModel result) {
                    // The alert flag is set on the reply object, not on the shared model; it
                    // reaches the model through setResult below.
                    result.setMessageAlert( !result.isSuccessful() );

                    DefaultOBDInfoDtcDataModel dataModel = $model();
                    // Looping follows the remote side even when the reply reports failure.
                    dataModel.setLooping( result.isLooping() );

                    String classify = result.getClassify();
                    // A non-empty classify in the reply replaces the local one, and the lists are
                    // reset before the reply's value list is taken. An empty classify leaves the
                    // classify and lists untouched. The fields below are copied in both cases.
                    if( !TextUtils.isEmpty( classify ) ){
                        dataModel.setClassify( classify );
                        dataModel.getValueList().clear();
                        dataModel.getParamList().clear();

                        dataModel.getSource().clear();
                        dataModel.setValueList( result.getValueList() );
                    }

                    dataModel.setXsets( result.getXsets() );
                    dataModel.setDtcItems( result.getDtcItems() );
                    dataModel.setFreezeFrames( result.getFreezeFrames() );
                    dataModel.setSelectedDtcType( result.getSelectedDtcType() );

                    dataModel.setReadMethod( result.getReadMethod() );

                    dataModel.setDtcStyle( result.getDtcStyle() );
                    dataModel.setDtcTypes( result.getDtcTypes() );
                    dataModel.setResult( result );

                    // Only onNext is called here. The emitter is not completed, unlike in
                    // cleanOrReset.
                    emitter.onNext( dataModel );
                }
            } );
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setMonitorParamList(List<ValueFormData> paramList) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> selectDtcItem(String itemId) {
        // The selection is stored locally before the request is built. The lambda then reads
        // getSelectedItemId from the shared model for the payload.
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setSelectedItem( itemId );

        return DataModelObservable.put( emitter -> {
            // A fresh model is the request payload, so it carries only the selected item id and
            // not the shared model's other fields.
            DefaultOBDInfoDtcDataModel param = new DefaultOBDInfoDtcDataModel();
            param.setSelectedItemId( $model().getSelectedItemId() );

            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoDtcControllerHandler.Methods.SelectDtcItemMethod( param )).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(DefaultOBDInfoDtcDataModel result) {
                    DefaultOBDInfoDtcDataModel dataModel = $model();
                    // Source is cleared before the reply's sets, items and frames are copied in.
                    // The reply's selected item id is written back, so the model ends with the
                    // remote side's choice.
                    dataModel.getSource().clear();

                    dataModel.setXsets( result.getXsets() );
                    dataModel.setDtcItems( result.getDtcItems() );
                    dataModel.setFreezeFrames( result.getFreezeFrames() );
                    dataModel.setSelectedItem( result.getSelectedItemId() );
                    dataModel.setSelectedDtcType( result.getSelectedDtcType() );

                    emitter.onNext( dataModel );
                }
            } );
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setFilterParamList(List<ValueFormData> paramList) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setFuelType( String fuelType ) {
        DefaultOBDInfoDtcDataModel dataModel = $model();
        // Only the local model changes: no remote message is sent, and the model is emitted at
        // once through Observable.just.
        dataModel.setFuelType( fuelType );
        return DataModelObservable.put( Observable.just( dataModel ) );
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setClassify(String classify) {
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setClassify( classify );

        return DataModelObservable.put( emitter -> {
            // The classify is wrapped in an OBDInfoMsg.Classify and sent without a callback. The
            // shared model is emitted right after send, without waiting for any reply.
            OBDInfoMsg.Classify param = new OBDInfoMsg.Classify( $model().getClassify() );

            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoDtcControllerHandler.Methods.SetClassifyMethod( param )).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            emitter.onNext( $model() );
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setReadMethod( OBDInfoKey.ReadMethod readMethod ) {
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setReadMethod( readMethod );

        return DataModelObservable.put( emitter -> {
            // This works like setClassify: the read method goes out in an OBDInfoMsg.ReadMethod
            // with no callback, and the local model is emitted at once.
            OBDInfoMsg.ReadMethod param = new OBDInfoMsg.ReadMethod( $model().getReadMethod() );

            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoDtcControllerHandler.Methods.SetReadMethodMethod( param )).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            emitter.onNext( $model() );
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> openFilterMenu(List<ValueFormData> paramList) { return null; }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> closeFilterMenu(List<ValueFormData> paramList) { return null; }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> getRowParamList() {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> changeFilterSelectState(ValueFormData data) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setLoop( boolean isLoop ) {
        DefaultOBDInfoDtcDataModel dataModel = $model();
        // Looping is set locally first and then overwritten with the reply's value. If the remote
        // side keeps the old state, the model goes back to it.
        dataModel.setLooping( isLoop );

        return DataModelObservable.put( emitter -> {
            DefaultOBDInfoDtcDataModel param = new DefaultOBDInfoDtcDataModel();
            // The payload is a fresh model that carries only the looping flag.
            param.setLooping( $model().isLooping() );

            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoDtcControllerHandler.Methods.SetLoopMethod( param )).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(DefaultOBDInfoDtcDataModel result) {
                    DefaultOBDInfoDtcDataModel dataModel = $model();
                    dataModel.setLooping( result.isLooping() );
                    emitter.onNext( dataModel );
                }
            } );
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> read() {
        // The export path is resolved from the type selected when read is called, outside the
        // lambda. A different type reported in the reply does not change where the export is
        // written.
        String filepath = ResourcesHelper.getDtcTypeDescription( getContext(), $model().getSelectedDtcType() );

        return DataModelObservable.put(emitter -> {
            DefaultOBDInfoDtcDataModel param = new DefaultOBDInfoDtcDataModel();
            // Only the read method goes into the payload; the selected type is used locally, for
            // the path.
            param.setReadMethod( $model().getReadMethod() );

            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoDtcControllerHandler.Methods.ReadMethod( param )).get();
            // This send passes 300 * 1000L (300000) as an extra argument after the callback, as
            // cleanOrReset does; the other sends pass none.
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(DefaultOBDInfoDtcDataModel result) {
                    result.setMessageAlert( !result.isSuccessful() );

                    DefaultOBDInfoDtcDataModel dataModel = $model();
                    // Source and value list are cleared before the reply's items, value list and
                    // selected type are copied. The previous read's entries do not remain
                    // alongside the new ones.
                    dataModel.getSource().clear();
                    dataModel.getValueList().clear();

                    dataModel.setLooping( result.isLooping() );
                    dataModel.setDtcItems( result.getDtcItems() );
                    dataModel.setValueList( result.getValueList() );
                    dataModel.setSelectedDtcType( result.getSelectedDtcType() );

                    dataModel.setResult( result );

                    // Only a successful read is exported. An IOException from the export is
                    // printed and raised as an alert, and the model is still emitted.
                    if( result.isSuccessful() ){
                        try {
                            // The export uses the record create time, the path resolved above and
                            // the reply's items, not the shared model's.
                            ExportHelper.writeByDTC( ExportHelper.getRecordCreateTime() , filepath, result.getDtcItems() );
                        } catch (IOException e) {
                            e.printStackTrace();
                            dataModel.setMessage( e.getLocalizedMessage() );
                            dataModel.setMessageAlert( true );
                        }
                    }

                    // The model is emitted whether or not the read succeeded and whether or not
                    // the export threw.
                    emitter.onNext( dataModel );
                }
            }, 300 * 1000L );
        });
    }

    @Override
    public Observable<DefaultOBDInfoDtcDataModel> readFrameInfo() {
        // Returns the current shared model as a plain Observable with no remote call and no change
        // to the model.
        return Observable.just( $model() );
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> cleanOrReset() {
        // Only the reply is stored, through setResult; the codes and lists in the model are left
        // as they are, even after a successful clear.
        return DataModelObservable.put(emitter -> {
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoDtcControllerHandler.Methods.CleanOrResetMethod()).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(DefaultOBDInfoDtcDataModel result) {
                    // A failed reply sets the alert on the result object that setResult stores
                    // below.
                    result.setMessageAlert( !result.isSuccessful() );

                    DefaultOBDInfoDtcDataModel dataModel = $model();
                    dataModel.setResult( result );
                    emitter.onNext( dataModel );
                    // This is the only callback in this controller that completes the emitter
                    // after onNext.
                    emitter.onComplete();
                }
            }, 300 * 1000L );
        });
    }
}
