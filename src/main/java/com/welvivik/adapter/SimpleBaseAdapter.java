/*
 * Binds a list to a RecyclerView: onCreateViewHolder inflates getResourceLayout into a ViewHolder,
 * onBindViewHolder lets the subclass fill it and then attaches the click listeners, and addAll and
 * replaceAll change the list and refresh every row with notifyDataSetChanged. The adapter works on
 * the list it was given rather than a copy, so changes made through it show in the caller's list
 * and the reverse.
 */
package com.welvivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with one layout (getResourceLayout) filled in doViewHolderToData, row
 * clicks and long clicks, and list replace / append.
 */
public abstract class SimpleBaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    protected Context mContext;
    protected List<T> mDatas;
    private OnItemClickLitener onItemClickLitener;

    public SimpleBaseAdapter(Context context, List<T> datas) {
        this.mContext = context;
        // A null list becomes a new empty ArrayList, so getItemCount and addAll never meet null.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public abstract int getResourceLayout();

    public abstract void doViewHolderToData(int position, ViewHolder holder);

    public List<T> getmDatas() {
        return mDatas;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    public void addAll(List<T> list) {
        if (list != null) {
            mDatas.addAll(list);
        }
        // Refreshes even when list is null or empty.
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> list) {
        // Clears first and lets addAll notify once, so a null list leaves the adapter empty and
        // refreshed.
        mDatas.clear();
        addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(getResourceLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        doViewHolderToData(position, holder);
        // Listeners are attached only while one is registered at bind time, so rows bound before
        // setOnItemClickLitener have no click handling until they are bound again.
        if (onItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at click time rather than the
                    // one captured at bind, which may be stale after inserts or moves.
                    onItemClickLitener.onItemClick(v, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickLitener.onItemLongClick(v, holder.getAdapterPosition());
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
