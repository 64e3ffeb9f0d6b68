package com.zendador.support.smart.refresh.layout.listener;

import com.zendador.support.smart.refresh.layout.api.RefreshLayout;

/**
 * A listener of the served layout that receives this package's {@link RefreshLayout}.
 */
public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
