/*
 * Declares the CAN message screen as Model, View and Presenter over an ordered list of
 * CanSendDataInfoEntity records. The Model edits that list by import, save, delete and moving up
 * or down, and it also sends messages. Each Model call reports a CanMessageDataModel to its
 * consumer, while View.onShowCanMessages takes the bare entity list.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;

import java.util.List;

/**
 * Contract of the CAN message screen: its model, view and presenter.
 */
public interface IDefaultCanMessageFunction {

    interface Model extends IDefaultModel<CanMessageDataModel> {

        void delete(List<CanSendDataInfoEntity> sendDataInfoes, ExecuteConsumer<CanMessageDataModel> consumer);

        void importCanMessage(List<CanSendDataInfoEntity> sendDataInfoEntity, ExecuteConsumer<CanMessageDataModel> consumer);

        void list(ExecuteConsumer<CanMessageDataModel> consumer);

        /**
         * moveUp and moveDown each take one entity, and the position that changes is that entity's
         * within the list.
         */
        void moveDown(CanSendDataInfoEntity entity, ExecuteConsumer<CanMessageDataModel> consumer);

        void moveUp(CanSendDataInfoEntity entity, ExecuteConsumer<CanMessageDataModel> consumer);

        void saveOrUpdate(CanSendDataInfoEntity sendDataInfoEntity, ExecuteConsumer<CanMessageDataModel> consumer);

        /**
         * repet, interval and delayed are plain ints with no unit given here. The messages sent
         * are CanMessageInfoEntity objects, not the stored CanSendDataInfoEntity records.
         */
        void sendCanMessage(int repet, int interval, int delayed, List<CanMessageInfoEntity> messageInfoes, ExecuteConsumer<CanMessageDataModel> consumer);

        void stopSendCanMessage(boolean isActive, ExecuteConsumer<CanMessageDataModel> consumer);
    }

    interface View extends IDefaultView<CanMessageDataModel> {

        void onShowCanMessages(List<CanSendDataInfoEntity> entities);
    }

    interface Presenter {

        void delete(List<CanSendDataInfoEntity> infos);

        void importCanMessage(List<CanSendDataInfoEntity> data);

        void list();

        void moveDown(CanSendDataInfoEntity info);

        void moveUp(CanSendDataInfoEntity info);

        void save(CanSendDataInfoEntity data);

        /**
         * The presenter receives one CanMessageDataModel, while the model's send takes the counts
         * and the message list as separate arguments.
         */
        void sendCanMessage(CanMessageDataModel dataModel);

        void stopSendCanMessage(boolean valid);
    }
}
