/*
 * Shows one expert user's profile and the optional remote-operation actions on the detail screen.
 * The constructor looks up every widget and calls initView, which puts the screen in a blank
 * offline state with every remote-operation row hidden. bind fills the profile from an
 * ExpertUserEntity, or falls back to initView for null, and obtainValue decides which text fields
 * count as present. The set...Action methods are the only code here that reveals remote-operation
 * rows, so a row appears only after its listener is set.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.text.AutoFitTextView;
import com.zendador.cloud.platform.strategy.core.modules.feedback.widget.FlowLayout;
import com.zendador.cloud.platform.strategy.core.widget.button.RemoteOperationButton;

public class DefaultExpertUserDetailViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_expert_user_detail;

    // 专家信息布局
    public final ImageView avatarImageView;
    public final TextView realNameTextView;
    public final TextView phoneTextView;
    public final TextView wechatTextView;

    public final ImageView statusImageView;
    public final LinearLayout skillsLabelLayout;
    public final FlowLayout skillsLabelFlowLayout;

    public final TextView statusTextView;
    public final AutoFitTextView scopeTextView;
    public final AutoFitTextView remarkTextView;

    // 远程操作布局
    public final LinearLayout remoteOperationLayout;

    /**
     * Each remote operation has a row layout, which is shown or hidden as a whole, and a button
     * that receives its click listener.
     */
    public final LinearLayout remoteOperationRequestLayout;
    public final RemoteOperationButton remoteOperationRequestButton;

    public final LinearLayout remoteAVOperationRequestLayout;
    public final RemoteOperationButton remoteAVOperationRequestButton;

    public final LinearLayout remoteOperationTransferLayout;
    public final RemoteOperationButton remoteOperationTransferButton;

    public final LinearLayout remoteOperationInviteLayout;
    public final RemoteOperationButton remoteOperationInviteButton;

    public final LinearLayout remoteOperationReplaceHostLayout;
    public final RemoteOperationButton remoteOperationReplaceHostButton;


    public DefaultExpertUserDetailViewHolder(View itemView) {
        super(itemView);
        // 专家信息布局
        this.avatarImageView = itemView.findViewById(R.id.avatar_imageView);
        this.realNameTextView = itemView.findViewById(R.id.realName_textView);
        this.phoneTextView = itemView.findViewById(R.id.phone_textView);
        this.wechatTextView = itemView.findViewById(R.id.wechat_textView);

        this.statusImageView = itemView.findViewById(R.id.status_imageView);
        this.skillsLabelLayout = itemView.findViewById(R.id.skills_label_layout);
        this.skillsLabelFlowLayout = itemView.findViewById(R.id.skills_label_flowLayout);

        this.statusTextView = itemView.findViewById(R.id.status_textView);
        this.scopeTextView = itemView.findViewById(R.id.scope_textView);
        this.remarkTextView = itemView.findViewById(R.id.remark_textView);

        // 远程操作布局
        this.remoteOperationLayout = itemView.findViewById(R.id.remote_operation_layout);
        // 远程请求
        this.remoteAVOperationRequestLayout = itemView.findViewById(R.id.remote_operation_with_audio_video_layout);
        this.remoteOperationRequestLayout = itemView.findViewById(R.id.remote_operation_remote_layout);
        this.remoteOperationRequestButton = itemView.findViewById(R.id.remote_operation_request_button);
        this.remoteAVOperationRequestButton = itemView.findViewById(R.id.remote_operation_with_audio_video_request_button);
        // 转接专家
        this.remoteOperationTransferLayout = itemView.findViewById(R.id.remote_operation_transfer_layout);
        this.remoteOperationTransferButton = itemView.findViewById(R.id.remote_operation_transfer_button);
        // 邀请好友
        this.remoteOperationInviteLayout = itemView.findViewById(R.id.remote_operation_invite_layout);
        this.remoteOperationInviteButton = itemView.findViewById(R.id.remote_operation_invite_button);
        // 替换客户
        this.remoteOperationReplaceHostLayout = itemView.findViewById(R.id.remote_operation_replace_host_layout);
        this.remoteOperationReplaceHostButton = itemView.findViewById(R.id.remote_operation_replace_host_button);

        // initView runs last, so every field it resets has already been assigned.
        this.initView();
    }

    /**
     * Public, so callers can blank the screen again, and bind calls it for a null user. It resets
     * the avatar, name, phone, WeChat, status icon, skills row and remote rows, but it leaves the
     * status, scope and remark texts as they are.
     */
    public void initView(){
        this.avatarImageView.setImageResource(R.drawable.ic_avatar_expert_offline);
        this.realNameTextView.setText(null);
        this.phoneTextView.setText(null);
        this.wechatTextView.setText(null);
        // 状态布局
        this.statusImageView.setVisibility(View.INVISIBLE);
        // Resource id 0 clears the drawable.
        this.statusImageView.setImageResource(0);
        this.skillsLabelLayout.setVisibility(View.GONE);
        // 远程操作布局
        this.remoteOperationLayout.setVisibility(View.GONE);
        this.remoteOperationRequestLayout.setVisibility(View.GONE);
        this.remoteAVOperationRequestLayout.setVisibility(View.GONE);
        this.remoteOperationTransferLayout.setVisibility(View.GONE);
        this.remoteOperationInviteLayout.setVisibility(View.GONE);
        this.remoteOperationReplaceHostLayout.setVisibility(View.GONE);
    }

    public void bind(ExpertUserEntity expertUser) {
        // The status icon is cleared before branching, so a busy icon from an earlier bind does
        // not remain when the same holder shows an idle or offline expert.
        this.statusImageView.setVisibility(View.INVISIBLE);
        this.statusImageView.setImageResource(0);

        if (null == expertUser){
            initView();
        }else {
            // Read once and used twice: first for the avatar and the offline text, then for the
            // idle or busy status.
            boolean isOnline = expertUser.isOnline();
            // 是否在线
            if (isOnline) {
                this.avatarImageView.setImageResource(R.drawable.ic_avatar_expert_online);
            } else {
                this.avatarImageView.setImageResource(R.drawable.ic_avatar_expert_offline);
                this.statusTextView.setText(R.string.user_expert_label_status_offline);
            }
            // 专家名字
            String realName = obtainValue(expertUser.getRealName()) == null ?
                    expertUser.getUserName() : expertUser.getRealName();
            // The real name is used only when obtainValue accepts it. A blank, whitespace-only or
            // literal "null" real name falls back to the user name, which is shown without
            // filtering.
            this.realNameTextView.setText(realName);
            // 手机号
            this.phoneTextView.setText(obtainValue(expertUser.getPhone()));
            // 微信号
            this.wechatTextView.setText(obtainValue(expertUser.getWechat()));

            // 是否在线状态显示
            if (isOnline){
                // An online expert who is idle gets only the idle text; any other online state
                // shows the busy icon and busy text. Offline experts got their text above and keep
                // the icon hidden.
                if (expertUser.isIdle()) {
                    this.statusTextView.setText(R.string.user_expert_label_status_idle);
                }else {
                    this.statusImageView.setVisibility(View.VISIBLE);
                    this.statusImageView.setImageResource(R.drawable.ic_status_busy);
                    this.statusTextView.setText(R.string.user_expert_label_status_busy);
                }
            }
            // 擅长技能【零件类型】
            if (null != expertUser.getScope()) {
                // A missing scope clears the text; otherwise the scope's name is shown.
                this.scopeTextView.setText(expertUser.getScope().getName());
            } else {
                this.scopeTextView.setText(null);
            }
            // The description is set exactly as returned, without obtainValue filtering.
            this.remarkTextView.setText(expertUser.getDesc());
        }
    }

    /**
     * Returns the string only if it has a non-whitespace character and is not exactly "null";
     * otherwise it returns null, which setText shows as empty. Examples: "138" gives "138", "  "
     * gives null, "null" gives null, and "NULL" passes because the comparison is case-sensitive.
     */
    protected String obtainValue(String value){
        if (!TextUtils.isEmpty(value) && !"null".equals(value) && !value.trim().equals("")){
            return value;
        }
        return null;
    }

    /**
     * 设置申请远程按钮请求事件
     */
    public void setRequestAction(View.OnClickListener listener){
        // Both the shared remote-operation layout and the request row are made visible, because
        // initView leaves both GONE.
        this.remoteOperationLayout.setVisibility(View.VISIBLE);
        this.remoteOperationRequestLayout.setVisibility(View.VISIBLE);
        this.remoteOperationRequestButton.setRequestAction(listener);
    }

    /**
     * 设置申请远程带音视频按钮事件
     */
    public void setRequestAVAction(View.OnClickListener avListener){
        // Unlike the other setters, this shows only its own row and leaves remoteOperationLayout
        // untouched.
        this.remoteAVOperationRequestLayout.setVisibility(View.VISIBLE);
        this.remoteAVOperationRequestButton.setRequestWithAVAction(avListener);
    }

    /**
     * 设置转接按钮事件监听
     */
    public void setTransferAction(View.OnClickListener listener){
        // Same pattern for transfer: show the shared layout and the transfer row, then give the
        // listener to the button's transfer setter.
        this.remoteOperationLayout.setVisibility(View.VISIBLE);
        this.remoteOperationTransferLayout.setVisibility(View.VISIBLE);
        this.remoteOperationTransferButton.setTransferAction(listener);
    }

    /**
     * 设置邀请按钮事件监听
     */
    public void setInviteAction(View.OnClickListener listener){
        this.remoteOperationLayout.setVisibility(View.VISIBLE);
        this.remoteOperationInviteLayout.setVisibility(View.VISIBLE);
        this.remoteOperationInviteButton.setInviteAction(listener);
    }

    /**
     * 设置替换客户按钮事件监听
     */
    public void setReplaceHostAction(View.OnClickListener listener){
        this.remoteOperationLayout.setVisibility(View.VISIBLE);
        this.remoteOperationReplaceHostLayout.setVisibility(View.VISIBLE);
        this.remoteOperationReplaceHostButton.setReplaceHostAction(listener);
    }
}
