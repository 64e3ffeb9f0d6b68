/*
 * Manages the OBD info page: listing ECUs, switching the device type, loading the menu list and
 * opening one menu module. Each public method starts the task that onCreateTask registered under
 * the matching TaskEnums ordinal, passing at most one argument. A successful device switch chains
 * into loadMenuList, so switching refreshes the menu without a separate call. Failed ECU, switch
 * and module results go to onUpdateDataModel instead of their success views. getController exposes
 * the model's controller cast to the RMI controller type.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo.DefaultOBDInfoModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @implNote OBD信息页面管理者
 */
public class DefaultOBDInfoPresenter
        extends DefaultPresenter<
                    IDefaultOBDInfoFunction.View,
                    IDefaultOBDInfoFunction.Model,
                    DefaultOBDInfoDataModel>
        implements IDefaultOBDInfoFunction.Presenter{

    @Override
    protected IDefaultOBDInfoFunction.Model onCreateModel(Context context) {
        return new DefaultOBDInfoModel(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // Only this task takes its threads from MutableObservable.withScheduler; the other three
        // explicitly run the model call on io and the handler on the main thread.
        restartableFirst(IDefaultOBDInfoFunction.Presenter.TaskEnums.INIT_ECU_LIST.ordinal(),
                args -> MutableObservable.create($model().initEcuList().get())
                        .withScheduler().get(),
                (view, dataModel) -> {
                    if(dataModel.isSuccessful()){
                        view.showEcuList(dataModel);
                    }else {
                        view.onUpdateDataModel(dataModel);
                    }
                }, IDefaultView::onError
        );

        // args[0] is the DeviceType from switchDevice. On success the handler starts
        // LOAD_MENU_LIST, so the menu list is reloaded only after the switch succeeded.
        restartableFirst(IDefaultOBDInfoFunction.Presenter.TaskEnums.SWITCH_DEVICE.ordinal(),
                args -> Observable.just(args[0])
                        .map(param -> (DefaultOBDInfoDataModel.DeviceType)param)
                        .flatMap(type -> $model().switchDevice(type).get()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())),
                (view, dataModel) -> {
                    if(dataModel.isSuccessful()){
                        loadMenuList();
                    }else {
                        view.onUpdateDataModel(dataModel);
                    }
                }, IDefaultView::onError
        );

        // just(args) emits the whole argument array once as a single item, which flatMap ignores,
        // so the model is called exactly once even with no arguments. The handler shows the menu
        // list without checking for success.
        restartableFirst(IDefaultOBDInfoFunction.Presenter.TaskEnums.LOAD_MENU_LIST.ordinal(),
                args -> Observable.just(args)
                        .flatMap(param -> $model().loadMenuList().get()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())),
                (view, dataModel) -> view.showMenuList(dataModel.getMenuList()),
                IDefaultView::onError
        );

        // args[0] is the OBDInfoMenuInfo from loadModule; on success the view opens the data
        // model's current menu, not the item that was passed in.
        restartableFirst(IDefaultOBDInfoFunction.Presenter.TaskEnums.LOAD_MODULE.ordinal(),
                args -> Observable.just(args[0])
                        .map(param -> (OBDInfoMenuInfo)param)
                        .flatMap(item -> $model().loadModule(item).get()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())),
                (view, dataModel) -> {
                    if(dataModel.isSuccessful()){
                        view.loadModule(dataModel.getCurrentMenu());
                    }else {
                        view.onUpdateDataModel(dataModel);
                    }
                },
                IDefaultView::onError
        );
    }

    /**
     * Casts the model's controller; a model holding a controller of another type makes this throw
     * ClassCastException.
     */
    public RmiDefaultOBDInfoController getController(){
        return (RmiDefaultOBDInfoController) $model().getController();
    }

    @Override
    public void initEcuList() {
        start(IDefaultOBDInfoFunction.Presenter.TaskEnums.INIT_ECU_LIST.ordinal());
    }

    @Override
    public void switchDevice(DefaultOBDInfoDataModel.DeviceType type) {
        // The type is the single argument that the SWITCH_DEVICE task reads back as args[0].
        start(IDefaultOBDInfoFunction.Presenter.TaskEnums.SWITCH_DEVICE.ordinal(), type);
    }

    @Override
    public void loadMenuList() {
        start(IDefaultOBDInfoFunction.Presenter.TaskEnums.LOAD_MENU_LIST.ordinal());
    }

    @Override
    public void loadModule(OBDInfoMenuInfo menu) {
        start(IDefaultOBDInfoFunction.Presenter.TaskEnums.LOAD_MODULE.ordinal(), menu);
    }

}
