/*
 * RecyclerView adapter that lists working-condition parameters and tracks whether they passed.
 * setData copies the list and sets isPast when it is non-empty. During binding, a row with a
 * result shows a green or red check, and a failing row clears isPast. A row without a result shows
 * its value text instead.
 */
package com.privobex.fawjf.ids.widget.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.business.api.domain.ConditionParamsBean;

import java.util.ArrayList;
import java.util.List;

public class ConditionAdapter extends RecyclerView.Adapter<ConditionAdapter.RecyclerViewHolder> {

    /**
     * Owned by the adapter: setData copies into it rather than keeping the caller's list.
     */
    private List<ConditionParamsBean> mItems = new ArrayList<>();
    /**
     * True after non-empty data. It can drop to false during binding and only setData sets it
     * again, so it reflects the rows bound so far.
     */
    public volatile boolean isPast;

    public void setData(List<ConditionParamsBean> items) {
        mItems.clear();
        // Null and empty input both give an empty list and isPast false.
        isPast = items != null && items.size() > 0;
        if (isPast) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public ConditionParamsBean getItem(int position) {
        // An out-of-range position gives null, which onBindViewHolder skips.
        if (mItems == null || position < 0 || position > mItems.size() - 1)
            return null;
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.adapter_condition_info, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int position) {
        ConditionParamsBean conditionParamsBean = getItem(position);
        if (conditionParamsBean != null) {
            // A null result marks a plain reading, which shows its value and hides the check;
            // otherwise isPastResult picks the icon.
            if (conditionParamsBean.getResult() == null) {
                viewHolder.setValue(conditionParamsBean.getValueName());
            } else {
                boolean result = conditionParamsBean.isPastResult();
                viewHolder.setCheckResult(result);
                // Example: rows bound as pass, pass, fail set isPast to false at the third row,
                // and it stays false.
                if (isPast && !result) isPast = false;
            }
            viewHolder.setContent(conditionParamsBean.getName());
        }
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        protected TextView name;
        protected TextView value;
        protected ImageView check;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            value = itemView.findViewById(R.id.tv_value);
            check = itemView.findViewById(R.id.iv_check);
        }

        public void setContent(String content) {
            if (name != null) {
                name.setText(content);
                name.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Value and check share one slot, and showing one hides the other, so a recycled row does
         * not keep a stale icon or value.
         */
        public void setValue(String Value) {
            if (value != null) {
                value.setText(Value);
                value.setVisibility(View.VISIBLE);
            }
            if (check != null) {
                check.setVisibility(View.GONE);
            }
        }

        public void setCheckResult(boolean result) {
            if (check != null) {
                check.setVisibility(View.VISIBLE);
                check.setImageResource(result ? R.drawable.ic_check_green :
                        R.drawable.ic_check_red);
            }
            if (value != null) {
                value.setVisibility(View.GONE);
            }
        }
    }
}
