/*
 * Binds the views of the repository home page and switches them between three screens: a history
 * list, a search-input panel held in a view stub, and a search-results area with three vehicle
 * spinners and category tabs. The enter methods show and hide these groups of views and set
 * pageState and isSearch; enterPageState also clears every adapter and the data model taken from
 * the repository controller, then hands that model to the result listener. Taps on the search view
 * or the start button send the trimmed keyword to a SearchClickListener. showTagPopWin builds a
 * tag popup together with a dimming mask in the activity's content frame, and two ValueAnimators
 * fade that mask in and out.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.holder;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.RecyclerIndicatorView;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.TabIndicatorAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.slidebar.ColorBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.search.SearchView;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDfData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeTagData;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultNewKnowledgeAdapter;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultNewKnowledgeHistoryAdapter;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.RepositorySimpleSpinnerAdapter;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.LimitSingleLineLayout;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.RepositoryCompatSpinner;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.StatusLayout;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.support.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Exposes its views and adapters as public fields so callers can fill them directly; both
 * listeners are optional, and each callback checks for null first.
 */
public class RepositoryNewHomePageViewHolder extends ViewHolder {

    public StatusLayout emptyRepositorySearchResult;

    /**
     * Set to true on entering the results state and reset by enterPageState;
     * enterSearchState(false) reads it to choose between going back to the results and going back
     * to home.
     */
    public boolean isSearch = false;

    private final RecyclerView repository_home_page_rv;
    public DefaultNewKnowledgeHistoryAdapter historyRepositoryNewHomePageAdapter;
    public DefaultNewKnowledgeAdapter searchRepositoryNewHomePageAdapter;

    /**
     * The holder's pageState field records which of these three screens is showing, and each enter
     * method assigns it.
     */
    public enum RepositoryPageState {
        // 首页状态
        HOME_PAGE_STATE(0),
        // 搜索结果状态
        SEARCH_RESULT_STATE(1),
        // 输入框状态
        INPUT_STATE(2);

        private int pageState = 0;

        RepositoryPageState(int pageState) {
            this.pageState = pageState;
        }
    }

    /**
     * The constructor looks up ids from this layout, so the root view passed to it has to be
     * inflated from it, or findViewById returns null and the first setAdapter call fails.
     */
    public static int LAYOUT_ID = R.layout.fragment_new_repository_home_page;

    /**
     * Setting this stub to VISIBLE in enterSearchState inflates it, so
     * lslRepositorySearchHistoryItem stays null until the input state has been entered once.
     */
    public ViewStub vsRepositorySearchHistory;

    public SearchView searchView;
    public TextView tvRepositoryStartSearch;

    public RepositoryCompatSpinner csBrandCompatSpinner;
    public RepositoryCompatSpinner csVehicleSeriesCompatSpinner;
    public RepositoryCompatSpinner csVehicleModelCompatSpinner;

    /**
     * Fade-in and fade-out animators for shadowView; each is set to null when cancelled, so the
     * close methods do nothing once they have already run.
     */
    private ValueAnimator vaTagShadowShow;
    private ValueAnimator vaTagShadowDismiss;
    public SmartRefreshLayout refreshRepositorySearchResult;
    public RecyclerIndicatorView tabIndicatorView;
    public TabIndicatorAdapter<KnowledgeTagData> tabIndicatorAdapter;
    public View shadowView;
    public LinearLayout llRepositorySearchResult;
    public RepositoryPageState pageState;
    public LimitSingleLineLayout lslRepositorySearchHistoryItem;
    public ConstraintLayout cslRepositorySearchVehicleInfo;
    public ImageView ivRepositoryShowAllTag;
    public RepositorySimpleSpinnerAdapter<KnowledgeDfData> brandSpinnerAdapter;
    public RepositorySimpleSpinnerAdapter<KnowledgeDfData> vehicleSeriesSpinnerAdapter;
    public RepositorySimpleSpinnerAdapter<KnowledgeDfData> vehicleModelSpinnerAdapter;
    private SearchClickListener listener;
    /**
     * Holds the popup most recently built by showTagPopWin, and is set back to null by
     * closeTagPopupWin after dismissing it.
     */
    public PopupWindow tagPopupWin;
    private OnSearchResultListener onSearchResultListener;

    /**
     * Listeners are read at click time rather than captured here, so setSearchListener may be
     * called after construction.
     */
    public RepositoryNewHomePageViewHolder(View rootView) {
        super(rootView);
        Context context = rootView.getContext();

        pageState = RepositoryPageState.HOME_PAGE_STATE;
        refreshRepositorySearchResult = mView.findViewById(R.id.refreshRepositorySearchResult);

        emptyRepositorySearchResult = mView.findViewById(R.id.emptyRepositorySearchResult);
        emptyRepositorySearchResult.getContentViews();

        repository_home_page_rv = mView.findViewById(R.id.recyclerRepositoryHistory);
        repository_home_page_rv.setAdapter(historyRepositoryNewHomePageAdapter = new DefaultNewKnowledgeHistoryAdapter(context));
        repository_home_page_rv.setLayoutManager(new LinearLayoutManager(context));
        // 设置初始数据为空
        historyRepositoryNewHomePageAdapter.setList(null);

        RecyclerView searchRv = mView.findViewById(R.id.recyclerRepositorySearchResult);
        searchRv.setAdapter(searchRepositoryNewHomePageAdapter = new DefaultNewKnowledgeAdapter(context));
        searchRv.setLayoutManager(new LinearLayoutManager(context));
        // The results list starts empty, just like the history list above it.
        searchRepositoryNewHomePageAdapter.setList(null);

        vsRepositorySearchHistory = mView.findViewById(R.id.vsRepositorySearchHistory);

        csBrandCompatSpinner = mView.findViewById(R.id.csBrand);
        // 设置Spinner和Adapter的样式
        csBrandCompatSpinner.setDropDownVerticalOffset(20);
        // Each spinner drop-down is as wide as the screen in pixels and sits 20 below its anchor;
        // the same setup is repeated for series and model.
        csBrandCompatSpinner.setDropDownWidth($context().getResources().getDisplayMetrics().widthPixels);
        brandSpinnerAdapter = new RepositorySimpleSpinnerAdapter<KnowledgeDfData>(mView.getContext());
        brandSpinnerAdapter.setTextSize(12);
        brandSpinnerAdapter.setDropDownViewResource(R.layout.item_repository_brand_spinner);
        csBrandCompatSpinner.setAdapter(brandSpinnerAdapter);

        csVehicleSeriesCompatSpinner = mView.findViewById(R.id.csVehicleSeries);
        // 设置Spinner和Adapter的样式
        csVehicleSeriesCompatSpinner.setDropDownVerticalOffset(20);
        csVehicleSeriesCompatSpinner.setDropDownWidth($context().getResources().getDisplayMetrics().widthPixels);
        vehicleSeriesSpinnerAdapter = new RepositorySimpleSpinnerAdapter<KnowledgeDfData>(mView.getContext());
        vehicleSeriesSpinnerAdapter.setTextSize(12);
        vehicleSeriesSpinnerAdapter.setDropDownViewResource(R.layout.item_repository_brand_spinner);
        csVehicleSeriesCompatSpinner.setAdapter(vehicleSeriesSpinnerAdapter);

        csVehicleModelCompatSpinner = mView.findViewById(R.id.spVehicleModel);
        // 设置Spinner和Adapter的样式
        csVehicleModelCompatSpinner.setDropDownVerticalOffset(20);
        csVehicleModelCompatSpinner.setDropDownWidth($context().getResources().getDisplayMetrics().widthPixels);
        vehicleModelSpinnerAdapter = new RepositorySimpleSpinnerAdapter<KnowledgeDfData>(mView.getContext());
        vehicleModelSpinnerAdapter.setTextSize(12);
        vehicleModelSpinnerAdapter.setDropDownViewResource(R.layout.item_repository_brand_spinner);
        csVehicleModelCompatSpinner.setAdapter(vehicleModelSpinnerAdapter);

        cslRepositorySearchVehicleInfo = rootView.findViewById(R.id.cslRepositorySearchVehicleInfo);
        llRepositorySearchResult = rootView.findViewById(R.id.llRepositorySearchResult);

        // 搜索框输入
        searchView = rootView.findViewById(R.id.svRepositoryInputSearch);
        // A null text becomes an empty keyword, and any other text is trimmed, so "  brake  " is
        // sent as "brake"; an empty keyword is still forwarded.
        searchView.setOnSearchClickListener((v) -> {
            if (listener != null) {
                String keyword = searchView.getText() == null ? "" : searchView.getText().toString().trim();
                listener.onSearch(keyword);
            }
        });

        tvRepositoryStartSearch = rootView.findViewById(R.id.tvRepositoryStartSearch);
        // Uses the same keyword rule as the search view's own action, so both triggers send
        // identical input.
        tvRepositoryStartSearch.setOnClickListener((v) -> {
            if (listener != null) {
                String keyword = searchView.getText() == null ? "" : searchView.getText().toString().trim();
                listener.onSearch(keyword);
            }
        });

        // 配置知识库tab滚动组件
        tabIndicatorView = rootView.findViewById(R.id.repository_home_page_tab);

        // Bar drawn in the theme primary color under the selected tab.
        ColorBar indicatorBar = new ColorBar(context, context.getResources().getColor(R.color.theme_color_primary), 5);
        tabIndicatorView.setScrollBar(indicatorBar);

        // Inflates the tab item layout for each tag, writing its name and a count badge.
        tabIndicatorAdapter = new TabIndicatorAdapter<KnowledgeTagData>(context) {
            @Override
            public int getConvertViewLayoutId() {
                return R.layout.item_repository_home_page_tab;
            }

            @Override
            public void bindConvertView(KnowledgeTagData entity, View convertView, ViewGroup parent) {
                TextView tabTV = (TextView) convertView.findViewById(R.id.repository_tab_content);
                tabTV.setText(entity.getName());

                // 数量
                TextView tabNumTV = (TextView) convertView.findViewById(R.id.repository_tab_num_tv);
                // Badge rule: 0 hides the badge with INVISIBLE so it still keeps its space, below
                // 1000 shows the number (e.g. 42 shows "42"), and 1000 or more shows "999+" (e.g.
                // 1500).
                int num = entity.getTotal();
                if (num != 0) {
                    tabNumTV.setVisibility(View.VISIBLE);
                    if (num >= 1000) {
                        tabNumTV.setText("999+");
                    } else {
                        tabNumTV.setText(String.valueOf(num));
                    }
                } else {
                    tabNumTV.setVisibility(View.INVISIBLE);
                }
            }
        };
        tabIndicatorView.setAdapter(tabIndicatorAdapter);

        ivRepositoryShowAllTag = rootView.findViewById(R.id.ivRepositoryShowAllTag);
    }

    /**
     * SmartSpinner添加默认文本
     *
     * @param vehicleBrand
     * @param vehicleSeries
     * @param vehicleModel
     */
    public void addDefaultSpinner(String vehicleBrand, String vehicleSeries, String vehicleModel) {
        // 品牌选择
        if (brandSpinnerAdapter.getObjects().size() == 0) {
            // Each spinner gets one placeholder entry only while its adapter is empty, so calling
            // this again adds nothing; enterPageState clears all three adapters, so the next call
            // adds the placeholders again.
            KnowledgeDfData entity = new KnowledgeDfData();
            entity.setVehicleName(vehicleBrand);
            brandSpinnerAdapter.add(entity);
        }

        // 车系选择
        if (vehicleSeriesSpinnerAdapter.getObjects().size() == 0) {
            KnowledgeDfData entity = new KnowledgeDfData();
            entity.setVehicleName(vehicleSeries);
            vehicleSeriesSpinnerAdapter.add(entity);
        }

        // 车型选择
        if (vehicleModelSpinnerAdapter.getObjects().size() == 0) {
            KnowledgeDfData entity = new KnowledgeDfData();
            entity.setVehicleName(vehicleModel);
            vehicleModelSpinnerAdapter.add(entity);
        }
    }

    /**
     * 进入初始状态
     */
    public void enterPageState() {
        // 初始状态
        pageState = RepositoryPageState.HOME_PAGE_STATE;
        // 清空搜索状态标识
        isSearch = false;
        // 清空搜索框信息
        searchView.setText("");
        // Focus is dropped after the text is cleared, so the field does not stay active on the
        // home screen.
        searchView.clearFocus();
        // 清空Tab搜索结果
        searchRepositoryNewHomePageAdapter.setList(null);
        // Old tab views are removed before the adapter data is set to null, so no stale tabs stay
        // visible.
        tabIndicatorView.removeAllViews();
        tabIndicatorAdapter.update(null);

        // 清空搜索车型
        brandSpinnerAdapter.clear();
        vehicleSeriesSpinnerAdapter.clear();
        vehicleModelSpinnerAdapter.clear();

        // The home screen shows only the history list; the three search groups below are hidden.
        repository_home_page_rv.setVisibility(View.VISIBLE);

        cslRepositorySearchVehicleInfo.setVisibility(View.GONE);
        vsRepositorySearchHistory.setVisibility(View.GONE);
        llRepositorySearchResult.setVisibility(View.GONE);

        // 清空数据model
        RepositoryNewDataModel model = ((RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController")).getDataModel().execute();
        RepositoryNewDataModel.clearModel(model);
        // The listener is copied to a local before the null check, and that local is used for the
        // call.
        OnSearchResultListener listener = onSearchResultListener;
        if (listener != null) {
            listener.onResult(model);
        }

    }

    /**
     * With true, this opens the input panel; with false, it acts as a back step, e.g. after a
     * search (isSearch true) it returns to the results, and otherwise it resets to home.
     */
    public void enterSearchState(boolean anim) {
        if (anim) {
            pageState = RepositoryPageState.INPUT_STATE;
            // 搜索输入界面启动
            repository_home_page_rv.setVisibility(View.GONE);
            llRepositorySearchResult.setVisibility(View.GONE);
            cslRepositorySearchVehicleInfo.setVisibility(View.GONE);
            // The first time this runs, it inflates the stub, which is why the history item layout
            // is looked up only after this line.
            vsRepositorySearchHistory.setVisibility(View.VISIBLE);
            // 搜索输入界面初始化
            lslRepositorySearchHistoryItem = mView.findViewById(R.id.lslRepositorySearchHistoryItem);
            SearchClickListener listener = getSearchListener();
            if (listener != null) {
                // getSearchKeyword returns nothing, so the listener has to fill the history panel
                // itself; this holder gets no keywords back.
                listener.getSearchKeyword();
            }
        } else {
            if (isSearch) {
                enterSearchResultState(true);
                return;
            }
            enterPageState();
        }
    }

    /**
     * With true, this shows the vehicle info bar and the results and sets isSearch; with false, it
     * performs the full reset of enterPageState.
     */
    public void enterSearchResultState(boolean anim) {
        if (anim) {
            pageState = RepositoryPageState.SEARCH_RESULT_STATE;
            // 搜索结果状态标识
            isSearch = true;
            repository_home_page_rv.setVisibility(View.GONE);
            vsRepositorySearchHistory.setVisibility(View.GONE);
            cslRepositorySearchVehicleInfo.setVisibility(View.VISIBLE);
            llRepositorySearchResult.setVisibility(View.VISIBLE);
        } else {
            enterPageState();
        }
    }

    /**
     * Builds and returns the popup without showing it, so the caller has to display it; the mask,
     * however, is added and starts fading in right away.
     */
    public PopupWindow showTagPopWin(Activity activity, List<KnowledgeTagData> datas, OnTagClickListener clickListener) {
        Context context = $context();
        tagPopupWin = new PopupWindow(context);
        //1、标签的容器
        LimitSingleLineLayout labelBox = new LimitSingleLineLayout(context);
        labelBox.setTextViewDrawable(R.layout.item_repository_tag);
        labelBox.setPadding(0, 0, 0, 40);
        labelBox.setRowSpace(30);
        labelBox.setLeftAndRightSpace(30);
        // A tag tap first forwards the TextView, then closes the popup, and that close starts the
        // mask fade-out through the dismiss listener.
        labelBox.setOnItemTextViewClickListener((textView) -> {
            if (clickListener != null) {
                clickListener.onItemClick(textView);
            }
            closeTagPopupWin();
        });
        labelBox.setLabelsGenericity(datas);

        /*** 阴影蒙版 ***/
        FrameLayout rootView = activity.findViewById(R.id.fragment_content);
        // Any earlier mask is removed first, so the content frame holds at most one mask from this
        // holder.
        if (shadowView != null) {
            rootView.removeView(shadowView);
        }
        shadowView = new View(context);
        rootView.addView(shadowView);
        shadowView.setBackgroundColor(ContextCompat.getColor(context, R.color.backgroundColor80000000));
        // 降parent的高度设置给mask
        float toY = cslRepositorySearchVehicleInfo.getY() + cslRepositorySearchVehicleInfo.getHeight() + labelBox.getMeasuredHeight();
        shadowView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, rootView.getHeight() - (int) (toY)));
        // 设置蒙版位置
        shadowView.setY(toY);
        // Tapping the dimmed area closes the popup like a tag tap does, but without any tag
        // callback.
        shadowView.setOnClickListener((v) -> {
            closeTagPopupWin();
        });
        showTagPopupWinShadow();

        // Whatever dismisses the popup, whether an outside touch, a tag tap or closeTagPopupWin,
        // the mask fades out and is removed.
        tagPopupWin.setOnDismissListener(() -> {
            dismissTagPopupWinShadow(rootView);
        });

        //2、popupwindow的设置
        tagPopupWin.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        tagPopupWin.setWidth(context.getResources().getDisplayMetrics().widthPixels);
        // Combined with the background drawable set below, touches outside the popup dismiss it.
        tagPopupWin.setOutsideTouchable(true);
        tagPopupWin.setContentView(labelBox);
        tagPopupWin.setBackgroundDrawable(context.getResources().getDrawable(R.color.theme_color_white));
        return tagPopupWin;
    }

    /**
     * Both animators are cancelled first, because a running fade-out would otherwise remove the
     * new mask when it reaches 0, since it clears whichever view shadowView holds; the fade-in
     * then goes from 0 to 1 over 500 ms.
     */
    private void showTagPopupWinShadow() {
        // 关闭消失动画防止动画冲突
        closeShowShadow();
        closeDismissShadow();

        vaTagShadowShow = ValueAnimator.ofFloat(0f, 1f);
        vaTagShadowShow.setDuration(500);
        vaTagShadowShow.addUpdateListener((va) -> {
            float alpha = (float) va.getAnimatedValue();
            if (shadowView != null) {
                shadowView.setAlpha(alpha);
            }
        });
        vaTagShadowShow.start();
    }

    /**
     * Fades from 1 to 0 over 250 ms after cancelling the fade-in so the two don't fight over
     * alpha; at 0 the mask is removed from the frame and the field is set to null.
     */
    private void dismissTagPopupWinShadow(FrameLayout rootView) {
        if (shadowView != null) {
            closeShowShadow();
            vaTagShadowDismiss = ValueAnimator.ofFloat(1f, 0f);
            vaTagShadowDismiss.setDuration(250);
            vaTagShadowDismiss.addUpdateListener((va) -> {
                float alpha = (float) va.getAnimatedValue();
                if (shadowView != null) {
                    shadowView.setAlpha(alpha);
                    // 直至动画结束，移除蒙版
                    if (alpha == 0) {
                        rootView.removeView(shadowView);
                        shadowView = null;
                    }
                }
                // This cleanup runs even if shadowView has already become null, so both animator
                // fields end up released.
                if (alpha == 0) {
                    closeShowShadow();
                    closeDismissShadow();
                }
            });
            vaTagShadowDismiss.start();
        }
    }

    /**
     * Does nothing when no animator is held, so it can be called on every path.
     */
    private void closeShowShadow() {
        if (vaTagShadowShow != null) {
            vaTagShadowShow.cancel();
            vaTagShadowShow = null;
        }
    }

    private void closeDismissShadow() {
        if (vaTagShadowDismiss != null) {
            vaTagShadowDismiss.cancel();
            vaTagShadowDismiss = null;
        }
    }

    /**
     * A null or empty list leaves the tabs as they are; only enterPageState clears them. With an
     * adapter set, as the constructor does, the data is replaced and a full redraw is requested.
     */
    public void refreshTab(List<KnowledgeTagData> categoryItems) {
        if (categoryItems == null) {
            return;
        }
        int categorySize = categoryItems.size();
        if (categorySize > 0) {
            RecyclerView.Adapter adapter = tabIndicatorView.getAdapter();
            if (adapter != null) {
                tabIndicatorAdapter.update(categoryItems);
                adapter.notifyDataSetChanged();
            } else {
                for (int i = 0; i < categorySize; i++) {
                    // 动态修改Tab上的个数
                    View indicatorView = tabIndicatorView.getItemView(i);
                    // Positions whose item view has not been created are skipped; the views that
                    // do exist get the same name and badge rules as the constructor's binder.
                    if (indicatorView == null) {
                        continue;
                    }
                    TextView tabContentTV = indicatorView.findViewById(R.id.repository_tab_content);
                    KnowledgeTagData categoryItem = categoryItems.get(i);
                    tabContentTV.setText(categoryItem.getName());
                    TextView tabNumTV = indicatorView.findViewById(R.id.repository_tab_num_tv);
                    // 数量
                    int num = categoryItem.getTotal();
                    if (num != 0) {
                        tabNumTV.setVisibility(View.VISIBLE);
                        if (num >= 1000) {
                            tabNumTV.setText("999+");
                        } else {
                            tabNumTV.setText(String.valueOf(num));
                        }
                    } else {
                        tabNumTV.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /*
     * 关闭tag的pop
     * */
    public void closeTagPopupWin() {
        // The field is set to null after dismissing, so repeated calls do nothing; dismissing also
        // starts the mask fade-out.
        if (tagPopupWin != null) {
            tagPopupWin.dismiss();
            tagPopupWin = null;
        }
    }

    /**
     * Receives the tapped tag's TextView, just before the popup closes.
     */
    public interface OnTagClickListener {
        void onItemClick(TextView tagName);
    }

    public void setSearchListener(SearchClickListener listener) {
        this.listener = listener;
    }

    public SearchClickListener getSearchListener() {
        return listener;
    }

    /**
     * onSearch receives the trimmed keyword, which may be empty; getSearchKeyword is called each
     * time the input panel opens.
     */
    public interface SearchClickListener {
        void onSearch(String content);

        void getSearchKeyword();
    }

    /**
     * Called by enterPageState with the model right after it has been cleared.
     */
    public interface OnSearchResultListener {
        public void onResult(RepositoryNewDataModel model);
    }

    public void setOnSearchResultListener(OnSearchResultListener listener) {
        this.onSearchResultListener = listener;
    }
}
