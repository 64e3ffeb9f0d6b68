/*
 * Shows and drives a dynamic test inside the parameter monitor. A lazily created DynamicTestPanel
 * is put into monitor mode and filled from the shared dynamicTestController model. Role-specific
 * display hooks attach remote listeners that push values, notifications and statuses into that
 * panel. setupData runs as soon as the lazy view exists and merges the selected test term with the
 * model's current dynamic info, treating cylinder-deactivation tests specially. setupData and
 * onDestroy are wrapped by AspectJ hooks set up in the static initialiser, and onDestroy reaches
 * the base class only through DetectionReminderAspect's around advice and the closure class.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.os.Bundle;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DynamicTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestSetAndRecordListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnGetNotificationListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnSetNotificationCallbackListener;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestPanel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;
import com.privobex.fawjf.sdk.aop.ParameterMonitirAspect;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@UmengPageTrace
public class DefaultParameterMonitorSettingFragment
        extends BaseRemoteLazyFragment {

    public static DefaultParameterMonitorSettingFragment newInstance() {
        return new DefaultParameterMonitorSettingFragment();
    }

    /**
     * Assigned in onCreateViewLazy just before setupData. setupData and the remote listeners use
     * it directly, so they rely on onCreateViewLazy having run. registerEvent and
     * isShowNotification check it for null.
     */
    protected DynamicTestPanel dynamicTestPanel;

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_default_dynamic_test_content;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The panel must be found before setupData, which writes to its fields straight away.
        this.dynamicTestPanel = getCreatedView().findViewById(R.id.dynamic_test_panel);
        setupData();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        DynamicTestEvent cylinderDeactivationTipsEvent = DynamicTestEvent.startCylinderDeactivationTips();
        cylinderDeactivationTipsEvent.unregister(this);
        // The flag is forwarded as received; the panel may still be null if the event arrives
        // before the lazy view is created.
        cylinderDeactivationTipsEvent.register(this, (Consumer<Boolean>) aBoolean -> {
                    if (dynamicTestPanel != null)
                        dynamicTestPanel.setCylinderDeactivationTips(aBoolean);
                });
    }

    protected void setupData() {
        try {
            // As in the chart fragment, the join point is made first so
            // ParameterMonitirAspect.onSettingDisplay runs in the finally block whether setup
            // completes or throws.
            JoinPoint joinPoint = Factory.makeJP(setupDataJoinPoint, this, this);
            try {
                // The panel switches to monitor mode and the term spinner is disabled, so the term
                // shown is the one selected in the controller model below.
                dynamicTestPanel.isMonitor = true;
                dynamicTestPanel.mViewHolder.setTestTermSpinnerEnabled(false);
                //禁用监听
                dynamicTestPanel.mViewHolder.testTermSpinner.setOnItemSelectedListener(null);

                // setupData requires dynamicTestController to be registered and to hold a model,
                // because both are used without checks.
                RmiDynamicTestController dynamicTestController = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                DynamicTestDataModel dataModel = dynamicTestController.$model();
                dynamicTestPanel.onShowTestInfos(dataModel);
                // infoEntity is the model's current dynamic info and dynamicInfoEntity is the
                // selected term. With no selected term nothing more is shown; with no current
                // info, the term is shown as it is.
                DynamicInfoEntity infoEntity = dataModel.getDynamicInfoEntity();
                DynamicInfoEntity dynamicInfoEntity = dataModel.getSelectedTerm();
                if (dynamicInfoEntity != null) {
                    if (infoEntity == null) {
                        dynamicTestPanel.onShowDynamicInfo(dynamicInfoEntity);
                    } else {
                        // The test type comes from the current info, not from the selected term.
                        DynamicTestType dynamicTestType = DynamicTestType.parseDynamicInfoEntity(infoEntity);
                        if (dynamicTestType == DynamicTestType.CylinderDeactivation) {
                            List<DynamicParameterInfoEntity> itemParameters = dynamicInfoEntity.dynamicParameterInfos;
                            List<DynamicParameterInfoEntity> outputParameters = infoEntity.dynamicParameterInfos;
                            // For cylinder deactivation, each term parameter takes the value of
                            // the current-info parameter with the same sid. For example, a term
                            // parameter with sid 5 and a current parameter with sid 5 and value 12
                            // ends with value 12, while term parameters with no match keep their
                            // own value. If several current parameters share a sid, the last one
                            // wins. Null entries and null sids are skipped.
                            for (DynamicParameterInfoEntity finalItemParameter : itemParameters) {
                                if (finalItemParameter != null) {
                                    Integer finalItemParameterCode = finalItemParameter.sid;
                                    if (finalItemParameterCode != null) {
                                        for (DynamicParameterInfoEntity outputParameter : outputParameters) {
                                            if (outputParameter != null) {
                                                if (finalItemParameterCode.equals(outputParameter.sid)) {
                                                    finalItemParameter.value = outputParameter.value;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // itemParameters is the term's own list, so this writes back the same
                            // list, now holding the merged values.
                            dynamicInfoEntity.dynamicParameterInfos = itemParameters;
                            //手动驱动气缸和原始参数结合实测参数一起显示
                            dynamicTestPanel.onShowDynamicInfo(dynamicInfoEntity);
                            // After the merged parameters are shown, the test content area is
                            // hidden for this test type.
                            dynamicTestPanel.mViewHolder.testContentLayout.setVisibility(View.GONE);
                        } else {
                            // Other test types replace the term's parameter list outright with the
                            // current info's list.
                            dynamicInfoEntity.dynamicParameterInfos = infoEntity.dynamicParameterInfos;
                            dynamicTestPanel.onShowDynamicInfo(dynamicInfoEntity);
                        }
                        // The model status is shown only on the branches where current info
                        // exists; the no-current-info branch above sets no status.
                        dynamicTestPanel.mViewHolder.testStatusItemView.setItemValue(dataModel.getStatus());
                    }
                }
            } finally {
                ParameterMonitirAspect.aspectOf().onSettingDisplay(joinPoint);
            }
        } catch (Throwable throwable) {
            // Throwables from setup or from the aspect propagate as the same object.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {
        // In the technician remote role, set-and-record messages update the panel values and then
        // apply them with doSetting. Each listener is added both to the remote mode bridge and to
        // DynamicTestControllerHandler.
        OnDynamicTestSetAndRecordListener setAndRecordListener = new OnDynamicTestSetAndRecordListener() {
            @Override
            protected void onSetAndRecord(DynamicTestDataModel dataModel) {
                DefaultParameterMonitorSettingFragment.this.dynamicTestPanel.onUpdateValues(dataModel.getValues());
                DefaultParameterMonitorSettingFragment.this.dynamicTestPanel.doSetting();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(setAndRecordListener);
        DynamicTestControllerHandler.registerSetAndRecordListener(setAndRecordListener);
        // Notification callbacks pass the action, the input and the dismiss flag to the panel
        // together.
        OnSetNotificationCallbackListener sendNotificationListener = new OnSetNotificationCallbackListener() {
            @Override
            protected void onSet(DynamicTestDataModel dataModel) {
                DefaultParameterMonitorSettingFragment.this.dynamicTestPanel.setNotificationCallback(dataModel.getAction(),
                        dataModel.getInput(), dataModel.isDismissNotification());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(sendNotificationListener);
        DynamicTestControllerHandler.registerSendNotificationCallbackListener(sendNotificationListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // In the expert remote role only incoming notifications are handled, and each one is shown
        // on the panel.
        OnGetNotificationListener sendNotificationListener = new OnGetNotificationListener() {
            @Override
            protected void onGet(DynamicTestDataModel dataModel) {
                DefaultParameterMonitorSettingFragment.this.dynamicTestPanel.showNotification(dataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(sendNotificationListener);
        DynamicTestControllerHandler.registerSendNotificationListener(sendNotificationListener);
    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayExpertMeeting() {
        // In the expert meeting role, a set-and-record message updates this fragment and copies
        // its status and dynamic info into the shared controller model. It then refreshes the
        // panel's values, notification and test status.
        OnDynamicTestSetAndRecordListener setAndRecordListener = new OnDynamicTestSetAndRecordListener() {
            @Override
            protected void onSetAndRecord(DynamicTestDataModel dataModel) {
                boolean isSuccess = dataModel.isSuccessful();
                DefaultParameterMonitorSettingFragment.this.onUpdateDataModel(dataModel);
                RmiDynamicTestController controller = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                DynamicTestDataModel dynamicTestDataModel = controller.$model();
                dynamicTestDataModel.setStatus(dataModel.getStatus());
                Map<Integer, String> values = dataModel.getValues();
                // A null values map becomes an empty one so the fallback below can fill it.
                if (values == null) {
                    values = new HashMap<>();
                }
                DynamicInfoEntity infoEntity = dataModel.getDynamicInfoEntity();
                dynamicTestDataModel.setDynamicInfoEntity(infoEntity);
                // When the message carries no values, they are rebuilt from the dynamic info's
                // parameters keyed by sid. For example, sid 3 with value 40 and sid 7 with value 2
                // give the map {3=40, 7=2}, and a later parameter with a repeated sid overwrites
                // the earlier entry.
                if (values.size() == 0 && infoEntity != null && infoEntity.dynamicParameterInfos != null) {
                    for (DynamicParameterInfoEntity info : infoEntity.dynamicParameterInfos) {
                        if (info != null) {
                            values.put(info.sid, info.value);
                        }
                    }
                }
                DefaultParameterMonitorSettingFragment.this.dynamicTestPanel.onUpdateValues(values);
                // The notification is dismissed before the status is shown, so a completed
                // set-and-record closes any open notification.
                DefaultParameterMonitorSettingFragment.this.dynamicTestPanel.dismissNotification();
                DefaultParameterMonitorSettingFragment.this.dynamicTestPanel.onShowTestStatus(isSuccess, dataModel.getStatus());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(setAndRecordListener);
        DynamicTestControllerHandler.registerSetAndRecordListener(setAndRecordListener);
        OnGetNotificationListener sendNotificationListener = new OnGetNotificationListener() {
            @Override
            protected void onGet(DynamicTestDataModel dataModel) {
                DefaultParameterMonitorSettingFragment.this.dynamicTestPanel.showNotification(dataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(sendNotificationListener);
        DynamicTestControllerHandler.registerSendNotificationListener(sendNotificationListener);
        // In this role a callback only dismisses the notification, and only when its dismiss flag
        // is set; its action and input are not used.
        OnSetNotificationCallbackListener sendNotificationCallbackListener = new OnSetNotificationCallbackListener() {
            @Override
            protected void onSet(DynamicTestDataModel dataModel) {
                if (dataModel.isDismissNotification()) {
                    DefaultParameterMonitorSettingFragment.this.dynamicTestPanel.dismissNotification();
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(sendNotificationCallbackListener);
        DynamicTestControllerHandler.registerSendNotificationCallbackListener(sendNotificationCallbackListener);
    }

    /**
     * Returns false while the panel does not exist.
     */
    public boolean isShowNotification() {
        return dynamicTestPanel != null && dynamicTestPanel.isShowNotification();
    }

    /**
     * Static join point parts for setupData and onDestroy, set once by initJoinPoints during class
     * initialisation.
     */
    private static JoinPoint.StaticPart setupDataJoinPoint = null;

    private static JoinPoint.StaticPart onDestroyJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DefaultParameterMonitorSettingFragment.java", DefaultParameterMonitorSettingFragment.class);

        setupDataJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "setupData", "com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorSettingFragment", "", "", "", "void"), 94);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDestroy", "com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorSettingFragment", "", "", "", "void"), 238);
    }

    @Override
    public void onDestroy() {
        try {
            JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
            // The destroy body runs only if DetectionReminderAspect's around advice proceeds
            // through the closure, which then calls onDestroyBody.
            DetectionReminderAspect.aspectOf().onDestroy(new DefaultParameterMonitorSettingFragment$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Unlike the chart fragment, nothing is cleared here; the body only reaches the base onDestroy
     * through superOnDestroy, because a static method cannot call super.
     */
    static final void onDestroyBody(DefaultParameterMonitorSettingFragment fragment, JoinPoint joinPoint) {
        fragment.superOnDestroy();
    }

    private void superOnDestroy() {
        super.onDestroy();
    }

    // Rethrows any throwable unchecked, leaving it unwrapped.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
