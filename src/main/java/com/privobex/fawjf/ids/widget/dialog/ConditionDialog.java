/*
 * Dialog that checks working conditions. On show it displays a reading indicator and asks the
 * service for the condition results of policyId, then fills the list or ends the check. The
 * outcome goes through onClick, which combines the server pass flag with the adapter's row flag.
 * If the check failed it shows an error toast, then it calls clickListener.onConfirm and
 * dismisses. A missing response, an empty parameter list or a failure while showing all end as a
 * failed confirm, and back or outside taps cannot cancel it.
 */
package com.privobex.fawjf.ids.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.WorkingConditionEntity;
import com.privobex.fawjf.ids.business.api.domain.ConditionBean;
import com.privobex.fawjf.ids.business.api.domain.ConditionParamsBean;
import com.privobex.fawjf.ids.business.api.repository.action.impl.ConditionActionImpl;

import java.util.List;

public class ConditionDialog extends FotaConditionDialog {

    /**
     * Sent with each checkCondition request; it can be null, since updateWorkingCondition passes
     * null for a null entity.
     */
    protected String policyId;
    protected String remark;
    /**
     * Server pass flag from the last response; onClick ANDs it with the adapter's flag.
     */
    protected boolean isPast;

    public ConditionDialog(Context context, FotaConditionDialog.OnClickListener clickListener) {
        super(context, clickListener);
    }

    public ConditionDialog(Context context, String policyId, FotaConditionDialog.OnClickListener clickListener) {
        super(context, clickListener);
        this.policyId = policyId;
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.dialog_condition;
    }

    @Override
    protected void onViewCreated(View rootView) {
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.mViewHolder = new ConditionHolder(rootView);
        this.mViewHolder.closeIv.setOnClickListener(this);
        this.mViewHolder.confirmBtn.setOnClickListener(this);
    }

    @Override
    public ConditionDialog setClickListener(FotaConditionDialog.OnClickListener clickListener) {
        super.setClickListener(clickListener);
        return this;
    }

    @Override
    public ConditionDialog updateWorkingCondition(WorkingConditionEntity workingInfo) {
        // Goes through setPolicyId, so a showing dialog re-runs the check at once.
        return this.setPolicyId(workingInfo != null ? workingInfo.getPolicyId() : null);
    }

    public ConditionDialog setPolicyId(String policyId) {
        this.policyId = policyId;
        // While hidden, only the id is stored, and show runs the check later.
        if (this.isShowing()) {
            this.checkCondition();
        }
        return this;
    }

    /**
     * 重设需要检验的工况条件
     */
    @Override
    public ConditionDialog updateLayout(List<ConditionParamsBean> paramsList) {
        // An empty list counts as a failed check and closes the dialog rather than drawing an
        // empty list.
        if (paramsList == null || paramsList.size() == 0) {
            onConfirmClick(false);
            return this;
        }
        super.updateLayout(paramsList);
        return this;
    }

    @Override
    public void show() {
        // The old remark is cleared and the reading indicator shown before the request starts.
        remark = null;
        mViewHolder.updateLayout(true);
        checkCondition();
        super.show();
    }

    public void checkCondition() {
        ServiceApiManager.getInstance()
                .put(ConditionActionImpl.get().checkCondition(policyId))
                .execute(new Callback<ResponseResult<ConditionBean>>() {
                    @Override
                    public void onSuccess(ResponseResult<ConditionBean> result) {
                        ConditionBean info = result.getData();
                        if (info == null) {
                            ConditionDialog.this.onConfirmClick(false);
                        } else {
                            // Set before updateLayout, so an empty params list then overrides it
                            // with false through onConfirmClick.
                            ConditionDialog.this.isPast = info.isPastResult();
                            ConditionDialog.this.updateLayout(info.getParams());
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // A failure that arrives after the dialog closed is ignored; one while
                        // showing ends as a failed check.
                        if (!ConditionDialog.this.isShowing()) return;
                        ConditionDialog.this.onConfirmClick(false);
                    }
                });
    }

    /**
     * Sends a result decided in code through the same onClick path as the confirm button.
     */
    protected void onConfirmClick(boolean isPast) {
        this.isPast = isPast;
        this.onClick(mViewHolder.confirmBtn);
    }

    @Override
    public void onClick(View view) {
        // With no listener nothing happens, not even dismiss. Both closeIv and confirmBtn land
        // here.
        if (clickListener != null) {
            // Example: the server reports a pass but one bound row failed, so adapter.isPast is
            // false and so is the result, and the toast shows.
            boolean isPast = this.isPast;
            if (adapter != null) isPast = this.isPast && adapter.isPast;
            if (!isPast) {
                // The toast uses remark when set, else the default tips string, and is skipped
                // when no app context is found.
                Context context = CommonUtils.getAppContext(this.getContext());
                if (context != null) {
                    String message = remark != null ? remark :
                            context.getString(R.string.condition_check_result_tips);
                    Toaster.error(context, message, Toast.LENGTH_LONG).show();
                }
            }
            clickListener.onConfirm(isPast);
            this.dismiss();
        }
    }

    public static final class ConditionHolder extends FotaConditionHolder {

        public ViewGroup readingLayout;
        public TextView progressTipsTv;

        public ProgressBar readingPb;

        public ConditionHolder(View rootView) {
            super(rootView);
            readingLayout = rootView.findViewById(R.id.ll_reading);
            progressTipsTv = rootView.findViewById(R.id.tv_message);
            readingPb = rootView.findViewById(R.id.pb_reading);
        }

        @Override
        public void updateLayout(boolean progress) {
            if (readingLayout != null)
                readingLayout.setVisibility(progress ? visible : gone);
            super.updateLayout(progress);
        }
    }
}
