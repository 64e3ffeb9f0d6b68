/*
 * Drives the technician app's update flow: it builds the list of update targets, checks each one
 * through UpdateManager, and applies a downloaded package. loadUpdateItems always offers the
 * Android client and the diagnostic box firmware, and adds the protocol configuration database
 * only when isLogin reports a logged-in user. The list reaches the caller inside the
 * UpgradeDataModel. upgrade then branches on the options' UpdateType: a database package is
 * written in, cached vehicle data is cleared and the box may be reloaded, while a firmware package
 * only shows a confirmation dialog. Every completion passes null to the caller's consumer.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Pair;

import com.evvania.update.AbstractUpdateListener;
import com.evvania.update.UpdateManager;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateInfo;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpgradeController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.UpgradeDialogHelper;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateInfo;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.ProtocolConfigDataBaseUpdateInfo;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.ProtocolConfigDataBaseUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.helper.ProtocolConfigDataBaseUpdateHelper;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;
import com.privobex.fawjf.sdk.aop.VarianceCheckerAspect;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresDataModel(
        value = UpgradeDataModel.class
)
@Controller(name = "upgradeController")
public class DefaultUpgradeControllerImpl extends AbstractController<UpgradeDataModel> implements RmiUpgradeController {

    /**
     * Static description of isLogin's execution, built once at class load and reused by every
     * isLogin call to form a join point for VarianceCheckerAspect.
     */
    private static final JoinPoint.StaticPart IS_LOGIN_STATIC_PART;

    static {
        Factory factory = new Factory("DefaultUpgradeControllerImpl.java", DefaultUpgradeControllerImpl.class);
        IS_LOGIN_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "isLogin",
                        "com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUpgradeControllerImpl",
                        "", "", "", "boolean"), 150);
    }

    @Override
    public DataModelObservable<UpgradeDataModel> loadUpdateItems(Context context) {
        return DataModelObservable.put(emitter -> {
            // Each entry pairs the options to check with the entity class the check result is
            // built as. Insertion order is client, then the database when logged in, then
            // firmware.
            List<Pair<? extends DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> updateItems = new ArrayList<>();

            AndroidClientUpdateOptions androidClientUpdateOptions = new AndroidClientUpdateOptions(context, UpdateType.TechnicianAndroidClient);
            // upgrade has no branch for the Android client type, so a client package passed there
            // does nothing beyond resolving its download file.
            androidClientUpdateOptions.setShouldForceCheckUpdate(true);
            androidClientUpdateOptions.setInstallApk(true);
            updateItems.add(new Pair<>(androidClientUpdateOptions, AndroidClientUpdateInfo.class));

            // The database item depends on login, so the list holds two items for a logged-out
            // user and three otherwise.
            if (isLogin()) {
                // The checker flag from CommonUtils is passed into the database options.
                ProtocolConfigDataBaseUpdateOptions protocolDataBaseUpdateOptions = new ProtocolConfigDataBaseUpdateOptions(context, CommonUtils.get().isChecker());
                protocolDataBaseUpdateOptions.setShouldForceCheckUpdate(true);
                updateItems.add(new Pair<>(protocolDataBaseUpdateOptions, ProtocolConfigDataBaseUpdateInfo.class));
            }
            //获取诊断仪固件配置信息
            CarBoxFirmwareUpdateOptions boxUpdateOptions = new CarBoxFirmwareUpdateOptions(context);
            boxUpdateOptions.setShouldForceCheckUpdate(true);
            updateItems.add(new Pair<>(boxUpdateOptions, CarBoxFirmwareUpdateInfo.class));

            UpgradeDataModel dataModel = $model();
            dataModel.setItems(updateItems);

            // Emits the populated model once.
            emitter.onNext(dataModel);
        });
    }

    @Override
    public void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> type, AbstractUpdateListener listener) {
        // Pure delegation: type tells UpdateManager which entity class to build, and the listener
        // receives the check result.
        UpdateManager.getInstance().check(options, type, listener);
    }

    @Override
    public void upgrade(DefaultUpdateOptions updateOptions, UpdateInfoEntity updateInfo, ExecuteConsumer consumer) {
        // Resolved from the update info and options, and the database branch dereferences it
        // directly for its path.
        File downloadFile = UpdateManager.getInstance().getDownloadFile(updateInfo, updateOptions);

        UpdateType updateType = updateOptions.getUpdateType();

        Context context = updateOptions.getContext();
        if (updateType == UpdateType.ProtocolConfigDataBase) {
            ProtocolConfigDataBaseUpdateHelper.getInstance().updateDataBase(
                    context,
                    downloadFile.getAbsolutePath(),
                    result -> {
                        RewriteStatus rewriteStatus = result.getRewriteStatus();
                        // Only SUCCESS goes on to clear vehicle data and optionally reload the
                        // box. Any other status ends the flow with the consumer called at once.
                        if (rewriteStatus == RewriteStatus.SUCCESS) {
                            // 删除车型数据
                            VarianceInfoDao.newInstance().deleteAll();
                            // 若设置，则重载诊断仪数据
                            if (BoxClientConfig.getInstance().isAutoReloadCarBox()) {
                                // The reload runs on the io scheduler and its result is handled on
                                // the main thread, where toasts and dialogs are shown.
                                // firstOrError keeps only the first reload result and turns an
                                // empty stream into an error. That error, like a failed reload,
                                // falls back to the restart dialog.
                                Observable.just(LanguageConfig.newInstance(context).getLanguageValue())
                                        .flatMap(language ->
                                                CarBoxManager.getInstance()
                                                        .getAssistantAction()
                                                        .reloadCarBox(language)
                                                        .get())
                                        .firstOrError()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(result1 -> {
                                            //重新加载诊断仪配置信息
                                            // 配置诊断仪数据回调
                                            if (result1.enOK) {
                                                CommonUtils.get().successToast(context, R.string.app_info_upgrade_downloaded_config_complete);
                                                // The consumer is called directly only after a
                                                // successful reload. Every other outcome of a
                                                // successful rewrite waits for the restart dialog's
                                                // button.
                                                CommonUtils.get().accept(consumer, null);
                                            } else {
                                                showRestartAppDialog(consumer, context);
                                            }

                                        }, throwable -> showRestartAppDialog(consumer, context));
                            } else {
                                showRestartAppDialog(consumer, context);

                            }
                        }
                        //失败，错误
                        else {
                            // An error toast is shown only for ERROR or FAILURE. Other non-success
                            // statuses finish silently, and the consumer is called in every case.
                            if (rewriteStatus == RewriteStatus.ERROR || rewriteStatus == RewriteStatus.FAILURE) {
                                Toaster.error(context.getApplicationContext(), result.message).show();
                            }
                            CommonUtils.get().accept(consumer, null);
                        }
                    }
            );
        } else if (updateType == UpdateType.CarBoxFirmware) {
            // The firmware is not applied here. The dialog asks the user to connect the box, and
            // since it cannot be cancelled, the positive button is the only way to reach the
            // consumer.
            UpgradeDialogHelper.show(new AlertDialog.Builder(context)
                    .setMessage(R.string.app_info_upgrade_downloaded_box_and_connect_box)
                    .setPositiveButton(R.string.app_info_upgrade_get_it, (dialog, which) -> {
                        dialog.dismiss();
                        UpdateProgressInfoEntity progressStatus = new UpdateProgressInfoEntity();
                        progressStatus.statusCode = RewriteStatus.SUCCESS.getStatusCode();
                        CommonUtils.get().accept(consumer, null);
                    })
                    .setCancelable(false)
                    .create());
        }
    }

    /**
     * Fallback used after a successful database rewrite when auto reload is off, the reload result
     * is not OK, or the reload stream errors. Since the dialog cannot be cancelled, the consumer
     * runs only after the button is pressed.
     */
    public void showRestartAppDialog(ExecuteConsumer<?> consumer, Context context) {
        UpgradeDialogHelper.show(new AlertDialog.Builder(context)
                .setMessage(R.string.app_info_upgrade_downloaded_config_and_restart_app)
                .setPositiveButton(R.string.app_info_upgrade_get_it, (dialog, which) -> {
                    dialog.dismiss();
                    CommonUtils.get().accept(consumer, null);
                })
                .setCancelable(false)
                .create());
    }

    /**
     * Login is decided by VarianceCheckerAspect, which receives a join point for this call built
     * from the static part. The method body itself holds no login logic.
     */
    public boolean isLogin() {
        try {
            JoinPoint joinPoint = Factory.makeJP(IS_LOGIN_STATIC_PART, this, this);
            // 登录状态交由 VarianceCheckerAspect 判定
            return VarianceCheckerAspect.aspectOf().isLogin(joinPoint);
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked ones included, is rethrown unchanged and
            // without a wrapper. The throw keyword only gives the method no fall-through path,
            // since sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    // 根据当前用户信息判断是否已登录
    static final boolean checkLoginStatus() {
        // Reads the user info from the model of the controller registered as loginController, cast
        // to DefaultUserInfoControllerImpl. A controller of another type under that name would
        // fail the cast.
        IUserInfoEntity userInfo = ((DefaultUserInfoControllerImpl) ControllerSupportWrapper.getController("loginController")).$model().getUserInfo();
        // Returns true only when the user info and its login status are both present and the
        // status equals 1. A null at either level gives false.
        if (userInfo != null && userInfo.getLoginStatus() != null && userInfo.getLoginStatus() == 1) {
            return true;
        }
        return false;
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as it is,
        // even a checked one, without being declared.
        throw (T) thrown;
    }

}
