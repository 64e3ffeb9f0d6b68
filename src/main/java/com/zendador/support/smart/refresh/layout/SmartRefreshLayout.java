package com.zendador.support.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.zendador.support.smart.refresh.layout.api.RefreshLayout;

/**
 * The served SmartRefreshLayout under this package's name; it hands itself to the listeners of
 * this package as their {@link RefreshLayout}.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
