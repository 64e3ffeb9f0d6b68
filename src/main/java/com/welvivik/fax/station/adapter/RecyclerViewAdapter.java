/*
 * Shows one row per CountWithStatus: a status icon looked up in Constants.iconStatusResMap, the
 * status name with its count, and a message badge. The list is shared by reference with whoever
 * passed it in. cleanData, appendHead and appendBottom change it in place and return it. A click
 * records the row in currentPosition, redraws all rows, then forwards the view and position to the
 * registered OnItemClickLitener.
 */
package com.welvivik.fax.station.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.Constants;
import com.welvivik.fax.station.R;
import com.sytevel.model.CountWithStatus;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private List<CountWithStatus> dataList = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickLitener mOnItemClickLitener;
    private String TAG = getClass().getSimpleName();

    /**
     * Keeps the caller's list itself, not a copy. The raw List type means its elements are only
     * assumed to be CountWithStatus.
     */
    public RecyclerViewAdapter(Context context, List dataList) {
        mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    public List<CountWithStatus> getDataList() {
        return dataList;
    }

    /**
     * Empties the list in place, so other holders of the same list also see it empty. A null list
     * is replaced by a new one. Redraws and returns the list.
     */
    public List<CountWithStatus> cleanData() {
        if (dataList != null) {
            dataList.clear();
        } else {
            dataList = new ArrayList<>();
        }
        notifyDataSetChanged();
        return dataList;
    }

    /**
     * Prepends by rebuilding. With data [A, B] and initData [X], tempList becomes [X, A, B] and is
     * copied back into the same dataList object. Null or empty input changes nothing. No notify
     * call is made here, so the caller has to refresh the view.
     */
    public List<CountWithStatus> appendHead(List<CountWithStatus> initData) {
        if (initData != null && initData.size() > 0) {
            List<CountWithStatus> tempList = new ArrayList<>();
            tempList.addAll(initData);
            tempList.addAll(dataList);
            dataList.clear();
            dataList.addAll(tempList);
        }
        return dataList;
    }

    /**
     * Works like appendHead but adds at the end: [A, B] plus [X] gives [A, B, X]. This method also
     * leaves the refresh to the caller.
     */
    public List<CountWithStatus> appendBottom(List<CountWithStatus> initData) {
        if (initData != null && initData.size() > 0) {
            List<CountWithStatus> tempList = new ArrayList<>();
            tempList.addAll(dataList);
            tempList.addAll(initData);
            dataList.clear();
            dataList.addAll(tempList);
        }
        return dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        View view = mInflater.inflate(R.layout.index_recyclerview_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CountWithStatus countWithStatus = dataList.get(position);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "CountWithStatus:" + countWithStatus);
        Integer image_res = Constants.iconStatusResMap.get(countWithStatus.getStatus());
        // With no icon mapped for the status, the image is cleared.
        if (image_res != null) {
            holder.item_image.setImageResource(image_res);
        } else {
            holder.item_image.setImageDrawable(null);
        }
        // The label is the name followed by the count in parentheses, so a count of 3 gives
        // "name(3)".
        holder.item_text.setText(countWithStatus.getStatusName() + "(" + countWithStatus.getCount() + ")");

        // The badge shows only for this status name when the waiting count that matches the type
        // is above zero: getInWaingNum for type 1 and getOutWaingnum for type 2. Other types never
        // show it.
        if (countWithStatus.getStatusName().equals("维修中") && (
                (countWithStatus.getInWaingNum() > 0 && countWithStatus.getType() == 1) ||
                        (countWithStatus.getOutWaingnum() > 0 && countWithStatus.getType() == 2))
        ) {
            holder.item_message.setVisibility(View.VISIBLE);
        } else {
            holder.item_message.setVisibility(View.GONE);
        }
        // 设置点击事件
        if (mOnItemClickLitener != null) {
            // The listener is attached only if one was registered before this bind. For clicks to
            // work, setOnItemClickLitener must be called before rows are bound.
            holder.itemView.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from the bind argument,
                    // so a row that moved since binding reports where it is now.
                    int position = holder.getLayoutPosition();
                    currentPosition = position;
                    notifyDataSetChanged();
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            }));
        }
    }

    private int currentPosition = 0;

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_image;
        ImageView item_message;
        LinearLayout item_layout;
        TextView item_text;

        public ViewHolder(View view) {
            super(view);
            item_layout = view.findViewById(R.id.item_layout);
            item_image = view.findViewById(R.id.item_image);
            item_text = view.findViewById(R.id.item_text);
            item_message = view.findViewById(R.id.item_message);
        }
    }

    /**
     * 设置item点击
     *
     * @param mOnItemClickLitener
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * This adapter invokes only onItemClick.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
