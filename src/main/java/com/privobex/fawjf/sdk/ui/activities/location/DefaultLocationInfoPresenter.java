/*
 * Presenter for the location screen that runs four background tasks and routes each result to the
 * view: loading the ECU list, switching device, loading the menu list and loading a module. The
 * public methods only call start with a task id and optional arguments. onCreateTask registers,
 * for each id, a factory that builds the observable from the model, a result handler and an error
 * handler. A successful device switch starts the menu-list task itself, so the view gets a fresh
 * menu without a second call. Unsuccessful results go to onUpdateDataModel, while onError receives
 * only thrown errors.
 */
package com.privobex.fawjf.sdk.ui.activities.location;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoFunction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DefaultLocationInfoPresenter extends DefaultPresenter<IDefaultOBDInfoFunction.View,IDefaultOBDInfoFunction.Model,DefaultOBDInfoDataModel>
        implements IDefaultOBDInfoFunction.Presenter {
    @Override
    protected IDefaultOBDInfoFunction.Model onCreateModel(Context context) {
        return new DefaultLocationInfoModel(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // Here the model's observable is wrapped in MutableObservable and given its scheduler,
        // while the other tasks set io and main-thread schedulers explicitly.
        restartableFirst(TaskEnums.INIT_ECU_LIST.ordinal(), os -> MutableObservable.create($model().initEcuList().get()).withScheduler().get(),
                (view, model) -> {
                    if (model.isSuccessful()) {
                        view.showEcuList(model);
                    } else {
                        view.onUpdateDataModel(model);
                    }
                }, IDefaultView::onError);

        // os[0] is the DeviceType given to switchDevice; the cast happens inside map, so a wrong
        // type reaches onError as a ClassCastException instead of crashing the caller.
        restartableFirst(TaskEnums.SWITCH_DEVICE.ordinal(), os -> Observable.just(os[0])
                .map(type -> (DefaultOBDInfoDataModel.DeviceType) type)
                .flatMap(type -> $model()
                        .switchDevice(type)
                        .get()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                ), (view, model) -> {
            if(model.isSuccessful()){
                // Chains into the menu-list task through start, so it runs with the same
                // registered handlers as a direct loadMenuList call.
                loadMenuList();
            }else{
                view.onUpdateDataModel(model);
            }
        },IDefaultView::onError);

        // The argument array is only a trigger; its contents are never read.
        restartableFirst(TaskEnums.LOAD_MENU_LIST.ordinal(), os -> Observable.just(os)
                .flatMap(d ->
                        $model()
                                .loadMenuList()
                                .get()
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                ), (view, model) -> {
            // The menu list is shown only when the result is successful, like the other tasks.
            if(model.isSuccessful()){
                view.showMenuList(model.getMenuList());
            }else{
                view.onUpdateDataModel(model);
            }
        }, IDefaultView::onError);
        // objects[0] is the OBDInfoMenuInfo given to loadModule, cast the same way as in the
        // switch-device task.
        restartableFirst(TaskEnums.LOAD_MODULE.ordinal(), objects ->
                Observable.just(objects[0])
                        .map(object -> (OBDInfoMenuInfo)object)
                        .flatMap(menuInfo -> $model().loadModule(menuInfo)
                                .get()
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())), (view, model) -> {
            if(model.isSuccessful()){
                // The view receives the data model's current menu, not necessarily the object that
                // was passed in.
                view.loadModule(model.getCurrentMenu());
            }else{
                view.onUpdateDataModel(model);
            }
        }, (view, throwable) -> view.onError(throwable));
    }

    public RmiDefaultLocationInfoController getController() {
        // The cast holds because onCreateModel creates a DefaultLocationInfoModel, whose
        // getController returns its RmiDefaultLocationInfoController field.
        return (RmiDefaultLocationInfoController) $model().getController();
    }

    @Override
    public void initEcuList() {
        start(TaskEnums.INIT_ECU_LIST.ordinal());
    }

    @Override
    public void switchDevice(DefaultOBDInfoDataModel.DeviceType switchObject) {
        // The argument becomes os[0] in the factory registered under this id.
        start(TaskEnums.SWITCH_DEVICE.ordinal(), switchObject);
    }

    @Override
    public void loadMenuList() {
        start(TaskEnums.LOAD_MENU_LIST.ordinal());
    }

    @Override
    public void loadModule(OBDInfoMenuInfo menu) {
        start(TaskEnums.LOAD_MODULE.ordinal(),menu);
    }
}
