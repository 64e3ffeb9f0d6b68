/*
 * Shows raw CAN monitor records in a list. bindView inflates a row layout or reuses a recycled
 * one, wraps it in a new DefaultHolder on every call, and binds the record at that position. The
 * holder colours the row's three text fields by the record's direction and fills them with its
 * time, id and data. clear empties the backing list and asks the list to redraw.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.text.AutoFitTextView;

public class DefaultCanDataRawListAdapter extends BaseListAdapter<CanMonitorInfoEntity> {

    public DefaultCanDataRawListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_default_can_data_raw, null);
        }
        // The holder is rebuilt on each bind, so the three findViewById lookups run for every row
        // shown rather than once per view.
        new DefaultHolder(convertView).bind(getItem(position));
        return convertView;
    }

    /**
     * Clears the adapter's own list in place and then notifies, so the list view drops every row
     * at once.
     */
    public void clear() {
        this.getList().clear();
        super.notifyDataSetChanged();
    }

    public static class DefaultHolder extends BaseViewHolder<CanMonitorInfoEntity> {

        public final AutoFitTextView timeTextView;
        public final AutoFitTextView canIdTextView;
        public final AutoFitTextView canDataTextView;

        public DefaultHolder(View itemView) {
            super(itemView);
            this.timeTextView = itemView.findViewById(R.id.time_textView);
            this.canIdTextView = itemView.findViewById(R.id.can_id_textView);
            this.canDataTextView = itemView.findViewById(R.id.can_data_textView);
        }

        @Override
        public void bind(CanMonitorInfoEntity data) {
            // A null record returns before any setter runs, so a recycled row keeps the text and
            // colour of whatever it showed last.
            if (data == null) {
                return;
            }
            // Grey is the fallback. "Tx" gives green-teal and "Rx" gives pink, with case ignored,
            // so "tx" also matches. A null type fails both equalsIgnoreCase checks and stays grey.
            String colorName = "#535353";
            if ("Tx".equalsIgnoreCase(data.type)) {
                colorName = "#009688";
            } else if ("Rx".equalsIgnoreCase(data.type)) {
                colorName = "#ff4081";
            }
            this.timeTextView.setTextColor(Color.parseColor(colorName));
            this.canIdTextView.setTextColor(Color.parseColor(colorName));
            this.canDataTextView.setTextColor(Color.parseColor(colorName));

            // The colour is applied before the text, and all three fields share the one colour
            // chosen above.
            this.timeTextView.setText(data.time);
            this.canIdTextView.setText(data.canId);
            this.canDataTextView.setText(data.data);
        }
    }
}
