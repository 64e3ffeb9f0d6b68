/*
 * Shows keyword search results as a list whose first row is a fixed title header, followed by one
 * row per result. setList inserts a blank entry at index 0 so adapter positions line up with the
 * list, and getItemViewType maps position 0 to the header. When a content row is bound, the title
 * is drawn with the keyword highlighted. One matching field among tag, code and content then fills
 * a single-line label area, with the match colored red. Rows show either a controller line or
 * series and model lines, and taps go to an optional OnItemListener.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeNewData;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.LimitSingleLineLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DefaultNewKnowledgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    protected List<KnowledgeNewData.KnowledgeNewInfoContentEntity> mList = new ArrayList<>();
    protected String mCarSeries;

    protected String mController;
    protected String mVehicleModel;
    protected OnItemListener onItemListener;

    /**
     * Set through setKeyword. An empty keyword is contained in any string, so every row with a
     * non-empty title then shows its tags.
     */
    protected String mKeyword = "";
    /**
     * 首个item类型
     */
    private final int TOP_TITLE_ITEM = 0;
    /**
     * 默认类型
     */
    private final int CONTENT_ITEM = 1;

    public DefaultNewKnowledgeAdapter(Context context) {
        // Label prefixes are read once here and copied into each content holder by initResources.
        mController = context.getResources().getString(R.string.repository_home_page_controller);
        mCarSeries = context.getResources().getString(R.string.repository_home_page_car_series);
        mVehicleModel = context.getResources().getString(R.string.repository_home_page_vehicle_model);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only position 0 has the header type.
        if (viewType == TOP_TITLE_ITEM) {
            View root = inflater.inflate(R.layout.item_repository_title, parent, false);
            viewHolder = new TopTitleViewHolder(root);
        } else {
            View root = inflater.inflate(R.layout.adapter_new_repository_home_page_rv, parent, false);
            viewHolder = new KnowledgeNewViewHolder(root).initResources(mController, mCarSeries, mVehicleModel);
            // Only content rows get the click listener, so onClick's cast to
            // KnowledgeNewViewHolder holds and the header is not clickable.
            root.setOnClickListener(this);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof KnowledgeNewViewHolder) {
            KnowledgeNewViewHolder viewHolder = (KnowledgeNewViewHolder) holder;
            // Index 0 holds the placeholder, so content rows start at list index 1 and map to it
            // directly without an offset.
            KnowledgeNewData.KnowledgeNewInfoContentEntity data = mList.get(position);
            String dataTitle = data.getTitle();
            // A missing title is bound as an empty string, so the recycled view's previous title
            // is replaced.
            if (!StringUtils.isEmpty(dataTitle)) {
                viewHolder.setTitle(dataTitle, mKeyword);
            } else {
                viewHolder.setTitle("", mKeyword);
            }

            String keyWord = data.getTag();

            // This title check is case-sensitive, while the checks below ignore case. On a title
            // hit the tags are shown as they are. Otherwise the first case-insensitive hit among
            // tag, pcode and content is shown. If nothing matches, the keyword area is cleared.
            if (!StringUtils.isEmpty(dataTitle) && dataTitle.contains(mKeyword)) {
                // Example: keyword "abs" and title "abs fault" match here, so the tag string is
                // shown even if it lacks "abs". Title "ABS fault" fails this check and falls
                // through to the case-insensitive checks.
                viewHolder.setKeyWord(keyWord, mKeyword);
            } else {
                String pCode = data.getPcode();
                String content = data.getContent();
                if (!StringUtils.isEmpty(keyWord) && keyWord.toLowerCase(Locale.ROOT).contains(mKeyword.toLowerCase(Locale.ROOT))) {
                    viewHolder.setKeyWord(keyWord, mKeyword);
                } else if (!StringUtils.isEmpty(pCode) && pCode.toLowerCase(Locale.ROOT).contains(mKeyword.toLowerCase(Locale.ROOT))) {
                    viewHolder.setKeyWord(pCode, mKeyword);
                } else if (!StringUtils.isEmpty(content) && content.toLowerCase(Locale.ROOT).contains(mKeyword.toLowerCase(Locale.ROOT))) {
                    viewHolder.setContent(content, mKeyword);
                } else {
                    // An empty string clears the label area, whereas null would leave the previous
                    // row's labels.
                    viewHolder.setKeyWord("", mKeyword);
                }

            }


            // A non-empty config shows only the controller line. The series and model lines get
            // empty values with hideEmpty true and so turn INVISIBLE. Otherwise it is the reverse,
            // and series and model stay visible even when empty.
            if (!StringUtils.isEmpty(data.getVehicleConfig())) {
                viewHolder.setController(data.getVehicleConfig(), false)
                        .setCarSeries("", true)
                        .setVehicleModel("", true);
            } else {
                viewHolder.setController("", true)
                        .setCarSeries(data.getVehicleSeries(), false)
                        .setVehicleModel(data.getVehicleModel(), false);
            }

            if (this.onItemListener != null) {
                this.onItemListener.onBindViewHolder(viewHolder, data, position);
            }
        } else if (holder instanceof TopTitleViewHolder) {
            TopTitleViewHolder viewHolder = (TopTitleViewHolder) holder;
            // The header has no per-item data; binding only makes its title visible.
            viewHolder.tvRepositorySearchResultTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        if (onItemListener != null) {
            KnowledgeNewViewHolder viewHolder = (KnowledgeNewViewHolder) v.getTag();
            int position = viewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            KnowledgeNewData.KnowledgeNewInfoContentEntity entity = mList.get(position);
            onItemListener.onItemClick(position, entity);
        }
    }

    public List<KnowledgeNewData.KnowledgeNewInfoContentEntity> getList() {
        return mList;
    }

    /**
     * Inserts the title placeholder at index 0 of the passed list itself. A caller's list
     * therefore grows by one. Passing the current list again keeps it and its placeholder.
     */
    public void setList(List<KnowledgeNewData.KnowledgeNewInfoContentEntity> list) {
        // Example: passing a list of three results makes it four long, and getItemCount counts the
        // placeholder. Passing null clears the held list and leaves only a new placeholder, so the
        // header still shows.
        if (list != this.mList) {
            this.mList.clear();
            if (list != null) {
                this.mList = list;
            }
            KnowledgeNewData.KnowledgeNewInfoContentEntity entity = new KnowledgeNewData.KnowledgeNewInfoContentEntity();
            mList.add(0, entity);
        }
        notifyDataSetChanged();
    }

    public void addList(List<KnowledgeNewData.KnowledgeNewInfoContentEntity> list) {
        if (list != null) {
            // Appended after the existing items, so the header placeholder stays at index 0.
            this.mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public String getKeyword() {
        return mKeyword;
    }

    /**
     * Does not notify the adapter. Rows use the new keyword on their next bind, such as after
     * setList or addList.
     */
    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public void setOnItemListener(OnItemListener onItemClickListener) {
        onItemListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TOP_TITLE_ITEM;
        }
        return CONTENT_ITEM;
    }

    public static abstract class OnItemListener {
        protected abstract void onItemClick(int position, KnowledgeNewData.KnowledgeNewInfoContentEntity data);

        protected void onBindViewHolder(KnowledgeNewViewHolder holder, KnowledgeNewData.KnowledgeNewInfoContentEntity data, int position) {
        }
    }

    public static class KnowledgeNewViewHolder extends RecyclerView.ViewHolder {
        public TextView hpItemTitle;
        public TextView hpItemController;
        public TextView hpItemCarSeries;
        public TextView hpItemVehicleModel;
        public LimitSingleLineLayout lslRepositoryKeyWord;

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
         * Must run before the controller, series and model setters, which use these fields as
         * prefixes.
         */
        public KnowledgeNewViewHolder initResources(String controller, String carSeries, String vehicleModel) {
            this.mController = controller;
            this.mCarSeries = carSeries;
            this.mVehicleModel = vehicleModel;
            return this;
        }

        public KnowledgeNewViewHolder setTitle(String title, String keyWord) {
            if (hpItemTitle != null) {
                SpannableString spannableString = new SpannableString(title);
                // Matching ignores case, but the span keeps the title's own characters. Example:
                // title "ABS fault" and keyword "abs" give start 0 and end 3, coloring "ABS" red.
                // Only the first occurrence is colored.
                if (!StringUtils.isEmpty(keyWord) && title.toLowerCase(Locale.ROOT).contains(keyWord.toLowerCase(Locale.ROOT))) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                    int start = title.toLowerCase(Locale.ROOT).indexOf(keyWord.toLowerCase(Locale.ROOT));
                    int end = start + keyWord.length();
                    // SPAN_EXCLUSIVE_INCLUSIVE extends the color to text later inserted at the
                    // span's end.
                    spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                hpItemTitle.setText(spannableString);
            }
            return this;
        }

        public KnowledgeNewViewHolder setController(String controller, boolean hideEmpty) {
            return setText(hpItemController, controller, this.mController, hideEmpty);
        }

        public KnowledgeNewViewHolder setCarSeries(String carSeries, boolean hideEmpty) {
            return setText(hpItemCarSeries, carSeries, this.mCarSeries, hideEmpty);
        }

        public KnowledgeNewViewHolder setVehicleModel(String vehicleModel, boolean hideEmpty) {
            return setText(hpItemVehicleModel, vehicleModel, this.mVehicleModel, hideEmpty);
        }

        public KnowledgeNewViewHolder setKeyWord(String keyWord, String matchWord) {
            // A null value keeps the current labels, while an empty one clears them.
            // Comma-separated tags become separate labels, and matchWord is handed to the label
            // layout for red coloring.
            if (keyWord != null) {
                lslRepositoryKeyWord.removeAllViews();
                if (!TextUtils.isEmpty(keyWord)) {
                    String[] array = keyWord.split(",");
                    List<String> list = new ArrayList<>();
                    Collections.addAll(list, array);
                    lslRepositoryKeyWord.setIsSingleLine(true);
                    lslRepositoryKeyWord.setSpanText(matchWord, Color.RED);
                    lslRepositoryKeyWord.setLabels(list, false);
                }
            }
            return this;
        }

        public KnowledgeNewViewHolder setContent(String content, String matchWord) {
            if (content != null) {
                lslRepositoryKeyWord.removeAllViews();
                // The whole content becomes one label; commas in it are not split.
                if (!TextUtils.isEmpty(content)) {
                    List<String> list = new ArrayList<>();
                    list.add(content);
                    lslRepositoryKeyWord.setIsSingleLine(true);
                    lslRepositoryKeyWord.setSpanText(matchWord, Color.RED);
                    lslRepositoryKeyWord.setLabels(list, false);
                }
            }
            return this;
        }

        /**
         * Builds the prefix, a space, then the value. Example: prefix "P:" and value "x" give "P:
         * x", and an empty value that is still shown gives "P:" followed by two spaces. Hidden
         * lines become INVISIBLE, not GONE, so they still hold their place in the row.
         */
        protected KnowledgeNewViewHolder setText(TextView textView, String content, String title, boolean hideEmpty) {
            if (textView != null) {
                boolean isEmpty = TextUtils.isEmpty(content);
                if (hideEmpty && isEmpty) {
                    textView.setVisibility(View.INVISIBLE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(String.format("%s %s", title, isEmpty ? " " : content));
                }
            }
            return this;
        }
    }



    public static class TopTitleViewHolder extends RecyclerView.ViewHolder {

        private TextView tvRepositorySearchResultTitle;

        public TopTitleViewHolder(View itemView) {
            super(itemView);
            tvRepositorySearchResultTitle = itemView.findViewById(R.id.tvRepositorySearchResultTitle);
        }
    }

}
