/*
 * Shows one row per list element, each with the same fixed drawable. The strings' contents are
 * never read, so only the list's size decides how many images appear.
 */
package com.welvivik.fax.station.modules.technicl.adapter;

import com.welvivik.fax.station.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class XingAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public XingAdapter(List<String> dundu) {
        super(R.layout.item_image_xing, dundu);
    }

    @Override
    protected void convert(BaseViewHolder holder , String s) {
        holder.setImageResource(R.id.iv_xing,R.drawable.xingxing);
    }
}
