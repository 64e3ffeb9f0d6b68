/*
 * Lists technical support applications for the one status passed in the arguments, fetching pages
 * of PAGE_SIZE rows from Configuration.techSupportApplyList. Pull-to-refresh, onResume and
 * matching events all reload page one, while load-more asks for pageNum + 1. The success callback
 * replaces or extends the list shared with the adapter, then turns the no-more-data footer on or
 * off. EventBus events whose message equals this page's tab index or state set searchKey and
 * reload the page. Tapping a row opens TechnicalDetailsActivity with that row's codes and this
 * page's state.
 */
package com.welvivik.fax.station.modules.technicl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.eventbus.MessageEvent1;
import com.welvivik.fax.station.modules.technicl.TechnicalState;
import com.welvivik.fax.station.modules.technicl.activity.TechnicalDetailsActivity;
import com.welvivik.fax.station.modules.technicl.adapter.TechnicalAdapter;
import com.welvivik.fax.station.modules.technicl.bean.TechnicalSupportBean;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.common.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sytevel.Configuration;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 技术支持申请列表，一页一种状态（DOING 进行中 / DONE 已完成），支持下拉刷新、上拉加载与按关键字搜索
 */
public class TechnicalSupportFragment extends Fragment implements OnItemClickListener {
    /**
     * Bundle key that newInstance writes the status under and onCreate reads it back from.
     */
    private static final String ARG_STATE = "state";
    /**
     * Also the end-of-data test: a page that returns fewer rows than this means nothing is left to
     * load.
     */
    private static final int PAGE_SIZE = 10;

    private String state;
    /**
     * Sent with every request, and an empty value means no keyword filter; only onMessageEvent
     * changes it.
     */
    private String searchKey = "";
    /**
     * The last page that loaded successfully; it changes only in onSuccess, so after a failed
     * load-more the next attempt asks for the same page again.
     */
    private int pageNum = 1;
    private SmartRefreshLayout refreshLayout;
    private TechnicalAdapter adapter;
    /**
     * The one list instance handed to the adapter; loadPage changes it in place and then notifies
     * the adapter, so it must never be reassigned.
     */
    private final List<TechnicalSupportBean> list = new ArrayList<>();

    /**
     * Stores the status in the fragment's arguments, which the system restores if it recreates the
     * fragment.
     */
    public static TechnicalSupportFragment newInstance(String state) {
        TechnicalSupportFragment fragment = new TechnicalSupportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATE, state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments shows the DOING list.
        state = getArguments() == null ? TechnicalState.DOING : getArguments().getString(ARG_STATE);
        // Checks first so that a second onCreate on the same instance does not register the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_technical_support, container, false);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Gets the same list and the page's state; rows appear only after loadPage fills the list
        // and calls notifyDataSetChanged.
        adapter = new TechnicalAdapter(list, state, getActivity());
        // Shown by the adapter whenever the list is empty, for example after a page-one load
        // returns no rows.
        View emptyView = inflater.inflate(R.layout.activity_part_track_empty, null);
        ((TextView) emptyView.findViewById(R.id.tips_content)).setText("暂无技术支持申请");
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // A refresh always restarts at page 1, and a successful response to it clears the
                // old rows.
                loadPage(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // For example, after pages 1 and 2 have loaded pageNum is 2, so this requests page
                // 3.
                loadPage(pageNum + 1);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从详情、申请页返回时刷新（申请可能已撤销或新提交）
        loadPage(1);
    }

    /** 本页对应的标签序号："0" 进行中，"1" 已完成 */
    private String tabIndex() {
        // onMessageEvent compares event messages against both this value and the raw state, so an
        // event can name the page either way.
        return TechnicalState.DONE.equals(state) ? "1" : "0";
    }

    /**
     * Requests one page using the user's token, this page's status, the current keyword and the
     * page size; the list and pageNum change only when the response arrives.
     */
    private void loadPage(final int page) {
        RequestBuilder.with(getActivity())
                .URL(Configuration.techSupportApplyList)
                .para("token", MyApplication.getMyApplication().getUserInfo().getToken())
                .para("status", state)
                .para("searchKey", searchKey)
                .para("pageNum", String.valueOf(page))
                .para("pageSize", String.valueOf(PAGE_SIZE))
                .onSuccess(new CommonCallback<List<TechnicalSupportBean>>(new TypeToken<List<TechnicalSupportBean>>() {
                }) {
                    @Override
                    public void onSuccess(List<TechnicalSupportBean> data, CommonMessage commonMessage, String response) {
                        // Skips the result if onCreateView has not yet set the layout.
                        if (refreshLayout == null) {
                            return;
                        }
                        // Both finish calls are made, so whichever indicator, refresh or
                        // load-more, started this request stops.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        pageNum = page;
                        // Page 1 replaces the rows and any later page appends to them.
                        if (page == 1) {
                            list.clear();
                        }
                        if (data != null) {
                            list.addAll(data);
                        }
                        adapter.notifyDataSetChanged();
                        // For example, 10 rows leave load-more enabled, while 7 rows or a null
                        // body show the no-more-data footer.
                        if (data == null || data.size() < PAGE_SIZE) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // Re-enables load-more after an earlier short page had disabled it,
                            // for example when a refresh brings back a full page.
                            refreshLayout.resetNoMoreData();
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, CommonMessage commonMessage, String response) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        if (commonMessage != null) {
                            ToastUtils.showToastSafe(commonMessage.message);
                        }
                        return true;
                    }
                }).excute();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        // The position indexes straight into list, the same list the adapter shows.
        TechnicalSupportBean item = list.get(position);
        Intent intent = new Intent(getActivity(), TechnicalDetailsActivity.class);
        intent.putExtra("applyCode", item.getApplyCode());
        intent.putExtra("woCode", item.getWoCode());
        // Passes the page's status on to the details screen.
        intent.putExtra("type", state);
        intent.putExtra("accountName", item.getAccountName());
        startActivity(intent);
    }

    /**
     * 搜索页带回关键字（searchKey 非空）或切换标签（searchKey 为空）时，按本页的状态重新加载；
     * 详情页撤销申请后以本页状态发出的事件同样刷新本页。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent1 event) {
        String message = event.getMessage();
        // Ignores events meant for the other page; for example, message "1" or TechnicalState.DONE
        // reloads only the DONE page.
        if (!tabIndex().equals(message) && !TextUtils.equals(state, message)) {
            return;
        }
        // A null keyword becomes empty, so an event sent when switching tabs clears any earlier
        // search.
        searchKey = event.getSearchKey() == null ? "" : event.getSearchKey();
        // Before the view exists only the keyword is kept; onResume then loads with it.
        if (refreshLayout != null) {
            loadPage(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the fragment keeps receiving events for as long
        // as it exists, even while its view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
