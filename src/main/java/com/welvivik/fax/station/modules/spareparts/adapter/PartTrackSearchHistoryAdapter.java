/*
 * Shows each search-history string unchanged as the text of one list row.
 */
package com.welvivik.fax.station.modules.spareparts.adapter;

import com.welvivik.fax.station.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PartTrackSearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PartTrackSearchHistoryAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.pth_name, item);
    }
}
