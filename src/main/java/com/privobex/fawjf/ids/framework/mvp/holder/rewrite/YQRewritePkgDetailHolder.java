/*
 * Drives the rewrite package detail screen. fullData fills labels from an EolRewriteCacheEntity.
 * During a rewrite, updateProgress appends each progress report to a log list and moves the
 * progress bar. Two panels mark the phase: the before panel is shown on creation, and the owner
 * switches to the after panel with setRewriteAfterVisible. The start button's click handler comes
 * from the owner through setRewriteListener. A single UiHelper, created on first use, shows the
 * success tip.
 */
package com.privobex.fawjf.ids.framework.mvp.holder.rewrite;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultEolRewriteLogListAdapter;
import com.zendador.cloud.platform.strategy.core.widget.ProgressBarView;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.EolRewriteCacheEntity;
import com.privobex.fawjf.ids.bean.RewriteApplyBean;
import com.privobex.fawjf.ids.bean.RewritePackageInfoEntity;

public class YQRewritePkgDetailHolder extends ViewHolder {
    public final static int LAYOUT_ID = R.layout.fragment_yq_rewrite_pkg_detail;
    public Button mBtnStartRewrite;
    public RecyclerView mRcvRewriteLog;
    private LinearLayout mLlRewriteBefore;
    private LinearLayout mLlRewriteAfter;
    private ProgressBarView mPbRewrite;
    private UiHelper uihelper;
    public DefaultEolRewriteLogListAdapter mAdapter;

    private TextView mTvUserName;
    private TextView mTvServiceStation;
    private TextView mTvUnitType;
    private TextView mTvUnitNum;
    private TextView mTvVin;
    private TextView mTvEin;

    private TextView mTvRewritePkgName;
    private TextView mTvRewritePkgDeadline;
    private TextView mTvRewritePkgTimes;


    public YQRewritePkgDetailHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected void initView(View itemView) {
        mLlRewriteBefore = itemView.findViewById(R.id.ll_rewrite_before);
        mLlRewriteAfter = itemView.findViewById(R.id.ll_rewrite_after);
        mPbRewrite = itemView.findViewById(R.id.rewrite_progress_bar);
        mRcvRewriteLog = itemView.findViewById(R.id.rcv_rewrite_log);
        mTvUserName = itemView.findViewById(R.id.tv_username);
        mTvServiceStation = itemView.findViewById(R.id.tv_service_station);
        mTvUnitType = itemView.findViewById(R.id.tv_control_unit_type);
        mTvUnitNum = itemView.findViewById(R.id.tv_control_unit_num);
        mTvVin = itemView.findViewById(R.id.tv_vin);
        mTvEin = itemView.findViewById(R.id.tv_ein);
        mTvRewritePkgName = itemView.findViewById(R.id.tv_rewrite_pkg_name);
        mTvRewritePkgDeadline = itemView.findViewById(R.id.tv_rewrite_deadline);
        mTvRewritePkgTimes = itemView.findViewById(R.id.tv_rewrite_times);
        mBtnStartRewrite = itemView.findViewById(R.id.btn_start_rewrite);
        // A LinearLayoutManager built with only a context lays items out vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($context());
        mRcvRewriteLog.setLayoutManager(linearLayoutManager);
        // setHasFixedSize tells RecyclerView that adding log entries does not change the list
        // view's own size, so it skips a full relayout on each insert.
        mRcvRewriteLog.setHasFixedSize(true);
        mAdapter = new DefaultEolRewriteLogListAdapter();
        mRcvRewriteLog.setAdapter(mAdapter);
        // The holder starts in the before-rewrite phase, with the after panel hidden.
        setRewriteBeforeVisible();
    }


    public void setRewriteBeforeVisible() {
        mLlRewriteBefore.setVisibility(View.VISIBLE);
        mLlRewriteAfter.setVisibility(View.GONE);
    }

    /**
     * Switches to the after-rewrite panel, where the log list and progress bar live alongside the
     * after content.
     */
    public void setRewriteAfterVisible() {
        mLlRewriteAfter.setVisibility(View.VISIBLE);
        mLlRewriteBefore.setVisibility(View.GONE);
    }

    public void setRewriteListener(View.OnClickListener listener) {
        mBtnStartRewrite.setOnClickListener(listener);
    }

    public void showRewriteSuccessDialog() {
        // Going through provideUiHelper means repeated tips reuse one helper instead of building a
        // new one each time.
        UiHelper uiHelper = provideUiHelper();
        uiHelper.showTips(R.string.rewrite_progress_success);
    }

    /**
     * 更新流程日志
     *
     * @param processInfoEntity 当前部件刷写文件传输进度上报
     */
    public void updateProgress(UpdateProgressInfoEntity processInfoEntity) {
        if (mAdapter == null) return;
        // On the first report the log is empty, so clearFlashLog seeds it with the ready message
        // before the entry is added; later reports skip this.
        if (Check.isEmpty(mAdapter.getItems())) clearFlashLog();
        mAdapter.add(processInfoEntity);
        // Scrolls to the last position so the newest log lines stay in view as reports arrive.
        mRcvRewriteLog.scrollToPosition(mAdapter.getItemCount() - 1);
        int position = processInfoEntity.position;
        int total = processInfoEntity.total;
        // The percentage is position over total, truncated toward zero: 3 of 8 gives 37.5 and
        // shows 37, while equal values set 100 directly.
        if (position == total) {
            setProgress(100);
        }else {
            setProgress((int)(position*100.0/total));
        }
    }

    private void setProgress(int progress) {
        mPbRewrite.setProgress(progress);
    }

    /**
     * 清除流程日志
     */
    public void clearFlashLog() {
        // Empties the log and leaves the ready-to-flash message as its only line.
        mAdapter.clear();
        mAdapter.addMessage($context().getResources().getString(R.string.eol_flash_offline_log_ready_flash));
    }

    public UiHelper provideUiHelper() {
        // The helper is created lazily on first request and cached in the field for later calls.
        if (uihelper == null) uihelper = new UiHelper($context());
        return uihelper;
    }

    public void fullData(EolRewriteCacheEntity entity) {
        if (entity == null) return;
        RewriteApplyBean cacheEntity = entity.getCacheEntity();
        String userName = cacheEntity.getUserName();
        // Keeps the text before the last underscore, so "abc_def_1" shows as "abc_def"; a name
        // without an underscore is shown whole.
        if (userName.contains("_")) {
            userName = userName.substring(0, userName.lastIndexOf("_"));
        }
        mTvUserName.setText(userName);
        mTvServiceStation.setText(cacheEntity.getApplicantStation());
        mTvUnitType.setText(cacheEntity.getEcuName());
        mTvUnitNum.setText(cacheEntity.getEcuModel());
        mTvVin.setText(cacheEntity.getVin());
        mTvEin.setText(cacheEntity.getEin());
        RewritePackageInfoEntity packageInfoBean = cacheEntity.getCheckedOnlineRwPkgBean();
        // With no checked package, the name label keeps whatever text it already had.
        if (packageInfoBean != null) {
            mTvRewritePkgName.setText(packageInfoBean.getName());
        }
        String deadline;
        // An empty or null approval date shows the label_null_data string; otherwise the date is
        // shown with the 至 prefix.
        if (TextUtils.isEmpty(cacheEntity.getApprovalValidDate())) {
            deadline = $context().getResources().getString(R.string.label_null_data);
        } else {
            deadline = "至 " + cacheEntity.getApprovalValidDate();
        }
        mTvRewritePkgDeadline.setText(deadline);
        // The approved count is shown with the 次 suffix, so 3 becomes "3次".
        String approvalRewriteTimes = cacheEntity.getApprovalRewriteTimes() + "次";
        mTvRewritePkgTimes.setText(approvalRewriteTimes);
    }
}
