/*
 * Shows recorded parameter monitor status. The content layout supplies a
 * ParameterMonitorTestStatusPanel, and a subscription to the recording event passes each
 * ParameterMonitorDataModel to that panel's update method. The title bar is hidden, and the role
 * display hooks, setSearchEnabled and onDisplay add nothing beyond the base class.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.ParameterMonitorTestStatusPanel;
import com.zendador.nucleus.factory.RequiresPresenter;

import io.reactivex.functions.Consumer;

@UmengPageTrace
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultParameterMonitorStatusFragment extends BaseRemoteFragment {

    public static DefaultParameterMonitorStatusFragment newInstance() {
        return new DefaultParameterMonitorStatusFragment();
    }

    /**
     * Package-private and null until onContentLayoutCreated assigns it, which is why the recording
     * handler checks it.
     */
    ParameterMonitorTestStatusPanel panel;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_parameter_monitor_test_status_panel;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        panel = contentLayout.findViewById(R.id.monitor_test_status_panel);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        CurveChartTestEvent recordingEvent = CurveChartTestEvent.recording();
        // This fragment's earlier recording subscription is removed before the new one is added,
        // as the chart fragment does for the same event.
        recordingEvent.unregister(this);
        recordingEvent.register(this, (Consumer<ParameterMonitorDataModel>) parameterMonitorDataModel -> {
                    if (this.panel != null) {
                        this.panel.update(parameterMonitorDataModel);
                    }
                });
    }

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
    public void onDisplayTechnicianRemote() {

    }

    /**
     * Accepts the flag but has no effect.
     */
    public void setSearchEnabled(boolean enabled) {

    }

    @Override
    protected void onDisplay() {
        super.onDisplay();
    }

}
