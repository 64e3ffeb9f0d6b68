/*
 * Shows the chosen regular brush package with the target vehicle's details, downloads the package
 * file, and hands it to the presenter for flashing while logging progress. The package arrives as
 * JSON in brushPackageBeanJson and is parsed in onDisplay. The start button runs downloadFile on a
 * worker thread whose callbacks post back to the UI thread, and a successful download calls
 * startFlash. Flashing needs a current connection type; it switches the screen from details to the
 * log list, adds an export menu, and asks for confirmation before calling the presenter's rewrite.
 * The presenter reports back through updateProgress, showResult and rewriteComplete, and its state
 * gates the export action and the back button.
 */
package com.privobex.fawjf.ids.framework.mvp.view.vci;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultEolRewriteLogListAdapter;
import com.zendador.cloud.platform.strategy.core.widget.ProgressBarView;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.business.api.domain.VciBrushPackageBean;
import com.privobex.fawjf.ids.framework.datamodel.YQEolRewriteDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.VCIBrushWriteFunction;
import com.privobex.fawjf.ids.framework.mvp.presenter.VCIBrushWritePresenterImpl;
import com.privobex.fawjf.ids.utils.DownloadUtil;
import com.privobex.ids.RXDClient;

import java.io.File;
import java.io.IOException;

@RequiresPresenter(value = VCIBrushWritePresenterImpl.class)
public class VCIRegularBrushingDetailFragment extends DefaultTitleBarFragment<VCIBrushWritePresenterImpl, YQEolRewriteDataModel> implements VCIBrushWriteFunction.View, View.OnClickListener {
    // 刷写
    private @RouterParam("brushPackageBeanJson")
    String brushPackageBeanJson;
    /**
     * Parsed in onDisplay. The download reads its URL and package name, and the detail rows show
     * its configuration and remark.
     */
    private VciBrushPackageBean brushPackageBean;
    private TextView tvControlUnitType, tvRewriteNum, tvRewriteVin, tvBrushPackage, tvConfigurationInfo, tvLabelRemark;
    private Button btnStartRewrite;
    private LinearLayout llRewriteAfter, llRegularBrushingDetailsLayout;
    private ProgressBarView rewriteProgressBar;
    private RecyclerView rvRewriteLog;
    private DefaultEolRewriteLogListAdapter mAdapter;
    /**
     * Set by a successful download and read by startRewrite; it is null until then.
     */
    private File packageFile;
    /**
     * Created lazily by provideUiHelper and kept separate from the helper returned by getUiHelper.
     */
    private UiHelper uihelper;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.rewrite_pkg_detail);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_vci_regular_brushing_detail_layout;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        Router.inject(getActivity(), this);
        // The flag is set on the host activity's window, so the screen stays on through downloads
        // and writes.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        llRegularBrushingDetailsLayout = view.findViewById(R.id.ll_regular_brushing_details_layout);
        // Each labelled row is made visible before its value view is looked up.
        view.findViewById(R.id.ll_control_unit_type_layout).setVisibility(View.VISIBLE);
        tvControlUnitType = view.findViewById(R.id.tv_control_unit_type);
        view.findViewById(R.id.ll_rewrite_num_layout).setVisibility(View.VISIBLE);
        tvRewriteNum = view.findViewById(R.id.tv_rewrite_num);
        view.findViewById(R.id.ll_rewrite_vin_layout).setVisibility(View.VISIBLE);
        tvRewriteVin = view.findViewById(R.id.tv_rewrite_vin);
        view.findViewById(R.id.ll_brush_package_layout).setVisibility(View.VISIBLE);
        tvBrushPackage = view.findViewById(R.id.tv_brush_package);
        view.findViewById(R.id.ll_configuration_info_layout).setVisibility(View.VISIBLE);
        tvConfigurationInfo = view.findViewById(R.id.tv_configuration_info);
        view.findViewById(R.id.ll_label_remark_layout).setVisibility(View.VISIBLE);
        tvLabelRemark = view.findViewById(R.id.tv_label_remark);
        btnStartRewrite = view.findViewById(R.id.btn_start_rewrite);
        btnStartRewrite.setOnClickListener(this);

        llRewriteAfter = view.findViewById(R.id.ll_rewrite_after);
        rewriteProgressBar = view.findViewById(R.id.rewrite_progress_bar);
        rvRewriteLog = view.findViewById(R.id.rcv_rewrite_log);
        // The screen starts on the details pane; startFlash later switches it to the log pane.
        showDefaultBrushingDetailsUi(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvRewriteLog.setLayoutManager(layoutManager);
        rvRewriteLog.setHasFixedSize(true);
        mAdapter = new DefaultEolRewriteLogListAdapter();
        rvRewriteLog.setAdapter(mAdapter);
    }

    /**
     * 切换刷写信息详情页面与刷写日志页面
     *
     * @param isShow true 显示刷写信息详情，false 显示刷写日志
     */
    private void showDefaultBrushingDetailsUi(boolean isShow) {
        llRegularBrushingDetailsLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        llRewriteAfter.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDisplay() {
        Log.e("2333", "传递过来的值：" + brushPackageBeanJson);
        // Parsing happens at display time, so the injected JSON must already be present. The rows
        // below show the package name, configuration and remark.
        brushPackageBean = GsonHelper.fromJson(brushPackageBeanJson, VciBrushPackageBean.class);
        DiagnoseEcuInfoCompat compat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        tvRewriteVin.setText(compat.getVin());
        tvBrushPackage.setText(brushPackageBean.getPackageName());
        tvConfigurationInfo.setText(brushPackageBean.getConfiguration());
        tvLabelRemark.setText(brushPackageBean.getRemark());
        DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if (targetInfo != null) {
            Log.e("2333", "compat==" + targetInfo.toString());
            // The control unit type is looked up from the assembly style id, and the rewrite
            // number row shows the vehicle config string. Empty values become blank text.
            String assemblyStyleName = BoxClientConfig.getInstance().matchNameById(targetInfo.getAssemblyStyle());
            String rewriteVin = targetInfo.getVehicleConfig();
            tvControlUnitType.setText(TextUtils.isEmpty(assemblyStyleName) ? "" : assemblyStyleName);
            tvRewriteNum.setText(TextUtils.isEmpty(rewriteVin) ? "" : rewriteVin);
        }
    }

    @Override
    public void setRewriteButtonStats(boolean isEnable) {
    }

    @Override
    public void uploadRewriteRecordSuccess() {
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_start_rewrite == v.getId()) {
            downloadFile();
        }
    }

    /**
     * 为相应的界面创建右边的菜单
     */
    private void initMenu() {
        // 启用菜单图标
        getTitleBarDelegate().enableMoreMenuAction();
        // Called from startFlash whenever flashing starts. Export runs only when the presenter
        // state is COMPLETE, and it passes the adapter's current log items; otherwise it shows a
        // toast.
        PopMenuItem popMenuItemExport = new PopMenuItem<>();
        popMenuItemExport.setContent(getResources().getString(R.string.label_export_rewrite_log));
        popMenuItemExport.setAction(new ExecuteConsumer<PopMenuItem>() {
            @Override
            public void accept(PopMenuItem popMenuItem) throws Exception {
                if (getPresenter().getState() == YQEolRewriteDataModel.OperationState.COMPLETE) {
                    getPresenter().exportRewriteLog(
                            mAdapter.getItems());
                } else {
                    getUiHelper().showToast(R.string.no_rewrite_cache_list_data);
                }
            }
        });
        getTitleBarDelegate().getMenuWrapper().addMenuItem(popMenuItemExport);
    }

    private void downloadFile() {
        // The file name is validated before any progress or thread work, so a bad name only
        // produces a toast.
        String destFileDir = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DOWNLOAD).getPath();
        final String packageFileName;
        try {
            packageFileName = resolvePackageFileName(destFileDir, brushPackageBean.getPackageName());
        } catch (IOException e) {
            getUiHelper().showToast(e.getMessage());
            return;
        }
        getUiHelper().showProgress();
        // The download runs on a new thread, and each listener callback is posted back through
        // runOnUi, which touches views only on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The validated name is passed with a leading slash, together with the download
                // directory.
                DownloadUtil.get().download(brushPackageBean.getPackageUrl(), destFileDir, "/" + packageFileName, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                getUiHelper().dismissProgress();
                                Log.e("2333", "Success--filePath:" + file.getAbsolutePath());
                                // packageFile is stored before startFlash is called, because
                                // startRewrite reads it.
                                packageFile = file;
                                startFlash();
                            }
                        });
                    }

                    @Override
                    public void onDownloading(int progress) {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                getUiHelper().showProgressValue(progress);
                                Log.e("2333", "onDownloading--progress:" + progress);
                            }
                        });
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                getUiHelper().dismissProgress();
                                getUiHelper().showToast(e.getMessage());
                            }
                        });

                    }
                });
            }
        }).start();
    }

    /**
     * Keeps only the last path element of the package name, then requires that element, after
     * canonical resolution, to sit directly inside the download directory. For example,
     * "pkgs/a.bin" becomes "a.bin". A name of ".." resolves to the directory's parent and is
     * rejected, an empty name is rejected, and a symlink pointing elsewhere is rejected too.
     */
    private static String resolvePackageFileName(String destFileDir, String packageName) throws IOException {
        String fileName = new File(String.valueOf(packageName)).getName();
        File baseDir = new File(destFileDir).getCanonicalFile();
        File target = new File(baseDir, fileName).getCanonicalFile();
        if (fileName.isEmpty() || !baseDir.equals(target.getParentFile())) {
            throw new IOException("Invalid package name: " + packageName);
        }
        return fileName;
    }

    private void runOnUi(Runnable r) {
        // Posts to the UI thread only while the fragment has an activity; if it has been detached,
        // the runnable is dropped.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(r);
        }
    }

    private void startFlash() {
        // Without a current connection type, only a toast is shown, and the details pane stays
        // visible.
        if (checkConnectType()) {
            initMenu();
            showDefaultBrushingDetailsUi(false);
            startRewrite();
        } else {
            getUiHelper().showToast(R.string.no_rewrite_not_connect);
        }
    }

    public void startRewrite() {
        Log.e("2333", "packageFile--->" + packageFile.getAbsolutePath());
        // A missing path, or one that is not a regular file, stops here with no message, even
        // though the log pane is already showing.
        if (!packageFile.exists() || !packageFile.isFile()) {
            return;
        }
        // The log is reset and seeded with the ready message before the confirmation dialog.
        // Confirming clears the log and progress bar again before the presenter starts writing.
        clearFlashLog();
        showInterceptCallDialog(packageFile);
    }

    private void showInterceptCallDialog(File file) {
        getUiHelper().showTips(com.zendador.cloud.platform.strategy.core.R.string.eol_flash_offline_dialog_title_attention,
                com.zendador.cloud.platform.strategy.core.R.string.eol_flash_offline_dialog_message_intercept_call,
                com.zendador.cloud.platform.strategy.core.R.string.dialog_button_confirm, (dialog, which) -> {
            setClearAll();
            getPresenter().rewrite(file);
        });
    }

    private void setClearAll(){
        mAdapter.clear();
        // The maximum is reset to 100 to match the percentage that updateProgress computes.
        rewriteProgressBar.setProgress(0);
        rewriteProgressBar.setMaxProgress(100);
    }


    /**
     * 清除刷写日志，并打印开始刷写日志
     */
    public void clearFlashLog() {
        mAdapter.clear();
        mAdapter.addMessage(getContext().getResources().getString(R.string.eol_flash_offline_log_ready_flash));
    }

    /**
     * 设置进度条
     *
     * @param progress 进度
     */
    private void setProgress(int progress) {
        rewriteProgressBar.setProgress(progress);
    }

    /**
     * 刷写成功提示框
     */
    public void showRewriteSuccessDialog() {
        this.provideUiHelper().showTips(R.string.rewrite_progress_success);
    }

    @Override
    public void showResult(boolean success, String msg) {
        // Each result message is appended to the log as a progress entry. The success flag is not
        // used here; the success dialog comes from rewriteComplete.
        updateProgress(new UpdateProgressInfoEntity(msg));
    }

    @Override
    public void updateProgress(UpdateProgressInfoEntity rewriteProgressInfo) {
        if (rewriteProgressInfo == null) return;
        if (mAdapter == null) return;
        // If the log was emptied, for example by setClearAll, the ready message is added back
        // before the first entry.
        if (Check.isEmpty(mAdapter.getItems())) clearFlashLog();
        mAdapter.add(rewriteProgressInfo);
        rvRewriteLog.scrollToPosition(mAdapter.getItemCount() - 1);
        //设置刷写进度
        int position = rewriteProgressInfo.position;
        int total = rewriteProgressInfo.total;
        // Progress is position over total as a percentage, truncated toward zero, and equal values
        // are forced to 100. For example, 3 of 8 gives 37, and 8 of 8 gives 100.
        if (position == total)
            setProgress(100);
        else
            setProgress((int) (position * 100.0 / total));
    }

    /**
     * 刷写成功时显示提示框
     *
     * @param isSuccess 刷写结果
     */
    @Override
    public void rewriteComplete(boolean isSuccess) {
        if (isSuccess) {
            showRewriteSuccessDialog();
        }
    }

    private boolean checkConnectType() {
        // Any non-null connect type from the client counts as connected.
        return RXDClient.getInstance().getCurrentConnectType() != null;
    }

    // 返回按钮
    @Override
    protected void onBackPressed() {
        // Back is blocked with a tip while the presenter is WRITING. Otherwise the presenter's
        // prepareReturn runs first, and the default back handling happens inside its callback.
        if (getPresenter().getState() == YQEolRewriteDataModel.OperationState.WRITING) {
            getUiHelper().showTips(getString(R.string.eol_flash_offline_dialog_message_cannot_return));
        } else {
            getPresenter().prepareReturn(aBoolean -> {
                super.onBackPressed();
            });
        }
    }

    public UiHelper provideUiHelper() {
        // The helper is built once with the fragment's context and reused, including for the
        // success dialog.
        if (uihelper == null) {
            uihelper = new UiHelper(getContext());
            return uihelper;
        } else {
            return uihelper;
        }
    }
}
