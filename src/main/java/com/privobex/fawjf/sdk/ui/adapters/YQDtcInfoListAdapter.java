/*
 * Renders each DTC as a text row in a DefaultDtcInfoListAdapter-based list and opens a router page
 * when a row is tapped. bindView reuses or inflates the row and hides its fault icon. It labels
 * the row as "code : content", or as the content alone when code is empty. It also attaches a
 * click handler that starts the diagnosis$yq_dtc_item route with the DTC id and code.
 */
package com.privobex.fawjf.sdk.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcInfoListAdapter;
import com.privobex.fawjf.sdk.R;

/**
 * Description :  DTC故障码列表适配器
 */
public class YQDtcInfoListAdapter extends DefaultDtcInfoListAdapter {

    public YQDtcInfoListAdapter(Context context) {
        super(context);
    }

    /**
     * Time of the last accepted tap, shared by every row; it starts at 0, so the first tap always
     * passes.
     */
    long clickTime;

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        convertView = convertView != null ? convertView : getInflater().inflate(R.layout.adapter_dtc_info, null);
        DtcInfoEntity model = getItem(position);
        View iconFaultView = parseView(convertView, R.id.dtc_item_icon_fault);
        TextView nameView = (TextView) parseView(convertView, R.id.dtc_item_name);
        iconFaultView.setVisibility(View.GONE);
        String code = model.code;
        String content = model.content;
        if (Check.isEmpty(code)) nameView.setText(content);
        else nameView.setText(code + " : " + content);
        convertView.setOnClickListener(v -> {
            // Taps within 1500 ms of the last accepted one are dropped: after a tap at t, a tap at
            // t+1000 is ignored and one at t+1600 goes through.
            if (clickTime < System.currentTimeMillis() - 1500) {
                clickTime = System.currentTimeMillis();
                RouterWrapper.newBuilder(getContext())
                        .setRouterName("diagnosis$yq_dtc_item")
                        .setParams(RouterWrapper.ParameterBuilder.create()
                                .addParam("id", model.id)
                                .addParam("code", model.code)
                                .addParam("is_show_ll02", false)
                                .build())
                        .build().start();
            }
        });
        return convertView;
    }
}
