/*
 * Shows the parameter monitor chart: the content layout supplies a ParameterMonitorChartPanel, and
 * three event subscriptions plus onDisplay feed it curve selections, target parameters and
 * recorded monitor data from the shared testTemplateController model. onDisplay and onDestroy do
 * their work inside AspectJ hooks. The static join point parts built at class load describe those
 * two methods, and each call builds a per-call JoinPoint from them. onDestroy passes its body to
 * DetectionReminderAspect as a closure, so clearing the panel and the base onDestroy happen only
 * when that advice proceeds.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.util.Pair;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.ParameterMonitorChartPanel;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;
import com.privobex.fawjf.sdk.aop.ParameterMonitirAspect;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@UmengPageTrace
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultParameterMonitorChartFragment extends BaseRemoteFragment {

    /**
     * Assigned only in onContentLayoutCreated and null before that, so every use in this class
     * checks it first.
     */
    protected ParameterMonitorChartPanel parameterPanel;

    public static DefaultParameterMonitorChartFragment newInstance() {
        return new DefaultParameterMonitorChartFragment();
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_parameter_monitor_chart;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // The cast assumes the layout's parameter_monitor_chart_panel view is a
        // ParameterMonitorChartPanel; any other view type throws ClassCastException here.
        parameterPanel = (ParameterMonitorChartPanel) findViewById(R.id.parameter_monitor_chart_panel);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        TestTemplateParameterEvent selectCurveEvent = TestTemplateParameterEvent.selectCurve();
        // This fragment is unregistered before each register call, the same pattern used for all
        // three events, so a repeated registerEvent starts without this fragment's earlier
        // subscription.
        selectCurveEvent.unregister(this);
        // The Pair payload is not read; the handler re-reads the selected curves from the
        // testTemplateController model and returns quietly if the controller, its model or the
        // panel is missing.
        selectCurveEvent.register(this, (Consumer<Pair>) pair -> {
                    RmiTestTemplateController templateController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
                    if(templateController == null)
                        return;
                    TestTemplateDataModel dataModel = templateController.$model();
                    if(dataModel == null || parameterPanel == null)
                        return;
                    parameterPanel.setSelectedCurves(dataModel.getSelectedCurveItems());
                });
        TestTemplateParameterEvent showToChartEvent = TestTemplateParameterEvent.showToChart();
        showToChartEvent.unregister(this);
        // Forwards a single ParameterItemModel straight to the panel; unlike the curve handler, it
        // needs no controller lookup.
        showToChartEvent.register(this, (Consumer<ParameterItemModel>) target -> {
            if (parameterPanel == null) return;
            parameterPanel.showToChart(target);
        });
        CurveChartTestEvent recordingEvent = CurveChartTestEvent.recording();
        recordingEvent.unregister(this);
        // Each recording update goes to the panel; DefaultParameterMonitorStatusFragment listens
        // to the same recording event for its status panel.
        recordingEvent.register(this, (Consumer<ParameterMonitorDataModel>) parameterMonitorDataModel -> {
                    if (this.parameterPanel != null) {
                        this.parameterPanel.setParameterMonitor(parameterMonitorDataModel);
                    }
                });
    }

    /**
     * The four role-specific display hooks in this class are empty, and the setup work happens in
     * onDisplay instead.
     */
    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    protected void onDisplay() {
        try {
            // The join point is built before the body so the finally block can pass it to
            // ParameterMonitirAspect.onChartDisplay, which runs whether the body completes or
            // throws.
            JoinPoint joinPoint = Factory.makeJP(onDisplayJoinPoint, this, this);
            try {
                super.onDisplay();

                RmiTestTemplateController templateController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
                if (templateController != null) {
                    TestTemplateDataModel dataModel = templateController.$model();
                    if (dataModel != null && parameterPanel != null) {
                        parameterPanel.setSelectedParams(dataModel.getSelectedTargetParamItems());

                        // Every selected curve is flagged to show on the chart before the list
                        // goes to the panel; for example, three selected curves become three
                        // entries with showToChart set to true, while a null or empty list skips
                        // setSelectedCurves entirely.
                        List<ParameterItemModel> selectedCurves = dataModel.getSelectedCurveItems();
                        if (selectedCurves != null && selectedCurves.size() > 0) {
                            for (ParameterItemModel model : selectedCurves) {
                                model.setShowToChart(true);
                            }
                            parameterPanel.setSelectedCurves(selectedCurves);
                        }
                    }
                }

                // The config value is a Boolean that may be null, and only an explicit true
                // enables the chart tips click listener.
                Boolean chartTip = BoxClientConfig.getInstance().parameterTestChartTips();
                if(chartTip != null && chartTip.booleanValue()){
                    setChartTipsClickListener();
                }
            } finally {
                ParameterMonitirAspect.aspectOf().onChartDisplay(joinPoint);
            }
        } catch (Throwable throwable) {
            // Anything thrown by the body or by the aspect propagates as the same object; rethrow
            // never returns normally, so the throw only closes the path.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    /**
     * Static descriptions of the onDisplay and onDestroy executions, filled in once by
     * initJoinPoints when the class initialises and used by every later call.
     */
    private static JoinPoint.StaticPart onDisplayJoinPoint = null;

    private static JoinPoint.StaticPart onDestroyJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The Factory ties the join points to this class and file name, and makeSJP pairs each
        // method signature with the method-execution kind.
        Factory factory = new Factory("DefaultParameterMonitorChartFragment.java", DefaultParameterMonitorChartFragment.class);

        onDisplayJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDisplay", "com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorChartFragment", "", "", "", "void"), 112);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDestroy", "com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorChartFragment", "", "", "", "void"), 139);
    }

    /**
     * Does nothing while the panel is null.
     */
    public void setChartTipsClickListener(){
        if (this.parameterPanel != null) {
            this.parameterPanel.setChartTipsClickListener();
        }
    }

    @Override
    public void onDestroy() {
        try {
            JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
            // The destroy body is wrapped in a closure holding this fragment and the join point,
            // and DetectionReminderAspect's around advice receives it; onDestroyBody runs only if
            // that advice proceeds through the closure.
            DetectionReminderAspect.aspectOf().onDestroy(new DefaultParameterMonitorChartFragment$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Clears the chart panel's data first and then runs the base onDestroy through superOnDestroy,
     * because a static method cannot call super itself.
     */
    static final void onDestroyBody(DefaultParameterMonitorChartFragment fragment, JoinPoint joinPoint) {
        if (fragment.parameterPanel != null) {
            fragment.parameterPanel.clearData();
        }

        fragment.superOnDestroy();
    }

    /**
     * A private bridge that lets the static onDestroyBody reach BaseRemoteFragment.onDestroy.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }

    // Rethrows any throwable unchecked, leaving it unwrapped.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
