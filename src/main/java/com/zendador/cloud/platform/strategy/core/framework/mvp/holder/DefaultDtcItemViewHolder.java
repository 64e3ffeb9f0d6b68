/*
 * Shows one DTC's details in up to four sections: the code itself, its status, freeze frame data
 * and Xset data. Every section starts hidden, and each setter shows or hides only its own section,
 * so any section never filled stays hidden. A separate text view takes a click listener for adding
 * repair records, and its visibility is left as the layout sets it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.tools.EcuUtil;
import com.zendador.cloud.platform.strategy.core.widget.DtcFrameInfoView;
import com.zendador.cloud.platform.strategy.core.widget.DtcInfoView;
import com.zendador.cloud.platform.strategy.core.widget.DtcStatusView;

import java.util.List;

public class DefaultDtcItemViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_dtc_item;

    private DtcInfoView dtcItemView;
    private DtcStatusView dtcStatusView;
    private DtcFrameInfoView dtcFrameView;
    private DtcFrameInfoView dtcXsetView;
    protected TextView mTvAddRepairRecords;

    public DefaultDtcItemViewHolder(View v) {
        super(v);
        dtcItemView = v.findViewById(R.id.dtc_item_view);
        dtcStatusView = v.findViewById(R.id.dtc_status_view);
        dtcFrameView = v.findViewById(R.id.dtc_frame_view);
        dtcXsetView = v.findViewById(R.id.dtc_xset_view);
        mTvAddRepairRecords = v.findViewById(R.id.tv_add_repair_records);

        dtcItemView.setVisibility(View.GONE);
        dtcStatusView.setVisibility(View.GONE);
        dtcFrameView.setVisibility(View.GONE);
        dtcXsetView.setVisibility(View.GONE);
    }

    public void setDtcInfo(DtcInfoEntity dtcInfo){
        dtcItemView.setVisibility(View.VISIBLE);
        dtcItemView.setDtcItem(dtcInfo);
        // The status view is shown only when EcuUtil.is27145 accepts the ECU model from the target
        // info held in PreferenceSettings, which is read anew on each call; for any other model it
        // is hidden even though the entry has a state.
        if(EcuUtil.is27145(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getEcuModel())){
            dtcStatusView.setStatus(dtcInfo.state);
            dtcStatusView.setVisibility(View.VISIBLE);
        }else {
            dtcStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * Only sets the title; the frame section stays hidden until setFreezeFrameInfos gets a
     * non-null list.
     */
    public void setFreezeFrameTitle(String title) {
        dtcFrameView.setFreezeFrameTitle(title);
    }

    public void setFreezeFrameInfos(List<FreezeFrameInfoEntity> infos) {
        // Only null hides the section; an empty list still makes it visible.
        if (infos != null) {
            dtcFrameView.setVisibility(View.VISIBLE);
            dtcFrameView.setFreezeFrameInfos(infos);
        } else {
            dtcFrameView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as for freeze frames: null hides the Xset section, and any list, even an empty
     * one, shows it.
     */
    public void setXsetInfos(List<XsetInfoEntity> infos) {
        if (infos != null) {
            dtcXsetView.setVisibility(View.VISIBLE);
            dtcXsetView.setXsetInfos(infos);
        } else {
            dtcXsetView.setVisibility(View.GONE);
        }
    }

    public void setmTvAddRepairRecordslListener(View.OnClickListener listener){
        mTvAddRepairRecords.setOnClickListener(listener);
    }
}
