/*
 * Dynamic-test variant of the curve-chart screen. It switches on the title bar's more menu and
 * fills it with select-template, create-template and share-CSV entries. It embeds one
 * DefaultDynamicTestFragment as its content. On each display it re-subscribes to the chart start
 * event, so a start shows progress and calls the presenter. The menu actions are separate classes
 * holding this fragment as owner, and reach its activity, UI helper and presenter through it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDynamicTestCurveChartPresenterImpl;
import com.zendador.cloud.platform.strategy.core.helper.CsvFileHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultDynamicTestCurveChartPresenterImpl.class)
public class DefaultDynamicCurveChartTestFragment
        extends AbstractCurveChartTestFragment<DynamicTestDataModel, DefaultDynamicTestCurveChartPresenterImpl> {

    protected DefaultDynamicTestFragment fragment;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // The more menu is switched on before the base title-bar setup runs.
        getTitleBarDelegate().enableMoreMenuAction();
        super.initTitleBar(titleBar);
        // Set after the base setup, so this title overrides any title the base applies.
        titleBar.setTitle(R.string.dynamic_test_title_bar_title);
    }

    @Override
    protected void addSelectTemplateMenuItem() {
        PopMenuItem popMenuItem = new PopMenuItem<>();
        popMenuItem.setContent(getString(R.string.parameter_test_action_template_select));
        // The action receives this fragment so it can start the router from its activity.
        popMenuItem.setAction(new DefaultDynamicCurveChartTestFragment$SelectTemplateAction(this));
        getTitleBarDelegate().getMenuWrapper().addMenuItem(popMenuItem);
    }

    @Override
    protected void addTemplateMenuItem() {
        PopMenuItem popMenuItem = new PopMenuItem<>();
        popMenuItem.setContent(getString(R.string.parameter_test_action_template_create));
        popMenuItem.setAction(new DefaultDynamicCurveChartTestFragment$CreateTemplateAction(this));
        getTitleBarDelegate().getMenuWrapper().addMenuItem(popMenuItem);
    }

    // Execution of this method is advised by CsvFileShareAspect
    @Override
    protected void addShareCsvMenuItem() {
        PopMenuItem<Void> shareItem = new PopMenuItem<>();
        shareItem.setContent(getString(R.string.collector_csv_title_action_dynamic_test));
        // Selecting the item routes to the private handler below, which ignores the item and hands
        // this fragment to the CSV helper.
        shareItem.setAction(this::onShareCsvMenuItemSelected);

        getTitleBarDelegate().getMenuWrapper().addMenuItem(shareItem);
    }

    private void onShareCsvMenuItemSelected(PopMenuItem popMenuItem) {
        CsvFileHelper.get().shareDynamicTestCsvFile(this);
    }

    @Override
    protected Fragment onProvideFragment() {
        // Created on first request; later calls return the same child instance.
        if (fragment == null) {
            fragment = DefaultDynamicTestFragment.newInstance();
        }
        return fragment;
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();
        CurveChartTestEvent<Void> event = CurveChartTestEvent.start();
        // Clears any earlier registration for this fragment before adding a fresh consumer, so
        // repeated displays end with one consumer from this fragment.
        event.unregister(this);
        event.register(this, new DefaultDynamicCurveChartTestFragment$StartMonitorConsumer(this));
    }
}
