/*
 * Presenter that drives dynamic tests: it lists test categories, selects one, and sends a setting
 * that starts or stops the test. While a setting is in flight, technician clients poll the model
 * for ECU requests and show each one as a notification; answers go back through
 * setNotificationCallback. After a successful setting, Expert clients and Technician clients in
 * local mode get a curve-chart start command, unless recording is already running. A successful
 * start command is broadcast as a curve-chart start event. mDisposable holds the polling
 * subscription: each start of polling first stops the old one, and setting results, setting errors
 * and destruction all stop it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDynamicTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDynamicTestModelImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Document: 动态测试 数据流
 */
public class DefaultDynamicTestPresenterImpl
        extends DefaultPresenter<
                    IDefaultDynamicTestFunction.View,
                    IDefaultDynamicTestFunction.Model,
                    DynamicTestDataModel>
        implements IDefaultDynamicTestFunction.Presenter {

    /**
     * Subscription of the ECU-request polling; null whenever no polling runs.
     */
    protected Disposable mDisposable;

    @Override
    protected IDefaultDynamicTestFunction.Model onCreateModel(Context context) {
        return new DefaultDynamicTestModelImpl(context);
    }

    /**
     * Task ids are these ordinals; GET_NOTIFICATION_CALLBACK expects three arguments in the order
     * given by setNotificationCallback.
     */
    protected enum TaskEnums {
        READ_TEST_INFOS,
        CHANGE_TEST_TERM,
        SETTING,
        POST_START_EVENT,
        GET_NOTIFICATION,
        GET_NOTIFICATION_CALLBACK // 提供给ECU 操作
    }

    @Override
    protected void onCreateTask() {
        // 读取动态分类列表
        this.restartableFirst(TaskEnums.READ_TEST_INFOS.ordinal(), args ->
                        Observable.<DynamicTestDataModel>create(emitter -> $model().readTestInfos(emitter::onNext)),
                (view, dataModel) -> {
                    view.onShowTestInfos(dataModel);
                    view.onUpdateDataModel(dataModel);
                }, IDefaultView::onError);

        // 选择动态测试类别
        this.restartableFirst(TaskEnums.CHANGE_TEST_TERM.ordinal(), args -> {
                Integer dynamicId = (Integer) args[0];
                return Observable.<DynamicTestDataModel>create(emitter -> $model().changeTestTerm(dynamicId, emitter::onNext));
            }, (view, dataModel) -> {
                view.onUpdateDataModel(dataModel);
                view.onShowDynamicInfo(dataModel.getSelectedTerm());
            }, IDefaultView::onError);

        // 设置动态测试， 用于启动或停止动态测试
        this.restartableFirst(TaskEnums.SETTING.ordinal(), args -> {
                    DynamicInfoEntity dynamicInfo = (DynamicInfoEntity) args[0];
                    return Observable.<DynamicTestDataModel>create(emitter -> $model().setting(dynamicInfo, emitter::onNext));
                }, (view, dataModel) -> {
                    // Polling ends as soon as the setting answers, whether or not it succeeded.
                    // Stopping also posts the dismiss-notification event.
                    this.stopGetNotification();
                    boolean successful = dataModel.isSuccessful();
                    String status = dataModel.getStatus();
                    view.onUpdateDataModel(dataModel);
                    view.onShowTestStatus(successful, status);

                    if (dataModel.isSuccessful()) {
                        // Only two cases reach postStartEvent: Expert in any mode, and Technician
                        // when remote mode is off. For example, a Technician in remote mode never
                        // starts it, and neither does any other client type.
                        ClientType clientType = CommonUtils.getClientType();
                        if ((clientType == ClientType.Technician && !RemoteAgency.getInstance().isRemoteMode()) || clientType == ClientType.Expert) {// 技师端仅在本地模式下开启动态测试数据查看
                            if(!dataModel.isRecording()){//没有开始录制
                                this.postStartEvent();
                            }
                        }
                    }
                }, (view, throwable) -> {
                    // The error path also stops polling and toasts the exception message instead
                    // of updating the data model.
                    this.stopGetNotification();
                    view.getUiHelper().showToastError(throwable.getMessage());
                });

        // 提交动态测试数据流开始命令， 启动数据流汇报
        this.restartableFirst(TaskEnums.POST_START_EVENT.ordinal(), args ->
                        Observable.<DynamicTestDataModel>create(emitter -> $model().postStartCurveChartTestEvent(emitter::onNext)),
                (view, dataModel) -> {
                    // On success only the chart start event is posted; the view gets the data
                    // model only on failure.
                    if (dataModel.isSuccessful()) {
                        CurveChartTestEvent.start().post();
                    } else {
                        view.onUpdateDataModel(dataModel);
                    }
                }, IDefaultView::onError);

        // 获取ECU 请求
        this.restartableFirst(TaskEnums.GET_NOTIFICATION.ordinal(), args ->
                        Observable.create(emitter -> $model().getNotification(emitter::onNext)),
                IDefaultDynamicTestFunction.View::showNotification, IDefaultView::onError);

        // 提交ECU 结果
        this.restartableFirst(TaskEnums.GET_NOTIFICATION_CALLBACK.ordinal(), args ->
                        Observable.<DynamicTestDataModel>create(emitter -> $model().setNotificationCallback(((Integer) args[0]), ((String) args[1]), ((Boolean) args[2]), emitter::onNext)),
                (view, dataModel) -> {
                    // Whether the notification closes depends on the result the model returns, and
                    // a failed submit toasts the model's message.
                    if (dataModel.isDismissNotification()) {
                        view.dismissNotification();
                    }

                    if (!dataModel.isSuccessful()) {
                        view.getUiHelper().showToastError(dataModel.getMessage());
                    }
                }, IDefaultView::onError);
    }

    /** 读取动态分类列表 */
    @Override
    public void readTestInfos() {
        start(TaskEnums.READ_TEST_INFOS.ordinal());
    }

    /** 选择动态测试类别 */
    @Override
    public void changeTestTerm(Integer dynamicId) {
        start(TaskEnums.CHANGE_TEST_TERM.ordinal(), dynamicId);
    }

    /** 设置动态测试， 用于启动或停止动态测试 */
    @Override
    public void setting(DynamicInfoEntity dynamicInfo) {
        // Polling starts before the setting task so that ECU requests raised while the setting
        // runs can be shown and answered. Both result handlers of SETTING stop it again.
        this.startGetNotification();
        this.start(TaskEnums.SETTING.ordinal(), dynamicInfo);
    }

    /** 提交动态测试数据流开始命令， 启动数据流汇报 */
    protected void postStartEvent() {
        start(TaskEnums.POST_START_EVENT.ordinal());
    }

    /** 获取ECU 请求 */
    @Override
    public void getNotification() {
        this.start(TaskEnums.GET_NOTIFICATION.ordinal());
    }

    /** 启动ECU 请求 */
    @Override
    public void startGetNotification() {
        // Stopping first means repeated calls never leave two pollers running; it also posts a
        // dismiss event even if nothing was polling.
        this.stopGetNotification();

        // Only Technician clients poll; any other client type returns here after the stop above.
        if (CommonUtils.getClientType() != ClientType.Technician) return;

        Log.i("NotificationLog", "startGetNotification");
        // Each tick starts the GET_NOTIFICATION task, whose result goes straight to
        // view.showNotification; polling errors are only printed.
        mDisposable = ObservableHelper
                .interval(500L, 1000L)
                .subscribe(aVoid -> this.getNotification(), Throwable::printStackTrace);
    }

    /** 停止ECU 请求 */
    @Override
    public void stopGetNotification() {
        // Posted on every call, including when no polling subscription exists.
        DynamicTestEvent.dismissNotification().post();
        if(mDisposable != null) {
            Log.i("NotificationLog", "closeGetNotification");
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /** 提交ECU 结果 */
    @Override
    public void setNotificationCallback(int id, String data, boolean isDismissNotification) {
        // The task casts its arguments back in this order: id as Integer, data as String, flag as
        // Boolean.
        this.start(TaskEnums.GET_NOTIFICATION_CALLBACK.ordinal(), id, data, isDismissNotification);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops polling so that ticks no longer start tasks after the presenter is destroyed.
        this.stopGetNotification();
    }

}
