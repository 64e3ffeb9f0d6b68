/*
 * Shows a searchable list of model info entries. On display it asks the presenter for entries with
 * an empty keyword, and the search button asks again with the keyword field's text as typed,
 * untrimmed. Results come back through showModelInfo, which hands them to the holder's adapter and
 * tells the holder whether any entries arrived.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxModelInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxModelInfoListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxModelInfoListFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultAuxModelInfoListViewHolder;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultAuxModelInfoListPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultAuxModelInfoListPresenterImpl.class)
public class DefaultAuxModelInfoListFragment
        extends DefaultTitleBarFragment<DefaultAuxModelInfoListPresenterImpl, DefaultAuxModelInfoListDataModel>
        implements IDefaultAuxModelInfoListFunction.View {

    /**
     * Created in onContentLayoutCreated; the click listener and showModelInfo both rely on it.
     */
    protected DefaultAuxModelInfoListViewHolder mViewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(getString(R.string.title_model_info));
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultAuxModelInfoListViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        mViewHolder = new DefaultAuxModelInfoListViewHolder(view);
        mViewHolder.btnSearch.setOnClickListener(view1 -> {
            getPresenter().loadModelInfo(mViewHolder.keyword.getText().toString());
        });

    }

    @Override
    protected void onDisplay() {
        getPresenter().loadModelInfo("");
    }

    @Override
    public void showModelInfo(List<DefaultAuxModelInfoEntity> list) {
        mViewHolder.adapter.setList(list);
        if (list.size() > 0) {
            mViewHolder.showList(true);
        } else {
            mViewHolder.showList(false);
        }
    }
}
