/*
 * Swaps the base presenter's assembly-selection task for one that, after showing the selected
 * assembly and its config list, starts task 1024 to pick a config automatically. Task 1024 reads
 * the vehicle info entries under the current series, model and assembly from the data model's
 * selection tree. It takes the first entry whose ECU model is a key in the helper's ECU model map
 * and whose config is in the offered list. That config is passed to selectConfig; if no entry
 * matches, the view gets onSelectedConfig(null). initData caches the VIN before the base class
 * starts.
 */
package com.privobex.fawjf.ids.framework.mvp.presenter;

import androidx.collection.ArrayMap;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEcuSwitchPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultVehicleEcuSwitchPresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao.DataFileTableDao;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.EcuModelEntity;
import com.privobex.fawjf.ids.helper.VehicleInfoHelper;
import com.privobex.fawjf.ids.utils.CommonUtils;

import io.reactivex.Observable;

import java.util.List;

public class VehicleEcuSwitchPresenterImpl extends DefaultVehicleEcuSwitchPresenterImpl {

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // Stops any task under the SELECT_ASSEMBLY id before a new factory is registered for the
        // same id.
        stop(DefaultEcuSwitchPresenterImpl.TaskEnums.SELECT_ASSEMBLY.ordinal());
        restartableFirst(DefaultEcuSwitchPresenterImpl.TaskEnums.SELECT_ASSEMBLY.ordinal(), op -> {
            String assembly = (String) op[0];
            return Observable.<CarBoxDataModel>create(e -> {
                // The callback only calls onNext with the updated model and never completes the
                // emitter.
                $model().selectAssembly(assembly, e::onNext);
            });
        }, (view,model) -> {
            view.onSelectedAssembly(model.getAssembly());
            List<String> configs = model.getSelectListMap().get("config");
            view.onShowConfigList(configs);
            // task id of the automatic config selection below
            start(1024,model.getAssembly(),configs);
        });
        // The arguments arrive in the order given to start(1024, ...): op[0] is the assembly and
        // op[1] is the config list shown to the view.
        restartableFirst(1024, op -> {
            String assembly = (String) op[0];
            @SuppressWarnings("unchecked")
            List<String> configs = (List<String>) op[1];
            return Observable.create((emitter) -> {
                // The do/while(false) block runs once, so each break jumps to the fallback
                // emission after the loop.
                do {
                    try {
                        ArrayMap<String, EcuModelEntity> map = VehicleInfoHelper.getInstance().getEcuModelMap();
                        if (map == null || map.size() <= 0) break;
                        CarBoxDataModel dataModel = $dataModel();
                        @SuppressWarnings("unchecked")
                        List<VehicleInfoEntity> vehicleInfoEntities = (List<VehicleInfoEntity>) dataModel.getSelectNode()
                                .getNode(dataModel.getSeries()).getNode(dataModel.getModel())
                                .getNode(assembly).transferValue();
                        if (vehicleInfoEntities == null || vehicleInfoEntities.size() <= 0) break;
                        for (VehicleInfoEntity entity : vehicleInfoEntities) {
                            // An entry qualifies only if its ECU model is in the map and its
                            // config is one of the offered configs; the first such entry wins.
                            if (!map.containsKey(entity.ecuModel)) continue;
                            if (!configs.contains(entity.vehicleConfig)) continue;
                            emitter.onNext(entity.vehicleConfig);
                            emitter.onComplete();
                            // Returning here skips the fallback emission, so only one value
                            // reaches the view callback.
                            return;
                        }
                    } catch (Exception e) {
                        // Any exception during the lookup, including one from the getNode chain,
                        // is treated like "no match".
                        break;
                    }
                } while (false);
                // The fallback emits the whole List rather than a String, so the callback below
                // takes its else branch.
                emitter.onNext(configs);
                emitter.onComplete();
            });
        }, (view,model) -> {
            // A String means one matching config was found. Anything else clears the selection in
            // the view.
            if (model instanceof String) {
                selectConfig((String) model);
            }else {
                view.onSelectedConfig(null);
            }
        });
    }

    @Override
    public void initData() {
        // The VIN is cached before super.initData() so it is already stored when the base
        // initialization runs.
        DataFileTableDao.getInstance().cacheVin(CommonUtils.getVin());
        super.initData();
    }
}
