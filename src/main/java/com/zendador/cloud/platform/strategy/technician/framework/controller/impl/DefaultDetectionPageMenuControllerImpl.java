/*
 * Builds the technician app's detection page menu. When the menu is created, the base entries come
 * first and a variance-management entry may then be appended. Menu items are opened by routing to
 * a view. The entry is added through a precomputed join point handed to VarianceCheckerAspect,
 * while addVarianceManagementBody holds the condition for adding it: diagnosis detection type, not
 * remote mode, and the user being a checker. Results reach callers as DataModelObservable streams
 * carrying the shared MenuInfoDataModel.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.BaseDetectionPageMenuControllerImpl;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fawjf.sdk.aop.VarianceCheckerAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Controller(name = "menuController")
public class DefaultDetectionPageMenuControllerImpl extends BaseDetectionPageMenuControllerImpl {

    /** Join point describing the execution of addVarianceManagement(List). */
    private static final JoinPoint.StaticPart ADD_VARIANCE_MANAGEMENT_PART;

    static {
        // The static part is built once per class load and reused by every addVarianceManagement
        // call, so each call only creates the dynamic join point with its target and argument.
        Factory factory = new Factory("DefaultDetectionPageMenuControllerImpl.java",
                DefaultDetectionPageMenuControllerImpl.class);
        ADD_VARIANCE_MANAGEMENT_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "addVarianceManagement",
                        "com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDetectionPageMenuControllerImpl",
                        "java.util.List", "menuInfos", "", "void"), 68);
    }

    public DataModelObservable<MenuInfoDataModel> forwardMenu() {
        return DataModelObservable.put(emitter -> {
            MenuInfoDataModel dataModel = $model();
            dataModel.setSuccessful(true);
            emitter.onNext(dataModel);
        });
    }

    @Override
    protected void onCreateMenuInfos(List<String> supportPowerNames, List<MenuInfo> output) {
        // Base entries are created first, so the variance entry, when added, lands after them at
        // the end of output.
        super.onCreateMenuInfos(supportPowerNames, output);
        addVarianceManagement(output);
    }

    // Menu entry logic behind the variance checker join point
    static void addVarianceManagementBody(DefaultDetectionPageMenuControllerImpl controller, List<MenuInfo> output,
            JoinPoint point) {
        // All three checks must hold; otherwise output is left unchanged.
        if (ClientSettingsAgency.INSTANCE.get_detection_type() == DetectionType.Diagnosis && !RemoteAgency.getInstance().isRemoteMode() && CommonUtils.get().isChecker()) {
            output.add(controller.createVarianceManagement());
        }
    }

    // The variance checker aspect decides what is added to the menu
    protected void addVarianceManagement(List<MenuInfo> output) {
        try {
            // This controller is passed as both this and target, and output is the single argument
            // the aspect receives.
            JoinPoint point = Factory.makeJP(ADD_VARIANCE_MANAGEMENT_PART, this, this, output);
            VarianceCheckerAspect.aspectOf().addVarianceManagement(point);
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked or not, propagates unchanged instead of being
            // wrapped.
            throw sneakyThrow(throwable);
        }
    }

    protected MenuInfo<?> createVarianceManagement() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_cyx_ic)
                .withNameResId(R.string.detection_menu_label_variance_management)
                .withData("detection$variance$management")
                .withEnable(true)
                .build();
    }

    @Override
    public DataModelObservable<MenuInfoDataModel> forwardMenuItem(String viewName) {
        return DataModelObservable.put(emitter -> {
            getRouterController()
                    .forward(viewName)
                    .execute((ExecuteConsumer<RouterDataModel>) dataModel -> {
                        // The router result is mapped onto the menu model: its message is copied,
                        // a failed forward raises an alert, and viewName is recorded so the
                        // subscriber knows which item was handled.
                        MenuInfoDataModel result = $model();

                        boolean successful = dataModel.isSuccessful();
                        result.setMessage(dataModel.getMessage());
                        result.setMessageAlert(!successful);
                        result.setSuccessful(successful);
                        result.setViewName(viewName);

                        emitter.onNext(result);
                    });
        });
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable leave without a throws clause. The
        // method never returns, and its RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
