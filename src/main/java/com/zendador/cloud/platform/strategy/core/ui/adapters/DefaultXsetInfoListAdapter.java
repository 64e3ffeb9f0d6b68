/*
 * Shows one row per XsetInfoEntity with its name, value and unit text in the adapter_xset_info
 * layout.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;

public class DefaultXsetInfoListAdapter extends BaseListAdapter<XsetInfoEntity> {

    public DefaultXsetInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_xset_info, null);
        }
        // A holder is built on each bind and not stored on the view, so the three lookups run
        // every time a row is drawn.
        ViewHolder holder = new ViewHolder(convertView);

        XsetInfoEntity entity = getItem(position);
        holder.itemDtcXSetName.setText(entity.name);
        holder.itemDtcXSetValue.setText(entity.value);
        holder.itemDtcXSetUnit.setText(entity.unitName);

        return convertView;
    }

    /**
     * Non-static so that its constructor can call the enclosing adapter's parseView.
     */
    private class ViewHolder {
        private TextView itemDtcXSetName;
        private TextView itemDtcXSetValue;
        private TextView itemDtcXSetUnit;

        public ViewHolder(View rootView) {
            itemDtcXSetName = (TextView) parseView(rootView, R.id.xset_info_name);
            itemDtcXSetValue = (TextView) parseView(rootView, R.id.xset_info_value);
            itemDtcXSetUnit = (TextView) parseView(rootView, R.id.xset_info_unit);
        }
    }
}
