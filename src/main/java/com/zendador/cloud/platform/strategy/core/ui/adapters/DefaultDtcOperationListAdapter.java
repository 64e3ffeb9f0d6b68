/*
 * Lists DTC operations as text rows. The row at position 0 always shows the read action, and every
 * later row shows the clear action; only DtcType.E also gets its type description appended. Labels
 * come from string resources through the context stored at construction.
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

public class DefaultDtcOperationListAdapter extends BaseListAdapter<DtcType> {

    /**
     * Kept to read the read and clear strings; the type description is read through the base
     * class's getContext() instead.
     */
    private Context context;

    public DefaultDtcOperationListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public DefaultDtcOperationListAdapter(Context context, List<DtcType> dtcTypes) {
        super(context, dtcTypes);
        this.context = context;
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = getInflater().inflate(R.layout.adapter_dtc_operation, null);
        }
        final DtcType dtcType = getItem(position);
        TextView dtcOperationNameView = (TextView) parseView(view, R.id.dtc_operation_name);
        // The read label is chosen by position, not by the item's type, so whatever DtcType sits
        // at index 0 is labelled as reading.
        if (position == 0) {
            dtcOperationNameView.setText(context.getResources().getText(R.string.dtc_info_read));
        } else {
            // For type E the clear text is followed directly by ResourcesHelper's description of
            // E, with no separator between them; any other type gets the clear text alone.
            if (dtcType == DtcType.E) {
                dtcOperationNameView.setText(context.getResources().getText(R.string.dtc_info_clear) + ResourcesHelper.getDtcTypeDescription(getContext(), dtcType));
            } else {
                dtcOperationNameView.setText(context.getResources().getText(R.string.dtc_info_clear));
            }
        }
        return view;
    }
}
