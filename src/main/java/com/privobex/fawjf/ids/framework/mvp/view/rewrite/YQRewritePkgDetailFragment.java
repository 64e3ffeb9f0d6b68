/*
 * Shows one cached rewrite (flash) package and runs the flash from it. The package arrives as
 * router JSON, is parsed into cacheEntity and drawn by the holder. The rewrite button needs a
 * connected device and a package with rewrite times left and an unexpired approval date; after a
 * confirm dialog the presenter flashes the file. The presenter then calls back with progress and
 * completion. On success one rewrite time is used and saved to the cache table; in every case a
 * log file is built and uploaded before the record, timed by startTime and endTime, goes to the
 * server.
 */
package com.privobex.fawjf.ids.framework.mvp.view.rewrite;

import android.text.TextUtils;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.EolRewriteCacheEntity;
import com.privobex.fawjf.ids.bean.RewriteApplyBean;
import com.privobex.fawjf.ids.bean.RewritePackageInfoEntity;
import com.privobex.fawjf.ids.bean.request.RewriteUploadReqBean;
import com.privobex.fawjf.ids.dao.YQRewritePkgCacheTableDao;
import com.privobex.fawjf.ids.framework.datamodel.YQEolRewriteDataModel;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteLogUploadDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.IYQEolRewriteFunction;
import com.privobex.fawjf.ids.framework.mvp.holder.rewrite.YQRewritePkgDetailHolder;
import com.privobex.fawjf.ids.framework.mvp.presenter.YQRwPkgDetailPresenter;
import com.privobex.fawjf.ids.utils.DateUtil;
import com.privobex.fawjf.ids.utils.YQRewriteEcuCodeTableUtils;
import com.privobex.ids.RXDClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The annotation binds YQRwPkgDetailPresenter, reached through getPresenter(); this fragment is
 * the view that the presenter calls back with progress, results and completion.
 */
@RequiresPresenter(YQRwPkgDetailPresenter.class)
public class YQRewritePkgDetailFragment extends DefaultTitleBarFragment<YQRwPkgDetailPresenter, YQEolRewriteDataModel> implements IYQEolRewriteFunction.View {

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.rewrite_pkg_detail);
    }

    /**
     * Formatted forms of startTime and endTime, left empty until the first click and the first
     * completion; they are sent as logTime and endTime in the record.
     */
    public String start_time = "";
    public String end_time = "";

    /**
     * Epoch milliseconds taken on the rewrite click and in rewriteComplete; their difference gives
     * the record's useTime.
     */
    public long startTime;
    public long endTime;

    /**
     * Filled by Router.inject in onContentLayoutCreated and parsed in onDisplay.
     */
    @RouterParam("cacheRewritePkgBean")
    private String cacheRewritePkgJson;

    protected YQRewritePkgDetailHolder mHolder;

    /**
     * Shared by the click handler, startRewrite, changeCacheData and uploadRewriteRecord;
     * changeCacheData changes it in place.
     */
    private EolRewriteCacheEntity cacheEntity;

    @Override
    protected int onBindContentLayoutId() {
        return YQRewritePkgDetailHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View mainLayout) {
        // Writes the router parameters into this fragment's annotated fields, so
        // cacheRewritePkgJson is set for onDisplay.
        Router.inject(getActivity(), this);
        mHolder = ViewHolderProviders.of(mainLayout).get(YQRewritePkgDetailHolder.class);
    }

    @Override
    protected void onDisplay() {
        cacheEntity = GsonHelper.fromJson(cacheRewritePkgJson, EolRewriteCacheEntity.class);
        mHolder.fullData(cacheEntity);
        // 设置刷写按钮点击事件
        mHolder.setRewriteListener(view -> {
            // 判断刷写设备是否已连接
            if (checkConnectType()) {
                // The start time is taken as soon as the device check passes, before the package
                // check, so a click that is then refused still replaces the earlier start time.
                startTime = System.currentTimeMillis();
                start_time = DateUtils.TimeStamp2Date(startTime);
                mHolder.setRewriteAfterVisible();
                // The export-log menu item is set up here, once the device check has passed.
                initMenu();
                // 校验刷写包是否过期或剩余刷写次数为0
                RewriteApplyBean cacheBean = cacheEntity.getCacheEntity();
                // Expired is the default, so a missing bean or an empty approval date counts as
                // expired. A bean with 2 times left and a future date flashes, but 0 times left or
                // a past date shows the invalid-package toast.
                boolean isExpire = true;
                if (cacheBean != null && !Utils.isTextEmpty(cacheBean.getApprovalValidDate())) {
                    isExpire = DateUtil.isExpire(cacheBean.getApprovalValidDate());
                }
                if (cacheBean != null && cacheBean.getApprovalRewriteTimes() > 0 && !isExpire) {
                    // 开始刷写
                    startRewrite();
                } else {
                    getUiHelper().showToast(getContext().getResources().getString(R.string.label_invalid_rewrite_pkg));
                }
            } else {
                getUiHelper().showToast(R.string.no_rewrite_not_connect);
            }
        });
    }

    /**
     * 校验设备是否已连接
     */
    private boolean checkConnectType() {
        // Any non-null connect type from the client counts as connected.
        return RXDClient.getInstance().getCurrentConnectType() != null;
    }

    /**
     * 初始化右上角Menu
     */
    private void initMenu() {
        getTitleBarDelegate().enableMoreMenuAction();
        PopMenuItem menuItem = new PopMenuItem();
        menuItem.setContent(getResources().getString(R.string.label_export_rewrite_log));
        menuItem.setAction(new ExecuteConsumer<PopMenuItem>() {
            @Override
            public void accept(PopMenuItem popMenuItem) throws Exception {
                // Export works only after the presenter reaches COMPLETE; it gets the holder's
                // progress entries as the log content.
                if (getPresenter().getState() == YQEolRewriteDataModel.OperationState.COMPLETE) {
                    getPresenter().exportRewriteLog(mHolder.mAdapter.getItems());
                } else {
                    getUiHelper().showToast(R.string.no_rewrite_cache_list_data);
                }
            }
        });
        getTitleBarDelegate().getMenuWrapper().addMenuItem(menuItem);
    }

    private List<UpdateProgressInfoEntity> testData() {
        List<UpdateProgressInfoEntity> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            UpdateProgressInfoEntity entity = new UpdateProgressInfoEntity();
            entity.message = "测试" + i;
            entity.position = i + 50;
            entity.statusCode = 2;
            entity.total = 1;
            list.add(entity);
        }
        return list;
    }

    /**
     * 开始刷写
     */
    public void startRewrite() {
        File file = new File(cacheEntity.getFilePath());
        // If the path is missing or is a directory, nothing happens and no message is shown.
        if (file.exists() && file.isFile()) {
            // Old log lines are cleared before the dialog, so the new run's progress starts from
            // an empty list.
            mHolder.clearFlashLog();
            showInterceptCallDialog();
        }
    }

    /**
     * 显示刷写过程中拦截来电的提示对话框，确认后开始刷写
     */
    private void showInterceptCallDialog() {
        // The flash starts only from the dialog's confirm button; closing the dialog any other way
        // never calls rewrite.
        final File file = new File(cacheEntity.getFilePath());
        getUiHelper().showTips(com.zendador.cloud.platform.strategy.core.R.string.eol_flash_offline_dialog_title_attention,
                com.zendador.cloud.platform.strategy.core.R.string.eol_flash_offline_dialog_message_intercept_call,
                com.zendador.cloud.platform.strategy.core.R.string.dialog_button_confirm, (dialogInterface, i) -> getPresenter().rewrite(file));
    }

    @Override
    public void showResult(boolean isSuccess, String message) {
        // The result text is added to the progress list as one more entry; isSuccess is not used
        // here.
        updateProgress(new UpdateProgressInfoEntity(message));
    }

    @Override
    public void setRewriteButtonStats(boolean isEnable) {

    }

    @Override
    public void updateProgress(UpdateProgressInfoEntity progressInfoEntity) {
        // A null entry is dropped so the holder never gets one.
        if (progressInfoEntity == null) {
            return;
        }
        mHolder.updateProgress(progressInfoEntity);
    }

    /**
     * 刷写完成
     *
     * @param isSuccess 是否成功
     */
    @Override
    public void rewriteComplete(final boolean isSuccess) {
        endTime = System.currentTimeMillis();
        end_time = DateUtils.TimeStamp2Date(endTime);
        if (isSuccess) {
            // Only a successful flash uses up an approval time; a failed one keeps the count.
            changeCacheData();
            mHolder.showRewriteSuccessDialog();
        }
        // A log file is built from the progress entries whether or not the flash succeeded. If
        // building it fails, the record is still uploaded with a hint text in place of the log
        // path.
        getPresenter().getRewriteLogFile(mHolder.mAdapter.getItems(), new ExecuteConsumer<YQEolRewriteDataModel>() {
            @Override
            public void accept(YQEolRewriteDataModel eolRewriteDataModel) throws Exception {
                if (eolRewriteDataModel.isSuccessful()) {
                    uploadLogFile(isSuccess,eolRewriteDataModel);
                } else {
                    getUiHelper().dismissProgress();
                    uploadRewriteRecord(isSuccess, getString(R.string.hint_rewrite_not_log));
                }
            }
        });
    }

    /**
     * 上传刷写日志文件
     */
    private void uploadLogFile(final boolean isSuccess, YQEolRewriteDataModel eolRewriteDataModel) {
        // The message of the log-building result is passed as the upload input.
        getPresenter().uploadRewriteLogFile(eolRewriteDataModel.getMessage(), new ExecuteConsumer<YQRewriteLogUploadDataModel>() {
            @Override
            public void accept(YQRewriteLogUploadDataModel modelData) throws Exception {
                // The progress indicator is dismissed before the record upload in both branches.
                getUiHelper().dismissProgress();
                // A failed or null upload, or an empty path, uploads the record with the error
                // hint text in place of the path.
                if (modelData != null&& modelData.isSuccessful()&&!TextUtils.isEmpty(modelData.getFullPath())) {
                    uploadRewriteRecord(isSuccess, modelData.getFullPath());
                } else {
                    uploadRewriteRecord(isSuccess, getString(R.string.hint_rewrite_error_log_upload));
                }
            }
        });
    }

    /**
     * 上传更新记录至服务器
     */
    private void uploadRewriteRecord(final boolean isSuccess, String fullPath) {
        RewriteUploadReqBean reqBean = new RewriteUploadReqBean();
        // With no cacheEntity, only the log, result, times, source and message are sent.
        if (cacheEntity != null) {
            // ECU code, ECU series and vehicle series and model come from the stored target info;
            // the other fields come from the cached application bean.
            DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            reqBean.setFileName(cacheEntity.getFileName());
            RewriteApplyBean cacheBean = cacheEntity.getCacheEntity();
            RewritePackageInfoEntity rpItem = cacheBean.getCheckedOnlineRwPkgBean();
            reqBean.setUserName(cacheBean.getUserName());
            reqBean.setStation(cacheBean.getApplicantStation());
            reqBean.setVin(cacheBean.getVin());
            reqBean.setEin(cacheBean.getEin());
            reqBean.setEcuName(cacheBean.getEcuName());
            reqBean.setManufacturerId(cacheBean.getSupplierName());
            reqBean.setEcuCode(YQRewriteEcuCodeTableUtils.assemblyStyleToEcuCode(targetInfo.getAssemblyStyle()));
            reqBean.setEcuSeries(targetInfo.getEcuSeries());
            reqBean.setEcuModel(cacheBean.getEcuModel());
            reqBean.setVehicleSeries(targetInfo.getVehicleSeries());
            reqBean.setVehicleModel(targetInfo.getVehicleModel());
            // File id and software version are set only when the bean holds a checked online
            // package.
            if (rpItem != null) {
                reqBean.setFileId(rpItem.getFileId());
                reqBean.setSoftwareVersion(rpItem.getSoftwareVersion());
            }
        }
        reqBean.setFlushLog(fullPath);
        reqBean.setSuccess(isSuccess);
        reqBean.setLogTime(start_time);
        reqBean.setEndTime(end_time);
        // Integer division drops the remainder: a start of 1000 ms and an end of 91500 ms give 90
        // seconds.
        reqBean.setUseTime((endTime - startTime) / 1000);
        // Source is 1 in remote mode and 0 otherwise.
        reqBean.setSource(RemoteAgency.getInstance().isRemoteMode() ? 1 : 0);
        reqBean.setMessage(getString(isSuccess ? R.string.rewrite_progress_success : R.string.rewrite_progress_failed));
        getPresenter().uploadRewriteRecord(reqBean);
    }

    @Override
    public void uploadRewriteRecordSuccess() {

    }

    public String handleMsg() {
        // Joins the message of every progress entry with no separator, so "A" and "B" give "AB"
        // and an empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        List<UpdateProgressInfoEntity> mList = mHolder.mAdapter.getItems();
        for (int i = 0; i < mList.size(); i++) {
            stringBuilder.append(mList.get(i).message);
        }
        return stringBuilder.toString();
    }

    /**
     * 刷写过一次后改变cacheEntity的数据
     */
    private void changeCacheData() {
        RewriteApplyBean cacheBean = cacheEntity.getCacheEntity();
        // Uses one rewrite time, for example 3 becomes 2.
        cacheBean.setApprovalRewriteTimes(cacheBean.getApprovalRewriteTimes() - 1);
        // The bean is serialized back into the entity's data so the updated cache row keeps the
        // new count, and the holder is refilled to show it.
        String json = GsonHelper.toJson(cacheBean);
        cacheEntity.setData(json);
        YQRewritePkgCacheTableDao.get().update(cacheEntity);
        mHolder.fullData(cacheEntity);
    }

    @Override
    protected void onBackPressed() {
        // Leaving is refused while the presenter is WRITING. Otherwise the presenter's
        // prepareReturn runs first, and its callback performs the normal back action.
        if (getPresenter().getState() == YQEolRewriteDataModel.OperationState.WRITING) {
            getUiHelper().showTips(getString(R.string.eol_flash_offline_dialog_message_cannot_return));
        } else {
            getPresenter().prepareReturn(isTrue -> super.onBackPressed());
        }
    }


}
