/*
 * Shows one check item as a row with its name and either a finished-state text or an in-progress
 * image. Every constructor inflates the row layout and caches the three views. setItemName and
 * setFinished record their values in fields and then update whichever of those views exist.
 */
package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * 年检诊断项目容器
 *
 */
public class DefaultAnnualSurveyCheckItemView extends LinearLayout {

    protected String itemName;
    protected boolean finished;

    protected TextView itemNameTV;
    protected TextView itemCheckStateTV;
    protected ImageView itemCheckingIV;

    public DefaultAnnualSurveyCheckItemView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DefaultAnnualSurveyCheckItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DefaultAnnualSurveyCheckItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Called from every constructor. attrs and defStyleAttr are only passed through here.
     */
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {



        // The layout is inflated without attaching and then added, so it becomes a single child
        // inside this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_annual_survey_check_item, this, false);

        addView(view);
        itemNameTV = (TextView) view.findViewById(R.id.tv_item_name);
        itemCheckStateTV = (TextView) view.findViewById(R.id.tv_item_check_state);
        itemCheckingIV = (ImageView) view.findViewById(R.id.iv_item_checking);
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;

        // The name is kept in the field even if the layout lacks the name view, because
        // findViewById returns null for a missing id.
        if (null != itemNameTV) {
            itemNameTV.setText(itemName);
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
        if (null != itemCheckStateTV) {
            // Exactly one of the two views is visible. Finished shows the state text and hides the
            // image; unfinished does the opposite.
            itemCheckStateTV.setVisibility(finished ? View.VISIBLE : View.GONE);
        }
        if (null != itemCheckingIV) {
            itemCheckingIV.setVisibility(finished ? View.GONE : View.VISIBLE);
        }
    }
}
