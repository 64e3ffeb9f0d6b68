/*
 * Lists special VCI apply results and lets rows that are still selectable be checked. Each
 * VciPackageInfoBean's status code chooses the label and background of the state badge. Status 1
 * also permanently clears the bean's selection and hides its checkbox. Checkbox changes are
 * written into the bean and, like row taps, passed to an optional ItemClickListener with the row
 * position.
 */
package com.privobex.fawjf.ids.ui.adapters.vci;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.VciPackageInfoBean;

import java.util.ArrayList;
import java.util.List;

public class VCISpecialApplyResultListAdapter extends RecyclerView.Adapter<VCISpecialApplyResultListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Replaced only through setDataList.
     */
    List<VciPackageInfoBean> resultDataList = new ArrayList<>();
    public ItemClickListener itemClickListener;

    public VCISpecialApplyResultListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vci_special_apply_result_list_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final VciPackageInfoBean infoBean = resultDataList.get(position);
        // The bean is changed in place, so a status-1 result stays unselected and its checkbox
        // stays hidden for as long as this bean object is listed.
        if (infoBean.getStatus() == 1) {
            infoBean.setSelected(false);
            infoBean.setShowCheckBox(false);
        }
        // INVISIBLE rather than GONE keeps the checkbox space, so rows with and without a checkbox
        // stay aligned.
        int visibily = infoBean.isShowCheckBox() ? View.VISIBLE : View.INVISIBLE;
        holder.checkBox.setVisibility(visibily);
        // Detached before restoring the checked state so that a recycled view does not report a
        // change for the row it showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(infoBean.isSelected());
        holder.tvApplyType.setText(infoBean.getControlType());
        holder.tvApplyDate.setText(infoBean.getCreateTime());
        // The module and VIN are placed into format strings from resources.
        holder.tvApplyModule.setText(String.format(mContext.getResources().getString(R.string.vci_module_type), infoBean.getControlModel()));
        holder.tvApplyVin.setText(String.format(mContext.getResources().getString(R.string.vci_vin), infoBean.getVin()));
        //设置验证状态
        setStatus(infoBean.getStatus(), holder.tvApplyState);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                infoBean.setSelected(isChecked);
                if (itemClickListener != null) {
                    itemClickListener.itemCheckedChanged(isChecked, position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(position);
                }
            }
        });

    }

    /**
     * Status 2 gives the approved label on light blue and 3 the disapproved label on gray. Any
     * other value, including 1, falls to the pending label on light brown.
     */
    private void setStatus(int status, TextView tvApplyState) {
        switch (status) {
            case 2:
                tvApplyState.setText(R.string.label_approve);
                tvApplyState.setBackground(mContext.getResources().getDrawable(R.drawable.shape_solid_rect_light_blue));
                break;
            case 3:
                tvApplyState.setText(R.string.label_disapprove);
                tvApplyState.setBackground(mContext.getResources().getDrawable(R.drawable.shape_solid_rect_gray));
                break;
            default:
                tvApplyState.setText(R.string.vci_pending_approval);
                tvApplyState.setBackground(mContext.getResources().getDrawable(R.drawable.shape_solid_rect_light_brown));
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (resultDataList != null && resultDataList.size() > 0) {
            return resultDataList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final TextView tvApplyType;
        private final TextView tvApplyModule;
        private final TextView tvApplyVin;
        private final TextView tvApplyDate;
        private final TextView tvApplyState;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            tvApplyType = (TextView) itemView.findViewById(R.id.tv_apply_type);
            tvApplyModule = (TextView) itemView.findViewById(R.id.tv_apply_module);
            tvApplyVin = (TextView) itemView.findViewById(R.id.tv_apply_vin);
            tvApplyDate = (TextView) itemView.findViewById(R.id.tv_apply_date);
            tvApplyState = (TextView) itemView.findViewById(R.id.tv_apply_state);
        }
    }

    /**
     * A null or empty argument leaves the list empty; the view is refreshed either way.
     */
    public void setDataList(List<VciPackageInfoBean> infoBeans) {
        resultDataList.clear();
        if (infoBeans != null && infoBeans.size() > 0) {
            resultDataList.addAll(infoBeans);
        }

        notifyDataSetChanged();
    }

    /**
     * 设置条目点击事件接口
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        // May stay null; both callbacks check for null before calling it.
        this.itemClickListener = itemClickListener;
    }

    /**
     * 条目点击事件接口
     */
    public interface ItemClickListener {
        void itemCheckedChanged(boolean isChecked, int position);

        void itemClick(int position);
    }
}
