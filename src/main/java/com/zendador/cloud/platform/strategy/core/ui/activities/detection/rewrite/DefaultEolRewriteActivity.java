/*
 * Runs the remote EOL rewrite screen, where both the back menu and finish pass through
 * CheckEolRewriteStatusAspect before their bodies run. Finishing does not close the page at once:
 * the advised body posts a rewrite-return event, and the page closes only when the finish event
 * registered in onCreate arrives and calls the base finish directly. In technician mode, a router
 * forward or a remote message requests finishing through that same advised path. In expert mode,
 * the page requests the rewrite detection route and starts whichever router page the response
 * names.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.aop.annotation.CheckEolRewriteStatus;
import com.zendador.cloud.platform.strategy.core.framework.aop.aspect.CheckEolRewriteStatusAspect;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EolRewriteEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolRewriteFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@UmengPageTrace
@RequiresViewPnl("detection$rewrite$eol_remote")
@RouterName("detection$rewrite$eol_remote")
public class DefaultEolRewriteActivity extends BaseDetectionActivity {

    protected DefaultEolRewriteFragment fragment;

    // Join point descriptions handed to CheckEolRewriteStatusAspect
    private static JoinPoint.StaticPart onRemoteBackMenuStaticPart = null;
    private static JoinPoint.StaticPart finishStaticPart = null;

    static {
        // The static descriptors are built once when the class loads. Each advised call reuses
        // them and only creates a per-call JoinPoint bound to this activity.
        Factory factory = new Factory("DefaultEolRewriteActivity.java", DefaultEolRewriteActivity.class);
        onRemoteBackMenuStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onRemoteBackMenu",
                "com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite.DefaultEolRewriteActivity", "", "", "", "void"), 51);
        finishStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "finish",
                "com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite.DefaultEolRewriteActivity", "", "", "", "void"), 73);
    }

    /**
     * Runs through CheckEolRewriteStatusAspect: while the write runs the page stays and a tip
     * shows; otherwise the body below runs.
     */
    @Override
    @CheckEolRewriteStatus
    protected void onRemoteBackMenu(){
        try {
            JoinPoint point = Factory.makeJP(onRemoteBackMenuStaticPart, this, this);
            // The aspect receives this activity and the join point bundled in a closure, and it
            // decides whether the original back-menu body in onRemoteBackMenuAroundBody0 runs.
            CheckEolRewriteStatusAspect.aspectOf().aroundJoinPoint(new DefaultEolRewriteActivity$AjcClosure1(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // The advice can throw any Throwable, and rethrow lets a checked one leave this method
            // unwrapped, even though the method declares no throws.
            throw rethrow(thrown);
        }
    }

    /**
     * This is the original back-menu body. It goes through superOnRemoteBackMenu because a static
     * method cannot call super directly.
     */
    static final void onRemoteBackMenuAroundBody0(DefaultEolRewriteActivity activity, JoinPoint point) {
        activity.superOnRemoteBackMenu();
    }

    private void superOnRemoteBackMenu() {
        super.onRemoteBackMenu();
    }

    /**
     * Runs through CheckEolRewriteStatusAspect as onRemoteBackMenu does.
     */
    @Override
    @CheckEolRewriteStatus
    public void finish(){
        try {
            JoinPoint point = Factory.makeJP(finishStaticPart, this, this);
            CheckEolRewriteStatusAspect.aspectOf().aroundJoinPoint(new DefaultEolRewriteActivity$AjcClosure3(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Does not close directly; posts a return request, the page closes on the finish event.
     */
    static final void finishAroundBody2(DefaultEolRewriteActivity activity, JoinPoint point) {
        EolRewriteEvent.rewriteReturn().post();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler calls the base finish directly and so bypasses the advised override, which
        // would only post another return request instead of closing the page.
        EolRewriteEvent.finish().register(this, v -> super.finish());
        enableBottomControlBar(false);
    }

    @Override
    protected void onDestroy() {
        // Bus registrations keyed on this activity are dropped before the base teardown runs.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected Fragment onProvideFragment() {
        if (null == fragment){
            fragment = new DefaultEolRewriteFragment();
        }
        return fragment;
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // One listener serves both sources below. A forward from either one calls the advised
        // finish, so it is subject to the rewrite-status check and ends in a return request rather
        // than an immediate close.
        OnRouterForwardListener listener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel model) {
                DefaultEolRewriteActivity.this.finish();
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(listener);
        RouterControllerHandler.registerForwardListener(listener);
    }

    @Override
    public void onDisplayExpertRemote() {
        registerFinishObserverChain(
                Observable.create(emitter -> {
                    RouterControllerBridge.getInstance().forward_detection_rewrite()
                            .execute(model -> {
                                // A failed response only adds an error toast; the route the model
                                // names is still started, and the model is still emitted.
                                if (!model.isSuccessful()){
                                    getUiHelper().showToastError(model.getMessage());
                                }

                                RouterWrapper.newBuilder(this)
                                        .setRouterName(model.getRouterName())
                                        .build().start();

                                emitter.onNext(model);
                            });
                })
        );
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the advice's throwable leaves unchanged; the return type only
        // allows writing throw rethrow(...).
        throw (T) thrown;
    }
}
