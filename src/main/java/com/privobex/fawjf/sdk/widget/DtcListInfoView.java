/*
 * Shows a titled block of trouble-code detail, reusing one title view and one list for either
 * freeze-frame entries or environment entries. Callers pass a list to setFreezeFrameInfos or
 * setXsetInfos. A null list hides the whole view, an empty list shows an empty-state title and
 * hides the list, and a non-empty list gets a count title and a new adapter. setFreezeFrameTitle
 * can pin a custom title, and the holder's hasFrameFormTitle flag then stops setFreezeFrameInfos
 * from overwriting it.
 */
package com.privobex.fawjf.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.kit.widget.StaticListView;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultFreezeFrameInfoListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultXsetInfoListAdapter;
import com.privobex.fawjf.sdk.R;

import java.util.List;

/**
 * 故障详情展示
 */

public class DtcListInfoView extends LinearLayout {
    /**
     * Caches the title view, the list view and the custom-title flag; it is created once in
     * initView.
     */
    private ViewHolder mViewHolder;
    /**
     * Used for string lookups. It is assigned only after initView returns, so initView must not
     * touch it.
     */
    private Context context;

    public DtcListInfoView(Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    public DtcListInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;

    }

    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.widget_dtc_list_info, this, true);
        mViewHolder = new ViewHolder(this);
    }

    // 冻结帧数据
    public void setFreezeFrameInfos(List<FreezeFrameInfoEntity> freezeFrameInfoList) {
        // A null list means the section is absent altogether, unlike an empty list, which still
        // shows the empty-state title.
        if (freezeFrameInfoList == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (Check.isEmpty(freezeFrameInfoList)) {
            // A title pinned through setFreezeFrameTitle with non-empty text wins, so only the
            // default title is rewritten here.
            if (!mViewHolder.hasFrameFormTitle) {
                mViewHolder.tvTitle.setText(context.getResources().getString(R.string.dtc_info_frame_form_title_empty));
                setIcon(R.drawable.icon_djz);
            }
            mViewHolder.frameFormList.setVisibility(GONE);
        } else {
            if (!mViewHolder.hasFrameFormTitle) {
                // The format string receives the entry count; for example, 5 entries put 5 into
                // the title's placeholder.
                mViewHolder.tvTitle.setText(String.format(context.getResources().getString(R.string.dtc_info_frame_form_title), freezeFrameInfoList.size()));
                setIcon(R.drawable.icon_djz);
            }
            mViewHolder.frameFormList.setVisibility(VISIBLE);
            // A new adapter on every call replaces whatever rows the list showed before, including
            // environment rows.
            DefaultFreezeFrameInfoListAdapter adapter = new DefaultFreezeFrameInfoListAdapter(getContext());
            adapter.setList(freezeFrameInfoList);
            mViewHolder.frameFormList.setAdapter(adapter);
        }
    }

    /**
     * Empty text restores the default count title and clears the pin flag, so later
     * setFreezeFrameInfos calls update the title again. Non-empty text pins the given title.
     */
    public void setFreezeFrameTitle(int drawableId, String text) {
        if (TextUtils.isEmpty(text)) {
            int num;
            try {
                // The count comes from the adapter the list currently holds; any exception falls
                // back to 0 so the title still renders.
                num = mViewHolder.frameFormList.getCount();
            } catch (Exception e) {
                num = 0;
                e.printStackTrace();
            }
            mViewHolder.hasFrameFormTitle = false;
            mViewHolder.tvTitle.setText(String.format(context.getResources().getString(R.string.dtc_info_frame_form_title), num));
            setIcon(drawableId);
        } else {
            mViewHolder.hasFrameFormTitle = true;
            mViewHolder.tvTitle.setText(text);
            setIcon(drawableId);
        }
        setIcon(drawableId);
    }

    // 环境数据
    public void setXsetInfos(List<XsetInfoEntity> xsetInfoList) {
        if (xsetInfoList == null) {
            setVisibility(GONE);
            return;
        }
        // Unlike the freeze-frame path, this path ignores hasFrameFormTitle and always overwrites
        // the title.
        if (Check.isEmpty(xsetInfoList)) {
            mViewHolder.tvTitle.setText(context.getResources().getString(R.string.dtc_info_environment_form_title_empty));
            setIcon(R.drawable.icon_djz);
            mViewHolder.frameFormList.setVisibility(GONE);
        } else {
            mViewHolder.tvTitle.setText(String.format(context.getResources().getString(R.string.dtc_info_environment_form_title), xsetInfoList.size()));
            setIcon(R.drawable.icon_djz);
            mViewHolder.frameFormList.setVisibility(VISIBLE);
            DefaultXsetInfoListAdapter adapter = new DefaultXsetInfoListAdapter(getContext());
            adapter.setList(xsetInfoList);
            mViewHolder.frameFormList.setAdapter(adapter);
        }
    }

    public void setIcon(int drawableId) {
        // The drawable goes on the title's left side at its intrinsic bounds, and the padding
        // value 7 is passed to setCompoundDrawablePadding as given.
        Drawable drawableLef = getResources().getDrawable(drawableId);
        if (drawableLef != null) {
            mViewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawableLef, null, null, null);
            mViewHolder.tvTitle.setCompoundDrawablePadding(7);
        }
    }

    private class ViewHolder {
        private boolean hasFrameFormTitle = false;
        private TextView tvTitle;
        private StaticListView frameFormList;

        public ViewHolder(View rootView) {
            tvTitle = rootView.findViewById(R.id.tv_title);
            frameFormList = rootView.findViewById(R.id.frame_form_list);
        }
    }
}
