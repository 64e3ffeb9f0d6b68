/*
 * Renders a list of parameter rows for the parameter monitor table, each showing a name, a value,
 * an optional range label and, for DIGITAL items, a checkbox that adds or removes the item from
 * the shared selected-curve list. The selection state lives in the TestTemplateDataModel returned
 * by the "testTemplateController" controller, so every row, setList ordering and selectCurve read
 * and write that same list. bindView takes the displayed value from the ParameterMonitorDataModel
 * when one is set, stores the resolved range text back on the item, and tags the range area with
 * the row position. The shared range click listener uses that tag to report taps on non-normal
 * ranges to the OnSelectedListener.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.ExtentEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeEntity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter state: the selected curves live in the controller's data model, while this class keeps
 * only display resources, the search keyword and the listeners.
 */
public class ParameterMonitorTableItemListAdapter extends BaseListAdapter<ParameterItemModel> {
    protected RmiTestTemplateController testTemplateController;
    protected ParameterMonitorDataModel parameterMonitor;
    protected View.OnClickListener onRangeClick;
    protected OnSelectedListener onSelectedListener;
    protected int defColor;
    protected int searchBgColor;
    protected int defBgColor;
    /**
     * Placeholder text used for the value and range when no value or no matching range exists.
     */
    protected String defValue;
    /**
     * Localized "normal" range label, loaded eagerly only in work-condition mode and lazily by the
     * range click listener otherwise.
     */
    protected String normalValue;
    /**
     * Read once at construction, so rows keep the mode that was active when the adapter was built.
     */
    protected boolean isOnWorkCondition;
    protected String keyword;

    public ParameterMonitorTableItemListAdapter(Context context) {
        super(context);
        initData(context);
    }

    protected void initData(Context context) {
        testTemplateController = ControllerSupportWrapper.getController("testTemplateController");
        this.isOnWorkCondition = getDataModel().isWorkCondition();
        Resources resources = context.getResources();
        // Only work-condition mode needs the normal label up front, because only then is the range
        // area visible and clickable.
        if (isOnWorkCondition) {
            this.normalValue = resources.getString(R.string.parameter_monitor_label_value_normal);
        }
        this.defValue = resources.getString(R.string.parameter_monitor_label_value_default);
        this.defColor = resources.getColor(R.color.textColor);
        this.searchBgColor = Color.parseColor("#04AEFD");
        this.defBgColor = Color.parseColor("#FBFBFB");
    }

    protected TestTemplateDataModel getDataModel() {
        return testTemplateController.$model();
    }

    /**
     * Returns whether the requested checked state now holds. Checking succeeds if the item is
     * already selected, or if neither limit blocks it. A limit failure shows a toast and returns
     * false. Unchecking succeeds whether or not the item was present. Any call clears the selected
     * template name, so touching a curve drops the current template choice.
     */
    protected boolean selectCurve(ParameterItemModel params, boolean isChecked) {
        TestTemplateDataModel dataModel = getDataModel();
        if (dataModel.getSelectedTestTemplateName() != null) {
            dataModel.setSelectedTestTemplateName(null);
        }

        boolean isSuccess = false;
        List<ParameterItemModel> selectedCurveItems = dataModel.getSelectedCurveItems();
        if (isChecked) {
            if (selectedCurveItems.contains(params)) {
                isSuccess = true;
            } else if (dataModel.isExceedMaxParamNum() && !dataModel.getSelectedParamItems().contains(params)) {
                showToast(getContext().getString(R.string.paramter_param_max_num_tip, dataModel.getMaxParamNum()));
            } else if (dataModel.isExceedMaxCurveNum()) {
                showToast(getContext().getString(R.string.paramter_curve_max_num_tip, dataModel.getMaxCurveNum()));
            } else {
                isSuccess = selectedCurveItems.contains(params) || selectedCurveItems.add(params);
            }
        } else {
            // Unchecking an item that is not in the list counts as success, so the rollback below
            // reports a deselection rather than failing again.
            isSuccess = !selectedCurveItems.contains(params) || selectedCurveItems.remove(params);
        }
        return isSuccess;
    }

    @Override
    public void showToast(String message) {
        // Empty or null messages are dropped without showing anything.
        if (TextUtils.isEmpty(message))
            return;
        // For an Activity context the toast is posted to the UI thread and the context is checked
        // again when it runs. Any other context shows the toast on the calling thread.
        if (getContext() instanceof Activity)
            ((Activity) getContext()).runOnUiThread(() -> {
                        if (getContext() != null)
                            Toaster.info(getContext().getApplicationContext(), message).show();
                    }
            );
        else if (getContext() != null)
            Toaster.info(getContext().getApplicationContext(), message).show();
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup viewGroup) {
        // Recycled rows keep their ViewHolder in the view tag, so the child lookups run once per
        // inflated row.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_defualt_parameter_monitor_table_row, null);
        }
        ViewHolder viewHolder;
        if (convertView.getTag() == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ParameterItemModel params = getItem(position);
        //设置背景色
        if (TextUtils.isEmpty(keyword) || !params.name.contains(keyword)) {
            convertView.setBackgroundColor(defBgColor);
        } else {
            convertView.setBackgroundColor(searchBgColor);
        }

        // The old listener is removed first, so that setChecked below does not fire a recycled
        // row's callback for a different item.
        viewHolder.curveCheckBox.setOnCheckedChangeListener(null);
        if (params.getItemStyleType() == ItemStyleType.DIGITAL) {
            boolean isChecked = getDataModel().getSelectedCurveItems().contains(params);
            viewHolder.curveCheckBox.setVisibility(View.VISIBLE);
            viewHolder.curveCheckBox.setEnabled(true);
            viewHolder.curveCheckBox.setChecked(isChecked);
            final ViewHolder checkedHolder = viewHolder;
            // After a change, notifyDataSetChanged redraws every row from the model. When the
            // check is refused, the box is unchecked, which runs this listener again with false.
            // That second call succeeds and reports onCurveSelected(params, false).
            viewHolder.curveCheckBox.setOnCheckedChangeListener((buttonView, isChecked1) -> {
                boolean suc = selectCurve(params, isChecked1);
                notifyDataSetChanged();
                if (suc) {
                    if (onSelectedListener != null) {
                        onSelectedListener.onCurveSelected(params, isChecked1);
                    }
                } else {
                    checkedHolder.curveCheckBox.setChecked(false);
                }
            });
        } else {
            viewHolder.curveCheckBox.setVisibility(View.INVISIBLE);
            viewHolder.curveCheckBox.setEnabled(false);
            viewHolder.curveCheckBox.setChecked(false);
        }
        viewHolder.parameterNameTextView.setText(params.getDisplayName());
        String value = params.value;
        // When a monitor model is set, its default value for the item's sid replaces the item's
        // own value. If the lookup throws, the item's value is kept.
        if (parameterMonitor != null) {
            try {
                //获取默认值；
                value = parameterMonitor.getDefaultValueBySid(params.sid);
            } catch (Exception e) {
            }
        }

        // With no value, the row shows the placeholder in both value and range. The range area
        // stays visible and tappable only in work-condition mode.
        if (Check.isEmpty(value)) {
            params.setExtentValue(defValue);
            viewHolder.tvRange.setText(defValue);
            viewHolder.tvRange.setTextColor(defColor);
            if (isOnWorkCondition) {
                // The position tag is how the shared range click listener finds the item.
                viewHolder.llRange.setTag(position);
                viewHolder.llRange.setVisibility(View.VISIBLE);
                viewHolder.llRange.setOnClickListener(getRangeClickListener());
            } else {
                viewHolder.llRange.setOnClickListener(null);
                viewHolder.llRange.setVisibility(View.GONE);
            }
            viewHolder.parameterValueTextView.setText(defValue);
        } else {
            viewHolder.parameterValueTextView.setText(value);
            // In work-condition mode the value is mapped to a range entry. The entry's text and
            // color are shown and saved on the item, and the placeholder is used when there is no
            // extent or no matching entry.
            if (isOnWorkCondition) {
                WorkConditionRangeEntity extent = params.getExtent();
                if (extent != null) {
                    ExtentEntity extentValue = extent.getExtentValue(value);
                    if (extentValue != null) {
                        String extVal = extentValue.getValue();
                        params.setExtentValue(extVal);
                        viewHolder.tvRange.setText(extVal);
                        viewHolder.tvRange.setTextColor(extentValue.getColor());
                    } else {
                        params.setExtentValue(defValue);
                        viewHolder.tvRange.setText(defValue);
                        viewHolder.tvRange.setTextColor(defColor);
                    }
                } else {
                    params.setExtentValue(defValue);
                    viewHolder.tvRange.setText(defValue);
                    viewHolder.tvRange.setTextColor(defColor);
                }
                viewHolder.llRange.setVisibility(View.VISIBLE);
                viewHolder.llRange.setTag(position);
                viewHolder.llRange.setOnClickListener(getRangeClickListener());
            } else {
                //设置状态
                params.setExtentValue(defValue);
                viewHolder.tvRange.setText(defValue);
                viewHolder.tvRange.setTextColor(defColor);
                viewHolder.llRange.setOnClickListener(null);
                viewHolder.llRange.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Built once and reused for all rows, since the item is found through the clicked view's
     * position tag rather than captured per row.
     */
    public View.OnClickListener getRangeClickListener() {
        if (onRangeClick == null) {
            onRangeClick = v -> {
                if (onSelectedListener != null) {
                    Object tag = v.getTag();
                    if (tag instanceof Integer) {
                        ParameterItemModel item = getItem((Integer) tag);
                        String extentValue = item.getExtentValue();
                        // Taps do nothing when the item has no range text, or when it equals
                        // either this fixed literal or the localized normal label. Only other
                        // range values reach onClickRange.
                        if (extentValue == null || extentValue.equals("正常"))
                            return;
                        if (normalValue == null) {
                            normalValue = getContext().getString(R.string.parameter_monitor_label_value_normal);
                        }
                        if (!extentValue.equals(normalValue)) {
                            onSelectedListener.onClickRange(item);
                        }
                    }
                }
            };
        }
        return onRangeClick;
    }

    @Override
    public void setList(List<ParameterItemModel> listData) {
        keyword = null;
        List<ParameterItemModel> list = new ArrayList<>();
        List<ParameterItemModel> list1 = new ArrayList<>();
        List<ParameterItemModel> list2 = new ArrayList<>();
        List<ParameterItemModel> selectedCurveItems = getDataModel().getSelectedCurveItems();
        for (ParameterItemModel params : listData) {
            if (selectedCurveItems.contains(params))
                list1.add(params);
            else list2.add(params);
        }
        list.addAll(list1);
        list.addAll(list2);
        super.setList(list);
    }

    /**
     * Only changes the highlighting. The list is neither filtered nor reordered.
     */
    public void updateByKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    /**
     * Setting the monitor model redraws every row, so displayed values switch to its defaults.
     */
    public void setParameterMonitor(ParameterMonitorDataModel parameterMonitor) {
        this.parameterMonitor = parameterMonitor;
        notifyDataSetChanged();
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * Caches the child views of one row layout. The checkbox starts disabled, and bindView enables
     * it only for DIGITAL items.
     */
    private class ViewHolder {
        private final TextView parameterNameTextView;
        private final CheckBox curveCheckBox;
        private final TextView parameterValueTextView;
        private final LinearLayout llRange;
        private final TextView tvRange;

        public ViewHolder(View convertView) {
            this.parameterNameTextView = parseView(convertView, R.id.item_parameter_name_textView);
            this.curveCheckBox = parseView(convertView, R.id.item_parameter_curve_checkBox);
            this.parameterValueTextView = parseView(convertView, R.id.item_parameter_value_textView);
            this.llRange = parseView(convertView, R.id.item_parameter_extent_textView_ll);
            this.tvRange = parseView(convertView, R.id.item_parameter_extent_textView);
            this.curveCheckBox.setEnabled(false);
        }
    }

    /**
     * Callbacks for curve selection changes that were accepted or rolled back, and for taps on a
     * non-normal range.
     */
    public interface OnSelectedListener {
        void onCurveSelected(ParameterItemModel item, boolean selected);

        void onClickRange(ParameterItemModel item);
    }
}
