/*
 * Reads the first message argument as a DefaultTestDataModel, not a CAN bus ChangeTab body, and
 * forwards it unchanged to onChangeTab for a subclass that handles curve chart tab changes.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;

import java.util.List;

public abstract class OnCurveChartChangeTabListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        DefaultTestDataModel changeTab = obtainParameter(args, 0, DefaultTestDataModel.class);
        onChangeTab(changeTab);
    }

    protected abstract void onChangeTab(DefaultTestDataModel aData);

}
