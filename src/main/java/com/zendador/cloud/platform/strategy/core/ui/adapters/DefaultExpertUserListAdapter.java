/*
 * Shows expert user entities as rows with an avatar, name, phone, a second contact value and a
 * device id, and passes the clicked entity to a listener given at construction. The avatar
 * reflects online or offline state. A busy badge appears only for an online user with a queue
 * count of at least one, and a separate image marks remote users. A null model is shown as a blank
 * row with the offline avatar. The holder looks up its views once and resets the badge and the
 * remote image on every bind, so a recycled row does not keep them from an earlier model.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleEmptyListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

public class DefaultExpertUserListAdapter extends SimpleEmptyListAdapter<ExpertUserEntity> {

    public DefaultExpertUserListAdapter(ExecuteConsumer<ExpertUserEntity> itemClickListener) {
        super(new ViewHolderType[]{
                new DefaultType(itemClickListener)
        });
    }

    public static class DefaultType extends ClassViewHolderType<ExpertUserEntity> {

        public DefaultType(ExecuteConsumer<ExpertUserEntity> itemClickListener) {
            // Each holder made by this factory shares the adapter's single listener and uses
            // DefaultHolder.LAYOUT_ID as its layout.
            super(ExpertUserEntity.class, DefaultHolder.LAYOUT_ID, view -> new DefaultHolder(view, itemClickListener));
        }
    }

    public static class DefaultHolder extends BaseViewHolder<ExpertUserEntity> {

        public static final int LAYOUT_ID = R.layout.item_expert_user_info;

        public final ImageView avatarImageView;
        public final TextView realNameTextView;
        public final TextView phoneTextView;
        public final TextView wechatTextView;
        public final ImageView statusImageView;
        public final TextView deviceIdTextView;
        public final ImageView defaultProfessorImage;
        /**
         * Set at construction and called through CommonUtils.get().accept with the bound model,
         * which this holder allows to be null.
         */
        protected ExecuteConsumer<ExpertUserEntity> consumer;

        public DefaultHolder(View view, ExecuteConsumer<ExpertUserEntity> itemClickListener) {
            super(view);
            this.consumer = itemClickListener;
            avatarImageView = view.findViewById(R.id.avatar_imageView);
            realNameTextView = view.findViewById(R.id.realName_textView);
            phoneTextView = view.findViewById(R.id.phone_textView);
            wechatTextView = view.findViewById(R.id.wechat_textView);
            statusImageView = view.findViewById(R.id.status_imageView);
            deviceIdTextView = view.findViewById(R.id.device_id_textView);
            defaultProfessorImage = view.findViewById(R.id.default_professor);
        }

        @Override
        public void bind(ExpertUserEntity model) {
            // Set before the null check, so a click on a blank row still reaches the listener,
            // with a null model.
            itemView.setOnClickListener(v -> CommonUtils.get().accept(consumer, model));
            // The badge is cleared first on every bind, so it shows only when the busy condition
            // below holds for the current model.
            statusImageView.setVisibility(View.INVISIBLE);
            statusImageView.setImageResource(0);
            if (model == null) {
                // All text is cleared and the remote image hidden, so a recycled row shows nothing
                // from its previous model.
                avatarImageView.setImageResource(R.drawable.ic_avatar_expert_offline);
                realNameTextView.setText(null);
                phoneTextView.setText(null);
                wechatTextView.setText(null);
                deviceIdTextView.setText(null);
                defaultProfessorImage.setVisibility(View.GONE);
            } else {
                boolean isOnline = model.isOnline();
                avatarImageView.setImageResource(isOnline ? R.drawable.ic_avatar_expert_online : R.drawable.ic_avatar_expert_offline);
                realNameTextView.setText(model.getDisplayName());
                // The phone and the second contact value both pass through the model's obtainValue
                // before they are displayed.
                phoneTextView.setText(model.obtainValue(model.getPhone()));
                wechatTextView.setText(model.obtainValue(model.getWechat()));
                deviceIdTextView.setText(model.getDeviceId());

                // 在线且有排队时显示忙碌状态
                if (isOnline && model.getQueueNum() != null && (model.getQueueNum() >= 1)) {
                    statusImageView.setVisibility(View.VISIBLE);
                    statusImageView.setImageResource(R.drawable.ic_status_busy);
                }
                // Shown for remote users; for others it is removed from the layout with GONE.
                defaultProfessorImage.setVisibility(model.isRemote() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
