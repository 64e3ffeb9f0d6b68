/*
 * Extends the CAN bus screen's menu with an item that shares a CAN ASC file. The item is added
 * after the base class has added its share-CSV items.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanBusFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.helper.CanAscFileHelper;

public class YQCanBusFragment extends DefaultCanBusFragment {

    @Override
    protected void addShareCsvMenuItem() {
        super.addShareCsvMenuItem();
        PopMenuItem collectorAscFileItem = new PopMenuItem<>();
        collectorAscFileItem.setContent(getString(R.string.collector_asc_title_action_can_bus));
        // The action ignores the clicked item and hands this fragment to CanAscFileHelper, which
        // does the sharing.
        collectorAscFileItem.setAction((ExecuteConsumer<PopMenuItem>) popMenuItem -> CanAscFileHelper.shareCanAscFile(this));
        getTitleBarDelegate().getMenuWrapper().addMenuItem(collectorAscFileItem);
    }
}
