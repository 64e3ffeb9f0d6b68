package com.privobex.ids.biz;

import android.content.Context;
import android.text.TextUtils;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;

/**
 * Hands the router scheme that EnvInit copied into BoxClientConfig to the router, so route names
 * become "scheme://name" URLs; an empty scheme keeps the router's own.
 */
public class RouterInit implements Initializer {
    @Override
    public void init(Context context) {
        String scheme = BoxClientConfig.getInstance().getRouterScheme();
        if (!TextUtils.isEmpty(scheme)) {
            Router.setScheme(scheme);
        }
    }
}
