/*
 * Extends the shared DTC info holder so its list also shows marking data from the most recent
 * variance record. The constructor replaces the list adapter with a variance-aware one. Setting
 * DTC data and refreshing marks both pass that record along. The record is loaded from
 * VarianceInfoDao on first use and then reused for the holder's lifetime.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.variance;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultDtcInfoViewHolder;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.DefaultVarianceDtcInfoListAdapter;

import java.util.List;

public class DefaultVarianceDtcInfoViewHolder extends DefaultDtcInfoViewHolder {


    public DefaultVarianceDtcInfoViewHolder(Context context, View rootView) {
        super(context, rootView);
        // Replaces the adapter the parent set on the same list view; later calls depend on this,
        // because they cast dtcInfoListAdapter to the variance type.
        ListView listView = rootView.findViewById(R.id.dtc_info_list_view);
        this.dtcInfoListAdapter = new DefaultVarianceDtcInfoListAdapter(context);
        listView.setAdapter(dtcInfoListAdapter);
        // Loads the record eagerly, although getVarianceInfoEntity would load it on first use
        // anyway.
        this.varianceInfoEntity = getVarianceInfoEntity();
    }

    public void refreshMarkData(){
        ((DefaultVarianceDtcInfoListAdapter)dtcInfoListAdapter).refreshMarkData(getVarianceInfoEntity());
    }

    @Override
    public void setDtcInfos(List<DtcInfoEntity> dtcInfos) {
        ((DefaultVarianceDtcInfoListAdapter)dtcInfoListAdapter).setData(getVarianceInfoEntity(), dtcInfos);
    }


    private VarianceInfoEntity varianceInfoEntity;

    /**
     * queryLastByEcu runs only while the cached value is null, so a null result makes the next
     * call query again.
     */
    public VarianceInfoEntity getVarianceInfoEntity() {
        if(varianceInfoEntity == null){
            varianceInfoEntity = VarianceInfoDao.newInstance().queryLastByEcu();
        }
        return varianceInfoEntity;
    }
}
