/*
 * Lists DtcType values, one row per type. Each row shows the text that
 * ResourcesHelper.getDtcTypeDescription returns for that type.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;

import java.util.List;

public class DefaultDtcTypeListAdapter extends BaseListAdapter<DtcType> {
    public DefaultDtcTypeListAdapter(Context context) {
        super(context);
    }

    public DefaultDtcTypeListAdapter(Context context, List<DtcType> dtcTypes) {
        super(context, dtcTypes);
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated with no parent. A recycled view skips this and only has its label set
            // again.
            view = getInflater().inflate(R.layout.adapter_dtc_type, null);
        }
        final DtcType dtcType = getItem(position);
        TextView dtcTypeNameView = (TextView) parseView(view, R.id.dtc_type_name);
        dtcTypeNameView.setText(ResourcesHelper.getDtcTypeDescription(getContext(), dtcType));
        return view;
    }
}
