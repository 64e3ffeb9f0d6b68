/*
 * Shows either a freeze-frame list or an environment (Xset) list under one title, reusing the same
 * title text and list view for both. A null list hides the whole view. An empty list shows an
 * "empty" title and hides the list. Otherwise the title carries the entry count and a fresh
 * adapter fills the list. setFreezeFrameTitle can pin a custom title through the holder's
 * hasFrameFormTitle flag. setFreezeFrameInfos keeps a pinned title, but setXsetInfos always
 * overwrites it. To keep a custom title, set it before the freeze-frame list.
 */
package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.StaticListView;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultFreezeFrameInfoListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultXsetInfoListAdapter;

import java.util.List;

/**
 * DTC故障码相关信息视图，包括冻结帧信息、XSET信息等
 */
public class DtcFrameInfoView extends LinearLayout {
    private ViewHolder mViewHolder;
    /**
     * Assigned after initView, so initView relies only on its parameter. The setters use this
     * field for resources.
     */
    private Context context;

    public DtcFrameInfoView(Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    public DtcFrameInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
    }

    private void initView(Context context) {
        LayoutInflater
            .from(context)
            .inflate(R.layout.widget_dtc_frame_info, this, true);

        mViewHolder = new ViewHolder(this);
    }

    /**
     * 初始化冻结帧信息
     *
     * @param freezeFrames
     */
    public void setFreezeFrameInfos(List<FreezeFrameInfoEntity> freezeFrames) {
        // These setters never make this view VISIBLE again, so after a null list it stays hidden
        // until a caller shows it.
        if (freezeFrames == null) {
            // 无数据时隐藏
            setVisibility(GONE);
        } else {
            if (Check.isEmpty(freezeFrames)) {
                // 冻结帧信息为空
                if (!mViewHolder.hasFrameFormTitle) {
                    mViewHolder.frameFormTitle.setText(context.getResources().getString(R.string.dtc_info_frame_form_title_empty));
                }
                mViewHolder.frameFormList.setVisibility(GONE);
            } else {
                if (!mViewHolder.hasFrameFormTitle) {
                    // The count fills the format string, for example 3 frames put 3 into the
                    // title.
                    mViewHolder.frameFormTitle.setText(
                        String.format(context.getResources().getString(R.string.dtc_info_frame_form_title), freezeFrames.size()));
                }
                mViewHolder.frameFormList.setVisibility(VISIBLE);
                // Each call builds a new adapter, replacing whatever list was shown before.
                DefaultFreezeFrameInfoListAdapter adapter = new DefaultFreezeFrameInfoListAdapter(getContext());
                adapter.setList(freezeFrames);
                mViewHolder.frameFormList.setAdapter(adapter);
            }
        }
    }


    /**
     * 初始化冻结帧标题信息
     *
     * @param title
     */
    public void setFreezeFrameTitle(String title) {
        // A null or empty title unpins the title and rebuilds the default count title from the
        // list's current item count. Any failure reading the count leaves it at 0.
        if (TextUtils.isEmpty(title)) {
            mViewHolder.hasFrameFormTitle = false;

            int num = 0;
            try {
                num = mViewHolder.frameFormList.getCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mViewHolder.frameFormTitle.setText(String.format(context.getResources().getString(R.string.dtc_info_frame_form_title), num));
        } else {
            // A non-empty title is pinned, so later freeze-frame updates keep showing it.
            mViewHolder.hasFrameFormTitle = true;
            mViewHolder.frameFormTitle.setText(title);
        }
    }


    /**
     * 初始化环境信息
     *
     * @param xsetEntites
     */
    public void setXsetInfos(List<XsetInfoEntity> xsetEntites) {
        if (xsetEntites == null) {
            // 无数据时隐藏
            setVisibility(GONE);
        } else {
            // Environment titles are written unconditionally, ignoring any pinned freeze-frame
            // title.
            if (Check.isEmpty(xsetEntites)) {
                // 环境信息为空
                mViewHolder.frameFormTitle.setText(context.getResources().getString(R.string.dtc_info_environment_form_title_empty));
                mViewHolder.frameFormList.setVisibility(GONE);
            } else {
                mViewHolder.frameFormTitle.setText(
                    String.format(context.getResources().getString(R.string.dtc_info_environment_form_title), xsetEntites.size()));
                mViewHolder.frameFormList.setVisibility(VISIBLE);
                DefaultXsetInfoListAdapter adapter = new DefaultXsetInfoListAdapter(getContext());
                adapter.setList(xsetEntites);
                mViewHolder.frameFormList.setAdapter(adapter);
            }
        }
    }

    private class ViewHolder {

        /**
         * True once a non-empty custom title was set through setFreezeFrameTitle, and cleared by
         * an empty one.
         */
        private boolean hasFrameFormTitle = false;

        private TextView frameFormTitle;

        private StaticListView frameFormList;

        public ViewHolder(View view) {
            frameFormTitle = (TextView) view.findViewById(R.id.frame_form_title);
            frameFormList = (StaticListView) view.findViewById(R.id.frame_form_list);
        }
    }
}
