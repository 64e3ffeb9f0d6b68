/*
 * Gives the refresh fragment a vertical RecyclerView as its content, supplying the list layout id
 * and, once that content is laid out, finding the list, running the layout-manager and divider
 * hooks, then attaching the subclass's adapter.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;

public abstract class BaseRefreshListFragment<P extends DefaultPresenter, DM extends DataModel> extends BaseRefreshFragment<P, DM> {

    protected RecyclerView mRecyclerView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_base_refresh_list;
    }

    @Override
    protected void onContentLayout(View fragmentParentHolder) {
        // The list is assigned only here, so the setup hooks and getRecyclerView see null before
        // this runs.
        mRecyclerView = (RecyclerView) fragmentParentHolder.findViewById(R.id.recycler_view);

        setupRecyclerView$LayoutManager();
        setupRecyclerView$ItemDecoration();
        // The adapter is set after the layout manager, and getAdapter is called once each time the
        // content is laid out.
        mRecyclerView.setAdapter(getAdapter());
    }

    protected void setupRecyclerView$LayoutManager() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(gainActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Declares that adapter changes never resize the list itself, so it can skip relayout on
        // item updates.
        mRecyclerView.setHasFixedSize(true);
    }

    protected void setupRecyclerView$ItemDecoration() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(gainActivity(), DividerItemDecoration.VERTICAL));
    }

    protected abstract RecyclerView.Adapter getAdapter();

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
