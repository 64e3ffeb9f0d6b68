/*
 * Adds a mark switch to the shared dynamic-test row, backed by the latest variance record. For a
 * dynamic item with a positive sid, a fresh variance entry is built from the item and takes its
 * sign from the saved dynamic entry with the same sid. The switch is then shown in that state;
 * otherwise the entry is cleared and the switch hidden. Flipping the switch saves the changed
 * entry against the variance record, which is loaded once from VarianceInfoDao and cached.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.variance;

import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SwitchButton;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestViewHolder;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;

import java.util.List;

public class VarianceDynamicTestViewHolder extends DynamicTestViewHolder implements SwitchButton.OnCheckedChangeListener {

    private VarianceInfoBaseEntity entity;
    protected SwitchButton switchButton;
    private VarianceInfoEntity varianceInfoEntity;

    public VarianceDynamicTestViewHolder(View rootView) {
        super(rootView,true);
        switchButton = rootView.findViewById(R.id.mark_switchButton);
        if(switchButton != null){
            switchButton.setVisibility(View.GONE);
            // The switch stays hidden until showDynamicInfo receives a markable item.
            switchButton.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void showDynamicInfo(DynamicInfoEntity item) {
        // A null item, or one with a sid of zero or below, counts as not markable. Example: for
        // sid 5 with a saved entry of sid 5 marked true, the switch shows checked.
        if(item != null && item.sid.intValue() > 0){
            VarianceInfoBaseEntity _entity = new VarianceInfoBaseEntity(item);
            List<VarianceInfoBaseEntity> varianceInfoBaseEntityList = VarianceInfoDao.newInstance().getVarianceList(getVarianceInfoEntity(), VarianceCommonType.DYNAMIC);
            if(varianceInfoBaseEntityList != null && varianceInfoBaseEntityList.size() > 0){
                for(VarianceInfoBaseEntity infoEntity : varianceInfoBaseEntityList){
                    if(infoEntity.sid == _entity.sid){
                        _entity.sign = infoEntity.sign;
                        // Copies the current name into the matching saved entry object in memory
                        // only; nothing here saves it.
                        infoEntity.name = _entity.name;
                        break;
                    }
                }
            }
            this.entity = _entity;
            if(switchButton != null){
                // The checked state is set before the switch is shown. this.entity already holds
                // that sign, so any resulting onCheckedChanged call sees no change and saves
                // nothing.
                this.switchButton.setChecked(this.entity.sign);
                switchButton.setVisibility(View.VISIBLE);
            }
        }else{
            this.entity = null;
            if(switchButton != null){
                switchButton.setVisibility(View.GONE);
            }
        }
        // The parent renders the item in both branches, after the switch state is settled.
        super.showDynamicInfo(item);
    }


    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        if(entity != null && entity.sign != isChecked){
            entity.sign = isChecked;
            // Each real change is saved at once against the cached variance record.
            VarianceInfoDao.newInstance().saveEntity(getVarianceInfoEntity(), entity);
        }
    }

    /**
     * queryLastByEcu runs only while the cache is null, so a null result is queried again on the
     * next call.
     */
    protected VarianceInfoEntity getVarianceInfoEntity() {
        if(varianceInfoEntity == null){
            varianceInfoEntity = VarianceInfoDao.newInstance().queryLastByEcu();
        }
        return varianceInfoEntity;
    }
}
