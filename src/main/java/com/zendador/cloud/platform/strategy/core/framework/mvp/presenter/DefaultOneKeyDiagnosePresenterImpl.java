/*
 * Runs the one-key diagnose read of vehicle DTC info as a single task: readVehicleDtcInfo starts
 * it and onDestroy stops it. The model supplies the Observable. The result handler ends the view's
 * loading state, then either passes the DTC items and vehicle infos to the view or shows a failure
 * toast.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultOneKeyDiagnoseModelImpl;
import com.zendador.cloud.platform.strategy.core.helper.OneKeyDiagnoseHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

public class DefaultOneKeyDiagnosePresenterImpl
        extends DefaultPresenter<IDefaultOneKeyDiagnoseFunction.View, IDefaultOneKeyDiagnoseFunction.Model,  OneKeyDiagnoseDataModel>
        implements IDefaultOneKeyDiagnoseFunction.Presenter{

    enum TaskEnums {
        READ_VEHICLE_DTC_INFO,
    }

    @Override
    protected IDefaultOneKeyDiagnoseFunction.Model onCreateModel(Context context) {
        return new DefaultOneKeyDiagnoseModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // Runs the base class's task setup before registering this task.
        super.onCreateTask();
        restartableFirst(TaskEnums.READ_VEHICLE_DTC_INFO.ordinal(), new Factory<Observable<OneKeyDiagnoseDataModel>>() {
            @Override
            public Observable<OneKeyDiagnoseDataModel> create(Object... args) {
                // The model call returns an object whose get() yields the Observable this task
                // uses.
                return $model().readVehicleDtcInfo().get();
            }
        }, new BiConsumer<IDefaultOneKeyDiagnoseFunction.View, OneKeyDiagnoseDataModel>() {
            @Override
            public void accept(IDefaultOneKeyDiagnoseFunction.View view, OneKeyDiagnoseDataModel oneKeyDiagnoseDataModel) throws Exception {

                // Loading stops first, so it ends whether the read succeeded or failed.
                view.viewStopLoading();
                // Success and the vehicle infos come from the presenter's data model, while the
                // DTC items come from the emitted one.
                if($dataModel().isSuccessful()){
                    List<VehicleInfoEntity> infoEntities = $dataModel().getVehicleInfoEntities();

                    List<DtcInfoEntity> dtcInfoEntities = oneKeyDiagnoseDataModel.getDtcItems();

                    // Null lists become empty lists, so setDtInfos always gets two lists.
                    if(null==infoEntities) infoEntities=new ArrayList();
                    if(null==dtcInfoEntities) dtcInfoEntities=new ArrayList();

                    // Results go through getViewType() rather than the view passed to this
                    // handler.
                    getViewType().setDtInfos(dtcInfoEntities,infoEntities);
                }else {

                    // With ECU models on record, the data model's own message is shown; with none,
                    // a generic failure text is shown instead.
                    String ecuS = OneKeyDiagnoseHelper.getInstance().getEcuModels();
                    if(null != ecuS && !Utils.isTextEmpty(ecuS) ) {
                        getUiHelper().showToast($dataModel().getMessage());
                    }else{
                        getUiHelper().showToast(R.string.onekeydiagnose_fail);
                    }
                }
            }
        });
    }

    @UmengBehaviorTrace(eventId = "detection.oneKey.action.read")
    @Override
    public void readVehicleDtcInfo() {
        //开始一键诊断
        start(TaskEnums.READ_VEHICLE_DTC_INFO.ordinal());
    }

    /**
     * Stops the read task after the base teardown, so its work ends with the presenter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //一键诊断业务停止
        stop(TaskEnums.READ_VEHICLE_DTC_INFO.ordinal());
    }
}
