/*
 * Shows a RecyclerView of DefaultAuxModelInfoEntity rows. It fills seven text views per row with
 * brand, series, model, assembly type, ECU model, update time and coverage status. setList
 * replaces the backing list and redraws everything. The coverage status picks one of three status
 * strings and decides whether the update-time row is visible. The adapter sets itself as the click
 * handler of each item view it inflates, and setListener stores an OnItemClickListener in
 * mListener.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxModelInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class DefaultAuxModelInfoListAdapter extends RecyclerView.Adapter<DefaultAuxModelInfoListAdapter.ViewHolder> implements View.OnClickListener  {


    protected List<DefaultAuxModelInfoEntity> list=new ArrayList<>();

    /**
     * Taken from the parent in onCreateViewHolder, which runs before any holder is bound, so it is
     * set whenever onBindViewHolder reads strings through it.
     */
    protected Context mContext;

    public interface OnItemClickListener{
        void  onClick(View view);
    }

    protected OnItemClickListener mListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_model_info, parent, false);
        mContext=parent.getContext();
        // The same listener, this adapter, is attached to every inflated item view.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.brand.setText(list.get(position).getBrand());
        // A null value becomes an empty string, so a recycled row does not keep the previous row's
        // text; brand is set as it comes.
        holder.vehicleSeries.setText(list.get(position).getVehicleSeries()!=null?list.get(position).getVehicleSeries():"");
        holder.vehicleModel.setText(list.get(position).getVehicleModel()!=null?list.get(position).getVehicleModel():"");
        holder.assemblyType.setText(list.get(position).getAssemblyType()!=null?list.get(position).getAssemblyType():"");
        holder.controllerType.setText(list.get(position).getEcuModel()!=null?list.get(position).getEcuModel():"");
        holder.updatetime.setText(list.get(position).getUpdateTime()!=null?list.get(position).getUpdateTime():"");
        // Hidden on every bind, so a recycled row that last showed status 2 does not keep its time
        // row.
        holder.llModelInfoUpDateTime.setVisibility(View.GONE);
        // The status is an object that can be null; a null status skips the switch and the status
        // text is not set.
        if (list.get(position).getCoverageStatus()!=null) {
            String string="";
            // 0 picks coverage_status1, 1 picks coverage_status2, 2 picks coverage_status3, and
            // any other value gives an empty text.
            switch (list.get(position).getCoverageStatus()) {
                case 0:
                    string=mContext.getString(R.string.coverage_status1);
                    break;
                case 1:
                    string=mContext.getString(R.string.coverage_status2);
                    break;
                case 2:
                    // the update time row is only shown for this status
                    string=mContext.getString(R. string.coverage_status3);
                    holder.llModelInfoUpDateTime.setVisibility(View.VISIBLE);
                    break;
                default:
                    string="";
            }
            holder.isIncluded.setText(string);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<DefaultAuxModelInfoEntity> getList() {
        return list;
    }

    public void setList(List<DefaultAuxModelInfoEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Static holder that looks up its views once when it is created, so binding only sets text and
     * visibility.
     */
    static  class  ViewHolder extends RecyclerView.ViewHolder{

        TextView brand,vehicleSeries,vehicleModel,assemblyType,controllerType,isIncluded,updatetime;
        LinearLayout llModelInfoUpDateTime;

        public ViewHolder(View itemView) {
            super(itemView);
            brand=(TextView)itemView.findViewById(R.id.tv_model_info_brand);
            vehicleSeries=(TextView)itemView.findViewById(R.id.tv_model_info_vehicle_series);
            vehicleModel=(TextView)itemView.findViewById(R.id.tv_model_info_vehicle_model);
            assemblyType=(TextView)itemView.findViewById(R.id.tv_model_info_assembly_type);
            controllerType=(TextView)itemView.findViewById(R.id.tv_model_info_controller_type);
            isIncluded=(TextView)itemView.findViewById(R.id.tv_model_info_included);
            updatetime=(TextView)itemView.findViewById(R.id.tv_model_info_updatetime);
            llModelInfoUpDateTime=(LinearLayout)itemView.findViewById(R.id.ll_model_info_updatetime);
        }
    }

    @Override
    public void onClick(View v) {

    }

    //提供set方法供外部使用该监听
    public void setListener(OnItemClickListener listener){
        mListener = listener;
    }

}
