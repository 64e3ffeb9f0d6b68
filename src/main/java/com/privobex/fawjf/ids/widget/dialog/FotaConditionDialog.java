/*
 * Shows a condition-confirmation dialog that lists ConditionParamsBean items in a RecyclerView and
 * reports one boolean through OnClickListener.onConfirm when the confirm button is pressed.
 * onViewCreated builds the FotaConditionHolder and wires the confirm button, so
 * updateWorkingCondition and updateLayout must not be called before it, because both reach into
 * mViewHolder. updateWorkingCondition feeds the entity's parameters to a lazily created
 * ConditionAdapter and records whether an entity was given. onClick combines that flag with the
 * adapter's isPast field before notifying the listener.
 */
package com.privobex.fawjf.ids.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.widget.dialog.BaseAppCompatDialog;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.WorkingConditionEntity;
import com.privobex.fawjf.ids.business.api.domain.ConditionParamsBean;

import java.util.List;

/**
 * 描述 条件选择弹窗
 * <p>
 */

public class FotaConditionDialog extends BaseAppCompatDialog implements View.OnClickListener {
    protected OnClickListener clickListener;
    protected FotaConditionHolder mViewHolder;
    protected ConditionAdapter adapter;
    /**
     * False until updateWorkingCondition receives a non-null entity; onConfirm reports it ANDed
     * with the adapter's isPast.
     */
    protected boolean isPast;

    public FotaConditionDialog(Context context, OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.dialog_fota_condition;
    }

    @Override
    protected void onViewCreated(View view) {
        // Back press and outside touches are both disabled, and the confirm button dismisses only
        // when a listener is set.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mViewHolder = new FotaConditionHolder(view);
        mViewHolder.confirmBtn.setOnClickListener(FotaConditionDialog.this);
    }

    /**
     * A null entity passes null data to the adapter and forces the confirmed result to false.
     */
    public FotaConditionDialog updateWorkingCondition(WorkingConditionEntity conditionEntity){
        List<ConditionParamsBean> datas = conditionEntity != null
                ? conditionEntity.getConditionParams() : null;
        // an entity was given; each of its conditions is then judged by the adapter's isPast
        isPast = conditionEntity != null;
        updateLayout(datas);
        // Set after updateLayout, which writes the check-result title resource, so this fixed
        // prompt replaces it.
        mViewHolder.titleTv.setText("请确认当前车辆状态");
        return this;
    }

    public FotaConditionDialog updateLayout(List<ConditionParamsBean> datas) {
        // The adapter is created and attached only on first use; later calls just replace its
        // data.
        if (null == adapter) {
            mViewHolder.recyclerView.setAdapter(adapter = new ConditionAdapter());
        }
        adapter.setData(datas);
        // False selects the check-result look: the result area, close icon and tips are shown.
        mViewHolder.updateLayout(false);
        return this;
    }

    public FotaConditionDialog setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Example: an entity was given and adapter.isPast is false, so onConfirm(false) is
            // called; with no adapter the dialog's isPast is passed alone. Without a listener the
            // click does nothing and the dialog stays open.
            clickListener.onConfirm(null == adapter ? isPast : isPast && adapter.isPast);
            dismiss();
        }
    }

    public interface OnClickListener {
        /**
         * 确认按钮
         */
        void onConfirm(boolean isPast);
    }

    /**
     * 条件选择弹窗
     */
    public static class FotaConditionHolder extends ViewHolder {

        public TextView titleTv;
        public ImageView closeIv;
        public ViewGroup resultLayout;
        public TextView checkTitleTv;
        public RecyclerView recyclerView;
        public Button confirmBtn;
        public TextView tipsTv;
        protected int gone = View.GONE, visible = View.VISIBLE;

        public FotaConditionHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_title);
            closeIv = itemView.findViewById(R.id.btn_close);
            resultLayout = itemView.findViewById(R.id.ll_result);
            checkTitleTv = itemView.findViewById(R.id.tv_check_title);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            confirmBtn = itemView.findViewById(R.id.btn_confirm);
            tipsTv = itemView.findViewById(R.id.tv_tips);
        }

        /**
         * True hides the result area, close icon and tips and shows the sdk_tips title; false
         * shows them with the check-result title. Views missing from the layout come back null
         * from findViewById and are skipped.
         */
        public void updateLayout(boolean isTips) {
            if (resultLayout!=null)
                resultLayout.setVisibility(isTips ? gone : visible);
            if (closeIv!=null)
            closeIv.setVisibility(isTips ? gone : visible);
            if (tipsTv!=null)
            tipsTv.setVisibility(isTips ? gone : visible);
            if (titleTv!=null)
            titleTv.setText(isTips ? R.string.sdk_tips : R.string.condition_check_result_title);
        }
    }
}
