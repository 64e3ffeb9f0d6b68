/*
 * Runs the fault-code screen: loading the DTC types and the initial read state, selecting one DTC
 * item, and showing read results. initDtcType and selectDtcItem start tasks registered in
 * onCreateTask under IDefaultOBDInfoBaseFunction TaskEnum ordinals. Each task calls the model on
 * an io thread and handles the resulting data model on the Android main thread. setReadData
 * overrides a base hook that shows read results; a failed read shows an empty table and stops a
 * running loop.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoBaseFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoDtcFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo.DefaultOBDInfoDtcModelImpl;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @implNote 故障码界面持有者
 */
public class DefaultOBDInfoDtcPresenterImpl
        extends AbsBasePresenterImpl<
                IDefaultOBDInfoDtcFunction.View,
                IDefaultOBDInfoDtcFunction.Model,
                DefaultOBDInfoDtcDataModel>
        implements IDefaultOBDInfoDtcFunction.Presenter{
    @Override
    protected IDefaultOBDInfoDtcFunction.Model onCreateModel(Context context) {
        return new DefaultOBDInfoDtcModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // The handler first pushes the read method, type list and loop flag to the view. It then
        // selects the classify id only if it is non-empty, and sets the value table only if it has
        // rows, so an empty result leaves what the view already shows.
        restartableFirst(IDefaultOBDInfoBaseFunction.Presenter.TaskEnum.INIT_DTC_TYPES.ordinal(),
                args -> $model().initDtcType().get()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, dataModel) -> {
                    view.setReadMethod(dataModel.getReadMethod());
                    view.setDtcTypeList(dataModel.getDtcTypes());
                    view.setLoop(dataModel.isLooping());

                    String targetId = dataModel.getClassify();
                    if (!TextUtils.isEmpty(targetId)) {
                        view.showDtcType(targetId);
                    }

                    List<ValueFormData> valueList = dataModel.getValueList();
                    if ((valueList != null) && valueList.size() > 0) {
                        view.setDataList(valueList);
                    }

                    // A failed result carrying the timeout message on the Expert client gets a
                    // retry tip instead of the normal update. Confirming reruns initDtcType, and
                    // the result is cleared and the handler returns before onUpdateDataModel. Any
                    // other failure, or the same timeout on another client type, falls through to
                    // onUpdateDataModel.
                    if(!dataModel.isSuccessful()){
                        Context context = getContext();
                        String message = dataModel.getMessage();
                        if(context.getString(R.string.conversation_code_ERROR_TIME_OUT).equals(message)
                                && (CommonUtils.getClientType() == ClientType.Expert)){
                            getUiHelper().showTips(message,
                                    context.getString(R.string.label_dialog_button_confirm),
                                    (dialog, which) -> initDtcType());
                            dataModel.clearResult();
                            return;
                        }
                    }

                    view.onUpdateDataModel(dataModel);
                }, IDefaultView::onError
        );

        // args[0] is the id passed by selectDtcItem; the view marks the selected item before the
        // whole data model is applied.
        restartableFirst(IDefaultOBDInfoBaseFunction.Presenter.TaskEnum.SELECT_DTC_ITEM.ordinal(),
                args -> $model().selectDtcItem((String) args[0]).get()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, dataModel) -> {
                    view.showDtcItem(dataModel.getSelectedItemId());
                    view.onUpdateDataModel(dataModel);
                }, IDefaultView::onError
        );
    }

    @Override
    public void initDtcType() {
        Log.i("OBD_INFO", "initDtcType");
        start(IDefaultOBDInfoBaseFunction.Presenter.TaskEnum.INIT_DTC_TYPES.ordinal());
    }


    @Override
    public void selectDtcItem(String targetId){
        Log.i("OBD_INFO", "selectDtcItem：" + targetId);
        // The id is logged before this check, so a null id is logged but starts no task.
        if(targetId == null) return;
        start(IDefaultOBDInfoBaseFunction.Presenter.TaskEnum.SELECT_DTC_ITEM.ordinal(), targetId);
    }

    @Override
    protected void setReadData(IDefaultOBDInfoDtcFunction.View view, DefaultOBDInfoDtcDataModel dataModel) {
        // On success the read values fill the table. On failure a running loop is stopped and an
        // empty list replaces the table, so old values are not left showing. Progress is dismissed
        // in both cases.
        if(dataModel.isSuccessful()){
            view.setDataList(dataModel.getValueList());
        }else{
            if(dataModel.isLooping()){
                stopLoop();
            }
            //显示空表单
            view.setDataList(new ArrayList<>());
        }
        view.getUiHelper().dismissProgress();
    }
}
