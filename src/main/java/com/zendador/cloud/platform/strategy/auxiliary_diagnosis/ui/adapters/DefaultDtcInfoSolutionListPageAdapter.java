/*
 * Shows the solution records for a fault code, one row per record. Each row shows the record name
 * and one small hint-coloured line per vehicle, built from the brand, series, model, electrical
 * series and assembly marker that are present. setList replaces the backing list and addList
 * appends to it; both redraw every row. A tap on a row's root layout reports its layout position
 * to the click listener, and the caller maps it back to a record through getAdapterList.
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
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultDtcInfoSolutionListPageAdapter extends RecyclerView.Adapter<DefaultDtcInfoSolutionListPageAdapter.RepositoryViewHolderRV> {
    
    public interface OnRVItemClickListener {
        void onclick(int position);
    }

    /**
     * setList expects a non-null list, because getItemCount calls size() on it.
     */
    List<DefaultDtcInfoSolutionListDataModel.SolutionRecordBean> recordBeanList = new ArrayList<>();

    public void setList(List<DefaultDtcInfoSolutionListDataModel.SolutionRecordBean> list){
        // Keeps the caller's list itself, not a copy, so later addList calls append into that same
        // list.
        this.recordBeanList = list;
        notifyDataSetChanged();
    }

    public void addList(List<DefaultDtcInfoSolutionListDataModel.SolutionRecordBean> list){
        if(list != null){
            // A null argument is ignored, while an empty one still triggers a full redraw.
            this.recordBeanList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, so the caller can turn a click position into its record.
     */
    public List<DefaultDtcInfoSolutionListDataModel.SolutionRecordBean> getAdapterList(){
        return this.recordBeanList;
    }


    /**
     * Read at tap time, so it can be set before or after the rows are created.
     */
    protected OnRVItemClickListener mClickListener;

    class RepositoryViewHolderRV extends RecyclerView.ViewHolder {
        protected final TextView dtc_code_tv;
        protected final LinearLayout ll_code_detail_tv;
        protected final LinearLayout dtc_root_layout;
        /**
         * Used to create the per-vehicle text views and to resolve their colour and label strings.
         */
        protected Context context;


        public RepositoryViewHolderRV(View itemView) {
            super(itemView);
            context = itemView.getContext();

            // All three ids must exist in the inflated layout, because the click listener is
            // attached right away in this constructor.
            dtc_root_layout = (LinearLayout) itemView.findViewById(R.id.dtc_root_layout);
            dtc_code_tv = (TextView) itemView.findViewById(R.id.dtc_code_tv);
            ll_code_detail_tv = (LinearLayout) itemView.findViewById(R.id.ll_code_detail_tv);

            dtc_root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        // Reports the position from the latest layout pass, which can briefly
                        // differ from the adapter position right after a data change.
                        mClickListener.onclick(getLayoutPosition());
                    }
                }
            });

        }
    }

    @Override
    public RepositoryViewHolderRV onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dtc_solution_list_page_rv, parent, false);
        return new RepositoryViewHolderRV(view);
    }

    @Override
    public void onBindViewHolder(RepositoryViewHolderRV holder, int position) {
        DefaultDtcInfoSolutionListDataModel.SolutionRecordBean recordBean = recordBeanList.get(position);

        // A null record clears the row and returns early.
        if(recordBean == null){
            holder.dtc_code_tv.setText("");
            // Removes the vehicle lines a recycled row may still hold from its previous record.
            holder.ll_code_detail_tv.removeAllViews();
            holder.ll_code_detail_tv.setVisibility(View.GONE);
            return;
        }

        String dtcCode = recordBean.name;
        List<DefaultDtcInfoSolutionListDataModel.SolutionRecordBean.VehiclesListBean> list = recordBean.vehicles;

        // An empty name clears the previous text of a recycled row.
        if (!TextUtils.isEmpty(dtcCode)){
            holder.dtc_code_tv.setText(dtcCode);
        } else {
            holder.dtc_code_tv.setText("");
        }

        // The detail area is shown only when the record has at least one vehicle; otherwise it is
        // hidden.
        if(list != null && list.size()>0){
            holder.ll_code_detail_tv.setVisibility(View.VISIBLE);

            // Cleared before adding, so a recycled row does not pile new vehicle lines onto the
            // old ones.
            holder.ll_code_detail_tv.removeAllViews();

            for (DefaultDtcInfoSolutionListDataModel.SolutionRecordBean.VehiclesListBean vehiclesListBean : list) {

                // A fresh TextView is created for each vehicle on every bind.
                TextView textView = new TextView(holder.context);

                textView.setTextColor(holder.context.getResources().getColor(R.color.textColorHint));

                // The single-argument setTextSize uses sp units.
                textView.setTextSize(12);

                // Builds "label:value" pieces in a fixed order, skipping empty fields and
                // separating pieces with two spaces; a vehicle with only brand A and model C gives
                // "<brand label>:A  <model label>:C  ".
                StringBuffer stringBuffer = new StringBuffer();
                if(!TextUtils.isEmpty(vehiclesListBean.vehicleBrand)){
                    stringBuffer.append(holder.context.getString(R.string.knowledge_brand_title));
                    stringBuffer.append(":");
                    stringBuffer.append(vehiclesListBean.vehicleBrand);
                    stringBuffer.append("  ");
                }

                if(!TextUtils.isEmpty(vehiclesListBean.vehicleSeries)){
                    stringBuffer.append(holder.context.getString(R.string.knowledge_series));
                    stringBuffer.append(":");
                    stringBuffer.append(vehiclesListBean.vehicleSeries);
                    stringBuffer.append("  ");
                }

                if(!TextUtils.isEmpty(vehiclesListBean.vehicleModel)){
                    stringBuffer.append(holder.context.getString(R.string.knowledge_model));
                    stringBuffer.append(":");
                    stringBuffer.append(vehiclesListBean.vehicleModel);
                    stringBuffer.append("  ");
                }

                if(!TextUtils.isEmpty(vehiclesListBean.elecSeries)){
                    stringBuffer.append(holder.context.getString(R.string.knowledge_elec_series));
                    stringBuffer.append(":");
                    stringBuffer.append(vehiclesListBean.elecSeries);
                    stringBuffer.append("  ");
                }

                // The assembly marker is the last piece, so no separator follows it.
                if(!TextUtils.isEmpty(vehiclesListBean.assemblyMarker)){
                    stringBuffer.append(holder.context.getString(R.string.knowledge_assembly_marker));
                    stringBuffer.append(":");
                    stringBuffer.append(vehiclesListBean.assemblyMarker);
                }

                textView.setText(stringBuffer.toString());

                holder.ll_code_detail_tv.addView(textView);
            }

        }else{
            // The old children are not removed here, only hidden.
            holder.ll_code_detail_tv.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return recordBeanList.size();
    }


    /**
     * Replaces any listener set before.
     */
    public void setRvItemClickListerner(OnRVItemClickListener clickListerner) {
        this.mClickListener = clickListerner;
    }
}
