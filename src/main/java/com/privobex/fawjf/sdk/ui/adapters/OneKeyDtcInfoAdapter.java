/*
 * Lists DTCs as text rows and reports taps on them. setData replaces the whole list and redraws
 * it, and onBindViewHolder builds each row's label and tags the row with its position. The shared
 * click listener turns that tag back into an item through getItem before calling the registered
 * OnItemClickListener.
 */
package com.privobex.fawjf.sdk.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.ui.adapters.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class OneKeyDtcInfoAdapter extends RecyclerView.Adapter<OneKeyDtcInfoAdapter.ViewHolder> {

    private OnItemClickListener<DtcInfoEntity> onItemListener;
    private List<DtcInfoEntity> mItems;

    /**
     * Created once during field initialization; onItemListener is read at click time, so
     * registering a listener later still works.
     */
    private View.OnClickListener onClickListener = getClickListener();

    protected View.OnClickListener getClickListener() {
        if (onClickListener == null) {
            onClickListener = view -> {
                if (onItemListener == null) return;
                Object tag = view.getTag();
                // Ignores clicks made before a listener is set, and views whose tag is not an
                // Integer position.
                if (!(tag instanceof Integer)) return;
                int position = (int) tag;
                onItemListener.onItemClick(getItem(position), position);
            };
        }
        return onClickListener;
    }

    public OneKeyDtcInfoAdapter() {
        mItems = new ArrayList<>();
    }

    public void setData(List<DtcInfoEntity> dtcInfos) {
        // mItems is always a list this adapter created, so clearing it never touches a caller's
        // list; non-empty input is copied in, and null or empty input leaves the list empty.
        mItems.clear();
        if (dtcInfos != null && dtcInfos.size() > 0) {
            mItems = new ArrayList<>(dtcInfos);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<DtcInfoEntity> onItemListener) {
        this.onItemListener = onItemListener;
    }

    public DtcInfoEntity getItem(int position) {
        // Out-of-range positions return null instead of throwing: with 3 items, position 3 or -1
        // returns null.
        if (mItems == null || position < 0 || position > mItems.size() - 1) {
            return null;
        }
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public OneKeyDtcInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new OneKeyDtcInfoAdapter.ViewHolder(inflater.inflate(R.layout.adapter_one_key_dtc_info, parent, false));
    }

    @Override
    public void onBindViewHolder(OneKeyDtcInfoAdapter.ViewHolder holder, final int position) {
        DtcInfoEntity dtcInfoEntity = getItem(position);
        // A null item leaves the row without a label or click tag.
        if (dtcInfoEntity == null) return;
        holder.setItemClickListener(position, getClickListener());
        String code = dtcInfoEntity.code;
        // When code is empty or holds the text null, with or without quotes, the label falls back
        // to the fmi + spn expression; the description follows after two spaces.
        String dtcItem = Check.isEmpty(code) || "null".equals(code) || "\"null\"".equals(code) ? dtcInfoEntity.fmi + dtcInfoEntity.spn : code;
        holder.setDtcItem(dtcItem + "  " + dtcInfoEntity.content);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.dtc_item_name);
        }

        public void setDtcItem(String dtcItem) {
            if (name != null) {
                name.setText(dtcItem);
            }
        }

        public void setItemClickListener(int position, View.OnClickListener onClickListener) {
            if (itemView == null) return;
            itemView.setTag(position);
            itemView.setOnClickListener(onClickListener);
        }
    }

}
