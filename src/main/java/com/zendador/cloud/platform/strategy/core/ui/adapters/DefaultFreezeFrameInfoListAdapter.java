/*
 * Fills each row of a freeze-frame list with the entry's name, display value and unit, using
 * BaseListAdapter's inflater and its getItem lookup.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;

public class DefaultFreezeFrameInfoListAdapter extends BaseListAdapter<FreezeFrameInfoEntity> {

    public DefaultFreezeFrameInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated with no parent, so it is not attached here; a recycled
            // convertView skips this step.
            convertView = getInflater().inflate(R.layout.adapter_freeze_frame_info, null);
        }
        // A new holder is built on every bind rather than stored on the view, so the three id
        // lookups repeat even for recycled rows.
        ViewHolder mHolder = new ViewHolder(convertView);
        FreezeFrameInfoEntity entity = getItem(position);
        mHolder.itemDtcFrameName.setText(entity.name);
        mHolder.itemDtcFrameValue.setText(entity.getRealValue());
        mHolder.itemDtcFrameUnit.setText(entity.unitName);

        return convertView;
    }

    private class ViewHolder {
        private TextView itemDtcFrameName;
        private TextView itemDtcFrameValue;
        private TextView itemDtcFrameUnit;

        public ViewHolder(View parent) {
            itemDtcFrameName = parseView(parent, R.id.freeze_frame_info_name);
            itemDtcFrameValue = parseView(parent, R.id.freeze_frame_info_value);
            itemDtcFrameUnit = parseView(parent, R.id.freeze_frame_info_unit);
        }
    }
}
