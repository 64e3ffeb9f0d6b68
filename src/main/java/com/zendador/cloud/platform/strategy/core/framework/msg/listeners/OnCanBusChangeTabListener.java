/*
 * Reads the first message argument as a CanBusMsg.ChangeTab, which carries a tab index, and
 * forwards it unchanged to the subclass callback onChangeTab.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

import java.util.List;

public abstract class OnCanBusChangeTabListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        CanBusMsg.ChangeTab msg = obtainParameter(args, 0, CanBusMsg.ChangeTab.class);
        onChangeTab(msg);
    }

    protected abstract void onChangeTab(CanBusMsg.ChangeTab changeTab);

}
