/*
 * Loads a vehicle's DTC and vehicle info from the VHG service into a OneKeyDiagnoseDataModel, then
 * lets the caller narrow the DTCs by assembly style and pick one DTC. Each method updates the
 * shared model and emits it through a DataModelObservable. A RemoteConversationFunc stage then
 * copies the fields that call changed into a new model, attaches the full model as its result, and
 * sends it as a remote message that expects a response. selectAssemblyStyle filters the DTC list
 * that readVehicleDtcInfo stored, so before a read it yields an empty selection.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import androidx.collection.ArrayMap;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.OneKeyDiagnoseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGOneKeyDiagnoseEntity;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@RequiresDataModel(OneKeyDiagnoseDataModel.class)
@Controller(name = "oneKeyDiagnoseController")
public class DefaultVHGOneKeyDiagnoseControllerImpl extends VHGAbstractDetectionController<OneKeyDiagnoseDataModel> implements RmiOneKeyDiagnoseController {

    /**
     * Filled lazily by getCarBoxController.
     */
    private RmiCarBoxController carBoxController;

    public DefaultVHGOneKeyDiagnoseControllerImpl() {
        getDataModel().execute();
    }

    /**
     * Looks up "carBoxController" on first use and caches it without locking. The cast throws
     * ClassCastException if that name maps to another controller type.
     */
    public RmiCarBoxController getCarBoxController() {
        if (carBoxController == null) {
            carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        }
        return carBoxController;
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo() {
        return DataModelObservable.put(new ObservableOnSubscribe<OneKeyDiagnoseDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<OneKeyDiagnoseDataModel> emitter) throws Exception {
                OneKeyDiagnoseDataModel dataModel = $model();
                // Reading stays true until a success or an error clears it.
                dataModel.setReading(true);
                // The callback gets the emitter, and both its success and error paths clear the
                // reading flag.
                $service().put($vhgApi().oneKeyDiagnoseAction().getVehicleDtcInfo())
                        .execute(new ResponseResultCallback<ResponseResult<VHGOneKeyDiagnoseEntity>>(emitter) {
                             @Override
                             protected void onSuccessResult(ResponseResult<VHGOneKeyDiagnoseEntity> entityResponseResult) {
                                 OneKeyDiagnoseDataModel dataModel = $model();
                                 VHGOneKeyDiagnoseEntity entity = entityResponseResult.getData();
                                 // A response without data only clears the reading flag.
                                 if(entity == null){
                                     dataModel.setReading(false);
                                     return;
                                 }
                                 // The previous DTC list is emptied in place before it is
                                 // replaced, so any holder of the old list reference also sees it
                                 // empty. The new list can be null if the entity has none.
                                 List<DtcInfoEntity> dtcItems = dataModel.getDtcItems();
                                 if(dtcItems != null){
                                     dtcItems.clear();
                                 }
                                 dataModel.setDtcItems(entity.getDtcInfo());
                                 dataModel.setReading(false);
                                 List<VehicleInfoEntity> reserveItems = entity.getVehicleInfo();
                                 // Vehicle entries change only when the response has some; a null
                                 // or empty list keeps the previous ones.
                                 if(reserveItems != null && !reserveItems.isEmpty()){
                                     // Keyed by sid, so a later entry with the same sid replaces
                                     // an earlier one. ArrayMap orders keys by hash, and an
                                     // Integer hashes to its own value, so values come out by
                                     // ascending sid. Example: sids 5, 2, 5 give the entry for 2,
                                     // then the second entry for 5.
                                     ArrayMap<Integer, VehicleInfoEntity> showItems = new ArrayMap<>();
                                     for(VehicleInfoEntity item : reserveItems){
                                         int assemblyStyle = item.assemblyStyle;
                                         /**
                                          * 根据匹配表过滤需要OK的ECU
                                          */
                                         if(BoxClientConfig.getInstance().matchHasVehicleDtcById(assemblyStyle)){
                                             // An entry is kept only if the config marks its
                                             // assembly style as having vehicle DTCs and also has
                                             // a name for it. The name itself is used only for
                                             // this check.
                                             String ecuName = BoxClientConfig.getInstance().matchNameById(assemblyStyle);
                                             if(ecuName != null){
                                                 showItems.put(item.sid,item);
                                             }
                                         }
                                     }

                                     Collection<VehicleInfoEntity> reserveItemValues = showItems.values();
                                     List<VehicleInfoEntity> oldItems = dataModel.getVehicleInfoEntities();
                                     // An existing list is refilled in place rather than replaced,
                                     // so references to it stay valid.
                                     if(oldItems == null){
                                         dataModel.setVehicleInfoEntities(new ArrayList<>(reserveItemValues));
                                     }else{
                                         oldItems.clear();
                                         oldItems.addAll(reserveItemValues);
                                     }
                                 }
                             }

                             @Override
                             protected void onErrorResult(ErrorResult errorResult) {
                                 // The base handling runs first, then the reading flag is cleared
                                 // so the view stops waiting.
                                 super.onErrorResult(errorResult);
                                 OneKeyDiagnoseDataModel dataModel = $model();
                                 dataModel.setReading(false);
                             }
                         }
                );
            }
        })
        .<OneKeyDiagnoseDataModel>transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
            @Override
            protected void apply(OneKeyDiagnoseDataModel entity) {
                OneKeyDiagnoseDataModel dataModel = new OneKeyDiagnoseDataModel();
                dataModel.setVehicleInfoEntities(entity.getVehicleInfoEntities());
                dataModel.setDtcItems(entity.getDtcItems());
                dataModel.setReading(entity.isReading());
                dataModel.setResult(entity);
                accept(dataModel);
            }

            @Override
            protected void accept(OneKeyDiagnoseDataModel model) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new OneKeyDiagnoseControllerHandler.Methods.ReadVehicleDtcInfoMethod(model))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get()
                        .send(message);
            }
        });
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> selectAssemblyStyle(final int assemblyStyle) {
        // Collects the DTCs whose style equals assemblyStyle. Example: styles 1, 2, 1 with
        // assemblyStyle 1 select the first and third. With no DTC items the selection is an empty
        // list, and the call still counts as successful.
        return DataModelObservable.put((ObservableOnSubscribe<OneKeyDiagnoseDataModel>) (emitter -> {
             OneKeyDiagnoseDataModel model = $model();
             List<DtcInfoEntity> dtcInfoList = model.getDtcItems();
             List<DtcInfoEntity> childItems = new ArrayList<>();
             if(dtcInfoList != null && dtcInfoList.size() > 0){
                 for(DtcInfoEntity entity : dtcInfoList){
                     if(entity.style == assemblyStyle){
                         childItems.add(entity);
                     }
                 }
             }
             model.setSelectedAssemblyStyle(assemblyStyle);
             model.setSelectedDtcItems(childItems);
             model.setSuccessful(true);
             emitter.onNext(model);
         }))
         .<OneKeyDiagnoseDataModel>transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
            @Override
            protected void apply(OneKeyDiagnoseDataModel entity) {
                // Only the selected style and its filtered list are copied into the outgoing
                // model.
                OneKeyDiagnoseDataModel dataModel = new OneKeyDiagnoseDataModel();
                dataModel.setSelectedAssemblyStyle(entity.getSelectedAssemblyStyle());
                dataModel.setSelectedDtcItems(entity.getSelectedDtcItems());
                dataModel.setResult(entity);
                accept(dataModel);
            }

            @Override
            protected void accept(OneKeyDiagnoseDataModel model) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new OneKeyDiagnoseControllerHandler.Methods.SelectAssemblyStyleMethod(model))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get()
                        .send(message);
            }
        });
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> selectVehicleDtcItem(final DtcInfoEntity entity){
        // Stores the given entity as the selection unchecked, even if it is null, and always
        // reports success.
        return DataModelObservable.put((ObservableOnSubscribe<OneKeyDiagnoseDataModel>) (emitter -> {
             OneKeyDiagnoseDataModel model = $model();
             model.setSelectedDtcItem(entity);
             model.setSuccessful(true);
             emitter.onNext(model);
        })).<OneKeyDiagnoseDataModel>transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
            @Override
            protected void apply(OneKeyDiagnoseDataModel entity) {
                // Only the selected DTC is copied, with the full model attached as the result.
                OneKeyDiagnoseDataModel dataModel = new OneKeyDiagnoseDataModel();
                dataModel.setSelectedDtcItem(entity.getSelectedDtcItem());
                dataModel.setResult(entity);
                accept(dataModel);
            }

            @Override
            protected void accept(OneKeyDiagnoseDataModel model) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new OneKeyDiagnoseControllerHandler.Methods.SelectVehicleDtcItemMethod(model))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get()
                        .send(message);
            }
        });
    }
}
