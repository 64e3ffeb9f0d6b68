/*
 * Shows detection menu entries, or a placeholder for every row while no connection is flagged.
 * getItemViewType forces view type 0 unless setConnected has stored Boolean.TRUE, and
 * NotConnectedType is first in the type array. Otherwise the base class picks DefaultType for
 * MenuInfo items. A tap on an enabled menu row posts the item's data as a strategy id through
 * ForwardMenuEvent, unless ActionHelper reports that actions are restricted.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.event.ForwardMenuEvent;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.EmptyViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleEmptyListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.tools.ActionHelper;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

public class DefaultDetectionMenuInfoAdapter extends SimpleEmptyListAdapter<MenuInfo> {

    /**
     * Starts as null, which counts as not connected.
     */
    private Boolean isConnected;

    public DefaultDetectionMenuInfoAdapter() {
        super(new ViewHolderType[]{new NotConnectedType(), new DefaultType()});
    }

    public void setConnected(Boolean connected) {
        this.isConnected = connected;
    }

    @Override
    public int getItemViewType(int position) {
        // This is a reference comparison with Boolean.TRUE. A value autoboxed from true matches,
        // and null or false fall back to type 0.
        return isConnected == Boolean.TRUE ? super.getItemViewType(position) : 0;
    }

    public static class DefaultType extends ClassViewHolderType<MenuInfo> {
        public DefaultType() {
            super(
                    MenuInfo.class,
                    DefaultHolder.LAYOUT_ID,
                    DefaultHolder::new);
        }
    }

    public static class DefaultHolder extends BaseViewHolder<MenuInfo> {
        public static final int LAYOUT_ID = R.layout.item_default_detection_menu_info;

        public final RelativeLayout itemContent;
        public final ImageView itemIcon;
        public final TextView itemName;

        public DefaultHolder(View itemView) {
            super(itemView);
            this.itemContent = itemView.findViewById(R.id.item_content);
            this.itemIcon = itemView.findViewById(R.id.item_icon);
            this.itemName = itemView.findViewById(R.id.item_name);
        }

        @Override
        public void bind(MenuInfo data) {
            this.itemIcon.setImageResource(data.getIconResId());
            this.itemName.setText(data.getNameResId());

            this.itemContent.setOnClickListener(view -> {
                // The restriction is checked at tap time, not at bind time, so a change takes
                // effect without rebinding.
                if(ActionHelper.get().isRestricted()){
                    return;
                }

                // The item's data must be a String. It is sent as the single element of the event
                // payload.
                String strategyId = (String) data.getData();
                ForwardMenuEvent.menuItem().post(new String[]{strategyId});
            });

            // A checker sees every entry enabled. Otherwise a disabled entry gets the disabled
            // text colour and its content view is disabled, so taps on it do not deliver clicks.
            if (data.isEnable() || CommonUtils.get().isChecker()) {
                this.itemName.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.theme_color_text_primary));
                this.itemIcon.setEnabled(true);
                this.itemContent.setEnabled(true);
            } else {
                this.itemName.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.theme_color_disable));
                this.itemIcon.setEnabled(false);
                this.itemContent.setEnabled(false);
            }
        }
    }

    public static class NotConnectedType extends ClassViewHolderType<Object> {

        public NotConnectedType() {
            super(
                    Object.class,
                    R.layout.default_item_detection_not_connected,
                    NotConnectedHolder::new);
        }

        @Override
        public boolean isOfItem(Object item) {
            return false;
        }
    }

    public static class NotConnectedHolder extends EmptyViewHolder {

        public NotConnectedHolder(View itemView) {
            super(itemView);
        }
    }
}
