/*
 * Lists CAN messages that can be sent, with a checkbox per row, and keeps the ticked CAN ids in
 * selectedArray. Each bind restores a row's tick from selectedArray before it attaches a new
 * listener. Every tick change updates the id list and the entity flag, then posts a
 * CanMessageEvent carrying the current selected messages. set prunes selectedArray to ids still
 * present, and resetSelectedArray empties it.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;

import java.util.ArrayList;
import java.util.List;

public class DefaultCanMessageListAdapter extends SimpleListAdapter<CanSendDataInfoEntity> {
    /**
     * Source of truth for ticks at bind time. An entity's selected flag is only rewritten when its
     * row is bound or toggled.
     */
    private List<String> selectedArray = new ArrayList<>();

    public DefaultCanMessageListAdapter() {
        super(new ViewHolderType[]{new DefaultType()});
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A position equal to the base item count has no entry in getItems(), so nothing more is
        // bound for it.
        if (position == super.getItemCount()) {
            return;
        }

        CanSendDataInfoEntity data = this.getItems().get(position);
        if (holder instanceof DefaultHolder) {
            String canId = data.getCanId();
            boolean isSelected = this.selectedArray.contains(canId);
            DefaultHolder selfHolder = (DefaultHolder) holder;
            // Clears the listener before setSelected so that restoring this row's tick does not
            // fire a stale listener or post an event.
            selfHolder.setOnCheckedChangeListener(null);
            selfHolder.setSelected(data, isSelected);
            // Installed only after the restored state is in place, so it reacts to user changes
            // alone.
            selfHolder.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    this.selectedArray.add(canId);
                } else {
                    this.selectedArray.remove(canId);
                }
                data.setSelected(isChecked);
                // Each change posts the whole current selection, built from entity flags, wrapped
                // in a one-element array.
                CanMessageEvent.selected().post(new List[]{this.getSelectedMessages()});
            });
            // A row tap toggles the entity flag through setChecked, which runs the listener above
            // and posts the event.
            selfHolder.itemView.setOnClickListener(view -> {
                ((DefaultHolder) holder).setSelected(data, !data.getSelected());
            });
        }
    }

    @Override
    public void set(List<CanSendDataInfoEntity> dataList) {
        // A null or empty list leaves selectedArray as it was. A non-empty list keeps only ids
        // that appear in it, for example [A, B] with new ids [B, C] gives [B].
        if (!Check.isEmpty(dataList)) {
            List<String> updatedArray = new ArrayList<>();
            for (CanSendDataInfoEntity info : dataList) {
                String canId = info.getCanId();
                if (this.selectedArray.contains(info.getCanId())) {
                    updatedArray.add(canId);
                }
            }
            this.selectedArray = new ArrayList<>(updatedArray);
        }
        super.set(dataList);
    }


    /**
     * Clears the ids only. Entity flags and visible checkboxes keep their state until rows are
     * bound again.
     */
    public void resetSelectedArray() {
        this.selectedArray.clear();
    }

    /**
     * Reads entity flags, so items whose rows were never bound report whatever flag they already
     * carried.
     */
    public List<CanSendDataInfoEntity> getSelectedMessages() {
        List<CanSendDataInfoEntity> selectedList = new ArrayList<>();
        for (CanSendDataInfoEntity canDataInfo : this.getItems()) {
            if (canDataInfo.isSelected()) {
                selectedList.add(canDataInfo);
            }
        }
        return selectedList;
    }

    public static final class DefaultHolder extends BaseViewHolder<CanSendDataInfoEntity> {

        public final CheckBox selectedCheckBox;
        public final View frameTypeView;
        public final View frameFormatView;
        public final TextView canIdTextView;
        public final TextView canDataTextView;

        public DefaultHolder(View itemView) {
            super(itemView);
            this.selectedCheckBox = itemView.findViewById(R.id.selected_checkBox);
            this.frameTypeView = itemView.findViewById(R.id.frame_type_view);
            this.frameFormatView = itemView.findViewById(R.id.frame_format_view);
            this.canIdTextView = itemView.findViewById(R.id.can_id_textView);
            this.canDataTextView = itemView.findViewById(R.id.can_data_textView);
        }

        @Override
        public void bind(CanSendDataInfoEntity data) {
            this.canIdTextView.setText(data.getCanId());
            this.canDataTextView.setText(data.getCanData());

            // An unknown frame type or format sets background resource 0, which removes any icon
            // left on a recycled row.
            if (data.getFrameType() == CanMessageInfoEntity.FrameType.DATA.getTypeCode()) {
                this.frameTypeView.setBackgroundResource(R.drawable.ic_can_frame_type_data);
            } else if (data.getFrameType() == CanMessageInfoEntity.FrameType.REMOTE.getTypeCode()) {
                this.frameTypeView.setBackgroundResource(R.drawable.ic_can_frame_type_remote);
            } else {
                this.frameTypeView.setBackgroundResource(0);
            }

            if (data.getFrameFormat() == CanMessageInfoEntity.FrameFormat.STANDARD.getFormatCode()) {
                this.frameFormatView.setBackgroundResource(R.drawable.ic_can_frame_format_standard);
            } else if (data.getFrameFormat() == CanMessageInfoEntity.FrameFormat.EXTENSION.getFormatCode()) {
                this.frameFormatView.setBackgroundResource(R.drawable.ic_can_frame_format_extension);
            } else {
                this.frameFormatView.setBackgroundResource(0);
            }
        }

        public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
            this.selectedCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            });
        }

        /**
         * The checkbox is set before the entity, so any listener still attached sees the change
         * first.
         */
        public void setSelected(CanSendDataInfoEntity data, boolean checked) {
            this.selectedCheckBox.setChecked(checked);
            data.setSelected(checked);
        }
    }

    public static final class DefaultType extends ClassViewHolderType<CanSendDataInfoEntity> {

        public DefaultType() {
            super(
                    CanSendDataInfoEntity.class,
                    R.layout.item_default_can_message,
                    DefaultHolder::new);
        }
    }
}
