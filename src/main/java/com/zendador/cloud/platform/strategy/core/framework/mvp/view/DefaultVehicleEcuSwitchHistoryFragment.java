/*
 * Lists past ECU connections that can be matched to a vehicle in the car-box controller's catalog.
 * onDisplay takes the cached vehicle infos from the controller's model or asks the controller to
 * load them, then transformData queries stored connection records for that model and keeps only
 * those that transformVehicleInfo matches, copying brand, series, model, configuration, supplier
 * and ECU model from the matching vehicle onto each record. An update-history event reruns the
 * filtering against the controller's current model. The vehicles field is state shared by all
 * three methods.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.dao.EcuConnectionDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuConnectEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.adapters.EcuHistoryConnectAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DefaultVehicleEcuSwitchHistoryFragment extends DefaultTitleBarFragment {

    /**
     * Filled lazily by getController; read it through that method rather than directly.
     */
    protected RmiCarBoxController controller;

    /**
     * Vehicle catalog used for matching; reloaded from the model whenever it is null or empty.
     */
    protected List<VehicleInfoEntity> vehicles;
    protected EcuHistoryConnectAdapter mAdapter;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // The bar is hidden because this page is shown as a tab inside the switch screen, which
        // has its own title.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.page_default_vehicle_ecu_switch_history;
    }

    @Override
    protected void onContentLayoutCreated(View content) {

        RecyclerView mRvEcuLsit = content.findViewById(R.id.rcv_history);
        // mAdapter is assigned here; the update event handler does nothing while it is still null.
        mRvEcuLsit.setAdapter(mAdapter = new EcuHistoryConnectAdapter());
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        EcuConnectEvent event = EcuConnectEvent.updateConnectHistory();
        // Unregistering first keeps a single update listener per fragment even if registerEvent
        // runs again.
        event.unregister(this);
        event.register(this, (Consumer<Void>) t -> {
            if (mAdapter != null) {
                transformData(getController().$model());
            }
        });

    }

    @Override
    protected void onDisplay() {
        RmiCarBoxController controller = getController();
        CarBoxDataModel carBoxDataModel = controller.$model();
        vehicles = carBoxDataModel.getVehicleInfos();
        // With no cached vehicles, the controller fetches them and the consumer stores them before
        // filtering.
        if (vehicles == null || vehicles.size() == 0) {
            controller.getVehicleInfos().execute((ExecuteConsumer<CarBoxDataModel>) dataModel -> {
                vehicles = dataModel.getVehicleInfos();
                transformData(dataModel);
            });

        } else {
            transformData(carBoxDataModel);
        }
    }

    protected void transformData(CarBoxDataModel carBoxDataModel) {
        List<EcuConnectionInfoEntity> connectList = EcuConnectionDefaultTableDao.getInstance().queryEcuConnectList(carBoxDataModel);
        // A null or empty record list is handed to the adapter unchanged. If records exist but the
        // catalog is still empty, listData stays empty and none of the records are shown.
        if (connectList != null && connectList.size() > 0) {
            if (vehicles == null || vehicles.size() == 0) {
                vehicles = carBoxDataModel.getVehicleInfos();
            }
            List<EcuConnectionInfoEntity> listData = new ArrayList<>();
            if (vehicles != null && vehicles.size() > 0) {
                for (EcuConnectionInfoEntity connect : connectList) {
                    boolean judge = transformVehicleInfo(connect);
                    if (judge) {
                        listData.add(connect);
                    }
                }
            }
            mAdapter.setData(listData);//设置匹配后的数据源
        } else {
            mAdapter.setData(connectList);//设置原始数据源
        }
    }


    /**
     * A null field in the record acts as a wildcard, and the series is compared only when the
     * vehicle model is set. For example, protocol "P", a null ecuModel and model "M" match the
     * first vehicle with model "M" whose protocols include "P". The first match wins and
     * overwrites the record's fields with that vehicle's values; a null record or protocol returns
     * false.
     */
    protected boolean transformVehicleInfo(EcuConnectionInfoEntity connect) {
        String protocol = connect == null ? null : connect.getProtocol();
        if (protocol != null) {
            String ecuModel = connect.getEcuModel();
            String vehicleModel = connect.getVehicleModel();
            String vehicleSeries = connect.getVehicleSeries();
            for (VehicleInfoEntity carInfo : vehicles) {
                // Vehicles without protocols can never match and are skipped.
                if (carInfo != null && !Check.isEmpty(carInfo.protocols)) {//车辆信息中协议不为空
                    if (ecuModel != null && !ecuModel.equals(carInfo.ecuModel)) {//ecu型号不匹配
                        continue;
                    }
                    if (vehicleModel == null || vehicleModel.equals(carInfo.vehicleModel)) {//车型匹配
                        //仅在车型存在时校验系列
                        if (vehicleModel != null && vehicleSeries != null && !vehicleSeries.equals(carInfo.vehicleSeries)) {//系列存在未匹配
                            continue;
                        }
                        // Returns on the first equal protocol, so later vehicles are never
                        // consulted for this record.
                        for (VehicleProtocolEntity p : carInfo.protocols) {
                            if (protocol.equals(p.protocol)) {//协议存在
                                connect.setBrand(carInfo.vehicleBrand);//车辆品牌
                                connect.setVehicleSeries(carInfo.vehicleSeries);   //车辆系列
                                connect.setVehicleModel(carInfo.vehicleModel);   //车型
                                connect.setVehicleConfig(carInfo.vehicleConfig);//车型配置
                                connect.setSupplier(carInfo.assemblyBrandName); //供应商
                                connect.setEcuModel(carInfo.ecuModel);     //ECU型号
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Looks up the controller registered under "carBoxController", casts it and caches it for
     * later calls.
     */
    protected RmiCarBoxController getController() {
        if (controller == null) {
            controller = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        }
        return controller;
    }
}
