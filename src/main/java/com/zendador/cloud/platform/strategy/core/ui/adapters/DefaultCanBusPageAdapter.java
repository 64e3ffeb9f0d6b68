/*
 * Drives a three-tab CAN bus pager whose pages, in order, are CAN data, CAN filter and CAN
 * message. Tab titles are inflated TextViews labeled from getTabItemName. getFragmentForPage
 * packages the call as an AspectJ join point and returns whatever CanBusAspect hands back, while
 * getFragmentForPage_aroundBody0 holds the plain page choice. Page fragments are created on first
 * request, kept in fields and reused afterwards, and subclasses can override their getters.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanDataFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanFilterFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanMessageFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.ICanBusBehaviorHandler;
import com.privobex.fawjf.sdk.aop.CanBusAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class DefaultCanBusPageAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    protected Context context;

    /**
     * Static description of the getFragmentForPage execution, built once in the static block and
     * reused for every join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        Factory factory = new Factory("DefaultCanBusPageAdapter.java", DefaultCanBusPageAdapter.class);
        // The signature strings name the method, its owner, parameter type and name, and return
        // type, so they have to stay in step with getFragmentForPage's real declaration.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFragmentForPage",
                "com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanBusPageAdapter", "int", "position", "",
                "androidx.fragment.app.Fragment"), 52);
    }

    public DefaultCanBusPageAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_default_can_bus_page_title, container, false);
        }

        view.setText(getTabItemName(position));
        return view;
    }

    @Override
    public int getCount() {
        // Fixed at 3 to match the positions 0 to 2 that the page and title methods handle.
        return 3;
    }

    /**
     * Execution of this method runs through CanBusAspect's around advice (page 0: its CAN data
     * fragment); the body below runs when the advice proceeds.
     */
    @Override
    public Fragment getFragmentForPage(int position) {
        try {
            // The join point records this as both caller and target and the boxed position as its
            // only argument; the state array carries the same values for the closure.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, Conversions.intObject(position));
            Object[] state = {this, Conversions.intObject(position), point};
            return CanBusAspect.aspectOf().getFragmentForPage(new DefaultCanBusPageAdapter$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows whatever escapes the advice unchanged, checked exceptions included, instead
            // of wrapping it.
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A behavior event is recorded on every request for pages 0 to 2, not only when the fragment
     * is first created; any other position gets a new blank Fragment and no event.
     */
    final Fragment getFragmentForPage_aroundBody0(int position, JoinPoint point) {
        Fragment fragment = null;
        if (position == 0) {
            fragment = getCanDataFragment();
            UmengBehaviorCollector.create(context)
                    .setBehavior(ICanBusBehaviorHandler.SelectCanBusTab.create()).exec();

        } else if (position == 1) {
            fragment = getCanFilterFragment();
            UmengBehaviorCollector.create(context)
                    .setBehavior(ICanBusBehaviorHandler.SelectCanFilterTab.create()).exec();

        } else if (position == 2) {
            fragment = getCanMessageFragment();
            UmengBehaviorCollector.create(context)
                    .setBehavior(ICanBusBehaviorHandler.SelectCanMessageTab.create()).exec();
        } else {
            fragment = new Fragment();
        }

        return fragment;
    }

    protected DefaultCanDataFragment canDataFragment;
    /**
     * Returns the same instance on every call once created; the filter and message getters below
     * follow the same pattern.
     */
    protected Fragment getCanDataFragment(){
        if (canDataFragment == null) {
            canDataFragment = new DefaultCanDataFragment();
        }
        return canDataFragment;
    }

    protected DefaultCanFilterFragment canFilterFragment;
    protected Fragment getCanFilterFragment(){
        if (canFilterFragment == null) {
            canFilterFragment = new DefaultCanFilterFragment();
        }
        return canFilterFragment;
    }

    protected DefaultCanMessageFragment canMessageFragment;
    protected Fragment getCanMessageFragment(){
        if (canMessageFragment == null) {
            canMessageFragment = new DefaultCanMessageFragment();
        }
        return canMessageFragment;
    }

    /**
     * Returns the string resource id for a tab title, or 0 for a position outside 0 to 2.
     */
    protected int getTabItemName(int position) {
        int iconId = 0;

        if (position == 0) {
            iconId = R.string.detection_can_bus_title_can_data;
        } else if (position == 1) {
            iconId = R.string.detection_can_bus_title_can_filter;
        } else if (position == 2) {
            iconId = R.string.detection_can_bus_title_can_message;
        }

        return iconId;
    }

}
