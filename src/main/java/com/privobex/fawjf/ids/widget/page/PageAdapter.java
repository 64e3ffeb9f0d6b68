/*
 * Base adapter for a paged horizontal grid that fixes each item's width to one column of the
 * owning PageRecyclerView and skips binding for positions without data. Subclasses supply holder
 * creation and binding through the two abstract hooks. Replacing the data asks the attached view
 * to recount pages before the list is refreshed.
 */
package com.privobex.fawjf.ids.widget.page;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class PageAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> data = null;
    protected int itemWidth = 0;
    protected int spanColumn = 3;

    protected PageRecyclerView recyclerView = null;

    public void setSpanColumn(int spanColumn) {
        this.spanColumn = spanColumn;
    }

    public void setRecyclerView(PageRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The width is computed once and cached: for example, a 1080 px wide view with 3 columns
        // gives 360 px per item, and later column changes do not recompute it.
        if (itemWidth <= 0) {
            itemWidth = (recyclerView == null ? parent.getMeasuredWidth() :recyclerView.getMeasuredWidth()) / spanColumn;
        }
        VH holder = onPageCreateViewHolder(parent, viewType);
        // If the view is not yet measured the width stays 0 and the holder keeps its own layout
        // width.
        if(itemWidth > 0){
            holder.itemView.getLayoutParams().width = itemWidth;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        T data = getItem(position);
        // Positions outside the list, or null entries, are left unbound.
        if(data == null){
            return;
        }
        onBindPageViewHolder(holder, data, position);
    }

    public abstract VH onPageCreateViewHolder(ViewGroup parent, int viewType);
    public abstract void onBindPageViewHolder(VH holder, T data, int position);

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * 设置数据
     *
     * @param data 数据列表
     */
    public void setData(List<T> data) {
        this.data = data;
        // The page count is refreshed before notifying, and it already reads the new list's size
        // through getItemCount.
        updateIndicator();
        notifyDataSetChanged();
    }

    /**
     * 获取指定位置的数据
     *
     * @param position 位置
     * @return 指定位置的数据
     */
    public T getItem(int position) {
        // Returns null instead of throwing for a null list or an out-of-range position.
        if (data == null || position < 0 || position > data.size() - 1) return null;
        return this.data.get(position);
    }

    public void updateIndicator(){
        if(recyclerView != null){
            recyclerView.updateIndicator();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
