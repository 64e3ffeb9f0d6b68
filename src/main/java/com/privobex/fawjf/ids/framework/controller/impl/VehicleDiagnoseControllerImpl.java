/*
 * Builds and keeps the diagnosis screen's shared data model and its menu list, and mirrors that
 * model between two clients over remote messages. config fills the model with order and vehicle
 * identifiers, and checkBoxDevice and syncData then add connection and vehicle data, with initMenu
 * rebuilding the menu list. On an Expert client these methods send a request and wait in a
 * callback for the other side's model, which syncData(model) copies into the local model before it
 * is emitted. On other clients they build the model locally and hand it to a
 * RemoteConversationFunc, whose accept sends it out. selectMenu records the chosen menu and
 * forwards it in the same two ways.
 */
package com.privobex.fawjf.ids.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.framework.controller.RmiVehicleDiagnoseController;
import com.privobex.fawjf.ids.framework.controller.VehicleDiagnoseControllerHandler;
import com.privobex.fawjf.ids.framework.datamodel.VehicleDiagnoseDataModel;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.utils.WebUrlHelper;

import io.reactivex.Observable;

import java.util.List;

/**
 * Registered as vehicleDiagnoseController with VehicleDiagnoseDataModel as its model; each public
 * RMI method here reads or writes that model through $model().
 */
@Controller(name = "vehicleDiagnoseController")
@RequiresDataModel(VehicleDiagnoseDataModel.class)
public class VehicleDiagnoseControllerImpl extends AbstractDetectionController<VehicleDiagnoseDataModel> implements RmiVehicleDiagnoseController {

    @Override
    public DataModelObservable<VehicleDiagnoseDataModel> config(String vin, String orderNumber, String technicianId, String diagnoseParams, int diagnoseType) {
        // Stores the session identifiers on the shared model and marks it successful without any
        // check; diagnoseType decides in initMenu whether the operation record menu appears and
        // which rule gates data rewrite.
        VehicleDiagnoseDataModel diagnoseDataModel = $model();
        diagnoseDataModel.setVin(vin);
        diagnoseDataModel.setSuccessful(true);
        diagnoseDataModel.setDiagnoseParams(diagnoseParams);
        diagnoseDataModel.setOrderNumber(orderNumber);
        diagnoseDataModel.setTechnicianId(technicianId);
        diagnoseDataModel.setDiagnoseType(diagnoseType);
        // Emits the shared model once.
        return DataModelObservable.put(Observable.just(diagnoseDataModel));
    }
    @Override
    public DataModelObservable<VehicleDiagnoseDataModel> checkBoxDevice() {
        // Expert clients do not read a device themselves: they ask the other side for its model
        // and emit only once the reply has been merged.
        if(CommonUtils.getClientType()== ClientType.Expert){
            return DataModelObservable.put(modelObservableEmitter -> {
                // Built without withResponse; the answer comes back through the
                // ModelMessageCallback below.
                RemoteMessage remoteMessage =ConversationFactory.RemoteMessageGenerator.create(new VehicleDiagnoseControllerHandler.Methods.CheckBoxDeviceMethod())
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote()
                        .get()
                        .send(remoteMessage, new ModelMessageCallback(modelObservableEmitter){
                            @Override
                            protected void onResponse(VehicleDiagnoseDataModel diagnoseDataModel) {
                                // The reply goes through syncData(model), so the local model
                                // copies its fields and the menu list is rebuilt before the
                                // emitter gets it; onComplete follows the single onNext.
                                syncData(diagnoseDataModel).execute((ExecuteConsumer<VehicleDiagnoseDataModel>) model -> {
                                    modelObservableEmitter.onNext(model);
                                    modelObservableEmitter.onComplete();
                                });
                            }
                        });
            });
        }else {

        VehicleDiagnoseDataModel diagnoseDataModel = $model();
        DeviceConnectHelper connectHelper = DeviceConnectHelper.getInstance();
        VHGCacheManager vhgTransmitCenterManager = VHGCacheManager.getInstance();
        // Series and model come from the VHG cache and later feed the series and model parameters
        // of several menus, so they must be set before initMenu runs.
        diagnoseDataModel.setSeries(vhgTransmitCenterManager.getVehicleSeries());
        diagnoseDataModel.setModel(vhgTransmitCenterManager.getVehicleModel());
        // One connection flag drives three fields: connect, successful, and the message type,
        // which is Toast when disconnected and Null when connected.
        boolean connected = connectHelper.isConnected();
        diagnoseDataModel.setConnect(connected);
        diagnoseDataModel.setSuccessful(connected);
        diagnoseDataModel.setMessageType(connected ? DataModel.MessageType.Null : DataModel.MessageType.Toast);
        diagnoseDataModel.setCarBoxConnectType(connectHelper.getCurrentConnectType());
        // Device type must be set before initMenu, which uses it to tell VCI devices apart.
        diagnoseDataModel.setCarBoxDeviceType(connectHelper.getCurrentDeviceType());
        return DataModelObservable.put(initMenu(diagnoseDataModel))
                .transform(new RemoteConversationFunc<VehicleDiagnoseDataModel>() {
                    @Override
                    protected void accept(VehicleDiagnoseDataModel diagnoseDataModel) {
                        // The fully built model, menus included, is sent in a CheckBoxDeviceMethod
                        // built with withResponse.
                        RemoteMessage remoteMessage =ConversationFactory.RemoteMessageGenerator.create(new VehicleDiagnoseControllerHandler.Methods.CheckBoxDeviceMethod(diagnoseDataModel ))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote()
                                .get()
                                .send(remoteMessage);
                    }
                });

        }
    }

    @Override
    public DataModelObservable<VehicleDiagnoseDataModel> syncData(VehicleDiagnoseDataModel diagnoseDataModel) {
        // Copies connection, device, order, technician, vehicle and diagnose fields one by one
        // from the received model into the local one and keeps the whole received model as its
        // result; the menu list is then rebuilt on the received model, which is what gets emitted.
        VehicleDiagnoseDataModel vehicleDiagnoseDataModel =$model();
        vehicleDiagnoseDataModel.setCarBoxConnectType(diagnoseDataModel.getCarBoxConnectType());
        vehicleDiagnoseDataModel.setCarBoxDeviceType(diagnoseDataModel.getCarBoxDeviceType());
        vehicleDiagnoseDataModel.setDiagnoseParams(diagnoseDataModel.getDiagnoseParams());
        vehicleDiagnoseDataModel.setTechnicianId(diagnoseDataModel.getTechnicianId());
        vehicleDiagnoseDataModel.setDiagnoseType(diagnoseDataModel.getDiagnoseType());
        vehicleDiagnoseDataModel.setOrderNumber(diagnoseDataModel.getOrderNumber());
        vehicleDiagnoseDataModel.setConnect(diagnoseDataModel.isConnect());
        vehicleDiagnoseDataModel.setSeries(diagnoseDataModel.getSeries());
        vehicleDiagnoseDataModel.setModel(diagnoseDataModel.getModel());
        vehicleDiagnoseDataModel.setVin(diagnoseDataModel.getVin());
        vehicleDiagnoseDataModel.setResult(diagnoseDataModel);
        return DataModelObservable.put(initMenu(diagnoseDataModel));
    }

    @Override
    public DataModelObservable<VehicleDiagnoseDataModel> syncData() {
        // Same pattern as checkBoxDevice on an Expert client: request, wait for the reply, merge
        // it through syncData(model), then emit.
        if(CommonUtils.getClientType() == ClientType.Expert){
            return DataModelObservable.put(modelObservableEmitter -> {
                RemoteMessage remoteMessage =ConversationFactory.RemoteMessageGenerator.create(new VehicleDiagnoseControllerHandler.Methods.SyncDataMethod())
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote()
                        .get()
                        .send(remoteMessage, new ModelMessageCallback(modelObservableEmitter){
                            @Override
                            protected void onResponse(VehicleDiagnoseDataModel diagnoseDataModel) {
                                syncData(diagnoseDataModel).execute((ExecuteConsumer<VehicleDiagnoseDataModel>) model -> {
                                    modelObservableEmitter.onNext(model);
                                    modelObservableEmitter.onComplete();
                                });
                            }
                        });
            });
        }
        // Reached only when the client is not Expert, because the Expert branch returns; the local
        // model is sent as it stands, without rebuilding the menus.
        VehicleDiagnoseDataModel diagnoseDataModel = $model();
        return DataModelObservable.put(Observable.just(diagnoseDataModel))
                .transform(new RemoteConversationFunc<VehicleDiagnoseDataModel>() {
                    @Override
                    protected void accept(VehicleDiagnoseDataModel diagnoseDataModel) {
                        RemoteMessage remoteMessage =ConversationFactory.RemoteMessageGenerator.create(new VehicleDiagnoseControllerHandler.Methods.SyncDataMethod(diagnoseDataModel))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote()
                                .get()
                                .send(remoteMessage);
                    }
                });
    }

    @Override
    public DataModelObservable<VehicleDiagnoseDataModel> selectMenu(MenuInfo<DetectionMenuData> selectMenu) {
        VehicleDiagnoseDataModel diagnoseDataModel = $model();
        diagnoseDataModel.setSelectMenu(selectMenu);
        // A null selection marks the model failed and sets an alert with the failure text; the
        // call still continues into either branch below.
        if (selectMenu == null) {
            diagnoseDataModel.setSuccessful(false);
            diagnoseDataModel.setMessageAlert(true);
            diagnoseDataModel.setMessage(getContext().getString(R.string.result_tips_failure));
        } else {
            diagnoseDataModel.setSuccessful(true);
        }
        if (CommonUtils.getClientType()==ClientType.Expert){
            return DataModelObservable.put(modelObservableEmitter -> {
                // The selection is read back from $model() when the emitter runs, and only an
                // enabled menu is forwarded; the OBD menu is disabled on any non-Technician
                // client, so choosing it on an Expert client sends nothing.
                MenuInfo<DetectionMenuData> dataMenuInfo = $model().getSelectMenu();
                if (dataMenuInfo!=null&&dataMenuInfo.isEnable()){
                    DetectionMenuData detectionMenuData = dataMenuInfo.getData();

                    if(detectionMenuData != null){
                        // This writes into the menu data's own parameter map, so RouterType 1
                        // stays on the selected menu object afterwards, web view menus included.
                        detectionMenuData.getParam().put("RouterType","1");
                    }

                    // web view menus are opened locally and not forwarded to the remote side
                    if (detectionMenuData==null||!"app$comm_web_view".equals(detectionMenuData.getRouterName())){
                        // The outgoing model carries only the selection, not the rest of the local
                        // state, and is sent without withResponse.
                        VehicleDiagnoseDataModel vehicleDiagnoseDataModel = new VehicleDiagnoseDataModel();
                        vehicleDiagnoseDataModel.setSelectMenu(dataMenuInfo);
                        RemoteMessage remoteMessage =ConversationFactory.RemoteMessageGenerator.create(new VehicleDiagnoseControllerHandler.Methods.SelectMenuMethod(vehicleDiagnoseDataModel))
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote()
                                .get()
                                .send(remoteMessage);
                    }
                }
                // Emitted in every case, whether or not a message went out, so a null selection
                // still reaches the subscriber with successful set to false.
                modelObservableEmitter.onNext($model());
                modelObservableEmitter.onComplete();
            });
        }else {
            return DataModelObservable.put(Observable.just(diagnoseDataModel))
                    .transform(new RemoteConversationFunc<VehicleDiagnoseDataModel>() {

                        @Override
                        protected void apply(VehicleDiagnoseDataModel vehicleDiagnoseDataModel) {
                            // The outgoing copy holds the selection plus the full local model as
                            // its result, then goes to accept, which sends it with withResponse.
                            VehicleDiagnoseDataModel model = new VehicleDiagnoseDataModel();
                            model.setSelectMenu(vehicleDiagnoseDataModel.getSelectMenu());
                            model.setResult(vehicleDiagnoseDataModel);
                            accept(model);
                        }

                        @Override
                        protected void accept(VehicleDiagnoseDataModel diagnoseDataModel) {
                            RemoteMessage remoteMessage =ConversationFactory.RemoteMessageGenerator.create(new VehicleDiagnoseControllerHandler.Methods.SelectMenuMethod(diagnoseDataModel))
                                    .withResponse()
                                    .get();
                            ConversationFactory.ConversationGenerator.obtainRemote()
                                    .get()
                                    .send(remoteMessage);
                        }
                    });
        }
    }

    /**
     * Rebuilds the menu list in place in a fixed order: vehicle status (non-VCI only), intelligent
     * diagnosis, data rewrite and operation record by diagnose type, OBD, CAN bus (VCI on a
     * Technician client only), location and battery info. For example, a VCI device on a
     * Technician client with diagnoseType 1 gives seven menus: intelligent diagnosis, data
     * rewrite, operation record, OBD, CAN bus, location and battery info.
     */
    public Observable<VehicleDiagnoseDataModel> initMenu(VehicleDiagnoseDataModel diagnoseDataModel) {
        List<MenuInfo<DetectionMenuData>> menus = diagnoseDataModel.getMenuList();
        // The list held by the model is cleared first so repeated calls do not pile up duplicates;
        // getMenuList must not return null.
        menus.clear();
        boolean isVCI = diagnoseDataModel.getCarBoxDeviceType() == CarBoxDeviceType.VCI;
        if (!isVCI) {
            // 车辆状态判断
            menus.add(createVehicleStatusMenu());
        }
        // 车辆智能诊断
        menus.add(createIntelligenceMenu(diagnoseDataModel));
        boolean isTechnical = CommonUtils.getClientType() == ClientType.Technician;
        // With diagnoseType 0, data rewrite depends only on the SDK advance flag and no operation
        // record is added; any other value adds data rewrite only on Technician clients and always
        // adds the operation record.
        if (diagnoseDataModel.getDiagnoseType() == 0) {
            if (SdkDataHelper.get().isAdvance()) {
                // 数据重写
                menus.add(createDataRewriteMenu(diagnoseDataModel, isVCI));
            }
        } else {
            if (isTechnical) {
                // 数据重写
                menus.add(createDataRewriteMenu(diagnoseDataModel, isVCI));
            }
            // 操作记录
            menus.add(createOperationRecordMenu(diagnoseDataModel.getDiagnoseParams()));
        }
        // obd
        menus.add(createObdMenu(diagnoseDataModel));
        // 判断是否使用VCI检测设备
        if (isVCI && isTechnical) {
            // CAN总线诊断
            menus.add(createCanBusMenuInfo());
        }
        // 车辆定位
        menus.add(createIntLocationMenu(diagnoseDataModel));
        // 高压电池信息
        menus.add(createBatteryInfoMenu(diagnoseDataModel));
        // The same list object is set back and the model is emitted once.
        diagnoseDataModel.setMenuList(menus);
        return Observable.just(diagnoseDataModel);
    }

    private MenuInfo<DetectionMenuData> createVehicleStatusMenu() {
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.detection_menu_vehicle_status)
                .withIconResId(R.drawable.ic_menu_detection_ini_normal)
                .withData(new DetectionMenuData().setRouterName("VehicleStatus"))
                .build();
    }

    protected MenuInfo<DetectionMenuData> createCanBusMenuInfo() {
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.detection_menu_label_can_bus)
                .withIconResId(R.drawable.ic_menu_detection_can)
                .withData(new DetectionMenuData().setRouterName("detection$diagnosis$can_bus"))
                .build();
    }

    protected MenuInfo<DetectionMenuData> createObdMenu(VehicleDiagnoseDataModel diagnoseDataModel) {
        // The OBD menu is always listed but enabled only on Technician clients, which also decides
        // whether selectMenu forwards it.
        boolean isTechnical = CommonUtils.getClientType() == ClientType.Technician;//是否展示obd
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.detection_main_menu_label_obd_info)
                .withEnable(isTechnical)
                .withData(new DetectionMenuData().setRouterName("detection$obd_info"))
                .withIconResId(R.drawable.ic_detection_main_menu_obd_info)
                .build();
    }

    /**
     * 创建智能诊断菜单按钮
     *
     * @param vehicleDiagnoseDataModel 参数集
     * @return 返回菜单实体
     */
    protected MenuInfo<DetectionMenuData> createIntelligenceMenu(VehicleDiagnoseDataModel vehicleDiagnoseDataModel) {
        // Series and model are read when the menu is built, so they reflect whatever
        // checkBoxDevice or syncData stored beforehand.
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.diagnosis_menu_intelligent_diagnosis)
                .withIconResId(R.drawable.ic_menu_znzd)
                .withData(new DetectionMenuData()
                        .setParam(RouterWrapper.ParameterBuilder.create()
                                .addParam("series", vehicleDiagnoseDataModel.getSeries())
                                .addParam("model", vehicleDiagnoseDataModel.getModel())
                                .build())
                        .setRouterName("detection$diagnosis$vehicle"))
                .build();
    }

    /**
     * 创建车辆定位菜单按钮
     *
     * @param vehicleDiagnoseDataModel 参数集
     * @return 返回菜单实体
     */
    protected MenuInfo<DetectionMenuData> createIntLocationMenu(VehicleDiagnoseDataModel vehicleDiagnoseDataModel) {
        // Passes the full session context to the LOCATION route: series, model, technician, order
        // number, diagnose params and VIN.
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.car_location )
                .withIconResId(R.drawable.ic_menu_location)
                .withData(new DetectionMenuData()
                        .setParam(RouterWrapper.ParameterBuilder.create()
                                .addParam("series", vehicleDiagnoseDataModel.getSeries())
                                .addParam("model", vehicleDiagnoseDataModel.getModel())
                                .addParam("technicianId", vehicleDiagnoseDataModel.getTechnicianId())
                                .addParam("orderNumber", vehicleDiagnoseDataModel.getOrderNumber())
                                .addParam("params", vehicleDiagnoseDataModel.getDiagnoseParams())
                                .addParam("vin", vehicleDiagnoseDataModel.getVin())
                                .build())
                        .setRouterName("LOCATION"))
                .build();
    }




    /**
     * 创建高压电池信息菜单按钮
     *
     * @param vehicleDiagnoseDataModel 参数集
     * @return 返回菜单实体
     */
    protected MenuInfo<DetectionMenuData> createBatteryInfoMenu(VehicleDiagnoseDataModel vehicleDiagnoseDataModel) {
        // Battery info passes the same parameters as location to the battery page, and reuses the
        // location icon.
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.battery_info)
                .withIconResId(R.drawable.ic_menu_location)
                .withData(new DetectionMenuData()
                        .setParam(RouterWrapper.ParameterBuilder.create()
                                .addParam("series", vehicleDiagnoseDataModel.getSeries())
                                .addParam("model", vehicleDiagnoseDataModel.getModel())
                                .addParam("technicianId", vehicleDiagnoseDataModel.getTechnicianId())
                                .addParam("orderNumber", vehicleDiagnoseDataModel.getOrderNumber())
                                .addParam("params", vehicleDiagnoseDataModel.getDiagnoseParams())
                                .addParam("vin", vehicleDiagnoseDataModel.getVin())
                                .build())
                        .setRouterName("diagnosis$battery_param_yq"))
                .build();
    }


    protected MenuInfo<DetectionMenuData> createDataRewriteMenu(VehicleDiagnoseDataModel vehicleDiagnoseDataModel, boolean isVCI) {
        // VCI devices get the data rewrite label and other devices the remote rewrite label; the
        // route and parameters are the same for both.
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(isVCI ? R.string.diagnosis_menu_data_rewrite : R.string.diagnosis_menu_remote_rewrite)
                .withIconResId(R.drawable.ic_menu_sjsx)
                .withData(new DetectionMenuData()
                        .setParam(RouterWrapper.ParameterBuilder.create()
                                .addParam("series", vehicleDiagnoseDataModel.getSeries())
                                .addParam("model", vehicleDiagnoseDataModel.getModel())
                                .build())
                        .setRouterName("detection$rewrite$vehicle"))
                .build();
    }

    protected MenuInfo<DetectionMenuData> createOperationRecordMenu(String diagnoseParams) {
        // The route name matches the web view check in selectMenu, so on an Expert client choosing
        // this menu sends nothing to the other side; the page URL comes from WebUrlHelper's data
        // playback URL.
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.diagnosis_menu_operation_record)
                .withIconResId(R.drawable.ic_menu_czjl)
                .withData(new DetectionMenuData()
                        .setRouterName("app$comm_web_view")
                        .setParam(RouterWrapper.ParameterBuilder.create()
                                .addParam("params", diagnoseParams)
                                .addParam("url", WebUrlHelper.getInstance().getDataPlaybackUrl())
                                .build()))
                .build();
    }
}
