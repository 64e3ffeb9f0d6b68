/*
 * Presenter base for connecting to a car box and ECU, which also offers a car box firmware upgrade
 * when a connection check succeeds. config chooses host and port, configures the model, and then
 * starts loading and the box check. When the check succeeds, it points CarBoxManager at the box
 * and emits the result to the view. It also starts a separate lookup on an io thread for a
 * firmware package, and that result goes to nextStep on the main thread. nextStep checks for a
 * matching package, shows an upgrade prompt, and tracks the rewrite in a progress dialog.
 * SELECT_SERIES records the chosen series and emits the keys of that series' node.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.support.ResponseObserver;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.dao.UpgradeInfoTableDao;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.CompressWrapper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateInfo;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpgradeOptions;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultEcuConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultEcuConnectModelImpl;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxFirmwareUpdateHelper;
import com.zendador.sdk.update.UpdateType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

public abstract class DefaultEcuConnectPresenterImpl<V extends IDefaultEcuConnectFunction.View>
        extends DefaultPresenter<V,
                                 IDefaultEcuConnectFunction.Model,
                                 CarBoxDataModel>
                    implements
                                IDefaultEcuConnectFunction.Presenter,
                                IDefaultEcuConnectFunction.UpdateView{
    /**
     * Task ids are the ordinals of these values, so their order must stay fixed.
     */
    protected enum TaskEnums{
        LOAD_DATA,
        CHECK_CARBOX,
        CONNECT_ECU,
        SELECT_SERIES,
        SELECT_MODEL,
        SELECT_CONFIG,
        SELECT_PROTOCOL,
        CHECK_CARBOX_FIRMWARE_UPDATE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected IDefaultEcuConnectFunction.Model onCreateModel(Context context) {
        return new DefaultEcuConnectModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // The check task wraps the model's callback-based check in an Observable. The view gets
        // both onCheckStatus and onUpdateDataModel with the same data model.
        restartableFirst(TaskEnums.CHECK_CARBOX.ordinal(),
                (args)-> Observable.<CarBoxDataModel>create((emitter)->{
                    $model().check((dataModel)->{
                        // A failed check goes to the view as it is, with no box configuration and
                        // no firmware lookup.
                        if(!dataModel.isSuccessful()){//连接失败
                            emitter.onNext(dataModel);
                            return;
                        }

                        CarBoxManager
                                .getInstance()
                                .getAssistantAction()
                                .configBox(dataModel.getConnectHost(), dataModel.getConnectPort());

                            //检查升级信息，
                        Observable.<UpgradeInfoEntity>create((finalEmitter)->{
                                    // First choice is the newest stored CarBoxFirmware record. It
                                    // is used only when its file exists as a regular file, it
                                    // carries CarBoxFirmwareUpdateInfo, and the upgrade options
                                    // report that an update is needed.
                                    UpgradeInfoEntity db = UpgradeInfoTableDao.getInstance().queryLatestUpgradeInfo(UpdateType.CarBoxFirmware);
                                    if (db != null) {
                                        File obdUpdate = new File(db.getFilePath());
                                        if (obdUpdate.exists() && obdUpdate.isFile()) {
                                            CarBoxFirmwareUpgradeOptions mOptions = new CarBoxFirmwareUpgradeOptions(getContext());
                                            CarBoxFirmwareUpdateInfo firmwareUpdateInfo = db.getUpdateInfo(CarBoxFirmwareUpdateInfo.class);
                                            if (firmwareUpdateInfo != null) {
                                                if (mOptions.isNeedUpdate(db)) {//有匹配的文件
                                                    finalEmitter.onNext(db);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    //获取最新固件，检查是否需要升级
                                    UpgradeInfoEntity info = new UpgradeInfoEntity();
                                    // Otherwise the newest local firmware file is used if it needs
                                    // an update. It is wrapped in a new entity with an empty
                                    // CarBoxFirmwareUpdateInfo; if there is none, an empty entity
                                    // is emitted instead.
                                    String updateFileName = new CarBoxFirmwareUpdateOptions(getContext()).obtainLatestFile();
                                    if (updateFileName != null && CarBoxFirmwareUpgradeOptions.isNeedUpdate(updateFileName)) {
                                        info.setFilePath(updateFileName);
                                        info.setUpdateInfo(new CarBoxFirmwareUpdateInfo());
                                        finalEmitter.onNext(info);
                                        return;
                                    }

                                    //默认不需要升级
                                    finalEmitter.onNext(new UpgradeInfoEntity());
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResponseObserver<UpgradeInfoEntity>() {
                                    @Override
                                    protected void onError(HttpRequestException e) {}

                                    @Override
                                    public void onNext(UpgradeInfoEntity value) {
                                        // An entity with no file path still calls nextStep, which
                                        // then falls back to the package in the default firmware
                                        // folder.
                                        nextStep(value);
                                    }
                                });
                        // Emitted right after the lookup starts and without waiting for it, so the
                        // view sees the check result separately from any upgrade prompt.
                        emitter.onNext(dataModel);
            });
        }), (view, dataModel)->{
                        view.onCheckStatus(dataModel);
                        view.onUpdateDataModel(dataModel);
                    },
                    IDefaultView::onError);

        restartableFirst(TaskEnums.SELECT_SERIES.ordinal(),
                args -> Observable.create((emitter)->{
                    String series = (String) args[0];
                    CarBoxDataModel dataModel = $dataModel();
                    // All earlier selections are cleared before the series is stored, so model,
                    // config or protocol choices from another series do not remain.
                    dataModel.getSelectedMap().clear();
                    dataModel.getSelectedMap().put("series", series);

                    NodeModel nodeModel = dataModel.getSelectNode().getNode(series);
                    if (nodeModel != null) {
                        // Emits the child keys of the series node, or an empty list if the series
                        // is unknown, so the view always gets a list.
                        emitter.onNext(nodeModel.getKeys());
                    } else {
                        emitter.onNext(new ArrayList<>());
                    }
                }),  IDefaultEcuConnectFunction.View::onShowModelList);
    }

    @Override
    public void config() {
        // Null means not yet chosen; the data model fills whatever is still null after the
        // Bluetooth check.
        Integer connectPort = null;
        String connectHost = null;
        // If reading the stored connect type fails, the error is logged and both values come from
        // the data model.
        try{
            CarBoxConnectType boxConnectType = PreferenceSettings.getInstance().obtainEnumInfo(CarBoxConnectType.class);
            if(boxConnectType == CarBoxConnectType.BLUETOOTH){
                connectHost = CarBoxInfoSettingsPreferencesFactory.get().getBluetoothAddress();
                // For Bluetooth the host is the stored device address and the port is fixed at 1.
                connectPort = 1;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        if(connectHost == null){
            connectHost = $dataModel().getConnectHost(getContext());
        }
        if(connectPort == null){
            connectPort = $dataModel().getConnectPort();
        }
        // loadData and checkCarBox start only inside the model's configConnect callback, so both
        // run after the connection is configured.
        $model().configConnect(connectHost, connectPort, (value)->{
            loadData();
            checkCarBox();
        });
    }

    @Override
    public void loadData() {
        start(TaskEnums.LOAD_DATA.ordinal());
    }

    @Override
    public void checkCarBox() {
        start(TaskEnums.CHECK_CARBOX.ordinal());
    }

    @Override
    public void onCheckCarBoxFirmwareUpdate(ExecuteConsumer consumer) {

    }

    @Override
    public void enableCanResistance1(boolean value) {
        $dataModel().setEnableCanResistance1(value);
    }

    @Override
    public void enableCanResistance2(boolean value) {
        $dataModel().setEnableCanResistance2(value);
    }

    @Override
    public void connectEcu(DetectionType detectionType) {
        start(TaskEnums.CONNECT_ECU.ordinal(), detectionType);
    }

    /**
     * With no package path, it builds an entity for "10000.zip" in the firmware directory and goes
     * on only if the "firmware" subfolder holds a matching file; the quit flag stays false. With a
     * path, it unpacks the archive and needs a match there, and the quit flag comes from the
     * update info's force flag. The matched file only decides whether the prompt appears; the
     * rewrite is given entity.getFilePath().
     */
    final void nextStep(UpgradeInfoEntity info) {
        boolean isFroceCloseActivity = false;
        if (info == null || TextUtils.isEmpty(info.getFilePath())) {//无固件更新
            CarBoxFirmwareUpdateOptions mOptions = new CarBoxFirmwareUpdateOptions(getContext());
            String firmwarePath = mOptions.getFileDirectory();
            String obdFilePath = firmwarePath + "/" + "10000.zip";
            UpgradeInfoEntity update = new UpgradeInfoEntity();
            update.setFilePath(obdFilePath);
            update.setUpdateInfo(new CarBoxFirmwareUpdateInfo());
            //获取正确的obd升级包
            File newDir = new File(firmwarePath + "/" + "firmware");
            File updateObdFile = CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(newDir);
            if (updateObdFile == null) {
                return;
            }
            info = update;
        } else {
            //解压缩Obd升级包，获取正确的obd升级包
            File updateObdFile = getObdFile(info);
            if ((updateObdFile = CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(updateObdFile)) == null) {
                return;
            }
            if(info.getUpdateInfo() != null){
                isFroceCloseActivity = info.getUpdateInfo().isForceUpdate();
            }
        }
        //强制关闭当前Activity
        final boolean isFroceClose = isFroceCloseActivity;
        UpgradeInfoEntity entity = info;
        getUiHelper().showTips(getContext().getString(R.string.app_info_upgrade_firmware_upgrade),
                info.getUpdateInfo().getUpdateTips(),
                getContext().getString(R.string.app_info_upgrade_upgrade),
                (dialog, which)->{
                    ProgressDialog dialog1 = createProgressDialog();
                    // ERROR or FAILURE closes the progress dialog and shows the message if it has
                    // one. REWRITING shows the dialog on first use and sets max and progress from
                    // total and position. SUCCESS closes it and shows a notice that cannot be
                    // cancelled.
                    CarBoxFirmwareUpdateHelper.getInstance().updateFirmware(entity.getFilePath(), true, (result)->{
                        if (result.getRewriteStatus() == RewriteStatus.ERROR || result.getRewriteStatus() == RewriteStatus.FAILURE) {
                            dialog1.dismiss();
                            if (!TextUtils.isEmpty(result.message)) {
                                getUiHelper().showToastError(result.message);
                            }
                        } else if (result.getRewriteStatus() == RewriteStatus.REWRITING) {
                            if (!dialog1.isShowing()) {
                                dialog1.show();
                            }
                            // For example, total 2048 and position 512 fill a quarter of the bar.
                            dialog1.setMax(result.total);
                            dialog1.setProgress(result.position);
                        } else if (result.getRewriteStatus() == RewriteStatus.SUCCESS) {
                            dialog1.dismiss();
                            new AlertDialog.Builder(getContext())
                                    .setMessage(getContext().getString(R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips))
                                    .setPositiveButton(getContext().getString(R.string.app_info_upgrade_get_it), (dialogsf, whichsf)->{
                                        dialogsf.dismiss();
                                    })
                                    .setCancelable(false)
                                    .create()
                                    .show();
                        }
                    });
                },
                getContext().getString(isFroceCloseActivity ? R.string.app_info_upgrade_quit : R.string.app_info_upgrade_next_time),
                (dialog, which) -> {
                    // The second button, labelled quit or next time, finishes the Activity only
                    // when the update is forced and the context is an Activity.
                    if (isFroceClose) {
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                        }
                    }
                });
    }

    /**
     * Horizontal, non-cancelable dialog that starts at 0 of 100 until the first REWRITING status
     * sets the real maximum.
     */
    private ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIcon(R.drawable.app_logo);
        progressDialog.setTitle(getContext().getString(R.string.app_info_upgrade_firmware_update));
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setMessage(getContext().getString(R.string.app_info_upgrade_updating_newest_firmware));
        return progressDialog;
    }

    /**
     * Unpacks into a "firmware" folder next to the archive and clears that folder first, so old
     * files cannot be picked. On an unpacking error the partial contents are deleted again, and the
     * folder is returned either way.
     */
    private File getObdFile(UpgradeInfoEntity info) {
        File updateFileName = new File(info.getFilePath());
        // For an archive at /data/fw/pkg.zip the target folder is /data/fw/firmware.
        String newPath = updateFileName.getParent() + "/" + "firmware";
        //清空升级包路径
        FileUtils.delAllFile(newPath);
        File updateObdFile = null;
        try {
            CompressWrapper.extract(updateFileName.getAbsolutePath(), newPath);
        } catch (Exception e) {
            e.printStackTrace();
            // The folder is cleared after a failed unpack, so selectRightObdFile searches an empty
            // folder and nextStep stops.
            FileUtils.delAllFile(newPath);
        }
        updateObdFile = new File(newPath);
        return updateObdFile;
    }
}
