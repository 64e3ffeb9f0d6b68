/*
 * Extends the assembly ECU connect screen by making its aux button visible. The button opens the
 * auxiliary diagnosis query route, which takes no parameters, on top of everything the parent
 * layout setup already does.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultAssemblyEcuConnectFragment;

public class DefaultAuxEcuConnectFragment extends DefaultAssemblyEcuConnectFragment {

    @Override
    protected void onContentLayoutCreated(View view) {
        super.onContentLayoutCreated(view);
        defaultViewHolder.auxButton.setVisibility(View.VISIBLE);
        defaultViewHolder.auxButton.setOnClickListener(view1 -> {
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("app$auxiliary_diagnosis_query")
                    .build()
                    .start();
        });
    }
}
