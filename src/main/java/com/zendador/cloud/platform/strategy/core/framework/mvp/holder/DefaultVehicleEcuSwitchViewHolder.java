/*
 * Looks up the five select rows of an ECU switch page and shows dialogs that list strings and
 * report the one the user picks. Both showSelectDialog overloads share a single adapter, which
 * getSelectAdapter creates on first use and refills on later calls. When an item is clicked, the
 * dialog closes and the string at the clicked index is passed to the listener through CommonUtils.
 * The two overloads differ only in whether the title is a string resource or literal text.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultEcuSelectItemAdapter;

import java.util.List;

public class DefaultVehicleEcuSwitchViewHolder extends ViewHolder {

    @LayoutRes  public static final int LAYOUT_ID = R.layout.page_default_vehicle_ecu_switch_standard;

    public final LinearLayout seriesSelectLayout;
    public final TextView seriesSelectView;

    public final LinearLayout modelSelectLayout;
    public final TextView modelSelectView;

    public final LinearLayout assemblySelectLayout;
    public final TextView assemblySelectView;

    public final LinearLayout configSelectLayout;
    public final TextView configSelectView;

    public final LinearLayout protocolSelectLayout;
    public final TextView protocolSelectView;

    /**
     * Created lazily and reused by every dialog this holder opens; protected so subclasses can
     * reach it.
     */
    protected DefaultEcuSelectItemAdapter selectItemAdapter;

    public DefaultVehicleEcuSwitchViewHolder(View view) {
        super(view);

        seriesSelectLayout = view.findViewById(R.id.series_select_layout);
        seriesSelectView = view.findViewById(R.id.series_select_view);
        modelSelectLayout = view.findViewById(R.id.model_select_layout);
        modelSelectView = view.findViewById(R.id.model_select_view);
        assemblySelectLayout = view.findViewById(R.id.assembly_select_layout);
        assemblySelectView = view.findViewById(R.id.assembly_select_view);
        configSelectLayout = view.findViewById(R.id.config_select_layout);
        configSelectView = view.findViewById(R.id.config_select_view);
        protocolSelectLayout = view.findViewById(R.id.protocol_select_layout);
        protocolSelectView = view.findViewById(R.id.protocol_select_view);
    }

    /**
     * The first call builds the adapter from $context() and the items; later calls only call
     * setList on it. For example, a series dialog followed by a model dialog reuses one adapter,
     * now holding the model list.
     */
    public DefaultEcuSelectItemAdapter getSelectAdapter(List<String> items) {
        if (selectItemAdapter == null) {
            selectItemAdapter = new DefaultEcuSelectItemAdapter($context(), items);
        } else {
            selectItemAdapter.setList(items);
        }
        return selectItemAdapter;
    }

    public void showSelectDialog(@StringRes int titleRes, List<String> items, ExecuteConsumer<String> selectListener) {
        AlertDialogPlus
                .create($context())
                .setAdapter(getSelectAdapter(items), (dialog, which) -> {
                    dialog.dismiss();
                    // Indexes the same list that was handed to the adapter, so the clicked
                    // position matches the string shown.
                    final String selectText = items.get(which);
                    // The chosen string goes to the listener through CommonUtils rather than by
                    // calling the listener directly.
                    CommonUtils.get().accept(selectListener, selectText);
                })
                .setTitle(titleRes)
                .show();
    }

    /**
     * Same flow as the resource-title overload, with the title given as text.
     */
    public void showSelectDialog(String title, List<String> items, ExecuteConsumer<String> selectListener) {
        AlertDialogPlus
                .create($context())
                .setAdapter(getSelectAdapter(items), (dialog, which) -> {
                    dialog.dismiss();
                    final String selectText = items.get(which);
                    CommonUtils.get().accept(selectListener, selectText);
                })
                .setTitle(title)
                .show();
    }

}
