/*
 * Feeds a RecyclerView with status-count cells. Each cell shows an icon chosen by status code, a
 * "name(count)" label and a badge for the repair status when the matching waiting count is above
 * zero. The adapter keeps the caller's list by reference, so cleanData, appendHead and
 * appendBottom edit that same list in place. When a callback has been set, each row gets a click
 * listener at bind time that records the tapped position, redraws all rows and then passes the
 * view and position to the callback.
 */
package com.welvivik.fax.station.modules.society.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class SocietyRecyclerViewAdapter extends RecyclerView.Adapter<SocietyRecyclerViewAdapter.ViewHolder> {
    //数据源
    private List<CountWithStatus> dataList = new ArrayList<>();
    private LayoutInflater mInflater;
    private String TAG = getClass().getSimpleName();
    private int currentPosition = 0;


    /**
     * The list is assigned without copying, so edits here change the caller's list and the
     * reverse. The raw List type means element types are not checked until a CountWithStatus is
     * read during binding.
     */
    public SocietyRecyclerViewAdapter(Context context, List dataList) {
        this.mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    public List<CountWithStatus> getDataList() {
        return dataList;
    }


    /**
     * 清除旧数据
     */
    public List<CountWithStatus> cleanData() {
        // A null list is replaced with a new empty one so that getItemCount and the append methods
        // have a list to use. A non-null list is cleared in place, which also empties the caller's
        // list.
        if (dataList != null) {
            dataList.clear();
        } else {
            dataList = new ArrayList<>();
        }
        notifyDataSetChanged();
        return dataList;
    }

    /**
     * 添加头部
     */
    public List<CountWithStatus> appendHead(List<CountWithStatus> list) {
        // Prepends by building a merged copy and then refilling the same list object, e.g. [A, B]
        // plus [C] gives [C, A, B]. Null or empty input leaves the list unchanged. No change
        // notification is sent, so the view updates only when the caller notifies the adapter.
        if (list != null && list.size() > 0) {
            List<CountWithStatus> appendList = new ArrayList<>();
            appendList.addAll(list);
            appendList.addAll(dataList);
            dataList.clear();
            dataList.addAll(appendList);
        }
        return dataList;
    }

    /**
     * 添加尾部
     */
    public List<CountWithStatus> appendBottom(List<CountWithStatus> list) {
        // Works like appendHead but puts the new items after the old ones, e.g. [A, B] plus [C]
        // gives [A, B, C]. It also sends no notification.
        if (list != null && list.size() > 0) {
            List<CountWithStatus> appendList = new ArrayList<>();
            appendList.addAll(dataList);
            appendList.addAll(list);
            dataList.clear();
            dataList.addAll(appendList);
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
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CountWithStatus countWithStatus = dataList.get(position);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "CountWithStatus:" + countWithStatus);

        String status = countWithStatus.getStatus();
        // A null or empty status looks up the key Integer 0 instead of a string. If nothing
        // matches, the image is cleared.
        Integer resId = Constants.iconStatusResMapSociety.get(!TextUtils.isEmpty(status) ? status : 0);
        if (resId != null) {
            holder.item_image.setImageResource(resId);
        } else {
            holder.item_image.setImageDrawable(null);
        }
        // Shows the name followed by the count in parentheses, e.g. name "X" with count 3 shows
        // "X(3)".
        holder.item_text.setText(countWithStatus.getStatusName() + "(" + countWithStatus.getCount() + ")");
        //维修中且对应类型有等待数量时显示提示标记
        if (countWithStatus.getStatusName().equals("维修中") &&
                ((countWithStatus.getInWaingNum() > 0 && countWithStatus.getType() == 1) ||
                        (countWithStatus.getOutWaingnum() > 0 && countWithStatus.getType() == 2))) {
            holder.item_message.setVisibility(View.VISIBLE);
        } else {
            holder.item_message.setVisibility(View.GONE);
        }
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            // The callback is checked at bind time, so a callback set after a row is bound applies
            // only once that row is bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from the bind call, so
                    // it matches the holder's current layout position even after items move.
                    int pos = holder.getLayoutPosition();
                    currentPosition = pos;
                    notifyDataSetChanged();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return dataList == null ? 0 : dataList.size();
    }


    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_layout;
        ImageView item_image;
        TextView item_text;
        ImageView item_message;


        /**
         * Looks up the four item views once per holder, so binding does not search the view tree
         * for every row.
         */
        public ViewHolder(View view) {
            super(view);
            item_layout = view.findViewById(R.id.item_layout);
            item_image = (ImageView) view.findViewById(R.id.item_image);
            item_text = (TextView) view.findViewById(R.id.item_text);
            item_message = (ImageView) view.findViewById(R.id.item_message);


        }
    }


    /*************************
     * 设置点击事件
     *****************************/
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
