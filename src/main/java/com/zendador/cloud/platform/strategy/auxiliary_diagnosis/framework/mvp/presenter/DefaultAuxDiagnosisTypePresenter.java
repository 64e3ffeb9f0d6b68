/*
 * Serves the stepwise query screen of auxiliary diagnosis with seven independent tasks. Vehicle
 * brands and series take no input. Vehicle models are loaded by type and belong id, assemblies by
 * series, model and assembly series. DTC info and components share the same six-id filter. Each
 * public method starts its task by ordinal with its arguments in order. Each factory shows
 * progress and forwards those arguments to the matching model call, and each callback dismisses
 * progress, then shows the list or reports the message.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisTypeFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model.DefaultAuxDiagnosisQueryModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;

import io.reactivex.Observable;

import java.util.ArrayList;

public class DefaultAuxDiagnosisTypePresenter
                extends     DefaultPresenter<
                            IDefaultAuxDiagnosisTypeFunction.View,
                            IDefaultAuxDiagnosisTypeFunction.Model,
                            DefaultAuxDiagnosisTypeDataModel
                        >
                implements  IDefaultAuxDiagnosisTypeFunction.Presenter {
    /**
     * Ordinals are the task ids, so registering tasks in a different order than the constants are
     * declared is harmless; only the pairing of constant to task matters.
     */
    protected   enum    TaskEnum{GET_VEHICLE_BRAND,GET_VEHICLE_SERIES,GET_VEHICLE_INFO_BY_BELONG_ID,GET_DTC_INFO, SEARCH,GET_ASSEMBLY_LIST,GET_COMPONENTS}

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // Brand and series tasks take no params and depend only on the model.
        restartableFirst(TaskEnum.GET_VEHICLE_BRAND.ordinal(),
                         param -> {
                             return Observable.<DefaultAuxDiagnosisTypeDataModel>create(                         emitter   -> {
                                 getUiHelper().showProgress();
                                 $model().getVehicleBrand((dataModel)         -> {
                                              emitter.onNext(dataModel);
                                          });

                             });
                         },
                         (view,           param          ) 			-> {
                             getUiHelper().dismissProgress();
                             if (param != null && param.isSuccessful()) {
                                 // An empty or missing brand list still sends an empty list to the
                                 // view, then toasts unless the message equals the literal below.
                                 if (param.getVehicleBrandList() == null || param.getVehicleBrandList().size() <= 0) {
                                     view.showVehicleBrand(new ArrayList<>());
                                     if("操作成功".equals(param.getMessage())){
                                        return;
                                     }
                                     getUiHelper().showToast(param.getMessage());
                                 } else{
                                     view.showVehicleBrand(param.getVehicleBrandList());
                                 }
                             } else {
                                 getUiHelper().showToast(param.getMessage());
                             }
                         });
        restartableFirst(TaskEnum.GET_VEHICLE_SERIES.ordinal(),
                         param -> {
                             return Observable.<DefaultAuxDiagnosisTypeDataModel>create(                         emitter   -> {
                                 getUiHelper().showProgress();
                                 $model().getVehicleSeries((dataModel)         -> {
                                              emitter.onNext(dataModel);
                                          });

                             });
                         },
                         (view,           param          ) 			-> {
                             getUiHelper().dismissProgress();
                             if (param != null && param.isSuccessful()) {
                                 // Same handling as the brand task: an empty list replaces the
                                 // series shown, and the literal message suppresses the toast.
                                 if (param.getVehicleSeriesList() == null || param.getVehicleSeriesList().size() <= 0) {
                                     view.showVehicleSeries(new ArrayList<>());
                                     if("操作成功".equals(param.getMessage())){
                                        return;
                                     }
                                     getUiHelper().showToast(param.getMessage());
                                 } else{
                                     view.showVehicleSeries(param.getVehicleSeriesList());
                                 }
                             } else {
                                 getUiHelper().showToast(param.getMessage());
                             }
                         });
        restartableFirst(TaskEnum.GET_VEHICLE_INFO_BY_BELONG_ID.ordinal(),
                         param -> {
                             // param[0] is the type and param[1] the id, in the order
                             // getVehicleInfoByBelongId passes them; the result is read as a
                             // vehicle model list.
                             final String type = (String) param[0];
                             final String belongId = (String) param[1];
                             return Observable.<DefaultAuxDiagnosisTypeDataModel>create(                         emitter   -> {
                                 getUiHelper().showProgress();
                                 $model().getVehicleInfoByBelongId(type,belongId, (dataModel)         -> {
                                              emitter.onNext(dataModel);
                                          });

                             });
                         },
                         (view,           param          ) 			-> {
                             getUiHelper().dismissProgress();
                             if (param != null && param.isSuccessful()) {
                                 if (param.getVehicleModelList() == null || param.getVehicleModelList().size() <= 0) {
                                     view.showVehicleModel(new ArrayList<>());
                                     if("操作成功".equals(param.getMessage())){
                                        return;
                                     }
                                     getUiHelper().showToast(param.getMessage());
                                 } else{
                                     view.showVehicleModel(param.getVehicleModelList());
                                 }
                             } else {
                                 getUiHelper().showToast(param.getMessage());
                             }
                         });
        restartableFirst(TaskEnum.GET_DTC_INFO.ordinal(),
                         param -> {
                             // Six string params, in the order getDtcInfo passes them, with
                             // searchValue last.
                             final String vehicleSeriesId = (String) param[0];
                             final String vehicleModelId = (String) param[1];
                             final String assemblyId = (String) param[2];
                             final String elecSeriesId = (String) param[3];
                             final String assemblyMarkerId = (String) param[4];
                             final String searchValue = (String) param[5];
                             return Observable.<DefaultAuxDiagnosisTypeDataModel>create(                         emitter   -> {
                                 getUiHelper().showProgress();
                                 $model().getDtcInfo(vehicleSeriesId,vehicleModelId,assemblyId,elecSeriesId,assemblyMarkerId,searchValue, (dataModel) -> {
                                              emitter.onNext(dataModel);
                                          });

                             });
                         },
                         (view,           param          ) 			-> {
                             getUiHelper().dismissProgress();
                             if (param != null && param.isSuccessful()) {
                                 if (param.getDtcList() == null || param.getDtcList().size() <= 0) {
                                     // Unlike the list tasks above, an empty DTC result reaches
                                     // the view as null rather than as an empty list, so
                                     // showDtcInfo must accept null.
                                     view.showDtcInfo(null);
                                     if("操作成功".equals(param.getMessage())){
                                        return;
                                     }
                                     getUiHelper().showToast(param.getMessage());
                                 } else{
                                     view.showDtcInfo(param.getDtcList());
                                 }
                             } else {
                                 getUiHelper().showToast(param.getMessage());
                             }
                         });

        restartableFirst(TaskEnum.GET_COMPONENTS.ordinal(),
                param -> {
                    // Uses the same six-param layout as GET_DTC_INFO, which lets getComponents
                    // forward its arguments in the same order.
                    final String vehicleSeriesId = (String) param[0];
                    final String vehicleModelId = (String) param[1];
                    final String assemblyId = (String) param[2];
                    final String elecSeriesId = (String) param[3];
                    final String assemblyMarkerId = (String) param[4];
                    final String searchValue = (String) param[5];
                    return Observable.<DefaultAuxDiagnosisTypeDataModel>create(                         emitter   -> {
                        getUiHelper().showProgress();
                        $model().getComponents(vehicleSeriesId,vehicleModelId,assemblyId,elecSeriesId,assemblyMarkerId,searchValue, (dataModel) -> {
                            emitter.onNext(dataModel);
                        });

                    });
                },
                (view,           param          ) 			-> {
                    getUiHelper().dismissProgress();
                    if (param != null && param.isSuccessful()) {
                        if (param.getComponentsList() == null || param.getComponentsList().size() <= 0) {
                            // An empty components result also reaches the view as null.
                            view.showComponents(null);
                            if("操作成功".equals(param.getMessage())){
                                return;
                            }
                            getUiHelper().showToast(param.getMessage());
                        } else{
                            view.showComponents(param.getComponentsList());
                        }
                    } else {
                        getUiHelper().showToast(param.getMessage());
                    }
                });

        restartableFirst(TaskEnum.GET_ASSEMBLY_LIST.ordinal(),
                param -> {
                    // Three params: series id, model id and assembly series id.
                    final String vehicleSeriesId = (String) param[0];
                    final String vehicleModelId = (String) param[1];
                    final String assemblySeriesId = (String) param[2];
                    return Observable.<DefaultAuxDiagnosisTypeDataModel>create(                         emitter   -> {
                        getUiHelper().showProgress();
                        $model().getAssembly(vehicleSeriesId,vehicleModelId,assemblySeriesId, (dataModel) -> {
                            emitter.onNext(dataModel);
                        });

                    });
                },
                (view,           param          ) 			-> {
                    getUiHelper().dismissProgress();
                    if (param != null && param.isSuccessful()) {
                        if (param.getVehicleAssemblyList() == null || param.getVehicleAssemblyList().size() <= 0) {
                            // An empty assembly list reaches the view as null; a failed result
                            // only shows a toast and leaves the view untouched.
                            view.showAssembly(null);
                            if("操作成功".equals(param.getMessage())){
                                return;
                            }
                            getUiHelper().showToast(param.getMessage());
                        } else{
                            view.showAssembly(param.getVehicleAssemblyList());
                        }
                    } else {
                        getUiHelper().showToast(param.getMessage());
                    }
                });

    }

    @Override
    public void getVehicleBrand() {
        start(TaskEnum.GET_VEHICLE_BRAND.ordinal());
    }

    @Override
    public void getVehicleSeries() {
        start(TaskEnum.GET_VEHICLE_SERIES.ordinal());
    }

    @Override
    public void getVehicleInfoByBelongId(String type ,String id) {
        // The type and id become param[0] and param[1] of the belong-id task.
        start(TaskEnum.GET_VEHICLE_INFO_BY_BELONG_ID.ordinal(),type,id);
    }

    @Override
    public void getDtcInfo(String vehicleSeriesId,String vehilceModelId, String assemblyId, String elecSeriesId,String assemblyMarkerId, String searchValue) {
        // The argument order must match the indices read by the GET_DTC_INFO factory.
        start(TaskEnum.GET_DTC_INFO.ordinal(),vehicleSeriesId,vehilceModelId,assemblyId,elecSeriesId,assemblyMarkerId,searchValue);
    }

    @Override
    public void getAssembly(String vehicleSeriesId, String vehicleModelId, String assemblySeriesId) {

        // Only three ids are passed here, matching the three indices the GET_ASSEMBLY_LIST factory
        // reads.
        start(TaskEnum.GET_ASSEMBLY_LIST.ordinal(),vehicleSeriesId,vehicleModelId,assemblySeriesId);
    }

    @Override
    public void getComponents(String vehicleSeriesId, String vehilceModelId, String assemblyId, String elecSeriesId, String assemblyMarkerId, String searchValue) {
        // Forwards the same six arguments as getDtcInfo, under the components task id.
        start(TaskEnum.GET_COMPONENTS.ordinal(), vehicleSeriesId,vehilceModelId,assemblyId,elecSeriesId,assemblyMarkerId,searchValue);
    }

    @Override
    protected IDefaultAuxDiagnosisTypeFunction.Model onCreateModel(Context context) {
        // Called by the base presenter to get the model that $model() returns in every task above.
        return new DefaultAuxDiagnosisQueryModelImpl(context);
    }
}
