/*
 * Fragment counterpart of the remote base activity. It creates its RemoteModeBridge in onCreate,
 * passes display notifications and message-listener registration to the bridge, and drops those
 * listeners in onDestroy. Network latency is shown when the parent asks for it or when the bridge
 * reports remote mode. The expert-meeting and forward callbacks are empty hooks for subclasses.
 */
package com.zendador.cloud.platform.strategy.core.ui.base.remote;

import android.os.Bundle;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteModeBridge;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;

public abstract class BaseRemoteFragment<P extends DefaultPresenter,DM extends DataModel> extends DefaultTitleBarFragment<P,DM>
        implements RemoteModeBridge.IRemoteModeHolder {

    private RemoteModeBridge mRemoteModeBridge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bridge is null until this point, so getRemoteModeBridge, isShowNetworkLatency and
        // the listener methods must not run before onCreate.
        mRemoteModeBridge = new RemoteModeBridge(this);
    }

    @Override
    public void onDestroy() {
        unregisterRemoteMessageListeners();
        super.onDestroy();
    }

    @Override
    protected boolean isShowNetworkLatency() {
        return super.isShowNetworkLatency() || getRemoteModeBridge().isRemoteMode();
    }

    @Override
    protected void onDisplay() {
        mRemoteModeBridge.onDisplay();
    }

    protected RemoteModeBridge getRemoteModeBridge() {
        return mRemoteModeBridge;
    }

    @Override
    public void onDisplayExpertMeeting() {

    }

    @Override
    public void onRemoteNotifyForwarded() {

    }

    @Override
    public void addRemoteMessageListener(OnMessageListener listener) {
        mRemoteModeBridge.addRemoteMessageListener(listener);
    }

    @Override
    public void unregisterRemoteMessageListeners() {
        mRemoteModeBridge.unregisterRemoteMessageListeners();
    }

}
