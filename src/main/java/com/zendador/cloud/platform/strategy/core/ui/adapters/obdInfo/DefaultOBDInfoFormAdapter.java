/*
 * Shows ValueFormData rows in a RecyclerView, either as checkboxes in check form or as values,
 * with a unit column in data form. rawData holds the full list from setData, and displayData holds
 * the rows actually shown, which may be filtered by keyword or by selection. Both lists share the
 * same item objects, so a selection flag set on a shown row is also seen by select-all,
 * getSelectedData and the filters. currentSelectedNum counts selected items in rawData and is
 * capped by maxSelectedNum when that is positive. The form flags only take effect on the next
 * bind, so set them before data arrives.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

public class DefaultOBDInfoFormAdapter extends ListAdapter<ValueFormData,OBDValueFormDataViewHolder> {

    public interface SelectedStateListener {
        void setAllSelectState(boolean isAllSelected);
    }

    /**
     * This is the source for keyword filtering, select-all and getSelectedData. It is only
     * refilled by setData.
     */
    private final List<ValueFormData> rawData = new ArrayList<>();
    private List<ValueFormData> displayData = new ArrayList<>();
    private SelectedStateListener listener;
    private int maxSelectedNum = 0;
    private int currentSelectedNum = 0;
    private boolean isCheckForm = false;
    private boolean isDataForm = false;

    public DefaultOBDInfoFormAdapter() {
        // Rows match when both the id and the selection flag match, and contents match when the
        // hash codes are equal. getId must not be null.
        super(new DiffUtil.ItemCallback<ValueFormData>() {
            @Override
            public boolean areItemsTheSame(ValueFormData oldItem, ValueFormData newItem) {
                return oldItem.getId().equals(newItem.getId()) && oldItem.isSelected() == newItem.isSelected();
            }

            @Override
            public boolean areContentsTheSame(ValueFormData oldItem, ValueFormData newItem) {
                return oldItem.hashCode() == newItem.hashCode();
            }
        });
    }

    public boolean isCheckForm() {
        return isCheckForm;
    }

    public void setCheckForm(boolean checkForm) {
        isCheckForm = checkForm;
    }

    public boolean isDataForm() {
        return isDataForm;
    }

    public void setDataForm(boolean dataForm) {
        isDataForm = dataForm;
    }

    @Override
    public OBDValueFormDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_obd_info_form_item, parent, false);
        return new OBDValueFormDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OBDValueFormDataViewHolder holder, int position) {
        // Rows come from displayData rather than from the list ListAdapter keeps, which matches
        // getItemCount.
        final ValueFormData data = displayData.get(position);
        holder.bind(data);
        if (isCheckForm) {
            // The listener is attached before setChecked at the end of this branch. A recycled
            // checkbox therefore fires it with isChecked equal to data.isSelected(), and the guard
            // below keeps the count unchanged in that case.
            holder.getCheckBox().setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (data.isSelected() != isChecked) {
                    data.setSelected(isChecked);
                    if (isChecked) {
                        currentSelectedNum++;
                    } else {
                        currentSelectedNum--;
                    }
                }
                if (listener != null) {
                    // The all-selected flag compares against rawData, not displayData. A filtered
                    // view with every visible row checked reports false unless every raw item is
                    // also selected.
                    listener.setAllSelectState(currentSelectedNum == rawData.size());
                }

                // Example with a cap of 3: checking a fourth row raises the count to 4, shows the
                // tip and unchecks the box. That uncheck re-enters this listener, clears the flag
                // and brings the count back to 3.
                if (maxSelectedNum > 0 && currentSelectedNum > maxSelectedNum) {
                    Context context = buttonView.getContext().getApplicationContext();
                    Toaster.info(context, context.getString(R.string.paramter_param_max_num_tip, maxSelectedNum)).show();
                    buttonView.setChecked(false);
                }
            });
            holder.getCheckBox().setChecked(data.isSelected());
            holder.getCheckBoxLayout().setVisibility(View.VISIBLE);
            holder.getValueTv().setVisibility(View.GONE);
        } else {
            holder.getCheckBoxLayout().setVisibility(View.GONE);
            holder.getValueTv().setVisibility(View.VISIBLE);
        }
        if (isDataForm) {
            holder.getUnitTv().setVisibility(View.VISIBLE);
        } else {
            holder.getUnitTv().setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return displayData.size();
    }

    public void setSelectedStateListener(SelectedStateListener listener) {
        this.listener = listener;
    }

    // 初始化数据
    public void setData(int maxSelectedNum, List<ValueFormData> data) {
        // Zero or a negative value keeps any cap set earlier, so the overload below never clears a
        // cap.
        if (maxSelectedNum > 0) {
            this.maxSelectedNum = maxSelectedNum;
        }
        currentSelectedNum = 0;
        // Extra preselected items beyond the cap are cleared on the caller's objects. With a cap
        // of 2 and items 0, 1 and 3 selected, item 3 is deselected and the count is 2.
        for (ValueFormData datum : data) {
            if (datum.isSelected()) {
                if (this.maxSelectedNum > 0 && currentSelectedNum >= this.maxSelectedNum) {
                    datum.setSelected(false);
                } else {
                    currentSelectedNum++;
                }
            }
        }

        rawData.clear();
        rawData.addAll(data);
        // updateData ignores an empty list, so an empty list clears the shown rows here.
        if (data.isEmpty()) {
            displayData.clear();
            notifyDataSetChanged();
        }
        updateData(data);
    }

    public void setData(List<ValueFormData> data) {
        setData(0, data);
    }

    public void setAllSelectState(boolean selected) {
        if (!isCheckForm) {
            return;
        }
        // If everything is already in the requested state, no rows are touched.
        if (selected) {
            if (currentSelectedNum == rawData.size()) {
                return;
            }
        } else {
            if (currentSelectedNum == 0) {
                return;
            }
        }
        // With a cap, selecting all marks only the first maxSelectedNum items in rawData order.
        // For a cap of 2 over 5 items, items 0 and 1 are selected and the count is 2.
        currentSelectedNum = 0;
        for (ValueFormData rawDatum : rawData) {
            if (maxSelectedNum > 0 && currentSelectedNum >= maxSelectedNum) {
                rawDatum.setSelected(false);
            } else {
                rawDatum.setSelected(selected);
                if (selected) {
                    currentSelectedNum++;
                }
            }
        }
        // Rebinding calls setChecked from each item's flag, so the visible checkboxes follow the
        // new flags.
        notifyItemRangeChanged(0, displayData.size());
    }

    // 按照关键字更新数据
    public void updateByKeyword(String keyword) {
        // The name is trimmed and lowercased, and the keyword must not be null. An empty keyword
        // matches every row, while no match leaves the current rows in place because updateData
        // skips empty lists.
        if (rawData.size() > 0) {
            List<ValueFormData> newData = new ArrayList<>();
            for (ValueFormData datum : rawData) {
                if (datum.getName().trim().toLowerCase().contains(keyword.toLowerCase())) {
                    newData.add(datum);
                }
            }
            updateData(newData);
        }
    }

    /**
     * A null or empty list changes nothing. Otherwise the shown rows become a copy of the list,
     * followed by a full refresh.
     */
    public void updateData(List<ValueFormData> data) {
        if (data != null && data.size() > 0) {
            if (!displayData.equals(data)) {
                displayData.clear();
            }
            displayData = new ArrayList<>(data);
            notifyDataSetChanged();
        }
    }

    // 按照选中状态更新数据
    public void updateDisplayData(List<ValueFormData> data) {
        // Only selected, non-null items are kept. If none are selected the shown rows stay as they
        // were but are still refreshed, and a null or empty input clears them.
        if (data != null && data.size() > 0) {
            List<ValueFormData> tmp = new ArrayList<>();
            for (ValueFormData datum : data) {
                if (datum != null && datum.isSelected()){
                    tmp.add(datum);
                }
            }
            if (tmp.size() > 0) {
                if (!displayData.equals(data)) {
                    displayData.clear();
                }
                displayData = new ArrayList<>(tmp);
            }
        }else {
            displayData.clear();
        }
        notifyDataSetChanged();
    }

    // 得到所有选中的数据项
    public List<ValueFormData> getSelectedData() {
        // This reads rawData, so selections hidden by a filter are still returned, in rawData
        // order.
        List<ValueFormData> selectedData = new ArrayList<>();
        for (ValueFormData datum : rawData) {
            if (datum.isSelected()) {
                selectedData.add(datum);
            }
        }
        return selectedData;
    }
}
