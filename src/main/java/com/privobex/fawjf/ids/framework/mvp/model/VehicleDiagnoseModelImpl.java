/*
 * Connects the vehicle-diagnose view layer to three controllers: one injected by name, a remote
 * controller looked up lazily and cached, and a one-key controller looked up on each use.
 * Configuration first resolves its parameters from the call, the VHG cache and a JSON-cached data
 * model, then forwards them to the injected controller. The DTC read and the style and DTC
 * selections run synchronously on the one-key controller and copy its results into this model's
 * own data model before emitting it. Finishing a remote task emits the model only once the remote
 * controller reports back.
 */
package com.privobex.fawjf.ids.framework.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRemoteController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.framework.controller.RmiVehicleDiagnoseController;
import com.privobex.fawjf.ids.framework.datamodel.VehicleDiagnoseDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.IVehicleDiagnoseFunction;

public class VehicleDiagnoseModelImpl extends DefaultModel<VehicleDiagnoseDataModel> implements IVehicleDiagnoseFunction.Model {
    @ControllerInject(name = "vehicleDiagnoseController")
    protected RmiVehicleDiagnoseController controller;
    /**
     * Looked up by name on first use and kept in this field for later calls.
     */
    protected RmiRemoteController remoteController;
    public VehicleDiagnoseModelImpl(Context context) {
        super(context);
    }

    public RmiRemoteController getRemoteController() {
        if (remoteController == null) {
            remoteController = (RmiRemoteController) ControllerSupportWrapper.getController("remoteController");
        }
        return remoteController;
    }

    /**
     * Looked up by name on every call rather than cached.
     */
    public RmiOneKeyDiagnoseController getOneKeyController() {
        return (RmiOneKeyDiagnoseController) ControllerSupportWrapper.getController("oneKeyDiagnoseController");
    }

    @Override
    public DataModelObservable<VehicleDiagnoseDataModel> config(String carStyle, String orderNo, String carType,String imei, int isSpecialBoss) {
        // Parameters resolve in order: the passed value first, then for the VIN a non-empty VHG
        // cache VIN, then any still-empty value from the JSON cache.
        return DataModelObservable.put(emitter -> {
            String vin = carStyle;
            String carTypeParam = carType;
            String orderNoParam = orderNo;
            String imeiParam = imei;
            String vin2 = VHGCacheManager.getInstance().getVin();
            // e.g. carStyle "A" with VHG VIN "B" gives "B"; if both are empty and the JSON cache
            // holds VIN "C", "C" is used.
            if (vin2!=null && !vin2.isEmpty()){
                vin = vin2;
            }
            // Fill any empty parameter from the cached data model
            try {
                VehicleDiagnoseDataModel dataModelCache;
                String cacheData = PreferenceSettings.getInstance().obtainTargetInfo("vehicle-diagnose-data-model", String.class);
                if (!TextUtils.isEmpty(cacheData)) {
                    // Only a non-empty cache string is parsed; the fallbacks map carType to the
                    // cached technician id and imei to the cached diagnose params.
                    dataModelCache = GsonConvertFactory.getInstance().fromJson(cacheData, VehicleDiagnoseDataModel.class);
                    if (vin == null || vin.isEmpty()) {
                        vin = dataModelCache.getVin();
                    }
                    if (orderNoParam == null || orderNoParam.isEmpty()) {
                        orderNoParam = dataModelCache.getOrderNumber();
                    }
                    if (carTypeParam == null || carTypeParam.isEmpty()) {
                        carTypeParam = dataModelCache.getTechnicianId();
                    }
                    if (imeiParam == null || imeiParam.isEmpty()) {
                        imeiParam = dataModelCache.getDiagnoseParams();
                    }
                }
            }catch (Exception e){
                // A read or parse failure is printed and the call continues with whatever values
                // were resolved before it.
                e.printStackTrace();
            }
            // The controller's result is forwarded to this observable's emitter, and this lambda
            // never calls onComplete.
            getController().config(vin, orderNoParam, carTypeParam, imeiParam, isSpecialBoss)
                    .execute(emitter::onNext);
        });
    }

    @Override
    public DataModelObservable<VehicleDiagnoseDataModel> syncData() {
        return getController().syncData();
    }

    @Override
    public DataModelObservable<VehicleDiagnoseDataModel> checkBoxDevice() {
        return getController().checkBoxDevice();
    }

    @Override
    public DataModelObservable<VehicleDiagnoseDataModel> readVehicleDtcInfo() {
        return DataModelObservable.put(emitter -> {
            // Runs the one-key DTC read synchronously via execute() and copies its fields into
            // this model's own data model.
            OneKeyDiagnoseDataModel dataModel = getOneKeyController().readVehicleDtcInfo().execute();
            VehicleDiagnoseDataModel model = getDataModel();
            model.setHasOneKey(true);
            // A null one-key result emits nothing, but the stream still completes, and hasOneKey
            // is set either way.
            if (dataModel != null) {
                model.setVehicleInfoEntities(dataModel.getVehicleInfoEntities());
                model.setStatus(1);
                // The Toast message type is set on the one-key result, which reaches observers
                // through setResult rather than on the emitted model itself.
                dataModel.setMessageType(DataModel.MessageType.Toast);
                model.setProgress(dataModel.getProgress());
                model.setDtcItems(dataModel.getDtcItems());
                model.setReading(dataModel.isReading());
                model.setSelectedAssemblyStyle(0);
                model.setTotal(dataModel.getTotal());
                model.setResult(dataModel);
                emitter.onNext(model);
            }
            emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<VehicleDiagnoseDataModel> selectStyle(Integer style) {
        return DataModelObservable.put(emitter -> {
            // Only the selected assembly style is copied across; the full one-key result is
            // attached with setResult.
            OneKeyDiagnoseDataModel dataModel = getOneKeyController().selectAssemblyStyle(style).execute();
            VehicleDiagnoseDataModel model = getDataModel();
            model.setSelectedAssemblyStyle(dataModel.getSelectedAssemblyStyle());
            model.setResult(dataModel);
            emitter.onNext(model);
            emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<VehicleDiagnoseDataModel> selectDtcItem(DtcInfoEntity dtcItem) {
        return DataModelObservable.put(emitter -> {
            // Only the selected DTC item is copied across; the full one-key result is attached
            // with setResult.
            OneKeyDiagnoseDataModel dataModel = getOneKeyController().selectVehicleDtcItem(dtcItem).execute();
            VehicleDiagnoseDataModel model = getDataModel();
            model.setSelectedDtcItem(dataModel.getSelectedDtcItem());
            model.setResult(dataModel);
            emitter.onNext(model);
            emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<VehicleDiagnoseDataModel> selectMenu(MenuInfo<DetectionMenuData> menuInfo) {
        return getController().selectMenu(menuInfo);
    }

    @Override
    public DataModelObservable<VehicleDiagnoseDataModel> finishRemote() {
        return DataModelObservable.put(emitter -> {
            // Emission and completion happen inside finishTask's callback, so subscribers see
            // nothing until the remote task answers.
            getRemoteController().finishTask().execute(dataModel -> {
                VehicleDiagnoseDataModel model = getDataModel();
                model.setResult(dataModel);
                emitter.onNext(model);
                emitter.onComplete();
            });
        });
    }

    @Override
    public RmiVehicleDiagnoseController getController() {
        return controller;
    }
}
