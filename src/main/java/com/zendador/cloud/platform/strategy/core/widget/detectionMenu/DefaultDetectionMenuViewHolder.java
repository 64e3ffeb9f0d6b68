/*
 * Holds one detection menu row whose only control is the bt_menu button. The setters apply the
 * enabled state, a top icon and a text resource to that button, and they do nothing when the
 * layout lacks it.
 */
package com.zendador.cloud.platform.strategy.core.widget.detectionMenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;

public class DefaultDetectionMenuViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private Button button;

    public DefaultDetectionMenuViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        button = itemView.findViewById(R.id.bt_menu);
    }

    public View getRootView() {
        return rootView;
    }

    public Button getButton() {
        return button;
    }

    public void setEnabled(boolean isEnabled) {
        if (button != null) {
            button.setEnabled(isEnabled);
        }
    }

    public void setIcon(int iconResId) {
        if (button != null) {
            Context context = button.getContext();
            Drawable drawable = ContextCompat.getDrawable(context, iconResId);
            Resources resources = context.getResources();
            // setCompoundDrawables uses the drawable's own bounds, so they are set here to a
            // square sized by the 56 dimension; without them the icon would draw with empty
            // bounds.
            drawable.setBounds(0, 0, resources.getDimensionPixelSize(R.dimen.theme_layout_dimen_56),
                    resources.getDimensionPixelSize(R.dimen.theme_layout_dimen_56));
            button.setCompoundDrawables(null, drawable, null, null);
            button.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.theme_layout_dimen_08));
        }
    }

    public void setName(int nameResId) {
        if (button != null) {
            // setText(int) resolves a string resource, so nameResId must be a valid string id, or
            // Resources.NotFoundException is thrown.
            button.setText(nameResId);
        }
    }
}
