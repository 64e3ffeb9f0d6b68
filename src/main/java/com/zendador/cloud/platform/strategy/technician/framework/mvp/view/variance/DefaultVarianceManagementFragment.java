/*
 * Variance management menu screen. It lists menu entries from the presenter, forwards clicks, and
 * offers submit and verify actions. Both actions are guarded by comparing the CarBox config
 * version with the last verified version stored on the latest ECU variance record. When the
 * versions already match, either action only shows a "reverified" toast. Otherwise a confirm
 * dialog leads to progress and a presenter call with that record, and the presenter answers
 * through onSubmitFinish or onCheckOutFinish, which dismiss progress and toast the outcome. A
 * successful check-out writes the current config version back to the record, so isVerified stays
 * true until the config version changes.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.VersionInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance.IVarianceManagerFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.variance.DefaultVarianceManagementViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.variance.DefaultVarianceManagementPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultVarianceManagementPresenterImpl.class)
public class DefaultVarianceManagementFragment
        extends DefaultTitleBarFragment<DefaultVarianceManagementPresenterImpl, MenuInfoDataModel>
        implements IVarianceManagerFunction.View {

    /**
     * Null until onContentLayoutCreated; onShowMenuInfos checks for that before using it.
     */
    protected DefaultVarianceManagementViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_variance_management;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.detection_menu_label_variance_management);
        titleBar.setTitleGravity(Gravity.CENTER);
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new DefaultVarianceManagementViewHolder(contentView);
        viewHolder.setListener(new DefaultVarianceManagementViewHolder.VarianceListener() {
            @Override
            public void onItemClick(MenuInfo info) {
                // A menu entry's data is expected to be a String menu id; a null id means the
                // click does nothing.
                String menuId = (String) info.getData();
                if (menuId == null){
                    return;
                }
                getPresenter().forward(menuId);
            }

            @Override
            public void onSubmit() {
                // isVerified queries the CarBox config version and the DAO synchronously on each
                // tap.
                if (isVerified()){
                    getUiHelper().showToast(getString(R.string.dialog_msg_variance_reverified));
                }else{
                    getUiHelper().showTips(getString(R.string.dialog_msg_variance_submit),
                            getString(R.string.dialog_button_confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Submission uses the newest ECU record and goes ahead only if
                                    // it has a sign; otherwise a toast is shown and no progress is
                                    // raised.
                                    VarianceInfoEntity entity = VarianceInfoDao.newInstance().queryLastByEcu();
                                    if(entity.hasSign()){
                                        // Dismissed again in onSubmitFinish when the presenter
                                        // reports back.
                                        getUiHelper().showProgress();
                                        getPresenter().submit(entity);
                                    }else{
                                        getUiHelper().showToast(R.string.toast_variance_no_sign);
                                    }
                                }
                            }, getString(R.string.dialog_button_cancel),null);
                }
            }

            @Override
            public void onVerified() {
                if (isVerified()){
                    getUiHelper().showToast(getString(R.string.dialog_msg_variance_reverified));
                }else{
                    getUiHelper().showTips(getString(R.string.dialog_msg_variance_verified),
                            getString(R.string.dialog_button_confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Progress raised here is dismissed in onCheckOutFinish.
                                    getUiHelper().showProgress();
                                    DiagnoseEcuInfoCompat compat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                                    VarianceInfoEntity entity = VarianceInfoDao.newInstance().queryLastByEcu();
                                    getPresenter().checkOut(entity);
                                }
                            }, getString(R.string.dialog_button_cancel),null);
                }
            }
        });

        // Covers the menu load started in onStart; onShowMenuInfos dismisses it.
        getUiHelper().showProgress();
    }

    /**
     * Intentionally empty: loading is started from onStart instead.
     */
    @Override
    protected void onDisplay() {}

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen reloads the menu entries.
        getPresenter().initMenuInfos();
    }

    @Override
    public void onShowMenuInfos(List<MenuInfo> menuInfos) {
        if(viewHolder != null){
            viewHolder.setMenuInfos(menuInfos);
        }
        getUiHelper().dismissProgress();
    }

    @Override
    public void onSubmitFinish(boolean isSuccess, String errMsg) {
        getUiHelper().dismissProgress();
        if (isSuccess){
            getUiHelper().showToast(getString(R.string.variance_submit_success));
        }else{
            // TextUtils.isEmpty is true for both null and "", so either falls back to the generic
            // error string.
            if (TextUtils.isEmpty(errMsg)){
                getUiHelper().showToast(getString(R.string.variance_submit_error));
            }else{
                getUiHelper().showToast(errMsg);
            }
        }
    }

    @Override
    public void onCheckOutFinish(boolean isSuccess, String errMsg) {
        getUiHelper().dismissProgress();
        if (isSuccess){
            // The verified version is recorded only on success and before the toast.
            upDataLastVerifiedVersion();
            getUiHelper().showToast(getString(R.string.variance_checkout_success));
        }else{
            if (TextUtils.isEmpty(errMsg)){
                getUiHelper().showToast(getString(R.string.variance_checkout_error));
            }else{
                getUiHelper().showToast(errMsg);
            }
        }
    }

    // Records the current CarBox config version as the last verified one
    private void upDataLastVerifiedVersion(){
        // execute() returns the version entity synchronously, and only its versionName is kept.
        String carBoxVersion = CarBoxManager.getInstance().getAssistantAction().getConfigVersion().execute().versionName;
        // Read-modify-write on the newest ECU record: the verified version field is replaced and
        // the whole entity saved back.
        VarianceInfoEntity varianceInfoEntity = VarianceInfoDao.newInstance().queryLastByEcu();
        varianceInfoEntity.setLastVerifiedCarBoxVersion(carBoxVersion);
        VarianceInfoDao.newInstance().saveEntity(varianceInfoEntity);
    }

    private boolean isVerified(){
        VersionInfoEntity carBoxVersionInfo = CarBoxManager.getInstance().getAssistantAction().getConfigVersion().execute();
        VarianceInfoEntity varianceInfoEntity = VarianceInfoDao.newInstance().queryLastByEcu();
        // Equality is checked on the CarBox name. For example, with config "A" and a stored "A"
        // the result is true, but after the config becomes "B", or while no version is stored, it
        // is false.
        if (carBoxVersionInfo.versionName.equals(varianceInfoEntity.getLastVerifiedCarBoxVersion())){
            return true;
        }else {
            return false;
        }
    }

}
