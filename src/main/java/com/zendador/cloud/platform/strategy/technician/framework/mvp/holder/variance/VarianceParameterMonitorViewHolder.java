/*
 * Replaces the parameter monitor table's list with a variance-aware adapter that lets each
 * parameter be marked. initViewData sets up the adapter, saves every updated item against the
 * cached variance record, and filters the list by the trimmed search text. showParameterItems
 * converts incoming parameter models into variance entries, merges them with the saved parameter
 * entries through commonInfoCheck, and hands the result to the adapter. Monitor data and the
 * selection listener pass straight through to the adapter.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.variance;

import android.content.Context;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.widget.test.ParameterMonitorTablePanel;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterMonitorTableItemListAdapter;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoConversion;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.DefaultVarianceParameterMonitorItemAdapter;

import java.util.List;

public class VarianceParameterMonitorViewHolder extends ParameterMonitorTablePanel.ViewHolder {

    protected DefaultVarianceParameterMonitorItemAdapter adapter;

    private List<VarianceInfoBaseEntity> parameterInfos;
    private VarianceInfoEntity varianceInfoEntity;

    public VarianceParameterMonitorViewHolder(View rootView) {
        super(rootView);
    }

    @Override
    protected void initViewData(Context context) {
        parameterMonitorTemplateTips.showTemplateAnimation(true);
        adapter = new DefaultVarianceParameterMonitorItemAdapter(context);
        parameterListView.setAdapter(adapter);
        // Each item update is saved at once against the record from getVarianceInfoEntity.
        adapter.setOnUpdateListener((item) -> {
            VarianceInfoDao.newInstance().saveEntity(getVarianceInfoEntity(), item);
        });

        // The keyword is trimmed, so "  rpm " filters as "rpm", and an empty field passes an empty
        // keyword.
        this.searchView.setOnSearchClickListener(v -> {
            String keyword = searchView.getText().toString().trim();
            adapter.updateByKeyword(keyword);
        });
    }

    /**
     * Loads on first use and caches the result; a null result is queried again next time.
     */
    protected VarianceInfoEntity getVarianceInfoEntity() {
        if(varianceInfoEntity == null){
            varianceInfoEntity = VarianceInfoDao.newInstance().queryLastByEcu();
        }
        return varianceInfoEntity;
    }

    @Override
    public void setParameterMonitor(ParameterMonitorDataModel model) {
        adapter.setParameterMonitor(model);
    }

    @Override
    public void setOnSelectedListener(ParameterMonitorTableItemListAdapter.OnSelectedListener listener) {
        adapter.setOnSelectedListener(listener);
    }

    @Override
    public void showParameterItems(List<ParameterItemModel> models) {
        // The previous list is emptied in place before the new merged list replaces it.
        if(parameterInfos != null){
            parameterInfos.clear();
        }
        VarianceInfoConversion conversion = VarianceInfoConversion.newInstance();
        List<VarianceInfoBaseEntity> varianceInfoEntities = VarianceInfoDao.newInstance().getVarianceList(getVarianceInfoEntity(), VarianceCommonType.PARAMETER);
        // Models are converted first, then checked against the saved parameter entries. The merged
        // result, not the raw conversion, becomes both the stored list and the adapter's content.
        parameterInfos = conversion.commonInfoCheck(varianceInfoEntities, conversion.parameterInfoConversion(models));
        adapter.setList(parameterInfos);
    }
}
