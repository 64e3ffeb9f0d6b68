/*
 * Shows each KnowledgeMenuEntity as an icon and a name. The name conversion needs a Context, which
 * is taken from the parent of the first holder created and kept. RecyclerView creates a holder
 * before it binds one, so context is set before the first bind reads it.
 */
package com.privobex.fawjf.sdk.ui.adapters.knowledge;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.domain.KnowledgeMenuEntity;

public class KnowledgeMenuAdapter extends SimpleRecyclerAdapter<KnowledgeMenuEntity> {
    private Context context;

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            this.context = parent.getContext();
        }
        return ViewHolder.create(R.layout.adapter_knowledge_menu, parent);
    }
    @Override
    protected void onBindDefaultViewHolder(ViewHolder holder, KnowledgeMenuEntity item, int position) {
        String iconUrl = item.getIconUrl();
        // TextUtils.isEmpty is true for both null and "", so an entity with no URL uses its
        // resource id as the icon background. Otherwise Glide loads the URL into iv_icon.
        if (TextUtils.isEmpty(iconUrl)) holder.setBackgroundRes(R.id.iv_icon, item.getIconResId());
        else holder.withImage(R.id.iv_icon, iconUrl);
        holder.setText(R.id.tv_name, item.getConvertName(context));
    }
}
