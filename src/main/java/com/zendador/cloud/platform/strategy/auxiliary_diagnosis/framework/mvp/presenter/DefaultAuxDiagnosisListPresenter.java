/*
 * Loads one page of diagnosis solution records for a DTC tree node, filtered by vehicle brand,
 * series, model and assembly. initData packs eleven arguments into the single INIT_DATA task. In
 * onCreateTask, the factory unpacks them by position, shows progress and asks the model. The view
 * callback always passes the result to showSolutions and then decides whether to show a toast.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisListFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model.DefaultAuxDiagnosisDtcListModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;

import io.reactivex.Observable;

public class DefaultAuxDiagnosisListPresenter
                extends DefaultPresenter<
                            IDefaultAuxDiagnosisListFunction.View,
                            IDefaultAuxDiagnosisListFunction.Model,
                            DefaultAuxDiagnosisInfoDataModel
                        >
                implements IDefaultAuxDiagnosisListFunction.Presenter {

    /**
     * The single constant's ordinal is the id shared by the task registration and initData.
     */
    protected   enum    TaskEnum {
        INIT_DATA
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(TaskEnum.INIT_DATA.ordinal(),
                param -> {
                    // Progress is shown in the factory itself, before the Observable is built,
                    // rather than inside the emitter as the other presenters do.
                    getUiHelper().showProgress();
                    // Positions follow the order of the start call, not the order of initData's
                    // parameters. For example, searchValue is initData's seventh parameter but
                    // arrives as param[3], and assemblyId is its fourth but arrives as param[8].
                    final String vehicleBrandId         = (String)  param[0];
                    final String vehicleSeriesId        = (String)  param[1];
                    final String vehilceModelId         = (String)  param[2];
                    final String dtcData                = (String)  param[3];
                    final String dtTreeNodeId           = (String)  param[4];
                    // These casts unbox Integer values, so a missing or null argument at these
                    // positions would throw.
                    final int    tabId                  = (int)     param[5];
                    final int    currentPage            = (int)     param[6];
                    final int    pageCount              = (int)     param[7];
                    final String assemblyId               = (String) param[8];
                    final String elecSeriesId               = (String) param[9];
                    final String assemblyMarkerId               = (String) param[10];
                    return Observable.<DefaultAuxDiagnosisInfoDataModel>create(                         emitter   -> {
                        // Each page result is emitted with onNext when the model calls back.
                        $model().initData(vehicleBrandId, vehicleSeriesId,vehilceModelId,assemblyId,elecSeriesId,assemblyMarkerId, dtcData, dtTreeNodeId, tabId, currentPage, pageCount, (model) -> {
                            emitter.onNext(model);
                        });
                    });
                },
                (view,           param          ) 	-> {
                    getUiHelper().dismissProgress();
                    // The view receives every result, including failed or empty ones, before any
                    // success check; a null result would throw here.
                    view.showSolutions(param);
                    if (param.isSuccessful()){
                        // A null or empty record list on success shows a toast unless the message
                        // equals the literal below.
                        if (param.getRecords() == null || param.getRecords().size()<=0){
                            if("操作成功".equals(param.getMessage())){
                               return ;
                            }
                            getUiHelper().showToast(param.getMessage());
                        }
                    } else {
                        getUiHelper().showToast(param.getMessage());
                    }
                });
    }

    @Override
    protected IDefaultAuxDiagnosisListFunction.Model onCreateModel(Context context) {
        return new DefaultAuxDiagnosisDtcListModelImpl(context);
    }

    @Override
    public void initData(String vehicleBrandId, String vehicleSeriesId, String vehicleModelId, String assemblyId,String elecSeriesId ,String assemblyMarkerId,String searchValue, String id , int type, int current, int size) {
        // The first three ids come first, then searchValue, id and the three paging ints, then the
        // three assembly ids, matching the indices read in onCreateTask.
        start(TaskEnum.INIT_DATA.ordinal(), vehicleBrandId, vehicleSeriesId,vehicleModelId,searchValue,id, type, current, size,assemblyId,elecSeriesId,assemblyMarkerId);
    }

}
