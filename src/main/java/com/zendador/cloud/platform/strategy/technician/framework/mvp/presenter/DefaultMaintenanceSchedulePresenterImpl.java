/*
 * Turns a parameter map into a maintenance-schedule page url and hands it to the view through two
 * chained tasks. load starts CHECK_DATA, which maps the integer under "target" to a
 * MaintenanceScheduleType and stores it back into the same map under "targetType". On success that
 * map is passed to OBTAIN_URL, which picks the page action for the type, reads the extra keys that
 * type needs and delivers the url to the view's onDisplay. A target that does not parse stops the
 * chain and shows an error toast instead.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IMaintenanceScheduleAction;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.technician.config.MaintenanceScheduleType;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultMaintenanceScheduleFunction;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.Map;

public class DefaultMaintenanceSchedulePresenterImpl extends BasePresenter<IDefaultMaintenanceScheduleFunction.View> implements IDefaultMaintenanceScheduleFunction.Presenter {
    /**
     * Task ids: CHECK_DATA checks the data of the schedule, OBTAIN_URL then builds its page url.
     */
    protected enum TaskEnums {
        /**
         * The ordinals are the task ids used both when registering the executors and when starting
         * them, so each constant must stay distinct.
         */
        CHECK_DATA,
        OBTAIN_URL
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.CHECK_DATA.ordinal(), new CheckDataTaskExecutor());
        restartableFirst(TaskEnums.OBTAIN_URL.ordinal(), new ObtainUrlTaskExecutor());
    }

    @Override
    public void load(Map<String, Object> params) {
        // CHECK_DATA modifies this map in place, so the caller's map gains the "targetType" entry.
        start(TaskEnums.CHECK_DATA.ordinal(), params);
    }

    /**
     * Builds the url for the CREATE type, always passing null as the first argument to create.
     * When the ECU is connected it fills in the assembly style, ECU model, vehicle model and VIN
     * from the DiagnoseEcuInfoCompat held by PreferenceSettings; otherwise only the code is passed
     * and the rest are null.
     */
    private String generateCreateUrl(IMaintenanceScheduleAction action, String code, boolean isConnectedEcu) {
        if(isConnectedEcu) {
            DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            String assemblyStyle = String.valueOf(diagnoseEcuInfo.getAssemblyStyle());
            String ecuModel = diagnoseEcuInfo.getEcuModel();
            String vehicleModel = diagnoseEcuInfo.getVehicleModel();
            String vin = diagnoseEcuInfo.getVin();

            return action.create(null, assemblyStyle, ecuModel, vehicleModel, vin, code);
        }

        return action.create(null, null, null, null, null, code);
    }

    protected class CheckDataTaskExecutor extends TaskExecutor<Map<String, Object>> {
        @Override
        public Factory<Observable<Map<String, Object>>> createFactory() {
            return args -> {
                Map<String, Object> params = (Map<String, Object>) args[0];

                return Observable.create(emitter -> {
                    Integer target = (Integer) params.get("target");

                    // A missing target is parsed as -1, and any value for which parse returns null
                    // ends in the error branch.
                    MaintenanceScheduleType scheduleType = MaintenanceScheduleType.parse(target == null ? -1 : target);
                    if(scheduleType != null) {
                        // The parsed type goes into the map itself because OBTAIN_URL reads it
                        // back from there rather than parsing again.
                        params.put("targetType", scheduleType);
                        emitter.onNext(params);
                    }
                    else {
                        emitter.onError(new Throwable("Error data."));
                    }
                });
            };
        }

        @Override
        public BiConsumer<IDefaultMaintenanceScheduleFunction.View, Map<String, Object>> createNext() {
            // Chains the tasks: a successful check starts OBTAIN_URL with the same map.
            return (view, map) -> start(TaskEnums.OBTAIN_URL.ordinal(), map);
        }

        @Override
        public BiConsumer<IDefaultMaintenanceScheduleFunction.View, Throwable> createError() {
            return (view, throwable) -> {
                // The toast shows the throwable's message, e.g. "Error data." for a target that
                // does not parse.
                view.getUiHelper().showToastError(throwable.getMessage());
            };
        }
    }

    protected class ObtainUrlTaskExecutor extends TaskExecutor<String>{
        @Override
        public Factory<Observable<String>> createFactory() {
            return args -> {
                Map<String, Object> params = (Map<String, Object>) args[0];

                return Observable.create(emitter -> {
                    MaintenanceScheduleType scheduleType = (MaintenanceScheduleType) params.get("targetType");

                    String url = null;
                    IMaintenanceScheduleAction page = ServiceApiProvider.getInstance().htmlPageProvider().maintenanceScheduleAction();
                    // CREATE needs "code" and optionally "is_connected_ecu", EDIT needs "itemId",
                    // and the two list types need no extra keys.
                    switch (scheduleType) {
                        case HANDLE_LIST:
                            url = page.handleList(null);
                            break;
                        case HISTORY_LIST:
                            url = page.historyList(null);
                            break;
                        case CREATE:
                            String code = (String) params.get("code");
                            // A missing or null flag counts as not connected, since null never
                            // equals Boolean.TRUE.
                            boolean isConnectedEcu = (Boolean) params.get("is_connected_ecu") == Boolean.TRUE;
                            url = generateCreateUrl(page, code, isConnectedEcu);
                            break;
                        case EDIT:
                            String id = (String) params.get("itemId");
                            url = page.edit(id);
                            break;
                    }

                    emitter.onNext(url);
                });
            };
        }

        @Override
        public BiConsumer<IDefaultMaintenanceScheduleFunction.View, String> createNext() {
            return IDefaultMaintenanceScheduleFunction.View::onDisplay;
        }
    }
}
