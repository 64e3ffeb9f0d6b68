/*
 * Shows a list of work orders fetched page by page with HttpApi.workOrderList. onStart loads page
 * 1 unless isSearch asks it to skip once. Pulling down also reloads page 1, and reaching the last
 * row requests the next page while midData reports more pages and no request is running. Each
 * request builds a QueryBox from pageNum and an optional start time taken from
 * SocietyOrderHistoryFragment.types4dataSociety. Results go to workOrderListSuccess or
 * workOrderListFailure, which clear the loading state, update the adapter rows and dataList, and
 * set the empty-list text.
 */
package com.welvivik.fax.station.modules.society.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miriza.common.utils.DateUtils;
import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.MainActivity;
import com.welvivik.fax.station.activity.event.OutContectNetMsgEvent;
import com.welvivik.fax.station.modules.society.adapter.SocietyWorkOrderListAdapter;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.model.HttpApi;
import com.welvivik.offline.utils.eventbus.EventBusManager;
import com.sytevel.model.QueryBox;
import com.sytevel.model.WorkOrder;
import com.sytevel.model.middata.JobListData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.infrastructure.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SocietyOrderHistoryItemFragment extends Fragment {
    private MyApplication myApplication;
    public SocietyWorkOrderListAdapter adapter;
    private PullToRefreshListView mPullRefreshListView;
    private TextView tv_empty_title;
    private ProgressBar progressBar;
    public int pageNum = 1;
    public boolean isSearch = false;
    public String types4dataSociety = "";
    private String TAG = "OrderHistoryItemFragment";
    private String type = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requires arguments with a "type" entry, and getArguments() returning null would throw
        // here; the value is sent with every request.
        type = getArguments().getString("type");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "type:" + type);
        View view = inflater.inflate(R.layout.yuyue_fragment_news_item, null);
        progressBar = (ProgressBar) view.findViewById(R.id.vin_ProgressBar);
        myApplication = (MyApplication) getActivity().getApplication();
        myApplication.getUserInfo();
        initPullRefreshListView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "isSearch:" + isSearch);
        // onStart runs each time the fragment becomes visible again, so coming back to it reloads
        // page 1. Setting isSearch beforehand skips exactly one such reload and clears the flag.
        if (isSearch) {
            isSearch = false;
        } else {
            pageNum = 1;
            requestData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    private QueryBox queryBox;
    private JobListData midData;
    /**
     * True while a request is in flight, so the last-item listener does not start overlapping page
     * loads.
     */
    private boolean isLoading = false;

    public void requestData() {
        String Authorization = myApplication.getUserInfo().getToken();
        queryBox = new QueryBox();
        String startTime = "";
        LogUtils.logd(TAG, LogUtils.getThreadName() + "当前:" + DateUtils.getCurrentDay());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "最近7天:" + DateUtils.getPreDate(7));
        LogUtils.logd(TAG, LogUtils.getThreadName() + "当月:" + DateUtils.getThisMonthStartTime());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "半年:" + DateUtils.getPreDate(180));

        // the time filter is chosen in the parent fragment's search options
        if (!TextUtils.isEmpty(SocietyOrderHistoryFragment.types4dataSociety)) {
            // Any value other than "1" to "4", such as "5", leaves startTime empty, so
            // setStartTime is skipped and the query has no start time.
            if ("1".equals(SocietyOrderHistoryFragment.types4dataSociety)) {
                startTime = DateUtils.getCurrentDay();
            } else if ("2".equals(SocietyOrderHistoryFragment.types4dataSociety)) {
                startTime = DateUtils.getPreDate(7);
            } else if ("3".equals(SocietyOrderHistoryFragment.types4dataSociety)) {
                startTime = DateUtils.getThisMonthStartTime();
            } else if ("4".equals(SocietyOrderHistoryFragment.types4dataSociety)) {
                startTime = DateUtils.getPreDate(180);
            }
        }
        if (!TextUtils.isEmpty(startTime)) {
            queryBox.setStartTime(startTime);
        }

        LogUtils.logd(TAG, LogUtils.getThreadName() + "queryBox:" + queryBox);

        // The caller sets pageNum first: 1 for a reload, or the incremented value from the
        // last-item listener.
        queryBox.setPage_number(pageNum);
        progressBar.setVisibility(View.VISIBLE);
        isLoading = true;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "pageNum:" + pageNum);
        // The host must be MainActivity, because the callback is an inner class of it;
        // requireNonNull throws if the fragment is no longer attached.
        MainActivity mainActivity = (MainActivity) getActivity();
        HttpApi.workOrderList(mainActivity, Objects.requireNonNull(mainActivity).new AbstractRequestCallback<JobListData>() {
            @Override
            public void onSuccess(ApiResponse<JobListData> response) {
                workOrderListSuccess(response.getData());

            }

            @Override
            public void onFail(int code, String message) {
                //网络不佳页数减一
                EventBusManager.post(new OutContectNetMsgEvent());
                workOrderListFailure(message);
            }
        }, Authorization, type, queryBox);
    }

    private void workOrderListFailure(String message) {
        // Undoes the increment made by the last-item listener. For example, a failed load of page
        // 3 sets pageNum back to 2, so the next scroll to the end asks for page 3 again. Without
        // midData no page past 1 was ever requested, so nothing is undone.
        if (midData != null) {
            if (pageNum > 1) {
                pageNum--;
                LogUtils.log(TAG, LogUtils.getThreadName() + "pageNum++ , pageNum:" + pageNum);
            }
        }
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
        // Ends the pull-to-refresh animation; the success path does the same.
        mPullRefreshListView.onRefreshComplete();
        emptyListCheck();
    }

    private void workOrderListSuccess(JobListData jobListData) {
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "jobListData:" + jobListData);
        // Page 1 replaces the rows and midData, also when it is empty; later pages append. A null
        // response, or an empty later page, leaves both unchanged.
        if (jobListData != null && pageNum == 1) {
            // dataList takes the list returned by the adapter, so emptyListCheck counts what the
            // adapter returned rather than an older list.
            dataList = adapter.cleanData();
            midData = jobListData;
        }
        if (jobListData != null
                && jobListData.getList() != null
                && jobListData.getList().size() > 0) {
            // Storing the newest page with rows lets onLastItemVisible read an up-to-date
            // page_total.
            midData = jobListData;
            List<WorkOrder> data = jobListData.getList();
            dataList = adapter.appendBottom(data);
            adapter.notifyDataSetChanged();
            LogUtils.logd(TAG, LogUtils.getThreadName() + "最新的 dataList.size():" + dataList.size());
        }
        mPullRefreshListView.onRefreshComplete();
        emptyListCheck();
    }

    /**
     * The text is "" while rows exist and list_no_message otherwise; it starts as "", so the
     * message appears only after a request has finished with no rows.
     */
    private void emptyListCheck() {
        if (dataList != null
                && dataList.size() > 0) {
            tv_empty_title.setText("");
        } else {
            tv_empty_title.setText(R.string.list_no_message);
        }
    }

    private List<WorkOrder> dataList = new ArrayList<>();

    private void initPullRefreshListView(View view) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        UserInfo userInfo = myApplication.getUserInfo();
        adapter = new SocietyWorkOrderListAdapter(getActivity(), dataList, userInfo, "3");
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // Only pull-down refresh is enabled; further pages come from the last-item listener rather
        // than a pull-up gesture.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        View empty = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.empty_view, null);
        tv_empty_title = (TextView) empty.findViewById(R.id.tv_empty_title);
        tv_empty_title.setText("");
        mPullRefreshListView.setEmptyView(empty);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears the rows before reloading, so page 1 replaces them instead of adding to
                // them.
                dataList = adapter.cleanData();
                pageNum = 1;
                requestData();
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
                if (midData != null) {
                    int totalPages = midData.getPage_total();
                    LogUtils.log(TAG, LogUtils.getThreadName() + "######################## pageNum:" + pageNum + ",totalPages:" + totalPages);
                    // Example: with page_total 3 and pageNum 1, it requests page 2 and later page
                    // 3; at pageNum 3 the check fails and no more requests go out. isLoading
                    // blocks repeat requests while one is pending.
                    if (totalPages > pageNum && !isLoading) {
                        pageNum++;
                        LogUtils.log(TAG, LogUtils.getThreadName() + "pageNum++ , pageNum:" + pageNum);
                        requestData();
                    }
                }
            }
        });
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(adapter);
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                LogUtils.log(TAG, LogUtils.getThreadName() + "position:" + i);
                try {
                    if (dataList != null) {
                        dataList.size();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
