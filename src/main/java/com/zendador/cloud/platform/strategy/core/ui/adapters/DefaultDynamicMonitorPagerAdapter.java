/*
 * Supplies the tabs and fragments of a parameter monitor pager, with test setting, table, chart
 * and test status at indexes 0 to 3. The constructor loads the tab titles once from a string array
 * and falls back to a fixed title for any index the array lacks. Fragments are created on first
 * request and cached in fields, so getFragmentForPage and the onProvide methods return the same
 * instance for a page after that. getTabCount reads the shared test template model to choose
 * between four tabs and two. isShowNotification asks the setting fragment whether a test is
 * running and shows an error toast if so.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorChartFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorSettingFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorStatusFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorTableFragment;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseIndicatorFragmentPagerAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

public class DefaultDynamicMonitorPagerAdapter extends BaseIndicatorFragmentPagerAdapter {

    public static final int INDEX_TEST_SETTING = 0;
    public static final int INDEX_TABLE = 1;
    public static final int INDEX_CHART = 2;
    public static final int INDEX_TEST_STATUS = 3;

    /**
     * COUNT is the number of page indexes defined above. getCount reports COUNT - 1, which is 3,
     * while getTabCount returns either COUNT or 2.
     */
    public static final int COUNT = 4;

    /**
     * Filled once in the constructor with one title per index, so getTabNameForPage reads only
     * this array and never the resources.
     */
    private String[] tabNames = new String[COUNT];

    public DefaultDynamicMonitorPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
        String[] dynamicMonitorTabNames = context.getResources().getStringArray(R.array.dynamic_monitor_tab);

        if (tabNames != null) {
            // Each index is read in its own try block. Example: with a resource array of length 2,
            // indexes 0 and 1 come from resources, and indexes 2 and 3 fall back to the literal
            // titles.
            try {
                tabNames[INDEX_TEST_STATUS] = dynamicMonitorTabNames[INDEX_TEST_STATUS];
            } catch (Exception e) {
                tabNames[INDEX_TEST_STATUS] = "测试状态";
            }
            try {
                tabNames[INDEX_TEST_SETTING] = dynamicMonitorTabNames[INDEX_TEST_SETTING];
            } catch (Exception e) {
                tabNames[INDEX_TEST_SETTING] = "测试内容";
            }
            try {
                tabNames[INDEX_TABLE] = dynamicMonitorTabNames[INDEX_TABLE];
            } catch (Exception e) {
                tabNames[INDEX_TABLE] = "参数模式";
            }
            try {
                tabNames[INDEX_CHART] = dynamicMonitorTabNames[INDEX_CHART];
            } catch (Exception e) {
                tabNames[INDEX_CHART] = "图表模式";
            }
        }
    }

    /**
     * One cached fragment per page. Each is created on the first request by getFragmentForPage or
     * the matching onProvide method and reused after that; isShowNotification also consults the
     * setting fragment.
     */
    protected DefaultParameterMonitorTableFragment monitorTableFragment;
    protected DefaultParameterMonitorChartFragment monitorChartFragment;
    protected DefaultParameterMonitorSettingFragment monitorSettingFragment;
    protected DefaultParameterMonitorStatusFragment monitorStatusFragment;

    public int getCount() {
        return COUNT - 1;
    }

    @Override
    public String getTabNameForPage(int position) {

        // Positions outside 0 to 3 get a null title.
        if (position == INDEX_TEST_STATUS) {
            return tabNames[INDEX_TEST_STATUS];
        } else if (position == INDEX_TABLE) {
            return tabNames[INDEX_TABLE];
        } else if (position == INDEX_CHART) {
            return tabNames[INDEX_CHART];
        } else if (position == INDEX_TEST_SETTING) {
            return tabNames[INDEX_TEST_SETTING];
        } else {
            return null;
        }
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Each known position returns its cached fragment, built with the no-argument constructor
        // the first time. Unknown positions get a new, uncached empty Fragment on every call.
        if (position == INDEX_TEST_STATUS) {
            if (monitorStatusFragment == null) {
                monitorStatusFragment = new DefaultParameterMonitorStatusFragment();
            }
            return monitorStatusFragment;
        } else if (position == INDEX_TABLE) {
            if (monitorTableFragment == null) {
                monitorTableFragment = new DefaultParameterMonitorTableFragment();
            }
            return monitorTableFragment;
        } else if (position == INDEX_CHART) {
            if (monitorChartFragment == null) {
                monitorChartFragment = new DefaultParameterMonitorChartFragment();
            }
            return monitorChartFragment;
        } else if (position == INDEX_TEST_SETTING) {
            if (monitorSettingFragment == null) {
                monitorSettingFragment = new DefaultParameterMonitorSettingFragment();
            }
            return monitorSettingFragment;
        } else {
            return new Fragment();
        }
    }

    public int getTabCount() {
        // Reads the selected parameter items from the shared test template controller's model. A
        // null list is treated as empty, which leads to the result 2.
        RmiTestTemplateController testTemplateController = ControllerSupportWrapper.getController("testTemplateController");
        TestTemplateDataModel testTemplateModel = testTemplateController.$model();
        List<ParameterItemModel> selectedParamItems = testTemplateModel.getSelectedParamItems();
        selectedParamItems = selectedParamItems == null ? new ArrayList<>() : selectedParamItems;
        for (ParameterItemModel parameterItemModel : selectedParamItems) {
            // One selected item with style 6 is enough to return COUNT, and the loop stops at that
            // first match. Example: styles [1, 6, 2] give 4, while styles [1, 2] give 2.
            if (parameterItemModel.style == 6) {
                return COUNT;
            }
        }
        return 2;
    }

    /**
     * 是否显示动态执行界面提示信息
     *
     * @return true 显示
     */
    public boolean isShowNotification() {
        boolean result = false;
        // Until the setting fragment has been created, the result stays false and no toast is
        // shown.
        if (monitorSettingFragment != null) {
            result = monitorSettingFragment.isShowNotification();
        }

        if (result) {
            // The toast is prefixed with the test setting tab's name.
            String tag = getTabNameForPage(INDEX_TEST_SETTING);
            // The toast is a side effect of this query, so every call that returns true shows the
            // message again.
            monitorSettingFragment.getUiHelper().showToastError(tag + "正在执行测试中...");
        }
        return result;
    }

    /**
     * The onProvide methods share the cache fields used by getFragmentForPage. Whichever runs
     * first decides whether the instance comes from newInstance or from the constructor, and later
     * calls get that same object.
     */
    protected Fragment onProvideMonitorStatusFragment() {
        if (monitorStatusFragment == null) {
            monitorStatusFragment = DefaultParameterMonitorStatusFragment.newInstance();
        }
        return monitorStatusFragment;
    }

    protected Fragment onProvideMonitorTableFragment() {
        if (monitorTableFragment == null) {
            monitorTableFragment = DefaultParameterMonitorTableFragment.newInstance();
        }
        return monitorTableFragment;
    }

    protected Fragment onProvideMonitorChartFragment() {
        if (monitorChartFragment == null) {
            monitorChartFragment = DefaultParameterMonitorChartFragment.newInstance();
        }
        return monitorChartFragment;
    }

    protected Fragment onProvideMonitorSettingFragment() {
        if (monitorSettingFragment == null) {
            monitorSettingFragment = DefaultParameterMonitorSettingFragment.newInstance();
        }
        return monitorSettingFragment;
    }
}
