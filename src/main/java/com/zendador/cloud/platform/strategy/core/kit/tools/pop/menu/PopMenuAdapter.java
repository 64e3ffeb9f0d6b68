/*
 * Renders PopMenuItem rows from item_pop_menu_operation, showing an optional icon beside the
 * item's text. bindView inflates a row only when no recycled view is given, builds a fresh
 * ViewHolder over it on every call, and copies the item's icon id and content into it.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.R;

import java.util.List;

public class PopMenuAdapter extends BaseListAdapter<PopMenuItem> {
    public PopMenuAdapter(Context context) {
        super(context);
    }

    public PopMenuAdapter(Context context, List<PopMenuItem> data) {
        super(context, data);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied.
            convertView = getInflater().inflate(R.layout.item_pop_menu_operation, null);
        }
        // The holder is not stored on the view, so both child lookups through parseView repeat on
        // every bind.
        ViewHolder holder = new ViewHolder(convertView);
        PopMenuItem popMenuItem = getItem(position);
        holder.setItemPopMenuOperationIcon(popMenuItem.getIconId());
        holder.setItemPopMenuOperationName(popMenuItem.getContent());

        return convertView;
    }

    @Override
    public PopMenuItem getItem(int position) {
        return super.getItem(position);
    }

    private class ViewHolder {
        private ImageView itemPopMenuOperationIcon;
        private TextView itemPopMenuOperationName;

        public ViewHolder(View convertView) {
            this.itemPopMenuOperationIcon = (ImageView) parseView(convertView, R.id.item_pop_menu_operation_icon);
            this.itemPopMenuOperationName = (TextView) parseView(convertView, R.id.item_pop_menu_operation_name);
        }

        public void setItemPopMenuOperationIcon(@DrawableRes int iconResId) {
            // An id of 0 hides the icon with GONE, so the name takes the freed space. Any other id
            // is loaded as a drawable resource.
            if (iconResId != 0) {
                itemPopMenuOperationIcon.setVisibility(View.VISIBLE);
                itemPopMenuOperationIcon.setImageResource(iconResId);
            } else {
                itemPopMenuOperationIcon.setVisibility(View.GONE);
            }
        }

        public void setItemPopMenuOperationName(String menuName) {
            itemPopMenuOperationName.setText(menuName);
        }
    }
}
