/*
 * Runs the steps of a vehicle diagnosis session: configuration, data sync, device check, reading
 * DTCs and selecting a style, a DTC item or a menu entry, and finishing a remote session.
 * onCreateTask registers one restartable task per TaskEnums constant, keyed by the constant's
 * ordinal. Each public method starts the matching task with its arguments. The task runs the model
 * call and blocks on its result, then passes the result to a view callback or to onError. A task
 * can only run after onCreateTask has registered it.
 */
package com.privobex.fawjf.ids.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.onekey.IOneKeyDiagnoseBehaviorHandler;
import com.privobex.fawjf.ids.framework.datamodel.VehicleDiagnoseDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.IVehicleDiagnoseFunction;
import com.privobex.fawjf.ids.framework.mvp.model.VehicleDiagnoseModelImpl;

public class VehicleDiagnosePresenterImpl
        extends DefaultPresenter<
        IVehicleDiagnoseFunction.View,
        IVehicleDiagnoseFunction.Model,
        VehicleDiagnoseDataModel>
        implements IVehicleDiagnoseFunction.Presenter {

    /**
     * Ordinals serve as task ids, so reordering constants changes the ids. A new constant needs
     * both a registration in onCreateTask and a method that starts it.
     */
    protected enum TaskEnums {
        CONFIG,
        SYNC_DATA,
        CHECK_DEVICE,
        READ_DTC_INFO,
        SELECT_STYLE,
        SELECT_DTC_ITEM,
        SELECT_MENU,
        FINISH_REMOTE
    }

    @Override
    protected IVehicleDiagnoseFunction.Model onCreateModel(Context context) {
        return new VehicleDiagnoseModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // The argument positions must match the start call in config: vin, keycode, driving scope,
        // diagnose code, serial number. Null strings stay null, and a null serial number defaults
        // to 1.
        restartableFirst(TaskEnums.CONFIG.ordinal(),
                (args) -> {
                    String vin = args[0] == null ? null : (String) args[0];
                    String keycode = args[1] == null ? null : (String) args[1];
                    String drivingScope = args[2] == null ? null : (String) args[2];
                    String diagnoseCode = args[3] == null ? null : (String) args[3];
                    int serialNumber = args[4] == null ? 1 : (int) args[4];
                    return $model().config(vin, keycode, drivingScope, diagnoseCode, serialNumber).get();
                },
                IVehicleDiagnoseFunction.View::config,
                IVehicleDiagnoseFunction.View::onError);
        restartableFirst(TaskEnums.SYNC_DATA.ordinal(),
                (args) -> $model().syncData().withScheduler().get(),
                IVehicleDiagnoseFunction.View::syncData,
                IVehicleDiagnoseFunction.View::onError);
        restartableFirst(TaskEnums.CHECK_DEVICE.ordinal(),
                (args) -> $model().checkBoxDevice().withScheduler().get(),
                IVehicleDiagnoseFunction.View::updateConnectStatus,
                IVehicleDiagnoseFunction.View::onError);
        restartableFirst(TaskEnums.READ_DTC_INFO.ordinal(),
                (args) -> $model().readVehicleDtcInfo().withScheduler().get(),
                IVehicleDiagnoseFunction.View::onShowVehicleDtcInfo,
                IVehicleDiagnoseFunction.View::onError);
        restartableFirst(TaskEnums.SELECT_STYLE.ordinal(),
                (args) -> {
                    // The int passed to start arrives boxed and is unboxed here; a null becomes
                    // style 0.
                    int style = args[0] == null ? 0 : (int) args[0];
                    return $model().selectStyle(style).withScheduler().get();
                },
                (view, dataModel) -> {
                    // On success only the selected assembly style reaches the view; on failure the
                    // whole data model goes to the view so it can show the error.
                    if (dataModel.isSuccessful()) {
                        view.updateStyleStatus(dataModel.getSelectedAssemblyStyle());
                    } else {
                        view.onUpdateDataModel(dataModel);
                    }
                },
                IVehicleDiagnoseFunction.View::onError);
        restartableFirst(TaskEnums.SELECT_DTC_ITEM.ordinal(),
                (args) -> {
                    // A null DTC item is passed to the model as null; what that selection means is
                    // up to the model.
                    DtcInfoEntity dtcInfo = args[0] == null ? null : (DtcInfoEntity) args[0];
                    return $model().selectDtcItem(dtcInfo).withScheduler().get();
                },
                (view, dataModel) -> {
                    if (dataModel.isSuccessful()) {
                        view.onSelectedDtcItem(dataModel.getSelectedDtcItem());
                    } else {
                        view.onUpdateDataModel(dataModel);
                    }
                },
                IVehicleDiagnoseFunction.View::onError);
        restartableFirst(TaskEnums.SELECT_MENU.ordinal(),
                (args) -> {
                    // The cast is unchecked because the arguments are untyped objects; it holds
                    // only as long as selectMenu is the only caller that starts this task.
                    @SuppressWarnings("unchecked")
                    MenuInfo<DetectionMenuData> menuInfo = args[0] == null ? null : (MenuInfo<DetectionMenuData>) args[0];
                    return $model().selectMenu(menuInfo).withScheduler().get();
                },
                (view, dataModel) -> {
                    if (dataModel.isSuccessful()) {
                        view.onSelectedMenu(dataModel.getSelectMenu());
                    } else {
                        view.onUpdateDataModel(dataModel);
                    }
                },
                IVehicleDiagnoseFunction.View::onError);
        restartableFirst(TaskEnums.FINISH_REMOTE.ordinal(),
                (args) -> $model().finishRemote().withScheduler().get(),
                (view, dataModel) -> {
                    view.onFinishedRemote(dataModel);
                    // The result is cleared only after the view has received it.
                    dataModel.clearResult();
                },
                IVehicleDiagnoseFunction.View::onError);
    }

    @Override
    public void config(String vin, String keycode, String drivingScope, String diagnoseCode, int serialNumber) {
        // serialNumber is autoboxed here, which is why the task can null-check and cast it.
        start(TaskEnums.CONFIG.ordinal(), vin, keycode, drivingScope, diagnoseCode, serialNumber);
    }

    @Override
    public void syncData() {
        start(TaskEnums.SYNC_DATA.ordinal());
    }

    @Override
    public void checkBoxDevice() {
        start(TaskEnums.CHECK_DEVICE.ordinal());
    }

    @Override
    public void readVehicleDtcInfo() {
        start(TaskEnums.READ_DTC_INFO.ordinal());
    }

    @Override
    public void selectStyle(int dtcResultStyle) {
        // The chosen style is recorded as a behavior event before the task starts, so it is logged
        // even if the selection later fails.
        UmengBehaviorCollector.create(getContext())
                .setBehavior(IOneKeyDiagnoseBehaviorHandler.SelectAssemblyStyle.create(dtcResultStyle))
                .exec();
        start(TaskEnums.SELECT_STYLE.ordinal(), dtcResultStyle);
    }

    @Override
    public void selectDtcItem(DtcInfoEntity dtcInfoEntity) {
        start(TaskEnums.SELECT_DTC_ITEM.ordinal(), dtcInfoEntity);
    }


    /**
     * The annotation tags this call with a behavior event id; the method itself only starts the
     * task.
     */
    @UmengBehaviorTrace(eventId = "app.remote.call.action.finish")
    @Override
    public void finishRemote() {
        start(TaskEnums.FINISH_REMOTE.ordinal());
    }

    @Override
    public void selectMenu(MenuInfo<DetectionMenuData> menuInfo) {
        start(TaskEnums.SELECT_MENU.ordinal(), menuInfo);
    }
}
