/*
 * Shows basic-info entries as name/value rows, each a FormSimpleItemView built in code rather than
 * inflated. createItemView styles a new row once, and bindView only sets the entity's name and
 * value on it.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormSimpleItemView;

import java.util.List;

public class DefaultBasicInfoListAdapter extends BaseListAdapter<BasicInfoEntity> {

    public DefaultBasicInfoListAdapter(Context context) {
        super(context);
    }

    public DefaultBasicInfoListAdapter(Context context, List<BasicInfoEntity> objects) {
        super(context, objects);
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (view == null){
            view = createItemView(getContext());
        }

        // A reused view must be one that createItemView produced, or this cast throws
        // ClassCastException.
        FormSimpleItemView itemView = (FormSimpleItemView) view;

        BasicInfoEntity entity = getItem(position);
        itemView.setItemName(entity.name);
        itemView.setItemValue(entity.value);

        return view;
    }

    private FormSimpleItemView createItemView(Context context){
        FormSimpleItemView itemView = new FormSimpleItemView(context);

        itemView.setItemNameGravity(Gravity.LEFT);
        // Name and value both have weight 1, so each takes half of the row's width.
        itemView.setItemNameWeight(1);
        itemView.setItemNameSize(14f);

        itemView.setItemValueGravity(Gravity.LEFT);
        itemView.setItemValueWeight(1);
        itemView.setItemValueSize(14f);
        itemView.setItemValueColor(R.color.theme_color_text_input);

        return itemView;
    }

}
