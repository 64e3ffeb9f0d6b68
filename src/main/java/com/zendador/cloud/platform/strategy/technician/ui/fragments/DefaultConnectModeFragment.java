/*
 * A connect-mode screen with an assembly button and a vehicle button. onBindContentLayoutId gives
 * the base fragment its layout. onContentLayoutCreated then wraps the inflated content in
 * DefaultViewHolder and wires the clicks, with the assembly button starting the
 * "detection$menu$assembly" route from the host activity.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.technician.R;

public class DefaultConnectModeFragment extends BaseTitleBarFragment {

    /**
     * Null until onContentLayoutCreated runs, so it must not be used before the content layout
     * exists.
     */
    protected DefaultViewHolder mViewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        mViewHolder = new DefaultViewHolder(contentLayout);
        mViewHolder.assemblyModeButton.setOnClickListener(v -> RouterWrapper.startActivity(gainActivity(), "detection$menu$assembly"));
        mViewHolder.vehicleModeButton.setOnClickListener(v -> {

        });
    }

    @Override
    protected void onDisplay() {

    }

    /**
     * Looks up both buttons once; the layout must contain both ids or the fields hold null.
     */
    protected static class DefaultViewHolder extends ViewHolder {

        public static final int LAYOUT_ID = R.layout.fragment_default_connect_mode;

        public final FancyButton assemblyModeButton;
        public final FancyButton vehicleModeButton;

        public DefaultViewHolder(View parent) {
            super(parent);
            assemblyModeButton = parent.findViewById(R.id.assembly_mode_button);
            vehicleModeButton = parent.findViewById(R.id.vehicle_mode_button);
        }
    }
}
