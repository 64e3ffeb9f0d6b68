/*
 * Adds auxiliary diagnosis to the shared detection menu: after the base configuration, it asks a
 * `DefaultAuxDetectionMenuActivity` host to check firmware, and it adds one auxiliary diagnosis
 * entry to the inherited menu list.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import androidx.fragment.app.FragmentActivity;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDetectionMenuFragment;

import java.util.List;

public class DefaultAuxDetectionMenuFragment extends DefaultDetectionMenuFragment {

    @Override
    public void onConfig() {
        super.onConfig();

        FragmentActivity activity = getActivity();
        // A null activity (fragment detached) or any other host type fails this check, so the
        // firmware check is skipped.
        if (activity instanceof DefaultAuxDetectionMenuActivity) {
            ((DefaultAuxDetectionMenuActivity)activity).checkFirmWare();
        }
    }

    @Override
    protected List<MenuInfo<DetectionMenuData>> getMenuInfoList(){
        List<MenuInfo<DetectionMenuData>> menuInfoList = super.getMenuInfoList();

        // Added after the inherited items, so it shows last; the list from super must accept
        // additions.
        menuInfoList.add(createMenuInfo(R.drawable.icon_menu_fzzd, R.string.title_default_auxiliary_diagnosis, true, new DetectionMenuData().setRouterName("app$auxiliary_diagnosis")));

        return menuInfoList;
    }

}
