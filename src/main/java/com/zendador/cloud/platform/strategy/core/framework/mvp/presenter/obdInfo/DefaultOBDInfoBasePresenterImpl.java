/*
 * Drives the OBD parameter-form screen: opening, applying and closing the filter menu, plus the
 * monitor-parameter select menu and the monitor list update. Each public method turns its list
 * into an array and calls start with a TaskEnum ordinal. onCreateTask registers tasks under those
 * same ordinals. Each task has a factory that rebuilds the list from the arguments and runs it
 * through the controller or the model, and a handler that passes the result to the view. The
 * handlers receive the view and the data model; the three filter handlers clear the model's result
 * once the view has read it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo;

import android.content.Context;
import android.util.Log;

import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoBaseFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo.DefaultOBDInfoBaseModelImpl;

import io.reactivex.Observable;

import java.util.List;

/**
 * @implNote 读取数据表单，读取故障码
 */
public class DefaultOBDInfoBasePresenterImpl
        extends AbsBasePresenterImpl<
                IDefaultOBDInfoBaseFunction.View<DefaultOBDInfoBaseDataModel>,
                IDefaultOBDInfoBaseFunction.Model<DefaultOBDInfoBaseDataModel>,
                DefaultOBDInfoBaseDataModel>{

    @Override
    protected IDefaultOBDInfoBaseFunction.Model<DefaultOBDInfoBaseDataModel> onCreateModel(Context context) {
        return new DefaultOBDInfoBaseModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // Example: three selected items arrive as three varargs; fromArray emits them one by one,
        // the cast restores ValueFormData, and toList gathers them back into one three-item list,
        // so the controller is called once. An empty array still yields one empty list. Threads
        // come from MutableObservable.withScheduler rather than explicit subscribeOn/observeOn
        // calls.
        restartableFirst(IDefaultOBDInfoBaseFunction.Presenter.TaskEnum.SET_FILTER_PARAM_LIST.ordinal(),
                args -> MutableObservable.create(Observable.fromArray(args)
                        .map(param -> (ValueFormData) param)
                        .toList().toObservable()
                        .flatMap(valueFormData -> getController().setFilterParamList(valueFormData).get()))
                        .withScheduler().get(),
                (view, dataModel) -> {
                    // Shows the data model's current parameter list and then clears the result on
                    // the data model once the view has read it.
                    view.updateDisplayData(dataModel.getParamList());
                    dataModel.clearResult();
                }, IDefaultView::onError
        );

        // Same rebuild-and-call pipeline, fed with the rows currently on screen; the handler opens
        // the filter menu with the parameter list left in the data model.
        restartableFirst(IDefaultOBDInfoBaseFunction.Presenter.TaskEnum.CREATE_FILTER_MENU.ordinal(),
                args -> MutableObservable.create(Observable.fromArray(args)
                        .map(param -> (ValueFormData) param)
                        .toList().toObservable()
                        .flatMap(valueFormData -> getController().openFilterMenu(valueFormData).get()))
                        .withScheduler().get(),
                (view, dataModel) -> {
                    view.showFilterMenu(dataModel.getParamList());
                    dataModel.clearResult();
                }, IDefaultView::onError
        );

        // The handler reads nothing from the data model; it only closes the menu and clears the
        // result, leaving the displayed form unchanged.
        restartableFirst(IDefaultOBDInfoBaseFunction.Presenter.TaskEnum.CLOSE_FILTER_MENU.ordinal(),
                args -> MutableObservable.create(Observable.fromArray(args)
                        .map(param -> (ValueFormData) param)
                        .toList().toObservable()
                        .flatMap(valueFormData -> getController().closeFilterMenu(valueFormData).get()))
                        .withScheduler().get(),
                (view, dataModel) -> {
                    view.closeFilterMenu();
                    dataModel.clearResult();
                }, IDefaultView::onError
        );
        // Takes no arguments. Reuses the row parameters cached on the data model. Only when that
        // list is empty does it ask the model to fetch them, mapping the returned data model back
        // to its row list, so either branch emits a list for the select menu. Unlike the filter
        // tasks, the result is not cleared afterwards.
        restartableFirst(IDefaultOBDInfoBaseFunction.Presenter.TaskEnum.CREATE_MONITOR_PARAM_SELECT_MENU.ordinal(),
                args -> MutableObservable.create(
                        Observable.just($dataModel().getRowParamList())
                        .flatMap(list -> {
                            Log.d("OBD_INFO", "createMonitorParamSelectMenu：" + list.size());
                            return list.isEmpty() ?
                                    $model().getRowParamList().get().map(DefaultOBDInfoBaseDataModel::getRowParamList)
                                    : Observable.just(list);

                }))
                        .withScheduler().get(),
                IDefaultOBDInfoBaseFunction.View::showMonitorParamSelectMenu, IDefaultView::onError
        );
        // The handler is empty: the model call is the only effect, and the view gets no update on
        // success; errors still go to onError.
        restartableFirst(IDefaultOBDInfoBaseFunction.Presenter.TaskEnum.SET_MONITOR_PARAM_LIST.ordinal(),
                args -> MutableObservable.create(Observable.fromArray(args)
                        .map(param -> (ValueFormData) param)
                        .toList().toObservable()
                        .flatMap(valueFormData -> $model().setMonitorParamList(valueFormData).get()))
                        .withScheduler().get(),
                (view, dataModel) -> {},
                IDefaultView::onError
        );
    }

    /**
     *
     * @param rowParamList  目前显示的所有参数项
     */
    @Override
    public void createFilterMenu(List<ValueFormData> rowParamList) {
        // A null list starts no task. An empty list still does, and it reaches the controller as
        // an empty list.
        if(rowParamList == null) return;
        Log.i("OBD_INFO", "createFilterMenu：" + rowParamList.size());
        start(IDefaultOBDInfoBaseFunction.Presenter.TaskEnum.CREATE_FILTER_MENU.ordinal(), rowParamList.toArray());
    }

    /**
     *
     * @param paramList  选中需要显示的参数项
     */
    @Override
    public void setFilterParamList(List<ValueFormData> paramList) {
        if(paramList == null)return;
        Log.i("OBD_INFO", "setFilterParamList：" + paramList.size());
        start(IDefaultOBDInfoBaseFunction.Presenter.TaskEnum.SET_FILTER_PARAM_LIST.ordinal(), paramList.toArray());
    }

    /**
     * 没有选择任何参数项就点击了保存按钮, 此时仍旧按照当前显示的参数表单来显示, 只是会关闭过滤菜单
     * @param currentList   当前显示的列表
     */
    @Override
    public void closeFilterMenu(List<ValueFormData> currentList) {
        if(currentList == null) return;
        Log.i("OBD_INFO", "closeFilterMenu：" + currentList.size());
        start(IDefaultOBDInfoBaseFunction.Presenter.TaskEnum.CLOSE_FILTER_MENU.ordinal(), currentList.toArray());
    }

    /**
     * 创建监测项选择菜单，这个方法会先从数据模型中获取参数项并显示
     * <br>如果参数项为空，会尝试从模型重新获取所有参数项
     */
    @Override
    public void createMonitorParamSelectMenu(){
        // Starts with no arguments; the task reads its list from the data model instead.
        start(IDefaultOBDInfoBaseFunction.Presenter.TaskEnum.CREATE_MONITOR_PARAM_SELECT_MENU.ordinal());
    }

    /**
     * 设置监测项，这个方法会更新数据模型
     */
    @Override
    public void setMonitorParamList(List<ValueFormData> paramList) {
        // The list goes out as varargs and is rebuilt into a list by the SET_MONITOR_PARAM_LIST
        // task before it reaches the model.
        start(IDefaultOBDInfoBaseFunction.Presenter.TaskEnum.SET_MONITOR_PARAM_LIST.ordinal(),
                paramList.toArray());
    }
}
