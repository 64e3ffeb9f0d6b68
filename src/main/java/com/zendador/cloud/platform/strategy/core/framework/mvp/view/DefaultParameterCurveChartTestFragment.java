/*
 * Runs the parameter-test curve-chart screen by filling in hooks of
 * AbstractCurveChartTestFragment. The title bar's more-menu gets three items: open the template
 * picker, post a create-template event, and share the parameter-test CSV file. A template list
 * fragment for the ParameterTest category is created once and handed back on every request. A
 * start event from the chart test shows a progress indicator and then tells the presenter to
 * start, so starting is driven by that event rather than called here directly.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTestCurveChartPresenterImpl;
import com.zendador.cloud.platform.strategy.core.helper.CsvFileHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.nucleus.factory.RequiresPresenter;

import io.reactivex.functions.Consumer;

@RequiresPresenter(DefaultParameterTestCurveChartPresenterImpl.class)
public class DefaultParameterCurveChartTestFragment extends AbstractCurveChartTestFragment<
        ParameterTestDataModel, DefaultParameterTestCurveChartPresenterImpl> {

    /**
     * Cached template list fragment; it stays null until onProvideFragment first runs, and that
     * method then returns the same instance.
     */
    protected DefaultTestTemplateFragment fragment;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // The more-menu is enabled before the superclass sets up the title bar. The title is set
        // after it, so this title replaces any that the superclass sets.
        getTitleBarDelegate().enableMoreMenuAction();
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.parameter_test_title_bar_title);
    }
    @Override
    protected void addSelectTemplateMenuItem() {
        PopMenuItem<Void> popMenuItem = new PopMenuItem<>();
        popMenuItem.setContent(getString(R.string.parameter_test_action_template_select));
        popMenuItem.setAction(new ExecuteConsumer<PopMenuItem<Void>>() {
            @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.selectParameterTemplate")
            @Override
            public void accept(PopMenuItem<Void> popMenuItem) {
                // Opens the template screen through the router. The category parameter carries the
                // ParameterTest category value, so that screen is scoped to parameter-test
                // templates.
                RouterWrapper
                        .newBuilder(getActivity())
                        .setRouterName("detection$parameter_template")
                        .setParams(RouterWrapper.ParameterBuilder.create()
                                .addParam("category", ParameterTemplateCategory.ParameterTest.getCategory())
                                .build())
                        .build()
                        .start();
            }
        });
        getTitleBarDelegate().getMenuWrapper().addMenuItem(popMenuItem);
    }

    @Override
    protected void addTemplateMenuItem() {
        PopMenuItem<Void> popMenuItem = new PopMenuItem<>();
        popMenuItem.setContent(getString(R.string.parameter_test_action_template_create));
        popMenuItem.setAction(new ExecuteConsumer<PopMenuItem<Void>>() {
            @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.createParameterTemplate")
            @Override
            public void accept(PopMenuItem<Void> popMenuItem) {
                // This item does not open anything itself. It only posts a create-template event
                // tagged with the ParameterTest category, and whichever subscriber listens for it
                // does the work.
                TestTemplateParameterEvent.createTemplate().post(ParameterTemplateCategory.ParameterTest);
            }
        });
        getTitleBarDelegate().getMenuWrapper().addMenuItem(popMenuItem);
    }

    @Override
    protected void addShareCsvMenuItem() {
        PopMenuItem<Void> popMenuItem = new PopMenuItem<>();
        popMenuItem.setContent(getString(R.string.collector_csv_title_action_dynamic_test));
        // The fragment itself is passed to the CSV helper, which shares the parameter-test CSV
        // file.
        popMenuItem.setAction((ExecuteConsumer<PopMenuItem<Void>>) popMenuItem1 -> CsvFileHelper.get().shareParameterTestCsvFile(DefaultParameterCurveChartTestFragment.this));
        getTitleBarDelegate().getMenuWrapper().addMenuItem(popMenuItem);
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.previewCsvFileList")
    protected Fragment onProvideFragment() {
        // The fragment is created lazily. Because it is kept in a field, repeated calls reuse one
        // instance instead of building a new fragment each time.
        if (fragment == null) {
            fragment = DefaultTestTemplateFragment.newInstance(ParameterTemplateCategory.ParameterTest);
        }
        return fragment;
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        CurveChartTestEvent<Void> startEvent = CurveChartTestEvent.start();
        // Any earlier subscription of this fragment to the start event is dropped first. This way
        // calling registerEvent again should not leave two handlers that start the presenter
        // twice.
        startEvent.unregister(this);
        startEvent.register(this, new Consumer<Void>() {
            @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.startMonitor")
            @Override
            public void accept(Void aVoid) {
                // Progress is shown before the presenter starts, so the indicator is already
                // visible while the test begins.
                getUiHelper().showProgress();
                getPresenter().start();
            }
        });
    }

    //初始化完成
    @Override
    protected void onDisplay() {
        super.onDisplay();
    }
}
