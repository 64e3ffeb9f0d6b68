/*
 * Shows each diagnostic trouble code entity as one list row with its code and content, and opens a
 * routed detail page for the entity's id and code when a row is clicked. Clicks are throttled by
 * one timestamp that every row of the adapter shares.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;

public class DefaultDtcInfoListAdapter extends BaseListAdapter<DtcInfoEntity> {
    public DefaultDtcInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated without a parent. A recycled row skips this step and only gets its text and
            // click listener bound again.
            view = getInflater().inflate(R.layout.adapter_dtc_info, null);
        }
        final DtcInfoEntity entity = getItem(position);
        // 故障图标
        View dtcItemIconFaultView = parseView(view, R.id.dtc_item_icon_fault);
        // 名称
        TextView dtcItemNameView = (TextView) parseView(view, R.id.dtc_item_name);
        // The fault icon is hidden on every row, whatever the entity holds.
        dtcItemIconFaultView.setVisibility(View.GONE);
        String code = entity.code;
        String content = entity.content;
        // 显示故障码和内容
        if (Check.isEmpty(code)) {
            dtcItemNameView.setText(content);
        } else {
            dtcItemNameView.setText(code + ":" + content);
        }
        // 防止 1.5 秒内重复点击
        view.setOnClickListener(v -> {
            // Example: a click at 10000 ms stores that time. A click at 11000 ms is ignored, since
            // 10000 is not below 9500. A click at 11600 ms passes, since 10000 is below 10100.
            if (clickTime < System.currentTimeMillis() - 1500) {
                clickTime = System.currentTimeMillis();
                RouterWrapper.newBuilder(getContext())
                        .setRouterName("detection$diagnosis$dtc_item")
                        .setParams(RouterWrapper.ParameterBuilder.create()
                                .addParam("id", entity.id)
                                .addParam("code", entity.code)
                                .addParam("is_show_ll02", false)
                                .build()
                        )
                        .build()
                        .start();
            }
        });
        return view;
    }

    /**
     * Starts at 0, so the first click always passes. There is one field for the whole adapter, so
     * a click on one row also blocks the other rows for 1.5 seconds.
     */
    private long clickTime;
}
