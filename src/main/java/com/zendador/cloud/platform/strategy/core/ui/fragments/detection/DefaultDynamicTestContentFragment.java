/*
 * Hosts a dynamic test panel and keeps it in step with a remote session, created lazily as a
 * remote fragment. Local DynamicTestEvent consumers drive the panel once its view exists. Remote
 * message listeners are chosen by role in the onDisplay callbacks, and each is added both to the
 * remote mode bridge and to DynamicTestControllerHandler. On the technician side they repost
 * events or apply incoming commands to the panel. In expert meeting mode they copy each reply into
 * the model of the "dynamicTestController" controller, refresh the panel and pass the reply to
 * onUpdateDataModel.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.detection;

import android.os.Bundle;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStartListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestChangeTestTermListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestSetAndRecordListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnGetNotificationListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnSetNotificationCallbackListener;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestPanel;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultDynamicTestContentFragment extends BaseRemoteLazyFragment<DefaultPresenter.Default, DataModel> {
    /**
     * Stays null until onCreateViewLazy finds it, so handlers that can fire before the lazy view
     * exists or after it is gone check it first.
     */
    protected DynamicTestPanel dynamicTestPanel;


    public static DefaultDynamicTestContentFragment newInstance() {
        return new DefaultDynamicTestContentFragment();
    }


    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_default_dynamic_test_content;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        dynamicTestPanel = getCreatedView().findViewById(R.id.dynamic_test_panel);
        // The spinner stays up until a read-test-info result arrives: through the readTestInfo
        // event on the technician side, or through the read listener in expert meeting mode.
        getUiHelper().showProgress();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        DynamicTestEvent readTestInfoEvent = DynamicTestEvent.readTestInfo();
        // Any earlier consumer held for this fragment is cleared before the new one is added, so
        // calling registerEvent again does not leave two consumers reacting to one post.
        readTestInfoEvent.unregister(this);
        // Posted by the technician's remote read listener. The panel reads only while the fragment
        // is attached and the view exists, but the progress is dismissed in every case.
        readTestInfoEvent.register(this, (Consumer<Void>) event -> {
                    if (getActivity() != null && dynamicTestPanel != null)
                        dynamicTestPanel.readTestInfos();
                    getUiHelper().dismissProgress();
                });
        DynamicTestEvent cylinderDeactivationTipsEvent = DynamicTestEvent.startCylinderDeactivationTips();
        cylinderDeactivationTipsEvent.unregister(this);
        // The Boolean payload is passed unchanged to the panel as the tips state.
        cylinderDeactivationTipsEvent.register(this, (Consumer<Boolean>) event -> {
                    if (dynamicTestPanel != null)
                        dynamicTestPanel.setCylinderDeactivationTips(event);
                });
        DynamicTestEvent dismissNotificationEvent = DynamicTestEvent.dismissNotification();
        dismissNotificationEvent.unregister(this);
        dismissNotificationEvent.register(this, (Consumer<Void>) event -> {
                    if (getActivity() != null && dynamicTestPanel != null)
                        dynamicTestPanel.dismissNotification();
                });
    }

    @Override
    protected void onFragmentStartLazy() {
        // Calls the base class's onResumeLazy directly, so this class's own empty onResumeLazy
        // override is skipped here.
        super.onResumeLazy();
    }

    @Override
    protected void onFragmentStopLazy() {

    }

    @Override
    public void onPause() {
        super.onPause();

        // Remote listeners added by the onDisplay callbacks are removed while the fragment is
        // paused, so paused screens do not react to session messages.
        unregisterRemoteMessageListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume reports the display to the remote mode bridge after onPause has removed the
        // listeners.
        getRemoteModeBridge().onDisplay();
    }

    @Override
    protected void onResumeLazy() {
    }

    @Override
    protected void onDisplayLazy() {
    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    /**
     * On the technician side, start and read messages become local events, while term change,
     * set-and-record and notification callbacks act on the panel directly.
     */
    @Override
    public void onDisplayTechnicianRemote() {
        OnCurveChartTestStartListener onStartListener = new OnCurveChartTestStartListener() {
            @Override
            protected void onStartTest(List<Object> parameters) {
                // The start message's parameters are ignored and only a curve chart start event is
                // posted.
                CurveChartTestEvent.start().post();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onStartListener);
        DynamicTestControllerHandler.registerStartListener(onStartListener);

        OnDynamicTestReadListener onReadTestInfoListener = new OnDynamicTestReadListener() {
            @Override
            protected void onReadTestInfo(DynamicTestDataModel dynamicTestDataModel) {
                // Handled through the event rather than here, so that the consumer in
                // registerEvent does the attach and null checks and dismisses the progress.
                DynamicTestEvent.readTestInfo().post();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onReadTestInfoListener);
        DynamicTestControllerHandler.registerReadTestInfoListener(onReadTestInfoListener);

        OnDynamicTestChangeTestTermListener onChangeTestTermListener = new OnDynamicTestChangeTestTermListener() {
            @Override
            protected void onChangeTestTerm(DynamicTestDataModel dynamicTestDataModel) {
                dynamicTestPanel.changeTestTerm(dynamicTestDataModel.getSelectedTestTermId());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onChangeTestTermListener);
        DynamicTestControllerHandler.registerChangeTestTermListener(onChangeTestTermListener);

        OnDynamicTestSetAndRecordListener onSetAndRecordListener = new OnDynamicTestSetAndRecordListener() {
            @Override
            protected void onSetAndRecord(DynamicTestDataModel dynamicTestDataModel) {
                // The remote values are loaded into the panel before doSetting runs, so the
                // setting uses what the other side sent.
                dynamicTestPanel.onUpdateValues(dynamicTestDataModel.getValues());
                dynamicTestPanel.doSetting();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onSetAndRecordListener);
        DynamicTestControllerHandler.registerSetAndRecordListener(onSetAndRecordListener);

        OnSetNotificationCallbackListener onSetNotificationCallbackListener = new OnSetNotificationCallbackListener() {
            @Override
            protected void onSet(DynamicTestDataModel dynamicTestDataModel) {
                // The action, input and dismiss flag from the message are handed to the panel
                // together.
                dynamicTestPanel.setNotificationCallback(dynamicTestDataModel.getAction(), dynamicTestDataModel.getInput(), dynamicTestDataModel.isDismissNotification());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onSetNotificationCallbackListener);
        DynamicTestControllerHandler.registerSendNotificationCallbackListener(onSetNotificationCallbackListener);

    }

    /**
     * In expert remote mode only incoming notifications are shown; no test commands are handled.
     */
    @Override
    public void onDisplayExpertRemote() {
        OnGetNotificationListener onGetNotificationListener = new OnGetNotificationListener() {
            @Override
            protected void onGet(DynamicTestDataModel dynamicTestDataModel) {
                dynamicTestPanel.showNotification(dynamicTestDataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onGetNotificationListener);
        DynamicTestControllerHandler.registerSendNotificationListener(onGetNotificationListener);
    }

    /**
     * Expert meeting mode receives the results of the technician's actions. Each handler writes
     * them into the shared controller model, updates the panel and forwards the reply to
     * onUpdateDataModel.
     */
    @Override
    public void onDisplayExpertMeeting() {
        OnCurveChartTestStartListener onStartListener = new OnCurveChartTestStartListener() {
            @Override
            protected void onStartTest(List<Object> parameters) {
                // The first message parameter is read as the result of the start request.
                DefaultTestDataModel successful = obtainParameter(parameters, 0, DefaultTestDataModel.class);
                RmiDynamicTestController controller = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                // The recording flag is stored before the branch, so it is updated whether or not
                // the start succeeded.
                controller.$model().setRecording(successful.isRecording());
                // On success the monitor screen is opened by its route name; on failure the reply
                // is only forwarded to onUpdateDataModel.
                if (successful.isSuccessful()) {
                    RouterWrapper.startActivity(DefaultDynamicTestContentFragment.this.getContext(), "detection$diagnosis$dynamic_test_monitor");
                } else {
                    onUpdateDataModel(successful);
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onStartListener);
        DynamicTestControllerHandler.registerStartListener(onStartListener);

        OnDynamicTestReadListener onReadTestInfoListener = new OnDynamicTestReadListener() {
            @Override
            protected void onReadTestInfo(DynamicTestDataModel dynamicTestDataModel) {
                RmiDynamicTestController controller = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                DynamicTestDataModel model = controller.$model();
                // The test infos and status are copied into the controller model before the panel
                // shows them, keeping both views of the data equal.
                model.setInfos(dynamicTestDataModel.getSource());
                model.setStatus(dynamicTestDataModel.getStatus());
                if (dynamicTestPanel != null)
                    dynamicTestPanel.onShowTestInfos(dynamicTestDataModel);
                getUiHelper().dismissProgress();

                onUpdateDataModel(dynamicTestDataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onReadTestInfoListener);
        DynamicTestControllerHandler.registerReadTestInfoListener(onReadTestInfoListener);

        OnDynamicTestChangeTestTermListener onChangeTestTermListener = new OnDynamicTestChangeTestTermListener() {
            @Override
            protected void onChangeTestTerm(DynamicTestDataModel dynamicTestDataModel) {
                RmiDynamicTestController controller = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                DynamicTestDataModel model = controller.$model();
                model.setSelectedTestTermId(dynamicTestDataModel.getSelectedTestTermId());
                DynamicInfoEntity selectedTerm = dynamicTestDataModel.getSelectedTerm();
                DynamicInfoEntity entity = dynamicTestDataModel.getDynamicInfoEntity();
                // If the reply carries no entity, the selected term is used instead. For example,
                // a null entity with selected term T leaves T as both the entity and the selected
                // term.
                model.setDynamicInfoEntity(entity == null? selectedTerm : entity);
                model.setSelectedTerm(selectedTerm);
                model.setStatus(dynamicTestDataModel.getStatus());

                dynamicTestPanel.changeTestTerm(dynamicTestDataModel.getSelectedTestTermId());

                onUpdateDataModel(dynamicTestDataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onChangeTestTermListener);
        DynamicTestControllerHandler.registerChangeTestTermListener(onChangeTestTermListener);

        OnDynamicTestSetAndRecordListener onSetAndRecordListener = new OnDynamicTestSetAndRecordListener() {
            @Override
            protected void onSetAndRecord(DynamicTestDataModel dynamicTestDataModel) {
                // The success flag is read up front and only used when the status is shown at the
                // end.
                boolean successful = dynamicTestDataModel.isSuccessful();
                RmiDynamicTestController dynamicTestController = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                DynamicTestDataModel model = dynamicTestController.$model();
                model.setStatus(dynamicTestDataModel.getStatus());
                Map<Integer, String> values = dynamicTestDataModel.getValues();
                // A missing map becomes an empty one, so the fallback below can fill it and the
                // panel never receives null.
                if(values == null) values = new HashMap<>();
                DynamicInfoEntity dynamicInfoEntity = dynamicTestDataModel.getDynamicInfoEntity();
                model.setDynamicInfoEntity(dynamicInfoEntity);

                // Fall back to the values carried by the parameter infos when none were sent
                if(values.size() <= 0 && dynamicInfoEntity != null && dynamicInfoEntity.dynamicParameterInfos != null) {
                    for (DynamicParameterInfoEntity dynamicParameterInfoEntity : dynamicInfoEntity.dynamicParameterInfos) {
                        if (dynamicParameterInfoEntity != null) {
                            // Null parameter entries are skipped. For example, infos with sid 3
                            // value "12" and sid 5 value "40" give {3="12", 5="40"}; a repeated
                            // sid keeps the later value.
                            values.put(dynamicParameterInfoEntity.sid, dynamicParameterInfoEntity.value);
                        }
                    }
                }
                dynamicTestPanel.onUpdateValues(values);
                // Any open notification is closed before the outcome is shown, so the status
                // display replaces the prompt.
                dynamicTestPanel.dismissNotification();
                dynamicTestPanel.onShowTestStatus(successful, dynamicTestDataModel.getStatus());

                onUpdateDataModel(dynamicTestDataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onSetAndRecordListener);
        DynamicTestControllerHandler.registerSetAndRecordListener(onSetAndRecordListener);

        OnGetNotificationListener onGetNotificationListener = new OnGetNotificationListener() {
            @Override
            protected void onGet(DynamicTestDataModel dynamicTestDataModel) {
                dynamicTestPanel.showNotification(dynamicTestDataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onGetNotificationListener);
        DynamicTestControllerHandler.registerSendNotificationListener(onGetNotificationListener);

        OnSetNotificationCallbackListener dismissListener = new OnSetNotificationCallbackListener() {
            @Override
            protected void onSet(DynamicTestDataModel dynamicTestDataModel) {
                // Only the dismiss flag is acted on here; unlike the technician side, the action
                // and input are not passed to the panel.
                if(dynamicTestDataModel.isDismissNotification())
                    dynamicTestPanel.dismissNotification();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(dismissListener);
        DynamicTestControllerHandler.registerSendNotificationCallbackListener(dismissListener);
    }

    @Override
    public void onDisplayExpertPlayback() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The panel can be null if the lazy view was never created, and an open notification is
        // closed when the fragment is destroyed.
        if(dynamicTestPanel != null) {
            dynamicTestPanel.dismissNotification();
        }
    }


}
