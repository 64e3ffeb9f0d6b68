/*
 * Fragment base that lays out a title bar over a content frame and inflates a subclass layout into
 * that frame. onViewCreated does not run its setup directly: it builds an AspectJ join point and
 * closure and passes them to DetectionReminderAspect's onViewCreated advice. The setup in
 * onViewCreated_aroundBody0 runs when that closure's run is called. The setup finds the views from
 * fragment_base_title, colors the bar, lets initTitleBar customize it, then inflates the content
 * and calls onContentLayoutCreated.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.tools.TitleBarSupportDelegate;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description：标题
 *
 */
public abstract class BaseTitleBarFragment<P extends BasePresenter> extends BaseFragment<P> {

    /**
     * Static description of the onViewCreated execution join point, filled once by the static
     * initializer and reused for every call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private FrameLayout mFragmentLayout;
    private TitleBar mTitleBar;
    private TitleBarSupportDelegate mTitleBarDelegate;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BaseTitleBarFragment.java", BaseTitleBarFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onViewCreated",
                        "com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment", "android.view.View",
                        "view", "", "void"), 63);
    }

    /**
     * onViewCreated 的实际内容，由 DetectionReminderAspect 环绕执行
     */
    static final void onViewCreated_aroundBody0(BaseTitleBarFragment fragment, View view, JoinPoint point) {
        // Both lookups assume the layout from onBindLayoutId holds title_bar and fragment_content.
        // A subclass that changes that layout must keep these ids, or the later calls on the null
        // views throw.
        fragment.mTitleBar = (TitleBar) fragment.findViewById(R.id.title_bar);
        fragment.mTitleBarDelegate = TitleBarSupportDelegate.create(fragment.gainActivity(), fragment.mTitleBar);
        // One text color is applied to the title, subtitle, navigation and action text before
        // initTitleBar runs, so an initTitleBar override can still change it.
        int defaultColor = fragment.getResources().getColor(R.color.theme_color_text_default_material_dark);
        fragment.mTitleBar.setTitleColor(defaultColor);
        fragment.mTitleBar.setSubTitleColor(defaultColor);
        fragment.mTitleBar.setNavigationTextColor(defaultColor);
        fragment.mTitleBar.setActionTextColor(defaultColor);
        fragment.mFragmentLayout = (FrameLayout) fragment.findViewById(R.id.fragment_content);

        fragment.initTitleBar(fragment.mTitleBar);

        int layoutId = fragment.onBindContentLayoutId();
        // Returning 0 from onBindContentLayoutId skips both the inflation and the
        // onContentLayoutCreated callback, leaving the content frame empty.
        if (layoutId != 0) {
            // Inflating with a null parent means the root's layout_ attributes from XML are
            // ignored, and addView gives it the frame's default params.
            View contentView = fragment.getLayoutInflater().inflate(layoutId, null);
            fragment.mFragmentLayout.addView(contentView);
            fragment.onContentLayoutCreated(contentView);
        }
    }

    @Override
    protected void onViewCreated(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] state = {this, view, point};
            // The state order (this, view, join point) must match the casts in
            // BaseTitleBarFragment$AjcClosure1.run.
            aspect.onViewCreated(new BaseTitleBarFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // rethrow$ throws the caught Throwable unchanged, checked ones included, by way of an
            // unchecked generic cast. Its RuntimeException return type only lets the throw
            // statement compile.
            throw rethrow$(undeclared$);
        }
    }


    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_base_title;
    }

    protected abstract void onContentLayoutCreated(View contentView);

    protected abstract int onBindContentLayoutId();

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    public FrameLayout getFragmentContent() {
        return mFragmentLayout;
    }

    public TitleBarSupportDelegate getTitleBarDelegate() {
        return mTitleBarDelegate;
    }

    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setNavigationIcon(R.drawable.nav_back);
        // The back icon forwards to onBackPressed, so navigation follows whatever back handling
        // the fragment defines.
        titleBar.setNavigationClickListener(view -> onBackPressed());
        titleBar.setTitle(R.string.app_name);
        titleBar.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
