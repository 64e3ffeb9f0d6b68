/*
 * Shows expert users from lists that are cached per type key, with only the list for currentType
 * displayed at a time. When that list is empty, the adapter reports a single row of the empty
 * layout. The LIST_TYPE_0 ordinal picks a layout with a replace-host button, and any other type
 * uses the second item layout. Clicks from every row go through one shared listener, which reads
 * the row position from the view tag and passes it to OnItemClickListener.
 */
package com.privobex.fawjf.sdk.ui.adapters;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.kit.common.adapters.EmptyViewHolder;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.business.api.domain.ExpertUserBean;
import com.privobex.fawjf.sdk.framework.mvp.function.IExpertUserListFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * -------------------------------------------
 * 专家列表的数据适配器
 * -------------------------------------------
 */
public class ExpertUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final SparseArray<List<ExpertUserBean>> datas = new SparseArray<>();
    /**
     * This layout id doubles as the view type of the empty row, so it must not equal any list type
     * value.
     */
    private final int emptyViewId = R.layout.simple_recycler_view_empty;
    protected OnItemClickListener onItemClickListener;
    private LayoutInflater mInflater;
    private View.OnClickListener onClickListener;

    /**
     * The value -1 means no type has been loaded yet. getItems(-1) then returns an empty list, so
     * the adapter shows one empty row.
     */
    private int currentType = -1;

    private boolean hasData = false;

    private boolean showAdvantage = false;

    public ExpertUserListAdapter(){

    }

    public ExpertUserListAdapter(boolean showAdvantage){
        this.showAdvantage = showAdvantage;
    }

    protected View.OnClickListener getCommonClickListener() {
        if (onClickListener == null) {
            // This listener is created once and shared by all rows. A missing tag is treated as
            // position 0, and a tag that is not an Integer makes the cast throw.
            onClickListener = view -> {
                if (onItemClickListener != null) {
                    Object tag = view.getTag();
                    int position = (tag == null) ? 0 : Integer.class.cast(tag);
                    onItemClickListener.onClick(view, position);
                }
            };
        }
        return onClickListener;
    }

    protected View inflate(ViewGroup parent, int layoutId) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        return mInflater.inflate(layoutId, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty check must come first, because the empty view type is not a list type.
        if (viewType == emptyViewId) {
            return new EmptyViewHolder(inflate(parent, emptyViewId));
        } else if (viewType == IExpertUserListFunction.View.ListType.LIST_TYPE_0.ordinal()) {
            return new ViewHolder0(inflate(parent, R.layout.adapter_expert_user_item0));
        }
        return new ViewHolder(inflate(parent, R.layout.adapter_expert_user_item1));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only this class's ViewHolder and its subclass ViewHolder0 are bound. Any other holder
        // gets no data.
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            vh.bind(getItemData(position));
            vh.updateAdvantageShow(showAdvantage);
            vh.setOnClickListener(position, getCommonClickListener());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // hasData is set only by setData and updateDataShow, not recomputed from the list here.
        return hasData ? currentType : emptyViewId;
    }

    @Override
    public int getItemCount() {
        // Example: a list of three experts gives three rows. An empty or missing list gives one
        // row for the empty view.
        final int size = getItems(currentType).size();
        return (size == 0) ? 1 : size;
    }

    /**
     * Returns null for a negative position, a position past the end, or the empty row. bind then
     * clears the texts.
     */
    public ExpertUserBean getItemData(int position) {
        if (position >= 0) {
            final List<ExpertUserBean> list = datas.get(currentType);
            if (list != null && list.size() > 0 && list.size() > position) {
                return list.get(position);
            }
        }
        return null;
    }

    public List<ExpertUserBean> getItems() {
        return getItems(currentType);
    }

    protected List<ExpertUserBean> getItems(int type) {
        // The default list is not stored in the SparseArray, so for a type with no entry each call
        // returns a fresh, unattached list.
        return datas.get(type, new ArrayList<>());
    }

    public void setData(List<ExpertUserBean> data, int type) {
        // The list fetched here is the stored one when the type already exists. Clearing it
        // therefore empties the cached list in place, even if the new data is empty and never
        // stored.
        final List<ExpertUserBean> list = getItems(type);
        currentType = type;
        list.clear();
        if (data != null && data.size() > 0) {
            list.addAll(data);
            datas.put(type, list);
        }
        hasData = (list.size() > 0);
        notifyDataSetChanged();
    }

    /**
     * Switches the displayed type without loading anything. A type loaded earlier shows its cached
     * list again.
     */
    public void updateDataShow(int type) {
        currentType = type;
        final List<ExpertUserBean> list = getItems(type);
        hasData = (list.size() > 0);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(itemView), so itemView is already set here. A view
         * missing from the layout leaves its field null, which bind checks for.
         */
        public final ImageView avatarImageView = itemView.findViewById(R.id.avatar_imageView);
        public final TextView realNameTextView = itemView.findViewById(R.id.realName_textView);
        public final TextView wechatTextView = itemView.findViewById(R.id.wechat_textView);
        public final TextView phoneTextView = itemView.findViewById(R.id.phone_textView);
        public final TextView levelNameTextView = itemView.findViewById(R.id.level_textView);
        public final TextView areaTextView = itemView.findViewById(R.id.area_textView);
        public final TextView advantageTextView = itemView.findViewById(R.id.advantage_textView);

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void setOnClickListener(int position, View.OnClickListener onClickListener) {
            itemView.setTag(position);
            itemView.setOnClickListener(onClickListener);
        }

        public void setVisibleText(TextView textView, String text) {
            if (TextUtils.isEmpty(text)) {
                // INVISIBLE keeps the view's space in the layout, whereas GONE in
                // updateAdvantageShow removes it.
                textView.setVisibility(View.INVISIBLE);
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }

        public void updateAdvantageShow(boolean visibility){
            if(visibility) {
                areaTextView.setVisibility(View.VISIBLE);
                advantageTextView.setVisibility(View.VISIBLE);
            }else{
                areaTextView.setVisibility(View.GONE);
                advantageTextView.setVisibility(View.GONE);
            }
        }

        public void bind(ExpertUserBean data) {
            final boolean isEmpty = (data == null);
            if (phoneTextView != null) {
                String value = isEmpty ? null : data.obtainValue(data.getPhone());
                phoneTextView.setText((value == null) ? "" : value);
            }
            if (wechatTextView != null) {
                String value = isEmpty ? null : data.obtainValue(data.getWechat());
                wechatTextView.setText((value == null) ? "" : value);
            }
            if (realNameTextView != null) {
                realNameTextView.setText(isEmpty ? "" : data.getUserName());
            }
            if (levelNameTextView != null) {
                String value = isEmpty ? null : data.obtainValue(data.getProfessionalTypeName());
                setVisibleText(levelNameTextView, value);
            }
            if (areaTextView != null) {
                String value = isEmpty ? null : data.obtainValue(data.getCompanyAbbreviation());
                areaTextView.setText((value == null) ? "" : value);
            }
            if (advantageTextView != null) {
                // The prefix is always shown. The expertise value is appended only when
                // obtainValue returns a non-null string.
                String advantage = "专长：";
                if(!isEmpty) {
                    String value = data.obtainValue(data.getExpertiseName());
                    if (value != null)
                        advantage = advantage + value;
                }
                advantageTextView.setText(advantage);
            }
        }
    }

    public static class ViewHolder0 extends ViewHolder {

        public final View splitLine;
        public final TextView replaceHostButton;

        public ViewHolder0(View itemView) {
            super(itemView);
            splitLine = itemView.findViewById(R.id.split_line);
            replaceHostButton = itemView.findViewById(R.id.replace_host_button);
        }

        @Override
        public void updateAdvantageShow(boolean visibility){
            super.updateAdvantageShow(visibility);
            if(splitLine!=null) {
                // The split line follows the same visibility as the area and expertise texts.
                splitLine.setVisibility((visibility) ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void setOnClickListener(int position, View.OnClickListener onClickListener) {
            // When the layout has the replace-host button, only that button receives the position
            // tag and the click listener. The row itself gets no listener from this method.
            if (replaceHostButton == null) {
                super.setOnClickListener(position, onClickListener);
            } else {
                replaceHostButton.setTag(position);
                replaceHostButton.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * The position argument is the row index taken from the clicked view's tag.
     */
    public interface OnItemClickListener {

        void onClick(View view, int position);

    }
}
