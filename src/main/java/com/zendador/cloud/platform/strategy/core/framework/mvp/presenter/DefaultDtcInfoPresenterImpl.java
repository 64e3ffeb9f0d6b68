/*
 * Presenter for a fault-code screen. It loads a DTC style from the saved target ECU info and
 * derives three things from it: the readable code types, the clearable code types and the clear
 * actions for each type. It then reads or clears codes through the model. Read and clear requests
 * come either from the view or as bus events, and the bus handlers drop repeats that arrive within
 * 1.5 seconds. Read results come back through restartable tasks, and clear results through a model
 * callback. In both cases the view gets a code list and the updated data model. currentDtcType is
 * shared state: type initialisation and every read set it, and it labels read results and decides
 * whether a successful clear empties the shown list.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.os.Bundle;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DtcInfoEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDtcInfoModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IDtcInfoBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.tools.DtcOperationHelper;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultDtcInfoPresenterImpl
        extends DefaultPresenter<
                    IDefaultDtcInfoFunction.View,
        IDefaultDtcInfoFunction.Model,
        DtcInfoDataModel>
        implements IDefaultDtcInfoFunction.Presenter {

    /**
     * Passed unchanged to DtcOperationHelper when types are initialised; stays null if loading the
     * target info fails.
     */
    protected String dtcStyle;
    /**
     * Clear actions keyed by code type, filled by the INIT_DTC_TYPES task and null until that task
     * has run.
     */
    protected Map<DtcType, List<DtcType>> dtcActionsMap;

    /**
     * Copy of the readable types made during type initialisation; its first entry becomes the
     * initial current type.
     */
    protected List<DtcType> readDtcTypes;
    /**
     * The type whose codes the view shows: read results are labelled with it, and a clear only
     * empties the shown list when its type matches this one.
     */
    protected DtcType currentDtcType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // A failure while loading the target info is only printed, so the presenter still starts,
        // with dtcStyle null.
        try {
            DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            dtcStyle = targetInfo.getDtcStyle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Times of the last accepted read and clear events, used to drop quick repeats; both start at
     * 0, so the first event of each kind always passes.
     */
    private long readTime;
    private long clearTime;

    @Override
    protected void onRegisterEvent() {
        // Unregistering before registering keeps a second call from adding a duplicate handler.
        DtcInfoEvent readEvent = DtcInfoEvent.readDtcInfo();
        readEvent.unregister(this);
        readEvent.register(this, dtcType -> {
                    // Debounce: an event passes only if more than 1500 ms have gone by since the
                    // last accepted one. For example, after a read accepted at t=10000, the next
                    // read passes only after t=11500.
                    if (readTime < System.currentTimeMillis() - 1500) {
                        readTime = System.currentTimeMillis();
                        getUiHelper().showProgress();
                        readDtc(dtcType);
                    }
                });

        DtcInfoEvent clearEvent = DtcInfoEvent.clearDtcInfo();
        clearEvent.unregister(this);
        clearEvent.register(this, dtcType -> {
                    if (clearTime < System.currentTimeMillis() - 1500) {
                        clearTime = System.currentTimeMillis();
                        getUiHelper().showProgress();
                        clearDtc(dtcType);
                    }
                });
    }

    @Override
    protected void onUnregisterEvent() {
        // One unregister call drops every bus registration of this presenter, covering both
        // handlers set up above.
        BusProvider.getInstance().unregister(this);
    }

    protected void clearDtc(DtcType dtcType) {
        // A null type is ignored: no behaviour record, no progress and no model call.
        if (dtcType == null) return;

        UmengBehaviorCollector.create(getContext())
                .setBehavior(IDtcInfoBehaviorHandler.Clear.create(dtcType))
                .exec();

        getUiHelper().showProgress();
        // The clear result comes back through a callback rather than a task, and progress is
        // dismissed before the outcome is looked at.
        $model().clearDtc(dtcType, dataModel -> {
            getUiHelper().dismissProgress();
            // The shown list is emptied only when the clear succeeded for the type currently on
            // screen. Clearing another type leaves the list as it is, but the view still receives
            // the data model.
            if (dataModel.isSuccessful() && dtcType == currentDtcType) {
                dataModel.setDtcItems(null);
                // 清除成功后重置当前类型的故障码列表
                this.getViewType().showDtcInfo(dtcType, new ArrayList<>());
            }
            this.getViewType().onUpdateDataModel(dataModel);
        });
    }

    @Override
    protected DefaultDtcInfoModelImpl onCreateModel(Context context) {
        return new DefaultDtcInfoModelImpl(context);
    }

    /**
     * Task ids are these ordinals, so reordering the constants changes which id each task is
     * registered and started under.
     */
    protected enum TaskEnums {
        INIT_DTC_TYPES,
        READ_FREEZE_FRAME,
        READ_DTC,
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // 初始化故障码类型
        restartableFirst(TaskEnums.INIT_DTC_TYPES.ordinal(), args ->
                        Observable.<List<DtcType>>create(emitter -> {
                            // This runs when the task executes, not at registration, so the
                            // actions map and the model's type lists are filled only after
                            // initDtcTypes starts the task.
                            dtcActionsMap = DtcOperationHelper.getCurrentDtcActionsMap(dtcStyle);

                            List<DtcType> readDtcTypes = DtcOperationHelper.getReadDtcTypes(dtcStyle);
                            List<DtcType> clearDtcTypes = DtcOperationHelper.getClearDtcTypes(dtcStyle);
                            $model().initDtcType(readDtcTypes, clearDtcTypes);

                            // The local readDtcTypes shadows the field here; the field gets a
                            // fresh copy of the helper's list.
                            this.readDtcTypes = new ArrayList<>();
                            this.readDtcTypes.addAll(readDtcTypes);
                            // With no readable types currentDtcType stays as it was, so the
                            // argument-free readDtc() does nothing until a type exists.
                            if (!Check.isEmpty(this.readDtcTypes)) {
                                currentDtcType = this.readDtcTypes.get(0);
                            }
                            emitter.onNext(this.readDtcTypes);
                            emitter.onComplete();
                        }), (view, dtcType) -> {
                            this.getUiHelper().dismissProgress();
                            view.showDtcTypes(dtcType);
                        });

        // Used only for DtcType.D, as chosen in readDtc(DtcType).
        restartableFirst(TaskEnums.READ_FREEZE_FRAME.ordinal(), args ->
                        Observable.<DtcInfoDataModel>create(emitter -> $model().readFreezeFrame(((DtcType) args[0]), emitter::onNext)),
                (view, dataModel) -> {
                    List<DtcInfoEntity> dtcItems = dataModel.getDtcItems();
                    // An empty item list with non-empty source data becomes a failed result with
                    // an alert about a too-low security permission level. An empty list with empty
                    // source is passed through unchanged.
                    if (Check.isEmpty(dtcItems) && !Check.isEmpty(dataModel.getSource())) {
                        dataModel.setMessage(this.getContext().getString(R.string.dialog_message_security_permission_level_is_too_low));
                        dataModel.setMessageType(DataModel.MessageType.Alert);
                        dataModel.setSuccessful(false);
                    }
                    view.showDtcInfo(currentDtcType, dtcItems);
                    view.onUpdateDataModel(dataModel);
                });

        // 读取故障码
        restartableFirst(TaskEnums.READ_DTC.ordinal(), args ->
                            Observable.<DtcInfoDataModel>create(emitter -> $model().readDtc((DtcType) args[0], emitter::onNext)),
                (view, dataModel) -> {
                    // Same post-processing as the freeze-frame task. The list is labelled with
                    // currentDtcType, which readDtc set before starting the task.
                    List<DtcInfoEntity> dtcItems = dataModel.getDtcItems();
                    if (Check.isEmpty(dtcItems) && !Check.isEmpty(dataModel.getSource())) {
                        dataModel.setMessage(this.getContext().getString(R.string.dialog_message_security_permission_level_is_too_low));
                        dataModel.setMessageType(DataModel.MessageType.Alert);
                        dataModel.setSuccessful(false);
                    }
                    view.showDtcInfo(currentDtcType, dtcItems);
                    view.onUpdateDataModel(dataModel);
                });
    }



    @Override
    public void initDtcTypes() {
        getUiHelper().showProgress();
        // Progress is dismissed by the INIT_DTC_TYPES result handler once the types reach the
        // view.
        this.start(TaskEnums.INIT_DTC_TYPES.ordinal());
    }

    @Override
    public List<DtcType> obtainClearOperations(DtcType dtcType) {
        // Returns a new empty list while the map is empty or not yet built; otherwise the map's
        // entry, which is null for a type with no entry.
        return Check.isEmpty(dtcActionsMap) ? new ArrayList<>() : dtcActionsMap.get(dtcType);
    }

    @Override
    public void readDtc() {
        // Does nothing until type initialisation has picked a first type.
        if (currentDtcType != null) {
            this.readDtc(currentDtcType);
        }
    }

    protected void readDtc(DtcType dtcType){

        UmengBehaviorCollector.create(getContext())
                .setBehavior(IDtcInfoBehaviorHandler.Read.create(dtcType))
                .exec();

        // Set before the task starts so that the result handler labels the list with this type and
        // a later clear of the same type can match it.
        currentDtcType = dtcType;
        getUiHelper().showProgress();
        // DtcType.D goes to the freeze-frame task; every other type goes to READ_DTC.
        if (currentDtcType == DtcType.D) {
            start(TaskEnums.READ_FREEZE_FRAME.ordinal(), dtcType);
        } else {
            start(TaskEnums.READ_DTC.ordinal(), dtcType);
        }
    }

}
