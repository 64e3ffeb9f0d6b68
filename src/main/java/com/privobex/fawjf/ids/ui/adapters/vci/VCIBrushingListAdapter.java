/*
 * Lists cached VCI packages, filling each row from the entity's SpecialBrushPackageDetailBean. The
 * bean decides whether the checkbox is visible and whether it is checked. Checkbox changes are
 * written back into the bean, so a selection survives view recycling. Both checkbox changes and
 * row taps are passed to an optional ItemClickListener with the row position.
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
import com.privobex.fawjf.ids.bean.SpecialBrushPackageDetailBean;
import com.privobex.fawjf.ids.bean.VCICacheEntity;

import java.util.ArrayList;
import java.util.List;

public class VCIBrushingListAdapter extends RecyclerView.Adapter<VCIBrushingListAdapter.ViewHolder> {

    private Context mContext;
    private List<VCICacheEntity> packageInfoDataList = new ArrayList<>();
    /**
     * Public and optional; every callback checks it for null before use.
     */
    public ItemClickListener itemClickListener;

    public VCIBrushingListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the given entities into the adapter's own list; a null argument leaves the list
     * empty.
     */
    public void setDataList(List<VCICacheEntity> list) {
        packageInfoDataList.clear();
        if (null != list) {
            packageInfoDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_brush_writing_home_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every field of the row comes from the entity's detail bean.
        final SpecialBrushPackageDetailBean infoBean = packageInfoDataList.get(position).getDetailBean();
        int visibily = infoBean.isShowCheckBox()?View.VISIBLE:View.GONE;
        holder.checkBox.setVisibility(visibily);
        // Detaching the listener first stops setChecked on a recycled view from firing the
        // listener of the row it showed before, which would write the selection into the wrong
        // bean.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(infoBean.isSelected());
        holder.tvRewritePkgName.setText(infoBean.getControlType());
        holder.tvDeadLine.setText(infoBean.getValideDate());
        // The count is shown with the character 次 appended, e.g. 3 becomes "3次".
        holder.tvNum.setText(infoBean.getNumber() + "次");
        holder.tvVin.setText(infoBean.getVin());

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is stored on the bean so that setChecked restores it when the row is
                // bound again.
                infoBean.setSelected(isChecked);
                if(itemClickListener!=null){
                    // The position passed is the one captured when the row was bound.
                    itemClickListener.itemCheckedChanged(isChecked, position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.itemClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        if (packageInfoDataList != null && packageInfoDataList.size() > 0) {
            return packageInfoDataList.size();
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView tvRewritePkgName;
        private TextView tvNum;
        private TextView tvDeadLine;
        private TextView tvVin;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView. findViewById(R.id.checkBox);
            tvRewritePkgName = (TextView) itemView.findViewById(R.id.tv_rewrite_pkg_name);
            tvDeadLine = (TextView) itemView.findViewById(R.id.tv_rewrite_pkg_deadline);
            tvNum = (TextView) itemView.findViewById(R.id.tv_rewrite_pkg_num);
            tvVin = (TextView) itemView.findViewById(R.id.tv_rewrite_vin);
        }
    }

    /**
     * 设置条目点击事件接口
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        // The listener may be left unset; rows then ignore clicks apart from updating the bean's
        // selection.
        this.itemClickListener = itemClickListener;
    }

    /**
     * 条目点击事件接口
     */
    public interface  ItemClickListener{
        void itemCheckedChanged(boolean isChecked,int position);
        void itemClick(int position);
    }

}
