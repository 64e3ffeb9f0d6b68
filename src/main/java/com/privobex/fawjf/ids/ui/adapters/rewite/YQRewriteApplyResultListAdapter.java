/*
 * Lists rewrite application records. Each row shows its apply time, a summary built from any
 * non-empty ECU name, ECU model, VIN and EIN, and a status label. The label is invalid when
 * DateUtil.isExpire reports the approval date as expired, and approved otherwise. When checkboxes
 * are shown, the adapter itself listens to every checkbox and keeps the checked rows in
 * checkArray, which is keyed by position. Each time the selection grows to cover every row, or
 * shrinks below that, it tells HandleListener.setCheckAll. When checkboxes are hidden, tapping a
 * row passes that row's record to showItemDetail instead. Hiding the checkboxes clears the
 * selection.
 */
package com.privobex.fawjf.ids.ui.adapters.rewite;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.RewriteApplyBean;
import com.privobex.fawjf.ids.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class YQRewriteApplyResultListAdapter extends RecyclerView.Adapter<YQRewriteApplyResultListAdapter.MyViewHolder> implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    private List<RewriteApplyBean> list = new ArrayList<>();

    /**
     * Maps adapter position to the bound record for each checked row; a key being present is what
     * counts as checked. Keys are plain positions and are not shifted when setData or addData
     * change the list.
     */
    private SparseArray<Object> checkArray = new SparseArray<>();
    private boolean isShowCheckBox;
    private HandleListener handleListener;

    public YQRewriteApplyResultListAdapter(Context context , HandleListener mHandleListener) {
        this.context = context;
        this.handleListener =  mHandleListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_rewrite_apply_result_item, viewGroup, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        convertByApplyDetailEntity(holder,position,list.get(position));
    }

    private void convertByApplyDetailEntity(final MyViewHolder holder, int position, RewriteApplyBean entity) {
        TextView textView = holder.textView;
        TextView mTvApplyTime = holder.mTvApplyTime;

        // Both texts are cleared first because holders are recycled and the summary is built with
        // append; without this, lines from the previous record would pile up.
        textView.setText(null);
        mTvApplyTime.setText(null);
        if(!Utils.isTextEmpty(entity.getCtime())){
            mTvApplyTime.setText(String.format(context.getString(R.string.label_rewrite_apply_time), entity.getCtime()));
        }

        // isFirst puts a newline only between fields that are present: with an empty ECU name but
        // model and VIN set, the text is the number label plus the model, a newline, then the VIN
        // label plus the VIN.
        boolean isFirst = true;
        if (!Utils.isTextEmpty(entity.getEcuName())) {
            textView.append(context.getString(R.string.label_rewrite_control_type));
            textView.append(entity.getEcuName());
            isFirst = false;
        }

        if (!Utils.isTextEmpty(entity.getEcuModel())) {
            if (!isFirst) textView.append("\n");
            textView.append(context.getString(R.string.label_rewrite_num));
            textView.append(entity.getEcuModel());
            isFirst = false;
        }

        if (!Utils.isTextEmpty(entity.getVin())) {
            if (!isFirst) textView.append("\n");
            textView.append(context.getString(R.string.label_rewrite_vin));
            textView.append(entity.getVin());
            isFirst = false;
        }

        if (!Utils.isTextEmpty(entity.getEin())) {
            if (!isFirst) textView.append("\n");
            textView.append(context.getString(R.string.label_rewrite_ein));
            textView.append(entity.getEin());
        }

        // With no approval date, expire stays false, so the row shows the approved label.
        boolean expire = false;
        if (!Utils.isTextEmpty(entity.getApprovalValidDate())){
          expire = DateUtil.isExpire(entity.getApprovalValidDate());
        }

        holder.statusTextView.setText(expire ? context.getResources().getString(R.string.label_invalid) : context.getResources().getString(R.string.label_approve));

        if (isShowCheckBox) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Both tags are set before setChecked, because setChecked can fire onCheckedChanged on
            // this adapter when a listener remains from an earlier bind. The callback reads the
            // position from the plain tag and the record from the tag keyed by the checkbox id.
            holder.checkBox.setTag(position);
            holder.checkBox.setTag(holder.checkBox.getId(), entity);
            holder.checkBox.setEnabled(true);
            // The checked state mirrors checkArray, so any callback fired here only puts or
            // deletes the same key again, though it may still call handleListener.setCheckAll.
            holder.checkBox.setChecked(checkArray.indexOfKey(position) >= 0);
            holder.checkBox.setOnCheckedChangeListener(this);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // The record is stored under the item view's id so the click handler can read it back from
        // the clicked view.
        holder.itemView.setTag(holder.itemView.getId(), entity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In checkbox mode a row tap just toggles the checkbox, which updates checkArray
                // through onCheckedChanged; otherwise it opens the detail for the stored record.
                if (isShowCheckBox) {
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                } else {
                    RewriteApplyBean rewriteApplyBean = (RewriteApplyBean) v.getTag(v.getId());
                    handleListener.showItemDetail(rewriteApplyBean );
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setData(List<RewriteApplyBean> list) {
        this.list.clear();
        if (list != null) this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<RewriteApplyBean> list) {
        if (list != null) this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the selection from scratch: true puts every position from 0 to size-1, false leaves
     * it empty; the refresh redraws each checkbox to match.
     */
    public void setCheckAll(boolean isCheckAll) {
        checkArray.clear();
        if (isCheckAll) {
            int length = list.size();
            for (int i = 0; i < length; i++) {
                RewriteApplyBean entity = list.get(i);
                checkArray.put(i,entity);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's live SparseArray, so any change the caller makes alters the selection
     * this adapter shows on the next bind.
     */
    public SparseArray<Object> getCheckArray() {
        return checkArray;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example with three rows: when two are checked and the third is ticked, the size becomes
        // 3, which equals 3, so setCheckAll(true) is called; unticking any row leaves 2 < 3, so
        // setCheckAll(false) is called.
        int position = (int) buttonView.getTag();
        if (isChecked) {
            RewriteApplyBean entity = (RewriteApplyBean)buttonView.getTag(buttonView.getId());
            checkArray.put(position,entity);
            if (checkArray.size() == list.size()) {
                handleListener.setCheckAll(true);
            }
        } else {
            checkArray.delete(position);
            if (checkArray.size() < list.size()) {
                handleListener.setCheckAll(false);
            }
        }
    }

    /**
     * Turning checkboxes off clears the selection, so turning them back on later starts with every
     * row unchecked.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
        if (!isShowCheckBox) checkArray.clear();
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvApplyTime;
        TextView textView;
        TextView statusTextView;
        CheckBox checkBox;

        public MyViewHolder(View view) {
            super(view);
            mTvApplyTime = view.findViewById(R.id.tv_apply_time);
            textView = view.findViewById(R.id.tv_content);
            statusTextView = view.findViewById(R.id.tv_approve_status);
            checkBox = view.findViewById(R.id.checkBox);
        }
    }

    /**
     * Callbacks to the screen: setCheckAll reports whether every row is now checked, and
     * showItemDetail receives the record of a row tapped while checkboxes are hidden.
     */
    public interface HandleListener{
        void setCheckAll(boolean isCheckAll);
        void showItemDetail(RewriteApplyBean rewriteApplyBean);
    }
}
