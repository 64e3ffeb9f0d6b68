/*
 * Builds its list in code, reads "state" and "type" from the arguments and loads page 1 as soon as
 * the view is created. load asks AppAction for either the exchange list or the grant list and, on
 * success, appends the page to two parallel lists: grants for the tapped item and rows for the two
 * text lines the SimpleAdapter shows. The page, pageTotal and loading fields together keep at most
 * one request in flight and stop paging once the last reported page is loaded.
 */
package com.welvivik.coupon.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miriza.common.utils.ToastUtils;
import com.sytevel.Configuration;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.Grant;
import com.sytevel.model.QueryBox;
import com.sytevel.model.middata.QueryGrantData;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.mvp.entry.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of the coupon management screens: the station's grants ("type" pay) or exchange
 * activities ("type" exchange) in one state ("state" 1 running, 0 not started, 2 ended), loaded a
 * page at a time as the list scrolls to its end. A tap opens CouponDetailActivity.
 */
public class CouponListFragment extends Fragment {

    /**
     * grants and rows are filled together in one loop, so index i of one matches index i of the
     * other and the clicked list position can index grants directly.
     */
    private final List<Grant> grants = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    private TextView emptyView;
    private String state;
    private String type;
    /**
     * page is the last page loaded; pageTotal starts at 1, so no further page is requested until a
     * response reports more.
     */
    private int page = 1;
    private int pageTotal = 1;
    /**
     * Set while a request is pending; onScroll fires many times, and this flag keeps it from
     * sending the same page twice.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        state = args == null ? null : args.getString("state");
        // Without arguments, type is null and load falls through to the grant list.
        type = args == null ? null : args.getString("type");
        FrameLayout root = new FrameLayout(inflater.getContext());
        ListView listView = new ListView(inflater.getContext());
        adapter = new SimpleAdapter(inflater.getContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "detail"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
            intent.putExtra("grant", grants.get(position));
            intent.putExtra("grantType", type);
            startActivity(intent);
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible and more pages remain, for example page 1 of
                // pageTotal 3 loads page 2; totalItemCount above 0 keeps an empty list from firing
                // before page 1 arrives.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && page < pageTotal) {
                    load(page + 1);
                }
            }
        });
        emptyView = new TextView(inflater.getContext());
        emptyView.setText("暂无数据");
        emptyView.setGravity(Gravity.CENTER);
        root.addView(listView);
        root.addView(emptyView);
        // The empty view shows while rows is empty, including during the first load.
        listView.setEmptyView(emptyView);
        load(1);
        return root;
    }

    private void load(final int pageNumber) {
        // Returning early here, or below when the user or action is missing, leaves loading false,
        // so a later scroll can try again.
        if (loading || getActivity() == null) {
            return;
        }
        MyApplication application = (MyApplication) getActivity().getApplication();
        UserInfo userInfo = application.getUserInfo();
        AppAction appAction = application.getAppAction();
        if (userInfo == null || appAction == null) {
            return;
        }
        loading = true;
        QueryBox queryBox = new QueryBox("");
        queryBox.setPage_number(pageNumber);
        queryBox.setPage_size(Configuration.PAGE_SIZE);
        ActionCallbackListener<QueryGrantData> listener = new ActionCallbackListener<QueryGrantData>() {
            @Override
            public void onSuccess(QueryGrantData data) {
                loading = false;
                // Page 1 replaces the contents, so loading it again refreshes the list rather than
                // duplicating it.
                if (pageNumber == 1) {
                    grants.clear();
                    rows.clear();
                }
                // page advances even when data is null, while pageTotal then keeps its old value.
                page = pageNumber;
                if (data != null) {
                    pageTotal = data.getPage_total();
                    if (data.getList() != null) {
                        for (Grant grant : data.getList()) {
                            grants.add(grant);
                            Map<String, String> row = new HashMap<>();
                            row.put("title", grant.getTitle());
                            // Null grant fields concatenate as the text null in the row.
                            row.put("detail", grant.getActivityName() + "  " + grant.getStartDate() + " 至 " + grant.getEndDate());
                            rows.add(row);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                // page is unchanged on failure, so the next scroll to the end asks for the same
                // page again.
                loading = false;
                if (getActivity() != null) {
                    ToastUtils.showToast(getActivity(), message);
                }
            }
        };
        if ("exchange".equals(type)) {
            appAction.queryExchangeList(userInfo.getToken(), userInfo.getAccountId(), state, queryBox, listener);
        } else {
            appAction.queryGrantList(userInfo.getToken(), userInfo.getAccountId(), state, queryBox, listener);
        }
    }
}
