/*
 * Shows variance management menu entries as rows with an icon, a name and a badge counting their
 * variance items. A single holder type is registered for MenuInfo and bound through the shared
 * list adapter base. Each bind resets the row to enabled with the normal text colour, so a
 * recycled row never keeps a state set elsewhere, then shows the badge only for a positive count.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters.variance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;
import com.zendador.cloud.platform.strategy.technician.R;

public class DefaultVarianceManagementAdapter extends SimpleListAdapter<MenuInfo> {

    public DefaultVarianceManagementAdapter() {
        super(new ViewHolderType[]{
                new DefaultType()
        });
    }

    public static class DefaultHolder extends BaseViewHolder<MenuInfo> {
        public final TextView itemNum;
        public final ImageView itemIcon;
        public final TextView itemName;

        public DefaultHolder(View itemView) {
            super(itemView);

            itemNum = itemView.findViewById(R.id.tv_num_item);
            itemIcon = itemView.findViewById(R.id.iv_ecu_item);
            itemName = itemView.findViewById(R.id.tv_name_item);
        }

        @Override
        public void bind(MenuInfo model) {
            // Icon and name are both resource ids taken from the menu item, so setText here
            // resolves a string resource rather than showing a number.
            itemIcon.setImageResource(model.getIconResId());
            itemName.setText(model.getNameResId());
            // Enabled state and colour are set on every bind because holders are reused between
            // rows.
            itemView.setEnabled(true);
            itemIcon.setEnabled(true);
            itemName.setTextColor(itemView.getContext().getResources().getColor(R.color.textColor));

            int varianceNum = model.getVarianceNum();
            // A count of 0 or less hides the badge with GONE, so the row lays out as if it had no
            // badge; for example 3 shows "3".
            if (varianceNum > 0) {
                itemNum.setText(String.valueOf(varianceNum));
                itemNum.setVisibility(View.VISIBLE);
            } else {
                itemNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps MenuInfo items to the item_variance_management layout, creating a DefaultHolder for
     * each inflated row.
     */
    public static class DefaultType extends ClassViewHolderType<MenuInfo> {
        public DefaultType() {
            super(MenuInfo.class, R.layout.item_variance_management, DefaultHolder::new);
        }
    }
}
