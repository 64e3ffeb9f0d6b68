/*
 * Offline EOL rewrite presenter that times a rewrite and, once the result is shown, uploads its
 * log and a summary record. writeEolFile stamps startTime and echoOperationResult stamps endTime.
 * It then takes the log entries from the rewrite fragment and exports them to a file with
 * exportRewriteLog. If the export succeeds, uploadLogFile sends the file through the controller
 * and passes the returned remote path to uploadRewriteRecord. Otherwise uploadRewriteRecord gets a
 * hint string in place of the path. The progress dialog opened in echoOperationResult is dismissed
 * by those upload callbacks, or right away when there are no log entries.
 */
package com.privobex.fawjf.ids.framework.mvp.presenter;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteOfflineFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEolRewriteOfflinePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.request.RewriteUploadReqBean;
import com.privobex.fawjf.ids.framework.controller.YQEolRewriteController;
import com.privobex.fawjf.ids.framework.datamodel.YQEolRewriteDataModel;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteLogUploadDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.IYQEolRewriteOfflineFunction;
import com.privobex.fawjf.ids.framework.mvp.view.rewrite.YQRewriteOfflineFragemnt;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.utils.CommonUtils;
import com.privobex.fawjf.ids.utils.YQImportExportTools;
import com.privobex.fawjf.ids.utils.YQRewriteEcuCodeTableUtils;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.List;

/**
 * 离线刷写
 */
public class YQEolRewriteOfflinePresenterImpl extends DefaultEolRewriteOfflinePresenterImpl implements IYQEolRewriteOfflineFunction.Presenter {

    /**
     * Placeholder sent as the station, manufacturer, file id and software version of every
     * uploaded record.
     */
    protected static final String DEF_VALUE = "0000";

    private YQEolRewriteController controller;

    /**
     * volatile makes the stamps written in writeEolFile and echoOperationResult visible to
     * whichever thread runs the upload callbacks that read them.
     */
    protected volatile long startTime, endTime;

    /**
     * Fetched by key on first use and cached; the controller registered under that key must be a
     * YQEolRewriteController, or the cast fails.
     */
    public YQEolRewriteController getController() {
        if (controller == null) {
            controller = (YQEolRewriteController) ControllerSupportWrapper.getController("eolReWriteCacheDetailsController");
        }
        return controller;
    }

    /**
     * 升级日志
     */
    public List<UpdateProgressInfoEntity> getEolRewriteLogs() {
        // Only the offline rewrite fragment holds the log list. Any other view yields null, so no
        // log or record is uploaded.
        IDefaultEolRewriteOfflineFunction.View obj = getViewType();
        if (obj instanceof YQRewriteOfflineFragemnt) {
            return ((YQRewriteOfflineFragemnt) obj).getEolRewriteLogs();
        } else {
            return null;
        }
    }

    @Override
    protected void echoOperationResult(boolean isSuccessful, String rewriteProgress) {
        super.echoOperationResult(isSuccessful, rewriteProgress);

        // Stamped after the base result handling and before the export, so the record's duration
        // covers the whole rewrite.
        endTime = System.currentTimeMillis();
        //获取刷写日志记录
        getUiHelper().showProgress("正在上传刷写日志...");

        List<UpdateProgressInfoEntity> list = getEolRewriteLogs();
        if (list != null) {
            // The export outcome chooses the path: a real file leads to a file upload, and a
            // failure sends the record with a "no log" hint instead.
            exportRewriteLog(list, model -> {
                if (model.isSuccessful()) {
                    //日志上传
                    uploadLogFile(isSuccessful, model);
                } else {
                    uploadRewriteRecord(isSuccessful, getContext().getString(R.string.hint_rewrite_not_log));
                }
            });
        } else {
            // With no log list, the dialog is closed and no rewrite record is uploaded.
            getUiHelper().dismissProgress();
        }
    }

    @Override
    protected void writeEolFile() {
        startTime = System.currentTimeMillis();
        super.writeEolFile();
    }

    public void exportRewriteLog(List<UpdateProgressInfoEntity> message, ExecuteConsumer<YQEolRewriteDataModel> consumer) {
        // A null export file becomes onError, so the consumer still receives a model, marked
        // unsuccessful.
        MutableObservable.create((ObservableOnSubscribe<File>) e -> {
            DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            File file = YQImportExportTools.getInstance().exportEolFlashLog(diagnoseEcuInfoCompat.getEcuModel(), message);
            if (file != null) {
                e.onNext(file);
            } else {
                e.onError(new Exception("File is Null"));
            }
        }).execute(new DisposableObserver<File>() {

            @Override
            public void onNext(File value) {
                YQEolRewriteDataModel model = new YQEolRewriteDataModel();
                // On success the model's message holds the file's absolute path, which
                // uploadLogFile later passes to the controller.
                if (value != null && value.exists() && value.isFile()) {
                    model.setSuccessful(true);
                    model.setMessageType(DataModel.MessageType.Alert);
                    model.setMessage(value.getAbsolutePath());
                } else {
                    model.setSuccessful(false);
                    model.setMessageType(DataModel.MessageType.Alert);
                    model.setMessage(getContext().getString(R.string.dialog_message_info_export_failure));
                }
                // Exceptions thrown by the consumer are printed and swallowed, so they never reach
                // the observer's onError.
                try {
                    consumer.accept(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                YQEolRewriteDataModel model = new YQEolRewriteDataModel();
                model.setSuccessful(false);
                model.setMessage(getContext().getString(R.string.dialog_message_info_export_failure));
                model.setMessageType(DataModel.MessageType.Alert);
                try {
                    consumer.accept(model);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // The source above only calls onNext or onError, so there is nothing to do on
            // completion.
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 上传日志文件
     */
    protected void uploadLogFile(boolean isSuccessful, YQEolRewriteDataModel model) {
        // model.getMessage() is the local log file path set by exportRewriteLog.
        getController().uploadRewriteLogFile(model.getMessage()).execute((ExecuteConsumer<YQRewriteLogUploadDataModel>) dataModel -> {
            getUiHelper().dismissProgress();
            // A failed upload or an empty remote path still sends the record, with an error hint
            // in place of the log URL.
            if (dataModel != null && dataModel.isSuccessful() && !TextUtils.isEmpty(dataModel.getFullPath())) {
                uploadRewriteRecord(isSuccessful, dataModel.getFullPath());
            } else {
                uploadRewriteRecord(isSuccessful, getContext().getString(R.string.hint_rewrite_error_log_upload));
            }
        });
    }

    /**
     * 上传升级记录
     *
     * @param isSuccessful true 成功 false 失败
     * @param url          升级日志路径
     */
    protected void uploadRewriteRecord(boolean isSuccessful, String url) {
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        RewriteUploadReqBean reqBean = new RewriteUploadReqBean();
        String ein = VHGCacheManager.getInstance().getEin();
        String userName = SdkDataHelper.get().getUserName();
        Integer assemblyStyle = diagnoseEcuInfoCompat.getAssemblyStyle();
        reqBean.setFlushLog(url);// 升级日志路径
        reqBean.setSuccess(isSuccessful);// 是否成功
        reqBean.setLogTime(DateUtils.TimeStamp2Date(startTime));// 开始升级时间
        reqBean.setEndTime(DateUtils.TimeStamp2Date(endTime));// 结束升级时间
        // Whole seconds, using integer division: start 1000 ms and end 62500 ms give 61500 / 1000
        // = 61.
        reqBean.setUseTime((endTime - startTime) / 1000);// 使用时间
        // currentEolFile comes from the base presenter; without one, the file name is sent empty.
        reqBean.setFileName(currentEolFile == null ? "" : currentEolFile.getName());// 全部离线文件名
        reqBean.setUserName(userName);// 操作人员姓名
        reqBean.setStation(DEF_VALUE);// 工位Id
        reqBean.setManufacturerId(DEF_VALUE);// 制造商id
        reqBean.setFileId(DEF_VALUE); // 刷写包Id
        reqBean.setSoftwareVersion(DEF_VALUE); // 软件版本
        reqBean.setVin(CommonUtils.getVin());//Vin
        reqBean.setEin(ein == null ? "" : ein);//ein
        // The assembly style id is mapped to a display name through the client config; a missing
        // id gives an empty name.
        reqBean.setEcuName(assemblyStyle != null ? BoxClientConfig.getInstance().matchNameById(assemblyStyle) : "");//ecu名称

        reqBean.setEcuCode(YQRewriteEcuCodeTableUtils.assemblyStyleToEcuCode(assemblyStyle));// ecucode

        reqBean.setEcuSeries(diagnoseEcuInfoCompat.getEcuSeries());// ecu系列
        reqBean.setEcuModel(diagnoseEcuInfoCompat.getVehicleConfig()); // ecu型号
        reqBean.setVehicleSeries(diagnoseEcuInfoCompat.getVehicleSeries());// 车系
        reqBean.setVehicleModel(diagnoseEcuInfoCompat.getVehicleModel());// 车型

        // Records whether the session runs in remote mode (1) or locally (0).
        reqBean.setSource(RemoteAgency.getInstance().isRemoteMode() ? 1 : 0);//来源，0：本地，1：远程
        reqBean.setMessage(getContext().getString(isSuccessful ? R.string.rewrite_progress_success : R.string.rewrite_progress_failed));

        getController().uploadRewriteRecord(reqBean).execute((ExecuteConsumer<YQEolRewriteDataModel>) dataModel -> {
            // The returned model is reset to READY and the dialog closed; the user only sees a
            // toast when the record upload fails.
            dataModel.setOperationState(YQEolRewriteDataModel.OperationState.READY);
            getUiHelper().dismissProgress();
            if (!dataModel.isSuccessful()) {
                getUiHelper().showToast(dataModel.getMessage());
            }
        });
    }
}
