/*
 * Presents vehicle selection and ECU connection to a view, adding three tasks after the parent
 * presenter's registration. LOAD_DATA loads the vehicle tree and shows its series, and
 * SELECT_MODEL lists the protocols under a chosen model. CONNECT_ECU saves the detection type and
 * a DiagnoseEcuInfoCompat built from the vehicle, then connects through the model. On success it
 * forwards the view to rewrite or diagnose, depending on the saved detection type.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultEcuConnectFunction;

import java.util.List;

import io.reactivex.Observable;

public class DefaultVehicleEcuConnectPresenterImpl extends DefaultEcuConnectPresenterImpl<IDefaultEcuConnectFunction.View.Assembly> {

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        restartableFirst(TaskEnums.LOAD_DATA.ordinal()
            , args -> Observable.<CarBoxDataModel>create(emitter -> {
                // The model reports the loaded vehicle data through a callback, which is forwarded
                // as the task's single item.
                $model().initVehicleInfos(dataModel -> emitter.onNext(dataModel));
            })
            , (view, dataModel) -> {
                view.onShowSeriesList(dataModel.getSelectNode().getKeys());
                view.onUpdateDataModel(dataModel);
            },
            IDefaultView::onError);


        restartableFirst(TaskEnums.CONNECT_ECU.ordinal()
            , args -> Observable.<CarBoxDataModel>create(emitter -> {
                VehicleInfoEntity vehicleInfo = (VehicleInfoEntity) args[0];
                DetectionType vehicleBindingOperation = (DetectionType) args[1];
                ClientSettingsAgency.save_target_info(vehicleBindingOperation);

                // Only the vehicle's first protocol is used, both for the saved ECU info and for
                // the connection. An empty protocols list throws here, and Observable.create turns
                // that into an error for onError.
                DiagnoseEcuInfoCompat ecuInfo = DiagnoseEcuInfoCompat.create(vehicleInfo, vehicleInfo.protocols.get(0));
                PreferenceSettings.getInstance().saveTargetInfo(ecuInfo);


                String sid = String.valueOf(vehicleInfo.sid);
                // For a Rewrite the connection id gets an "_EOL" suffix, e.g. sid 12 becomes
                // "12_EOL"; other detection types use the plain number.
                if(vehicleBindingOperation == DetectionType.Rewrite) sid += "_EOL";

                int protocol = vehicleInfo.protocols.get(0).sid;

                $model().connectEcu(sid, protocol, dataModel ->  {
                    dataModel.setVehicleInfo(vehicleInfo);
                    emitter.onNext(dataModel);
                });

            })
            , (view, dataModel) -> {
                boolean success = dataModel.isSuccessful();
                view.onUpdateDataModel(dataModel);


                if(success) {
                    // The detection type is read back from ClientSettingsAgency rather than from
                    // the task arguments, which the result handler does not receive.
                    DetectionType vehicleBindingOperation = ClientSettingsAgency.INSTANCE.get_detection_type();

                    if(vehicleBindingOperation ==  DetectionType.Rewrite) {
                        view.forwardRewrite();
                    }
                    else {
                        view.forwardDiagnose();
                    }
                }
            },
            IDefaultView::onError);

        restartableFirst(TaskEnums.SELECT_MODEL.ordinal()
                , args -> Observable.<List<String>>create(emitter -> {
                    CarBoxDataModel dataModel = $dataModel();
                    String seriesKey = dataModel.getSelectedMap().get("series");
                    String modelKey = (String) args[0];

                    // Choosing a new model clears the assembly and protocol picks that depended on
                    // the previous one.
                    dataModel.getSelectedMap().remove("assembly");
                    dataModel.getSelectedMap().remove("protocol");
                    dataModel.getSelectedMap().put("model", modelKey);

                    // Protocols are the keys two levels down the tree, under the stored series and
                    // then the chosen model.
                    emitter.onNext(dataModel.getSelectNode().getNode(seriesKey).getNode(modelKey).getKeys());
                })
                ,(view, list) -> view.onShowProtocolList(list));
    }
}
