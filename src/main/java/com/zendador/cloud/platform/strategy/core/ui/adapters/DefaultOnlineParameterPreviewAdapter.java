/*
 * Marks which parameters an online template includes, for display without selection callbacks.
 * initData indexes the template's items by number and flags each matching parameter in allParams
 * as selected, taking its curve flag from the item's showCurve.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;

import java.util.List;

public class DefaultOnlineParameterPreviewAdapter extends BaseTemplateEditAdapter {

    public DefaultOnlineParameterPreviewAdapter(Context context) {
        super(context);
    }

    @Override
    protected void initData(List<ParameterItemModel> params, ParameterTemplateEditDataModel model) {
        TemplateEntity currentSelectOnlineTemplate = model.getCurrentSelectOnlineTemplate();
        // Without a selected online template, no parameter flags are changed.
        if(currentSelectOnlineTemplate == null) return;
        List<TemplateEntity.TestTemplateItem> testTemplateItems = currentSelectOnlineTemplate.testTemplateItems;
        if (null != testTemplateItems) {
            int size = testTemplateItems.size();
            if (size > 0) {
                SparseArray<TemplateEntity.TestTemplateItem> templateItemSparseArray = new SparseArray<>(size);
                for (TemplateEntity.TestTemplateItem testTemplateItem : testTemplateItems) {
                    try {
                        // Each item is keyed by its parameterValue read as an integer, so "12"
                        // gives key 12, while a value that does not parse falls back to the item's
                        // sid. Later items with the same key replace earlier ones.
                        templateItemSparseArray.put(Integer.parseInt(testTemplateItem.parameterValue), testTemplateItem);
                    }catch (Exception e) {
                        templateItemSparseArray.put(testTemplateItem.sid, testTemplateItem);
                    }
                }
                // Parameters come from allParams, not from the params argument. Flags are only set
                // here and never cleared, so a parameter outside the template keeps its earlier
                // state.
                for (ParameterItemModel itemModel : allParams) {
                    Integer sid = itemModel.sid;
                    if (sid != null) {
                        TemplateEntity.TestTemplateItem item = templateItemSparseArray.get(sid, null);
                        if (item != null) {
                            itemModel.setNameSelected(true);
                            itemModel.setReportSelected(item.showCurve);
                        }
                    }
                }
            }
        }
    }

    @Override
    public TemplateEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_defualt_parameter_info, parent, false);
        return new TemplateEditViewHolder(itemView);
    }
}
