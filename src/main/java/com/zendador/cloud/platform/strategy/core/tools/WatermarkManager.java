/*
 * Adds a watermark overlay to activities whose classes match registered rules. Rules are activity
 * classes collected through chained addRule calls on an instance. show checks the given activity
 * against them and, on the first match, inflates the watermark layout into the activity's content
 * root. createWatermark checks for an existing watermark view first, so repeated calls do not
 * stack overlays.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.List;

public class WatermarkManager {

    private List<Class<? extends Activity>> ruleClassList;

    public WatermarkManager() {
        ruleClassList = new ArrayList<>();
    }

    public static WatermarkManager create() {
        return new WatermarkManager();
    }

    /**
     * Always returns true. If a view with the watermark id is already under the content root, it
     * returns without adding anything. Otherwise it inflates layout_watermark and appends it as
     * the last child, which places it on top.
     */
    public static boolean createWatermark(final Activity activity) {
        boolean result = false;

        ViewGroup rootView = activity.findViewById(android.R.id.content);
        View watermarkView = rootView.findViewById(R.id.debug_version_watermark_layout);
        if (watermarkView != null) {
            return true;
        }

        watermarkView = LayoutInflater.from(activity).inflate(R.layout.layout_watermark, null);
        rootView.addView(watermarkView);
        result = true;
        return result;
    }


    public WatermarkManager addRule(Class<? extends Activity> iApplyRule) {
        if (iApplyRule != null) {
            ruleClassList.add(iApplyRule);
        }
        return this;
    }


    public void show(Activity activity) {
        if (activity == null) {
            return;
        }

        for (Class<? extends Activity> rule : ruleClassList) {
            // isAssignableFrom makes a rule match subclasses too, so registering a base activity
            // class covers every activity derived from it.
            if (rule.isAssignableFrom(activity.getClass())) {
                createWatermark(activity);
                return;
            }
        }
    }

}
