package com.zendador.cloud.platform.strategy.core.ui.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;

public abstract class BaseIndicatorFragmentPagerAdapter
        extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private Context context;

    public BaseIndicatorFragmentPagerAdapter(
            Context context,
            FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Each tab is a centred, bold, 14sp TextView filling its slot. Styling is
     * applied only when the view is created. A recycled convertView only has its text reset, so it
     * must be a TextView.
     */
    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            convertView.setLayoutParams(layoutParams);
            TextView textView = (TextView) convertView;
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14);
            textView.setTypeface(null, Typeface.BOLD);
        }
        TextView textView = (TextView) convertView;
        textView.setText(getTabNameForPage(position));
        return convertView;
    }

    public abstract String getTabNameForPage(int position);

}
