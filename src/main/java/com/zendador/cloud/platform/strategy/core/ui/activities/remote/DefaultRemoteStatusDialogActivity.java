/*
 * Dialog activity for an abnormal remote status, which ends the remote session as soon as its view
 * is created. It clears the RemoteAgency call and mode flags, posts RemoteCallEvent.finish to
 * close the calling page, and posts the remote finish events. When re-login is required it logs
 * out immediately, and confirm then opens the login page. Otherwise it closes itself when either
 * finish event arrives, and its bus subscriptions are removed in onDestroy.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.remote;

import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteActivityFinishEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteCallEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.view.FinishActivityEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.view.SimpleDialogActivity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.functions.Consumer;

/**
 * <pre>
 *     desc   : 远程状态异常对话框Activity
 * </pre>
 */
@RouterName(value = "remote$status")
@UmengPageTrace
public class DefaultRemoteStatusDialogActivity extends SimpleDialogActivity {

    /** 标题 */
    @RouterParam(value = "title")
    protected String title;

    /** 内容 */
    @RouterParam(value = "message")
    protected String message;

    /** 是否需要跳转登录页面 */
    @RouterParam(value = "isNeedReLogin")
    protected boolean isNeedReLogin = false;

    @Override
    protected void onViewCreated(View contentView) {
        // Injection comes first because onViewHolder reads title, message and isNeedReLogin.
        Router.inject(this);

        // The remote flags are reset and finish events posted before super.onViewCreated, so other
        // remote pages are told to close as this dialog is built.
        RemoteAgency instance = RemoteAgency.getInstance();
        instance.setRemoteCall(false);
        instance.setRemoteMode(false);
        RemoteCallEvent.finish().post();
        finishRemote();

        super.onViewCreated(contentView);
    }

    /**
     * Posts RemoteActivityFinishEvent, and for an Expert client also FinishActivityEvent; it runs
     * once at view creation and again on confirm.
     */
    private void finishRemote() {
        RemoteActivityFinishEvent.getInstance().post();
        if (CommonUtils.getClientType() == ClientType.Expert) {
            FinishActivityEvent.get().post();
        }
    }

    @Override
    protected void onViewHolder(ViewHolder holder) {
        holder.setTitle(title);
        holder.setMessage(message);
        // With re-login required, logout is executed as soon as the holder is set up, before the
        // user taps confirm.
        if (isNeedReLogin) {
            ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController")).logout().execute();
        } else {
            // Without re-login, the dialog closes itself on either RemoteCallEvent.finish or
            // RemoteActivityFinishEvent.
            RemoteCallEvent.finish().register(this, new Consumer<Void>() {
                @Override
                public void accept(Void aVoid) {
                    finish();
                }
            });
            RemoteActivityFinishEvent.getInstance().register(this, new Consumer<Void>() {
                @Override
                public void accept(Void aVoid) {
                    finish();
                }
            });
        }
        // Confirm opens the login page only when re-login is required, posts the finish events
        // again and then closes the dialog.
        holder.setConfirmButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNeedReLogin) {
                    RouterWrapper.startActivity(DefaultRemoteStatusDialogActivity.this, "user$login");
                }
                finishRemote();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the bus here removes the subscriptions made in onViewHolder.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public boolean isNeedFinishEvent() {
        // Returns false; this dialog closes through its confirm button or the subscriptions made
        // in onViewHolder.
        return false;
    }
}
