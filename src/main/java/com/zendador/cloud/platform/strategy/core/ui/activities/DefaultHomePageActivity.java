/*
 * Home screen with a navigation menu. It delegates content and user data to an injected
 * RmiHomePageController, and an AutoUpgradeHelper follows the activity's lifecycle through create,
 * save, resume and pause, and can hold back finish. On resume, the controller reloads user info
 * into the drawer header. Back asks for confirmation and then ends the whole process.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiHomePageController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.HomePageDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.interfaces.OnItemClickListener;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.ui.AbstractNavigationMenuActivity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordGenerator;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;
import com.zendador.cloud.platform.strategy.core.tools.AutoUpgradeHelper;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.Map;

@RouterName("app$home")
@UmengPageTrace
public class DefaultHomePageActivity extends AbstractNavigationMenuActivity implements OnItemClickListener {

    @ControllerInject(name = "homePageController")
    private RmiHomePageController controller;
    protected AutoUpgradeHelper upgradeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The controller is injected before super.onCreate, because this method and onInit use it
        // and must not see null.
        Knife.inject(this);
        super.onCreate(savedInstanceState);

        initUpdate(savedInstanceState);

        // The controller chain produces the fragment to display first. Which fragment that is gets
        // decided in the controller.
        replaceFragment(
                controller.showDefaultFragment().execute().getDefaultFragment()
        );
        technicianCreateWorkOrder();

        setModuleSupportLocal(null, null, false);

    }

    /**
     * Protected so that subclasses can change or replace how the upgrade helper is set up.
     */
    protected void initUpdate(Bundle savedInstanceState) {
        /* 升级功能 */
        upgradeHelper = new AutoUpgradeHelper(this);
        upgradeHelper.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (upgradeHelper != null) {
            // Lets the helper save its own state next to the activity's, so it can restore from
            // the bundle given to its onCreate.
            upgradeHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        controller.initHomePage(
                this,
                savedInstanceState
        );
    }



    @Override
    protected void onResume() {
        super.onResume();

        if (upgradeHelper != null) {
            upgradeHelper.onResume();
        }

        // The real name is shown if present, and the login name otherwise. The email line is
        // updated only when the login name is non-empty, so it can keep its earlier text. A null
        // entity clears the name and removes the header click handler.
        controller.updateUserInfo().execute((ExecuteConsumer<HomePageDataModel>) model -> {
            IUserInfoEntity entity = model.getUserInfo();
            if (entity != null) {
                if (TextUtils.isEmpty(entity.getRealName())) {
                    userName.setText(entity.getUserName());
                } else {
                    userName.setText(entity.getRealName());
                }

                if (!TextUtils.isEmpty(entity.getUserName())) {
                    userEmail.setText(entity.getUserName());
                }

                setOnClickUser(v -> {
                });
            } else {
                userName.setText(null);
                setOnClickUser(null);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (upgradeHelper != null) {
            upgradeHelper.onPause();
        }
    }

    @Override
    public void finish() {
        // With a helper present, finish is ignored while isCanFinish returns false, so the
        // activity stays open until the helper allows it.
        if (upgradeHelper == null) {
            super.finish();
        } else {
            if (upgradeHelper.isCanFinish()) {
                super.finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Confirming resets the saved stitch group to id -1 with an empty name, then tries to exit
        // through ForegroundCallbacks. If that fails, it falls back to finish. System.exit(0) then
        // ends the process either way. Cancelling passes a null listener.
        getUiHelper().showTips(
                R.string.home_page_tips_exit_app,
                R.string.label_dialog_button_confirm,
                (dialog, which) -> {
                    PreferenceSettings.getInstance().saveTargetInfo(
                            "stitch_group",
                            new StitchTypeInfo(-1, ""));
                    try {
                        Activity activity = getContext();
                        ForegroundCallbacks callbacks = ForegroundCallbacks.get(activity);
                        callbacks.exit(activity);
                    } catch (Exception e) {
                        finish();
                    }
                    System.exit(0);

                },
                R.string.label_dialog_button_cancel, null);
    }


    @Override
    public boolean isNeedFinishEvent() {
        return false;
    }

    @Override
    public void onItemClick(int position) {
        // Delegates the clicked navigation position to the controller, which decides what to open.
        controller.selectedItem(this, position);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //技师打开创建工单
    private void technicianCreateWorkOrder() {
        // Expert clients never get the automatic work-order prompt. For other clients it appears
        // only when TaskCodeManager enables auto-creation, and failures are printed rather than
        // thrown.
        if (CommonUtils.getClientType() == ClientType.Expert) {
            return;
        }
        if (TaskCodeManager.getInstance().isAutoCreateTask()) {
            try {
                //开始弹出创建工单信息窗口
                TaskRecordGenerator.getInstance().createWorkOrderInfo(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Sets the support-local flag on every module whose map key starts with productNo and whose
     * name equals moduleNo. For example, productNo "P1" matches keys "P1" and "P10". If either
     * argument is null, nothing changes.
     */
    protected void setModuleSupportLocal(String productNo, String moduleNo, boolean value) {
        if (productNo == null || moduleNo == null) {
            return;
        }
        Map<String, RXDModule> moduleMap = BoxClientConfig.getInstance().getModuleMap();
        for (Map.Entry<String, RXDModule> entry : moduleMap.entrySet()) {
            if (entry.getKey().startsWith(productNo)) {
                if (entry.getValue().getName().equals(moduleNo)) {
                    entry.getValue().setSupportLocal(value);
                }
            }
        }
    }

    public int getThemeStyle() {
        return 0;
    }

}
