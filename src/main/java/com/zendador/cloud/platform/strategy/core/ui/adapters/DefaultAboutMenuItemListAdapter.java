/*
 * Lists about-menu entries, each row showing the item's name with its hint hidden and an arrow
 * shown. Tapping a row first records a click behavior for that item, then opens the screen
 * registered under the item's router name.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AboutMenuItemEntity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.app.IAboutBehaviorHandler;

public class DefaultAboutMenuItemListAdapter extends BaseListAdapter<AboutMenuItemEntity> {

    public DefaultAboutMenuItemListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A row with no view to reuse is inflated without a parent.
            view = getInflater().inflate(R.layout.adapter_about_menu_item, null);
        }

        // The three views are looked up again on every bind rather than cached on the row.
        ViewHolder viewHolder = new ViewHolder(view);

        final AboutMenuItemEntity item = getItem(position);
        viewHolder.itemNameTextView.setText(item.getName());
        viewHolder.itemHintTextView.setVisibility(View.GONE);

        viewHolder.arrowImageView.setVisibility(View.VISIBLE);
        // The listener is replaced on each bind, so a reused row always acts on the item it
        // currently shows; the behavior is recorded before navigation starts.
        view.setOnClickListener(v -> {
            UmengBehaviorCollector.create(getContext())
                    .setBehavior(IAboutBehaviorHandler.Click.create(item)).exec();
            Router.startActivity(getContext(), item.getRouterName());
        });

        return view;
    }

    protected class ViewHolder {
        private TextView itemNameTextView;
        private TextView itemHintTextView;
        private ImageView arrowImageView;

        public ViewHolder(View parenView){
            itemNameTextView = (TextView) parenView.findViewById(R.id.about_menu_item_name_textView);
            itemHintTextView = (TextView) parenView.findViewById(R.id.about_menu_item_hint_textView);
            arrowImageView = (ImageView) parenView.findViewById(R.id.about_menu_arrow_imageView);
        }
    }
}
