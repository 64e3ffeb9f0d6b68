/*
 * Hosts the dynamic test curve-chart screen and guards how it can be left. onCreate initializes
 * the dynamic test controller's data model and subscribes to the start-cylinder-deactivation tips
 * event. While that event's last value is true, finish shows a tip instead of closing, and back
 * presses are ignored while DynamicTestPanel shows a notification. onCreate and onDestroy each
 * build a join point from static parts prepared at class load and hand it to DynamicTestAspect
 * after the framework method has run. Remote modes either close the screen on router forward
 * messages and relay tab changes to CurveChartTestEvent, or forward to the diagnosis route through
 * the finish observer chain.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDynamicCurveChartTestFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestPanel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.aop.DynamicTestAspect;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RouterName("detection$diagnosis$dynamic_test")
@RequiresViewPnl("detection$diagnosis$dynamic_test")
@UmengPageTrace
public class DefaultDynamicTestActivity extends AbstractCurveChartTestActivity {

    // Join point descriptions handed to DynamicTestAspect
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart onDestroyStaticPart = null;

    /**
     * Created on the first onProvideFragment call and reused afterwards.
     */
    protected DefaultDynamicCurveChartTestFragment fragment;
    /**
     * Last value pushed by the start-cylinder-deactivation tips event; it stays null until the
     * first event, and null lets finish proceed.
     */
    protected Boolean isShowStartCylinderDeactivationTips;

    static {
        // Runs once when the class loads, so both static parts exist before any onCreate or
        // onDestroy builds a join point from them.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DefaultDynamicTestActivity.java", DefaultDynamicTestActivity.class);
        // Describes onCreate as a method-execution join point, with its declaring class, its
        // single Bundle parameter named savedInstanceState and a void return, so the aspect sees a
        // signature that matches the real method.
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate",
                "com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 69);
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy",
                "com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestActivity",
                "", "", "", "void"), 79);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The join point captures this activity and the incoming savedInstanceState before
            // anything else runs; the aspect receives it only after controller setup and event
            // registration are done.
            JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            super.onCreate( savedInstanceState);
            ((RmiDynamicTestController)ControllerSupportWrapper.getController("dynamicTestController")).initDataModel().execute();
            DynamicTestEvent startCylinder = DynamicTestEvent.startCylinderDeactivationTips();
            // Clearing any earlier subscription for this activity first keeps exactly one tips
            // consumer per activity.
            startCylinder.unregister(this);
            startCylinder.register(this, (Consumer<Boolean>) obj -> {
                isShowStartCylinderDeactivationTips = obj;
            });
            DynamicTestAspect.aspectOf().onCreate(point);
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves onCreate as the same object without wrapping.
            throw rethrow(thrown);
        }
    }
    @Override
    protected void onDestroy() {
        try {
            JoinPoint point = Factory.makeJP(onDestroyStaticPart, this, this);
            // As in onCreate, the aspect gets the join point only after the framework method has
            // finished.
            super.onDestroy();
            DynamicTestAspect.aspectOf().onDestroyHandle(point);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void finish() {
        // Closing is refused only when the last tips value is TRUE; the user gets a tip to restore
        // the stopped cylinder first.
        if(isShowStartCylinderDeactivationTips == Boolean.TRUE){
            getUiHelper().showTips(R.string.detection_dynamic_test_please_first_restore_the_stopped_cylinder);
        }else {
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Reads a static flag, so a notification shown by any DynamicTestPanel blocks back presses
        // here.
        if(!DynamicTestPanel.isShowNotification){
            super.onBackPressed();
        }
    }


    @Override
    protected Fragment onProvideFragment() {
        return fragment == null ? (fragment=new DefaultDynamicCurveChartTestFragment()) : fragment;
    }
    @Override
    public void onDisplayTechnicianRemote() {
        // A router forward from either the remote bridge or RouterControllerHandler closes the
        // screen through the guarded finish, so the cylinder tip check still applies.
        OnRouterForwardListener forwardListener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel model) {
                DefaultDynamicTestActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(forwardListener);
        RouterControllerHandler.registerForwardListener(forwardListener);

        OnCurveChartChangeTabListener changeTabListener = new OnCurveChartChangeTabListener() {
            @Override
            protected void onChangeTab(DefaultTestDataModel model) {
                // A model with no selected tab posts nothing, which leaves the chart on its
                // current tab.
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
        // Emits one RouterDataModel per forward callback; on failure the error toast appears, but
        // the named activity is still started and the model still emitted.
        registerFinishObserverChain(Observable.create(emitter -> {
            RouterControllerBridge
                    .getInstance()
                    .forward_detection_diagnosis()
                    .execute((ExecuteConsumer<RouterDataModel>) model -> {
                        if(!model.isSuccessful()){
                            getUiHelper().showToastError(model.getMessage());
                        }
                        RouterWrapper.startActivity(this,model.getRouterName());
                        emitter.onNext(model);
                    });
        }));

    }
    @Override
    public void onDisplayExpertMeeting() {
        // Registers the same forward and tab-change handling as technician remote mode.
        OnRouterForwardListener forwardListener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel model) {
                DefaultDynamicTestActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(forwardListener);
        RouterControllerHandler.registerForwardListener(forwardListener);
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
        // At each call site T is inferred as RuntimeException, so Java's checked-exception rules
        // are met while the original throwable is thrown as is; the RuntimeException return type
        // lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
