/*
 * A RecyclerView adapter that shows diagnosis knowledge records as one text row each and reports
 * taps by row position. setList replaces the backing list and addList appends to it, and both
 * refresh every row. getAdapterList returns that same list, so a click position can be used to
 * look up the tapped record. Each row's root layout forwards clicks to the listener registered
 * through setRvItemClickListerner.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosisKnowledgeDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能巡检列表页面适配器
 *
 */
public class DefaultIntelligentInspectionListPageAdapter extends RecyclerView.Adapter<DefaultIntelligentInspectionListPageAdapter.RepositoryViewHolderRV> {


    /**
     * Keeps the caller's list object rather than a copy, so later addList calls append into that
     * same list.
     */
    public void setList(List<DefaultDiagnosisKnowledgeDataModel.RecordsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored and no refresh happens.
     */
    public void addList(List<DefaultDiagnosisKnowledgeDataModel.RecordsBean> arraylist) {
        if(null != arraylist){
            list.addAll(arraylist);
            notifyDataSetChanged();
        }
    }

    public List<DefaultDiagnosisKnowledgeDataModel.RecordsBean> getAdapterList() {
        return list;
    }

    /**
     * Starts empty, so getItemCount is 0 until data arrives.
     */
    List<DefaultDiagnosisKnowledgeDataModel.RecordsBean> list = new ArrayList<>();



    /* * 建立一个监听器，当我们点击每个选项的时候，会记录点击的是哪个选项**/
    private OnRVItemClickListener mClickListener;

    @NonNull
    @Override
    public RepositoryViewHolderRV onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout parameters resolve.
        View view = inflater.inflate(R.layout.adapter_aux_diagnosis_list_page_rv, parent, false);

        return new RepositoryViewHolderRV(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RepositoryViewHolderRV holder, int position) {
        DefaultDiagnosisKnowledgeDataModel.RecordsBean recordsBean = list.get(position);
        String name = recordsBean.getName();
        String description = recordsBean.getDescription();
        // The four checks cover every mix of empty and present, so exactly one setText runs. For
        // example, name "A" with description "B" shows "A  B", with two spaces. The all-empty case
        // clears text left over from a recycled row.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(description)) {
            holder.dtc_code_tv.setText(name + "  " + description);
        }
        if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(description)) {
            holder.dtc_code_tv.setText(name);
        }
        if (!TextUtils.isEmpty(description) && TextUtils.isEmpty(name)) {
            holder.dtc_code_tv.setText(description);
        }
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(description)) {
            holder.dtc_code_tv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class RepositoryViewHolderRV extends RecyclerView.ViewHolder {

        private final LinearLayout dtc_root_layout;
        private final TextView dtc_code_tv;

        public RepositoryViewHolderRV(View itemView) {
            super(itemView);
            dtc_root_layout = (LinearLayout) itemView.findViewById(R.id.dtc_root_layout);
            dtc_code_tv = (TextView) itemView.findViewById(R.id.dtc_code_tv);

            dtc_root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        // The listener field is read at click time, so a listener set after the
                        // rows were created still receives clicks.
                        mClickListener.onclick(getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * item点击的接口
     */
    public interface OnRVItemClickListener {
        /**
         * position indexes the list returned by getAdapterList.
         */
        void onclick(int position);
    }

    /**
     * 添加监听事件
     */
    public void setRvItemClickListerner(OnRVItemClickListener l) {
        mClickListener = l;
    }


}
