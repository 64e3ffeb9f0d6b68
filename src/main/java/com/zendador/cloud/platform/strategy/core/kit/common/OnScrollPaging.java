/*
 * Asks a supplied consumer for the next page when scrolling nears the end of the list, judged from
 * the layout manager's positions and the adapter's count on every scroll callback.
 */
package com.zendador.cloud.platform.strategy.core.kit.common;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Consumer;

public class OnScrollPaging extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private Consumer requestNext;


    public OnScrollPaging(LinearLayoutManager manager, RecyclerView.Adapter adapter, Consumer requestNext) {
        this.layoutManager = manager;
        this.adapter = adapter;
        this.requestNext = requestNext;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int visibleItems = recyclerView.getChildCount();

        //停留在列表滑动到最后两条中任意一条时触发
        if (adapter.getItemCount() - layoutManager.findFirstCompletelyVisibleItemPosition() - visibleItems < 3) {
            try {
                requestNext.accept(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
