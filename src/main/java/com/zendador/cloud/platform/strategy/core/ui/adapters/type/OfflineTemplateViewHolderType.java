/*
 * Registers the default parameter-template row layout for locally stored template entities and
 * binds each row. bind marks the row as default when the default-template lookup for the item's
 * category returns a template with the same name. It then wires the checkbox, default-option,
 * rename and row clicks to the listeners inherited from BaseTemplateViewHolder.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters.type;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;

public class OfflineTemplateViewHolderType extends ClassViewHolderType<ParameterTemplateItemEntity> {

    public OfflineTemplateViewHolderType() {
        super(ParameterTemplateItemEntity.class, R.layout.item_default_parameter_template, ViewHolder::new);
    }

    public static class ViewHolder extends BaseTemplateViewHolder<ParameterTemplateItemEntity> {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ParameterTemplateItemEntity item) {
            setTemplateName(item.templateName);

            boolean defaultItem = false;
            try {
                // Only the ParameterTest category code maps to ParameterTest; any other code,
                // including unknown ones, is treated as DynamicTest.
                ParameterTemplateCategory pTemplateCategory =  item.category==ParameterTemplateCategory.ParameterTest.getCategory().intValue()
                        ?ParameterTemplateCategory.ParameterTest:ParameterTemplateCategory.DynamicTest;
                ParameterTemplateItemEntity defaultTemplate = ParameterTemplateDefaultTableDao.get().queryDefaultParameterTemplate(pTemplateCategory);
                // Matched by name rather than by identity. A null result, or any exception from
                // the lookup, leaves the row non-default.
                defaultItem = null!=defaultTemplate&&defaultTemplate.templateName.equals(item.templateName);

            } catch (Exception e) {
                e.printStackTrace();
            }

            showTemplateDefaultTag(defaultItem);

            templateCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(null != onTemplateCheckedListener) {
                    onTemplateCheckedListener.onChecked(item, isChecked);
                }
            });
            templateDefaultOptions.setOnClickListener(v -> {
                if(null != onTemplateDefaultListener){
                    // Sends the inverse of the default flag as read at click time: a default row
                    // requests disable, and a normal row requests enable.
                    onTemplateDefaultListener.onChange(item, !isDefaultItem);
                }
            });
            templateRename.setOnClickListener(v->{
                if(null != onTemplateRenameListener){
                    onTemplateRenameListener.onRename(item);
                }
            });
            itemView.setOnClickListener(v -> {
                if(null != onTemplateSelectedListener) {
                    // Default rows and rows outside edit mode are not toggled. In edit mode the
                    // toggle fires the checked listener before onSelected runs.
                    if(!isDefaultItem&& isEditMode){
                        templateCheckBox.setChecked(!templateCheckBox.isChecked());
                    }
                    onTemplateSelectedListener.onSelected(item, isEditMode);
                }
            });
        }
    }

}
