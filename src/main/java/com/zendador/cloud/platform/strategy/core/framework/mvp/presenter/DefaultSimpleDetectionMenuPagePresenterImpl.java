/*
 * Presenter for a detection menu page. It fetches ECU info and the menu entries through its model,
 * and opens a menu item's page when forwarding succeeds. Three tasks are registered under
 * TaskEnums ordinals and started by the public methods. Forwarding a view name runs the model's
 * forward check and hands the result to the view; on success it records a Umeng behavior and
 * starts the matching activity. MENU_ITEM forward events reach forwardMenu, which runs its body
 * through WriteDetectionAspect advice, while startEnter starts the same task directly without that
 * advice.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.ForwardMenuEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultSimpleDetectionMenuPageFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultSimpleDetectionMenuPageModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.IDetectionPageMenuBehaviorHandler;
import com.zendador.sdk.rxbus.BusProvider;
import com.privobex.fawjf.sdk.aop.WriteDetectionAspect;

import io.reactivex.Observable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DefaultSimpleDetectionMenuPagePresenterImpl extends DefaultPresenter<IDefaultSimpleDetectionMenuPageFunction.View,
        IDefaultSimpleDetectionMenuPageFunction.Model, MenuInfoDataModel> implements IDefaultSimpleDetectionMenuPageFunction.Presenter {

    @Override
    protected IDefaultSimpleDetectionMenuPageFunction.Model onCreateModel(Context context) {
        return new DefaultSimpleDetectionMenuPageModelImpl(context);
    }

    @Override
    protected void onRegisterEvent() {
        // Each MENU_ITEM ForwardMenuEvent calls forwardMenu with its view name. The subscription
        // is dropped in onUnregisterEvent, which unregisters this presenter from the bus.
        ForwardMenuEvent.create(ForwardMenuEvent.Type.MENU_ITEM).register(this, this::forwardMenu);
    }

    @Override
    protected void onUnregisterEvent() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onCreateTask() {
        // Each task is keyed by the ordinal of its TaskEnums constant, so start calls must use the
        // same constant. The model reports through a callback, which becomes the emission the view
        // consumer receives.
        restartableFirst(TaskEnums.CHECK_ECU_INFO.ordinal(),
                params -> Observable.create(s -> $model().checkEcuInfo(s::onNext)),
                IDefaultSimpleDetectionMenuPageFunction.View::onShowCarBoxData);
        restartableFirst(TaskEnums.INIT_MENU_INFOS.ordinal(),
                params -> Observable.<MenuInfoDataModel>create(s -> $model().initMenuInfos(s::onNext)),
                (view, model) -> view.onShowMenuInfos(model.getMenuInfos()));

        // The view name passed to start arrives as params[0]; both startEnter and forwardMenuBody
        // supply it.
        restartableFirst(TaskEnums.FORWARD_MENU_ITEM.ordinal(), params -> {
            String viewName = (String) params[0];
            return Observable.<MenuInfoDataModel>create(s -> $model().forward(viewName, s::onNext));
        }, (view, model) -> {
            // The view receives every result, but navigation and the behavior record happen only
            // when the model reports success.
            boolean successful = model.isSuccessful();
            view.onUpdateDataModel(model);
            if (successful) {
                onForwardMenuItem(model.getViewName());
            }
        });
    }

    @Override
    public void checkEcuInfo() {
        start(TaskEnums.CHECK_ECU_INFO.ordinal());
    }

    @Override
    public void initMenuInfos() {
        start(TaskEnums.INIT_MENU_INFOS.ordinal());
    }

    @Override
    public void startEnter(String startViewName) {
        start(TaskEnums.FORWARD_MENU_ITEM.ordinal(), startViewName);
    }

    /**
     * Static part describing forwardMenu's execution. The static initializer sets it, so it exists
     * before any instance can call forwardMenu.
     */
    private static JoinPoint.StaticPart forwardMenuTjp = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DefaultSimpleDetectionMenuPagePresenterImpl.java", DefaultSimpleDetectionMenuPagePresenterImpl.class);
        forwardMenuTjp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "forwardMenu", "com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultSimpleDetectionMenuPagePresenterImpl", "java.lang.String", "viewName", "", "void"), 136);
    }

    public void forwardMenu(String viewName) {
        // Runs the body through the write-detection around advice; throwables pass through unchanged
        try {
            // The join point carries this presenter as both this and target, plus the view name.
            // It is stored with them in the closure state so the advice can run forwardMenuBody.
            JoinPoint point = Factory.makeJP(forwardMenuTjp, this, this, viewName);
            WriteDetectionAspect aspectOf = WriteDetectionAspect.aspectOf();
            aspectOf.forwardMenu(new ForwardMenuClosure(new Object[]{this, viewName, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow never returns, and the throw here only satisfies the compiler's flow
            // check. The original throwable, checked or not, leaves forwardMenu as it was.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Body of forwardMenu, reached only when the advice proceeds through ForwardMenuClosure; it
     * starts the same task as startEnter.
     */
    static final void forwardMenuBody(DefaultSimpleDetectionMenuPagePresenterImpl presenter, String viewName, JoinPoint point) {
        presenter.start(TaskEnums.FORWARD_MENU_ITEM.ordinal(), viewName);
    }

    protected void onForwardMenuItem(String viewName) {
        // The detection type setting picks the behavior: Diagnosis records DiagnosisMenuForward,
        // and any other type records RewriteMenuForward. In both cases the activity for viewName
        // starts after recording.
        if (ClientSettingsAgency.INSTANCE.get_detection_type() == DetectionType.Diagnosis) {
            UmengBehaviorCollector.create(getContext())
                    .setBehavior(IDetectionPageMenuBehaviorHandler.DiagnosisMenuForward.create(viewName)).exec();

        } else {
            UmengBehaviorCollector.create(getContext())
                    .setBehavior(IDetectionPageMenuBehaviorHandler.RewriteMenuForward.create(viewName)).exec();
        }

        RouterWrapper.startActivity(getContext(), viewName);
    }

    /**
     * The cast to the type parameter is unchecked and erased, so the throwable is rethrown without
     * wrapping and without a throws clause for checked exceptions.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    protected enum TaskEnums {
        CHECK_ECU_INFO, INIT_MENU_INFOS, FORWARD_MENU_ITEM, START_ENTER
    }

}
