/*
 * Shows a flat list of fault codes, one text row per code, and reports taps to an optional
 * OnItemClickListener with the tapped code and its position. setData copies the given list and
 * refreshes the whole list. Binding stores each row's position in its view tag for the shared
 * click listener to read. Each row shows the code, or the FMI and SPN values joined when the code
 * is missing, followed by two spaces and the description.
 */
package com.privobex.fawjf.ids.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.privobex.fawjf.ids.R;

import java.util.ArrayList;
import java.util.List;

public class OneKeyDtcInfoAdapter extends RecyclerView.Adapter<OneKeyDtcInfoAdapter.ViewHolder> {
    /**
     * Created through getClickListener during field initialisation and shared by every row.
     */
    private View.OnClickListener onClickListener = getClickListener();
    private List<DtcInfoEntity> mItems = new ArrayList<>();

    private OnItemClickListener<DtcInfoEntity> onItemListener;

    /**
     * Ignores taps when no listener is registered or when the tag is not an Integer; getItem can
     * still pass null for a position outside the current list.
     */
    protected View.OnClickListener getClickListener() {
        if (onClickListener == null) {
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemListener == null) {
                        return;
                    }
                    Object tag = v.getTag();
                    if (tag instanceof Integer) {
                        int position = (Integer) tag;
                        onItemListener.onItemClick(getItem(position), position);
                    }
                }
            };
        }
        return onClickListener;
    }

    /**
     * Set data.
     *
     * @param items the items
     */
    public void setData(List<DtcInfoEntity> items) {
        // Clears the old list and copies the new one, so later changes to the caller's list do not
        // show here; a null or empty argument leaves the list empty.
        mItems.clear();
        if (items != null && items.size() > 0) {
            mItems = new ArrayList<>(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets on item click listener.
     *
     * @param listener the listener
     */
    public void setOnItemClickListener(OnItemClickListener<DtcInfoEntity> listener) {
        this.onItemListener = listener;
    }

    /**
     * Gets item.
     *
     * @param position the position
     * @return the item
     */
    public DtcInfoEntity getItem(int position) {
        // Out-of-range positions, including negative ones, return null rather than throwing.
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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.adapter_one_key_dtc_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DtcInfoEntity item = getItem(position);
        if (item == null) return;
        holder.setItemClickListener(position, getClickListener());
        String dtcNumber;
        String code = item.code;
        // A code that is empty, the word null, or null in quotes counts as missing; the row then
        // shows fmi followed by spn, joined as text.
        if (Check.isEmpty(code) || "null".equals(code) || "\"null\"".equals(code)) {
            dtcNumber = item.fmi + item.spn;
        } else {
            dtcNumber = item.code;
        }
        // The row text is the identifier, two spaces, then the description.
        holder.setDtcItem(dtcNumber + "  " + item.content);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.dtc_item_name);
        }

        /**
         * Set dtc item.
         *
         * @param name the text to show
         */
        public void setDtcItem(String name) {
            if (this.name != null) this.name.setText(name);
        }

        /**
         * Sets item click listener.
         *
         * @param position the position
         * @param listener the listener
         */
        public void setItemClickListener(int position, View.OnClickListener listener) {
            if (itemView == null) return;
            itemView.setTag(position);
            itemView.setOnClickListener(listener);
        }

    }
}
