/*
 * Base holder that keeps a View and exposes its Context to subclasses through $context.
 */
package com.zendador.cloud.platform.strategy.core.business.binding;

import android.content.Context;
import android.view.View;

public abstract class ViewHolder {

    protected final View mView;

    public ViewHolder(View view) {
        mView = view;
    }

    protected Context $context() {
        return mView.getContext();
    }

}
