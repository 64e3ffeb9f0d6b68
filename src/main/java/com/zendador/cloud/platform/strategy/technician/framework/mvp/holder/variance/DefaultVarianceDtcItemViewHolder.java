/*
 * Binds one DTC row of a variance view: name, actual-value and reference-value texts, a mark
 * switch, and two optional detail sub-views for freeze-frame and extra-set data. Every view is
 * looked up by id and may be absent, so each use checks for null. setDtcInfo must run first. It
 * stores the entity that the switch handler reads, and the two detail setters use that entity's
 * sid to load, update and re-save the latest DTC record through VarianceDtcDao. Updates from the
 * sub-views, and switch changes that differ from the stored sign, go to one optional listener.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.variance;

import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SwitchButton;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceDtcDao;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceDtcFrameListJsonEntity;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceDtcFrameXsetListEntity;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceDtcXsetListJsonEntity;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.OnVarianceUpdateListener;
import com.zendador.cloud.platform.strategy.technician.widget.variance.VarianceDtcFrameInfoView;

import java.util.List;

public class DefaultVarianceDtcItemViewHolder extends ViewHolder implements SwitchButton.OnCheckedChangeListener, OnVarianceUpdateListener {

    protected VarianceDtcFrameInfoView dtcFrameView;
    protected VarianceDtcFrameInfoView dtcXsetView;
    protected TextView dtcName;
    protected TextView dtcFmi;
    protected TextView dtcContent;
    protected SwitchButton switchButton;

    private OnVarianceUpdateListener listener;

    public DefaultVarianceDtcItemViewHolder(View rootView) {
        super(rootView);
        dtcFrameView = rootView.findViewById(R.id.dtc_frame_view);
        dtcXsetView = rootView.findViewById(R.id.dtc_xset_view);

        dtcName = rootView.findViewById(R.id.tv_dtc_name);
        dtcFmi = rootView.findViewById(R.id.tv_dtc_fmi);
        dtcContent = rootView.findViewById(R.id.tv_dtc_content);
        switchButton = rootView.findViewById(R.id.mark_switchButton);
        if(switchButton != null){
            switchButton.setEnableEffect(false);
            // The holder registers itself, so switch changes arrive in onCheckedChanged below.
            switchButton.setOnCheckedChangeListener(this);
        }
        if(dtcFrameView != null){
            // Both detail views start hidden, and the holder receives their updates through its
            // own onUpdate.
            dtcFrameView.setVisibility(View.GONE);
            dtcFrameView.setUpdateListener(this);
        }
        if(dtcXsetView != null){
            dtcXsetView.setVisibility(View.GONE);
            dtcXsetView.setUpdateListener(this);
        }
    }

    /**
     * This is the entry point for updates from the two detail views. It forwards them unchanged,
     * or drops them when no listener is set.
     */
    @Override
    public void onUpdate(VarianceInfoBaseEntity infoBaseEntity) {
        if(listener == null){
            return;
        }
        listener.onUpdate(infoBaseEntity);
    }

    public void setUpdateListener(OnVarianceUpdateListener listener) {
        this.listener = listener;
    }

    private VarianceInfoBaseEntity entity;
    /**
     * The entity is stored even when null, which also makes the switch handler do nothing. The
     * texts and switch are filled only for a non-null entity: actualValue goes to the FMI text and
     * referenceValue to the content text.
     */
    public void setDtcInfo(VarianceInfoBaseEntity entity){
        this.entity = entity;
        if(entity == null){
            return;
        }

        if(dtcName != null){
            dtcName.setText(entity.getItemName());
        }
        if(dtcFmi != null){
            dtcFmi.setText(entity.actualValue);
        }
        if(dtcContent != null){
            dtcContent.setText(entity.referenceValue);
        }
        if(switchButton != null){
            // If this fires onCheckedChanged, the entity's sign already equals the new state, so
            // that call neither changes nor reports anything.
            switchButton.setChecked(entity.sign);
        }
   }

    public void setFreezeFrameTitle(String tittle){
        if(dtcFrameView != null){
            dtcFrameView.setFreezeFrameTitle(tittle);
        }
    }

    /**
     * Shows the frames, then writes them into the latest DTC record for this entity's sid and
     * saves it. Precondition: setDtcInfo has stored a non-null entity, and a record exists for its
     * sid, since both are used directly here.
     */
    public void setFreezeFrameInfos(List<VarianceInfoBaseEntity> frameInfos){
        if(dtcFrameView != null){
            dtcFrameView.setFreezeFrameInfos(frameInfos);
        }
        VarianceDtcDao varianceDtcDao = VarianceDtcDao.newInstance();
        // The numeric sid is turned into a string to match the query's key.
        VarianceDtcFrameXsetListEntity dtcEntity = varianceDtcDao.queryLastByEcu(String.valueOf(entity.sid));
        VarianceDtcFrameListJsonEntity varianceDtcFrameListJsonEntity = new VarianceDtcFrameListJsonEntity();
        varianceDtcFrameListJsonEntity.setFrameList(frameInfos);
        dtcEntity.setFrameList(varianceDtcFrameListJsonEntity);
        varianceDtcDao.saveEntity(dtcEntity);
    }

    /**
     * Same steps as setFreezeFrameInfos, but the xset list is written into the record. The record
     * is queried again here rather than reused from the frame setter.
     */
    public void setXsetInfos(List<VarianceInfoBaseEntity> xsetInfos){
        if(dtcXsetView != null){
            dtcXsetView.setXsetInfos(xsetInfos);
        }
        VarianceDtcDao varianceDtcDao = VarianceDtcDao.newInstance();
        VarianceDtcFrameXsetListEntity dtcEntity = varianceDtcDao.queryLastByEcu(String.valueOf(entity.sid));
        VarianceDtcXsetListJsonEntity varianceDtcXsetListJsonEntity = new VarianceDtcXsetListJsonEntity();
        varianceDtcXsetListJsonEntity.setXsetList(xsetInfos);
        dtcEntity.setXsetList(varianceDtcXsetListJsonEntity);
        varianceDtcDao.saveEntity(dtcEntity);
    }

    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        // Only a real change counts. If the sign is false and the switch turns on, the sign
        // becomes true and one update is sent; repeating the current state does nothing.
        if(entity != null && entity.sign != isChecked){
            entity.sign = isChecked;
            if(listener != null){
                listener.onUpdate(entity);
            }
        }
    }
}
