/*
 * Shows the knowledge menu as a three-column grid and routes each tapped entry to a page chosen by
 * its type. Content creation wires the grid and adapter, shows a progress indicator and asks the
 * presenter to load the menus. The presenter answers through showMenus, which fills the adapter,
 * dismisses the progress and switches between the grid and a "no data" tips layout. The routed
 * isHome, vin and userId fields are used only to build the URL for web-book entries.
 */
package com.privobex.fawjf.sdk.framework.mvp.view.knowledge;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.utils.WebUrlHelper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.domain.KnowledgeDtcEntity;
import com.privobex.fawjf.sdk.domain.KnowledgeMenuEntity;
import com.privobex.fawjf.sdk.domain.KnowledgeSchemeEntity;
import com.privobex.fawjf.sdk.framework.datamodel.KnowledgeDataModel;
import com.privobex.fawjf.sdk.framework.mvp.function.IKnowledgeRepositoryFunction;
import com.privobex.fawjf.sdk.framework.mvp.presenter.KnowledgeRepositoryPresenterImpl;
import com.privobex.fawjf.sdk.ui.adapters.knowledge.KnowledgeMenuAdapter;

import java.util.List;

@RequiresPresenter(KnowledgeRepositoryPresenterImpl.class)
public class KnowledgeMenuFragment extends DefaultTitleBarFragment<KnowledgeRepositoryPresenterImpl, KnowledgeDataModel> implements IKnowledgeRepositoryFunction.View {

    /**
     * Looked up in onContentLayoutCreated. It stays null if the layout has no recycler_view, and
     * then no adapter or click handling is set up.
     */
    protected RecyclerView recyclerView;

    protected LinearLayout tipsLayout;

    protected KnowledgeMenuAdapter mAdapter;

    /**
     * Keeps 0 unless the router supplies a value. It is passed into each entry's getUrl together
     * with vin and userId.
     */
    @RouterParam("isHome")
    protected int isHome = 0;

    @RouterParam("userId")
    protected String userId;

    @RouterParam("vin")
    protected String vin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(final TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.knowledge_menu);
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_recycler_view;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        tipsLayout = contentView.findViewById(R.id.not_support_tips);
        if (recyclerView != null) {
            // Three columns, so six menu entries fill two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(contentView.getContext(), 3));
            recyclerView.setAdapter(mAdapter = new KnowledgeMenuAdapter());
            mAdapter.setOnItemClickListener((data, pos) -> {
                if (data == null) return;
                // Worked case for a zero index: an entry at position 2 with index 0 becomes type 3
                // and opens the common web view. A nonzero index is used as it is, whatever its
                // position.
                int type = data.getIndex();
                if (type == 0) {
                    //后台传过来的index可能为0
                    type = pos + 1;
                }
                String name;
                // Every route carries "type". The branches below add only the parameters their
                // destination needs.
                RouterWrapper.ParameterBuilder builder = RouterWrapper.ParameterBuilder.create().addParam("type", type);
                if (type == 3) {
                    // opens the service knowledge page in the common web view
                    builder.addParam("url", WebUrlHelper.getInstance().getServiceknowledgeUrl());
                    name = "app$comm_web_view";
                } else if (type == 4) {
                    // opens the query page
                    builder.addParam("title", data.getName());
                    name = "knowledge_query";
                } else {
                    // Any type other than 3 or 4, for example 1, 2 or 5, opens a web book. Its URL
                    // comes from the entry, built from isHome, vin and userId.
                    builder.addParam("title", data.getName());
                    builder.addParam("url", data.getUrl(isHome, vin, userId));
                    name = "knowledge_web_book";
                }
                RouterWrapper.newBuilder(this)
                        .setParams(builder.build())
                        .setRouterName(name)
                        .build().start();
            });
        }
        // The progress shown here is dismissed in showMenus once the presenter delivers the menu
        // list.
        getUiHelper().showProgress();
        getPresenter().loadMenus();
    }

    /**
     * Left empty because this screen shows only menus. The DTC and scheme callbacks are part of
     * the shared view contract.
     */
    @Override
    public void showDtcInfos(List<KnowledgeDtcEntity> data, int key) {

    }

    @Override
    public void showSchemeInfos(List<KnowledgeSchemeEntity> data, int key) {

    }

    @Override
    public void showMenus(List<KnowledgeMenuEntity> data) {
        // The adapter gets the list before any visibility check, so a null or empty list also
        // reaches it.
        mAdapter.setData(data);
        getUiHelper().dismissProgress();
        // Without a tips layout the grid's visibility is left as it is.
        if (tipsLayout != null) {
            // A null or empty list hides the grid and shows the tips layout with the "no data"
            // text. Any other list does the reverse.
            if (data != null && data.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                tipsLayout.setVisibility(View.GONE);
            } else {
                TextView mTipsTv = tipsLayout.findViewById(R.id.tv_not_support_tips);
                mTipsTv.setText(R.string.knowledge_info_not_data_tips);
                tipsLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDisplay() {

    }



}
