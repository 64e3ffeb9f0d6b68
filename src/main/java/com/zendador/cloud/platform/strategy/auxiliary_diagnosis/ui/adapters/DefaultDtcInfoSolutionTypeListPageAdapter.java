/*
 * Lists solution types as selectable rows, each showing the type name and its total count.
 * mSelectePosition holds one chosen index. setSelectPosition flips that entry's isSelected flag
 * and redraws, and binding clears the flag on every other row, so at most the chosen row stays
 * selected. While a flip is pending, the next bind of that row reports the new state to the
 * OnRefreshFinishListener. A tap on the type text reports the layout position to the click
 * listener.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultDtcInfoSolutionTypeListPageAdapter extends RecyclerView.Adapter<DefaultDtcInfoSolutionTypeListPageAdapter.RepositoryViewHolderRV> {


    public interface OnRVItemClickListener {
        void onclick(int position);
    }

    /**
     * Follows the same rules as the record list adapter: setList keeps the caller's list by
     * reference and needs it non-null, and addList appends to it.
     */
    List<DefaultDtcInfoSolutionListDataModel.SolutionTypeBean> list = new ArrayList<>();

    public void setList(List<DefaultDtcInfoSolutionListDataModel.SolutionTypeBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<DefaultDtcInfoSolutionListDataModel.SolutionTypeBean> list){
        if(list != null){
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<DefaultDtcInfoSolutionListDataModel.SolutionTypeBean> getAdapterList(){
        return this.list;
    }


    /**
     * Receives the position and that entry's selected state after the flip.
     */
    public interface OnRefreshFinishListener {
        void onListener(int position, boolean b);
    }



    protected OnRVItemClickListener mClickListener;
    protected OnRefreshFinishListener listener;
    /**
     * -1 means no chosen row; binding then clears the flag on every row.
     */
    protected int mSelectePosition = -1;
    /**
     * True from a successful flip in toggleSelected until the bind that reports it.
     */
    private boolean mSelectPending = false;

    class RepositoryViewHolderRV extends RecyclerView.ViewHolder {
        protected final TextView text_solution_type;
        protected final TextView text_solution_num;
        protected Context context;


        public RepositoryViewHolderRV(View itemView) {
            super(itemView);
            context = itemView.getContext();
            text_solution_type = (TextView) itemView.findViewById(R.id.text_solution_type);
            text_solution_num = (TextView) itemView.findViewById(R.id.text_solution_num);

            text_solution_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onclick(getLayoutPosition());
                    }
                }
            });

        }
    }

    @Override
    public RepositoryViewHolderRV onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dtcinfo_solution_type, parent, false);
        return new RepositoryViewHolderRV(view);
    }

    @Override
    public void onBindViewHolder(RepositoryViewHolderRV holder, int position) {

        DefaultDtcInfoSolutionListDataModel.SolutionTypeBean typeBean = list.get(position);
        // Each setSelectPosition call flips the flag of the selected position. The listener gets
        // the new state on the next bind of that row. Every other row is cleared on bind.
        if(mSelectePosition == position ){
            if(mSelectPending){
                mSelectPending = false;
                if(listener != null){
                    listener.onListener(position,typeBean.isSelected);
                }
            }
        }else{
            // This changes the model itself, so a cleared entry keeps false even after its row
            // scrolls away.
            typeBean.isSelected = false;
        }
        if(typeBean != null ){
            holder.text_solution_type.setText(typeBean.name);

            // The view's selected state lets the row's selector resources show the highlight.
            holder.text_solution_type.setSelected(typeBean.isSelected);
            holder.text_solution_num.setText(String.valueOf(typeBean.total));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Calling this twice with the same index toggles the entry back: 2 from false gives (2, true)
     * on the next bind, and a second call gives (2, false). This overload keeps whatever listener
     * was stored before.
     */
    public void setSelectPosition(int position) {
        this.mSelectePosition = position;
        toggleSelected();
        notifyDataSetChanged();

    }
    public void setSelectPosition(int position,OnRefreshFinishListener listener) {
        this.mSelectePosition = position;
        toggleSelected();
        notifyDataSetChanged();
        // notifyDataSetChanged only schedules a rebind for a later layout pass, so the pending
        // report reaches the listener stored here.
        this.listener = listener;
    }

    /**
     * Only forgets the index, with no redraw; on the next bind every row is cleared.
     */
    public void resertSelectPosition() {
        this.mSelectePosition = -1;
    }

    /**
     * The pending flag is reset first, so an out-of-range index or a null entry leaves nothing to
     * report.
     */
    private void toggleSelected() {
        mSelectPending = false;
        if (mSelectePosition >= 0 && mSelectePosition < list.size()) {
            DefaultDtcInfoSolutionListDataModel.SolutionTypeBean typeBean = list.get(mSelectePosition);
            if (typeBean != null) {
                typeBean.isSelected = !typeBean.isSelected;
                mSelectPending = true;
            }
        }
    }

    public void setRvItemClickListerner(OnRVItemClickListener clickListerner) {
        this.mClickListener = clickListerner;
    }
}
