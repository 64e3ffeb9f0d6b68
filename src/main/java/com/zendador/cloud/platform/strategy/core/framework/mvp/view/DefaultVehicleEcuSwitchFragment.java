/*
 * Builds a tabbed connection screen whose pager holds a standard-connection page and, for
 * technician clients only, a connection-history page, with titles and fragments kept as parallel
 * lists. When the injected reverse flag allows it, the app is not in remote mode, and a stored
 * connection record was created today, both lists are reversed so history comes first, and
 * standardConIndex records where the standard page ended up. A jump-to-standard event then uses
 * that index to move the pager back to the standard page.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.google.android.material.tabs.TabLayout;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.dao.EcuConnectionDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuConnectEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.ui.adapters.MyVPAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultVehicleEcuSwitchFragment extends DefaultTitleBarFragment {

    /**
     * Defaults to true; the route parameter of the same name can overwrite it when Router.inject
     * runs in onCreate.
     */
    @RouterParam("reverse")
    protected boolean reverse = true;

    protected TabLayout mTbConnect;
    protected ViewPager mVpConnect;

    /**
     * Pager position of the standard page: 0 in the normal order, set to 1 only when
     * reverseConnectTab swaps the two tabs.
     */
    protected int standardConIndex = 0;
    /**
     * titles.get(i) labels fragments.get(i), so every add and reverse must be applied to both
     * lists together.
     */
    protected final List<String> titles = new ArrayList<>();//所有标题
    protected final List<Fragment> fragments = new ArrayList<>();//所有fragment

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so reverse already holds the routed value during
        // the rest of the lifecycle.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.detection_connect_label_connect_title);
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.page_default_vehicle_ecu_switch;
    }

    @Override
    protected void onContentLayoutCreated(View content) {
        mTbConnect = content.findViewById(R.id.tb_connect);
        mVpConnect = content.findViewById(R.id.vp_connect);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        EcuConnectEvent event = EcuConnectEvent.jumpStandardConnect();
        // Removing any earlier listener first means a repeated registerEvent call still leaves a
        // single handler for this fragment.
        event.unregister(this);
        event.register(this, (Consumer<EcuConnectionInfoEntity>) carBoxDataModel -> {
            if (mVpConnect != null) {
                // Only 0 and 1 are handled; any other index leaves the current page unchanged.
                if (standardConIndex == 0) {
                    mVpConnect.setCurrentItem(0, true);
                } else if (standardConIndex == 1) {
                    mVpConnect.setCurrentItem(1, true);
                }
            }
        });
    }

    @Override
    protected void onDisplay() {
        ClientType clientType = CommonUtils.getClientType();
        Fragment fragment_standard = getStandardFragment();
        if (fragment_standard != null) {
            titles.add(getString(R.string.ecu_connection_standard));
            fragments.add(fragment_standard);
        }
        // fragment_standard is reused to hold the history page; reversal is attempted only when
        // that page was actually added, so non-technician clients always keep the standard-first
        // order.
        if (clientType == ClientType.Technician && (fragment_standard = getHistoryFragment()) != null) {
            titles.add(getString(R.string.ecu_connection_history));
            fragments.add(fragment_standard);

            reverseConnectTab();
        }
        MyVPAdapter mVPAdapter = new MyVPAdapter(getChildFragmentManager(), titles, fragments);
        // The TabLayout is linked before the adapter is set and builds its tabs once the adapter
        // arrives on the next line.
        mTbConnect.setupWithViewPager(mVpConnect);
        mVpConnect.setAdapter(mVPAdapter);
    }

    protected Fragment getHistoryFragment() {
        return new DefaultVehicleEcuSwitchHistoryFragment();
    }

    protected Fragment getStandardFragment() {
        return new DefaultVehicleEcuSwitchStandardFragment();
    }


    protected void reverseConnectTab() {
        //有当天的历史记录时倒序显示标签页

        if (reverse && !RemoteAgency.getInstance().isRemoteMode()) {//非远程模式且允许倒序
            // A null result is treated the same as having no record from today.
            List<EcuConnectionInfoEntity> recordList = EcuConnectionDefaultTableDao.getInstance().queryEcuConnectionList();

            if (recordList != null && isToday(recordList)) {//历史接记录存在当天的数据则反向连接界面
                Collections.reverse(titles);
                Collections.reverse(fragments);
                standardConIndex = 1;
            }
        }
    }

    /**
     * Scans until a record whose ctime DateUtils reports as today is found; for [yesterday, today]
     * the first pass gives false, the second gives true and breaks. Records that throw are
     * skipped, and an empty list returns false.
     */
    protected boolean isToday(List<EcuConnectionInfoEntity> recordList) {
        boolean isToday = false;
        int size = recordList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                try {
                    EcuConnectionInfoEntity record = recordList.get(i);
                    isToday = DateUtils.isToday(record.getCtime());
                    if (isToday) break;
                } catch (Exception ignored) {
                }
            }
        }
        return isToday;
    }

}
