/*
 * Shows a maintenance schedule web page inside a hybrid fragment. Router parameters are injected
 * in onCreate, and onDisplay passes them to the presenter, which hands a URL back through
 * onDisplay(String) to be loaded. A JavaScript bridge returns vehicle info as JSON and opens other
 * schedule screens through the same router name, each with a different target ordinal. A static
 * set records the targets of live instances so that list screens are not opened twice. onDestroy
 * and onViewCreated run inside DetectionReminderAspect's advice, and closures call back into their
 * real bodies.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments.hybrid;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragment;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseClientJavaScriptInterface;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseHybridFragment;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;
import com.zendador.cloud.platform.strategy.technician.config.MaintenanceScheduleType;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultMaintenanceScheduleFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultMaintenanceSchedulePresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresPresenter(DefaultMaintenanceSchedulePresenterImpl.class)
public class DefaultMaintenanceScheduleFragment extends BaseHybridFragment<DefaultMaintenanceSchedulePresenterImpl> implements IDefaultMaintenanceScheduleFunction.View {

    /**
     * Static descriptors of the two method-execution join points. They are built once in the
     * static block and reused for every call.
     */
    private static JoinPoint.StaticPart onDestroyStaticPart = null;
    private static JoinPoint.StaticPart onViewCreatedStaticPart = null;

    // join points through which DetectionReminderAspect wraps onDestroy and onViewCreated
    static {
        Factory factory = new Factory("DefaultMaintenanceScheduleFragment.java",
                DefaultMaintenanceScheduleFragment.class);
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                "com.zendador.cloud.platform.strategy.technician.ui.fragments.hybrid.DefaultMaintenanceScheduleFragment",
                "", "", "", "void"), 98);
        onViewCreatedStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onViewCreated",
                "com.zendador.cloud.platform.strategy.technician.ui.fragments.hybrid.DefaultMaintenanceScheduleFragment",
                "android.view.View", "view", "", "void"), 104);
    }

    public static DefaultMaintenanceScheduleFragment newInstance() {
        Bundle args = new Bundle();
        DefaultMaintenanceScheduleFragment fragment = new DefaultMaintenanceScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds a MaintenanceScheduleType ordinal and stays -1 until injection supplies a value. The
     * bridge methods compare it with ordinals.
     */
    @RouterParam("target")
    protected Integer target = -1;
    @RouterParam("item_id")
    protected String itemId;
    @RouterParam("code")
    protected String code;
    @RouterParam("is_connected_ecu")
    protected Boolean isConnectedEcu;

    /**
     * Shared by all instances: each live fragment adds its target here in onCreate and removes it
     * in onDestroy. As a set, two screens with the same target leave a single entry.
     */
    private static final Set<Integer> TARGET_TYPE = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before the add, or the default -1 would be recorded instead of the
        // routed target.
        Router.inject(gainActivity(), this);
        TARGET_TYPE.add(target);
    }

    /**
     * The real onDestroy body, reached through OnDestroyClosure.run when the aspect proceeds. It
     * unregisters this target before the superclass teardown.
     */
    final void onDestroy_aroundBody0(JoinPoint point) {
        TARGET_TYPE.remove(target);
        super.onDestroy();
    }

    @Override
    public void onDestroy() {
        try {
            // The element order of state must match the indices that OnDestroyClosure.run reads.
            // The aspect receives the closure and decides whether and when the body runs.
            JoinPoint point = Factory.makeJP(onDestroyStaticPart, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] state = {this, point};
            aspect.onDestroy(new DefaultMaintenanceScheduleFragment$OnDestroyClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Anything thrown by the aspect or the body leaves unchanged, even though onDestroy
            // declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    /**
     * The real onViewCreated body, invoked through OnViewCreatedClosure.run.
     */
    final void onViewCreated_aroundBody2(View view, JoinPoint point) {
        super.onViewCreated(view);
    }

    @Override
    protected void onViewCreated(View view) {
        try {
            JoinPoint point = Factory.makeJP(onViewCreatedStaticPart, this, this, view);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            // Order {this, view, point} matches state[0], state[1] and state[2] in
            // OnViewCreatedClosure.
            Object[] state = {this, view, point};
            aspect.onViewCreated(new DefaultMaintenanceScheduleFragment$OnViewCreatedClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    protected JavaScriptInterface addJavaScriptInterface() {
        // Registers the bridge defined below on the hybrid web view, bound to this fragment.
        return hybrid().addJavaScriptInterface(new ClientJavaScriptInterface(this,mDynamicWebView));
    }

    @Override
    protected void onDisplay() {
        // Keys the presenter receives. The item id is sent as "itemId", although it arrived under
        // the router key "item_id".
        Map<String, Object> params = new HashMap<>();
        params.put("target", target);
        params.put("itemId", itemId);
        params.put("code", code);
        params.put("is_connected_ecu", isConnectedEcu);
        getPresenter().load(params);
    }

    @Override
    public void onDisplay(String url) {
        hybrid().loadUrl(url);
    }

    // rethrows a checked throwable from the aspect without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * An inner class, so its methods can reach the fragment's context, activity and target.
     */
    protected class ClientJavaScriptInterface extends BaseClientJavaScriptInterface {
        public ClientJavaScriptInterface(BaseFragment<?> fragment, DynamicWebView mDynamicWebView, String interfaceName) {
            super(fragment, mDynamicWebView, interfaceName);
        }
        public ClientJavaScriptInterface(BaseFragment<?> fragment, DynamicWebView mDynamicWebView) {
            super(fragment, mDynamicWebView);
        }
        public ClientJavaScriptInterface(DynamicWebView javaScriptInterfaceWebView, String interfaceName) {
            super(javaScriptInterfaceWebView, interfaceName);
        }
        public ClientJavaScriptInterface(DynamicWebView javaScriptInterfaceWebView) {
            super(javaScriptInterfaceWebView);
        }
        @JavascriptInterface
        public String loadVehicleInfos(){
            VehicleInfoJsonResult result = CarBoxManager.getInstance()
                    .getAssistantAction()
                    .initVehicleEcuConfig()
                    .execute();
            return GsonConvertFactory.getInstance().toJson(result);
        }
        @JavascriptInterface
        public void forwardHandleList() {
            if (!TARGET_TYPE.contains(MaintenanceScheduleType.HANDLE_LIST.ordinal())) {
                RouterWrapper.newBuilder(DefaultMaintenanceScheduleFragment.this.getContext())
                        .setRouterName("hybrid$maintenance_schedule")
                        .setParams(RouterWrapper.ParameterBuilder
                                .create()
                                .addParam("target", MaintenanceScheduleType.HANDLE_LIST.ordinal())
                                .build())
                        .build()
                        .start();
            }
            DefaultMaintenanceScheduleFragment.this.gainActivity().finish();
        }

        @JavascriptInterface
        public void forwardHistoryList() {
            if (!TARGET_TYPE.contains(MaintenanceScheduleType.HISTORY_LIST.ordinal())) {
                RouterWrapper.newBuilder(DefaultMaintenanceScheduleFragment.this.getContext())
                        .setRouterName("hybrid$maintenance_schedule")
                        .setParams(RouterWrapper.ParameterBuilder
                                .create()
                                .addParam("target", MaintenanceScheduleType.HISTORY_LIST.ordinal())
                                .build())
                        .build()
                        .start();
            }
            if (target!=MaintenanceScheduleType.HANDLE_LIST.ordinal()) {
                DefaultMaintenanceScheduleFragment.this.gainActivity().finish();
            }
        }

        @JavascriptInterface
        public void forwardItemCreate() {
            RouterWrapper.newBuilder(DefaultMaintenanceScheduleFragment.this.getContext())
                    .setRouterName("hybrid$maintenance_schedule")
                    .setParams(RouterWrapper.ParameterBuilder
                            .create()
                            .addParam("target", MaintenanceScheduleType.CREATE.ordinal())
                            .build())
                    .build()
                    .start();
        }

        @JavascriptInterface
        public void forwardItemEdit(String id) {
            RouterWrapper.newBuilder(DefaultMaintenanceScheduleFragment.this.getContext())
                    .setRouterName("hybrid$maintenance_schedule")
                    .setParams(RouterWrapper.ParameterBuilder
                            .create()
                            .addParam("target", MaintenanceScheduleType.EDIT.ordinal())
                            .addParam("item_id", id)
                            .build())
                    .build()
                    .start();
        }
    }
}
