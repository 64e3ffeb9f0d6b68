/*
 * Runs the knowledge search screen, which has a home view with browsing history and keyword
 * labels, an input state, and a result list filtered by brand, series and model spinners and by
 * tag tabs. User actions go to the presenter, whose requestEntity holds the filters and the page,
 * and the presenter calls the show methods here to fill adapters owned by the view holder. The
 * spinners form a chain: picking a brand requests series, picking a series requests models, and
 * picking a model runs the result search. A dtcCode passed through the router opens the page
 * straight into a search for that code, using the vehicle held by the car box controller. Shared
 * screen data, such as the tag list, the current tag and the clicked item id, lives in the data
 * model of the "repositoryNewController".
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchNewHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDfData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeLogData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeNewData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeTagData;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.cloud.platform.strategy.core.modules.repository.holder.RepositoryNewHomePageViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultNewRepositoryHomePageFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter.DefaultRepositoryNewHomePagePresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultNewKnowledgeAdapter;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultNewKnowledgeHistoryAdapter;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.SoftKeyBoardListenerHelper;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.support.smart.refresh.layout.api.RefreshLayout;
import com.zendador.support.smart.refresh.layout.constant.RefreshState;
import com.zendador.support.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Serves as the presenter's view and as the refresh and load-more listener of the result list.
 * Every filter change is written into getPresenter().requestEntity before a search is started.
 */
@RequiresPresenter(DefaultRepositoryNewHomePagePresenterImpl.class)
public class RepositoryNewHomePageFragment extends DefaultTitleBarFragment<DefaultRepositoryNewHomePagePresenterImpl, RepositoryNewDataModel>
        implements IDefaultNewRepositoryHomePageFunction.View, OnRefreshLoadMoreListener {

    /**
     * Created in onContentLayoutCreated; every other method dereferences it, so none of them may
     * run before the content layout exists.
     */
    private RepositoryNewHomePageViewHolder viewHolder;
    /**
     * Set to true only by jumpWithDtcCode and never reset here. While dtcCode is still non-empty,
     * it makes showSearchResultView use the car box vehicle, and it makes isBackPressed let the
     * press through outside the input state.
     */
    private boolean mIsWithKeyword = false;
    /**
     * Set by setDefaultSearchRequestTag. The next tab selection callback then skips its own search
     * and clears the flag, so a tab moved by code after a reset search does not start a second
     * request.
     */
    private boolean mIsDefaultSearchRequestTag = false; //切换tab的标志。

    /**
     * Filled by Router.inject in onCreate. It is cleared on the first model spinner selection, so
     * only the first search pass restores the vehicle's selections.
     */
    @RouterParam("dtcCode")
    public String dtcCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that dtcCode is already set when the base
        // class's creation steps run.
        Router.inject(gainActivity(), this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int onBindContentLayoutId() {
        return RepositoryNewHomePageViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        getTitleBar().setTitle(R.string.repository_home_page_knowledge_ball);
        getTitleBar().setTitleGravity(TitleBar.TitleGravity.CENTER);
        // The fragment content's parent gets a transparent background, so whatever lies behind the
        // content layout shows through.
        ViewGroup contentLayout = (ViewGroup) getFragmentContent().getParent();
        contentLayout.setBackgroundColor(Color.TRANSPARENT);

        viewHolder = new RepositoryNewHomePageViewHolder(view);
        viewHolder.setSearchListener(new RepositoryNewHomePageViewHolder.SearchClickListener() {
            @Override
            public void onSearch(String keyword) {
                // The keyword is written into the search box first, because later searches and
                // load-more requests read their keyword back from that box.
                viewHolder.searchView.setText(keyword);
                showSearchResultView(keyword);
            }

            @Override
            public void getSearchKeyword() {
                getPresenter().getSearchKeyword();
            }
        });

        // The same fragment handles both gestures; finishRefresh and the state checks later tell
        // refresh and load-more apart through the layout's RefreshState.
        viewHolder.refreshRepositorySearchResult.setOnRefreshListener(this);
        viewHolder.refreshRepositorySearchResult.setOnLoadMoreListener(this);

        //品牌下拉监听器。
        viewHolder.csBrandCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item may be the "all brands" placeholder that showBrandsList puts
                // at index 0. Its name is then sent as the brand filter.
                KnowledgeDfData data = (KnowledgeDfData) parent.getSelectedItem();
                viewHolder.brandSpinnerAdapter.setSelect(data);
                getPresenter().requestEntity.setVehicleBrand(data.getVehicleName());
                // The brand id is sent as a string to fetch its series, which come back through
                // showSeriesList.
                getPresenter().searchBySeries(data.getId() + "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //车系下拉监听器。
        viewHolder.csVehicleSeriesCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                KnowledgeDfData data = (KnowledgeDfData) parent.getSelectedItem();
                viewHolder.vehicleSeriesSpinnerAdapter.setSelect(data);
                getPresenter().requestEntity.setVehicleSeries(data.getVehicleName());
                //重新去验证车型可选性
                KnowledgeDfData brandData = (KnowledgeDfData) viewHolder.csBrandCompatSpinner.getSelectedItem();
                KnowledgeDfData seriesData = (KnowledgeDfData) viewHolder.csVehicleSeriesCompatSpinner.getSelectedItem();
                if (!Check.isNull(brandData) && !Check.isNull(seriesData)) {
                    getPresenter().searchByModel(brandData.getId() + "", seriesData.getId() + "");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //车型下拉监听器。
        viewHolder.csVehicleModelCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                KnowledgeDfData data = (KnowledgeDfData) parent.getSelectedItem();
                viewHolder.vehicleModelSpinnerAdapter.setSelect(data);
                getPresenter().requestEntity.setVehicleModel(data.getVehicleName());

                // Clearing dtcCode here ends the dtc start-up pass: from now on the series and
                // model lists select index 0, and showSearchResultView no longer uses the car box
                // vehicle.
                if (!StringUtils.isEmpty(dtcCode)) { //重置dtc码，第一次进入根据dtcCode搜索。
                    dtcCode = null;
                }
                // A model choice is the last link of the chain, so it resets the tag to the
                // default and starts the search from page 0.
                setDefaultSearchRequestTag();
                screeningConditionSearch();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // select and preSelect are tab positions. The same position indexes both the model's tag
        // list and the indicator adapter's list, so both lists must hold the same tags in the same
        // order.
        viewHolder.tabIndicatorView.setOnItemSelectListener((selectItemView, select, preSelect) -> {
            RmiRepositoryNewController rmiRepositoryNewController =
                    (RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController");
            //获取数据
            RepositoryNewDataModel model = rmiRepositoryNewController.getDataModel().execute();

            //设置当前Tag
            model.setCurrentTagData(model.getTagDataList().get(select));
            //设置cyclopediaId到request中。
            getPresenter().requestEntity.setCyclopediaId(viewHolder.tabIndicatorAdapter.tabTypeList.get(select).getId() + "");
            // A real tab change searches with the new cyclopediaId. If the default-tag flag is
            // set, or the tab did not change, no search runs and the flag is cleared. The
            // cyclopediaId set just above stays in either case.
            if (select != preSelect && !mIsDefaultSearchRequestTag) {
                screeningConditionSearch();
            } else {
                mIsDefaultSearchRequestTag = false;
            }
        });
        // Toggles a popup that lists all tags. With no tags loaded, the click does nothing.
        viewHolder.ivRepositoryShowAllTag.setOnClickListener(v -> {
            RmiRepositoryNewController rmiRepositoryNewController =
                    (RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController");
            //获取数据
            RepositoryNewDataModel model = rmiRepositoryNewController.getDataModel().execute();
            List<KnowledgeTagData> tagDataList = model.getTagDataList();

            if (tagDataList != null && tagDataList.size() > 0) {
                if (viewHolder.tagPopupWin != null) {
                    viewHolder.closeTagPopupWin();
                } else {
                    viewHolder.showTagPopWin(Objects.requireNonNull(getActivity()), tagDataList, contentView -> {
                        // Each popup row's tag holds its position in tagDataList. Picking a row
                        // updates the request and the model, then moves the indicator to the same
                        // position.
                        int position = (int) contentView.getTag();
                        KnowledgeTagData items = tagDataList.get(position);
                        getPresenter().requestEntity.setCyclopediaId(String.valueOf(items.getId()));
                        //设置当前Tag
                        model.setCurrentTagData(items);
                        viewHolder.tabIndicatorView.setCurrentItem(position);
                    }).showAsDropDown(viewHolder.cslRepositorySearchVehicleInfo);
                }

            }

        });

        new SoftKeyBoardListenerHelper(getActivity()).setListener(new SoftKeyBoardListenerHelper.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Showing the keyboard from any other state switches the page into the input
                // state.
                if (viewHolder.pageState != RepositoryNewHomePageViewHolder.RepositoryPageState.INPUT_STATE) {
                    viewHolder.enterSearchState(true);
                }
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
        viewHolder.historyRepositoryNewHomePageAdapter.setOnClearRecentClickListener(new DefaultNewKnowledgeHistoryAdapter.OnClearRecentClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().clearRecentlyRecord();
            }
        });


        viewHolder.searchRepositoryNewHomePageAdapter.setOnItemListener(new DefaultNewKnowledgeAdapter.OnItemListener() {

            @Override
            protected void onItemClick(int position, KnowledgeNewData.KnowledgeNewInfoContentEntity getData) {
                RmiRepositoryNewController rmiRepositoryNewController = (RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController");
                RepositoryNewDataModel mode = rmiRepositoryNewController.getDataModel().execute();
                // The clickHistory flag tells the detail page which list the click came from. A
                // result row passes its own id, while a history row passes the id of its
                // cyclopedia entry.
                mode.setClickHistory(false);
                clickItem(getData.getId());
            }
        });
        viewHolder.historyRepositoryNewHomePageAdapter.setOnItemListener(new DefaultNewKnowledgeHistoryAdapter.OnItemListener() {

            @Override
            protected void onItemClick(int position, KnowledgeLogData.KnowledgeLogContentEntity knowledgeLogContentEntity) {

                RmiRepositoryNewController rmiRepositoryNewController = (RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController");
                RepositoryNewDataModel mode = rmiRepositoryNewController.getDataModel().execute();
                mode.setClickHistory(true);
                clickItem(knowledgeLogContentEntity.getCyclopedia().getId());
            }
        });

        viewHolder.setOnSearchResultListener(mode -> {
            // The flag is reset before the history is requested again, so each time it is raised
            // causes only one reload of the browsing history.
            if (mode.isAddRecentlyRecord()) {
                mode.setAddRecentlyRecord(false);
                //进入详情页后需要刷新当前的浏览历史
                getPresenter().searchRecentlyData("");
            }
        });
    }

    @Override
    protected void onDisplay() {
        // Without a dtcCode the page opens on the home view and reloads the browsing history. With
        // one, it goes straight to a search for that code.
        if (StringUtils.isEmpty(dtcCode)) {
            getPresenter().searchRecentlyData("");//刷新最近搜索
        } else { //dtcCode码跳转进入
            jumpWithDtcCode(dtcCode);
        }
    }

    @Override
    public void showSearchResultList(RepositoryNewDataModel model) {
        // Nothing is redrawn when the model has no current data or an empty list. The refresh
        // layout is still finished at the end, so its spinner never stays open.
        if (model.getCurrentKnowledgeData() != null) {
            List<KnowledgeNewData.KnowledgeNewInfoListEntity> list = model.getCurrentKnowledgeData().getList();
            if (list != null && list.size() > 0) { //搜索结果包含数据。
                // The tabs come from the first list entry's cyclopediaTypes, which are stored in
                // the model so that the tab and popup listeners index the same list.
                List<KnowledgeTagData> cyclopediaTypes = list.get(0).getCyclopediaTypes();
                showKnowledgeTabList(cyclopediaTypes);
                model.setTagDataList(cyclopediaTypes);
                viewHolder.tabIndicatorView.setCurrentItem(model.getCurrentTagIndex());

                viewHolder.refreshTab(model.getTagDataList());

                List<KnowledgeNewData.KnowledgeNewInfoContentEntity> knowledgeNewInfoContentEntities = list.get(0).getCyclopediList();
                // curPage is the page the server answered with. It is stored in the request so
                // that the next load-more continues from it, while screeningConditionSearch resets
                // it to 0.
                int curPage = model.getCurrentKnowledgeData().getCurPage();
                if (knowledgeNewInfoContentEntities != null && knowledgeNewInfoContentEntities.size() > 0) {
                    String keyword = viewHolder.searchView.getText() != null ? viewHolder.searchView.getText().toString() : "";
                    viewHolder.searchRepositoryNewHomePageAdapter.setKeyword(keyword);
                    getPresenter().requestEntity.setPage(curPage);
                    // A load-more appends its rows to the list, and any other result replaces it.
                    if (isLoading()) {
                        viewHolder.searchRepositoryNewHomePageAdapter.addList(knowledgeNewInfoContentEntities);
                    } else {
                        viewHolder.searchRepositoryNewHomePageAdapter.setList(knowledgeNewInfoContentEntities);
                    }
                    viewHolder.emptyRepositorySearchResult.isEmpty(knowledgeNewInfoContentEntities.size(),
                            getString(R.string.server_code_message_no_data), R.drawable.icon_repository_empty);
                } else {
                    viewHolder.searchRepositoryNewHomePageAdapter.setKeyword("");
                    // An empty answer is handled by the state of the refresh layout. A refresh or
                    // a plain search clears the list and shows the empty view. A load-more past
                    // page 1, for example with curPage 3, only shows the no-more-data toast and
                    // keeps the rows already shown.
                    if (isRefreshing()) { //下拉刷新搜索结果为空。
                        getUiHelper()
                                .showToast(getString(R.string.repository_search_result_is_empty));
                        viewHolder.emptyRepositorySearchResult.isEmpty(0,
                                getString(R.string.server_code_message_no_data), R.drawable.icon_repository_empty);
                        viewHolder.searchRepositoryNewHomePageAdapter.setList(null);
                    } else if (isLoading()) {//上啦加载搜索结果为空。
                        if (curPage > 1) {
                            getUiHelper()
                                    .showToast(getString(R.string.repository_home_page_search_result_loading_no_data));
                        } else {
                            viewHolder.searchRepositoryNewHomePageAdapter.setList(null);
                        }
                    } else { //普通搜索结果为空。
                        getUiHelper()
                                .showToast(getString(R.string.repository_search_result_is_empty));
                        viewHolder.emptyRepositorySearchResult.isEmpty(0,
                                getString(R.string.server_code_message_no_data), R.drawable.icon_repository_empty);
                        viewHolder.searchRepositoryNewHomePageAdapter.setList(null);
                    }
                }
            }
        }
        // Runs on every path, including a model with no data.
        finishRefresh();
    }

    @Override
    public void showSearchRecently(RepositoryNewDataModel model) {
        // A missing history object and an empty history both clear the history list.
        if (model.getBrowHistoryKnowledgeData() != null) {
            List<KnowledgeLogData.KnowledgeLogContentEntity> mBrowHistory = model.getBrowHistoryKnowledgeData().getContent();
            if (mBrowHistory != null && mBrowHistory.size() > 0) {
                viewHolder.historyRepositoryNewHomePageAdapter.setList(mBrowHistory);
            }else {
                viewHolder.historyRepositoryNewHomePageAdapter.setList(null);
            }

        }else{
            viewHolder.historyRepositoryNewHomePageAdapter.setList(null);
        }
    }

    @Override
    public void showKnowledgeTabList(List<KnowledgeTagData> values) {
        viewHolder.tabIndicatorAdapter.update(values);
    }

    @Override
    public void showSearchKeyword(List<SearchNewHistoryEntiy> datas) {
        // Only non-empty keyword lists replace the labels. Clicking a label fills the search box
        // with its text and runs the same search as a typed keyword.
        if (viewHolder.lslRepositorySearchHistoryItem != null && datas.size() > 0) {
            List<String> list = new ArrayList<>();
            for (SearchNewHistoryEntiy searchNewHistoryEntiy : datas) {
                list.add(searchNewHistoryEntiy.getHis_keyword());
            }
            viewHolder.lslRepositorySearchHistoryItem.setOnItemTextViewClickListener(item -> {
                String keyword = item.getText().toString();
                viewHolder.searchView.setText(keyword);
                showSearchResultView(keyword);
            });
            viewHolder.lslRepositorySearchHistoryItem.setLabels(list, false);

        }
    }
    @Override
    public void showSearchResultView(String keyword) {

        // The keyboard is hidden first, so that the keyboard listener does not keep the page in
        // the input state.
        hideInputKey();

        String brand = getResources().getString(R.string.repository_home_page_all_brand);
        String series = getResources().getString(R.string.repository_home_page_all_vehicle_series);
        String model = getResources().getString(R.string.repository_home_page_all_vehicle_model);
        //显示搜索结果页面。
        if (mIsWithKeyword && !StringUtils.isEmpty(dtcCode)) {
            // Dtc path: the "all" defaults are replaced by the connected vehicle's brand, series
            // and model whenever the car box model has vehicle info. The spinners are not reset on
            // this path.
            RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
            CarBoxDataModel carBoxDataModel = carBoxController.$model();
            if (carBoxDataModel != null && carBoxDataModel.getVehicleInfo() != null) {
                brand = carBoxDataModel.getVehicleInfo().vehicleBrand;
                series = carBoxDataModel.getVehicleInfo().vehicleSeries;
                model = carBoxDataModel.getVehicleInfo().vehicleModel;
            }

        } else { //正常进入。
            // Normal path: the request and the spinners are set back to the three "all"
            // placeholders.
            if (getPresenter().requestEntity != null) {
                getPresenter().requestEntity.setVehicleBrand(brand);
                getPresenter().requestEntity.setVehicleSeries(series);
                getPresenter().requestEntity.setVehicleModel(model);
            }
            viewHolder.addDefaultSpinner(brand, series, model);
        }

        // The request is rebuilt from the chosen brand, series and model before the brand list is
        // requested, which starts the spinner chain.
        getPresenter().createRequestEntity(brand, series, model);
        if (viewHolder.pageState != RepositoryNewHomePageViewHolder.RepositoryPageState.SEARCH_RESULT_STATE) {
            viewHolder.enterSearchResultState(true);
        }

        setDefaultSearchRequestTag();
        // The brand request argument depends on the client mode: Assembly mode sends
        // "assembly_type" and any other mode sends "vehicle".
        String argument = ((CommonUtils.getClientMode() == ClientFunctionMode.Assembly) ?
                RepositoryClientType.Assembly : RepositoryClientType.Vehicle).getValue();
        getPresenter().searchByBrand(argument);
    }

    /**
     * Maps the client mode to the string that searchByBrand sends to the presenter.
     */
    public enum RepositoryClientType {
        Assembly("assembly_type"), Vehicle("vehicle");
        private final String value;

        RepositoryClientType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @Override
    public void finishRefresh() {
        // Only the gesture that is actually running is finished, as read from the layout state.
        // When neither is running, nothing happens.
        if (isLoading()) { //上拉加载关闭refresh。
            viewHolder.refreshRepositorySearchResult.finishLoadMore();
        }
        if (isRefreshing()) {//下拉刷新关闭refresh。
            viewHolder.refreshRepositorySearchResult.finishRefresh();
        }
    }

    @Override
    public boolean isRefreshing() {
        return viewHolder.refreshRepositorySearchResult.getState() == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return viewHolder.refreshRepositorySearchResult.getState() == RefreshState.Loading;
    }

    @Override
    public void showBrandsList(List<KnowledgeDfData> datas) {
        // The list is rebuilt from scratch. The "all brands" placeholder is always at index 0, so
        // three brands give four entries, and an empty or null list gives only the placeholder.
        viewHolder.brandSpinnerAdapter.getObjects().clear();
        KnowledgeDfData data = new KnowledgeDfData();
        data.setVehicleName(mView.getResources().getString(R.string.repository_home_page_all_brand));


        if (!Check.isEmpty(datas)) {
            viewHolder.brandSpinnerAdapter.getObjects().add(data);
            viewHolder.brandSpinnerAdapter.addAll(datas);
        } else {
            viewHolder.brandSpinnerAdapter.add(data);
        }

        // Without a dtcCode the placeholder is selected. With one, the entry whose name equals the
        // request's brand is selected. With no match the selection is left unchanged, and the
        // brand listener may not fire.
        if (Check.isEmpty(dtcCode)) {
            viewHolder.csBrandCompatSpinner.setSelection(0);
        } else {
            //添加spinner品牌选中效果。
            List<KnowledgeDfData> objects = viewHolder.brandSpinnerAdapter.getObjects();
            if(objects != null) {
                for (int i = 0; i < objects.size(); i++) {
                    if (objects.get(i).getVehicleName().equals(getPresenter().requestEntity.getVehicleBrand())) {
                        viewHolder.csBrandCompatSpinner.setSelection(i);
                        break;
                    }
                }
            }
        }

    }

    @Override
    public void showSeriesList(List<KnowledgeDfData> datas) {
        // The placeholder is marked as the adapter's selection before the list is rebuilt with
        // "all series" at index 0.
        viewHolder.vehicleSeriesSpinnerAdapter.setSelect((KnowledgeDfData) viewHolder.csVehicleSeriesCompatSpinner.getSelectedItem());
        viewHolder.vehicleSeriesSpinnerAdapter.getObjects().clear();
        KnowledgeDfData data = new KnowledgeDfData();
        data.setVehicleName(mView.getResources().getString(R.string.repository_home_page_all_vehicle_series));
        viewHolder.vehicleSeriesSpinnerAdapter.setSelect(data);
        if (!Check.isEmpty(datas)) {
            viewHolder.vehicleSeriesSpinnerAdapter.getObjects().add(data);
            viewHolder.vehicleSeriesSpinnerAdapter.addAll(datas);
        } else {
            viewHolder.vehicleSeriesSpinnerAdapter.add(data);
        }

        // On the dtc pass the series matching the car box vehicle is selected. The loop stops at
        // once if the car box has no vehicle info, and no change of selection happens without a
        // match.
        if (!Check.isEmpty(dtcCode)) {
            //添加选中车系spinner效果。
            List<KnowledgeDfData> objects = viewHolder.vehicleSeriesSpinnerAdapter.getObjects();
            if (objects != null) {
                RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                CarBoxDataModel carBoxDataModel = carBoxController.$model();
                for (int i = 0; carBoxDataModel != null && carBoxDataModel.getVehicleInfo() != null && i < objects.size(); i++) {
                    if (objects.get(i).getVehicleName().equals(carBoxDataModel.getVehicleInfo().vehicleSeries)) {
                        viewHolder.csVehicleSeriesCompatSpinner.setSelection(i);
                        break;
                    }
                }
            }
        }else{
            viewHolder.csVehicleSeriesCompatSpinner.setSelection(0);
        }
    }

    @Override
    public void showVehicleModelList(List<KnowledgeDfData> values) {
        // Rebuilt the same way as the series list, with "all models" at index 0.
        viewHolder.vehicleModelSpinnerAdapter.setSelect((KnowledgeDfData) viewHolder.csVehicleModelCompatSpinner.getSelectedItem());
        viewHolder.vehicleModelSpinnerAdapter.getObjects().clear();
        KnowledgeDfData data = new KnowledgeDfData();
        data.setVehicleName(mView.getResources().getString(R.string.repository_home_page_all_vehicle_model));
        viewHolder.vehicleModelSpinnerAdapter.setSelect(data);

        if (!Check.isEmpty(values)) {
            viewHolder.vehicleModelSpinnerAdapter.getObjects().add(data);
            viewHolder.vehicleModelSpinnerAdapter.addAll(values);
        } else {
            viewHolder.vehicleModelSpinnerAdapter.add(data);
        }
        // A model selection here fires the model listener, which clears dtcCode and runs the
        // search. That ends the dtc pass.
        if (!Check.isEmpty(dtcCode)) {
            //添加选中车型spinner效果。
            List<KnowledgeDfData> objects = viewHolder.vehicleModelSpinnerAdapter.getObjects();
            if (objects != null) {
                RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                CarBoxDataModel carBoxDataModel = carBoxController.$model();
                for (int i = 0; carBoxDataModel != null && carBoxDataModel.getVehicleInfo() != null && i < objects.size(); i++) {
                    if (objects.get(i).getVehicleName().equals(carBoxDataModel.getVehicleInfo().vehicleModel)) {
                        viewHolder.csVehicleModelCompatSpinner.setSelection(i);
                        break;
                    }
                }
            }
        } else {
            viewHolder.csVehicleModelCompatSpinner.setSelection(0);
        }
    }

    @Override
    public void clearRecentlyHistory(RepositoryNewDataModel model) {
        // An unsuccessful clear changes nothing on screen.
        if (model.getSuccessful()) {
            //清除历史成功。
            getUiHelper()
                    .showToast(getString(R.string.repository_clear_history_success));
            viewHolder.historyRepositoryNewHomePageAdapter.setList(null);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh starts again from page 0 with the current keyword.
        getPresenter().requestEntity.setRefresh(true);
        screeningConditionSearch();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Unlike onRefresh, the page is not reset, so the request continues from the curPage
        // stored by the last result.
        getPresenter().requestEntity.setRefresh(true);
        getPresenter().searchRepositoryData(viewHolder.searchView.getText() == null ? "" : viewHolder.searchView.getText().toString());
    }

    /*****************************************************            Internal Method                          ***************************************************************/

    private void setDefaultSearchRequestTag() {
        //设置request中的tag标签。
        //如果是点击全部，则tag标签为全部中的第一条标签，且标记为切换tab。
        RmiRepositoryNewController rmiRepositoryNewController =
                (RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController");
        //获取数据
        RepositoryNewDataModel model = rmiRepositoryNewController.getDataModel().execute();
        // Resets the request to the default tag: the model's current tag becomes the first tag,
        // when any exist, the cyclopediaId becomes "0", and the flag is raised so the next tab
        // callback does not search again.
        List<KnowledgeTagData> tagDataList = model.getTagDataList();
        if (tagDataList != null && tagDataList.size() > 0) {
            model.setCurrentTagData(model.getTagDataList().get(0));
        }
        getPresenter().requestEntity.setCyclopediaId("0");
        mIsDefaultSearchRequestTag = true;
    }

    private void jumpWithDtcCode(String dtcCode) {
        // Marks the dtc entry before searching, so that showSearchResultView takes the car box
        // vehicle instead of the "all" defaults.
        mIsWithKeyword = true;

        //查询dtc码。
        viewHolder.searchView.setText(dtcCode);
        showSearchResultView(dtcCode);
    }

    private void clickItem(int id) {
        RmiRepositoryNewController rmiRepositoryNewController =
                (RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController");
        // The detail page reads the item id from the shared controller model, so the id must be
        // stored before the activity is started by its route name.
        rmiRepositoryNewController.$model().setClickItemId(id);

        //启动跳转
        Router.startActivity(getContext(), "repository$item_detail");
    }


    protected void hideInputKey() {
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView can return null before the window's decor view exists, and then nothing is
        // hidden.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            //隐藏软键盘
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    private void screeningConditionSearch() {
        //重置页码
        getPresenter().requestEntity.setPage(0);
        // A null search box text is sent as an empty keyword.
        getPresenter().searchRepositoryData(viewHolder.searchView.getText() == null ? "" : viewHolder.searchView.getText().toString());
    }


    public boolean isBackPressed() {
        // Returns true, changing nothing, on the home view or after a dtc entry outside the input
        // state. Otherwise it goes back one state, from the results (resetting the request) or
        // from input, hides the keyboard and returns false.
        if (mIsWithKeyword && viewHolder.pageState != RepositoryNewHomePageViewHolder.RepositoryPageState.INPUT_STATE) {
            return true;
        } else if (viewHolder.pageState == RepositoryNewHomePageViewHolder.RepositoryPageState.HOME_PAGE_STATE) {
            return true;
        } else {
            if (viewHolder.pageState == RepositoryNewHomePageViewHolder.RepositoryPageState.SEARCH_RESULT_STATE) {
                //重置RequestEntity数据。
                getPresenter().reSetRequestEntity();
                viewHolder.enterSearchResultState(false);
            } else {
                viewHolder.enterSearchState(false);
            }

            hideInputKey();
        }

        return false;
    }

}
