/*
 * Stores CAN messages to send in CanMessageTableDao, orders them, and starts or stops sending them
 * through the injected controller. `list`, `saveOrUpdate`, `importCanMessage`, `delete`, `moveUp`
 * and `moveDown` do their DAO work inside a `DataModelObservable.put` block and emit a single
 * model. `saveOrUpdate` and `delete` pass their write result straight to the consumer without
 * reloading, so the caller has to call `list` to see the change. `saveOrUpdate` and `isQualified`
 * accept a CAN id only if its length equals `CanMessageSubmitDialog.CAN_ID_LENGTH`, and CAN data
 * only if its length equals twice `(CAN_DATA_LENGTH + 1) / 3`. `sendCanMessage` and
 * `stopSendCanMessage` call the controller and add a toast message to the model it returns.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObserver;
import com.zendador.cloud.platform.strategy.core.dao.CanMessageTableDao;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanMessageController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanMessageFunction;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.widget.dialog.CanMessageSubmitDialog;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.ArrayList;
import java.util.List;

public class DefaultCanMessageModelImpl extends DefaultModel<CanMessageDataModel> implements IDefaultCanMessageFunction.Model {

    /**
     * This class never assigns the field; the annotation fills it by name, and the send and stop
     * methods depend on it.
     */
    @ControllerInject(name = "canMessageController")
    protected RmiCanMessageController controller;

    public DefaultCanMessageModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiCanMessageController getController() {
        return controller;
    }

    @Override
    public void list(ExecuteConsumer<CanMessageDataModel> consumer) {
        DataModelObservable
                .<CanMessageDataModel>put(emitter -> {
                    // Each stored row gives one CanMessageInfoEntity, in the DAO's order. A null
                    // query result leaves the list empty.
                    CanMessageDataModel dataModel = getDataModel();

                    List<CanMessageInfoEntity> infos = new ArrayList<>();
                    List<CanSendDataInfoEntity> data = CanMessageTableDao.get()
                            .query();
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            infos.add(data.get(i)
                                    .getCanMessageInfo());
                        }
                    }

                    dataModel.setInfos(infos);
                    emitter.onNext(dataModel);
                })
                .execute(consumer);
    }

    @Override
    public void saveOrUpdate(CanSendDataInfoEntity sendDataInfoEntity, ExecuteConsumer<CanMessageDataModel> consumer) {
        DataModelObservable
                .<CanMessageDataModel>put(emitter -> {
                    CanMessageDataModel dataModel = getDataModel();
                    // The model starts as a failure with a toast; the checks below only add a
                    // message and return early.
                    dataModel.setSuccessful(false);
                    dataModel.setMessageType(DataModel.MessageType.Toast);

                    if (null == sendDataInfoEntity) {
                        dataModel.setMessage(getContext().getString(R.string.detection_can_message_tips_can_data_invalid));
                        emitter.onNext(dataModel);
                        return;
                    }

                    if (TextUtils.isEmpty(sendDataInfoEntity.getCanId())
                            || sendDataInfoEntity.getCanId().length() != CanMessageSubmitDialog.CAN_ID_LENGTH) {
                        dataModel.setMessage(getContext().getString(R.string.detection_can_message_tips_can_id_invalid));
                        emitter.onNext(dataModel);
                        return;
                    }

                    // The length test uses integer division. For example, a CAN_DATA_LENGTH of 23
                    // gives (23 + 1) / 3 = 8, and 8 × 2 means exactly 16 characters. A value of 22
                    // gives 23 / 3 = 7, so 14 characters.
                    if (TextUtils
                            .isEmpty(sendDataInfoEntity.getCanData())
                            || sendDataInfoEntity.getCanData().length() != 2 * ((CanMessageSubmitDialog.CAN_DATA_LENGTH + 1) / 3)) {
                        dataModel.setMessage(getContext().getString(R.string.detection_can_message_tips_can_message_invalid));
                        emitter.onNext(dataModel);
                        return;
                    }

                    CanMessageTableDao dao = CanMessageTableDao.get();

                    // The DAO decides what counts as a match. A match with a different entity id
                    // is treated as a conflict, and the message reports the CAN id as already in
                    // use. The same entity id means the record is being edited.
                    CanSendDataInfoEntity entity = dao.query(sendDataInfoEntity);
                    if (entity != null && entity.getEntityId() != sendDataInfoEntity.getEntityId()) {
                        dataModel.setMessage(getContext().getString(R.string.detection_can_message_tips_can_id_exist
                                , sendDataInfoEntity.getCanId()));
                        emitter.onNext(dataModel);
                        return;
                    }

                    long result = dao.save(sendDataInfoEntity);
                    if (result > 0) {
                        dataModel.setSuccessful(true);
                        dataModel.setMessageType(DataModel.MessageType.Toast);
                    } else {
                        dataModel.setMessage(getContext().getString(R.string.detection_can_message_tips_insert_failure));
                    }

                    emitter.onNext(dataModel);
                })
                .execute(new DataModelObserver<CanMessageDataModel>() {

                    // The save result, success or failure, goes to the consumer as it is; no
                    // reload happens.
                    @Override
                    public void accept(CanMessageDataModel dataModel) {
                        CommonUtils.get()
                                .accept(consumer, dataModel);
                    }
                });
    }

    /**
     * The whole list is checked before anything is written, so one invalid entry cancels the
     * entire import. When every entry is valid, each one is saved, and the loop keeps going after
     * a failed save. A partial import is therefore possible, and it is reported with the
     * insert-failure text. An empty list passes the check, saves nothing and reports import
     * success.
     */
    @Override
    public void importCanMessage(List<CanSendDataInfoEntity> sendDataInfoEntity, ExecuteConsumer<CanMessageDataModel> consumer) {
        DataModelObservable
                .<CanMessageDataModel>put(emitter -> {
                    CanMessageDataModel dataModel = getDataModel();
                    // Alert is used here instead of Toast, unlike every other method in this
                    // class.
                    dataModel.setMessageType(DataModel.MessageType.Alert);
                    int isTrue = isQualified(sendDataInfoEntity);
                    if (isTrue <= 0) {
                        // 插入数据库
                        boolean allSaved = true;
                        for (CanSendDataInfoEntity canMessage : sendDataInfoEntity) {
                            long result = CanMessageTableDao.get()
                                    .save(canMessage);
                            if (result <= 0) {
                                allSaved = false;
                            }
                        }
                        if (allSaved) {
                            dataModel.setMessage(getContext().getResources()
                                    .getString(R.string.can_message_import_success));
                            dataModel.setSuccessful(true);
                        } else {
                            dataModel.setMessage(getContext().getString(R.string.detection_can_message_tips_insert_failure));
                            dataModel.setSuccessful(false);
                        }
                    } else {
                        // 提示错误
                        dataModel.setMessage(String.format(getContext().getResources()
                                .getString(R.string.can_message_import_error), String.valueOf(isTrue)));
                        dataModel.setSuccessful(false);
                    }
                    emitter.onNext(dataModel);
                })
                .execute(new DataModelObserver<CanMessageDataModel>() {

                    @Override
                    public void accept(CanMessageDataModel dataModel) {
                        CommonUtils.get()
                                .accept(consumer, dataModel);
                    }
                });
    }

    // Returns the 1-based position of the first invalid entry, or 0 if all entries are valid.
    private int isQualified(List<CanSendDataInfoEntity> sendDataInfoEntity) {
        // The checks run in a fixed order: null entry, frame format, frame type, CAN id, then CAN
        // data. Frame format and frame type must each be 0 or 1. The CAN id and data rules are the
        // same ones `saveOrUpdate` applies.
        for (int i = 0; i < sendDataInfoEntity.size(); i++) {
            CanSendDataInfoEntity canMessage = sendDataInfoEntity.get(i);
            if(canMessage==null){
                return i + 1;
            }
            if (canMessage.getFrameFormat() != 0
                    && canMessage.getFrameFormat() != 1) {
                return i + 1;
            }
            if (canMessage.getFrameType() != 0
                    && canMessage.getFrameType() != 1) {
                return i + 1;
            }
            if (TextUtils.isEmpty(canMessage.getCanId())
                    || canMessage.getCanId().length() != CanMessageSubmitDialog.CAN_ID_LENGTH) {
                return i + 1;
            }
            if (TextUtils.isEmpty(canMessage
                    .getCanData())
                    || canMessage.getCanData().length() != 2 * ((CanMessageSubmitDialog.CAN_DATA_LENGTH + 1) / 3)) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public void delete(List<CanSendDataInfoEntity> sendDataInfoes, ExecuteConsumer<CanMessageDataModel> consumer) {
        DataModelObservable
                .<CanMessageDataModel>put(emitter -> {
                    CanMessageDataModel dataModel = getDataModel();
                    dataModel.setSuccessful(false);
                    dataModel.setMessageType(DataModel.MessageType.Toast);

                    if (Check.isEmpty(sendDataInfoes)) {
                        dataModel.setMessage(getContext().getString(R.string.detection_can_message_tips_select_the_data_want_to_do));
                        emitter.onNext(dataModel);
                        return;
                    }

                    CanMessageTableDao dao = CanMessageTableDao.get();

                    // Each selected entity is looked up again through `dao.find`. Entries the DAO
                    // cannot find are skipped, and only the records it does find are passed to
                    // `delete`.
                    List<CanSendDataInfoEntity> delInfoEntities = new ArrayList<>();

                    for (CanSendDataInfoEntity entity : sendDataInfoes) {
                        CanSendDataInfoEntity delInfoEntity = dao.find(entity);
                        if (delInfoEntity != null) {
                            delInfoEntities.add(delInfoEntity);
                        }
                    }

                    // A result of zero or less, including when nothing was found, is reported as a
                    // delete failure.
                    long result = dao.delete(delInfoEntities);
                    if (result > 0) {
                        dataModel.setSuccessful(true);
                        dataModel.setMessageType(DataModel.MessageType.Toast);
                    } else {
                        dataModel.setMessage(getContext().getString(R.string.detection_can_message_tips_delete_failure));
                    }
                    emitter.onNext(dataModel);
                })
                .execute(new DataModelObserver<CanMessageDataModel>() {

                    @Override
                    public void accept(CanMessageDataModel dataModel) {
                        CommonUtils.get()
                                .accept(consumer, dataModel);
                    }
                });
    }

    @Override
    public void moveUp(CanSendDataInfoEntity entity, ExecuteConsumer<CanMessageDataModel> consumer) {
        DataModelObservable
                .<CanMessageDataModel>put(emitter -> {
                    CanMessageDataModel dataModel = getDataModel();
                    // Success is set before the move, and the DAO call's outcome is not checked,
                    // so the consumer always sees success.
                    dataModel.setSuccessful(true);

                    CanMessageTableDao dao = CanMessageTableDao.get();
                    dao.moveUp(entity);

                    emitter.onNext(dataModel);
                })
                .execute(consumer);
    }

    @Override
    public void moveDown(CanSendDataInfoEntity entity, ExecuteConsumer<CanMessageDataModel> consumer) {
        DataModelObservable
                .<CanMessageDataModel>put(emitter -> {
                    CanMessageDataModel dataModel = getDataModel();
                    // Same as `moveUp`: success is reported without checking the DAO's outcome.
                    dataModel.setSuccessful(true);

                    CanMessageTableDao dao = CanMessageTableDao.get();
                    dao.moveDown(entity);

                    emitter.onNext(dataModel);
                })
                .execute(consumer);
    }

    /**
     * `repet`, `interval` and `delayed` go to the controller unchanged. The empty-selection check
     * runs right away on the calling thread, and the controller is never called in that case.
     */
    @Override
    public void sendCanMessage(int repet, int interval, int delayed, List<CanMessageInfoEntity> messageInfoes, ExecuteConsumer<CanMessageDataModel> consumer) {
        CanMessageDataModel dataModel = getDataModel();
        dataModel.setSuccessful(false);
        dataModel.setMessageType(DataModel.MessageType.Toast);

        if (Check.isEmpty(messageInfoes)) {
            dataModel.setMessage(getContext().getString(R.string.detection_can_message_tips_select_the_data_want_to_do));

            CommonUtils.get()
                    .accept(consumer, dataModel);
            return;
        }

        getController().sendCanMessage(repet, interval, delayed, messageInfoes)
                .execute((ExecuteConsumer<CanMessageDataModel>) canMessageDataModel -> {
                    if (canMessageDataModel.isSuccessful()) {
                        canMessageDataModel.setMessage(getContext().getString(R.string.can_bus_send_message_success));
                        canMessageDataModel.setMessageType(DataModel.MessageType.Toast);
                    } else {
                        canMessageDataModel.setMessage(getContext().getString(R.string.can_bus_send_message_fail));
                        canMessageDataModel.setMessageType(DataModel.MessageType.Toast);
                    }
                    consumer.accept(canMessageDataModel);
                });
    }

    @Override
    public void stopSendCanMessage(boolean isActive, ExecuteConsumer<CanMessageDataModel> consumer) {
        getController()
                .stopSendCanMessage()
                .execute((ExecuteConsumer<CanMessageDataModel>) canMessageDataModel -> {
                    // `isActive` only decides whether a toast text is added. The consumer gets the
                    // controller's model in every case.
                    if (isActive) {
                        if (canMessageDataModel.isSuccessful()) {
                            canMessageDataModel.setMessage(getContext().getResources()
                                    .getString(R.string.can_bus_stop_message_success));
                            canMessageDataModel.setMessageType(DataModel.MessageType.Toast);
                        } else {
                            canMessageDataModel.setMessage(getContext().getResources()
                                    .getString(R.string.can_bus_stop_message_fail));
                            canMessageDataModel.setMessageType(DataModel.MessageType.Toast);
                        }
                    }
                    consumer.accept(canMessageDataModel);
                });
    }

}
