/*
 * Loads basic info for a view and sends each refreshBasic call through UmengBehaviorAspect's
 * around advice before the real work runs. The static block builds one shared join-point
 * description when the class loads. Each refreshBasic call pairs this instance with a fresh join
 * point in a RefreshBasicClosure, and the advice runs it. Running the closure calls
 * refreshBasicAroundBody, which asks the model to refresh and passes the result to whatever view
 * is attached.
 */
package com.privobex.fawjf.sdk.framework.mvp.presenter.basic;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultBasicInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultBasicInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.privobex.fawjf.sdk.framework.mvp.function.BasicInfoFunction;
import com.privobex.fawjf.sdk.framework.mvp.model.BasicInfoModelImpl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BasicInfoPresenterImpl extends DefaultBasicInfoPresenterImpl implements BasicInfoFunction.Presenter {
    static {
        // Must run before any refreshBasic call, because refreshBasic reads refreshBasicJoinPoint
        // to build each per-call join point.
        initJoinPoints();
    }

    @Override
    protected BasicInfoFunction.Model onCreateModel(Context context) {
        return new BasicInfoModelImpl(context);
    }

    @Override
    public BasicInfoFunction.Model $model() {
        // Narrows the parent's model so that refreshBasic is reachable; the cast throws
        // ClassCastException if the parent holds a model of another type.
        return (BasicInfoFunction.Model) super.$model();
    }

    private static JoinPoint.StaticPart refreshBasicJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("BasicInfoPresenterImpl.java", BasicInfoPresenterImpl.class);
        refreshBasicJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "refreshBasic", "com.privobex.fawjf.sdk.framework.mvp.presenter.basic.BasicInfoPresenterImpl", "", "", "", "void"), 26);
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.basic_info.action.read")
    public void refreshBasic() {
        // The actual work runs through the Umeng behavior aspect's around advice.
        try {
            // The refresh body runs only when the advice runs this closure, so any change to the
            // advice also decides whether the model is refreshed at all.
            UmengBehaviorAspect.aspectOf().aroundJoinPoint(new BasicInfoPresenterImpl$RefreshBasicClosure(new Object[]{this, Factory.makeJP(refreshBasicJoinPoint, this, this)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes on whatever the advice throws, checked or not, without wrapping it.
            throw rethrow(throwable);
        }
    }

    static final void refreshBasicAroundBody(BasicInfoPresenterImpl impl, JoinPoint point) {
        // The view is looked up inside the callback rather than before execute, so the lookup sees
        // the view as it is when the result arrives.
        impl.$model().refreshBasic().execute((ExecuteConsumer<BasicInfoDataModel>) dataModel -> {
            IDefaultBasicInfoFunction.View view = impl.getViewType();
            // With no view attached, the refreshed data is dropped.
            if (view == null) {
                return;
            }
            // The view receives the whole data model before it is asked to show its infos.
            view.onUpdateDataModel(dataModel);
            view.showBasicInfo(dataModel.getInfos());
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked Throwable escapes
        // without a throws clause; the method never returns normally.
        throw (T) thrown;
    }
}
