/*
 * Manages CAN ID filter settings through list, save, delete and set-active tasks keyed by
 * TaskEnums ordinals. LIST turns the model's filter records into settings entities and marks one
 * active when its canId is among the model's active filter ids, then passes them to the view.
 * SAVE, DELETE and SET_ACTIVE each push the returned data model to the view and then call list()
 * again, so the view always ends on a refreshed list. SET_ACTIVE also clears the displayed CAN
 * data when the model reports success. None of these tasks is given an error handler.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanFilterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanFilterFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCanFilterModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.ICanFilterBehaviorHandler;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class DefaultCanFilterPresenterImpl
        extends DefaultPresenter<IDefaultCanFilterFunction.View, IDefaultCanFilterFunction.Model, CanFilterDataModel>
        implements IDefaultCanFilterFunction.Presenter {


    public enum TaskEnums {
        LIST,
        SAVE,
        DELETE,
        SET_ACTIVE
    }

    @Override
    protected IDefaultCanFilterFunction.Model onCreateModel(Context context) {
        return new DefaultCanFilterModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // A null info list from the model still emits an empty list, so the view is always
        // updated.
        restartableFirst(TaskEnums.LIST.ordinal(), args -> Observable.create(emitter ->
                $model().list(dataModel -> {
                    List<CanFilterSettingsInfoEntity> infos = new ArrayList<>();
                    if (dataModel.getInfos() != null) {
                        for (CanFilterInfoEntity info : dataModel.getInfos()) {
                            CanFilterSettingsInfoEntity infoEntity = new CanFilterSettingsInfoEntity();
                            infoEntity.setCanId(info.canId);
                            infoEntity.setRemark(info.remark);
                            infoEntity.setActive(false);
                            // The entity id is the hashCode at this point: after canId, remark and
                            // active=false are set, and before active may become true.
                            infoEntity.setEntityId(infoEntity.hashCode());
                            // The isEmpty check skips the lookup when there are no active ids.
                            // Otherwise a record whose canId is among them is shown as active, and
                            // all others stay inactive.
                            if (!Check.isEmpty(dataModel.getCanFilterIds()) && dataModel.getCanFilterIds().contains(infoEntity.getCanId())) {
                                infoEntity.setActive(true);
                            }
                            infos.add(infoEntity);
                        }
                    }
                    emitter.onNext(infos);
                })), IDefaultCanFilterFunction.View::onShowCanFilters);

        restartableFirst(TaskEnums.SAVE.ordinal(), args -> Observable.<CanFilterDataModel>create(emitter -> {
                    CanFilterSettingsInfoEntity entity = (CanFilterSettingsInfoEntity) args[0];
                    $model().saveOrUpdate(entity, result->emitter.onNext(result));
                }),  (view, dataModel) ->{
                    view.onUpdateDataModel(dataModel);
                    // The list is reloaded after each save so the view shows the stored state.
                    list();
                });

        restartableFirst(TaskEnums.DELETE.ordinal(), args -> Observable.<CanFilterDataModel>create(emitter -> {
                    // The list is cast unchecked from the argument passed by delete().
                    List<CanFilterSettingsInfoEntity> list = (List<CanFilterSettingsInfoEntity>) args[0];
                    $model().delete(list, dataModel -> emitter.onNext(dataModel));
                }),  (view, dataModel) ->{
                    view.onUpdateDataModel(dataModel);
                    // The list is reloaded after a delete so removed filters disappear from the
                    // view.
                    list();
        });

        restartableFirst(TaskEnums.SET_ACTIVE.ordinal(), args -> Observable.<CanFilterDataModel>create(emitter -> {
                    // The arguments arrive as Objects in the order setActive passes them, and the
                    // two flags are unboxed by the casts.
                    String canIds = (String) args[0];
                    boolean isEnter = (boolean) args[1];
                    boolean isActive = (boolean) args[2];
                    $model().setActive(canIds, isEnter, isActive, dataModel -> emitter.onNext(dataModel));
                }),  (view, dataModel) -> {
                    // Displayed CAN data is cleared only when the model reports success, but the
                    // view and list are refreshed either way.
                    if(dataModel.isSuccessful()) {
                        CanBusEvent.dataClear().post();
                    }
                    view.onUpdateDataModel(dataModel);
                    list();
                });
    }

    @Override
    public void list() {
        start(TaskEnums.LIST.ordinal());
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.insertFilter")
    public void save(CanFilterSettingsInfoEntity entity) {
        start(TaskEnums.SAVE.ordinal(), entity);
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.deleteFilter")
    public void delete(List<CanFilterSettingsInfoEntity> list) {
        start(TaskEnums.DELETE.ordinal(), list);
    }

    @Override
    public void setActive(String canIds, boolean isEnter, boolean isActive) {
        // isEnter picks whether a start or a stop filter-setting behavior is recorded, and the
        // same three values are then handed to the task.
        if (isEnter){
            UmengBehaviorCollector.create(getContext()).setBehavior(new ICanFilterBehaviorHandler.StartSetFilter()).exec();
        }else {
            UmengBehaviorCollector.create(getContext()).setBehavior(new ICanFilterBehaviorHandler.StopSetFilter()).exec();
        }

        start(TaskEnums.SET_ACTIVE.ordinal(), canIds, isEnter, isActive);
    }
}
