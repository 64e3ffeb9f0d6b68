/*
 * Shows a cached special rewrite package, passed in as JSON through a router parameter, and lets
 * the user flash it to the vehicle. onDisplay decodes the JSON into a VCICacheEntity and its
 * detail bean, and setData copies the bean into the labels. The start button runs a chain of
 * checks: a connection type must exist, then a remaining count above zero and an unexpired
 * validity date, then an existing package file. Only after a confirmation dialog is the file
 * handed to the presenter's rewrite. The presenter reports back through updateProgress, which adds
 * log lines and sets the percentage, and through rewriteComplete. A successful run lowers the
 * remaining count, stores the bean back in the cache table and refreshes the labels. Back
 * navigation is refused while the presenter's state is WRITING.
 */
package com.privobex.fawjf.ids.framework.mvp.view.vci;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultEolRewriteLogListAdapter;
import com.zendador.cloud.platform.strategy.core.widget.ProgressBarView;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.SpecialBrushPackageDetailBean;
import com.privobex.fawjf.ids.bean.VCICacheEntity;
import com.privobex.fawjf.ids.dao.VCIPackageCacheTableDao;
import com.privobex.fawjf.ids.framework.datamodel.YQEolRewriteDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.VCIBrushWriteFunction;
import com.privobex.fawjf.ids.framework.mvp.presenter.VCIBrushWritePresenterImpl;
import com.privobex.fawjf.ids.utils.DateUtil;
import com.privobex.ids.RXDClient;

import java.io.File;

/**
 * The base class creates a VCIBrushWritePresenterImpl as presenter, paired with
 * YQEolRewriteDataModel, whose OperationState drives the export menu and back handling.
 */
@RequiresPresenter(VCIBrushWritePresenterImpl.class)
public class VCISpecialBrushingDetailFragment extends DefaultTitleBarFragment<VCIBrushWritePresenterImpl, YQEolRewriteDataModel>
        implements VCIBrushWriteFunction.View, View.OnClickListener {

    /**
     * The decoded cache row. It holds the package file path and the serialised detail bean that
     * changeCacheData rewrites.
     */
    private VCICacheEntity dataEntity;
    private SpecialBrushPackageDetailBean packageDetailBean;
    private TextView tvName, tvPhone, tvServiceStation, tvControlUnitType, tvRewriteNum, tvRewriteVin,
            tvLabelRemark, tvApplyTime;
    private TextView tvBrushPackage, tvRewriteDeadline, tvWriteTimes, tvApprovalUser, tvApprovalOpinions,
            tvApprovalTime;
    private Button btnStartRewrite;
    private LinearLayout llRewriteBefore, llRewriteAfter;
    /**
     * Must hold the JSON of a VCICacheEntity. It is filled by Router.inject in
     * onContentLayoutCreated and read in onDisplay.
     */
    @RouterParam("detailBeanJson")
    private String detailBeanJson;

    public RecyclerView mRcvRewriteLog;
    public DefaultEolRewriteLogListAdapter mAdapter;
    private ProgressBarView mPbRewrite;
    /**
     * Millisecond timestamps taken when flashing starts and when it completes, also kept as
     * formatted strings in start_time and end_time.
     */
    public long startTime, endTime;
    public String start_time = "";
    public String end_time = "";

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.rewrite_apply_result_detail);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_vci_special_brush_detail_layout;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        Router.inject(getActivity(), this);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常量，防止息屏
        llRewriteBefore = contentLayout.findViewById(R.id.ll_rewrite_before);
        contentLayout.findViewById(R.id.ll_name_layout).setVisibility(View.VISIBLE);
        tvName = contentLayout.findViewById(R.id.tv_name);
        contentLayout.findViewById(R.id.ll_phone_layout).setVisibility(View.VISIBLE);
        tvPhone = contentLayout.findViewById(R.id.tv_phone);
        contentLayout.findViewById(R.id.ll_service_station_layout).setVisibility(View.VISIBLE);
        tvServiceStation = contentLayout.findViewById(R.id.tv_service_station);
        contentLayout.findViewById(R.id.ll_control_unit_type_layout).setVisibility(View.VISIBLE);
        tvControlUnitType = contentLayout.findViewById(R.id.tv_control_unit_type);
        contentLayout.findViewById(R.id.ll_rewrite_num_layout).setVisibility(View.VISIBLE);
        tvRewriteNum = contentLayout.findViewById(R.id.tv_rewrite_num);
        contentLayout.findViewById(R.id.ll_rewrite_vin_layout).setVisibility(View.VISIBLE);
        tvRewriteVin = contentLayout.findViewById(R.id.tv_rewrite_vin);
        contentLayout.findViewById(R.id.ll_label_remark_layout).setVisibility(View.VISIBLE);
        tvLabelRemark = contentLayout.findViewById(R.id.tv_label_remark);
        contentLayout.findViewById(R.id.ll_apply_time_layout).setVisibility(View.VISIBLE);
        tvApplyTime = contentLayout.findViewById(R.id.tv_apply_time);
        contentLayout.findViewById(R.id.ll_brush_package_layout).setVisibility(View.VISIBLE);
        tvBrushPackage = contentLayout.findViewById(R.id.tv_brush_package);
        contentLayout.findViewById(R.id.ll_rewrite_deadline_layout).setVisibility(View.VISIBLE);
        tvRewriteDeadline = contentLayout.findViewById(R.id.tv_rewrite_deadline);
        contentLayout.findViewById(R.id.ll_write_times_layout).setVisibility(View.VISIBLE);
        tvWriteTimes = contentLayout.findViewById(R.id.tv_write_times);
        contentLayout.findViewById(R.id.ll_approval_user_layout).setVisibility(View.VISIBLE);
        tvApprovalUser = contentLayout.findViewById(R.id.tv_approval_user);
        contentLayout.findViewById(R.id.ll_approval_opinions_layout).setVisibility(View.VISIBLE);
        tvApprovalOpinions = contentLayout.findViewById(R.id.tv_approval_opinions);
        contentLayout.findViewById(R.id.ll_approval_time_layout).setVisibility(View.VISIBLE);
        tvApprovalTime = contentLayout.findViewById(R.id.tv_approval_time);
        // The start button sits in the pre-rewrite panel, which is hidden once flashing starts.
        btnStartRewrite = contentLayout.findViewById(R.id.btn_start_rewrite);
        btnStartRewrite.setVisibility(View.VISIBLE);
        btnStartRewrite.setOnClickListener(this);
        llRewriteAfter = contentLayout.findViewById(R.id.ll_rewrite_after);
        mPbRewrite = contentLayout.findViewById(R.id.rewrite_progress_bar);
        mRcvRewriteLog = contentLayout.findViewById(R.id.rcv_rewrite_log);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRcvRewriteLog.setLayoutManager(layoutManager);
        mRcvRewriteLog.setHasFixedSize(true);
        mAdapter = new DefaultEolRewriteLogListAdapter();
        mRcvRewriteLog.setAdapter(mAdapter);
        // The screen starts on the details panel; the progress and log panel appears only after
        // the start button passes the connection check.
        setRewriteAfterVisible(false);
    }

    @Override
    protected void onDisplay() {
        // Re-decodes the bean from the router JSON on each call and refills every label from it.
        dataEntity = GsonHelper.fromJson(detailBeanJson, VCICacheEntity.class);
        packageDetailBean = dataEntity.getDetailBean();
        setData();
    }

    private void setData() {
        tvName.setText(packageDetailBean.getUserName());
        tvPhone.setText(packageDetailBean.getPhone());
        tvServiceStation.setText(packageDetailBean.getServiceStation());
        tvControlUnitType.setText(packageDetailBean.getControlType());
        tvRewriteNum.setText(packageDetailBean.getControlModel());
        tvRewriteVin.setText(packageDetailBean.getVin());
        tvLabelRemark.setText(packageDetailBean.getRemark());
        tvApplyTime.setText(packageDetailBean.getCreateTime());
        tvBrushPackage.setText(packageDetailBean.getPackageName());
        tvRewriteDeadline.setText(packageDetailBean.getValideDate());
        // The count is converted to a String first, because TextView.setText(int) would treat the
        // number as a resource id.
        tvWriteTimes.setText(String.valueOf(packageDetailBean.getNumber()));
        tvApprovalUser.setText(packageDetailBean.getApproveName());
        tvApprovalOpinions.setText(packageDetailBean.getAdvice());
        tvApprovalTime.setText(packageDetailBean.getApproveTime());
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_start_rewrite == v.getId()) {
            startFlash();
        }
    }

    /**
     * The start time, panel switch and export menu item are applied as soon as a connection
     * exists, even when the package check below then rejects the package.
     */
    private void startFlash() {
        if (checkConnectType()) {
            startTime = System.currentTimeMillis();
            start_time = DateUtils.TimeStamp2Date(startTime);
            setRewriteAfterVisible(true);
            initMenu();
            // An empty validity date counts as expired. Otherwise the date gets " 23:59:59"
            // appended, so a package stays usable through the end of its last day.
            boolean expireTime = Utils.isTextEmpty(packageDetailBean.getValideDate()) ? true : DateUtil.isExpire(packageDetailBean.getValideDate() + " 23:59:59");
            // For example, a count of 2 with an unexpired date starts the rewrite; a count of 0
            // shows the invalid-package toast instead.
            if (null != packageDetailBean && packageDetailBean.getNumber() > 0 && !expireTime) {
                startRewrite();
            } else {
                getUiHelper().showToast(getContext().getResources().getString(R.string.label_invalid_rewrite_pkg));
            }
        } else {
            getUiHelper().showToast(R.string.no_rewrite_not_connect);
        }
    }

    private boolean checkConnectType() {
        // Any non-null connect type reported by RXDClient counts as connected.
        return RXDClient.getInstance().getCurrentConnectType() != null;
    }

    /**
     * 开始刷写
     */
    public void startRewrite() {
        // A missing path or a directory returns silently, without a toast or a log line.
        File packageFile = new File(dataEntity.getFilePath());
        if (!packageFile.exists() || !packageFile.isFile()) {
            return;
        }
        //初始化日志列表
        clearFlashLog();
        showInterceptCallDialog(packageFile);
    }

    /**
     * The export item exports the adapter's log entries only once the presenter state is COMPLETE;
     * in any other state it shows a no-data toast.
     */
    private void initMenu() {
        getTitleBarDelegate().enableMoreMenuAction();

        PopMenuItem item = new PopMenuItem<>();
        item.setContent(getResources().getString(R.string.label_export_rewrite_log));
        item.setAction(new ExecuteConsumer<PopMenuItem>() {
            @Override
            public void accept(PopMenuItem popMenuItem) throws Exception {
                if (getPresenter().getState() == YQEolRewriteDataModel.OperationState.COMPLETE) {
                    getPresenter().exportRewriteLog(mAdapter.getItems());
                } else {
                    getUiHelper().showToast(R.string.no_rewrite_cache_list_data);
                }
            }
        });
        getTitleBarDelegate().getMenuWrapper().addMenuItem(item);
    }


    /**
     * 设置刷写后显示
     */
    private void setRewriteAfterVisible(boolean isVisible) {
        // The two panels are kept mutually exclusive: one is VISIBLE while the other is GONE.
        llRewriteBefore.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        llRewriteAfter.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Used when the user confirms the dialog. It removes the ready line added by clearFlashLog,
     * and updateProgress puts that line back on the first report because the list is then empty.
     */
    private void setClearAll() {
        // 清空数据，并设置进度为0
        mAdapter.clear();
        mPbRewrite.setProgress(0);
        // 进度条最大值为100
        mPbRewrite.setMaxProgress(100);
    }

    /**
     * Leaves the log holding exactly one line, the ready-to-flash message.
     */
    public void clearFlashLog() {
        mAdapter.clear();
        mAdapter.addMessage(getContext().getResources().getString(R.string.eol_flash_offline_log_ready_flash));
    }

    /**
     * 显示是否拦截来电对话框
     */
    private void showInterceptCallDialog(File packageFile) {
        // The presenter's rewrite starts only from the confirm button's listener, after the log
        // and progress bar are reset to 0 of 100.
        getUiHelper().showTips(
                com.zendador.cloud.platform.strategy.core.R.string.eol_flash_offline_dialog_title_attention,
                com.zendador.cloud.platform.strategy.core.R.string.eol_flash_offline_dialog_message_intercept_call,
                com.zendador.cloud.platform.strategy.core.R.string.dialog_button_confirm,
                (dialog, which) -> {
                    setClearAll();
                    getPresenter().rewrite(packageFile);
                });
    }

    @Override
    public void showResult(boolean complete, String message) {
        // The message is wrapped in an UpdateProgressInfoEntity and routed through updateProgress,
        // so it becomes a log line and its position and total drive the bar.
        updateProgress(new UpdateProgressInfoEntity(message));
    }

    @Override
    public void updateProgress(UpdateProgressInfoEntity info) {
        if (info == null) {
            return;
        }

        if (mAdapter == null) {
            return;
        }

        // 当数据为空时，初始化数据条目, 主要是解决该方法的调用发生在这之前
        if (Check.isEmpty(mAdapter.getItems())) {
            clearFlashLog();
        }

        // 添加数据，并滚动到最底部以显示最新的数据
        mAdapter.add(info);
        // Scrolls to the last index so the newest entry stays in view.
        mRcvRewriteLog.scrollToPosition(mAdapter.getItemCount() - 1);

        // The percentage is truncated: position 37 of 200 gives 18.5, shown as 18. Equal position
        // and total are set to exactly 100 rather than going through the division.
        double progress = (info.position * 100.0) / info.total;
        if (info.position == info.total) {
            setProgress(100);
        } else {
            setProgress((int) progress);
        }
    }

    private void setProgress(int progress) {
        mPbRewrite.setProgress(progress);
    }

    @Override
    public void setRewriteButtonStats(boolean enable) {
    }

    /**
     * Uses provideUiHelper's own lazily created UiHelper rather than getUiHelper.
     */
    public void showRewriteSuccessDialog() {
        provideUiHelper().showTips(R.string.rewrite_progress_success);
    }

    @Override
    public void rewriteComplete(boolean succeed) {
        // The end time is recorded for every completion, but only a successful run changes the
        // cached package.
        endTime = System.currentTimeMillis();
        end_time = DateUtils.TimeStamp2Date(endTime);
        if (succeed) {
            changeCacheData();
            showRewriteSuccessDialog();
        }
    }

    /**
     * Decrements the remaining count, serialises the bean into the entity's data JSON, persists it
     * through VCIPackageCacheTableDao and refreshes the labels. For example, a count of 3 becomes
     * 2 in both the cache row and the write-times label.
     */
    private void changeCacheData() {
        packageDetailBean.setNumber(packageDetailBean.getNumber() - 1);
        dataEntity.setDataJson(GsonHelper.toJson(packageDetailBean));
        VCIPackageCacheTableDao.get().update(dataEntity);
        setData();
    }

    @Override
    public void uploadRewriteRecordSuccess() {

    }

    /**
     * Created on the first call to provideUiHelper using the current context, then reused.
     */
    private UiHelper uihelper;

    public UiHelper provideUiHelper() {
        if (uihelper == null) {
            uihelper = new UiHelper(getContext());
        }
        return uihelper;
    }

    @Override
    protected void onBackPressed() {
        // While writing, back only shows a tip and the fragment stays. In any other state the
        // presenter's prepareReturn runs first, and its callback performs the default back action.
        if (getPresenter().getState() == YQEolRewriteDataModel.OperationState.WRITING) {
            getUiHelper().showTips(getString(R.string.eol_flash_offline_dialog_message_cannot_return));
        } else {
            getPresenter().prepareReturn(result -> super.onBackPressed());
        }
    }
}
