/*
 * Shows one row with a single text view and reports taps on that row. The constructor looks up
 * tv_text once and registers the holder as the row's own click listener. Callers then chain
 * setters to fill the text, store the entity and attach a listener, and onClick passes the tapped
 * view and the stored entity to that listener. When the layout has no tv_text, the text setters do
 * nothing, and taps are still reported.
 */
package com.privobex.fawjf.sdk.ui.adapters.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privobex.fawjf.sdk.R;

public class ViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView tvText;
    private OnItemClickListener<T> onItemClickListener;
    private T entity ;

    public ViewHolder(View itemView) {
        super(itemView);
        this.tvText = itemView.findViewById(R.id.tv_text);
        itemView.setOnClickListener(this);
    }

    public ViewHolder setText(String text) {
        if(tvText !=null){
            tvText.setText(text);
        }
        return this;
    }

    public ViewHolder setSelected(boolean selected) {
        if(tvText !=null){
            tvText.setSelected(selected);
        }
        return this;
    }

    /**
     * Sets the color before the text, then always shows the view, because setVisibility(false)
     * maps to VISIBLE.
     */
    public ViewHolder setText(String text, int color) {
        if(tvText !=null){
            tvText.setTextColor(color);
            tvText.setText(text );
        }
        setVisibility(false);
        return this;
    }
    /**
     * The flag means gone: true hides the view with GONE, which also gives up its space, and false
     * makes it visible.
     */
    public ViewHolder setVisibility(boolean gone) {
        if(tvText !=null){
            tvText.setVisibility(gone?View.GONE:View.VISIBLE);
        }
        return this;
    }

    public ViewHolder setEntity(T entity) {
        this.entity = entity;
        return this;
    }


    public ViewHolder setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
      if(onItemClickListener!=null){
          onItemClickListener.onItemClick(v,entity);
      }
    }
}
