/*
 * Feeds a RecyclerView of recent knowledge entries whose first row is a header with a clear-recent
 * control and whose other rows show one cyclopedia entry each. setList puts a blank entity at
 * index 0 of the backing list, so adapter positions index mList directly and getItemViewType only
 * has to test for position 0. Each holder stores itself as its item view's tag. The adapter is the
 * click listener for content rows and uses that tag to send clicks to OnItemListener, while the
 * header control forwards to OnClearRecentClickListener. The three label strings read in the
 * constructor are handed to every content holder and prefixed to the vehicle fields.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeLogData;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.LimitSingleLineLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultNewKnowledgeHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    /**
     * Empty until setList runs, so getItemCount is 0 and not even the header row shows before
     * then.
     */
    protected List<KnowledgeLogData.KnowledgeLogContentEntity> mList = new ArrayList<>();
    protected OnClearRecentClickListener onClearRecentClickListener;
    protected OnItemListener onItemListener;

    /**
     * View type for position 0 only; every other position is CONTENT_ITEM.
     */
    private final int TOP_TITLE_ITEM = 0;
    private final int CONTENT_ITEM = 1;

    /**
     * Reads the controller, series and model labels once; each content holder created later
     * receives them through initResources.
     */
    public DefaultNewKnowledgeHistoryAdapter(Context context) {
        mController = context.getResources().getString(R.string.repository_home_page_controller);
        mCarSeries = context.getResources().getString(R.string.repository_home_page_car_series);
        mVehicleModel = context.getResources().getString(R.string.repository_home_page_vehicle_model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TOP_TITLE_ITEM) {
            //顶部标题
            View convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_repository_title, parent, false);

            TopTitleViewHolder topTitleViewHolder = new TopTitleViewHolder(convertView);
            // onBindViewHolder replaces this listener with a lambda that calls
            // onClearRecentClickListener directly, so a click on a bound header reaches that
            // lambda.
            topTitleViewHolder.tvRepositoryClearRecentTitle.setOnClickListener(this);
            return topTitleViewHolder;
        } else {
            //内容，列表
            View convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_new_repository_home_page_rv, parent, false);
            // The whole row is clickable; onClick finds its holder through the tag set in the
            // KnowledgeNewViewHolder constructor.
            convertView.setOnClickListener(this);
            return new KnowledgeNewViewHolder(convertView)
                    .initResources(mController, mCarSeries, mVehicleModel);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof KnowledgeNewViewHolder) {
            KnowledgeNewViewHolder viewHolder = (KnowledgeNewViewHolder) holder;
            // Position is the list index because the header entity takes index 0, so row 1 binds
            // mList.get(1).
            KnowledgeLogData.KnowledgeLogContentEntity item = mList.get(position);
            // With no cyclopedia none of the row's views are set here, so they keep what this
            // holder last showed unless onItemListener sets them.
            if (item.getCyclopedia() != null) {
                viewHolder.setTitle(item.getCyclopedia().getTitle())
                        .setKeyWord(item.getCyclopedia().getTag());
                // A non-empty vehicle config shows only the controller line; series and model get
                // empty text with hiding on, so they go INVISIBLE. Otherwise the controller is
                // hidden and series and model always show, as a bare label and a space when empty.
                if (!StringUtils.isEmpty(item.getCyclopedia().getVehicleConfig())) {
                    viewHolder.setController(item.getCyclopedia().getVehicleConfig(), false)
                            .setCarSeries("", true)
                            .setVehicleModel("", true);
                } else {
                    viewHolder.setController("", true)
                            .setCarSeries(item.getCyclopedia().getVehicleSeries(), false)
                            .setVehicleModel(item.getCyclopedia().getVehicleModel(), false);
                }
            }
            // Runs after the default binding, so a listener can overwrite any field set above.
            if (onItemListener != null) {
                onItemListener.onBindViewHolder(viewHolder, item, position);
            }
        } else if (holder instanceof TopTitleViewHolder) {
            //头布局
            TopTitleViewHolder topTitleViewHolder = (TopTitleViewHolder) holder;
            topTitleViewHolder.tvRepositoryClearRecentTitle.setVisibility(View.VISIBLE);
            // Replaces the listener from onCreateViewHolder on every bind of the header.
            topTitleViewHolder.tvRepositoryClearRecentTitle.setOnClickListener(v -> {
                if (onClearRecentClickListener != null) {
                    onClearRecentClickListener.onClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof DefaultNewKnowledgeHistoryAdapter.KnowledgeNewViewHolder) {
            if (onItemListener != null) {
                DefaultNewKnowledgeHistoryAdapter.KnowledgeNewViewHolder holder = (DefaultNewKnowledgeHistoryAdapter.KnowledgeNewViewHolder) tag;
                // NO_POSITION is returned while the holder is removed or its data is not yet laid
                // out; using it would index mList with -1.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // position counts the header, so position 1 passes the first real entry.
                onItemListener.onItemClick(position, mList.get(position));
            }
        } else if (tag instanceof DefaultNewKnowledgeHistoryAdapter.TopTitleViewHolder) {
            if (onClearRecentClickListener != null) {
                onClearRecentClickListener.onClick(v);
            }
        }
    }

    /**
     * Returns the live backing list with the header entity at index 0; edits to it only show after
     * a notify call.
     */
    public List<KnowledgeLogData.KnowledgeLogContentEntity> getList() {
        return mList;
    }

    /**
     * The passed list itself becomes the backing list and gets the blank header entity at index 0.
     * With null, the cleared previous list is kept and holds only the header. Either way the count
     * is at least 1 after this call. Passing the current backing list again keeps it and its header.
     */
    public void setList(List<KnowledgeLogData.KnowledgeLogContentEntity> list) {
        if (list != mList) {
            // Empties the old backing list in place, so a list the caller passed in an earlier
            // call is emptied too.
            mList.clear();
            if (list != null) {
                this.mList = list;
            }
            mList.add(0, new KnowledgeLogData.KnowledgeLogContentEntity());
        }
        // Runs even when the same list is passed, so setList(getList()) after editing it refreshes
        // the view.
        notifyDataSetChanged();
    }

    public void setOnClearRecentClickListener(OnClearRecentClickListener clearRecentClickListener) {
        onClearRecentClickListener = clearRecentClickListener;
    }

    public void setOnItemListener(OnItemListener l) {
        onItemListener = l;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: three entries plus the header give position 0 as TOP_TITLE_ITEM and 1 to 3 as
        // CONTENT_ITEM.
        return position == 0 ? TOP_TITLE_ITEM : CONTENT_ITEM;
    }

    /**
     * Labels from the constructor, copied into each content holder by initResources.
     */
    protected String mController;
    protected String mCarSeries;
    protected String mVehicleModel;

    public static class TopTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRepositoryClearRecentTitle;

        public TopTitleViewHolder(View itemView) {
            super(itemView);
            // The tag lets onClick tell a header view from a content row.
            itemView.setTag(this);
            tvRepositoryClearRecentTitle = itemView.findViewById(R.id.tvRepositoryClearRecentTitle);
        }
    }

    public static class KnowledgeNewViewHolder extends RecyclerView.ViewHolder {
        public TextView hpItemTitle;
        public TextView hpItemController;
        public TextView hpItemCarSeries;
        public TextView hpItemVehicleModel;
        public LimitSingleLineLayout lslRepositoryKeyWord;

        /**
         * Prefix labels set by initResources, which must run before the setters or the prefix is
         * formatted as the word null.
         */
        protected String mController;
        protected String mCarSeries;
        protected String mVehicleModel;

        public KnowledgeNewViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);
            hpItemTitle = itemView.findViewById(R.id.tvRepositoryItemTitle);
            hpItemController = itemView.findViewById(R.id.tvRepositoryItemController);
            hpItemCarSeries = itemView.findViewById(R.id.tvRepositoryItemCarSeries);
            hpItemVehicleModel = itemView.findViewById(R.id.tvRepositoryItemVehicleModel);
            lslRepositoryKeyWord = itemView.findViewById(R.id.lslRepositoryKeyWord);
        }

        /**
         * Returns this so it chains onto the constructor, as onCreateViewHolder does.
         */
        public KnowledgeNewViewHolder initResources(String controller, String carSeries, String vehicleModel) {
            mController = controller;
            mCarSeries = carSeries;
            mVehicleModel = vehicleModel;
            return this;
        }

        public KnowledgeNewViewHolder setTitle(String title) {
            // A null or empty title leaves the text the view already had.
            if (hpItemTitle != null && !StringUtils.isEmpty(title)) {
                hpItemTitle.setText(title);
            }
            return this;
        }

        public KnowledgeNewViewHolder setController(String controller, boolean isHideIfNull) {
            return setText(this.hpItemController, controller, mController, isHideIfNull);
        }

        public KnowledgeNewViewHolder setCarSeries(String carSeries, boolean isHideIfNull) {
            return setText(this.hpItemCarSeries, carSeries, mCarSeries, isHideIfNull);
        }

        public KnowledgeNewViewHolder setVehicleModel(String vehicleModel, boolean isHideIfNull) {
            return setText(this.hpItemVehicleModel, vehicleModel, mVehicleModel, isHideIfNull);
        }

        public KnowledgeNewViewHolder setKeyWord(String tag) {
            // A null tag leaves the current labels and an empty one only clears them. "a,b"
            // becomes labels a and b; split drops trailing empty pieces, so "a,b," gives the same
            // two, while ",a" keeps an empty first label.
            if (tag != null) {
                lslRepositoryKeyWord.removeAllViews();
                if (!TextUtils.isEmpty(tag)) {
                    String[] split = tag.split(",");
                    List<String> list = new ArrayList<>();
                    Collections.addAll(list, split);

                    lslRepositoryKeyWord.setEllipsize(TextUtils.TruncateAt.END);
                    lslRepositoryKeyWord.setIsSingleLine(true);
                    lslRepositoryKeyWord.setLabels(list, false);
                }
            }
            return this;
        }

        /**
         * title is the label used as prefix. Hiding uses INVISIBLE, so the view keeps its space.
         * Example: with prefix P, text "X" shows "PX", and empty text with isHideIfNull false
         * shows "P " with a trailing space.
         */
        protected KnowledgeNewViewHolder setText(TextView view, String text, String title, boolean isHideIfNull) {
            if (view != null) {
                boolean textIsNull = TextUtils.isEmpty(text);
                if (isHideIfNull && textIsNull) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    view.setText(String.format("%s%s", title, textIsNull ? " " : text));
                }
            }
            return this;
        }
    }

    public abstract static class OnItemListener {
        /**
         * position is the adapter position with the header counted, and selectItem is the entity
         * at that index.
         */
        protected abstract void onItemClick(int position, KnowledgeLogData.KnowledgeLogContentEntity selectItem);

        /**
         * Optional hook called at the end of each content-row bind; empty by default.
         */
        protected void onBindViewHolder(KnowledgeNewViewHolder viewHolder, KnowledgeLogData.KnowledgeLogContentEntity item, int position) {
        }
    }

    public abstract static class OnClearRecentClickListener {
        public abstract void onClick(View v);
    }
}
