/*
 * Shows a list of items of a generic type as single-text rows and reports taps on them. Subclasses
 * supply onBindPopupViewHolder to turn one item into row text, usually through the holder's
 * setText overloads. The adapter itself is the click listener of every row view. Each holder
 * stores itself as its view's tag, so onClick can recover the holder and its adapter position
 * before calling the registered OnItemClickListener.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePopCategoryAdapter<T> extends RecyclerView.Adapter<BasePopCategoryAdapter.PopupCategoryViewHolder> implements View.OnClickListener {
    private OnItemClickListener itemClickListener;
    List<T> list = new ArrayList<>();

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag was set to the holder in PopupCategoryViewHolder's constructor, so the cast
            // holds for every row this adapter inflates. The position is passed on just as
            // getAdapterPosition returns it.
            PopupCategoryViewHolder viewHolder = (PopupCategoryViewHolder) v.getTag();
            itemClickListener.onItemClick(viewHolder, viewHolder.getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public BasePopCategoryAdapter.PopupCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup p, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(p.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.adapter_repository_popup_category, p, false);
        root.setOnClickListener(this);
        return new PopupCategoryViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull BasePopCategoryAdapter.PopupCategoryViewHolder holder, int position) {
        final T data = list.get(position);
        // A null entry is skipped, so a recycled holder keeps the text it showed for its previous
        // item.
        if (data != null) {
            onBindPopupViewHolder(data, holder);
        }
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    /**
     * Keeps the passed list itself, not a copy. Unless the same list is passed again, clear() empties
     * the list held so far, which may be one a caller passed earlier. A null argument leaves that
     * emptied list in place.
     */
    public void setList(List<T> list) {
        if (list != this.list) {
            this.list.clear();
        }
        if (list != null) {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected abstract void onBindPopupViewHolder(T data, PopupCategoryViewHolder holder);

    public static class PopupCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView popupCategoryItem;

        public PopupCategoryViewHolder(View itemView) {
            super(itemView);
            // Storing the holder as the view tag is what lets onClick map a clicked view back to
            // its holder.
            itemView.setTag(this);
            popupCategoryItem = itemView.findViewById(R.id.repository_popup_category_item);
        }

        public final void setText(@StringRes int resid) {
            popupCategoryItem.setText(resid);
        }

        public final void setText(CharSequence text) {
            popupCategoryItem.setText(text);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PopupCategoryViewHolder holder, int position);
    }

}
