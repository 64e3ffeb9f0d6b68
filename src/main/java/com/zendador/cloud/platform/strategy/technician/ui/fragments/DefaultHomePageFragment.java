/*
 * A home page fragment with its title bar hidden. Tapping the car box area subscribes to
 * DeviceConnectHelper connect-type events, keeps the latest event in connectEvent and then asks
 * for a VCI connection. onResume reads that event: after CONNECTED it routes to the assembly or
 * vehicle menu depending on the client mode. onDestroy runs through DetectionReminderAspect's
 * around advice, and the closure it is given calls onDestroyAround, which disposes the
 * subscription and then calls super.onDestroy.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.technician.R;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import io.reactivex.disposables.Disposable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * <p>
 * 首页。
 * </p>
 */
public class DefaultHomePageFragment extends DefaultTitleBarFragment {
    /**
     * Describes execution of onDestroy; the static initializer fills it once, and every onDestroy
     * call builds its join point from it.
     */
    private static JoinPoint.StaticPart onDestroyStaticPart = null;

    /**
     * Written by the subscription and read and cleared in onResume.
     */
    private DeviceConnectHelper.ConnectEvent connectEvent;

    private Disposable disposable;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DefaultHomePageFragment.java", DefaultHomePageFragment.class);
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.zendador.cloud.platform.strategy.technician.ui.fragments.DefaultHomePageFragment", "", "", "",
                        "void"), 112);
    }

    /**
     * Creates the fragment with an empty arguments Bundle.
     */
    public static DefaultHomePageFragment newInstance() {

        Bundle args = new Bundle();
        DefaultHomePageFragment fragment = new DefaultHomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setVisibility(View.GONE);
    }
    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_home_page;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        LinearLayout linearLayout = contentLayout.findViewById(R.id.car_box_layout);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any earlier subscription is disposed first, so repeated taps never leave two
                // streams writing connectEvent.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                disposable = DeviceConnectHelper.getInstance()
                        .subscribeConnectType()
                        .doOnNext(event -> {
                            connectEvent = event;
                        })
                        .onErrorReturn(throwable -> {
                            throwable.printStackTrace();
                            return DeviceConnectHelper.ConnectEvent.CONNECT_FAILURE;
                        }).subscribe();
                // Called after the subscription is in place, so events that follow this request
                // can be recorded.
                DeviceConnectHelper.getInstance().connectDevice(getContext(), CarBoxDeviceType.VCI);
            }
        });
    }

    @Override
    protected void onDisplay() {

    }

    /**
     * 设备连接成功后进入对应模式的菜单。
     */
    @Override
    public void onResume() {
        super.onResume();
        // Routing happens only for CONNECTED, and clearing the event afterwards means a later
        // resume does not route again.
        if (connectEvent == DeviceConnectHelper.ConnectEvent.CONNECTED) {
            RouterWrapper.newBuilder(this)
                    .setRouterName(CommonUtils.getClientMode() == ClientFunctionMode.Assembly ? "detection$menu$assembly" : "detection$menu$vehicle")
                    .build()
                    .start();

            connectEvent = null;
        }
    }

    /**
     * The real onDestroy body, run by the closure. It is static, so it reaches super.onDestroy
     * through callSuperOnDestroy.
     */
    static final void onDestroyAround(DefaultHomePageFragment fragment, JoinPoint point) {
        Disposable disposable = fragment.disposable;
        if (disposable != null && !disposable.isDisposed()) {
            fragment.disposable.dispose();
        }
        fragment.callSuperOnDestroy();
    }

    /**
     * 通过 DetectionReminderAspect 环绕执行销毁逻辑。
     */
    @Override
    public void onDestroy() {
        try {
            // The closure carries the fragment and the join point. onDestroyAround and
            // super.onDestroy run only if the aspect's advice proceeds with the closure.
            JoinPoint point = Factory.makeJP(onDestroyStaticPart, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] args = {this, point};
            aspect.onDestroy(new DefaultHomePageFragment$OnDestroyClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the original Throwable unchanged, even a checked one, without onDestroy
            // declaring it.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onDestroyAround a way to call the superclass onDestroy.
     */
    private void callSuperOnDestroy() {
        super.onDestroy();
    }

}
