/*
 * Binds variance rows in a recycled list view, using the same row layout as the common variance
 * list but with the unit row made visible and filled in. Each row view carries a ViewHolder in its
 * tag, and every bind hands that holder both the item and the adapter's current listener. The
 * holder writes switch and text edits back into the bound entity and reports them to that
 * listener, with the same rules as the common adapter: a switch change always reports, a text
 * change reports only while the row is marked.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters.variance;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SwitchButton;
import com.zendador.cloud.platform.strategy.technician.R;

public class DefaultVarianceDtcFrameInfoAdapter extends BaseListAdapter<VarianceInfoBaseEntity> {
    /**
     * Per adapter instance, unlike the static listener of the common adapter; setUpdateListener
     * only reaches existing rows when they are bound again.
     */
    private OnVarianceUpdateListener listener;

    public DefaultVarianceDtcFrameInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the row is built only once and afterwards reused
            // through convertView.
            convertView = getInflater().inflate(R.layout.item_variance_comm_mark, null);
        }

        VarianceInfoBaseEntity entity = getItem(position);

        // A view reused from this adapter already holds its ViewHolder in the tag, so the lookups
        // and listener wiring in the constructor run once per view.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.setData(entity, listener);

        return convertView;
    }

    public void setUpdateListener(OnVarianceUpdateListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder implements SwitchButton.OnCheckedChangeListener, TextWatcher {
        private final TextView varianceName;
        private final TextView varianceUnit;
        private final TextView referenceValue;
        private final SwitchButton switchButton;
        private final EditText actualValue;

        private VarianceInfoBaseEntity entity;
        private OnVarianceUpdateListener listener;

        public ViewHolder(View itemView) {
            varianceName = itemView.findViewById(R.id.variance_name);
            referenceValue = itemView.findViewById(R.id.reference_value);
            varianceUnit = itemView.findViewById(R.id.variance_unit);
            actualValue = itemView.findViewById(R.id.actual_value);
            switchButton = itemView.findViewById(R.id.mark_switchButton);
            // The shared row layout hides or collapses the unit row by default, so this adapter
            // shows it explicitly.
            itemView.findViewById(R.id.ll_variance_unit).setVisibility(View.VISIBLE);

            actualValue.addTextChangedListener(this);
            switchButton.setOnCheckedChangeListener(this);
            switchButton.setEnableEffect(false);
            actualValue.clearFocus();
        }

        public void setData(VarianceInfoBaseEntity entity, OnVarianceUpdateListener l) {
            // Entity and listener are replaced before the null check, so a null item clears the
            // holder's references and its handlers do nothing.
            this.entity = entity;
            this.listener = l;
            if (entity == null) {
                return;
            }

            varianceName.setText(entity.getItemName());
            // The switch is set before the text; because entity.sign already matches, any callback
            // from it is ignored, and the following setText only writes back when the trimmed text
            // differs from the stored value.
            switchButton.setChecked(entity.sign);
            varianceUnit.setText(entity.unitName);
            actualValue.setText(entity.actualValue);
            referenceValue.setText(entity.referenceValue);
        }

        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            if (entity != null) {
                if (entity.sign != isChecked) {
                    // Locks on the holder while the sign, the synced text value and the
                    // notification happen together.
                    synchronized (this) {
                        entity.sign = isChecked;
                        String actualValueText = actualValue.getText().toString().trim();
                        if (!actualValueText.equals(entity.actualValue)) {
                            entity.actualValue = actualValueText;
                        }
                        if (listener != null) {
                            this.listener.onUpdate(entity);
                        }
                    }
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

            // Same rule as the common adapter: surrounding spaces are dropped, an unchanged value
            // is ignored, and a change is reported only while the row is marked.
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
}
