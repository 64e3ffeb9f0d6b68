/*
 * Wraps another PresenterFactory so that every presenter it creates receives the host Context. It
 * also lazily builds one UiHelper per wrapper for that context. After destroy, the helper, the
 * context and the delegate are released, so createPresenter then returns null.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.assist.ClassUtils;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.nucleus.factory.PresenterFactory;

/**
 * 标题：App上下文代理<br>
 * 描述：App上下文代理实现
 */

public class ContextPresenterFactoryImpl<P extends BasePresenter> implements PresenterFactory<P> {
    private Context context;
    private PresenterFactory<P> presenterFactory;
    private UiHelper uiHelper;

    protected ContextPresenterFactoryImpl(Context context, PresenterFactory<P> presenterFactory) {
        this.context = context;
        this.presenterFactory = presenterFactory;
    }

    public static <P extends BasePresenter> ContextPresenterFactoryImpl<P> create(Context context, PresenterFactory<P> presenterFactory) {
        return new ContextPresenterFactoryImpl<P>(context, presenterFactory);
    }

    @Override
    public P createPresenter() {
        // No presenter is made when there is no delegate or after destroy. A null presenter from
        // the delegate is returned as is, without a context.
        if (presenterFactory != null) {
            P presenter = presenterFactory.createPresenter();
            if (presenter != null)
                presenter.setContext(context);
            return presenter;
        }
        return null;
    }

    public UiHelper provideUiHelper() {
        // Cached, so it is built once per wrapper while a context exists. Without a context it
        // falls back to ClassUtils.newInstance. If that throws, the exception is printed and null
        // is returned.
        if (uiHelper == null && context != null) {
            uiHelper = new UiHelper(context);
        }
        try {
            if (uiHelper == null) {
                uiHelper = ClassUtils.newInstance(UiHelper.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uiHelper;
    }

    public void destroy() {
        if (uiHelper != null) {
            uiHelper.destroy();
            uiHelper = null;
        }
        context = null;
        presenterFactory = null;
    }
}
