/*
 * Lists KnowledgeDtcEntity items in the shared knowledge-info layout, with each entity's content
 * in item_name. The two other text views, which KnowledgeSchemeAdapter fills in the same layout,
 * are hidden here.
 */
package com.privobex.fawjf.sdk.ui.adapters.knowledge;

import android.view.ViewGroup;

import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.domain.KnowledgeDtcEntity;

public class KnowledgeDtcInfoAdapter extends SimpleRecyclerAdapter<KnowledgeDtcEntity> {
    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(R.layout.adapter_knowledge_info, parent);
    }
    @Override
    protected void onBindDefaultViewHolder(ViewHolder holder, KnowledgeDtcEntity item, int position) {
        holder.setText(R.id.item_name, item.getContent());
        // Hidden on every bind, not only on creation, because recycled holders keep whatever
        // visibility they had before.
        holder.setVisible(R.id.item_hp_name, false);
        holder.setVisible(R.id.item_hp_phenomenon, false);
    }
}
