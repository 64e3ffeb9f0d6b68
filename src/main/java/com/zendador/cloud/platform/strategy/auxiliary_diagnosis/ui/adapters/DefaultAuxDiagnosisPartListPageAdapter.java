/*
 * Shows a RecyclerView of solution records, one row per record, with only the record's name as the
 * title, and uses the same row layout as the diagnosis list adapter. Taps travel in two steps. The
 * row's root layout calls a per-holder OnRVItemClickListener made in onCreateViewHolder, and that
 * listener passes the position on to onItemOnClickListener if one is set. setList replaces the
 * backing list and addList appends to it, each followed by a full refresh.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisListDataModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultAuxDiagnosisPartListPageAdapter extends RecyclerView.Adapter<DefaultAuxDiagnosisPartListPageAdapter.RepositoryViewHolderRV> {
    List<DefaultAuxDiagnosisListDataModel.SolutionsListBean.RecordsBean> list = new ArrayList<>();

    /**
     * Typed as DefaultAuxDiagnosisPopAdapter.OnItemOnClickListener, so setOnItemOnClickListener
     * takes that interface rather than the one nested in this class.
     */
    protected DefaultAuxDiagnosisPopAdapter.OnItemOnClickListener onItemOnClickListener;

    public List<DefaultAuxDiagnosisListDataModel.SolutionsListBean.RecordsBean> getAdapterList(){
        return list;
    }

    public void setList(List<DefaultAuxDiagnosisListDataModel.SolutionsListBean.RecordsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<DefaultAuxDiagnosisListDataModel.SolutionsListBean.RecordsBean> list) {
        // Both null and empty lists are skipped, so no refresh runs when nothing would be added.
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public DefaultAuxDiagnosisPartListPageAdapter.RepositoryViewHolderRV onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dtc_solution_list_page_rv, parent, false);
        return new DefaultAuxDiagnosisPartListPageAdapter.RepositoryViewHolderRV(view, new OnRVItemClickListener() {
            @Override
            public void onclick(int position) {
                // The field is read when the tap happens, so a listener set after the rows exist
                // still gets the tap; with none set, the tap does nothing.
                if (onItemOnClickListener != null) {
                    onItemOnClickListener.onClick(position);
                }
            }
        });
    }

    public void setOnItemOnClickListener(DefaultAuxDiagnosisPopAdapter.OnItemOnClickListener onItemOnClickListener){
        this.onItemOnClickListener=onItemOnClickListener;
    }

    @Override
    public void onBindViewHolder(DefaultAuxDiagnosisPartListPageAdapter.RepositoryViewHolderRV holder, int position) {
        DefaultAuxDiagnosisListDataModel.SolutionsListBean.RecordsBean recordsBean = list.get(position);
        holder.dtc_code_tv.setText(recordsBean.getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //定义recyclerView点击事件接口
    interface OnRVItemClickListener {
        void onclick(int position);
    }

    public interface OnItemOnClickListener {
        void onClick(int position);
    }

    class RepositoryViewHolderRV extends RecyclerView.ViewHolder {

        protected  final LinearLayout dtc_root_layout;
        protected  final TextView dtc_code_tv;

        public RepositoryViewHolderRV(View itemView, final OnRVItemClickListener listener) {
            super(itemView);
            dtc_root_layout = (LinearLayout) itemView.findViewById(R.id.dtc_root_layout);
            dtc_code_tv = (TextView) itemView.findViewById(R.id.dtc_code_tv);
            dtc_root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // onCreateViewHolder passes a non-null listener, so no null check is
                        // needed here; the position is the one the row has at tap time.
                        listener.onclick(getLayoutPosition());
                }
            });
        }
    }
}
