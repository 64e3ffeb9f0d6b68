/*
 * Lists expert users from the presenter's query, which runs when the fragment is displayed and
 * again on pull-to-refresh. Tapping a user with a non-empty user name logs an analytics event and
 * routes to the expert detail screen, passing only the client id. The detail fragment receives
 * that id through its clientId router parameter and reloads the user from it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserListFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultExpertUserListPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.remote.IRemoteUserListBehaviorHanlder;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultExpertUserListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseRefreshListFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultExpertUserListPresenterImpl.class)
public class DefaultExpertUserListFragment
        extends BaseRefreshListFragment<DefaultExpertUserListPresenterImpl, ExpertUserDataModel>
        implements IDefaultExpertUserListFunction.View {
    /**
     * Created lazily by getAdapter so that every caller, including the base class, gets the same
     * instance, wired to onSelectExpertUser.
     */
    protected DefaultExpertUserListAdapter mListAdapter;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.user_expert_label_user_list);
    }

    @Override
    protected DefaultExpertUserListAdapter getAdapter() {
        if (mListAdapter == null) {
            mListAdapter = new DefaultExpertUserListAdapter(this::onSelectExpertUser);
        }
        return mListAdapter;
    }

    @Override
    protected void onDisplay() {
        queryExpertUserList();
    }

    protected void queryExpertUserList() {
        getPresenter().queryExpertUserList();
    }

    @Override
    public void onShowExpertList(List<ExpertUserEntity> datas) {
        // The refresh animation ends before the new list replaces the adapter contents; this
        // covers both the first load and pull-to-refresh results.
        getRefreshLayout().finishRefresh();
        getAdapter().set(datas);
    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();

        getRefreshLayout().setEnableRefresh(true);
        getRefreshLayout().setOnRefreshListener(refreshLayout -> queryExpertUserList());
    }

    protected void onSelectExpertUser(ExpertUserEntity entity) {
        // A null entity, a null user name or an empty name such as "" (length 0) only shows an
        // invalid-user tip, and no navigation happens.
        if (entity == null || entity.getUserName() == null || entity.getUserName().length() <= 0) {
            getUiHelper().showTips(R.string.user_expert_tips_user_invalid);
        } else {
            /*远程用户专家选择埋点*/
            UmengBehaviorCollector.create(getContext()).setBehavior(IRemoteUserListBehaviorHanlder.SelectExpertUser.create(entity)).exec();

            // Only clientId is passed, so the detail screen loads its data fresh rather than
            // reusing this entity.
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("user$expert_detail")
                    .setParams(RouterWrapper.ParameterBuilder.create().addParam("clientId", entity.getClientId()).build())
                    .build().start();
        }
    }
}
