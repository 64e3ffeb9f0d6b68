/*
 * Gives a simple detection menu screen a vertically laid-out menu list and an operation container
 * into which a caller inflates an ECU layout by resource id.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

public class DefaultSimpleDetectionPageMenuViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_simple_detection_page_menu;

    public final LinearLayout operationLayout;
    public final RecyclerView menuRecycleView;

    public DefaultSimpleDetectionPageMenuViewHolder(View rootView) {
        super(rootView);
        operationLayout = rootView.findViewById(R.id.operation_layout);
        menuRecycleView = rootView.findViewById(R.id.menu_recycleView);
        // A LinearLayoutManager is vertical by default. No adapter is set here, so attaching one
        // is left to the caller.
        LinearLayoutManager layoutManager = new LinearLayoutManager($context());
        menuRecycleView.setLayoutManager(layoutManager);
    }

    public View inflateEcuLayout(int resId) {
        // Attaches the inflated layout to operationLayout. Because attachToRoot is true, the call
        // returns operationLayout itself, not the new layout, and repeated calls add further
        // layouts after the earlier ones.
        return LayoutInflater.from($context()).inflate(resId, operationLayout, true);
    }

}
