/*
 * Horizontal, centered row of square dot views, one per page, where only the selected page's dot
 * shows the selected drawable. initIndicator rebuilds the dots and selects the first.
 * setSelectedPage repaints the dots for a zero-based page and clamps it into range. Until
 * initIndicator has run there is no dot list, so selection calls do nothing and resource changes
 * are only stored.
 */
package com.privobex.fawjf.ids.widget.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.strategy.core.kit.tools.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorView extends LinearLayout {
    private Context mContext = null;
    private List<View> indicatorViews = null;
    private int margins = 5;
    private int dotSize = 10;

    private int currentPage = 0;

    private int selectedRes ;
    private int invisibleRes ;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.currentPage = 0;
        this.mContext = context;
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        // Size and margin start as dp values and are passed through DisplayUtils.dip2px once, at
        // construction.
        this.dotSize = DisplayUtils.dip2px(context, dotSize);
        this.margins = DisplayUtils.dip2px(context, margins);

        // Default drawables come from the platform's android.R resources and can be replaced
        // through resetIndicatorRes.
        selectedRes = android.R.drawable.presence_online;
        invisibleRes = android.R.drawable.presence_invisible;
    }

    public void initIndicator(int count) {
        if(indicatorViews != null){
            indicatorViews.clear();
            removeAllViews();
        }
        // One LayoutParams object is shared by every dot of this build.
        LayoutParams params = new LayoutParams(dotSize, dotSize);
        params.setMargins(margins, margins, margins, margins);

        // A count of zero or less still produces a single selected dot, so the row is never empty
        // after this call.
        if(count > 0){
            for (int i = 0; i < count; i++) {
                if(i == 0){
                    this.currentPage = 0;
                    addView(params, true);
                } else {
                    addView(params, false);
                }
            }
        } else {
            this.currentPage = 0;
            addView(params, true);
        }
    }

    private void addView(LayoutParams params, boolean selected){
        if(indicatorViews == null){
            indicatorViews = new ArrayList<>();
        }
        View view = new View(mContext);
        view.setBackgroundResource(selected ? selectedRes : invisibleRes);
        addView(view ,params);
        indicatorViews.add(view);
    }

    /**
     * Repaints the current dots with the new drawables by forcing a selection of the page already
     * shown.
     */
    public void resetIndicatorRes(int selectedRes, int invisibleRes){
        this.selectedRes = selectedRes;
        this.invisibleRes = invisibleRes;
        setSelectedPage(this.currentPage,true);
    }

    public void setSelectedPage(int currentPage) {
        setSelectedPage(currentPage, false);
    }

    /**
     * Negative pages become 0. The unchanged-page check runs before the upper clamp, so a request
     * past the end still repaints and lands on the last dot, for example page 5 with 3 dots
     * selects index 2.
     */
    private void setSelectedPage(int currentPage, boolean forceInit) {
        if (indicatorViews == null) return;
        currentPage = currentPage < 0 ? 0: currentPage;
        if (!forceInit && this.currentPage == currentPage ) return;
        int size = indicatorViews.size();
        if (size == 0) return;
        currentPage = currentPage >= size ? size - 1 : currentPage;
        this.currentPage = currentPage;
        for (int i = 0; i < size; i++) {
            View indicatorView = indicatorViews.get(i);
            if(indicatorView == null) continue;
            indicatorView.setBackgroundResource(i == currentPage ? selectedRes : invisibleRes);
        }
    }
}
