/*
 * Shows KnowledgeSchemeEntity items in the shared knowledge-info layout. The name goes in
 * item_name, the content goes in the QFolderTextView item_hp_name, and item_hp_phenomenon is
 * hidden. The folding text view gets the adapter's shared click listener and the row position as
 * its tag, so a tap on it reports the same item and position as a tap on the row.
 */
package com.privobex.fawjf.sdk.ui.adapters.knowledge;

import android.graphics.Color;
import android.view.ViewGroup;

import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.domain.KnowledgeSchemeEntity;
import com.privobex.fawjf.sdk.widget.QFolderTextView;

import java.util.List;

public class KnowledgeSchemeAdapter extends SimpleRecyclerAdapter<KnowledgeSchemeEntity> {
    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(R.layout.adapter_knowledge_info, parent);
    }
    @Override
    public void setData(List<KnowledgeSchemeEntity> items) {
        super.setData(items);
    }
    @Override
    protected void onBindDefaultViewHolder(ViewHolder holder, KnowledgeSchemeEntity item, int position) {
        holder.setVisible(R.id.item_hp_phenomenon, false);
        // getView casts to the type the caller asks for, so item_hp_name in this layout must be a
        // QFolderTextView, or this assignment throws ClassCastException.
        QFolderTextView folderTextView = holder.getView(R.id.item_hp_name);
        holder.setText(R.id.item_name, item.getName());
        setExpandTextView(folderTextView, item.getDtcContent());
        folderTextView.setOnClickListener(getClickListener());
        // The shared listener reads this tag at tap time. Rewriting it on every bind keeps a
        // recycled view pointing at its current position.
        folderTextView.setTag(position);
    }
    /**
     * Sets the fold color, allows folding and sets the fold line count to 2 before setting the
     * text. The color string is parsed again on every call.
     */
    protected void setExpandTextView(QFolderTextView textView, String content) {
        textView.setFoldColor(Color.parseColor("#00A7FF"));
        textView.setForbidFold(false);
        textView.setFoldLine(2);
        textView.setText(content, null);
    }
}
