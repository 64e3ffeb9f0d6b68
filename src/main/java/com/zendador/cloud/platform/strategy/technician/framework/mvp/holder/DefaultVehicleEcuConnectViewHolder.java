/*
 * Binds the four selection rows of an ECU connect page (series, model, configuration, protocol)
 * and offers one shared pop-up list dialog. Each row's layout and text view are looked up once in
 * the constructor. A caller opens the dialog with a title resource, the item strings and an event
 * type. Choosing an item closes the dialog and posts the chosen string as an EcuSelectEvent of
 * that type, so the selection reaches listeners through the event rather than a return value.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuSelectEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultEcuSelectItemAdapter;
import com.zendador.cloud.platform.strategy.technician.R;

import java.util.List;

public class DefaultVehicleEcuConnectViewHolder extends ViewHolder {

    /**
     * This is the layout this holder expects. Every id looked up in the constructor must exist in
     * it, or findViewById yields null and the matching final field stays null.
     */
    public static final int LAYOUT_ID = R.layout.page_default_vehicle_ecu_connect;


    public DefaultVehicleEcuConnectViewHolder(View rootView) {
        super(rootView);

        //车系选择
        this.seriesSelectLayout = rootView.findViewById(R.id.series_select_layout);
        this.seriesSelectView = rootView.findViewById(R.id.series_select_view);
        //车型选择
        this.modelSelectLayout = rootView.findViewById(R.id.model_select_layout);
        this.modelSelectView = rootView.findViewById(R.id.model_select_view);
        //配置详情
        this.configSelectLayout = rootView.findViewById(R.id.config_select_layout);
        this.configSelectView = rootView.findViewById(R.id.config_select_view);
        //协议选择
        this.protocolSelectLayout = rootView.findViewById(R.id.protocol_select_layout);
        this.protocolSelectView = rootView.findViewById(R.id.protocol_select_view);
    }


    //车系选择
    public final LinearLayout seriesSelectLayout;
    public final TextView seriesSelectView;

    //车型选择
    public final LinearLayout modelSelectLayout;
    public final TextView modelSelectView;

    //配置详情
    public final LinearLayout configSelectLayout;
    public final TextView configSelectView;

    //协议选择
    public final LinearLayout protocolSelectLayout;
    public final TextView protocolSelectView;


    /**
     * Every row uses the same dialog, and eventType is what tells listeners which row the chosen
     * string belongs to. The callback reads dialogItems by the clicked position, so the list must
     * not change between show and click.
     */
    public void showSlelctDialog(int titleId, List<String> dialogItems, EcuSelectEvent.Type eventType) {
        AlertDialogPlus
                .create($context())
                .setTitle(titleId)
                .setAdapter(
                        new DefaultEcuSelectItemAdapter($context(), dialogItems),
                        (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            String content = dialogItems.get(i);
                            // Posts the item's text: with items ["A", "B", "C"] and a click on
                            // position 2, the event carries "C".
                            EcuSelectEvent.create(eventType).post(content);
                        }
                )
                .show();

    }

}
