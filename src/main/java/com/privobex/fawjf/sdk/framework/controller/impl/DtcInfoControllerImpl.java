/*
 * Loads detail information for one diagnostic trouble code and stores it on the shared
 * DtcInfosDataModel. selectDtcItem takes the code either from an item id looked up in the
 * dtcController's model or from a code passed in directly. It fills the vehicle type and ECU model
 * from the arguments or from the carBoxController's current vehicle, then requests the details
 * through DtcInfoActionImpl. On an expert client outside remote-meeting mode, a selection by id is
 * also sent as a remote message. closeItem delegates to dtcController and re-emits this
 * controller's own model once that call delivers.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObserver;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.DtcInfoActionImpl;
import com.privobex.fawjf.sdk.domain.DtcInfosEntity;
import com.privobex.fawjf.sdk.framework.controller.RmiDtcInfoController;
import com.privobex.fawjf.sdk.framework.datamodel.DtcInfosDataModel;

@Controller(name = "dtcInfoController")
@RequiresDataModel(DtcInfosDataModel.class)
public class DtcInfoControllerImpl extends AbstractController<DtcInfosDataModel> implements RmiDtcInfoController {
    @Override
    public DataModelObservable<DtcInfosDataModel> selectDtcItem(String id, String dtc, String ecuModel, Integer type) {
        return DataModelObservable.put(emitter -> {
            // Read before any branching so both the type and ECU model defaults below can use it;
            // the null checks further down cover the case where no vehicle is set.
            VehicleInfoEntity vehicleInfoEntity = ControllerSupportWrapper.<RmiCarBoxController>getController("carBoxController").$model().getVehicleInfo();

            DtcInfosDataModel model = $model();
            // A non-empty id takes precedence over the dtc argument; a null or empty id falls
            // through to using dtc exactly as given.
            if (id != null && id.length() > 0) {
                DtcInfoDataModel dataModel = ControllerSupportWrapper.<RmiDtcController>getController("dtcController").$model();
                // Starts from the current selection, so if no source entry matches the id, the
                // previous selection is kept and written back unchanged.
                DtcInfoEntity dtcInfoEntity = dataModel.getSelectedItem();
                if (dataModel.getSource().size() > 0) {
                    for (DtcInfoEntity entity : dataModel.getSource()) {
                        // The id match ignores case, and the first matching entry wins.
                        if (id.equalsIgnoreCase(entity.id)) {
                            dtcInfoEntity = entity;
                            break;
                        }
                    }
                }
                // Writes the id and resolved entity back to the dtcController's model, keeping
                // that shared selection in step with this lookup.
                dataModel.setSelectedItemId(id);
                dataModel.setSelectedItem(dtcInfoEntity);

                // When no entity is resolved at all, the string "-1" is stored as the code instead
                // of leaving the dtc unset.
                model.setDtc(dtcInfoEntity == null ? "-1" : dtcInfoEntity.code);
                // A fresh DtcInfoDataModel is filled with only the DTC style name and the selected
                // id, so only those two fields travel in the forwarded SelectDtcItemMethod.
                if (CommonUtils.getClientType() == ClientType.Expert && !RemoteAgency.getInstance().isRemoteMeetingMode()) {
                    DtcInfoDataModel cloneModel = new DtcInfoDataModel();
                    cloneModel.setDtcStyle(dataModel.getSelectedDtcType().getTypeName());
                    cloneModel.setSelectedItemId(dataModel.getSelectedItemId());
                    RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                            .create(new DtcControllerHandler.Methods.SelectDtcItemMethod(cloneModel)).get();
                    // The message is marked as needing no callback and is sent without one.
                    remoteMessage.setNeedCallback(Boolean.FALSE);
                    ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                }
            } else {
                model.setDtc(dtc);
            }

            // A null type is taken from the vehicle's assemblyStyle, or becomes the empty string
            // when there is no vehicle. For example, a null type with assemblyStyle 9 gives "9",
            // while an explicit type of 3 gives "3".
            String type_ = "";
            if (type == null) {
                model.setType(vehicleInfoEntity == null ? type_ : String.valueOf(vehicleInfoEntity.assemblyStyle));
            } else {
                model.setType(String.valueOf(type));
            }

            // ecuModel follows the same rule: an explicit argument wins, otherwise the vehicle's
            // ecuModel is used, otherwise the empty string.
            String ecuModel_ = "";
            if (ecuModel == null) {
                model.setEcuModel(vehicleInfoEntity == null ? ecuModel_ : vehicleInfoEntity.ecuModel);
            } else {
                model.setEcuModel(ecuModel);
            }

            // The three values read back from the model are the ones just set above, so the
            // request always uses the resolved dtc, type and ECU model.
            ServiceApiManager.getInstance()
                    .put(DtcInfoActionImpl.getInstance().dtcInfo(model.getDtc(), model.getType(), model.getEcuModel()))
                    .execute(new ResponseResultCallback<ResponseResult<DtcInfosEntity>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<DtcInfosEntity> responseResult) {
                            $model().setDtcInfosEntity(responseResult.getData());
                        }

                        @Override
                        protected void onErrorResult(ErrorResult errorResult) {
                            // The base handling runs first, so the null entity and Null message
                            // type set on the next lines are applied after it and take precedence
                            // over anything it sets on the model.
                            super.onErrorResult(errorResult);
                            //当获取失败后，不展示模块既不展示网络不可用的提示
                            $model().setDtcInfosEntity(null);
                            $model().setMessageType(DataModel.MessageType.Null);
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<DtcInfosDataModel> closeItem() {
        return DataModelObservable.put(emitter -> {
            ControllerSupportWrapper.<RmiDtcController>getController("dtcController")
                    .closeItem()
                    .execute(new DataModelObserver<DtcInfoDataModel>() {
                        @Override
                        public void accept(DtcInfoDataModel model) {
                            // The dtcController model passed to accept is ignored; this controller
                            // emits its own model once the delegated close delivers, and then
                            // completes.
                            emitter.onNext($model());
                            emitter.onComplete();
                        }
                    });
        });
    }
}
