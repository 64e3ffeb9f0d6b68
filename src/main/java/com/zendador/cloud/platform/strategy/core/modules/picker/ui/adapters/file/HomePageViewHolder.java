package com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file;

import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.HomePageItemEntity;

public class HomePageViewHolder extends BaseViewHolder<HomePageItemEntity> {
    private TextView itemHomeNameTextView;

    public HomePageViewHolder(View itemView) {
        super(itemView);

        itemHomeNameTextView = (TextView) itemView.findViewById(R.id.item_home_name_textView);
    }

    @Override
    public void bind(HomePageItemEntity item) {
        // The title text is not checked before it is shown.
        this.itemHomeNameTextView.setText(item.getTitle());
    }
}
