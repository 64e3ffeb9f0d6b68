/*
 * ListView adapter for trouble code entries, one row per DtcInfoEntity, inflated from
 * adapter_dtc_info. setDtInfos replaces the held copy and refreshes. getView reuses convertView
 * when it is given and fills only the name text.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The trouble codes the one-key diagnosis read from the vehicle: a row per code, "code:content".
 */
public class DefaultOneKeyDiagnoseDtcsAdapter extends BaseAdapter {

    /**
     * Filled only by setDtInfos, which copies the items and treats null as an empty list.
     */
    private final List<DtcInfoEntity> dtcInfos = new ArrayList<>();

    public void setDtInfos(List<DtcInfoEntity> infos) {
        dtcInfos.clear();
        if (infos != null) {
            dtcInfos.addAll(infos);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dtcInfos.size();
    }

    @Override
    public DtcInfoEntity getItem(int position) {
        return dtcInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dtc_info, parent, false);
        }
        DtcInfoEntity entity = getItem(position);
        // The fault icon is hidden on every bind, recycled rows included.
        convertView.findViewById(R.id.dtc_item_icon_fault).setVisibility(View.GONE);
        TextView nameView = convertView.findViewById(R.id.dtc_item_name);
        // An empty or null code shows the content alone; otherwise code and content are joined by
        // a colon, so code P0100 with content Sensor shows "P0100:Sensor".
        nameView.setText(entity.code == null || entity.code.isEmpty() ? entity.content : entity.code + ":" + entity.content);
        return convertView;
    }
}
