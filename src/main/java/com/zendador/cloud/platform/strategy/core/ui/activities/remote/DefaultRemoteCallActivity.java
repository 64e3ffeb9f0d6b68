/*
 * Remote calling page shown as a transparent full-screen window with no title or transition, and
 * without the remote status view. Its finish() does not close it. Instead it posts a
 * prepare-return event, and the page closes through super.finish() when RemoteCallEvent.finish
 * arrives or, in technician local or remote mode, when a router forward is received. Bus
 * registrations are kept until onExitRemote unregisters the activity.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.remote;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteCallEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultRemoteCallFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.functions.Consumer;

/**
 * <pre>
 *     desc   : 远程呼叫页面
 * </pre>
 */
@RouterName(value = "remote$calling")
@UmengPageTrace
public class DefaultRemoteCallActivity extends BaseRemoteActivity {

    protected DefaultRemoteCallFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 窗口特性须在 super.onCreate 之前请求
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Zero enter and exit animations make the page appear without a transition.
        overridePendingTransition(0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These flags let content draw under the status bar, which is paired with the
            // transparent color from configSystemBarColor.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // Any earlier finish subscription for this activity is removed before a new one is
        // registered.
        RemoteCallEvent event = RemoteCallEvent.finish();
        event.unregister(this);
        event.register(this, new Consumer<Void>() {
            @Override
            public void accept(Void aVoid) {
                // super.finish is required here; calling the overridden finish would only post the
                // prepare-return event again.
                DefaultRemoteCallActivity.super.finish();
            }
        });
    }

    @Override
    protected int configSystemBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void showRemoteStatusView() {
        // Do nothing.
    }

    @Override
    protected void dismissRemoteStatusView() {
        // Do nothing.
    }

    @Override
    protected boolean isConfigSystemBarColor() {
        return true;
    }

    @Override
    protected boolean isFinishRemote() {
        return true;
    }

    @Override
    protected boolean isUnregisterBus() {
        return false;
    }

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultRemoteCallFragment();
        }
        return fragment;
    }

    @Override
    public void onExitRemote() {
        super.onExitRemote();
        // Unregistering here drops this activity's bus subscriptions, including the
        // RemoteCallEvent.finish subscription.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back is routed to getOperation().finish() instead of closing the activity directly.
        getOperation().finish();
    }

    @Override
    public void finish() {
        // 页面由 RemoteCallEvent.finish 事件关闭
        RemoteCallEvent.prepareReturn().post();
    }

    @Override
    public void onDisplayExpertPlayback() {
    }

    @Override
    public void onDisplayExpertRemote() {
    }

    @Override
    public void onDisplayTechnicianLocal() {
        OnRouterForwardListener listener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel model) {
                DefaultRemoteCallActivity.super.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        RouterControllerHandler.registerForwardListener(listener);
    }

    @Override
    public void onDisplayTechnicianRemote() {
        OnRouterForwardListener listener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel model) {
                DefaultRemoteCallActivity.super.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        RouterControllerHandler.registerForwardListener(listener);
    }
}
