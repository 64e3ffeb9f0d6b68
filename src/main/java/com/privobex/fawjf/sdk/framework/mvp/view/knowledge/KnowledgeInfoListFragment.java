/*
 * Lists knowledge-base fault codes or schemes, chosen by the routed type, with search and paged
 * loading through KnowledgeRepositoryPresenterImpl. Each request passes a page index and the
 * queryNum page size. The presenter answers through showDtcInfos or showSchemeInfos, which create
 * the adapter on first use, replace the data on page 0 or append it otherwise, and update hasMore
 * and load-more. Refresh, search and load-more all set pageNum before querying, and the callbacks
 * read it to choose between replacing and appending. Tapping an item routes to a detail screen
 * with the item's fields as parameters.
 */
package com.privobex.fawjf.sdk.framework.mvp.view.knowledge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.search.SearchView;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseRefreshFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.domain.KnowledgeDtcEntity;
import com.privobex.fawjf.sdk.domain.KnowledgeMenuEntity;
import com.privobex.fawjf.sdk.domain.KnowledgeSchemeEntity;
import com.privobex.fawjf.sdk.framework.datamodel.KnowledgeDataModel;
import com.privobex.fawjf.sdk.framework.mvp.function.IKnowledgeRepositoryFunction;
import com.privobex.fawjf.sdk.framework.mvp.presenter.KnowledgeRepositoryPresenterImpl;
import com.privobex.fawjf.sdk.ui.adapters.knowledge.KnowledgeDtcInfoAdapter;
import com.privobex.fawjf.sdk.ui.adapters.knowledge.KnowledgeSchemeAdapter;

import java.util.List;

@RequiresPresenter(KnowledgeRepositoryPresenterImpl.class)
public class KnowledgeInfoListFragment extends BaseRefreshFragment<KnowledgeRepositoryPresenterImpl, KnowledgeDataModel>
        implements IKnowledgeRepositoryFunction.View {
    /**
     * Only scheme queries use this value.
     */
    @RouterParam("queryType")
    protected int queryType = 0;
    @RouterParam("type")
    protected int type;
    @RouterParam("title")
    protected String title;
    @RouterParam("content")
    protected String content;
    @RouterParam("scheme")
    protected String scheme;

    protected SearchView searchView;
    protected RecyclerView recyclerView;
    protected LinearLayout tipsLayout;
    protected KnowledgeDtcInfoAdapter dtcInfoAdapter;
    protected KnowledgeSchemeAdapter schemeAdapter;

    /**
     * Page size for every query; also the threshold for enabling load-more.
     */
    public final int queryNum = 10;
    /**
     * Page being loaded, where 0 means the first page; it is read again when results arrive.
     */
    protected volatile int pageNum = 0;
    /**
     * Trimmed search text; when it is empty, queries fall back to the routed content or scheme.
     */
    protected String keyword;
    /**
     * Recomputed from totalCount on every result; gates the load-more listener.
     */
    protected boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        if (TextUtils.isEmpty(title)) {
            titleBar.setTitle(R.string.knowledge_menu);
        } else {
            titleBar.setTitle(title);
        }
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
    }

    @Override
    protected void initRefreshLayout() {
        if (mSmartRefreshLayout != null) {
            // Load-more stays disabled until page-0 results report more than queryNum items.
            mSmartRefreshLayout.setEnableLoadMore(false);
            mSmartRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
                // The pre-increment means the first load-more requests page 1.
                if (hasMore)
                    query(++pageNum);
                else {
                    getUiHelper().showToast("已全部加载完成了！");
                }
            });
            mSmartRefreshLayout.setEnableRefresh(true);
            mSmartRefreshLayout.setOnRefreshListener((layout) -> {
                // Refresh restarts at page 0 but keeps the current keyword.
                pageNum = 0;
                query(pageNum);
            });
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_knowledge_info_list;
    }

    @Override
    protected void onContentLayout(View contentView) {
        searchView = contentView.findViewById(R.id.search_view);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        tipsLayout = contentView.findViewById(R.id.not_support_tips);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(contentView.getContext(),
                DividerItemDecoration.VERTICAL));
        TextView tvTips = contentView.findViewById(R.id.tv_not_support_tips);
        // Dismissed by whichever show callback receives the results.
        getUiHelper().showProgress();
        // 3: fault codes, 4: schemes
        if (type == 3) {
            tvTips.setText(R.string.knowledge_info_dtc_not_data_tips);
            searchView.setHint(R.string.knowledge_info_dtc_tips);
            // The first load always uses page 0 and the routed content, since no keyword exists
            // yet.
            getPresenter().queryDtc(0, queryNum, content);
        } else if (type == 4) {
            tvTips.setText(R.string.knowledge_info_scheme_not_data_tips);
            searchView.setHint(R.string.knowledge_info_scheme_tips);
            getPresenter().queryScheme(0, queryNum, queryType, content, scheme);
        }
        // Each search starts again from page 0, so the results replace the list; an empty search
        // falls back to the routed filter.
        searchView.setOnSearchClickListener((v) -> {
            keyword = searchView.getText().toString().trim();
            pageNum = 0;
            query(pageNum);
        });
    }


    /**
     * The parameter shadows the field; callers pass the value already stored in pageNum.
     */
    protected void query(int pageNum) {
        getUiHelper().showProgress();
        if (type == 3) {
            getPresenter().queryDtc(pageNum, queryNum, TextUtils.isEmpty(keyword) ? content : keyword);
        } else if (type == 4) {
            // For schemes, the keyword replaces only the scheme filter, and the routed content is
            // still sent.
            getPresenter().queryScheme(pageNum, queryNum, queryType, content, TextUtils.isEmpty(keyword) ? scheme : keyword);
        }
    }

    @Override
    public void showMenus(List<KnowledgeMenuEntity> menuEntityList) {

    }

    @Override
    public void showDtcInfos(List<KnowledgeDtcEntity> dtcEntityList, int totalCount) {
        if (dtcInfoAdapter == null) {
            dtcInfoAdapter = new KnowledgeDtcInfoAdapter();
            // Routes with isDtcAux false, so the detail screen shows progress and fetches the DTC
            // info itself when no content is given.
            dtcInfoAdapter.setOnItemClickListener((item, position) -> {
                if (item != null) {
                    RouterWrapper.newBuilder(this).setRouterName("knowledge_dtc_detail")
                            .setParams(RouterWrapper.ParameterBuilder.create()
                                    .addParam("isDtcAux", false)
                                    .addParam("detailTitle", title)
                                    .addParam("code", item.getDtcCode())
                                    .addParam("type", item.getEcuType())
                                    .addParam("ecuModel", item.getEcuModel())
                                    .addParam("content", item.getDtcContent())
                                    .addParam("ecuCode", item.getEcuCode())
                                    .build()).build().start();
                }
            });
            recyclerView.setAdapter(dtcInfoAdapter);
        }
        // Page 0 replaces the data and shows the tips view when the list is empty. With totalCount
        // 10 and queryNum 10, hasMore is false and load-more stays off.
        if (pageNum == 0) {
            dtcInfoAdapter.setData(dtcEntityList);
            mSmartRefreshLayout.finishRefresh();
            updateLayout(dtcEntityList == null || dtcEntityList.size() == 0);

            hasMore = totalCount > queryNum;
            mSmartRefreshLayout.setEnableLoadMore(totalCount > queryNum);
        } else {
            // With totalCount 25, loading page 1 keeps hasMore true (25 > 20), and loading page 2
            // sets it false (25 > 30 is false).
            hasMore = totalCount > ((pageNum + 1) * this.queryNum);
            dtcInfoAdapter.addMenus(dtcEntityList);
            mSmartRefreshLayout.finishLoadMore();
        }
        getUiHelper().dismissProgress();
    }

    @Override
    public void showSchemeInfos(List<KnowledgeSchemeEntity> schemeEntityList, int totalCount) {
        // Created on the first result; the click opens the scheme detail with the item's name and
        // url.
        if (schemeAdapter == null) {
            schemeAdapter = new KnowledgeSchemeAdapter();
            schemeAdapter.setOnItemClickListener((item, position) -> {
                if (item != null) {
                    RouterWrapper.newBuilder(this).setRouterName("knowledge_scheme_detail")
                            .setParams(RouterWrapper.ParameterBuilder.create()
                                    .addParam("title", title)
                                    .addParam("content", item.getName())
                                    .addParam("url", item.getUrl())
                                    .build()).build().start();
                }
            });
            recyclerView.setAdapter(schemeAdapter);
        }
        if (pageNum == 0) {
            schemeAdapter.setData(schemeEntityList);
            mSmartRefreshLayout.finishRefresh();
            updateLayout(schemeEntityList == null || schemeEntityList.size() == 0);

            hasMore = totalCount > queryNum;
            mSmartRefreshLayout.setEnableLoadMore(totalCount > queryNum);
        } else {
            // Uses the same page arithmetic as the DTC list: loading page n leaves more only if
            // totalCount exceeds (n + 1) times queryNum.
            hasMore = totalCount > ((pageNum + 1) * this.queryNum);
            schemeAdapter.addMenus(schemeEntityList);
            mSmartRefreshLayout.finishLoadMore();
        }
        getUiHelper().dismissProgress();
    }

    /**
     * Shows either the tips or the list, never both; called only for page-0 results.
     */
    protected void updateLayout(boolean isShowTips) {
        tipsLayout.setVisibility(isShowTips ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isShowTips ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDisplay() {

    }
}
