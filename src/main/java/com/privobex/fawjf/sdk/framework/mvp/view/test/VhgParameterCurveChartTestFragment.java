/*
 * VHG variant of the parameter-test fragment: onProvideFragment goes through the behavior-trace
 * aspect, which receives an around-closure over this fragment and a fresh join point and runs the
 * static body. That body creates the ParameterTest template fragment once and caches it in the
 * inherited field. onDisplay turns on CSV sharing for that fragment and, outside remote mode, its
 * classify layout.
 */
package com.privobex.fawjf.sdk.framework.mvp.view.test;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.view.DefaultVHGParameterCurveChartTestFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class VhgParameterCurveChartTestFragment extends DefaultVHGParameterCurveChartTestFragment {
    /**
     * Descriptor for onProvideFragment, created in the static initializer and shared by every
     * call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("VhgParameterCurveChartTestFragment.java",
                VhgParameterCurveChartTestFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onProvideFragment",
                        "com.privobex.fawjf.sdk.framework.mvp.view.test.VhgParameterCurveChartTestFragment", "", "", "",
                        "androidx.fragment.app.Fragment"), 24);
    }

    /**
     * Body of onProvideFragment, run through the Umeng behavior aspect.
     */
    static final Fragment onProvideFragment_aroundBody0(VhgParameterCurveChartTestFragment target, JoinPoint point) {
        // Lazy creation: only the first call builds a fragment, so repeated calls keep one
        // instance and its settings.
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
            // The result depends on the aspect proceeding through the closure; its return value is
            // cast to Fragment.
            return (Fragment) aspect.aroundJoinPoint(new VhgParameterCurveChartTestFragment$AjcClosure1(args)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the caught Throwable unchanged, checked exceptions included.
            throw rethrow$(throwable);
        }
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();
        fragment.setShareCsv(true);
        // Classify layout is enabled only when not in remote mode.
        if(!RemoteAgency.getInstance().isRemoteMode()) {
            fragment.showClassifyLayout(true);
        }
    }

    /**
     * Lets a checked Throwable pass through without a throws clause via an unchecked generic cast;
     * it always throws.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
