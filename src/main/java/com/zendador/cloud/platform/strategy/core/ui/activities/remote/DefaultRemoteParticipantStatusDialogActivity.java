/*
 * Dialog activity that shows a remote participant's abnormal status, taking title and message from
 * router parameters; its confirm button only closes the dialog.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.remote;

import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.kit.base.view.SimpleDialogActivity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

/**
 * <pre>
 *     desc   : 远程参与者状态异常对话框Activity
 * </pre>
 */
@RouterName(value = "remote$participant_status")
@UmengPageTrace
public class DefaultRemoteParticipantStatusDialogActivity extends SimpleDialogActivity {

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
        // Router parameters are injected before super.onViewCreated, so title and message are set
        // before the base view set-up.
        Router.inject(this);
        super.onViewCreated(contentView);
    }

    @Override
    protected void onViewHolder(ViewHolder holder) {
        holder.setTitle(title);
        holder.setMessage(message);
        holder.setConfirmButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
