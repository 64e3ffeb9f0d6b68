/*
 * Hosts the CAN bus screens in a tabbed ViewPager and adds a title-bar menu item that shares a CAN
 * CSV file. When a prepare-return CanBusEvent arrives, the fragment shows progress and asks the
 * presenter to reconnect the ECU; onReconnectedEcu then posts a finish event. The base class's
 * default view setup is moved from onSetupDefaultView to onDisplay.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanBusFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCanBusPresenterImpl;
import com.zendador.cloud.platform.strategy.core.helper.CsvFileHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.Indicator;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.transition.OnTransitionTextListener;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanBusPageAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseTabBarFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import io.reactivex.functions.Consumer;

@RequiresPresenter(DefaultCanBusPresenterImpl.class)
public class DefaultCanBusFragment
        extends BaseTabBarFragment<DefaultCanBusPresenterImpl, CanBusDataModel>
        implements IDefaultCanBusFunction.View {

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        titleBar.setTitle(R.string.detection_menu_label_can_bus);
        // The more-menu action is enabled before any item is added to its menu wrapper.
        getTitleBarDelegate().enableMoreMenuAction();
        addShareCsvMenuItem();
    }

    protected void addShareCsvMenuItem() {
        PopMenuItem shareCsvMenuItem = new PopMenuItem();
        shareCsvMenuItem.setContent(getResources().getString(R.string.collector_csv_title_action_can_bus));
        shareCsvMenuItem.setAction((ExecuteConsumer<PopMenuItem>) popMenuItem -> {
            // The fragment itself is passed as the host for the CSV share.
            CsvFileHelper.get().shareCanCsvFile(this);
        });
        getTitleBarDelegate().getMenuWrapper()
                .addMenuItem(shareCsvMenuItem);
    }

    @Override
    protected void initIndicatorViewPager(IndicatorViewPager indicatorViewPager) {
        // Up to two pages on each side of the current one are kept alive.
        indicatorViewPager.setPageOffscreenLimit(2);

        Indicator indicatorView = indicatorViewPager.getIndicatorView();
        indicatorViewPager.getViewPager().setBackgroundColor(getResources().getColor(R.color.theme_color_primary));
        ((OnTransitionTextListener) indicatorView.getOnTransitionListener())
                .setColor(getResources().getColor(R.color.theme_color_accent), getResources().getColor(R.color.theme_color_text_default_material_dark));
        indicatorViewPager.setAdapter(new DefaultCanBusPageAdapter(getActivity(), getChildFragmentManager()));

    }

    @Override
    public void onReconnectedEcu() {
        CanBusEvent.finish()
                .post();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        CanBusEvent canBusEvent = CanBusEvent.prepareReturn();
        // Unregistering first keeps repeated registerEvent calls from stacking duplicate handlers
        // on this fragment.
        canBusEvent.unregister(this);
        canBusEvent.register(this, (Consumer<Void>) aVoid -> {
            getUiHelper().showProgress();
            getPresenter().reconnectEcu();
        });
    }

    /**
     * Left empty so the base default setup does not run at this point; onDisplay calls the
     * superclass version instead.
     */
    @Override
    protected void onSetupDefaultView() {

    }

    @Override
    protected void onDisplay() {
        super.onSetupDefaultView();

    }
}
