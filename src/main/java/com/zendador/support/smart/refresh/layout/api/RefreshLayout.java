package com.zendador.support.smart.refresh.layout.api;

/**
 * The served RefreshLayout, as this package's
 * {@link com.zendador.support.smart.refresh.layout.SmartRefreshLayout} implements it.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
