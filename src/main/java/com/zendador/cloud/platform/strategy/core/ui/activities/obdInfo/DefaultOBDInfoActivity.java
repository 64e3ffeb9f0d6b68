/*
 * Hosts the OBD info fragment and adapts controls to the client function mode, where a mode of
 * NONE is treated as Assembly. In Assembly mode the remote button is shown and the bottom bar
 * operation opens the expert list. While the fragment is loop-reading, back presses and that
 * operation are blocked with a tip, and animFinish stops the reading before closing. A remote back
 * request opens the remote calling page in Assembly mode; otherwise it forwards to the detection
 * menu route and finishes this page.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.obdInfo;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoPresenter;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.DefaultOBDInfoFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * <pre>
 *     desc   : OBD信息页面装配辅助页面
 * </pre>
 */
@RouterName(value = "detection$obd_info")
@RequiresViewPnl(value = "detection$obd_info")
@UmengPageTrace
public class DefaultOBDInfoActivity extends BaseDetectionActivity<DefaultOBDInfoPresenter, DefaultOBDInfoDataModel> {

    /**
     * Null until onProvideFragment first runs; later calls reuse the same instance.
     */
    protected DefaultOBDInfoFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultOBDInfoFragment();
        }
        return fragment;
    }

    @Override
    protected boolean isShowRemoteButton() {
        // Uses getClientFunctionMode, so a client mode of NONE also shows the remote button.
        return getClientFunctionMode() == ClientFunctionMode.Assembly;
    }

    @Override
    protected void updateBottomControlBar() {
        super.updateBottomControlBar();
        if (getClientFunctionMode() == ClientFunctionMode.Assembly) {
            // The listener set by the base update is replaced in Assembly mode; the expert list
            // opens only when isModuleRunLoop reports no running loop.
            mBottomControlBar.setOperationListener(() -> {
                if(!isModuleRunLoop()){
                    RouterWrapper.startActivity(this, "user$expert_list");
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Here the mode is read from the fragment presenter's data model rather than from
        // CommonUtils, and the fragment is refreshed before super.onNewIntent.
        if (null != fragment && fragment.getPresenter().$model().getDataModel().getClientFunctionMode() == ClientFunctionMode.Assembly) {
            fragment.refresh();
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // While loop-reading, back is ignored, and isModuleRunLoop has already shown the
        // stop-reading tip.
        if (!isModuleRunLoop()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRemoteBackMenu() {
        // Assembly mode goes to the remote calling page and leaves this page open; any other mode
        // forwards to the detection menu and then closes this page.
        if(fragment.getPresenter().$model().getDataModel().getClientFunctionMode() == ClientFunctionMode.Assembly){
            RouterWrapper.startActivity(this, "remote$calling");
        }else {
            getUiHelper().showProgress();
            RouterControllerBridge.getInstance()
                    .forward_detection_menu()
                    .execute(new ExecuteConsumer<RouterDataModel>() {
                        @Override
                        public void accept(RouterDataModel model) {
                            getUiHelper().dismissProgress();
                            // A failed forward only shows a toast; the page still navigates to
                            // model.getRouterName() and finishes through super.finish().
                            if (!model.isSuccessful()) {
                                String string = model.getMessage();
                                getUiHelper().showToastError(string);
                            }
                            model.clearResult();
                            RouterWrapper.startActivity(DefaultOBDInfoActivity.this, model.getRouterName());
                            DefaultOBDInfoActivity.super.finish();
                        }
                    });
        }
    }

    /**
     * 是否在执行循环读取，如果是则提示用户先停止循环读取
     */
    protected boolean isModuleRunLoop() {
        // Shows the tip as a side effect when it returns true, so callers use it both as the check
        // and as the user prompt.
        if (null != fragment && fragment.isModuleRunLoop()) {
            getUiHelper().showTips(R.string.tips_stop_cycle_reading);
            return true;
        }
        return false;
    }

    @Override
    public void animFinish() {
        // Unlike the back path, closing with an animation stops the loop reading instead of
        // blocking, then finishes.
        if (null != fragment && fragment.isModuleRunLoop()) {
            fragment.stopRead();
        }
        super.animFinish();
    }

    private ClientFunctionMode getClientFunctionMode() {
        ClientFunctionMode eMode = CommonUtils.getClientMode();
        // Example: CommonUtils.getClientMode() returning NONE yields Assembly, while any other
        // mode is returned unchanged.
        if (eMode == ClientFunctionMode.NONE) {
            eMode = ClientFunctionMode.Assembly;
        }
        return eMode;
    }
}
