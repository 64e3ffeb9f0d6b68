/*
 * Shows a RecyclerView of diagnosis records, one row per RecordsBean, each with a title line and
 * an optional line of vehicle details. setList swaps in a new backing list and addList appends to
 * the current one; both redraw the whole list. Rows are bound by position from that list. A tap on
 * a row's root layout reports the row's current position to the listener set through
 * setRvItemClickListerner, if one is set.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultAuxDiagnosisListPageAdapter extends RecyclerView.Adapter<DefaultAuxDiagnosisListPageAdapter.RepositoryViewHolderRV> {

    /**
     * Starts empty so that getItemCount and addList work before any setList call.
     */
    List<DefaultAuxDiagnosisInfoDataModel.RecordsBean> list = new ArrayList<>();

    public void setList(List<DefaultAuxDiagnosisInfoDataModel.RecordsBean> list) {
        // The caller's list object is kept as is, so later addList calls add into that same list.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<DefaultAuxDiagnosisInfoDataModel.RecordsBean> list) {
        // A null list is ignored, while an empty one still triggers a full refresh.
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, not a copy, so changes made to it show up on the next
     * refresh.
     */
    public List<DefaultAuxDiagnosisInfoDataModel.RecordsBean> getAdapterList() {
        return list;
    }

    @Override
    public DefaultAuxDiagnosisListPageAdapter.RepositoryViewHolderRV onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dtc_solution_list_page_rv, parent, false);
        return new DefaultAuxDiagnosisListPageAdapter.RepositoryViewHolderRV(view  );
    }

    @Override
    public void onBindViewHolder(RepositoryViewHolderRV holder, int position) {
        DefaultAuxDiagnosisInfoDataModel.RecordsBean recordsBean = list.get(position);
        String de1 = recordsBean.getName();
        String de2 = recordsBean.getDescription();
        String vehicleBrand = recordsBean.getVehicleBrand();
        String vehicleSeries = recordsBean.getVehicleSeries();
        String vehicleModel = recordsBean.getVehicleModel();
        String elecSeriesName = recordsBean.getElecSeriesName();
        String assemblyMarkerName = recordsBean.getAssemblyMarkerName();

        // Title rule: with both values present it shows "name  description", for example "P0100
        // Sensor". With only one present it shows that one. With both empty, the title is cleared.
        holder.dtc_code_tv.setText("");
        if(!TextUtils.isEmpty(de1)&&!TextUtils.isEmpty(de2)){
            holder.dtc_code_tv.setText(de1+"  "+de2);}
        if(!TextUtils.isEmpty(de1)&&TextUtils.isEmpty(de2)){
            holder.dtc_code_tv.setText(de1);
        }
        if(!TextUtils.isEmpty(de2)&&TextUtils.isEmpty(de1)){
            holder.dtc_code_tv.setText(de2);
        }

        // Each non-empty field adds its label, a colon, its value and two spaces, in the order
        // brand, series, model, electrical series, assembly marker; the last entry gets no
        // trailing spaces. For example, with only brand X and model Y set, the text is the brand
        // label, a colon and X, two spaces, then the model label, a colon, Y and two trailing
        // spaces.
        StringBuffer stringBuffer = new StringBuffer();
        if(!TextUtils.isEmpty(vehicleBrand)){
            stringBuffer.append(holder.context.getString(R.string.knowledge_brand_title)).append(":").append(vehicleBrand).append("  ");
        }
        if(!TextUtils.isEmpty(vehicleSeries)){
            stringBuffer.append(holder.context.getString(R.string.knowledge_series)).append(":").append(vehicleSeries).append("  ");
        }
        if(!TextUtils.isEmpty(vehicleModel)){
            stringBuffer.append(holder.context.getString(R.string.knowledge_model)).append(":").append(vehicleModel).append("  ");
        }
        if(!TextUtils.isEmpty(elecSeriesName)){
            stringBuffer.append(holder.context.getString(R.string.knowledge_elec_series)).append(":").append(elecSeriesName).append("  ");
        }
        if(!TextUtils.isEmpty(assemblyMarkerName)){
            stringBuffer.append(holder.context.getString(R.string.knowledge_assembly_marker)).append(":").append(assemblyMarkerName);
        }
        // TextUtils.isEmpty takes the buffer as a CharSequence, so the detail row is hidden when
        // none of the five fields had a value.
        if(!TextUtils.isEmpty(stringBuffer)){
            holder.ll_code_detail_tv.setVisibility(View.VISIBLE);
            // Rows are recycled, so old children are removed first; without this a reused row
            // would stack another detail line under the previous one.
            holder.ll_code_detail_tv.removeAllViews();
            TextView textView=new TextView(holder.context);
            textView.setText(stringBuffer.toString());
            textView.setTextColor(holder.context.getResources().getColor(R.color.textColorHint));
            // With one argument, setTextSize takes scaled pixels, so this is 10sp.
            textView.setTextSize(10);
            holder.ll_code_detail_tv.addView(textView);
        }else {
            holder.ll_code_detail_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Read when a tap happens, so a listener set after the rows were created still receives their
     * taps.
     */
    protected OnRVItemClickListener mClickListener;

    @Override
    public int getItemCount() {
        return list.size();
    }

    //定义recyclerView点击事件接口
    public interface OnRVItemClickListener {
        void onclick(int position);
    }

    //在定义设置点击接口设置一个方法
    public void setRvItemClickListerner(OnRVItemClickListener onRVItemClickListerner) {
        mClickListener = onRVItemClickListerner;
    }

    /**
     * Non-static so that the click handler can reach the adapter's mClickListener.
     */
    class RepositoryViewHolderRV extends RecyclerView.ViewHolder {

        protected Context context;
        protected final LinearLayout dtc_root_layout;
        protected  final TextView dtc_code_tv;
        protected final LinearLayout ll_code_detail_tv;

        public RepositoryViewHolderRV(View itemView) {
            super(itemView);
            context = itemView.getContext();
            dtc_root_layout = (LinearLayout)itemView.findViewById(R.id.dtc_root_layout);
            dtc_code_tv = (TextView) itemView.findViewById(R.id.dtc_code_tv);
            ll_code_detail_tv = (LinearLayout) itemView.findViewById(R.id.ll_code_detail_tv);
            dtc_root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {

                        // getLayoutPosition gives the row's position at tap time, not the position
                        // it had when it was first bound.
                        mClickListener.onclick(getLayoutPosition());
                    }
                }
            });
        }
    }
}
