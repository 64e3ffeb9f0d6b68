/*
 * Wraps the assembly ECU connect page, exposing its series, model and protocol selectors and the
 * auto-connect check box as final fields for a caller to wire up. showSelectDialog returns nothing
 * to the caller; the picked string is published through EcuSelectEvent tagged with the caller's
 * type, so whoever listens for that event type receives it.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuSelectEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultEcuSelectItemAdapter;
import com.zendador.cloud.platform.strategy.technician.R;

import java.util.List;

public class DefaultAssemblyEcuConnectViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.page_default_assembly_ecu_connect;

    public final LinearLayout seriesSelectLayout;
    public final TextView seriesSelectView;
    public final LinearLayout modelSelectLayout;
    public final TextView modelSelectView;
    public final CheckBox autoConnectCheckBox;
    public final LinearLayout protocolSelectLayout;
    public final TextView protocolSelectView;


    public DefaultAssemblyEcuConnectViewHolder(View $view) {
        super($view);
        seriesSelectLayout = $view.findViewById(R.id.series_select_layout);
        seriesSelectView = $view.findViewById(R.id.series_select_view);
        modelSelectLayout = $view.findViewById(R.id.model_select_layout);
        modelSelectView = $view.findViewById(R.id.model_select_view);
        autoConnectCheckBox = $view.findViewById(R.id.auto_connect_checkBox);
        protocolSelectLayout = $view.findViewById(R.id.protocol_select_layout);
        protocolSelectView = $view.findViewById(R.id.protocol_select_view);
    }

    /**
     * Lists titleList in a dialog titled by titleResId; the type argument only labels the event
     * posted when a row is picked.
     */
    public void showSelectDialog(@StringRes int titleResId, List<String> titleList, EcuSelectEvent.Type type) {
        AlertDialogPlus.create($context())
                .setTitle(titleResId)
                .setAdapter(new DefaultEcuSelectItemAdapter($context(), titleList), (dialog, which) -> {
                    // Dismisses first, then maps the tapped row index back to its string in
                    // titleList, for example tapping row 1 of ["A", "B"] posts "B".
                    dialog.dismiss();
                    String targetTitle = titleList.get(which);
                    EcuSelectEvent.create(type)
                            .post(targetTitle);
                })
                .show();
    }

}
