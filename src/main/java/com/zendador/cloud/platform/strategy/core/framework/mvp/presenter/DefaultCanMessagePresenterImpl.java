/*
 * Manages a list of CAN frames to send. Each public method starts a task keyed by a TaskEnums
 * ordinal, and onCreateTask registers, for each key, an Observable that calls the model and a
 * handler that passes the model's result to the view. Arguments given to start arrive in the
 * objects array, so objects[0] is cast back to the type that the public method passed. Save always
 * calls list() to reload afterwards, and import, delete and move call it on success. The two send
 * tasks post a sending-status flag through CanMessageEvent.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanMessageFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCanMessageModelImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DefaultCanMessagePresenterImpl
        extends DefaultPresenter<IDefaultCanMessageFunction.View, IDefaultCanMessageFunction.Model, CanMessageDataModel>
        implements IDefaultCanMessageFunction.Presenter {

    /**
     * Each constant's ordinal is the task id used both when registering in onCreateTask and when
     * calling start, so every constant maps to exactly one task, and adding or reordering
     * constants changes the ids on both sides together.
     */
    public static enum TaskEnums {
        //@formatter:off
        LIST,
        SAVE,
        IMPORT,
        DELETE,
        MOVE_UP,
        MOVE_DOWN,
        START_SEND_CAN_MESSAGE,
        STOP_SEND_CAN_MESSAGE,
        //@formatter:on
    }

    @Override
    protected IDefaultCanMessageFunction.Model onCreateModel(Context context) {
        return new DefaultCanMessageModelImpl(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreateTask() {
        //---------------------------------------------------------------------------------
        restartableFirst(
                TaskEnums.LIST.ordinal(),
                objects -> Observable.create((ObservableEmitter<List<CanSendDataInfoEntity>> e) ->
                        $model().list(dataModel -> {
                            // The list starts empty, so a null or empty info list from the model
                            // still reaches onShowCanMessages as an empty list.
                            List<CanSendDataInfoEntity> data = new ArrayList<>();

                            List<CanMessageInfoEntity> infos = dataModel.getInfos();
                            if (infos!= null
                                    && infos.size() > 0){
                                // Copies each stored frame's format, type, id and data into a send
                                // entity, keeping the model's order; every item starts inactive,
                                // so none is marked active after a reload.
                                for (int i = 0; i < infos.size(); i++){
                                    CanMessageInfoEntity info = infos.get(i);

                                    CanSendDataInfoEntity item = new CanSendDataInfoEntity();
                                    item.setFrameFormat(info.frameFormat);
                                    item.setFrameType(info.frameType);
                                    item.setCanId(info.canId);
                                    item.setCanData(info.canData);
                                    item.setActive(false);
                                    data.add(item);
                                }
                            }

                            // Emits the converted list, which the handler below hands to
                            // View.onShowCanMessages.
                            e.onNext(data);
                        })),
                IDefaultCanMessageFunction.View::onShowCanMessages
        );

        //---------------------------------------------------------------------------------
        restartableFirst(
                TaskEnums.SAVE.ordinal(),
                objects -> Observable.create((ObservableEmitter<CanMessageDataModel> e) -> {
                    // objects[0] is the entity passed to save(), handed to saveOrUpdate as is.
                    CanSendDataInfoEntity info = (CanSendDataInfoEntity) objects[0];

                    $model().saveOrUpdate(info, e::onNext);
                }),
                (view, dataModel) -> {
                    // The result is shown and the list reloaded whether or not the save succeeded.
                    view.onUpdateDataModel(dataModel);
                    list();
                }
        );

        //---------------------------------------------------------------------------------
        restartableFirst(
                TaskEnums.IMPORT.ordinal(),
                objects -> Observable.create((ObservableEmitter<CanMessageDataModel> e) -> {
                    List<CanSendDataInfoEntity> data = (List<CanSendDataInfoEntity>) objects[0];

                    $model().importCanMessage(data, e::onNext);
                }),
                (view, dataModel) -> {
                    // On success the reload is started before the result is reported; on failure
                    // only the result is reported.
                    if (dataModel.isSuccessful()){
                        //导入成功需要重新加载
                        list();
                    }
                    view.onUpdateDataModel(dataModel);
                }
        );

        //---------------------------------------------------------------------------------
        restartableFirst(
                TaskEnums.DELETE.ordinal(),
                objects -> Observable.create((ObservableEmitter<CanMessageDataModel> e) -> {
                    List<CanSendDataInfoEntity> dataSet = (List<CanSendDataInfoEntity>) objects[0];

                    $model().delete(dataSet, e::onNext);
                }),
                (view, dataModel) -> {
                    // On success the reload alone updates the screen and onUpdateDataModel is not
                    // called; only a failure is reported to the view.
                    if (dataModel.isSuccessful()){
                        //删除成功需要重新加载
                        list();
                    }else{
                        view.onUpdateDataModel(dataModel);
                    }
                }
        );

        //---------------------------------------------------------------------------------
        restartableFirst(
                TaskEnums.MOVE_UP.ordinal(),
                objects -> Observable.create((ObservableEmitter<CanMessageDataModel> e) -> {
                    CanSendDataInfoEntity data = (CanSendDataInfoEntity) objects[0];

                    $model().moveUp(data, e::onNext);
                }),
                (view, dataModel) -> {
                    // Same rule as delete: reload on success, report the data model only on
                    // failure.
                    if (dataModel.isSuccessful()){
                        //上移成功需要重新加载
                        list();
                    }else{
                        view.onUpdateDataModel(dataModel);
                    }
                }
        );

        //---------------------------------------------------------------------------------
        restartableFirst(
                TaskEnums.MOVE_DOWN.ordinal(),
                objects -> Observable.create((ObservableEmitter<CanMessageDataModel> e) -> {
                    CanSendDataInfoEntity data = (CanSendDataInfoEntity) objects[0];

                    $model().moveDown(data, e::onNext);
                }),
                (view, dataModel) -> {
                    // Same rule as delete and move up: reload on success, report only on failure.
                    if (dataModel.isSuccessful()){
                        //下移成功需要重新加载
                        list();
                    }else{
                        view.onUpdateDataModel(dataModel);
                    }
                }
        );

        //---------------------------------------------------------------------------------
        restartableFirst(
                TaskEnums.START_SEND_CAN_MESSAGE.ordinal(),
                objects -> Observable.create((ObservableEmitter<CanMessageDataModel> e) -> {
                    // Unlike the other tasks, the argument is a whole data model carrying the send
                    // count, the interval, the per-frame interval and the frames to send.
                    CanMessageDataModel dataModel = (CanMessageDataModel) objects[0];

                    int sendTimes = dataModel.getSendTimes();
                    int timeInterval = dataModel.getTimeInterval();
                    int frameTimeInterval = dataModel.getFrameTimeInterval();

                    List<CanSendDataInfoEntity> data = dataModel.getSendData();
                    // descending by order
                    Collections.sort(data, new Comparator<CanSendDataInfoEntity>() {
                        @Override
                        public int compare(CanSendDataInfoEntity o1, CanSendDataInfoEntity o2) {
                            if (o1.order() == 0 && o2.order() == 0){
                                return 0;
                            }

                            if (o1.order() < o2.order()){
                                return 1;
                            }

                            return o1.order() == o2.order() ? 0 : -1;
                        }
                    });

                    // Converts each sorted item to its CAN message form, so the model receives the
                    // frames in that descending order.
                    List<CanMessageInfoEntity> csmContent = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++){
                        CanSendDataInfoEntity item = data.get(i);
                        csmContent.add(item.getCanMessageInfo());
                    }

                    // The three timing values are passed through unchanged from the data model.
                    $model().sendCanMessage(sendTimes, timeInterval, frameTimeInterval, csmContent, e::onNext);
                }),
                (view, dataModel) -> {
                    // A successful start posts TRUE as the send status event before the view gets
                    // the result; a failure only updates the view.
                    if (dataModel.isSuccessful()){
                        CanMessageEvent
                                .handleSendMessageStatus()
                                .post(new Boolean[]{Boolean.TRUE});
                    }
                    view.onUpdateDataModel(dataModel);
                }
        );

        //---------------------------------------------------------------------------------
        restartableFirst(
                TaskEnums.STOP_SEND_CAN_MESSAGE.ordinal(),
                objects -> Observable.create((ObservableEmitter<CanMessageDataModel> e) -> {
                    // The flag given to stopSendCanMessage is unboxed from objects[0] and
                    // forwarded to the model.
                    boolean valid = (boolean) objects[0];

                    $model().stopSendCanMessage(valid, e::onNext);
                }),
                (view, dataModel) -> {
                    // Mirrors the start handler, posting FALSE so that listeners see that sending
                    // has stopped.
                    if (dataModel.isSuccessful()){
                        CanMessageEvent
                                .handleSendMessageStatus()
                                .post(new Boolean[]{Boolean.FALSE});
                    }
                    view.onUpdateDataModel(dataModel);
                }
        );

    }

    @Override
    public void list() {
        // Reused by the save, import, delete and move handlers to refresh the list after a change.
        start(TaskEnums.LIST.ordinal());
    }

    @Override
    public void save(CanSendDataInfoEntity data) {
        start(TaskEnums.SAVE.ordinal(), data);
    }

    @Override
    public void importCanMessage(List<CanSendDataInfoEntity> data) {
        start(TaskEnums.IMPORT.ordinal(), data);
    }

    @Override
    public void delete(List<CanSendDataInfoEntity> infos) {
        start(TaskEnums.DELETE.ordinal(), infos);
    }

    @Override
    public void moveUp(CanSendDataInfoEntity info) {
        start(TaskEnums.MOVE_UP.ordinal(), info);
    }

    @Override
    public void moveDown(CanSendDataInfoEntity info) {
        start(TaskEnums.MOVE_DOWN.ordinal(), info);
    }

    @Override
    public void sendCanMessage(CanMessageDataModel dataModel) {
        start(TaskEnums.START_SEND_CAN_MESSAGE.ordinal(), dataModel);
    }

    @Override
    public void stopSendCanMessage(boolean valid) {
        // The stop task runs only while the presenter's data model reports sending, so a stop call
        // when idle does nothing and posts no event.
        if ($dataModel().isSending()){
            start(TaskEnums.STOP_SEND_CAN_MESSAGE.ordinal(), valid);
        }
    }
}
