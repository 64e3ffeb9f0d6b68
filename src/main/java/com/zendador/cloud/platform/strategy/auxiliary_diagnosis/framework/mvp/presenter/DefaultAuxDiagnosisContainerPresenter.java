/*
 * Drives the container screen of auxiliary diagnosis by running three tasks. One turns a
 * configured key-to-class-name map into Fragment instances. The other two fetch DTC tree data,
 * either from the connected box's ECU or vehicle info plus a DTC string, or from explicit vehicle
 * and assembly ids. Each public method only starts a task by its TaskEnum ordinal, so onCreateTask
 * must have registered that task first. Each registered task pairs an Observable factory, which
 * shows progress and calls the model, with a view callback. The callback dismisses progress and
 * routes the result to the view or a toast. closeItem skips the task mechanism and calls the model
 * directly.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisContainerFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model.DefaultAuxDiagnosisContainerModelImpl;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class DefaultAuxDiagnosisContainerPresenter
                extends     DefaultPresenter<
                            IDefaultAuxDiagnosisContainerFunction.View,
                            IDefaultAuxDiagnosisContainerFunction.Model,
                            DefaultAuxDiagnosisDataModel
                        >
                implements  IDefaultAuxDiagnosisContainerFunction.Presenter {
    /**
     * Only the ordinals are used: onCreateTask registers each task under its ordinal, and the
     * public methods start it with the same ordinal.
     */
    public enum TaskEnum {
        INIT_CONTAINER,
        GET_INFO_BY_DTC,
        GET_INFO_BY_VALUE
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // param[0] is the page type passed by initContainer; this Observable emits one map of
        // Fragments and then completes.
        restartableFirst(TaskEnum.INIT_CONTAINER.ordinal(),
                         param -> {
                             final String type = (String) param[0];
                             return Observable.<Map<String, Fragment>>create(                         emitter   -> {
                                 getUiHelper().showProgress();
                                 // The model answers through a callback, and the emitter fires
                                 // only inside it, so progress stays visible until the model has
                                 // responded.
                                 $model().initContainer(type, (dataModel)         -> {
                                              // A HashMap is used, so the order of the resulting
                                              // map is not tied to the iteration order of the
                                              // container map.
                                              Map<String, Fragment> fragmentMap = new HashMap<>();
                                     Map<String,String> containerMap = dataModel.getContainer();
                                     String key;
                                     String value;
                                     for (Map.Entry<String, String> entry : containerMap.entrySet()) {
                                         key = entry.getKey();
                                         value = entry.getValue();
                                         try {
                                             // Each value must be a fully qualified class name
                                             // with an accessible no-argument constructor; a class
                                             // that is not a Fragment fails the cast with
                                             // ClassCastException, which the catch below also
                                             // handles.
                                             Fragment fragment = (Fragment)Class.forName(value).newInstance();
                                             fragmentMap.put(key,fragment);
                                         }catch (Exception e){
                                             e.printStackTrace();
                                             // Any failure still leaves the key mapped, to an
                                             // empty Fragment. For example, {"a": "x.Missing"}
                                             // throws ClassNotFoundException, prints it and yields
                                             // {"a": new Fragment()}.
                                             fragmentMap.put(key,new Fragment());
                                         }
                                     }
                                              emitter.onNext(fragmentMap);
                                              emitter.onComplete();
                                          });

                             });
                         },
                         (view,           param          ) 			-> {
                             // The view gets the whole key-to-Fragment map at once, after progress
                             // is dismissed.
                             getUiHelper().dismissProgress();
                             view.initContainer(param);
                         });
        // Box identifiers are read from the controller's model when the factory runs, which is
        // before progress is shown and before the model is asked.
        restartableFirst(TaskEnum.GET_INFO_BY_DTC.ordinal(),
                        param -> {
                            ClientFunctionMode clientMode = CommonUtils.getClientMode();
                            RmiCarBoxController controller = ControllerSupportWrapper.getController( "carBoxController");
                            String  sid=null;
                            String vehicleSeriesId="";
                            String ecuSeriesId="";
                            String vehicleModelId="";
                            // Assembly mode reads ECU info, and every other mode reads vehicle
                            // info. If the chosen entity is null, sid stays null and the three ids
                            // stay empty strings.
                            if (ClientFunctionMode.Assembly == clientMode) {
                                EcuInfoEntity ecuInfo = controller.$model().getEcuInfo();
                                if (ecuInfo!=null) {
                                    // Concatenating with an empty string turns the sid field into
                                    // text; ecuSeriesId is not set in this branch and stays empty.
                                    sid   = ecuInfo.sid + "";
                                    vehicleSeriesId = ecuInfo.ecuSeries;
                                    vehicleModelId = ecuInfo.ecuModel;
                                }
                            } else{
                                VehicleInfoEntity vehicleInfo = controller.$model().getVehicleInfo();
                                if (vehicleInfo != null) {
                                    sid                 = vehicleInfo.sid + "";
                                    vehicleSeriesId     = vehicleInfo.vehicleSeries;
                                    ecuSeriesId         = vehicleInfo.vehicleModel;
                                    vehicleModelId      = vehicleInfo.ecuModel;
                                }
                            }
                            // param[0] is the code and param[1] the mark flag, in the order
                            // getInfoByDtc passes them; a null flag would fail when unboxed to
                            // boolean.
                            String dtcData = (String) param[0];
                            boolean isSecondQuery = (Boolean)param[1];
                            // Final copies are needed because the emitter lambda captures them and
                            // the original locals are reassigned above.
                            final String finalSid = sid;
                            final String finalVehicleSeriesId = vehicleSeriesId;
                            final String finalEcuSeriesId = ecuSeriesId;
                            final String finalVehicleModelId = vehicleModelId;
                            return Observable.<DefaultAuxDiagnosisDataModel>create(                         emitter   -> {
                                getUiHelper().showProgress();
                                // Each model result is emitted with onNext only; unlike
                                // INIT_CONTAINER, this Observable never calls onComplete.
                                $model().getInfoByDtc(finalSid,finalVehicleSeriesId,finalEcuSeriesId,finalVehicleModelId,dtcData,isSecondQuery, (dataModel)         -> {
                                    emitter.onNext(dataModel);
                                });

                            });
                        },
                        (view,           param          ) 	-> {
                                    getUiHelper().dismissProgress();
                                    // A success with data shows the DTC tree. A success without
                                    // data shows a toast unless the message equals the literal
                                    // below. Any other result shows its message as a toast.
                                    if (param != null && param.isSuccessful()) {
                                        if (null != param.getData()) {
                                            param.setData(param.data);
                                            view.showDtcTree(param.getData());
                                        } else{
                                            // A successful empty result whose message equals this
                                            // literal ends quietly, without a toast.
                                            if("操作成功".equals(param.getMessage())){
                                                return;
                                            }
                                            getUiHelper().showToast(param.getMessage());
                                        }
                                    } else {
                                        getUiHelper().showToast(param.getMessage());
                                    }
                                }
                        );
        // The params arrive as series id, model id, assembly id, electrical series id (the id
        // argument of getInfoByValue) and mark flag; the result is handled exactly as in
        // GET_INFO_BY_DTC.
        restartableFirst(TaskEnum.GET_INFO_BY_VALUE.ordinal(),
                        param -> {
                            final String vehicleSeriesId = (String) param[0];
                            final String vehicleModelId = (String) param[1];
                            final String assemblyId = (String) param[2];
                            final String elecSeriesId = (String) param[3];
                            final boolean isSecondQuery = (Boolean) param[4];
                            return Observable.<DefaultAuxDiagnosisDataModel>create(                         emitter   -> {
                                getUiHelper().showProgress();
                                $model().getInfoByValue(vehicleSeriesId,vehicleModelId,assemblyId,elecSeriesId,isSecondQuery, (dataModel)         -> {
                                    emitter.onNext(dataModel);
                                });

                            });
                        },
                        (view,           param          ) -> {
                            getUiHelper().dismissProgress();
                            if (param != null && param.isSuccessful()) {
                                if (null != param.getData()) {
                                    param.setData(param.data);
                                    view.showDtcTree(param.getData());
                                } else{
                                    if("操作成功".equals(param.getMessage())){
                                        return;
                                    }
                                    getUiHelper().showToast(param.getMessage());
                                }
                            } else {
                                getUiHelper().showToast(param.getMessage());
                            }
                        });
    }

    @Override
    protected IDefaultAuxDiagnosisContainerFunction.Model onCreateModel(Context context) {
        // Called by the base presenter to get the model that $model() returns in the tasks above.
        return new DefaultAuxDiagnosisContainerModelImpl(context);
    }

    @Override
    public void initContainer(String dtcItemPageType) {
        // The page type becomes param[0] of the INIT_CONTAINER factory.
        start(TaskEnum.INIT_CONTAINER.ordinal(), dtcItemPageType);
    }
    @Override
    public void getInfoByDtc(String code,boolean mark) {
        // Only the code and the flag are passed; the box identifiers are looked up inside the
        // task.
        start(TaskEnum.GET_INFO_BY_DTC.ordinal(),code,mark);
    }

    @Override
    public void getInfoByValue(String vehicleSeriesId, String vehicleModelId, String assemblyId,String id, boolean mark) {
        // The argument order here fixes the param indices that the GET_INFO_BY_VALUE factory
        // reads.
        start(TaskEnum.GET_INFO_BY_VALUE.ordinal(), vehicleSeriesId, vehicleModelId,assemblyId,id,mark);
    }

    @Override
    public void closeItem(ExecuteConsumer<DefaultAuxDiagnosisDataModel> consumer) {
        this.getUiHelper().showProgress();
        $model().closeItem(
                (dataModel)         -> {
                    dataModel.clearResult();
                    consumer.accept(null);
                }
        );
    }
}
