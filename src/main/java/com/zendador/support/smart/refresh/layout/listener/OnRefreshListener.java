package com.zendador.support.smart.refresh.layout.listener;

import com.zendador.support.smart.refresh.layout.api.RefreshLayout;

/**
 * A listener of the served layout that receives this package's {@link RefreshLayout}.
 */
public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);

    @Override
    default void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}
