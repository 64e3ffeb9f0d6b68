/*
 * Presenter for the VHG connect screen. connectVHG shows a progress indicator and starts a
 * restartable task. The task asks the model to connect with the given VIN, then dismisses the
 * progress indicator and tells the view whether the connection worked. Errors go to the view's
 * onError.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGConnectFunction;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.model.DefaultVHGConnectModelImpl;

/**
 * <p> VHG 连接 </p>
 */
public class DefaultVHGConnectPresenterImpl
        extends DefaultPresenter<
                    IDefaultVHGConnectFunction.View,
                    IDefaultVHGConnectFunction.Model,
                    VHGConnectDataModel>
            implements IDefaultVHGConnectFunction.Presenter {

    /**
     * The ordinal() of each constant is the task id, used both when the task is registered and
     * when it is started, so both places always agree.
     */
    protected enum TaskEnums{
        CONNECT_VHG
    }

    @Override
    protected IDefaultVHGConnectFunction.Model onCreateModel(Context context) {
        return new DefaultVHGConnectModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // Runs the base task setup before this task is registered.
        super.onCreateTask();
        // args[0] is the VIN that connectVHG passes to start(); any other starter of this id must
        // put a String first or the cast fails.
        restartableFirst(TaskEnums.CONNECT_VHG.ordinal(),
                args -> $model().connectVHG((String) args[0])
                        .withScheduler()
                        .get(),
                (view, dataModel) -> {
                    // The progress indicator is dismissed before the view is told, on both the
                    // successful and the unsuccessful data-model branch.
                    getUiHelper().dismissProgress();
                    if (dataModel.isSuccessful()) {
                        view.connectSuccess();
                    }
                    else {
                        view.connectFail(dataModel.getMessage());
                    }
                },
                IDefaultView::onError
        );
    }

    @Override
    public void connectVHG(String vin) {
        getUiHelper().showProgress();
        // The progress indicator is shown before the task starts; it is dismissed in the result
        // handler registered in onCreateTask.
        start(TaskEnums.CONNECT_VHG.ordinal(), vin);
    }

}
