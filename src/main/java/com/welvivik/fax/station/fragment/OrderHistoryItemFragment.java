/*
 * Shows a paged, pull-to-refresh list of work orders for the "type" passed in the fragment
 * arguments. onStart loads page 1, unless isSearch is set; in that case it only clears the flag.
 * requestData builds a QueryBox from the static filters on OrderHistoryFragment, mEvaluationStatus
 * and pageNum, and sends it through HttpApi.workOrderList. The success and failure handlers both
 * clear isLoading, hide the progress bar, end the pull indicator and update the empty-list text.
 * Scrolling to the last row asks for the next page through the same path, using pageNum, isLoading
 * and midData as shared paging state.
 */
package com.welvivik.fax.station.fragment;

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
import com.welvivik.fax.station.adapter.WorkOrderListAdapter;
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

public class OrderHistoryItemFragment extends Fragment {

    private ProgressBar progressBar;
    /**
     * 1-based page to request next; reset to 1 by onStart, pull-to-refresh and the subclass's
     * history event.
     */
    public int pageNum = 1;
    public boolean isSearch = false;
    public WorkOrderListAdapter adapter;
    /**
     * Filled by the subclass from OrderHistoryFragment; requestData itself reads the static fields
     * on OrderHistoryFragment, not these.
     */
    public String types4workorder = "";
    public String types4user = "";
    public String types4data = "";
    /**
     * Sent as the rate status on every request, even when empty.
     */
    public String mEvaluationStatus = "";

    private String TAG = "OrderHistoryItemFragment";
    private PullToRefreshListView mPullRefreshListView;
    private TextView tv_empty_title;
    /**
     * Last reply that was used; it supplies page_total for paging and is null until the first
     * success.
     */
    private JobListData midData;
    /**
     * True while a request is in flight; the last-item listener will not start another page while
     * it is set.
     */
    private boolean isLoading = false;

    private QueryBox queryBox;
    private List<WorkOrder> dataList = new ArrayList<WorkOrder>();
    private MyApplication myApplication;
    /**
     * Replaced in onCreateView by the "type" argument and passed unchanged to workOrderList.
     */
    private String type = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is null when no arguments were set, so the fragment must be created with
        // a Bundle holding "type".
        type = getArguments().getString("type");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "type:" + type);
        // Inflated with no parent, so the root's layout params come from the container the
        // fragment manager adds it to.
        View view = inflater.inflate(R.layout.yuyue_fragment_news_item, null);
        progressBar = view.findViewById(R.id.vin_ProgressBar);
        myApplication = (MyApplication) getActivity().getApplication();
        // The result is discarded here; requestData and initPullRefreshListView fetch the user
        // info again themselves.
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
        // A true isSearch means pushed search results are on screen, so one start skips the reload
        // that would replace them.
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

    public void requestData() {
        MainActivity activity;
        // Needs a logged-in user; getUserInfo() must not return null here.
        String token = myApplication.getUserInfo().getToken();
        // A new QueryBox on each call, so a filter cleared since the last request is not sent
        // again.
        queryBox = new QueryBox();
        if (!TextUtils.isEmpty(OrderHistoryFragment.types4workorder)) {
            queryBox.setOrderType(OrderHistoryFragment.types4workorder);
        }
        if (!TextUtils.isEmpty(OrderHistoryFragment.types4user)) {
            queryBox.setOperateType(OrderHistoryFragment.types4user);
        }
        //历史搜索工单查询
        LogUtils.logd(TAG, LogUtils.getThreadName() + "searchKey:" + OrderHistoryFragment.searchKey);
        if (!TextUtils.isEmpty(OrderHistoryFragment.searchKey)) {
            queryBox.setSearchKey(OrderHistoryFragment.searchKey);
        }
        queryBox.setRateStatus(mEvaluationStatus);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "当前:" + DateUtils.getCurrentDay());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "最近7天:" + DateUtils.getPreDate(7));
        LogUtils.logd(TAG, LogUtils.getThreadName() + "当月:" + DateUtils.getThisMonthStartTime());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "半年:" + DateUtils.getPreDate(180));
        String times = "";
        // Maps the date filter to a start time: "1" the current day, "2" getPreDate(7), "3" the
        // start of this month, "4" getPreDate(180). Any other value, or an empty one, leaves times
        // empty and sets no start time.
        if (!TextUtils.isEmpty(OrderHistoryFragment.types4data)) {
            if ("1".equals(OrderHistoryFragment.types4data)) {
                times = DateUtils.getCurrentDay();
            } else if ("2".equals(OrderHistoryFragment.types4data)) {
                times = DateUtils.getPreDate(7);
            } else if ("3".equals(OrderHistoryFragment.types4data)) {
                times = DateUtils.getThisMonthStartTime();
            } else if ("4".equals(OrderHistoryFragment.types4data)) {
                times = DateUtils.getPreDate(180);
            }
        }
        if (!TextUtils.isEmpty(times)) {
            queryBox.setStartTime(times);
        }
        LogUtils.logd(TAG,LogUtils.getThreadName()+"queryBox:"+queryBox);
        queryBox.setPage_number(pageNum);
        progressBar.setVisibility(View.VISIBLE);
        // Set before the call goes out so that a scroll to the bottom during the request cannot
        // ask for a second page.
        isLoading = true;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "pageNum:" + pageNum);
        // The host must be a MainActivity, because the callback is an inner class of it.
        // getActivity() is null once detached.
        activity = (MainActivity) getActivity();
        HttpApi.workOrderList(activity, activity.
                new AbstractRequestCallback<JobListData>() {
                    @Override
                    public void onSuccess(ApiResponse<JobListData> ret) {
                        workOrderListSuccess(ret.getData());
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Every failed request also posts OutContectNetMsgEvent on the event bus
                        // before the list is updated.
                        EventBusManager.post(new OutContectNetMsgEvent());
                        workOrderListFailure(msg);

                    }
                }, token, type, queryBox);
    }

    /**
     * 工单列表false
     *
     * @param message
     */
    private void workOrderListFailure(String message) {
        // pageNum was already advanced before the request. Unless it is the first page, step it
        // back so the next scroll asks for the same page again.
        if (null != midData) {
            // Example: a failed request for page 3 sets pageNum back to 2, so the next scroll to
            // the bottom asks for page 3 again. Page 1 is never stepped below 1, and nothing is
            // stepped back before any page has loaded.
            if (pageNum > 1) {
                pageNum--;
                LogUtils.log(TAG, LogUtils.getThreadName() + "pageNum++ , pageNum:" + pageNum);
            }
        }
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
        mPullRefreshListView.onRefreshComplete();
        // On failure the list keeps its old rows; only the empty text is refreshed.
        emptyListCheck();
    }


    /**
     * 工单列表 成功
     *
     * @param jobListData
     */
    private void workOrderListSuccess(JobListData jobListData) {
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "jobListData:" + jobListData);
        // A null reply changes nothing. Page 1 replaces the list and its totals, also when it is
        // empty; a later page appends to it, and an empty one changes nothing.
        if (null != jobListData) {
            if (pageNum == 1) {
                // cleanData returns the adapter's list, and dataList keeps pointing at it so that
                // emptyListCheck sees the same rows.
                dataList = adapter.cleanData();
                midData = jobListData;
            }
            if (null != jobListData.getList() && jobListData.getList().size() > 0) {
                // A later non-empty page replaces midData, so its page_total drives the next
                // paging check.
                midData = jobListData;
                List<WorkOrder> list = jobListData.getList();
                // appendBottom returns the grown list, which becomes dataList.
                dataList = adapter.appendBottom(list);
                adapter.notifyDataSetChanged();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "最新的 dataList.size():" + dataList.size());
            }
        }
        // Runs on both paths so that the pull-to-refresh spinner never stays open after a reply.
        mPullRefreshListView.onRefreshComplete();
        emptyListCheck();
    }

    /**
     * 空列表检查
     */
    private void emptyListCheck() {
        // The "no message" text shows only when no row is left. The view was installed as the
        // list's empty view, so it is visible only then.
        if (dataList == null || dataList.size() <= 0) {
            tv_empty_title.setText(R.string.list_no_message);
        } else {
            tv_empty_title.setText("");
        }
    }

    /**
     * 下拉刷新控件初始化
     */
    private void initPullRefreshListView(View view) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        UserInfo userInfo = myApplication.getUserInfo();
        // The adapter is built around dataList, and later calls keep dataList in step with what
        // cleanData and appendBottom return.
        adapter = new WorkOrderListAdapter(getActivity(), dataList, userInfo, "3");
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // Only pulling down from the top refreshes. Further pages come from the last-item
        // listener, not from pulling up.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        View emptyView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
                R.layout.empty_view, null);
        tv_empty_title = (TextView) emptyView.findViewById(R.id.tv_empty_title);
        tv_empty_title.setText("");
        mPullRefreshListView.setEmptyView(emptyView);
        //下拉刷新
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // A pull empties the list, drops the shared search key and restarts at
                        // page 1, so the refresh shows every order without the key filter.
                        dataList = adapter.cleanData();
                        OrderHistoryFragment.searchKey = "";
                        pageNum = 1;
                        requestData();
                    }
                });
        //最后一条可见接口
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
                // midData is null until a page has arrived, so paging cannot start
                // before the first success.
                if (null != midData) {
                    int totalPages = midData.getPage_total();
                    LogUtils.log(TAG, LogUtils.getThreadName() + "######################## pageNum:" + pageNum
                            + ",totalPages:" + totalPages);
                    // Example: with totalPages 5 and pageNum 2, an idle list moves to page 3 and
                    // sends a request. Once pageNum reaches 5 nothing more is sent.
                    if (totalPages > pageNum && !isLoading) {
                        pageNum++;
                        LogUtils.log(TAG,
                                LogUtils.getThreadName() + "pageNum++ , pageNum:" + pageNum);
                        requestData();
                    }
                }
            }
        });

        // The adapter goes on the inner ListView, not on the pull-to-refresh wrapper.
        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.log(TAG, LogUtils.getThreadName() + "position:" + position);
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
