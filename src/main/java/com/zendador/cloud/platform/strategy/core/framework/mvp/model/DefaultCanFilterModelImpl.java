/*
 * Keeps the CAN filter settings saved by CanFilterTableDao and switches filters on or off through
 * the injected controller. `list` reads every stored row, takes its CanFilterInfoEntity and hands
 * the list to the consumer inside a data model. `saveOrUpdate` and `delete` first check their
 * input and then write to the DAO. When a write succeeds they call `list`, so the consumer gets
 * the reloaded list instead of the write result; when it fails the consumer gets a toast message.
 * `setActive` sends the change through the controller and adjusts the returned model's active flag
 * and id list before the consumer sees it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanFilterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObserver;
import com.zendador.cloud.platform.strategy.core.dao.CanFilterTableDao;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanFilterController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanFilterFunction;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultCanFilterModelImpl extends DefaultModel<CanFilterDataModel> implements IDefaultCanFilterFunction.Model {

    /**
     * This class never assigns the field; the annotation fills it by name. `getController` and
     * `setActive` need it to be set before they are called.
     */
    @ControllerInject(name = "canFilterController")
    protected RmiCanFilterController controller;

    public DefaultCanFilterModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiCanFilterController getController() {
        return controller;
    }

    @Override
    public void list(ExecuteConsumer<CanFilterDataModel> consumer) {
        // Sends exactly one model. Its infos list follows the DAO's row order, with one entry per
        // stored row.
        DataModelObservable
                .<CanFilterDataModel>put(emitter -> {
                    CanFilterDataModel dataModel = getDataModel();

                    List<CanFilterInfoEntity> infos = new ArrayList<>();
                    List<CanFilterSettingsInfoEntity> data = CanFilterTableDao.get()
                            .query();
                    // A null query result counts as no rows, so the consumer gets an empty list
                    // rather than null.
                    if (data != null) {
                        for (CanFilterSettingsInfoEntity entity : data) {
                            infos.add(entity.getCanFilterInfo());
                        }
                    }

                    dataModel.setInfos(infos);

                    emitter.onNext(dataModel);
                })
                .execute(new DataModelObserver<CanFilterDataModel>() {

                    @Override
                    public void accept(CanFilterDataModel dataModel) {
                        CommonUtils.get()
                                .accept(consumer, dataModel);
                    }
                });
    }

    @Override
    public void saveOrUpdate(CanFilterSettingsInfoEntity filterSettingsInfoEntity,
                             ExecuteConsumer<CanFilterDataModel> consumer) {
        DataModelObservable
                .<CanFilterDataModel>put(emitter -> {
                    CanFilterDataModel dataModel = getDataModel();
                    // The model starts as a failure with a toast, so each early return below only
                    // has to add its message.
                    dataModel.setSuccessful(false);
                    dataModel.setMessageType(DataModel.MessageType.Toast);

                    if (Check.isEmpty(filterSettingsInfoEntity.getCanId())) {
                        dataModel.setMessage(getContext().getString(R.string.detection_can_filter_tips_can_id_invalid));
                        emitter.onNext(dataModel);
                        return;
                    }

                    CanFilterTableDao dao = CanFilterTableDao.get();

                    // A row with the same CAN id but a different entity id belongs to another
                    // filter, so the save is refused. The same entity id means the record is being
                    // edited, which is allowed. Example: a row has id 3 and CAN id "123". Saving
                    // entity 3 with "123" goes ahead; saving entity 5 with "123" gives the
                    // "exists" message.
                    CanFilterSettingsInfoEntity infoEntity = dao.queryByCanId(filterSettingsInfoEntity.getCanId());
                    if (infoEntity != null && infoEntity.getEntityId() != filterSettingsInfoEntity.getEntityId()) {
                        dataModel.setMessage(getContext().getString(R.string.detection_can_filter_tips_can_id_exist
                                , filterSettingsInfoEntity.getCanId()));
                        emitter.onNext(dataModel);
                        return;
                    }

                    // Any result above zero counts as success. Zero or a negative value leaves
                    // successful false and adds the insert-failure text.
                    long result = dao.save(filterSettingsInfoEntity);
                    if (result > 0) {
                        dataModel.setSuccessful(true);
                        dataModel.setMessageType(DataModel.MessageType.Toast);
                    } else {
                        dataModel.setMessage(getContext().getString(R.string.detection_can_filter_tips_insert_failure));
                    }
                    emitter.onNext(dataModel);
                })
                .execute(new DataModelObserver<CanFilterDataModel>() {

                    @Override
                    public void accept(CanFilterDataModel dataModel) {
                        // On success the consumer does not get this model, which carries no
                        // message. It gets the model that `list` emits after reloading.
                        if (dataModel.isSuccessful()) {
                            list(consumer);
                        } else {
                            CommonUtils.get()
                                    .accept(consumer, dataModel);
                        }
                    }
                });
    }

    @Override
    public void delete(List<CanFilterSettingsInfoEntity> filterSettingsInfoes,
                       ExecuteConsumer<CanFilterDataModel> consumer) {
        DataModelObservable
                .<CanFilterDataModel>put(emitter -> {
                    CanFilterDataModel dataModel = getDataModel();
                    dataModel.setSuccessful(false);
                    dataModel.setMessageType(DataModel.MessageType.Toast);

                    // An empty selection is rejected before any DAO call.
                    if (Check.isEmpty(filterSettingsInfoes)) {
                        dataModel.setMessage(getContext().getString(R.string.detection_can_filter_tips_select_the_data_want_to_do));
                        emitter.onNext(dataModel);
                        return;
                    }

                    // If any selected entry is active, the whole delete stops here and nothing is
                    // removed, even the inactive entries.
                    for (CanFilterSettingsInfoEntity filterSettingsInfoEntity : filterSettingsInfoes) {
                        if (filterSettingsInfoEntity.isActive()) {
                            dataModel.setMessage(getContext().getString(R.string.detection_can_filter_tips_cannot_delete_the_data_that_has_been_set));
                            emitter.onNext(dataModel);
                            return;
                        }
                    }

                    long result = CanFilterTableDao.get()
                            .delete(filterSettingsInfoes);
                    if (result > 0) {
                        dataModel.setSuccessful(true);
                        dataModel.setMessageType(DataModel.MessageType.Toast);
                    } else {
                        dataModel.setMessage(getContext().getString(R.string.detection_can_filter_tips_delete_failure));
                    }
                    emitter.onNext(dataModel);
                })
                .execute(new DataModelObserver<CanFilterDataModel>() {

                    @Override
                    public void accept(CanFilterDataModel dataModel) {
                        // Same reload-on-success rule as in `saveOrUpdate`.
                        if (dataModel.isSuccessful()) {
                            list(consumer);
                        } else {
                            CommonUtils.get()
                                    .accept(consumer, dataModel);
                        }
                    }
                });
    }

    /**
     * `active` chooses between applying filters (true) and stopping them (false). `isActive` only
     * decides whether a stop attempt produces a toast. `canIds` is a comma-separated id string.
     * The empty check runs only when applying, so a stop request goes to the controller even when
     * `canIds` is empty.
     */
    @Override
    public void setActive(String canIds, boolean active, boolean isActive, ExecuteConsumer<CanFilterDataModel> consumer) {
        if (active && Check.isEmpty(canIds)) {
            CanFilterDataModel dataModel = getDataModel();
            dataModel.setSuccessful(false);
            dataModel.setMessageType(DataModel.MessageType.Toast);
            dataModel.setMessage(getContext().getString(R.string.detection_can_filter_tips_select_the_data_want_to_do));

            CommonUtils.get()
                    .accept(consumer, dataModel);
            return;
        }

        // When applying, the active flag copies the controller's success. The id list is `canIds`
        // split on commas, for example "100,200" becomes ["100", "200"]. The ids are set even when
        // the controller reports failure. When stopping, the flag is always false and the ids are
        // cleared, whatever the result.
        getController().setActive(canIds, active)
                .transform(upstream -> upstream.map(dataModel -> {
                    if (active) {
                        dataModel.setActive(dataModel.isSuccessful());
                        dataModel.setCanFilterIds(Arrays.asList(canIds.split(",")));
                    } else {
                        dataModel.setActive(false);
                        dataModel.setCanFilterIds(new ArrayList<>());
                    }
                    return dataModel;
                }))
                .execute(new DisposableObserver<CanFilterDataModel>() {

                    @Override
                    public void onNext(CanFilterDataModel model) {
                        if (active) {
                            model.setMessage(getContext().getResources()
                                    .getString(model.isSuccessful()
                                            ? R.string.detection_can_filter_tips_set_success
                                            : R.string.detection_can_filter_tips_set_failure));
                            model.setMessageType(DataModel.MessageType.Toast);
                        } else {
                            // If the request is a stop and `isActive` is false, no message is set.
                            // The consumer still gets the model, but without any toast text.
                            if (isActive) {
                                model.setMessage(getContext().getResources()
                                        .getString(model.isSuccessful()
                                                ? R.string.detection_can_filter_tips_stop_success
                                                : R.string.detection_can_filter_tips_stop_failure));
                                model.setMessageType(DataModel.MessageType.Toast);
                            }
                        }

                        CommonUtils.get()
                                .accept(consumer, model);
                    }

                    // The error path does not use the emitted model; it takes a model from
                    // `getDataModel` instead. It always picks the failure text for the action that
                    // was requested, and it follows the same rule of no message for a stop when
                    // `isActive` is false.
                    @Override
                    public void onError(Throwable e) {
                        CanFilterDataModel dataModel = getDataModel();

                        if (active) {
                            dataModel.setMessage(getContext().getResources()
                                    .getString(R.string.detection_can_filter_tips_set_failure));
                            dataModel.setMessageType(DataModel.MessageType.Toast);
                        } else {
                            if (isActive) {
                                dataModel.setMessage(getContext().getResources()
                                        .getString(R.string.detection_can_filter_tips_stop_failure));
                                dataModel.setMessageType(DataModel.MessageType.Toast);
                            }
                        }

                        CommonUtils.get()
                                .accept(consumer, dataModel);
                    }

                    // Nothing is done here, because the result has already reached the consumer in
                    // `onNext` or `onError`.
                    @Override
                    public void onComplete() {
                    }
                });
    }

}
