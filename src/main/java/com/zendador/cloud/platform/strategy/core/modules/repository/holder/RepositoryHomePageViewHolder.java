/*
 * Binds the knowledge home screen: a category tab strip with per-tab counts, a result list and two
 * keyword inputs. Three drop-down popups serve phenomenon history with popular phenomena, the
 * other search history, and the full category list. Data comes in through the public adapters and
 * through initTab or refreshTab. User actions go out through the SearchClickListener given to
 * setSearchListener. Every popup is rebuilt on each tap and fills an input or selects a tab when
 * an entry is chosen. Without a listener, popups still open, but searching, history loading and
 * clearing do nothing.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.Indicator;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.RecyclerIndicatorView;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.TabIndicatorAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.slidebar.ColorBar;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.BasePopCategoryAdapter;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultKnowledgeAdapter;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultPopHistoryAdapter;

import java.util.List;

public class RepositoryHomePageViewHolder extends ViewHolder {
    /**
     * Layout this holder expects; the constructor looks up its views by id, so every one of them
     * must exist in it.
     */
    public static int LAYOUT_ID = R.layout.fragment_repository_home_page;

    private final RecyclerView repository_home_page_rv;

    public RecyclerIndicatorView tabIndicatorView;
    public final ImageView repository_show_all_category;
    public EditText repository_input_et;
    public EditText repository_input_other_et;
    public final ImageView repository_show_search_history_iv;
    public final ImageView repository_show_search_other_history_iv;
    public final View searchFancybtn;

    public DefaultKnowledgeAdapter repositoryHomePageAdapter;
    public TabIndicatorAdapter<Category> tabIndicatorAdapter;
    /**
     * Every history popup built later reuses this same adapter, so loaded items stay until they
     * are cleared or replaced.
     */
    public DefaultPopHistoryAdapter popHistoryAdapter;
    public DefaultPopHistoryAdapter popHistoryOtherAdapter;
    public BasePopCategoryAdapter<Category> popCategoryAdapter;
    /**
     * Popular phenomenon strings, shown below the history list in the phenomenon popup.
     */
    public BasePopCategoryAdapter<String> commonPhenomenonAdapter;

    /**
     * Cached screen width, null until getDisplayWidth first runs.
     */
    protected Integer displayWidth;
    /**
     * Receives search, history and clear requests; while it is null, those actions are skipped.
     */
    protected SearchClickListener listener;

    public RepositoryHomePageViewHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        //历史
        repository_show_search_history_iv = (ImageView)itemView.findViewById(R.id.repository_show_search_history_iv);
        //全部
        repository_show_all_category = (ImageView)itemView.findViewById(R.id.repository_show_all_category);
        //其他
        repository_show_search_other_history_iv = (ImageView)itemView.findViewById(R.id.repository_show_search_other_history_iv);
        //搜索按钮
        searchFancybtn = itemView.findViewById(R.id.repository_search_fancybtn);
        //头部搜索
        repository_input_et = (EditText)itemView.findViewById(R.id.repository_input_dt_phenomen_et);
        //其他搜索
        repository_input_other_et = (EditText)itemView.findViewById(R.id.repository_input_other_et);

        // 初始化搜索视图Adapter
        popHistoryAdapter = new DefaultPopHistoryAdapter();
        popHistoryOtherAdapter = new DefaultPopHistoryAdapter();

        // Category popup rows display only the category name.
        popCategoryAdapter = new BasePopCategoryAdapter<Category>() {
            @Override
            protected void onBindPopupViewHolder(Category item, PopupCategoryViewHolder holder) {
                holder.setText(item.getName());
            }
        };

        commonPhenomenonAdapter = new BasePopCategoryAdapter<String>() {
            @Override
            protected void onBindPopupViewHolder(String item, PopupCategoryViewHolder holder) {
                holder.setText(item);
            }
        };

        repository_show_search_history_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Asked first so it can reload popHistoryAdapter. The popup built next reads
                    // that adapter's count to decide whether to show the clear button.
                    listener.getSearchHistory(); //现象搜索的数据
                }
                // A new popup is built on each tap and dropped below the tapped icon.
                setupPopupwindowForHistory().showAsDropDown(v);
            }
        });

        repository_show_all_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category popup makes no listener call; its data comes from initTab.
                setupPopupwindowCategory().showAsDropDown(v);
            }
        });

        repository_show_search_other_history_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Asked first so it can reload popHistoryOtherAdapter before the popup reads
                    // its count.
                    listener.getOtherSearchHistory(); //其他搜索的数据
                }
                setupPopupwindowForHistoryOther().showAsDropDown(v);
            }
        });

        searchFancybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // Both inputs are trimmed and passed together, so either one may be an empty
                    // string.
                    String phenomenonKeyWord = repository_input_et.getText().toString().trim();
                    String otherKeyWord = repository_input_other_et.getText().toString().trim();
                    listener.onSearch(phenomenonKeyWord,otherKeyWord);
                }
            }
        });

        repository_home_page_rv = (RecyclerView)itemView.findViewById(R.id.recyclerRepositoryHistory);
        // The adapter is created here and kept in a field so that setKnowledgeListener can attach
        // to it later.
        repository_home_page_rv.setAdapter(repositoryHomePageAdapter = new DefaultKnowledgeAdapter(context));
        repository_home_page_rv.setLayoutManager(new LinearLayoutManager(context));

        tabIndicatorView = (RecyclerIndicatorView)itemView.findViewById(R.id.repository_home_page_tab);
        tabIndicatorView.setScrollBar(new ColorBar(context, context.getResources().getColor(R.color.theme_color_accent), 5));
        tabIndicatorView.setAdapter(tabIndicatorAdapter = new TabIndicatorAdapter<Category>(context) {
            @Override
            public int getConvertViewLayoutId() {
                return R.layout.item_repository_home_page_tab;
            }

            @Override
            public void bindConvertView(Category data, View holder, ViewGroup parent) {
                TextView repositoryTabContent = (TextView)holder.findViewById(R.id.repository_tab_content);
                repositoryTabContent.setText(data.getName());

                TextView repositoryTabNumber = (TextView)holder.findViewById(R.id.repository_tab_num_tv);
                // A count of 0 makes the badge INVISIBLE rather than GONE, so the tab keeps its
                // layout space.
                int num = data.getNum();
                if (num != 0){
                    repositoryTabNumber.setVisibility(View.VISIBLE);
                    repositoryTabNumber.setText(String.valueOf(num));
                } else {
                    repositoryTabNumber.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public int getDisplayWidth(){
        //首次调用时获取屏幕宽度
        if (displayWidth == null){
            // The context must be an Activity or the cast throws. The width is read once and
            // reused for every popup.
            displayWidth = ((Activity)$context()).getWindowManager().getDefaultDisplay().getWidth();
        }

        return displayWidth;
    }

    /**
     * Builds the phenomenon popup. History rows and the popular phenomena below them both fill the
     * main input, and a clear button appears when there is history to clear.
     */
    public PopupWindow setupPopupwindowForHistory() {
        final Context context = $context();
        final PopupWindow popupWindow = new PopupWindow(context);
        //popupWindow 布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_repository_history, null);
        ListView popupwindow_history_lv = (ListView)view.findViewById(R.id.repository_popupwindow_history_lv);

        // 历史搜索点击监听事件
        popupwindow_history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items of popHistoryAdapter are expected to be SearchHistoryEntiy. A null keyword
                // becomes an empty string so that setText and setSelection still work.
                SearchHistoryEntiy selectBean = (SearchHistoryEntiy) parent.getItemAtPosition(position);
                String keyword = selectBean.getHis_keyword();
                if (keyword == null){
                    keyword = "";
                } else {
                    keyword = keyword.trim();//去掉“空格”
                }
                // 设置光标的位置
                repository_input_et.requestFocus();
                repository_input_et.setText(keyword);
                // Puts the cursor after the last character of the inserted keyword.
                repository_input_et.setSelection(keyword.length());

                // The click handler captures the final popupWindow so it can close that popup
                // after a choice.
                popupWindow.dismiss();
            }
        });

        popupwindow_history_lv.setAdapter(popHistoryAdapter);

        // If the adapter is empty when the popup is built, this popup never makes the clear button
        // visible or gives it a handler.
        if (listener != null && popHistoryAdapter.getCount() > 0){
            View clearHistory = view.findViewById(R.id.popupwindow_history_clear);
            clearHistory.setVisibility(View.VISIBLE);
            clearHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //清空现象搜索历史
                    popHistoryAdapter.clearData();
                    v.setVisibility(View.GONE);
                    // Type 1 asks the listener to clear phenomenon history. The local list is
                    // emptied before this call, so the popup updates at once.
                    listener.onClearHistory(1);
                }
            });
        }

        View commonPhenomenonTitle = view.findViewById(R.id.popupwindow_common_phenomenon_title);
        // The popular phenomena section is made visible only in this popup;
        // setupPopupwindowForHistoryOther leaves it as the layout defines.
        commonPhenomenonTitle.setVisibility(View.VISIBLE);
        RecyclerView commonPhenomenonRv = (RecyclerView)view.findViewById(R.id.repository_popup_category);
        commonPhenomenonRv.setVisibility(View.VISIBLE);
        // 热门现象搜索点击监听事件
        if (commonPhenomenonAdapter != null){
            // Each build registers the click handler again, so it dismisses the popup just created
            // rather than an earlier one.
            commonPhenomenonAdapter.setItemClickListener((holder, position) -> {
                String keyword1 = commonPhenomenonAdapter.getItem(position);
                if (keyword1 == null){
                    keyword1 = "";
                } else {
                    keyword1 = keyword1.trim();
                }
                // 设置光标的位置
                repository_input_et.setText(keyword1);
                // Here the text is set before focusing, the reverse of the history rows; either
                // way the cursor ends after the keyword.
                repository_input_et.requestFocus();
                repository_input_et.setSelection(keyword1.length());

                popupWindow.dismiss();
            });
            commonPhenomenonRv.setAdapter(commonPhenomenonAdapter);
        }

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Popups are 100 pixels narrower than the display; for example, a 1080-pixel display gives
        // a 980-pixel popup.
        int width = getDisplayWidth() - 100;
        popupWindow.setWidth(width);
        // Makes the popup respond to touches outside its bounds.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);

        return popupWindow;
    }

    /**
     * Uses the same layout as the phenomenon popup but binds popHistoryOtherAdapter and the second
     * input. It omits the popular phenomena section.
     */
    public PopupWindow setupPopupwindowForHistoryOther(){
        final PopupWindow popupWindow = new PopupWindow($context());
        //popupWindow 布局文件
        View view = LayoutInflater.from($context()).inflate(R.layout.popupwindow_repository_history, null);
        ListView popupwindow_history_lv = (ListView)view.findViewById(R.id.repository_popupwindow_history_lv);
        // 与故障相关物品的
        popupwindow_history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchHistoryEntiy selectBean = (SearchHistoryEntiy) parent.getItemAtPosition(position);
                // A null keyword becomes an empty string and other keywords are trimmed, as in the
                // phenomenon popup.
                String keyword = selectBean.getHis_keyword();
                if (keyword == null){
                    keyword = "";
                } else {
                    keyword = keyword.trim();
                }
                // 设置光标的位置
                repository_input_other_et.requestFocus();
                repository_input_other_et.setText(keyword);
                repository_input_other_et.setSelection(keyword.length());

                popupWindow.dismiss();
            }
        });

        popupwindow_history_lv.setAdapter(popHistoryOtherAdapter);

        if (listener != null && popHistoryOtherAdapter.getCount() > 0){
            View clearHistory = view.findViewById(R.id.popupwindow_history_clear);
            clearHistory.setVisibility(View.VISIBLE);
            clearHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //清空故障相物服的搜索历史
                    listener.onClearHistory(2);
                    // Emptied only after the listener gets its type 2 clear request, the reverse
                    // of the order in the phenomenon popup.
                    popHistoryOtherAdapter.clearData();

                    //隐藏清空按钮
                    v.setVisibility(View.GONE);
                }
            });
        }

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = getDisplayWidth() - 100;
        popupWindow.setWidth(width);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);

        return popupWindow;
    }

    /**
     * Lists all categories, and picking one selects the tab at the same position. So
     * popCategoryAdapter and the tab adapter must hold the same list in the same order, as initTab
     * arranges.
     */
    public PopupWindow setupPopupwindowCategory(){
        Context context = $context();
        PopupWindow popupWindow = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_repository_category, null);
        RecyclerView popupwindow_category_lv = (RecyclerView)view.findViewById(R.id.repository_popup_category);
        if (popCategoryAdapter != null) {
            popCategoryAdapter.setItemClickListener((holder, position) -> {
                tabIndicatorView.setCurrentItem(position);
                popupWindow.dismiss();
            });

            popupwindow_category_lv.setAdapter(popCategoryAdapter);
        }

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = getDisplayWidth() - 100;
        popupWindow.setWidth(width);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);

        return popupWindow;
    }

    /**
     * Null data is ignored and leaves the tab strip and popup unchanged. Otherwise both adapters
     * get the same list, so popup positions match tab positions.
     */
    public void initTab(List<Category> datas, Indicator.OnItemSelectedListener listener){
        if (datas == null){
            return;
        }

        tabIndicatorView.setOnItemSelectListener(listener);
        tabIndicatorAdapter.update(datas); //给tab添加数据
        popCategoryAdapter.setList(datas); //弹出框的数据
    }

    /**
     * Updates only the count badges of existing tab views, matching categories to tabs by index;
     * tab names are not changed.
     */
    public void refreshTab(List<Category> categories){
        if (categories == null){
            return;
        }

        int size = categories.size();
        if (size > 0){
            for (int i = 0; i < size; ++i){
                // A null view at a position is skipped.
                View convertView = tabIndicatorView.getItemView(i);
                if (convertView != null){
                    TextView repositoryTabNumber = (TextView)convertView.findViewById(R.id.repository_tab_num_tv);
                    int num = categories.get(i).getNum();
                    if (num != 0){
                        repositoryTabNumber.setVisibility(View.VISIBLE);
                        repositoryTabNumber.setText(String.valueOf(num));
                    } else {
                        repositoryTabNumber.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    public void setKnowledgeListener(DefaultKnowledgeAdapter.OnItemListener listener){
        repositoryHomePageAdapter.setOnItemListener(listener);
    }

    public void setSearchListener(SearchClickListener listener){
        this.listener = listener;
    }

    /**
     * Callbacks out of the view; onClearHistory receives 1 for phenomenon history and 2 for the
     * other history.
     */
    public interface SearchClickListener{
        void getSearchHistory();//获取故障现象的搜索历史
        void getOtherSearchHistory();//获取故障相物服的搜索历史
        void onSearch(String phenomenonKeyword, String otherKeyword);//搜索
        void onClearHistory(int type);//清空搜索历史
    }
}
