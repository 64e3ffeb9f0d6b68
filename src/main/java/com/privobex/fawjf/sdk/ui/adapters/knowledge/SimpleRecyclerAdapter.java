/*
 * Base adapter for simple lists. It keeps its own list of items and sends both row creation and
 * binding to two abstract hooks that subclasses implement. Before each bind, the row view is
 * tagged with its position and given a single click listener that the whole adapter shares. On a
 * tap, that listener reads the tag back, looks up the item and calls the registered
 * OnItemClickListener with the item and position. The nested ViewHolder caches child views by id
 * and offers chainable setters that do nothing for ids missing from the layout.
 */
package com.privobex.fawjf.sdk.ui.adapters.knowledge;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privobex.fawjf.ids.ui.adapters.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<SimpleRecyclerAdapter.ViewHolder> {
    /**
     * Owned by the adapter and never replaced. Every change to it is followed by a notify call so
     * that RecyclerView stays in step.
     */
    private List<T> mItems = new ArrayList();
    /**
     * Created lazily by getClickListener and then reused for every row and for any child view a
     * subclass wires to it.
     */
    private View.OnClickListener onClickListener;
    private OnItemClickListener<T> onItemListener;

    protected abstract SimpleRecyclerAdapter.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDefaultViewHolder(SimpleRecyclerAdapter.ViewHolder holder, T entity, int position);

    public SimpleRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int bindType) {
        return this.onCreateDefaultViewHolder(parent, bindType);
    }

    public void onBindViewHolder(SimpleRecyclerAdapter.ViewHolder holder, int position) {
        // getItem returns null for an out-of-range position or for a null entry from setData. Such
        // a row is left unbound and keeps whatever the recycled holder last showed.
        T item = this.getItem(position);
        if (item == null) {
            return;
        }

        // Runs before the subclass hook, so a subclass that sets its own click listener on the row
        // in onBindDefaultViewHolder replaces this one.
        holder.setItemClickListener(position, this.getClickListener());
        this.onBindDefaultViewHolder(holder, item, position);
    }

    protected View.OnClickListener getClickListener() {
        if (this.onClickListener == null) {
            // onItemListener is read at tap time, not when the listener is created, so
            // setOnItemClickListener also takes effect for rows that are already bound.
            this.onClickListener = (v) -> {
                if (this.onItemListener != null) {
                    Object tag = v.getTag();
                    // Views with no tag, or a tag that is not an Integer, are ignored. A stale tag
                    // past the end still fires, with getItem giving null. For example, tag 5 on a
                    // 3-item list calls onItemClick(null, 5).
                    if (tag instanceof Integer) {
                        int position = (Integer) tag;
                        this.onItemListener.onItemClick(this.getItem(position), position);
                    }
                }
            };
        }

        return this.onClickListener;
    }

    public int getItemCount() {
        return this.mItems.size();
    }

    public T getItem(int position) {
        // Valid positions are 0 through size - 1. For example, with 3 items, positions 0 to 2
        // return an item, and -1 or 3 return null instead of throwing.
        return this.mItems != null && position >= 0 && position <= this.mItems.size() - 1 ? this.mItems.get(position) : null;
    }

    public void setData(List<T> items) {
        // The old items are always dropped, so passing null or an empty list leaves the adapter
        // empty.
        this.mItems.clear();
        if (items != null && items.size() > 0) {
            // The items are copied into the adapter's own list, so addMenu, addMenus, removeMenu
            // and clearData leave the caller's list as it is.
            this.mItems.addAll(items);
        }

        // A full refresh, because the old and new lists are not compared.
        this.notifyDataSetChanged();
    }

    public void clearData() {
        this.mItems.clear();
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemListener = listener;
    }

    public void addMenu(T menu) {
        if (menu != null) {
            // The old size is the new item's index. For example, with 4 items the new one lands at
            // 4, and notifyItemInserted(4) animates only that row. A null menu is ignored.
            int position = this.mItems.size();
            this.mItems.add(menu);
            this.notifyItemInserted(position);
        }

    }

    public void addMenus(List<T> menus) {
        if (menus != null && menus.size() > 0) {
            // The range starts at the old size. For example, adding 3 menus to 4 items inserts
            // positions 4 to 6. A null or empty list is ignored.
            int position = this.mItems.size();
            this.mItems.addAll(menus);
            this.notifyItemRangeInserted(position, menus.size());
        }

    }

    public void removeMenu(int position) {
        // position must be 0 to size - 1, or ArrayList.remove throws. RecyclerView applies the
        // notification at the next layout, so calling it before the list shrinks still works. For
        // example, removing index 1 from 5 items leaves 4, and rows 1 to 3 are then marked
        // changed.
        this.notifyItemRemoved(position);
        this.mItems.remove(position);
        // The rows below move up; rebinding them rewrites their position tags.
        this.notifyItemRangeChanged(position, this.mItems.size() - position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Maps view id to the view found for it, so each id is searched once per holder.
         */
        private SparseArray<View> mViews;
        /**
         * The Context of the parent the row was inflated in. setTextColorRes uses it to resolve
         * color resources.
         */
        private Context mContext;

        /**
         * The constructor is private, so holders are only made through these factories.
         */
        public static SimpleRecyclerAdapter.ViewHolder create(Context context, View itemView) {
            return new SimpleRecyclerAdapter.ViewHolder(context, itemView);
        }

        public static SimpleRecyclerAdapter.ViewHolder create(int layoutId, ViewGroup parent) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // passed only so that the row's layout params are read.
            View itemView = inflater.inflate(layoutId, parent, false);
            return create(context, itemView);
        }

        private ViewHolder(Context context, View itemView) {
            super(itemView);
            this.mContext = context;
            this.mViews = new SparseArray();
        }

        public <T extends View> T getView(int viewId) {
            View view = this.mViews.get(viewId);
            if (view == null) {
                view = this.itemView.findViewById(viewId);
                // A missing id stores null, and SparseArray.get returns null for absent keys as
                // well, so a missing view is searched for again on each call.
                this.mViews.put(viewId, view);
            }

            // The cast is unchecked, so a view of the wrong type fails with ClassCastException
            // where the caller assigns the result.
            return view == null ? null : (T) view;
        }

        public View getConvertView() {
            return this.itemView;
        }

        /**
         * Like every setter here, it returns the holder so that calls can be chained, and it skips
         * the change when the id is not in the layout.
         */
        public SimpleRecyclerAdapter.ViewHolder setText(int viewId, String text) {
            TextView tv = this.getView(viewId);
            if (tv != null) {
                tv.setText(text);
            }
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setText(int viewId, int textId) {
            TextView tv = this.getView(viewId);
            if (tv != null) {
                tv.setText(textId);
            }
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setImageResource(int viewId, int resId) {
            ImageView iv = this.getView(viewId);
            if (iv != null) {
                iv.setImageResource(resId);
            }
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder withImage(int viewId, String resUrl) {
            ImageView iv = this.getView(viewId);
            if (iv != null) {
                Glide.with(iv.getContext()).load(resUrl).into(iv);
            }
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setBackgroundColor(int viewId, int color) {
            View iv = this.getView(viewId);
            if (iv != null) {
                iv.setBackgroundColor(color);
            }
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setBackgroundRes(int viewId, int resId) {
            View iv = this.getView(viewId);
            if (iv != null) {
                iv.setBackgroundResource(resId);
            }
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setTextColor(int viewId, int textColor) {
            TextView iv = this.getView(viewId);
            if (iv != null) {
                iv.setTextColor(textColor);
            }

            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setTextColorRes(int viewId, int textColorRes) {
            TextView iv = this.getView(viewId);
            if (iv != null) {
                iv.setTextColor(this.mContext.getResources().getColor(textColorRes));
            }
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setAlpha(int viewId, float value) {
            View view = this.getView(viewId);
            if (view != null) {
                view.setAlpha(value);
            }
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setVisible(int viewId, boolean visible) {
            View view = this.getView(viewId);
            if (view != null) {
                // false gives GONE, not INVISIBLE, so a hidden view also gives up its space.
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            return this;
        }

        /**
         * Linkify works on the text the view holds now, so call it after setText.
         */
        public SimpleRecyclerAdapter.ViewHolder linkify(int viewId) {
            TextView view = this.getView(viewId);
            if (view != null) {
                Linkify.addLinks(view, Linkify.ALL);
            }
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setTypeface(Typeface typeface, int... viewIds) {
            for (int viewId : viewIds) {
                TextView view = this.getView(viewId);
                if (view != null) {
                    view.setTypeface(typeface);
                    // The flag is added to the existing flags, which are kept.
                    view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                }
            }

            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setProgress(int viewId, int progress) {
            ProgressBar view = this.getView(viewId);
            if (view != null) {
                view.setProgress(progress);
            }
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setProgress(int viewId, int progress, int max) {
            ProgressBar view = this.getView(viewId);
            if (view != null) {
                // The max is set first, so the new progress is checked against the new max, not
                // the old one.
                view.setMax(max);
                view.setProgress(progress);
            }

            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setMax(int viewId, int max) {
            ProgressBar view = this.getView(viewId);
            if (view != null) {
                view.setMax(max);
            }
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setRating(int viewId, float rating) {
            RatingBar view = this.getView(viewId);
            if (view != null) {
                view.setRating(rating);
            }
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setRating(int viewId, float rating, int max) {
            RatingBar view = this.getView(viewId);
            if (view != null) {
                // The max is set before the rating for the same reason as in setProgress.
                view.setMax(max);
                view.setRating(rating);
            }
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setTag(int viewId, Object tag) {
            View view = this.getView(viewId);
            if (view != null) {
                view.setTag(tag);
            }

            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setTag(int viewId, int key, Object tag) {
            View view = this.getView(viewId);
            if (view != null) {
                view.setTag(key, tag);
            }
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setChecked(int viewId, boolean checked) {
            // The view must implement Checkable, or the cast in getView fails.
            Checkable view = this.getView(viewId);
            if (view != null) {
                view.setChecked(checked);
            }
            return this;
        }

        public void setItemClickListener(int position, View.OnClickListener listener) {
            if (this.itemView != null) {
                // onBindViewHolder calls this on every bind, so any other tag set directly on the
                // row view is overwritten by the position.
                this.itemView.setTag(position);
                this.itemView.setOnClickListener(listener);
            }
        }

        public void setItemLongClickListener(int position, View.OnLongClickListener listener) {
            if (this.itemView != null) {
                this.itemView.setTag(position);
                this.itemView.setOnLongClickListener(listener);
            }
        }

        public SimpleRecyclerAdapter.ViewHolder setOnClickListener(View.OnClickListener listener) {
            // Replaces the listener set by setItemClickListener. Called during bind, it disables
            // the adapter-level item click for this row.
            this.itemView.setOnClickListener(listener);
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setOnTouchListener(View.OnTouchListener listener) {
            this.itemView.setOnTouchListener(listener);
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setOnLongClickListener(View.OnLongClickListener listener) {
            this.itemView.setOnLongClickListener(listener);
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
            View view = this.getView(viewId);
            if (view != null) {
                view.setOnClickListener(listener);
            }
            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
            View view = this.getView(viewId);
            if (view != null) {
                view.setOnTouchListener(listener);
            }

            return this;
        }

        public SimpleRecyclerAdapter.ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
            View view = this.getView(viewId);
            if (view != null) {
                view.setOnLongClickListener(listener);
            }
            return this;
        }
    }
}
