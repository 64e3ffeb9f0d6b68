/*
 * Parameter-test fragment whose onProvideFragment runs through a behavior-trace aspect. The public
 * method builds a runtime join point, wraps itself and that point in an around-closure, and lets
 * the aspect call the static body. That body lazily creates one template fragment for the
 * ParameterTest category. onDisplay then configures the same cached fragment field.
 */
package com.privobex.fawjf.sdk.framework.mvp.view.test;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterCurveChartTestFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ParameterCurveChartTestFragment extends DefaultParameterCurveChartTestFragment {
    /**
     * Static join-point descriptor built once when the class loads; each onProvideFragment call
     * reuses it to make its runtime join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ParameterCurveChartTestFragment.java",
                ParameterCurveChartTestFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onProvideFragment",
                        "com.privobex.fawjf.sdk.framework.mvp.view.test.ParameterCurveChartTestFragment", "", "", "",
                        "androidx.fragment.app.Fragment"), 24);
    }

    /**
     * Body of onProvideFragment, run through the Umeng behavior aspect.
     */
    static final Fragment onProvideFragment_aroundBody0(ParameterCurveChartTestFragment target, JoinPoint point) {
        // The fragment is created on the first call only; later calls return the same instance, so
        // settings applied in onDisplay stay on it.
        if (target.fragment == null) {
            target.fragment = TestTemplateFragment.newInstance(ParameterTemplateCategory.ParameterTest);
        }
        return target.fragment;
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.previewCsvFileList")
    @Override
    protected Fragment onProvideFragment() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            Object[] args = {this, point};
            // The aspect decides when the body runs, and whatever it returns is cast to Fragment.
            return (Fragment) aspect.aroundJoinPoint(new ParameterCurveChartTestFragment$AjcClosure1(args)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect or body leaves as-is, not wrapped.
            throw rethrow$(throwable);
        }
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();
        fragment.setShareCsv(true);
        // The classify layout is switched on only outside remote mode; in remote mode it is not
        // touched here.
        if (!RemoteAgency.getInstance().isRemoteMode()) {
            fragment.showClassifyLayout(true);
        }
    }

    /**
     * The generic cast lets any Throwable, checked or not, escape without a throws clause; the
     * method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
