package com.zendador.support.smart.refresh.layout.listener;

/**
 * Listens for both refresh and load-more.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
