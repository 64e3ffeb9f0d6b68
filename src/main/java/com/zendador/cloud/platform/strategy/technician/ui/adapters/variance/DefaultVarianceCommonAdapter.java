/*
 * Binds editable variance rows in a list, one holder type per VarianceInfoBaseEntity, showing its
 * name, reference value, actual value and a mark switch. Each DefaultHolder writes user edits
 * straight back into the bound entity, which acts as the shared state between the view and whoever
 * reads the list. A change to the switch, or an edit to the text while the row is marked, is
 * reported to a single static listener. Because that listener is static, every adapter instance
 * and every holder report to whichever listener was set last.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters.variance;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SwitchButton;
import com.zendador.cloud.platform.strategy.technician.R;

public class DefaultVarianceCommonAdapter extends SimpleListAdapter<VarianceInfoBaseEntity> {

    /**
     * Static, so setOnUpdateListener on any instance replaces it for all holders of every adapter;
     * holders read it at event time, not at bind time.
     */
    public static OnVarianceUpdateListener listener;

    public DefaultVarianceCommonAdapter() {
        super(new ViewHolderType[]{
                new DefaultType()
        });
    }

    /**
     * Listens to its own switch and text field so that a user edit updates the bound entity in
     * place without any save step.
     */
    public static class DefaultHolder extends BaseViewHolder<VarianceInfoBaseEntity> implements SwitchButton.OnCheckedChangeListener, TextWatcher {
        private final TextView referenceValue;
        private final SwitchButton switchButton;
        private final TextView varianceName;
        private final EditText actualValue;
        private VarianceInfoBaseEntity entity;

        public DefaultHolder(View itemView) {
            super(itemView);

            referenceValue = itemView.findViewById(R.id.reference_value);
            switchButton = itemView.findViewById(R.id.mark_switchButton);
            varianceName = itemView.findViewById(R.id.variance_name);
            actualValue = itemView.findViewById(R.id.actual_value);

            // The listeners are attached once per holder and are never removed; recycling only
            // swaps the entity they write into.
            actualValue.addTextChangedListener(this);
            switchButton.setOnCheckedChangeListener(this);
            switchButton.setEnableEffect(false);
            actualValue.clearFocus();
        }

        @Override
        public void bind(VarianceInfoBaseEntity model) {
            // The entity is assigned before the null check, so a null model clears the old
            // reference and both handlers then ignore events, while the views keep their previous
            // content.
            this.entity = model;
            if (model == null) {
                return;
            }

            varianceName.setText(model.getItemName());
            referenceValue.setText(model.referenceValue);

            // setText fires afterTextChanged against the new entity; if the stored value has no
            // surrounding spaces the trimmed text matches and nothing is reported, but a null
            // actualValue comes back as an empty string and is stored as "".
            actualValue.setText(model.actualValue);
            // If the switch reports this programmatic change, entity.sign already equals
            // isChecked, so onCheckedChanged does nothing and no spurious update is sent.
            switchButton.setChecked(model.sign);
        }

        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            if (entity == null) {
                return;
            }

            // Only a real change reports, and it reports both marking and unmarking; the current
            // trimmed text is copied in first so the listener sees the latest value, for example a
            // typed value entered while unmarked.
            if (entity.sign != isChecked) {
                entity.sign = isChecked;
                String actualValueText = actualValue.getText().toString().trim();
                if (!actualValueText.equals(entity.actualValue)) {
                    entity.actualValue = actualValueText;
                }
                if (listener != null) {
                    listener.onUpdate(entity);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (entity == null) {
                return;
            }

            // Example: with sign true and actualValue "11", typing " 12 " stores "12" and
            // notifies; with sign false the value is stored silently and is reported only when the
            // switch is later turned on.
            String actualValueText = s.toString().trim();
            if (actualValueText.equals(entity.actualValue)) {
                return;
            }
            entity.actualValue = actualValueText;

            if (entity.sign && listener != null) {
                listener.onUpdate(entity);
            }
        }
    }

    /**
     * Maps VarianceInfoBaseEntity items to the item_variance_comm_mark layout and builds a
     * DefaultHolder for each inflated row.
     */
    public static class DefaultType extends ClassViewHolderType<VarianceInfoBaseEntity> {
        public DefaultType() {
            super(VarianceInfoBaseEntity.class, R.layout.item_variance_comm_mark, new ClassViewHolderType.ViewHolderFactory<VarianceInfoBaseEntity>() {
                @Override
                public BaseViewHolder<VarianceInfoBaseEntity> call(View view) {
                    return new DefaultHolder(view);
                }
            });
        }
    }

    public void setOnUpdateListener(OnVarianceUpdateListener l) {
        listener = l;
    }
}
