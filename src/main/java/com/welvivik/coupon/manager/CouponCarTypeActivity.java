/*
 * Lists the vehicle entries granted to a coupon activity, fetched page by page from
 * HttpApi.queryGrantCarInfoList using the activity id from the launching intent. Each row shows
 * either a single chassis number or, when that is empty, a series and model with offline, sales
 * and std date ranges. Pull-down resets pageNum to 1, and reaching the last item requests the next
 * page while totalPages allows. loadedPages remembers how far paging got, so failures and empty
 * results can restore pageNum. A header view opens CouponCarBlackListActivity for the same
 * activity id.
 */
package com.welvivik.coupon.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.NetUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.TopBar;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.model.HttpApi;
import com.sytevel.model.GrantCarType;
import com.sytevel.model.GrantCarTypeListData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.infrastructure.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class CouponCarTypeActivity extends AppBaseActivity {
    private static final String TAG = "CouponCarTypeActivity";
    private String activityId;
    private CommonAdapter adapter;
    private List<GrantCarType> dataList;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * pageNum is the 1-based page being requested and loadedPages is the last page that returned
     * rows. totalPages is the server's page count from the latest non-empty response; it is 0
     * until then, which blocks scroll paging.
     */
    private int pageNum;
    private int loadedPages;
    private ProgressBar progressBar;
    private TextView tv_empty_title;
    private int totalPages;
    /**
     * Link to the blacklist screen, made visible only once a loaded list starts with a car-type
     * row.
     */
    private View view_blacklist;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    public CouponCarTypeActivity() {
        this.pageNum = 1;
        this.totalPages = 0;
        this.dataList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_car_type_activity);
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View view) {
                CouponCarTypeActivity.this.finish();
            }
        });
        initStateBar(R.color.title_bar_color);
        // initView and initPullRefreshListView must both run before requestData, which uses the
        // progress bar, list and adapter they set up. The blacklist click reads activityId only
        // when tapped, so reading it afterwards is fine.
        initView();
        initPullRefreshListView();
        activityId = getIntent().getStringExtra("activityId");
        requestData();
    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar_grant_car_type);
        view_blacklist = findViewById(R.id.view_blacklist);
        view_blacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CouponCarBlackListActivity.class);
                intent.putExtra("activityId", activityId);
                startActivity(intent);
            }
        });
    }

    private void requestData() {
        // The token is read from myApplication on each request, so the user info must be present
        // before any page is loaded.
        String token = myApplication.getUserInfo().getToken();
        progressBar.setVisibility(View.VISIBLE);
        if (NetUtils.isConnected(getApplicationContext())) {
            HttpApi.queryGrantCarInfoList(this, new AbstractRequestCallback<GrantCarTypeListData>() {
                @Override
                public void onSuccess(ApiResponse<GrantCarTypeListData> apiResponse) {
                    LogUtils.log(TAG, LogUtils.getThreadName());
                    GrantCarTypeListData jobListData = apiResponse.getData();
                    progressBar.setVisibility(View.GONE);
                    mPullRefreshListView.onRefreshComplete();
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "jobListData:" + jobListData);
                    // Only a non-empty page counts as a result. A null response, a null list or
                    // zero rows falls to the else branch and leaves the current rows in place.
                    if (jobListData != null && jobListData.getList() != null && jobListData.getList().size() > 0) {
                        if (pageNum == 1) {
                            dataList = adapter.cleanData();
                        }
                        totalPages = jobListData.getPage_total();
                        List<GrantCarType> list = jobListData.getList();
                        dataList = adapter.appendBottom(list);
                        loadedPages = pageNum;
                        adapter.notifyDataSetChanged();
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "最新的 dataList.size():" + dataList.size());
                        // Only the first row decides. If it has no chassis number, the list holds
                        // car-type entries and the blacklist link is shown; nothing here hides it
                        // again.
                        GrantCarType grantCarType = dataList.get(0);
                        if (grantCarType != null && TextUtils.isEmpty(grantCarType.getChassisNum())) {
                            view_blacklist.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty answer to a pull-down refresh restores pageNum to the deepest
                        // page loaded so far, because the old rows are still on screen. For
                        // example, after loading pages 1–3, a refresh that finds nothing puts
                        // pageNum back to 3.
                        if (pageNum == 1 && loadedPages > 1) {
                            pageNum = loadedPages;
                        }
                        ToastUtils.showToast(CouponCarTypeActivity.this, "暂无数据！");
                    }
                    MyApplication.emptyListCheck(dataList, tv_empty_title);
                }

                @Override
                public void onFail(int errorCode, String message) {
                    progressBar.setVisibility(View.GONE);
                    // Steps back from a failed next-page request, then applies the same refresh
                    // restore as above. With loadedPages 3, a failed refresh (pageNum 1) resets
                    // pageNum to 3, while a failed request for page 4 simply drops it to 3.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    if (pageNum == 1 && loadedPages > 1) {
                        pageNum = loadedPages;
                    }
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                    mPullRefreshListView.onRefreshComplete();
                    ToastUtils.showToast(CouponCarTypeActivity.this, message);
                    MyApplication.emptyListCheck(dataList, tv_empty_title);
                }
            }, activityId, "20", String.valueOf(pageNum), token);
        } else {
            // The offline path repeats the failure rollback without calling the server.
            progressBar.setVisibility(View.GONE);
            mPullRefreshListView.onRefreshComplete();
            if (pageNum > 1) {
                pageNum--;
            }
            if (pageNum == 1 && loadedPages > 1) {
                pageNum = loadedPages;
            }
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }

    private void initPullRefreshListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        adapter = new CommonAdapter<GrantCarType>(CouponCarTypeActivity.this, R.layout
                .coupon_car_typeitem, dataList) {
            @Override
            protected void convert(ViewHolder holder, GrantCarType item, int position) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + item);
                // An empty chassis number marks a car-type row: the VIN block is hidden and the
                // series, model and three date ranges are shown; otherwise only the VIN block is
                // shown. Both branches set both visibilities because rows are recycled.
                if (TextUtils.isEmpty(item.getChassisNum())) {
                    holder.setVisible(R.id.ll_vin, false);
                    holder.setVisible(R.id.ll_car_type, true);
                    holder.setText(R.id.tv_car_series, item.getSeriesName());
                    holder.setText(R.id.tv_car_model, item.getModelName());
                    String offlineStartDate = item.getOfflineStartDate();
                    String offlineEndDate = item.getOfflineEndDate();
                    // A range collapses to a single 不限 only when both ends are 不限. Otherwise the
                    // two ends are joined with 至, so a range with one open end shows, for example,
                    // 不限至 followed by the end date.
                    if ("不限".equals(offlineStartDate) && "不限".equals(offlineEndDate)) {
                        holder.setText(R.id.tv_car_offline, "不限");
                    } else {
                        holder.setText(R.id.tv_car_offline, offlineStartDate + "至" + offlineEndDate);
                    }
                    String salesStartDate = item.getSalesStartDate();
                    String salesEndDate = item.getSalesEndDate();
                    if ("不限".equals(salesStartDate) && "不限".equals(salesEndDate)) {
                        holder.setText(R.id.tv_car_salesdate, "不限");
                    } else {
                        holder.setText(R.id.tv_car_salesdate, salesStartDate + "至" + salesEndDate);
                    }
                    String stdStartDate = item.getStdStartDate();
                    String stdEndDate = item.getStdEndDate();
                    if ("不限".equals(stdStartDate) && "不限".equals(stdEndDate)) {
                        holder.setText(R.id.tv_car_std, "不限");
                    } else {
                        holder.setText(R.id.tv_car_std, stdStartDate + "至" + stdEndDate);
                    }
                } else {
                    holder.setVisible(R.id.ll_vin, true);
                    holder.setVisible(R.id.ll_car_type, false);
                    holder.setText(R.id.tv_vin, item.getChassisNum());
                }
            }
        };
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Pull-down asks for page 1 again, and the old rows stay until a non-empty page 1
                // clears them.
                pageNum = 1;
                requestData();
            }
        });
        View inflate = LayoutInflater.from(getApplicationContext())
                .inflate(com.welvivik.common.R.layout.empty_view, null);
        tv_empty_title = (TextView) inflate.findViewById(com.welvivik.common.R.id.tv_empty_title);
        tv_empty_title.setText("");
        mPullRefreshListView.setEmptyView(inflate);
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName() + "pageNum:" + pageNum + ",totalPages:" + totalPages);
                // No new page is requested once pageNum reaches totalPages, for example with
                // totalPages 2 and pageNum 2.
                if (totalPages > pageNum) {
                    pageNum++;
                    LogUtils.log(TAG, LogUtils.getThreadName() + "pageNum++ , pageNum:" + pageNum);
                    requestData();
                }
            }
        });
        mPullRefreshListView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected void loadData() {

    }
}
