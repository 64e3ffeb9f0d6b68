/*
 * Fills a popup list with support types, binding only each item's name into item_pop_support_sype.
 */
package com.welvivik.fax.station.modules.technicl.adapter;

import androidx.annotation.Nullable;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.technicl.bean.SupportTypeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PopSupportTypeAdapter extends BaseQuickAdapter<SupportTypeBean, BaseViewHolder> {
    /**
     * Data may be null, as the annotation allows; the layout is fixed.
     */
    public PopSupportTypeAdapter(@Nullable List<SupportTypeBean> data) {
        super(R.layout.item_pop_support_sype,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupportTypeBean item) {
        helper.setText(R.id.tv_type,item.getName());
    }
}
