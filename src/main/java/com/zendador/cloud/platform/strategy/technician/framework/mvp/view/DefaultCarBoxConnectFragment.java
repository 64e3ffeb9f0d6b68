/*
 * Shows a pager of car-box connection methods and adds a title-bar refresh action.
 * onContentLayoutCreated builds the holder, the indicator pager and the adapter, then calls the
 * presenter's init. The presenter answers through onShowConfigs, which fills mConnectTypes page by
 * page and sets the adapter. Changing pages saves the chosen type in preferences and posts a scan
 * event for it; refresh posts the same event for the current page.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultCarBoxConnectFragment$ViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultCarBoxBluetoothConnectModelImpl;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultCarBoxConnectPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RequiresPresenter(DefaultCarBoxConnectPresenterImpl.class)
public class DefaultCarBoxConnectFragment extends BaseTitleBarFragment<DefaultCarBoxConnectPresenterImpl>
        implements IDefaultCarBoxConnectFunction.View {

    protected DefaultCarBoxConnectFragment$ViewHolder mViewHolder;
    protected IndicatorViewPager mIndicatorViewPager;
    protected DefaultCarBoxConnectFragment$ViewHolder.PagerAdapter mPagerAdapter;
    /**
     * Index i holds the connection type of pager page i; the refresh action and the page listener
     * both look up types by page index.
     */
    protected final List<CarBoxConnectType> mConnectTypes = new ArrayList<CarBoxConnectType>();
    protected View refreshView;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        refreshView = titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_wifi_refresh) {
            @Override
            public void performAction(View view) {
                // With no types loaded, no scan event is posted, connectType stays null, and the
                // 1000 ms spin is used.
                CarBoxConnectType connectType = null;
                if (mConnectTypes.size() > 0) {
                    connectType = mConnectTypes.get(mIndicatorViewPager.getCurrentItem());
                    ClientEvent.supportCarBoxListScan().post(connectType);
                }
                // The rotation in degrees is twice the duration in ms, so 1000 ms gives a
                // 2000-degree spin. Bluetooth uses the model's search duration so the spin lasts
                // as long as the scan.
                int duration = connectType == CarBoxConnectType.BLUETOOTH ? DefaultCarBoxBluetoothConnectModelImpl.SEARCH_DURATION : 1000;
                view.animate()
                        .setDuration(duration)
                        .rotationBy(duration * 2);
            }
        });
        // Kept hidden until onShowConfigs supplies pages, so refresh cannot be used before any
        // type exists.
        refreshView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultCarBoxConnectFragment$ViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View parentView) {
        mViewHolder = new DefaultCarBoxConnectFragment$ViewHolder(parentView);
        mIndicatorViewPager = new IndicatorViewPager(mViewHolder.fixedIndicatorView, mViewHolder.slideViewPager);
        mIndicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem) -> {
            if (mConnectTypes.size() > 0) {
                CarBoxConnectType connectType = mConnectTypes.get(currentItem);
                // Both the saved preference and the scan event use the type of the page just
                // shown.
                PreferenceSettings.getInstance().saveEnumInfo(connectType);
                ClientEvent.supportCarBoxListScan().post(connectType);
            }
        });
        mPagerAdapter = new DefaultCarBoxConnectFragment$ViewHolder.PagerAdapter(gainActivity(), getChildFragmentManager());

        // Must stay after the adapter and pager are built, since onShowConfigs uses both.
        getPresenter().init();
    }

    @Override
    protected void onDisplay() {
    }

    @Override
    public void onShowConfigs(Map<CarBoxConnectType, MenuInfo<Fragment>> configs) {
        refreshView.setVisibility(View.VISIBLE);
        // Cleared so a repeated call rebuilds the list instead of appending to it; page order
        // follows the map's iteration order.
        mConnectTypes.clear();
        List<MenuInfo<Fragment>> menuInfos = new ArrayList<MenuInfo<Fragment>>();
        CarBoxConnectType connectType;
        for (Map.Entry<CarBoxConnectType, MenuInfo<Fragment>> entry : configs.entrySet()) {
            connectType = entry.getKey();
            mConnectTypes.add(connectType);
            menuInfos.add(entry.getValue());
        }
        // With one page or none, the tab indicator is hidden; nothing in this class shows it
        // again.
        if (menuInfos.size() <= 1) {
            mViewHolder.fixedIndicatorView.setVisibility(View.GONE);
        }
        mPagerAdapter.setMenuInfos(menuInfos);
        mIndicatorViewPager.setAdapter(mPagerAdapter);
    }

}
