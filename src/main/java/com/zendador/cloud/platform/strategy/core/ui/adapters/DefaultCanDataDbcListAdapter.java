/*
 * Shows captured CAN frames as an expandable list: each group row shows a frame's time, CAN ID and
 * data, and each child row shows one DBC-decoded signal's name, English name, value, unit name and
 * hex. Both row kinds reuse convertView or inflate their own layout, then build a holder that
 * finds the text views and binds the entity on every call. Child rows are measured when first
 * inflated so DefaultChildHolder can divide the row's width among its five columns.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dbc.DbcAnalysisInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleExpandableListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.text.AutoFitTextView;

public class DefaultCanDataDbcListAdapter extends SimpleExpandableListAdapter<CanDbcDataInfoEntity, CanMonitorInfoEntity, DbcAnalysisInfoEntity> {

    public DefaultCanDataDbcListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_default_can_data_dbc_group, null);
        }

        // A null group leaves the row's texts as they were, since bind returns early.
        DefaultGroupHolder viewHolder = new DefaultGroupHolder(convertView);
        viewHolder.bind(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_default_can_data_dbc_child, null);
            // A new row is not measured yet; it is measured at the list's width for the holder.
            convertView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        }

        // A reused row keeps the width it had when last measured, and the new holder divides that
        // width up again.
        DefaultChildHolder viewHolder = new DefaultChildHolder(convertView);
        viewHolder.bind(getChild(groupPosition, childPosition));
        return convertView;
    }

    public static class DefaultGroupHolder extends BaseViewHolder<CanMonitorInfoEntity> {

        public final AutoFitTextView timeTextView;
        public final AutoFitTextView canIdTextView;
        public final AutoFitTextView canDataTextView;

        public DefaultGroupHolder(View view) {
            super(view);
            timeTextView = (AutoFitTextView) view.findViewById(R.id.time_textView);
            canIdTextView = (AutoFitTextView) view.findViewById(R.id.can_id_textView);
            canDataTextView = (AutoFitTextView) view.findViewById(R.id.can_data_textView);
        }

        @Override
        public void bind(CanMonitorInfoEntity entity) {
            if (entity == null) {
                return;
            }

            timeTextView.setText(entity.time);
            canIdTextView.setText(entity.canId);
            canDataTextView.setText(entity.data);
        }

    }

    public static class DefaultChildHolder extends BaseViewHolder<DbcAnalysisInfoEntity> {

        public final AutoFitTextView nameTextView;
        public final AutoFitTextView englishNameTextView;
        public final AutoFitTextView valueTextView;
        public final AutoFitTextView unitNameTextView;
        public final AutoFitTextView unitHexTextView;

        public DefaultChildHolder(View view) {
            super(view);
            nameTextView = (AutoFitTextView) view.findViewById(R.id.name_textView);
            englishNameTextView = (AutoFitTextView) view.findViewById(R.id.english_name_textView);
            valueTextView = (AutoFitTextView) view.findViewById(R.id.value_textView);
            unitNameTextView = (AutoFitTextView) view.findViewById(R.id.unit_name_textView);
            unitHexTextView = (AutoFitTextView) view.findViewById(R.id.unit_hex_textView);

            // The row must already be measured, which getChildView does for newly inflated rows.
            // The width is cut into six shares with integer division: at 600 px each share is 100
            // and the English name gets 200, filling 600 exactly; at 605 px the shares stay 100
            // and the English name gets 1210 / 6 = 201, leaving 4 px unassigned.
            int measuredWidth = view.getMeasuredWidth();
            int singleWidth = measuredWidth / 6;
            nameTextView.setWidth(singleWidth);
            // The English name column takes two of the six shares; multiplying before dividing can
            // give one pixel more than 2 * singleWidth, e.g. 201 instead of 200 at 605 px.
            englishNameTextView.setWidth(measuredWidth * 2 / 6);
            valueTextView.setWidth(singleWidth);
            unitNameTextView.setWidth(singleWidth);
            unitHexTextView.setWidth(singleWidth);
        }

        @Override
        public void bind(DbcAnalysisInfoEntity entity) {
            if (entity == null) {
                return;
            }

            nameTextView.setText(entity.name);
            englishNameTextView.setText(entity.englishName);
            valueTextView.setText(entity.value);
            unitNameTextView.setText(entity.unitName);
            unitHexTextView.setText(entity.hex);
        }
    }

}
