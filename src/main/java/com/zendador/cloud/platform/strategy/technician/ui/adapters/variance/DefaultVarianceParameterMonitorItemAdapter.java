/*
 * A list adapter for variance parameter rows, where each row has a name, a reference value, a mark
 * switch and a curve checkbox. setList puts rows whose sid matches a selected curve item at the
 * top. bindView highlights rows that match the keyword and shows the curve checkbox only for
 * DIGITAL items. Ticking that checkbox calls setSelectCurveItem, which adds or removes the
 * matching ParameterItemModel in the list from getSelectedCurveItems of the controller's data
 * model. Flipping the switch changes entity.sign and reports it through OnVarianceUpdateListener.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters.variance;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SwitchButton;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterMonitorTableItemListAdapter;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

public class DefaultVarianceParameterMonitorItemAdapter extends BaseListAdapter<VarianceInfoBaseEntity> {

    /**
     * Optional; while it is set, bindView takes each row's value from its default value by sid
     * instead of the entity's own referenceValue.
     */
    private ParameterMonitorDataModel parameterMonitor;
    /**
     * Told only when a checkbox change really added or removed a curve item, with the item and the
     * new checked state.
     */
    private ParameterMonitorTableItemListAdapter.OnSelectedListener onSelectedListener;
    /**
     * Handed to every holder on each bind, so a recycled row reports switch changes to the
     * listener set most recently.
     */
    private OnVarianceUpdateListener onUpdateListener;
    private UiHelper uiHelper;
    /**
     * Substring used to highlight rows; setList clears it.
     */
    private String keyword;

    /**
     * Resolves the model through the controller on every call, so it always reads the controller's
     * current model.
     */
    private TestTemplateDataModel getDataModel() {
        return templateController.$model();
    }

    private RmiTestTemplateController templateController;

    public DefaultVarianceParameterMonitorItemAdapter(Context context) {
        super(context);
        uiHelper = new UiHelper(context);
        // getDataModel dereferences this field, so a controller must be registered under this name
        // before the adapter is built.
        this.templateController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
    }

    /**
     * Returns the first model whose sid equals entity.sid, or null for a null entity, a null or
     * empty list, or no match. Models with a null sid are skipped, and an entity with a null sid
     * never matches.
     */
    protected ParameterItemModel isSelectedCurveItem(VarianceInfoBaseEntity entity, List<ParameterItemModel> models) {
        if (entity == null) return null;
        if (models == null) return null;
        int size = models.size();
        if (size <= 0) return null;

        for (int i = 0; i < size; i++) {
            ParameterItemModel model = models.get(i);
            if (model == null) continue;
            if (model.sid == null) continue;
            if (model.sid.equals(entity.sid)) {
                return model;
            }
        }

        return null;
    }

    /**
     * 设置 / 取消选中曲线项
     */
    protected ParameterItemModel setSelectCurveItem(VarianceInfoBaseEntity realTimeItem, boolean isSelect) {

        // The result is the model that was added or removed, the existing model when it is already
        // selected, or null when the list did not change. The caller uses null to untick the box.
        List<ParameterItemModel> curveItems = getDataModel().getSelectedCurveItems();
        ParameterItemModel curveItem = isSelectedCurveItem(realTimeItem, curveItems);
        boolean isExecute = false;
        if (isSelect) {
            if (curveItem != null) return curveItem;

            // Limits are checked only when adding: first the parameter limit, then the curve
            // limit. Each shows the limit in a toast and returns null without changing the list.
            if (getDataModel().isExceedMaxParamNum()) {
                uiHelper.showToast(getContext().getString(R.string.paramter_param_max_num_tip, getDataModel().getMaxParamNum()));
                return null;
            }

            if (getDataModel().isExceedMaxCurveNum()) {
                uiHelper.showToast(getContext().getString(R.string.paramter_curve_max_num_tip, getDataModel().getMaxCurveNum()));
                return null;
            }

            curveItem = getSelectedItem(realTimeItem);
            // Adds only when the sid is found among all parameters; an unknown sid leaves the list
            // unchanged and yields null.
            isExecute = curveItem != null && curveItems.add(curveItem);
        } else {
            if (curveItem == null) return null;
            // Removes the model found by sid, so the removal depends on that model's equals.
            isExecute = curveItems.remove(curveItem);
        }

        if (!isExecute) curveItem = null;
        return curveItem;
    }

    /**
     * Same sid match as isSelectedCurveItem, but against every parameter in the data model, so a
     * row can be turned into the model that is stored in the curve list.
     */
    protected ParameterItemModel getSelectedItem(VarianceInfoBaseEntity select) {

        if (select == null) return null;

        List<ParameterItemModel> models = getDataModel().getAllParameters();
        if (models == null) return null;

        int size = models.size();
        if (size <= 0) return null;

        for (int i = 0; i < size; i++) {
            ParameterItemModel model = models.get(i);
            if (model == null) continue;
            if (model.sid == null) continue;
            if (model.sid.equals(select.sid)) {
                return model;
            }
        }

        return null;
    }

    /**
     * Only changes highlighting on rebind; no rows are filtered out.
     */
    public void updateByKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public void setList(List<VarianceInfoBaseEntity> list) {
        // A new list drops the old keyword so stale highlights do not carry over.
        keyword = null;
        // A stable partition that drops null entries: with [A, B, C] and only C selected the
        // result is [C, A, B]. Later checkbox changes do not re-sort until setList is called
        // again.
        List<VarianceInfoBaseEntity> shortList = new ArrayList<>();
        if (list != null) {
            int size = list.size();
            if (size > 0) {
                List<VarianceInfoBaseEntity> selected = new ArrayList<>();
                List<VarianceInfoBaseEntity> unSelected = new ArrayList<>();
                List<ParameterItemModel> models = getDataModel().getSelectedCurveItems();
                for (int i = 0; i < size; i++) {
                    VarianceInfoBaseEntity entity = list.get(i);
                    if (entity == null) continue;
                    if (isSelectedCurveItem(entity, models) != null) {
                        selected.add(entity);
                    } else {
                        unSelected.add(entity);
                    }
                }
                shortList.addAll(selected);
                shortList.addAll(unSelected);
            }
        }
        super.setList(shortList);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_variance_parameter_monitor_table_row, null);
        }

        // The holder is cached in the tag, so the view lookups run only once per inflated row.
        Object tag = convertView.getTag();
        if (tag == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) tag;
        }
        holder.setUpdateListener(onUpdateListener);
        VarianceInfoBaseEntity item = getItem(position);
        // The entity is set before the null check, so a recycled holder drops its old entity and
        // its switch then ignores toggles.
        holder.setEntity(item);
        if (item == null) return convertView;
        // The match is case-sensitive and only applies when the keyword is non-empty, e.g. keyword
        // "Volt" highlights "Voltage" but not "voltage".
        if (!TextUtils.isEmpty(keyword)
                && item.name != null && item.name.contains(keyword)) {
            convertView.setBackgroundColor(Color.parseColor("#04AEFD"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#FBFBFB"));
        }
        // The old listener is removed before setChecked, so restoring the state of a recycled row
        // does not toggle selection for another item.
        holder.curveCheckBox.setOnCheckedChangeListener(null);
        if (item.getItemStyleType() == ItemStyleType.DIGITAL) {
            ParameterItemModel curveItem = isSelectedCurveItem(item, getDataModel().getSelectedCurveItems());
            holder.curveCheckBox.setEnabled(true);
            holder.curveCheckBox.setChecked(curveItem != null);
            // holder is assigned in two branches and so is not effectively final; the lambda needs
            // this copy.
            ViewHolder finalHolder = holder;

            holder.curveCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The entity is read from the holder when the click happens, not captured at bind
                // time, so it is the row's current item.
                VarianceInfoBaseEntity entity = finalHolder.getEntity();
                ParameterItemModel selectItem = setSelectCurveItem(entity, isChecked);
                notifyDataSetChanged();
                // When adding fails, setChecked(false) fires this listener again with false.
                // Because the item is not in the list, that call returns null, and the second
                // setChecked(false) changes nothing, so the loop stops.
                if (selectItem != null) {
                    if (onSelectedListener != null) {
                        onSelectedListener.onCurveSelected(selectItem, isChecked);
                    }
                } else {
                    // 选中曲线处理失败则取消勾选
                    finalHolder.curveCheckBox.setChecked(false);
                }
            });

            holder.curveCheckBox.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the column width. Its listener was already cleared above.
            holder.curveCheckBox.setVisibility(View.INVISIBLE);
            holder.curveCheckBox.setEnabled(false);
            holder.curveCheckBox.setChecked(false);
        }
        // If the monitor returns null or empty, the default label is shown even when the entity
        // had its own value. An exception keeps the entity's value.
        String value = item.referenceValue;
        if (parameterMonitor != null) {
            try {
                value = parameterMonitor.getDefaultValueBySid(item.sid);
            } catch (Exception e) {
            }
        }
        if (value == null || value.isEmpty()) {
            holder.referenceValue.setText(R.string.parameter_monitor_label_value_default);
        } else {
            holder.referenceValue.setText(value);
            // The resolved value is stored back on the entity, so later binds without a monitor
            // still show it.
            holder.getEntity().referenceValue = value;
        }

        return convertView;
    }

    /**
     * Rebinds all rows so the visible values switch to this monitor's defaults.
     */
    public void setParameterMonitor(ParameterMonitorDataModel parameterMonitor) {
        this.parameterMonitor = parameterMonitor;
        notifyDataSetChanged();
    }

    public void setOnSelectedListener(ParameterMonitorTableItemListAdapter.OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public void setOnUpdateListener(OnVarianceUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    public static class ViewHolder
            implements SwitchButton.OnCheckedChangeListener {

        private VarianceInfoBaseEntity entity;
        private TextView varianceName;
        private TextView referenceValue;
        private SwitchButton switchButton;
        public CheckBox curveCheckBox;

        private OnVarianceUpdateListener listener;

        public ViewHolder(View itemView) {
            varianceName = itemView.findViewById(R.id.variance_name);
            referenceValue = itemView.findViewById(R.id.reference_value);
            switchButton = itemView.findViewById(R.id.mark_switchButton);
            curveCheckBox = itemView.findViewById(R.id.item_parameter_curve_checkBox);
            switchButton.setOnCheckedChangeListener(this);
            switchButton.setEnableEffect(false);
        }

        public VarianceInfoBaseEntity getEntity() {
            return entity;
        }

        /**
         * Setting the switch from entity.sign means onCheckedChanged sees an equal value and
         * returns, so binding never reports an update.
         */
        public void setEntity(VarianceInfoBaseEntity entity) {
            this.entity = entity;
            if (entity == null) {
                return;
            }
            this.varianceName.setText(entity.getItemName());
            switchButton.setChecked(entity.sign);
        }

        public void setUpdateListener(OnVarianceUpdateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            // Ignores rows with no entity and changes that leave sign unchanged; only a real
            // change is written and reported.
            if (entity == null || entity.sign == isChecked) return;
            entity.sign = isChecked;
            if (listener != null) listener.onUpdate(entity);
        }
    }

}
