/*
 * Shows each SupportTypeBean's name in one text view and styles it by its isSelect flag: selected
 * items get the blue background drawable and blue text, and the others get the grey ones. The
 * adapter only reads isSelect, so a row's style changes only after its bean changes and the row is
 * bound again.
 */
package com.welvivik.fax.station.modules.technicl.adapter;

import android.content.Context;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.technicl.bean.SupportTypeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class WorkExpertiseAdapter extends BaseQuickAdapter<SupportTypeBean, BaseViewHolder> {
    private Context myContext;

    public WorkExpertiseAdapter(List<SupportTypeBean> works, Context myContext) {
        super(R.layout.item_text_1, works);
        this.myContext = myContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SupportTypeBean bigDataScoreBean) {
        baseViewHolder.setText(R.id.tv_text, bigDataScoreBean.getName());
        if (bigDataScoreBean.isSelect()) {
            // Resources.getColor with a theme argument needs API level 23 or later; passing null
            // resolves the color without any theme.
            baseViewHolder.setBackgroundResource(R.id.tv_text, R.drawable.bg_blue_004b).setTextColor(R.id.tv_text, myContext.getResources().getColor(R.color.blue_004BB1, null));
        } else {
            baseViewHolder.setBackgroundResource(R.id.tv_text, R.drawable.bg_gray_cc_1).setTextColor(R.id.tv_text, myContext.getResources().getColor(R.color.color_grey_999999, null));
        }
    }
}
