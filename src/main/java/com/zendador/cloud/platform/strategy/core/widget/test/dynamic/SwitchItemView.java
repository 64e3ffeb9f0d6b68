/*
 * Shows one dynamic parameter as a single-choice spinner over the entity's content list.
 * setupItemValueLayout builds the bordered spinner row first. setupItemValue then fills the
 * adapter, writes each selected item's value back into the entity, and preselects the item that
 * matches the current value. Only the selection listener changes the entity's value.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ProtocolPair;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleSpinnerAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicParameterItemView;

public class SwitchItemView extends DynamicParameterItemView {

    /**
     * Created in setupItemValueLayout and read by the listener set up in setupItemValue.
     */
    private CompatSpinner spinner;

    public SwitchItemView(Context context) {
        super(context);
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupItemValueLayout(LinearLayout itemLayout) {
        Context context = itemLayout.getContext();
        LinearLayout spinnerLayout = createLayout(context);
        spinnerLayout.setBackgroundResource(R.drawable.shape_border_primary);

        spinner = createSpinner(context);
        spinnerLayout.addView(spinner);

        itemLayout.addView(spinnerLayout);
    }

    @Override
    protected void setupItemValue(DynamicParameterInfoEntity dynamicParameterInfo) {
        String value = dynamicParameterInfo.value;

        SimpleSpinnerAdapter<ContentEntity> spinnerAdapter = new SimpleSpinnerAdapter<ContentEntity>(getContext()) {
            @Override
            protected String getItemContent(ContentEntity item) {
                // Each row shows the item's content text, while its value field is what gets
                // stored.
                return item.content;
            }
        };
        spinner.setAdapter(spinnerAdapter);
        // The list is handed to the adapter after the adapter is attached, so the spinner's items
        // are ContentEntity objects.
        spinnerAdapter.setList(dynamicParameterInfo.content);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object selectItem = spinner.getSelectedItem();
                // The instanceof check leaves the value untouched when the selection is null or
                // not a ContentEntity.
                if (selectItem instanceof ContentEntity){
                    dynamicParameterInfo.value = ((ContentEntity)selectItem).value;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // The pair's first element is the position of the item whose value matches. With no match,
        // the first item, index 0, is selected.
        ProtocolPair<Integer, String> protocolPair = ItemStyleVerifyTools.getContentEnForValue(value, dynamicParameterInfo.content);
        spinner.setSelection(protocolPair == null ? 0 : protocolPair.first);
    }

    private CompatSpinner createSpinner(Context context) {
        CompatSpinner spinner = new CompatSpinner(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(36));
        spinner.setLayoutParams(params);
        spinner.setDropDownHorizontalOffset(0);
        // The vertical offset equals the row's own 36dp height, so the drop-down opens below the
        // spinner instead of over it.
        spinner.setDropDownVerticalOffset(dip2px(36));
        return spinner;
    }
}
