/*
 * Hosts the curve-chart monitor screen of a running parameter test and, for each display mode,
 * turns remote messages into local chart events. Every listener is added to the remote bridge and
 * also registered with ParameterTestControllerHandler. Technician remote answers a stop with a
 * prepareReturn event and passes on tab changes. Expert remote only passes on recording data and
 * marks failures that carry a message as alerts. Expert meeting passes on recording data with such
 * failures shown as toasts, and finishes the chart on stop while storing the recording flag on the
 * shared controller. It also passes on tab changes.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.ParameterTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestRecordingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStopListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCurveChartMonitorFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

@RouterName("detection$diagnosis$parameter_test_monitor")
@UmengPageTrace
public class DefaultParameterTestMonitorActivity extends AbstractCurveChartMonitorActivity {

    /**
     * The fragment field comes from the parent class. It is built once as the parameter-test
     * variant and then reused.
     */
    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null) {
            fragment = new DefaultCurveChartMonitorFragment.ParameterTest();
        }
        return fragment;
    }

    @Override
    public void onDisplayTechnicianRemote() {
        OnCurveChartTestStopListener stopListener = new OnCurveChartTestStopListener() {
            @Override
            protected void onStopTest(List<Object> messages) {
                // A stop message only posts prepareReturn; its message list is not read.
                CurveChartTestEvent.prepareReturn().post(new Void[]{});
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(stopListener);
        ParameterTestControllerHandler.registerStopListener(stopListener);

        OnCurveChartChangeTabListener tabListener = new OnCurveChartChangeTabListener() {
            @Override
            protected void onChangeTab(DefaultTestDataModel dataModel) {
                // The tab index may be null. In that case nothing is posted and the chart's tab is
                // left unchanged.
                Integer tabIndex = dataModel.getSelectedTab();
                if(tabIndex != null) {
                    CurveChartTestEvent.changeTab().post(new Integer[]{ tabIndex });
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(tabListener);
        ParameterTestControllerHandler.registerChangeTabListener(tabListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        OnCurveChartTestRecordingListener recordingListener = new OnCurveChartTestRecordingListener() {
            @Override
            protected void onRecording(ParameterMonitorDataModel dataModel) {
                // Only a failed result with a non-empty message is marked as an alert and sent to
                // onUpdateDataModel. The data is posted to the recording event in every case, so
                // subscribers such as the parameter table panel still receive it.
                if(!dataModel.isSuccessful()
                        && !TextUtils.isEmpty(dataModel.getMessage())) {
                    dataModel.setMessageAlert(true);
                    DefaultParameterTestMonitorActivity.this.onUpdateDataModel(dataModel);
                }
                CurveChartTestEvent.recording().post(new ParameterMonitorDataModel[]{ dataModel });
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(recordingListener);
        ParameterTestControllerHandler.registerRecordingListener(recordingListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnCurveChartTestRecordingListener recordingListener = new OnCurveChartTestRecordingListener() {
            @Override
            protected void onRecording(ParameterMonitorDataModel dataModel) {
                if(!dataModel.isSuccessful()
                        && !TextUtils.isEmpty(dataModel.getMessage())) {
                    // Same rule as in expert remote mode, except the failure is flagged with the
                    // Toast message type instead of the alert flag.
                    dataModel.setMessageType(DataModel.MessageType.Toast);
                    DefaultParameterTestMonitorActivity.this.onUpdateDataModel(dataModel);
                }
                CurveChartTestEvent.recording().post(new ParameterMonitorDataModel[]{ dataModel });
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(recordingListener);
        ParameterTestControllerHandler.registerRecordingListener(recordingListener);


        OnCurveChartTestStopListener stopListener = new OnCurveChartTestStopListener() {
            @Override
            protected void onStopTest(List<Object> messages) {
                // The finish event is posted first. After that, the first message is read and its
                // recording flag is stored on the shared parameter-test controller.
                CurveChartTestEvent.finish().post(new Void[]{});
                DefaultTestDataModel dataModel = obtainParameter(messages, 0, DefaultTestDataModel.class);
                RmiParameterTestController parameterTestController = (RmiParameterTestController) ControllerSupportWrapper.getController("parameterTestController");
                parameterTestController.$model().setRecording(dataModel.isRecording());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(stopListener);
        ParameterTestControllerHandler.registerStopListener(stopListener);

        OnCurveChartChangeTabListener tabListener = new OnCurveChartChangeTabListener() {
            @Override
            protected void onChangeTab(DefaultTestDataModel dataModel) {
                // Same null check as in technician remote mode: a missing tab index posts nothing.
                Integer tabIndex = dataModel.getSelectedTab();
                if(tabIndex != null) {
                    CurveChartTestEvent.changeTab().post(new Integer[]{ tabIndex });
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(tabListener);
        ParameterTestControllerHandler.registerChangeTabListener(tabListener);
    }

}
