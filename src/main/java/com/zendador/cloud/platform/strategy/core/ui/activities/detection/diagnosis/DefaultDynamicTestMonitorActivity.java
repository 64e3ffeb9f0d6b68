/*
 * Hosts the dynamic test monitor chart, with a DynamicTest fragment created lazily and kept under
 * two fields. finish does not close the screen directly. It builds a join point, wraps it with
 * this activity in a FinishAroundClosure and gives that closure to
 * DynamicTestAspect.backPressedHandle. When the closure runs, finishAroundBody0 closes the screen
 * unless the fragment is showing a notification. Remote listeners relay stop, recording and
 * tab-change messages to CurveChartTestEvent, and expert meeting mode also copies the recording
 * flag into the dynamic test controller's model.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestRecordingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStopListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCurveChartMonitorFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.aop.DynamicTestAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RouterName("detection$diagnosis$dynamic_test_monitor")
@UmengPageTrace
public class DefaultDynamicTestMonitorActivity extends AbstractCurveChartMonitorActivity {

    // Join point description handed to DynamicTestAspect
    private static JoinPoint.StaticPart finishStaticPart = null;

    /**
     * Typed view of the same instance held in fragment, set in the same assignment, so
     * finishAroundBody0 can ask it whether a notification is shown.
     */
    protected DefaultCurveChartMonitorFragment.DynamicTest dynamicTest;

    static {
        // Runs once at class load, before any finish call needs finishStaticPart.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DefaultDynamicTestMonitorActivity.java",
                DefaultDynamicTestMonitorActivity.class);
        // Describes finish as a public, no-argument, void method-execution join point on this
        // class.
        finishStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "finish",
                "com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestMonitorActivity",
                "", "", "", "void"), 70);
    }

    @Override
    protected Fragment onProvideFragment() {
        // fragment is not declared in this class; on the first call both it and dynamicTest
        // receive the same new DynamicTest, and later calls return the stored fragment.
        return fragment == null ? (fragment=dynamicTest=new DefaultCurveChartMonitorFragment.DynamicTest()) : fragment;
    }

    // Body of finish() run by the aspect through FinishAroundClosure
    static final void finishAroundBody0(DefaultDynamicTestMonitorActivity activity, JoinPoint point) {
        // If the fragment was never created, dynamicTest is null and the screen closes normally;
        // only a created fragment that reports a notification blocks closing.
        DefaultCurveChartMonitorFragment.DynamicTest dynamicTest = activity.dynamicTest;
        if(dynamicTest!=null&&dynamicTest.isShowNotification()){
            return;
        }
        // A static method cannot call super.finish, and calling finish here would go back into the
        // aspect, so superFinish reaches the parent's finish directly.
        activity.superFinish();
    }

    @Override
    public void finish() {
        try {
            JoinPoint point = Factory.makeJP(finishStaticPart, this, this);
            DynamicTestAspect aspect = DynamicTestAspect.aspectOf();
            Object[] state = {this, point};
            // The closure state is ordered as activity first and join point second, matching the
            // casts in FinishAroundClosure.run; the screen closes only if the aspect runs the
            // closure.
            aspect.backPressedHandle(new FinishAroundClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the aspect leaves finish as the same object without wrapping.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onDisplayTechnicianRemote() {
        OnCurveChartTestStopListener stopListener =  new OnCurveChartTestStopListener() {
            @Override
            protected void onStopTest(List<Object> args) {

                // In technician remote mode, a stop message only posts prepareReturn; it neither
                // finishes the screen nor changes the recording flag.
                CurveChartTestEvent.prepareReturn().post();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(stopListener);
        DynamicTestControllerHandler.registerStopListener(stopListener);
        OnCurveChartChangeTabListener changeTabListener = new OnCurveChartChangeTabListener() {
            @Override
            protected void onChangeTab(DefaultTestDataModel model) {
                Integer intent = model.getSelectedTab();
                if(intent!=null) {
                    CurveChartTestEvent.changeTab().post(intent);
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(changeTabListener);
        DynamicTestControllerHandler.registerChangeTabListener(changeTabListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        OnCurveChartTestRecordingListener recordingListener = new OnCurveChartTestRecordingListener() {
            @Override
            protected void onRecording(ParameterMonitorDataModel model) {
                // Only failed models with a non-empty message are flagged for an alert and pushed
                // to onUpdateDataModel; every model, successful or not, is still posted to the
                // recording event.
                if (!model.isSuccessful() && !TextUtils.isEmpty(model.getMessage())) {
                    model.setMessageAlert(true);
                    DefaultDynamicTestMonitorActivity.this.onUpdateDataModel(model);
                }
                CurveChartTestEvent.recording().post(model);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(recordingListener);
        DynamicTestControllerHandler.registerRecordingListener(recordingListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnCurveChartTestRecordingListener recordingListener = new OnCurveChartTestRecordingListener() {
            @Override
            protected void onRecording(ParameterMonitorDataModel model) {
                if (!model.isSuccessful() && !TextUtils.isEmpty(model.getMessage())) {
                    // Expert meeting mode shows the same failure as a toast, where expert remote
                    // mode raises an alert flag instead.
                    model.setMessageType(DataModel.MessageType.Toast);
                    DefaultDynamicTestMonitorActivity.this.onUpdateDataModel(model);
                }
                CurveChartTestEvent.recording().post(model);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(recordingListener);
        DynamicTestControllerHandler.registerRecordingListener(recordingListener);

        OnCurveChartTestStopListener stopListener = new OnCurveChartTestStopListener() {
            @Override
            protected void onStopTest(List<Object> args) {

                // Posts finish, then copies isRecording from the first stop argument, read as a
                // DefaultTestDataModel, into the dynamic test controller's model, so the
                // controller's recording state follows the stopped test.
                CurveChartTestEvent.finish().post();
                DefaultTestDataModel dataModel = obtainParameter(args,0,DefaultTestDataModel.class);
                ((RmiDynamicTestController)ControllerSupportWrapper.getController("dynamicTestController")).$model()
                        .setRecording(dataModel.isRecording());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(stopListener);
        DynamicTestControllerHandler.registerStopListener(stopListener);

        OnCurveChartChangeTabListener changeTabListener = new OnCurveChartChangeTabListener() {
            @Override
            protected void onChangeTab(DefaultTestDataModel model) {
                Integer intent = model.getSelectedTab();
                if(intent!=null) {
                    CurveChartTestEvent.changeTab().post(intent);
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(changeTabListener);
        DynamicTestControllerHandler.registerChangeTabListener(changeTabListener);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the original throwable passes out
        // unchanged with no throws clause.
        throw (T) thrown;
    }

    /**
     * Reached only from finishAroundBody0, once the notification check has allowed closing.
     */
    private void superFinish() {
        super.finish();
    }
}
