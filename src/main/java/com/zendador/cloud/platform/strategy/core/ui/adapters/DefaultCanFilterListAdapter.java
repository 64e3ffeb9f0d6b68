/*
 * Binds CAN filter settings to checkbox rows and tracks which CAN ids the user has ticked.
 * onBindViewHolder fills a row and attaches listeners, and ticking a box adds or removes the id in
 * selectedIds and updates the entity's selected flag. set replaces the list and carries over ticks
 * only for ids that are still present. getSelectedFilters then reads the entity flags rather than
 * selectedIds.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;

import java.util.ArrayList;
import java.util.List;

public class DefaultCanFilterListAdapter extends SimpleListAdapter<CanFilterSettingsInfoEntity> {

    /**
     * Ids currently ticked. set rebuilds it so that it holds only ids found in the newest list.
     */
    protected List<String> selectedIds = new ArrayList<>();

    public DefaultCanFilterListAdapter() {
        super(new ViewHolderType[]{new DefaultType()});
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Drops the previous listener before the base bind calls setChecked. Otherwise a recycled
        // holder would fire the old row's listener and change another entity and selectedIds.
        if (holder instanceof DefaultHolder) {
            ((DefaultHolder) holder).setOnCheckedChangeListener(null);
        }
        super.onBindViewHolder(holder, position);
        // A position equal to the base item count has no entry to read from getItems(), so binding
        // stops there.
        if (position == super.getItemCount()) {
            return;
        }

        CanFilterSettingsInfoEntity data = this.getItems().get(position);
        if (holder instanceof DefaultHolder) {
            DefaultHolder selfHolder = (DefaultHolder) holder;
            // The check listener is the one place that edits selectedIds. Unticking removes one
            // occurrence of the id.
            selfHolder.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    this.selectedIds.add(data.getCanId());
                } else {
                    this.selectedIds.remove(data.getCanId());
                }
                data.setSelected(isChecked);
            });
            // A tap anywhere on the row flips the entity's current flag. setChecked then fires the
            // listener above, which keeps selectedIds in step.
            selfHolder.itemView.setOnClickListener(view -> {
                ((DefaultHolder) holder).setSelected(data, !data.getSelected());
            });
        }
    }

    @Override
    public void set(List<CanFilterSettingsInfoEntity> dataList) {
        // A null list is treated as empty, so selectedIds ends up cleared.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        List<String> updatedIds = new ArrayList<>();
        // Example: with selectedIds [A, B] and new ids [B, C], B is marked selected, C is cleared,
        // and selectedIds becomes [B].
        for (CanFilterSettingsInfoEntity info : dataList) {
            String canId = info.getCanId();
            if (this.selectedIds.contains(info.getCanId())) {
                updatedIds.add(canId);
                info.setSelected(true);
            } else {
                info.setSelected(false);
            }
        }
        this.selectedIds = new ArrayList<>(updatedIds);
        super.set(dataList);
    }

    /**
     * Walks the current items in order and keeps those whose entity flag is set.
     */
    public List<CanFilterSettingsInfoEntity> getSelectedFilters() {
        List<CanFilterSettingsInfoEntity> selectedList = new ArrayList<>();
        for (CanFilterSettingsInfoEntity canFilterInfo : this.getItems()) {
            if (canFilterInfo.isSelected()) {
                selectedList.add(canFilterInfo);
            }
        }
        return selectedList;
    }

    public static class DefaultType extends ClassViewHolderType<CanFilterSettingsInfoEntity> {
        public DefaultType() {
            super(
                    CanFilterSettingsInfoEntity.class,
                    R.layout.item_default_can_filter,
                    DefaultHolder::new);
        }
    }

    public static class DefaultHolder extends BaseViewHolder<CanFilterSettingsInfoEntity> {

        public final CheckBox selectedCheckBox;
        public final TextView filterIdTextView;
        public final View activeView;
        public final TextView remarkTextView;

        public DefaultHolder(View itemView) {
            super(itemView);
            this.selectedCheckBox = itemView.findViewById(R.id.selected_checkBox);
            this.filterIdTextView = itemView.findViewById(R.id.filter_id_textView);
            this.activeView = itemView.findViewById(R.id.active_view);
            this.remarkTextView = itemView.findViewById(R.id.remark_textView);
            // Hidden until bind shows it for active entities.
            this.activeView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void bind(CanFilterSettingsInfoEntity data) {
            this.filterIdTextView.setText(data.getCanId());
            this.remarkTextView.setText(data.getRemark());
            this.selectedCheckBox.setChecked(data.isSelected());
            this.activeView.setVisibility(data.isActive() ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Wraps the given listener so that a null listener leaves the checkbox with a no-op
         * handler.
         */
        public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
            this.selectedCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            });
        }

        /**
         * Updates the checkbox first, which can fire the current check listener, then writes the
         * flag to the entity directly.
         */
        public void setSelected(CanFilterSettingsInfoEntity data, boolean selected) {
            this.selectedCheckBox.setChecked(selected);
            data.setSelected(selected);
        }

        /**
         * Sets the marker's visibility and the entity's active flag together, so the next bind
         * shows the same state.
         */
        public void setActive(CanFilterSettingsInfoEntity data, boolean active) {
            this.activeView.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
            data.setActive(active);
        }
    }
}
