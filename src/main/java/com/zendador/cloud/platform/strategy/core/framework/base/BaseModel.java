package com.zendador.cloud.platform.strategy.core.framework.base;

import android.content.Context;

/**
 * Base of the screen models: keeps the context they were created with.
 */
public abstract class BaseModel {

    private final Context mContext;

    public BaseModel(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
