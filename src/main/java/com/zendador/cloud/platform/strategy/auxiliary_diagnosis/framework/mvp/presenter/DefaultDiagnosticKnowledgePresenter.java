/*
 * Drives a vehicle-and-fault lookup screen through a set of tasks, each registered under an enum
 * ordinal in onCreateTask. Each task is started by a matching public method that forwards its
 * arguments as an args array. Every task shows progress, calls one model method whose callback
 * value is emitted into an observable, then dismisses progress in the view consumer. The consumer
 * hands the relevant list from the shared DefaultDiagnosticKnowledgeDataModel to the view. Brand
 * and series lists need no arguments, while model, DTC, component and assembly lookups take
 * vehicle codes that presumably come from earlier selections.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDiagnosticKnowledgeFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model.DefaultDiagnosticKnowledgeModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;

import io.reactivex.Observable;

import java.util.ArrayList;

public class DefaultDiagnosticKnowledgePresenter extends DefaultPresenter<IDefaultDiagnosticKnowledgeFunction.View, IDefaultDiagnosticKnowledgeFunction.Model, DefaultDiagnosticKnowledgeDataModel> implements IDefaultDiagnosticKnowledgeFunction.Presenter {


    @Override
    protected IDefaultDiagnosticKnowledgeFunction.Model onCreateModel(Context context) {
        // The concrete model receives the context; every task below reaches it through $model().
        return new DefaultDiagnosticKnowledgeModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // Takes no arguments. The view is only updated when the brand list is non-null, so a null
        // list leaves the view untouched rather than clearing it.
        restartableFirst(TaskEnum.GET_VEHICLE_BRAND.ordinal(), args -> Observable.<DefaultDiagnosticKnowledgeDataModel>create(e -> {
            getUiHelper().showProgress();
            $model().getVehicleBrand(e::onNext);
        }), (uiView, model) -> {
            getUiHelper().dismissProgress();
            if (model.getVehicleBrandList() != null) {
                uiView.showVehicleBrand(model.getVehicleBrandList());
            }
        });

        // Follows the same pattern as the brand task: no arguments, and the view is updated only
        // for a non-null series list.
        restartableFirst(TaskEnum.GET_VEHICLE_SERIES.ordinal(), args -> Observable.<DefaultDiagnosticKnowledgeDataModel>create(e -> {
            getUiHelper().showProgress();
            $model().getVehicleSeries(e::onNext);
        }), (uiView, model) -> {
            getUiHelper().dismissProgress();
            if (model.getVehicleSeriesList() != null) {
                uiView.showVehicleSeries(model.getVehicleSeriesList());
            }
        });

        // args[0] is belongId and args[1] is belongType, matching the order used in
        // getVehicleInfoByBelongId.
        restartableFirst(TaskEnum.GET_VEHICLE_INFO_BY_BELONG_ID.ordinal(), args -> Observable.<DefaultDiagnosticKnowledgeDataModel>create(e -> {
            getUiHelper().showProgress();

            String belongId = (String) args[0];
            String belongType = (String) args[1];
            $model().getVehicleInfoByBelongId(belongId, belongType, e::onNext);
        }), (uiView, model) -> {
            getUiHelper().dismissProgress();
            // This is the only consumer here that checks the data model itself for null. It turns
            // a null or empty model list into a new empty ArrayList, so showVehicleModel never
            // receives null from this path.
            if (model != null) {
                if (model.getVehicleModelList() != null && model.getVehicleModelList().size() > 0) {
                    uiView.showVehicleModel(model.getVehicleModelList());
                } else {
                    uiView.showVehicleModel(new ArrayList<>());
                }
            }
        });

        // The six string args are brand, series and model codes, lang, langCode and
        // carSystemListCode, forwarded positionally. Their order must stay the same as in
        // getDtcInfo's start call.
        restartableFirst(TaskEnum.GET_DTC_INFO.ordinal(), args -> Observable.<DefaultDiagnosticKnowledgeDataModel>create(e -> {
            getUiHelper().showProgress();
            $model().getDtcInfo((String) args[0], (String) args[1],
                    (String) args[2], (String) args[3],
                    (String) args[4], (String) args[5],
                    e::onNext);
        }), (uiView, model) -> {
            getUiHelper().dismissProgress();
            // Unlike the brand and series tasks, a null DTC list is passed on as null, so
            // showDtcInfo must accept null, presumably to clear its display.
            if (model.getDtcList() != null) {
                uiView.showDtcInfo(model.getDtcList());
            } else {
                uiView.showDtcInfo(null);
            }
        });

        // The components task takes the same six positional strings as the DTC task and forwards a
        // null list to showComponents as null.
        restartableFirst(TaskEnum.GET_COMPONENTS.ordinal(), args -> Observable.<DefaultDiagnosticKnowledgeDataModel>create(e -> {
            getUiHelper().showProgress();
            $model().getComponents((String) args[0], (String) args[1],
                    (String) args[2], (String) args[3],
                    (String) args[4], (String) args[5],
                    e::onNext);
        }), (uiView, model) -> {
            getUiHelper().dismissProgress();
            if (model.getComponentsList() != null) {
                uiView.showComponents(model.getComponentsList());
            } else {
                uiView.showComponents(null);
            }
        });

        // args[0] and args[1] are the brand and series codes from getAssembly. A null assembly
        // list reaches showAssembly as null.
        restartableFirst(TaskEnum.GET_ASSEMBLY_LIST.ordinal(), args -> Observable.<DefaultDiagnosticKnowledgeDataModel>create(e -> {
            getUiHelper().showProgress();
            $model().getAssembly((String) args[0], (String) args[1],
                    e::onNext);
        }), (uiView, model) -> {
            getUiHelper().dismissProgress();
            if (model.getVehicleAssemblyList() != null) {
                uiView.showAssembly(model.getVehicleAssemblyList());
            } else {
                uiView.showAssembly(null);
            }
        });

        // This task uses a separate model call but feeds the same showDtcInfo view method as
        // GET_DTC_INFO. Either lookup therefore replaces what the view shows for DTCs.
        restartableFirst(TaskEnum.GET_GETINTELLIGENTKNOW_DTCINFO.ordinal(), args -> Observable.<DefaultDiagnosticKnowledgeDataModel>create(e -> {
            getUiHelper().showProgress();
            $model().getIntelligentknowDtcinfo((String) args[0], (String) args[1],
                    (String) args[2], (String) args[3],
                    (String) args[4], (String) args[5],
                    e::onNext);
        }), (uiView, model) -> {
            getUiHelper().dismissProgress();
            if (model.getDtcList() != null) {
                uiView.showDtcInfo(model.getDtcList());
            } else {
                uiView.showDtcInfo(null);
            }
        });
    }

    @Override
    public void getVehicleBrand() {
        // Each start uses the ordinal of the constant that onCreateTask registered, so the two
        // must name the same TaskEnum value.
        start(TaskEnum.GET_VEHICLE_BRAND.ordinal());
    }

    @Override
    public void getVehicleSeries() {
        start(TaskEnum.GET_VEHICLE_SERIES.ordinal());
    }

    @Override
    public void getVehicleInfoByBelongId(String belongId, String belongType) {
        // Argument order here sets the args indices read by the task: belongId first, then
        // belongType.
        start(TaskEnum.GET_VEHICLE_INFO_BY_BELONG_ID.ordinal(), belongId, belongType);
    }

    @Override
    public void getDtcInfo(String vehicleBrandCode, String vehicleSeriesCode, String vehicleModelCode,
                           String lang, String langCode, String carSystemListCode) {
        // The six codes are passed in parameter order and read back as args[0] to args[5].
        start(TaskEnum.GET_DTC_INFO.ordinal(), vehicleBrandCode, vehicleSeriesCode, vehicleModelCode,
                lang, langCode, carSystemListCode);
    }

    @Override
    public void getIntelligentknowDtcinfo(String vehicleBrandCode, String vehicleSeriesCode, String vehicleModelCode,
                           String lang, String langCode, String carSystemListCode) {
        start(TaskEnum.GET_GETINTELLIGENTKNOW_DTCINFO.ordinal(), vehicleBrandCode, vehicleSeriesCode, vehicleModelCode,
                lang, langCode, carSystemListCode);
    }

    @Override
    public void getAssembly(String vehicleBrandCode, String vehicleSeriesCode) {
        start(TaskEnum.GET_ASSEMBLY_LIST.ordinal(), vehicleBrandCode, vehicleSeriesCode);
    }

    @Override
    public void getComponents(String vehicleBrandCode, String vehicleSeriesCode, String vehicleModelCode,
                              String lang, String langCode, String carSystemListCode) {
        start(TaskEnum.GET_COMPONENTS.ordinal(), vehicleBrandCode, vehicleSeriesCode, vehicleModelCode,
                lang, langCode, carSystemListCode);
    }

    /**
     * Ordinals serve as task ids, and each constant's id is its position. Reordering constants
     * stays consistent because both registration and start call ordinal() on the same constant.
     */
    protected enum TaskEnum {
        GET_VEHICLE_BRAND,
        GET_VEHICLE_SERIES,
        GET_VEHICLE_INFO_BY_BELONG_ID,
        GET_DTC_INFO,
        SEARCH,
        GET_ASSEMBLY_LIST,
        GET_COMPONENTS,
        GET_GETINTELLIGENTKNOW_DTCINFO
    }

}
