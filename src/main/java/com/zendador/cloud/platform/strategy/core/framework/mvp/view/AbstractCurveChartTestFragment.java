/*
 * Base fragment for curve-chart test screens. The title bar gets a play action that posts a start
 * event, plus template and share-CSV menu items. The content area is filled with a child fragment
 * from onProvideFragment. Two methods go through AspectJ aspects. addShareCsvMenuItem hands a join
 * point to CsvFileShareAspect. onViewCreated wraps itself, the view and a join point in
 * AbstractCurveChartTestFragment$AjcClosure3 for DetectionReminderAspect, whose advice reaches
 * onViewCreatedBody. The static block must run first, because it builds the static parts those
 * join points need.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCurveChartTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCurveChartTestPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.privobex.fawjf.sdk.aop.CsvFileShareAspect;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class AbstractCurveChartTestFragment<DM extends DefaultTestDataModel, P extends DefaultCurveChartTestPresenterImpl<DM>> extends DefaultTitleBarFragment<P, DM> implements IDefaultCurveChartTestFunction.View<DM> {
    // AspectJ join points for the woven methods of this fragment
    private static JoinPoint.StaticPart shareCsvStaticPart = null;
    /**
     * Both static parts are built once in the static block and shared by every instance's join
     * points.
     */
    private static JoinPoint.StaticPart viewCreatedStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AbstractCurveChartTestFragment.java", AbstractCurveChartTestFragment.class);
        // Describes execution of addShareCsvMenuItem, with no parameters and a void return, for
        // the share-CSV aspect.
        shareCsvStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "addShareCsvMenuItem",
                "com.zendador.cloud.platform.strategy.core.framework.mvp.view.AbstractCurveChartTestFragment", "", "",
                "", "void"), 69);
        // Describes execution of onViewCreated(View view), returning void, for the detection
        // reminder aspect.
        viewCreatedStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onViewCreated",
                "com.zendador.cloud.platform.strategy.core.framework.mvp.view.AbstractCurveChartTestFragment",
                "android.view.View", "view", "", "void"), 83);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        getTitleBarDelegate().addAction(new TitleBar.ImageAction(R.drawable.ic_action_arrow_play) {
            @Override
            public void performAction(View view) {
                // The play action only posts a start event; the test starts in whichever listener
                // receives it.
                CurveChartTestEvent.start().post();
            }
        });
        // The template menu hooks run before the share-CSV item. Both are empty here so subclasses
        // can override them.
        this.addSelectTemplateMenuItem();
        this.addTemplateMenuItem();
        this.addShareCsvMenuItem();
    }

    protected void addShareCsvMenuItem() {
        try {
            // The join point carries this fragment as both this and target. All the work is done
            // by the aspect call; the matching body method is empty.
            JoinPoint point = Factory.makeJP(shareCsvStaticPart, this, this);
            CsvFileShareAspect.aspectOf().addShareCsvMenuItem(point);
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked or not, propagates unchanged rather than
            // wrapped.
            throw rethrow(throwable);
        }
    }

    static final void addShareCsvMenuItemBody(AbstractCurveChartTestFragment fragment, JoinPoint point) {

    }

    @Deprecated
    @Override
    protected int onBindContentLayoutId() {
        return 0;
    }

    @Deprecated
    @Override
    protected void onContentLayoutCreated(View contentView) {
        // Nothing
    }

    protected void addSelectTemplateMenuItem() {

    }

    protected void addTemplateMenuItem() {

    }

    /**
     * The returned fragment is placed into R.id.fragment_content; returning null leaves that
     * container empty.
     */
    protected abstract Fragment onProvideFragment();

    @Override
    protected void onViewCreated(View view) {
        try {
            // Records this fragment and the view argument for the aspect.
            JoinPoint point = Factory.makeJP(viewCreatedStaticPart, this, this, view);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            // The order this, view, point must match the indices AjcClosure3.run reads.
            Object[] state = {this, view, point};
            // As around advice, the aspect runs onViewCreatedBody only if it proceeds on this
            // closure.
            aspect.onViewCreated(new AbstractCurveChartTestFragment$AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Original body of onViewCreated, invoked through the DetectionReminderAspect closure
    static final void onViewCreatedBody(AbstractCurveChartTestFragment fragment, View view, JoinPoint point) {
        // The base onViewCreated runs before the child fragment is attached.
        fragment.superOnViewCreated(view);
        Fragment content = fragment.onProvideFragment();
        if (content == null) {
            return;
        }
        // replace swaps out any fragment already in the container, so a second call does not stack
        // children. commit schedules the transaction and does not run it immediately.
        FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_content, content);
        transaction.commit();
    }

    @Override
    protected void onDisplay() {
        // Nothing
    }

    @Override
    public void onPrepareReturn() {
        // Nothing
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable propagates as is. The
        // RuntimeException return type is never reached, but it lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

    private void superOnViewCreated(View view) {
        // Gives the static onViewCreatedBody a way to reach super.onViewCreated, which it cannot
        // call directly.
        super.onViewCreated(view);
    }
}
