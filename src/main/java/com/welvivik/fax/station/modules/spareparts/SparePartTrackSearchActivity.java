/*
 * Searches spare-part sale orders by keyword and keeps a search history. The screen first shows a
 * two-column history grid, then switches to a paged result list once a search runs. Each trigger
 * (the search icon, the keyboard's search action, a history tap) resets to page 1 and calls
 * requestTrackList, which refuses an empty keyword. Pull-to-refresh and load-more re-run whatever
 * text is currently in the box. History lives in historyList, newest first and capped at 20. It is
 * loaded lazily from SparePartSpUtils as JSON by getSearcHistory, updated by
 * saveTemporarySearcHistory, and written back in onStop. Tapping a result opens
 * SparePartTrackActivity with the order's system order, the car type and the service code.
 */
package com.welvivik.fax.station.modules.spareparts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.spareparts.adapter.PartTrackSearchHistoryAdapter;
import com.welvivik.fax.station.modules.spareparts.adapter.SaleOrderListAdapter;
import com.welvivik.fax.station.modules.spareparts.beans.SaleOrderListBean;
import com.welvivik.fax.station.utils.SparePartSpUtils;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.common.utils.ToastUtils;
import com.sytevel.Configuration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SparePartTrackSearchActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Shown only when the first page of a search comes back empty.
     */
    private LinearLayout searchEmpty;
    private ImageView ivSearchDeleted;

    private EditText mEdittext;
    private TextView tvSearchState;
    private ImageView ivHistoryDel;
    private RecyclerView hRecyclerView;//搜索历史
    /**
     * In-memory history with the newest entry at index 0. getSearcHistory may replace this list
     * with one parsed from the store; the history adapter is built from this same list.
     */
    private List<String> historyList = new ArrayList<>();
    private RecyclerView rRecyclerView;//搜索结果
    private SaleOrderListAdapter resultAdapter;
    /**
     * Turns historyList to and from a JSON array for the store.
     */
    private Gson gson = new Gson();
    private static final String SPARE_PART_HISTORY = "sparePartHistory";
    /**
     * Created by the first getSearcHistory call, which runs from initViewId while historyList is
     * still empty. Later uses, such as the clear button, therefore find it already set.
     */
    private SparePartSpUtils sparePartSpUtils;

    /**
     * Read from the launching intent; passed to both the search request and the result screen.
     */
    private int carType = 0;
    private String mServiceCode = "";

    private SmartRefreshLayout refreshLayout;
    /**
     * Paging state shared by the search triggers, the refresh listeners and the response callback.
     */
    private boolean isRefresh = true;
    private int pageNumber = 1;
    private int pageSize = 10;


    /**
     * Views are bound before the intent is read. Searches only start from user actions, so carType
     * and mServiceCode are set before any request.
     */
    @Override
    protected void initViews(Bundle bundle) {
        setContentView(R.layout.activity_part_track_search);
        initTitleBarId();
        initViewId();
        getIntentData();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {

    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            carType = intent.getIntExtra(SaleOrderListActivity.CAR_TYPE_KEY, 0);
            // getStringExtra returns null when the extra is missing.
            mServiceCode = intent.getStringExtra(SaleOrderListActivity.SERVICE_CODE);
        }
    }


    private void initViewId() {
        mEdittext = (EditText) findViewById(R.id.pts_search_edit);
        ivSearchDeleted = (ImageView) findViewById(R.id.pts_search_deleted);
        View mImage = findViewById(R.id.pts_search_image);

        mImage.setOnClickListener(this);

        tvSearchState = (TextView) findViewById(R.id.pts_search_state);
        ivHistoryDel = (ImageView) findViewById(R.id.pts_history_deleted);
        hRecyclerView = (RecyclerView) findViewById(R.id.pts_history_recyclerview);
        rRecyclerView = (RecyclerView) findViewById(R.id.pts_result_recyclerview);
        refreshLayout = findViewById(R.id.pts_refreshlayout);
        searchEmpty = findViewById(R.id.pts_search_empty);

        //显示查询历史
        showType(1);
        initHistoryData();

        resultAdapter = new SaleOrderListAdapter(R.layout.activity_sale_order_item, null);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rRecyclerView.setLayoutManager(manager);
        rRecyclerView.setAdapter(resultAdapter);

        ivHistoryDel.setOnClickListener(this);
        ivSearchDeleted.setOnClickListener(this);
        setEditorActionListener();
        setEditChangedListener();

        // tTitle is set up by initTitleBarId, which initViews calls before this method.
        tTitle.setText(R.string.part_track);
        setOnItemChildClick();
        initRefreshListener();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pts_search_image) {
            //搜索
            isRefresh = true;
            pageNumber = 1;
            requestTrackList(getEdittextContent());
            // Blank text is never added to history.
            saveTemporarySearcHistory(getEdittextContent());
            closeSoftKeyboard();
        } else if (v.getId() == R.id.pts_search_deleted) {
            //清除输入框的值
            setEditNull();
        } else if (v.getId() == R.id.pts_history_deleted) {
            //清除所有历史搜索记录
            sparePartSpUtils.clear();
            historyList.clear();
            if (hRecyclerView.getAdapter() != null) {
                hRecyclerView.getAdapter().notifyDataSetChanged();
            }
            // With both the memory list and the store now empty, this hides the history header and
            // its delete icon.
            initHistoryData();
        }
    }

    private String getEdittextContent() {
        // Returns the trimmed text, or an empty string when the box holds only spaces.
        String content = mEdittext.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        return "";
    }

    // 输入法触发操作
    private void setEditorActionListener() {
        mEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; any other action
                // falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击了键盘上的"搜索"
                    isRefresh = true;
                    pageNumber = 1;
                    requestTrackList(getEdittextContent());
                    saveTemporarySearcHistory(getEdittextContent());
                    closeSoftKeyboard();
                    return true;
                }
                return false;
            }
        });
    }

    private InputFilter inputFilter = new InputFilter() {
        // Matches code points written with the high surrogates D83C or D83D, plus the range 2600
        // to 27FF.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(SparePartTrackSearchActivity.this, "不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };


    private void setEditChangedListener() {
        //限制不让输入表情
        mEdittext.setFilters(new InputFilter[]{inputFilter});
        mEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon follows the trimmed text, so a box holding only spaces hides it.
                String content = editable.toString().trim();
                if (!TextUtils.isEmpty(content) || content.length() > 0) {
                    ivSearchDeleted.setVisibility(View.VISIBLE);
                } else {
                    ivSearchDeleted.setVisibility(View.GONE);
                }
            }
        });
    }


    // 关闭软件盘
    private void closeSoftKeyboard() {
        // Hides the keyboard for the window of whichever view currently has focus.
        InputMethodManager mInput = (InputMethodManager) mEdittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mInput.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    private void setEditNull() {
        mEdittext.setText("");
        ivSearchDeleted.setVisibility(View.GONE);
        // Shows history again, but only when history exists; otherwise the results view stays
        // visible.
        initHistoryData();
    }


    private void initHistoryData() {
        // The first call may load from the store; the second, in the adapter constructor, returns
        // that same in-memory list.
        if (getSearcHistory().size() > 0) {
            ivHistoryDel.setVisibility(View.VISIBLE);
            tvSearchState.setVisibility(View.VISIBLE);
            PartTrackSearchHistoryAdapter historyAdapter = new PartTrackSearchHistoryAdapter(R.layout.activity_part_track_history_item, getSearcHistory());
            // A new adapter and grid manager are built on every call, each showing two columns.
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            hRecyclerView.setLayoutManager(manager);
            hRecyclerView.setAdapter(historyAdapter);
            historyAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped entry is searched, copied into the box, which shows the clear
                    // icon, and moved to the front of history.
                    String item = (String) adapter.getItem(position);
                    isRefresh = true;
                    pageNumber = 1;
                    requestTrackList(item);
                    if (!TextUtils.isEmpty(item)) {
                        mEdittext.setText(item);
                    }
                    //历史记录中点击也要重新把此条记录放在首位
                    saveTemporarySearcHistory(item);
                }
            });

            searchEmpty.setVisibility(View.GONE);
            showType(1);

        } else {
            ivHistoryDel.setVisibility(View.GONE);
            tvSearchState.setVisibility(View.GONE);
        }
    }

    private void setOnItemChildClick() {
        resultAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped order's system order, the car type and the service code are passed to
                // the tracking screen.
                SaleOrderListBean.ListBean item = resultAdapter.getData().get(position);
                Intent intent = new Intent(SparePartTrackSearchActivity.this, SparePartTrackActivity.class);
                intent.putExtra(SaleOrderListActivity.SYSTEM_ORDER, item.getSystemOrder());
                intent.putExtra(SaleOrderListActivity.CAR_TYPE_KEY, carType);
                intent.putExtra(SaleOrderListActivity.SERVICE_CODE, mServiceCode);
                startActivity(intent);
            }
        });
    }

    //显示哪种类型信息  1：历史搜索信息，2 ：搜索结果
    private void showType(int type) {
        // Any value other than 1 shows results.
        if (type == 1) {
            hRecyclerView.setVisibility(View.VISIBLE);
            rRecyclerView.setVisibility(View.GONE);
            tvSearchState.setText("查询历史");
        } else {
            rRecyclerView.setVisibility(View.VISIBLE);
            hRecyclerView.setVisibility(View.GONE);
            tvSearchState.setText("搜索结果");
        }
    }

    private void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With an empty box there is nothing to page, so the gesture is closed without a
                // request.
                if (TextUtils.isEmpty(getEdittextContent())) {
                    stopRefreshLoadMore();
                } else {
                    isRefresh = true;
                    pageNumber = 1;
                    requestTrackList(getEdittextContent());
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (TextUtils.isEmpty(getEdittextContent())) {
                    stopRefreshLoadMore();
                } else {
                    isRefresh = false;
                    // For example, after page 1 this asks for page 2 in append mode; onFailure
                    // steps it back to 1 if the request fails.
                    pageNumber++;
                    requestTrackList(getEdittextContent());
                }
            }
        });
    }


    private void stopRefreshLoadMore() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // History is written to the store each time the screen stops, so it survives when the
        // activity is recreated.
        saveSearcHistory();
    }


    //保存搜索历史（临时缓存）
    private void saveTemporarySearcHistory(String content) {
        // On an empty list the only work is adding the first non-blank entry.
        if (historyList.size() == 0) {//第一次进入
            if (!TextUtils.isEmpty(content)) {
                historyList.add(content);
            }
        } else {
            // At the cap of 20, adding a new distinct entry first drops the oldest one at the end.
            // For example, 20 entries plus a new keyword become 19 plus the keyword at the front.
            // A keyword already in the list does not drop anything, since it is only moved.
            if (historyList.size() == 20 && !TextUtils.isEmpty(content) && !historyList.contains(content)) {
                //最多存储20条,0开始，所以移除下标为19的
                historyList.remove(19);
            }
            // Removes the earlier copy of the entry so it can be re-added at the front. Because
            // entries are kept distinct this way, at most one copy exists.
            for (int i = 0; i < historyList.size(); i++) {
                if (TextUtils.equals(historyList.get(i), content)) {
                    //保存之前，首先删除原来存在的相同的历史记录
                    historyList.remove(i);
                }
            }
            if (!TextUtils.isEmpty(content)) {
                //下面的循环是顺着历史记录的先后顺序进入的，所以原来最新的历史记录排到最后，为最后一条；假设新的历史记录要把它放在首条，那么就先把正序的集合进行逆序，再把新的历史记录放到末尾；本来最新的排到最后，再现在又把它首先，就等于他又是最新的；最后再把集合正序，最新的就又排在首部。
                Collections.reverse(historyList);//逆序
                //保存最新的历史记录
                historyList.add(content);
                Collections.reverse(historyList);
            }
        }
    }


    //保存搜索历史（永久存储）
    private void saveSearcHistory() {
        // An empty list is never written, so the stored JSON keeps its last non-empty value unless
        // the store is cleared directly.
        if (historyList.size() > 0) {
            //将此集合转换成json串
            String historyArrayJson = gson.toJson(historyList);
            if (sparePartSpUtils == null) {
                sparePartSpUtils = new SparePartSpUtils(getApplicationContext());
            }
            //将json串存入到sp中
            sparePartSpUtils.putString(SPARE_PART_HISTORY, historyArrayJson);
        }
    }


    private List<String> getSearcHistory() {
        if (historyList.size() != 0) {
            //如果历史记录已经保存到内存中就无需再次从sp中获取，否则每次获取的都是最初从sp中取出的值，sp中存在的相同值就无法移除
            return historyList;
        } else {
            // The store is created here on first use, so the clear button and saveSearcHistory can
            // rely on it.
            if (sparePartSpUtils == null) {
                sparePartSpUtils = new SparePartSpUtils(getApplicationContext());
            }
            String historyArrayListJson = sparePartSpUtils.getString(SPARE_PART_HISTORY);
            // With nothing stored, the empty field list itself is returned.
            if (TextUtils.isEmpty(historyArrayListJson)) {
                return historyList;
            } else {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                // The parsed list replaces the field, so later reads, edits and the history
                // adapter all share it.
                List<String> historyList = gson.fromJson(historyArrayListJson, type);
                this.historyList = historyList;
                return historyList;
            }
        }
    }

    /**
     * 搜索订单详情列表
     */
    private void requestTrackList(String keyword) {
        // A blank keyword shows a toast and returns before the view switches to results.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort("请输入搜索关键词");
            return;
        }
        // The view switches to results before the response arrives.
        showType(2);
        TypeToken<SaleOrderListBean> type = new TypeToken<SaleOrderListBean>() {
        };
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        RequestBuilder.with(this)
                .URL(String.format("%s?token=%s&page_number=%s&page_size=%s&carType=%s&serviceCode=%s&keyWord=%s",
                        Configuration.getLogisticsOrderList, token, pageNumber, pageSize, carType, mServiceCode, Uri.encode(keyword)))
                .useGetMethod()
                .onSuccess(new CommonCallback<SaleOrderListBean>(type) {

                    @Override
                    public void onSuccess(SaleOrderListBean data, CommonMessage message, String text) {
                        //结束刷新
                        stopRefreshLoadMore();
                        if (data == null) {
                            return;
                        }
                        List<SaleOrderListBean.ListBean> list = data.getList();
                        if (list == null || list.size() == 0) {
                            // An empty page shows the empty view only for page 1. An empty later
                            // page leaves the rows that are already shown.
                            if (pageNumber == 1) {
                                searchEmpty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            searchEmpty.setVisibility(View.GONE);
                            // Once results exist, the history delete icon is hidden.
                            ivHistoryDel.setVisibility(View.GONE);
                            showType(2);
                            if (isRefresh) {
                                resultAdapter.setNewData(list);
                            } else {
                                resultAdapter.addData(list);
                            }
                        }
                        // When the requested page reaches page_total, load-more is turned off; any
                        // earlier page turns it back on.
                        if (pageNumber >= data.getPage_total()) {
                            // 加载完成
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // 重置没有更多数据的状态
                            refreshLayout.resetNoMoreData();
                        }
                    }


                    @Override
                    public boolean onFailure(int errorCode, Exception e, CommonMessage message, String errorText) {
                        // Closes the indicators and, after a failed load-more, steps the page back
                        // so the next attempt requests the same page.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopRefreshLoadMore();
                                if (!isRefresh) {
                                    pageNumber--;
                                }
                            }
                        });
                        // Code 509 triggers sessionInvalidAgainLogin, which this activity inherits
                        // from its base class.
                        if (message.code == 509) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sessionInvalidAgainLogin();
                                }
                            });
                        }
                        return false;
                    }
                })
                .excute();
    }
}
