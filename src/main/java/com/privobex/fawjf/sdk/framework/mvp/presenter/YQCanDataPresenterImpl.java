/*
 * Extends the default CAN data presenter with a task that opens one CAN channel at a given baud
 * rate through the concrete YQCanDataModelImpl. Once the model reports the channel open, the task
 * starts monitoring CAN data before updating the view.
 */
package com.privobex.fawjf.sdk.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanDataFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCanDataPresenterImpl;
import com.privobex.fawjf.sdk.framework.mvp.model.YQCanDataModelImpl;

import io.reactivex.Observable;

public class YQCanDataPresenterImpl extends DefaultCanDataPresenterImpl {

    /**
     * Kept as the concrete type because openCanChannel is called on it; onCreateModel creates it
     * once and then returns the same instance.
     */
    YQCanDataModelImpl syhModel;

    @Override
    protected IDefaultCanDataFunction.Model onCreateModel(Context context) {
        if (syhModel == null){
            syhModel = new YQCanDataModelImpl(context);
        }
        return syhModel;
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(TaskEnums.OPEN_CAN_CHANNEL.ordinal(), objects -> Observable.<CanBusDataModel>create(
                emitter -> {
                    // Arguments arrive in openCanChannel's order: the channel index, unboxed from
                    // Integer, then the baud.
                    int busIndex = (int) objects[0];
                    CanBusType.Baud baud = (CanBusType.Baud) objects[1] ;
                    syhModel.openCanChannel(busIndex, baud, emitter::onNext);
                }
        ), (view, model) -> {
            boolean isOpened = model.isOpened();
            if (isOpened) {
                // Monitoring begins before the view hears the status, and only for an opened
                // channel.
                startMonitorCanData();
            }
            view.onShowCanChannelStatus(isOpened);
            view.onUpdateDataModel(model);
        });
    }

    public void openCanChannel(int channelIndex, CanBusType.Baud baud) {
        start(TaskEnums.OPEN_CAN_CHANNEL.ordinal(), channelIndex, baud);
    }
}
