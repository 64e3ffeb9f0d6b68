/*
 * Loads the model info list for a serial number through one restartable presenter task.
 * loadModelInfo starts the task that onCreateTask registers; the task shows progress, queries the
 * model, then dismisses progress and shows the entities, an empty list, or a toast.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxModelInfoListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxModelInfoListFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model.DefaultAuxModelInfoListModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;

import java.util.ArrayList;

public class DefaultAuxModelInfoListPresenterImpl extends DefaultPresenter< IDefaultAuxModelInfoListFunction.View , IDefaultAuxModelInfoListFunction.Model , DefaultAuxModelInfoListDataModel >
     implements IDefaultAuxModelInfoListFunction.Presenter
{

    /**
     * Each constant's ordinal is the task id used by both restartableFirst and start, so both
     * calls must use the same constant.
     */
    public enum Task{
        GET_MODEL_INFO
    }

    @Override
    protected IDefaultAuxModelInfoListFunction.Model onCreateModel(Context context) {
        return new DefaultAuxModelInfoListModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // An exception during registration is printed and swallowed, so no task is then registered
        // under that id.
        try {
            getModelInfoTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadModelInfo(String serialNumber) {
        // The serial number arrives as args[0] in the task factory.
        start(Task.GET_MODEL_INFO.ordinal(),serialNumber);
    }

    private void getModelInfoTask(){
        restartableFirst(Task.GET_MODEL_INFO.ordinal(), args -> {
            String serialNumber = (String) args[ 0 ];
            getUiHelper().showProgress();
            return $model().loadModelInfo(serialNumber).get();
        }, (view, dataModel) -> {
            getUiHelper().dismissProgress();

            // Success with entities shows them. Success with null or empty entities shows an empty
            // list and toasts the message unless it equals 操作成功. Failure always toasts the
            // message.
            if (dataModel.isSuccessful()) {
                if (dataModel.getAuxModelInfoEntities() != null && dataModel.getAuxModelInfoEntities().size() > 0){
                    view.showModelInfo(dataModel.getAuxModelInfoEntities());
                }else {
                    Log.d("test","版本覆盖信息为空");
                    view.showModelInfo(new ArrayList<>());
                    if (!"操作成功".equals(dataModel.getMessage()))
                        getUiHelper().showToast(dataModel.getMessage());
                }
            } else {
                getUiHelper().showToast(dataModel.getMessage());
            }
        });
    }


}
