/*
 * Binds ValueFormData items into rows of a plain list adapter. Each row hides its fault icon,
 * shows the item's name with its id in front when there is one, and passes taps on the row to the
 * listener set through setItemClickListener. That listener has to be set before any row is tapped.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;

public class DefaultOBDInfoDtcInfoListAdapter extends BaseListAdapter<ValueFormData> {

    public interface OnItemClickListener {
        void onItemClick(ValueFormData data);
    }

    private OnItemClickListener itemClickListener;

    public DefaultOBDInfoDtcInfoListAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // step 1, 解析视图
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_dtc_info, null);
        }
        // step 2, 绑定数据
        if ( mList != null && position < mList.size() ) {
            ValueFormData info = getItem(position);
            View dtcItemIconFault = parseView(convertView, R.id.dtc_item_icon_fault);
            TextView dtcItemName = (TextView) parseView(convertView, R.id.dtc_item_name);

            dtcItemIconFault.setVisibility(View.GONE);
            String id = info.getId();
            String name = info.getName();
            // For example, id "12" and name "Speed" show "12 : Speed", and an empty id shows only
            // "Speed".
            if(Check.isEmpty(id)) {
                dtcItemName.setText(name);
            } else {
                dtcItemName.setText(id + " : " + name);
            }
            convertView.setOnClickListener(v -> itemClickListener.onItemClick(info));
        }
        return convertView;
    }
}
