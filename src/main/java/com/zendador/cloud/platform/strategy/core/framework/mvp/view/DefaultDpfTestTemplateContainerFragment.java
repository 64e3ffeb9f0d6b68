/*
 * Hosts one parameter-template child fragment under a title bar. On back, it copies the child's
 * selected parameters into the shared controller model before leaving. `onViewCreated` does not
 * run its body directly: it packs the fragment, the view and a join point into a closure and hands
 * that closure to `DetectionReminderAspect`. The body runs when the closure's `run` is called. The
 * body calls the parent `onViewCreated`, creates the child once for the `DynamicTest` category,
 * and places it in `R.id.fragment_content`. `onBackPressed` reads `fragment.parameterPanel`, so it
 * needs that child to exist already.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDpfController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DpfEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DefaultDpfTestTemplateContainerFragment extends DefaultTitleBarFragment {

    /**
     * Static description of the `onViewCreated` execution join point, filled in by `ajc$preClinit`
     * from the static initializer before any instance exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Child fragment. It is null until the first `onViewCreated` and then kept, so a recreated
     * view gets the same instance and its selections.
     */
    protected DefaultDpfTestTemplateFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DefaultDpfTestTemplateContainerFragment.java",
                DefaultDpfTestTemplateContainerFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onViewCreated",
                        "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDpfTestTemplateContainerFragment",
                        "android.view.View", "view", "", "void"), 29);
    }

    @Override
    protected int onBindContentLayoutId() {
        return 0;
    }
    @Override
    protected void onContentLayoutCreated(View view) {

    }
    @Override
    protected void onDisplay() {

    }
    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(getString(R.string.title_dpf_param));
    }

    static final void onViewCreated_aroundBody0(DefaultDpfTestTemplateContainerFragment instance, View view,
            JoinPoint joinPoint) {
        instance.super$onViewCreated(view);
        // Reuses the existing child, so the parameter selections survive the view being created
        // again.
        if (instance.fragment == null){
            instance.fragment = DefaultDpfTestTemplateFragment.newInstance(ParameterTemplateCategory.DynamicTest);
        }
        FragmentManager fragmentManager = instance.getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Uses `replace` rather than `add`, so repeated `onViewCreated` calls leave exactly one
        // child in the container.
        fragmentTransaction.replace(R.id.fragment_content, instance.fragment);
        fragmentTransaction.commit();
    }

    // The body runs through DetectionReminderAspect.
    @Override
    protected void onViewCreated(View view) {
        try {
            // Binds this fragment as both the executing object and the target, with the view as
            // the only argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            // The order must match the casts in the closure's `run`: fragment at 0, view at 1,
            // join point at 2.
            Object[] state = {this, view, joinPoint};
            aspect.onViewCreated(new DefaultDpfTestTemplateContainerFragment$AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any `Throwable` from the advice through unchanged, including checked ones
            // this method does not declare.
            throw rethrow$(throwable);
        }
    }
    @Override
    protected void onBackPressed() {
        RmiDpfController controller = (RmiDpfController) ControllerSupportWrapper.getController("dpfController");

        // The shared model's list is cleared and refilled in place rather than replaced, so anyone
        // already holding that list sees the new contents.
        DpfDataModel dpfDataModel = controller.$model();
        List<ParameterItemModel> parameterItemModels = dpfDataModel.selectedParamItems;
        parameterItemModels.clear();

        // Example: the model list holds [a, b] and the child's selection is [c]. After the clear
        // and `addAll`, the model list is [c].
        List<ParameterItemModel> selectedParamItems = fragment.parameterPanel.getPresenter().$model().getDataModel().getSelectedParamItems();

        parameterItemModels.addAll(selectedParamItems);

        // Posted only after the copy, so subscribers that read `selectedParamItems` see the
        // refreshed list.
        DpfEvent.updateParams().post();

        super.onBackPressed();
    }

    /**
     * The unchecked cast to `T` lets a checked `Throwable` be thrown without a `throws` clause.
     * The `RuntimeException` return type only lets callers write `throw rethrow$(...)`; the method
     * never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static body reach the parent `onViewCreated`, which a static method cannot call
     * through `super`.
     */
    private void super$onViewCreated(View view) {
        super.onViewCreated(view);
    }
}
