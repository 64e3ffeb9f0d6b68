/*
 * Binds knowledge entries into rows that show a title, code and type label groups, author and
 * creation time, plus series, model and optionally config lines. The constructor reads localized
 * label prefixes once and picks ECU or vehicle wording by the client mode. onCreateViewHolder then
 * hands those prefixes to each new holder through initResources. onBindViewHolder fills a row
 * through the holder's chained setters and then lets an optional OnItemListener adjust it. Taps
 * reach that same listener through onClick, which resolves the holder from the row's view tag.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.LineBreakLayout;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultKnowledgeAdapter extends RecyclerView.Adapter<DefaultKnowledgeAdapter.KnowledgeViewHolder> implements View.OnClickListener {

    protected List<KnowledgeEntity> list = new ArrayList<>();
    protected String series;
    protected String model;
    protected String creater;
    protected String ctime;
    protected String content;
    protected String config;
    /**
     * Read once in the constructor; it decides both the label wording here and which entity fields
     * each holder shows for series and model.
     */
    protected ClientFunctionMode clientFunctionMode;

    protected OnItemListener onItemListener;

    public DefaultKnowledgeAdapter(Context context) {
        ctime = context.getResources().getString(R.string.repository_ctime);
        creater = context.getResources().getString(R.string.repository_createrr);
        content = context.getResources().getString(R.string.repository_content);
        clientFunctionMode = CommonUtils.getClientMode();
        // In Assembly mode the prefixes describe an ECU and the config prefix is empty, and
        // setKnowledgeConfig hides the config line in that mode.
        if (clientFunctionMode.equals(ClientFunctionMode.Assembly)) {
            series = context.getResources().getString(R.string.repository_ecu_series);
            model = context.getResources().getString(R.string.repository_ecu_model);
            config = "";
        } else {
            series = context.getResources().getString(R.string.repository_vehicle_series);
            model = context.getResources().getString(R.string.repository_vehicle_model);
            config = context.getResources().getString(R.string.repository_vehicle_config);
        }
    }

    public List<KnowledgeEntity> getList() {
        return list;
    }

    /**
     * The passed list is kept by reference, not copied. clear() empties the previously held list
     * first, unless that same list is passed again. If null is passed, the adapter stays on that
     * emptied list.
     */
    public void setList(List<KnowledgeEntity> list) {
        if (list != this.list) {
            this.list.clear();
        }
        if (list != null) {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public KnowledgeViewHolder onCreateViewHolder(@NonNull ViewGroup p, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(p.getContext());
        View root = inflater.inflate(R.layout.adapter_repository_home_page_rv, p, false);
        root.setOnClickListener(this);
        // Label prefixes are copied into each holder, so its setters can build "prefix + value"
        // text without a Context.
        return new KnowledgeViewHolder(root).initResources(clientFunctionMode, content, ctime, creater, series, model, config);
    }

    @Override
    public void onBindViewHolder(@NonNull KnowledgeViewHolder holder, int position) {
        KnowledgeEntity data = list.get(position);
        // Null entries are skipped entirely, including the listener hook, so a recycled holder
        // keeps its previous content.
        if (data == null) {
            return;
        }
        // The content line is left to the layout or to the listener's onBindViewHolder, which runs
        // after these setters and can override them. Passing false to setKnowledgeConfig leaves
        // the config line's visibility unchanged in vehicle mode.
        holder.setTitle(data.getTitle())
                .setDtCode(data.getPcode())
                .setDtcType(data.getDtType())
                .setAuthor(data.getAuthor())
                .setCreaterTime(data.getCtime())
                .setKnowledgeConfig(data, false);
        if (this.onItemListener != null) {
            this.onItemListener.onBindViewHolder(holder, data, position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (onItemListener != null) {
            KnowledgeViewHolder viewHolder = (KnowledgeViewHolder) v.getTag();
            int position = viewHolder.getAdapterPosition();
            // A tap can arrive after the row was removed but before the next layout, when the
            // holder has no position; indexing the list with it would fail.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            KnowledgeEntity entity = list.get(position);
            onItemListener.onItemClick(position, entity);
        }
    }

    public void setOnItemListener(OnItemListener onItemClickListener) {
        onItemListener = onItemClickListener;
    }

    /**
     * Only onItemClick must be implemented. onBindViewHolder is an optional hook called after the
     * default binding of each non-null row.
     */
    public static abstract class OnItemListener {
        protected abstract void onItemClick(int position, KnowledgeEntity data);

        protected void onBindViewHolder(KnowledgeViewHolder holder, KnowledgeEntity data, int position) {
        }
    }

    public static class KnowledgeViewHolder extends RecyclerView.ViewHolder {
        public TextView hpItemTitle;
        public LineBreakLayout dtCode;
        public LineBreakLayout dtPhenomenon;
        public TextView hpItemContent;
        public TextView hpItemHeadSeries;
        public TextView hpItemHeadModel;
        public TextView hpItemCreater;
        public TextView hpItemCtime;
        public TextView hpItemConfig;
        public ClientFunctionMode clientFunctionMode;

        /**
         * Label prefixes copied from the adapter by initResources; the shorter setter overloads
         * use them as titles.
         */
        protected String content;
        protected String ctime;
        protected String creater;
        protected String series;
        protected String model;
        protected String config;

        public KnowledgeViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);
            dtCode = itemView.findViewById(R.id.repository_hp_item_dt_code);
            dtPhenomenon = itemView.findViewById(R.id.repository_hp_item_dt_phenomenon);
            hpItemTitle = itemView.findViewById(R.id.repository_hp_item_title);
            hpItemContent = itemView.findViewById(R.id.repository_hp_item_content);
            hpItemCtime = itemView.findViewById(R.id.repository_hp_item_ctime);
            hpItemCreater = itemView.findViewById(R.id.repository_hp_item_creater);
            hpItemConfig = itemView.findViewById(R.id.repository_hp_item_config);
            hpItemHeadSeries = itemView.findViewById(R.id.repository_hp_item_head_series);
            hpItemHeadModel = itemView.findViewById(R.id.repository_hp_item_head_model);
        }

        /**
         * Returns this, so onCreateViewHolder can build and configure the holder in one
         * expression. It must run before setKnowledgeConfig and the prefix-based setters, which
         * read these fields.
         */
        public KnowledgeViewHolder initResources(ClientFunctionMode clientFunctionMode, String content, String ctime, String creater,String series,String model,String config) {
            this.clientFunctionMode = clientFunctionMode;
            this.content = content;
            this.ctime = ctime;
            this.creater = creater;
            this.series = series;
            this.model = model;
            this.config = config;
            return this;
        }

        public KnowledgeViewHolder setTitle(String title) {
            if (hpItemTitle != null) {
                hpItemTitle.setText(title);
            }
            return this;
        }

        public KnowledgeViewHolder setDtCode(String labels) {
            // A null value leaves the previous labels in place, while an empty string clears them.
            // Values are comma-separated: "A,B" yields two labels. String.split drops trailing
            // empty parts, so "A,B," also yields two, but "A,,B" yields an empty middle label.
            if (labels != null) {
                dtCode.removeAllViews();
                if (!TextUtils.isEmpty(labels)) {
                    String[] array = labels.split(",");
                    List<String> list = new ArrayList<>();
                    Collections.addAll(list, array);
                    dtCode.setLables(list, false);
                }
            }
            return this;
        }

        public KnowledgeViewHolder setDtcType(String labels) {
            // Unlike setDtCode, a null value here also clears the labels, because only the view is
            // checked for null.
            if (dtPhenomenon != null) {
                dtPhenomenon.removeAllViews();
                if (!TextUtils.isEmpty(labels)) {
                    String[] array = labels.split(",");
                    List<String> list = new ArrayList<>();
                    Collections.addAll(list, array);
                    dtPhenomenon.setLables(list, false);
                }

            }
            return this;
        }

        /**
         * The one-argument overloads hide the line when the value is empty. The two-argument ones
         * let the caller choose, and the three-argument ones also replace the default prefix.
         */
        public KnowledgeViewHolder setContent(String content) {
            return setText(hpItemContent, content, this.content, true);
        }

        public KnowledgeViewHolder setContent(String content, boolean hideEmpty) {
            return setText(hpItemContent, content, this.content, hideEmpty);
        }

        public KnowledgeViewHolder setContent(String content, String title, boolean hideEmpty) {
            return setText(hpItemContent, content, title, hideEmpty);
        }


        public KnowledgeViewHolder setCreaterTime(String creater, String title, boolean hideEmpty) {
            return setText(hpItemCtime, creater, title, hideEmpty);
        }


        public KnowledgeViewHolder setCreaterTime(String creater, boolean hideEmpty) {
            return setText(hpItemCtime, creater, ctime, hideEmpty);
        }

        public KnowledgeViewHolder setCreaterTime(String creater) {
            return setText(hpItemCtime, creater, ctime, true);
        }

        public KnowledgeViewHolder setAuthor(String authro, String title, boolean hideEmpty) {
            return setText(hpItemCreater, authro, title, hideEmpty);
        }

        public KnowledgeViewHolder setAuthor(String authro, boolean hideEmpty) {
            return setText(hpItemCreater, authro, this.creater, hideEmpty);
        }

        public KnowledgeViewHolder setAuthor(String authro) {
            return setText(hpItemCreater, authro, this.creater, true);
        }


        /**
         * Builds the prefix followed by the value. Example: title "T:" and content "abc" give
         * "T:abc". Empty content with hideEmpty false gives just "T:", and with hideEmpty true the
         * view turns GONE and takes no space. A missing view makes the call a no-op that still
         * returns this for chaining.
         */
        protected KnowledgeViewHolder setText(TextView textView, String content, String title, boolean hideEmpty) {
            if (textView != null) {
                boolean isEmpty = TextUtils.isEmpty(content);
                if (hideEmpty && isEmpty) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(String.format("%s%s", title, isEmpty ? "" : content));
                }
            }
            return this;
        }

        public KnowledgeViewHolder setKnowledgeConfig(KnowledgeEntity knowledge, boolean showVehicleConfig) {
            // Without a mode set by initResources, none of the series, model or config lines are
            // touched.
            if (this.clientFunctionMode != null) {
                if(this.clientFunctionMode .equals(ClientFunctionMode.Assembly)) {
                    hpItemHeadSeries.setText(String.format("%s%s",this.series,knowledge.getEcuSeries()));
                    hpItemHeadModel.setText(String.format("%s%s",this.model,knowledge.getEcuModel()));
                    hpItemConfig.setVisibility(View.GONE);
                }else {
                    hpItemHeadSeries.setText(String.format("%s%s",this.series,knowledge.getVehicleSeries()));
                    hpItemHeadModel.setText(String.format("%s%s",this.model,knowledge.getVehicleModel()));
                    // With showVehicleConfig false the config line is neither shown nor hidden, so
                    // it keeps its current visibility and text.
                    if(showVehicleConfig) {
                        hpItemConfig.setVisibility(View.VISIBLE);
                        hpItemConfig.setText(String.format("%s%s",this.config,knowledge.getVehicleConfig()));
                    }
                }
            }
            return this;
        }
    }

}
