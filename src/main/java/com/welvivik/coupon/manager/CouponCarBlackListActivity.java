/*
 * Shows a paged, pull-to-refresh list of chassis numbers fetched from HttpApi.carBlackList for the
 * activity id passed in the launching intent. onCreate wires up the list, its empty view and the
 * adapter, then requests page 1. Pulling down resets page_number to 1 and reloads, while reaching
 * the last item advances page_number and requests the next page. A successful page 1 replaces the
 * rows and a later page is appended; a failed or offline request steps page_number back so the
 * same page is asked for again next time.
 */
package com.welvivik.coupon.manager;

import android.os.Bundle;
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
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.model.HttpApi;
import com.sytevel.model.CarBlackInfo;
import com.sytevel.model.CarBlackInfoData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.infrastructure.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class CouponCarBlackListActivity extends AppBaseActivity {
    private static final String TAG = "CouponCarBlackListActivity";
    private CommonAdapter<CarBlackInfo> adapter;
    private String activityId;
    /**
     * Holds the last successful response, whose page total bounds further paging; it stays null
     * until the first success, which blocks scroll paging until then.
     */
    private CarBlackInfoData carBlackInfoData;
    private List<CarBlackInfo> dataList = new ArrayList<>();
    private PullToRefreshListView mPullRefreshListView;
    private ProgressBar progressBar;
    private TextView textView;
    private UserInfo userInfo;

    /**
     * page_size is sent as the page length, and page_number is the 1-based page most recently
     * asked for.
     */
    private int page_size = 20;
    private int page_number = 1;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_car_blacklist_activity);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
        activityId = getIntent().getStringExtra("activityId");
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View view) {
                CouponCarBlackListActivity.this.finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        initPullRefreshListView();

        View inflate = LayoutInflater.from(getApplicationContext())
                .inflate(com.welvivik.common.R.layout.empty_view, null);
        textView = (TextView) inflate.findViewById(com.welvivik.common.R.id.tv_empty_title);
        // The empty text starts blank so that nothing shows while the first request loads;
        // requestData fills it in once a result or an error arrives.
        textView.setText("");
        mPullRefreshListView.setEmptyView(inflate);

        adapter = new CommonAdapter<CarBlackInfo>(this, R.layout.coupon_car_blacklist_item, dataList) {
            @Override
            protected void convert(ViewHolder holder, CarBlackInfo item, int pos) {
                holder.setText(R.id.tv_vin, item.getChassisNum());
            }
        };
        mPullRefreshListView.getRefreshableView().setAdapter(adapter);
        // The token read here is sent with every request, so the user info must be set before
        // requestData runs.
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        requestData();
    }

    private void requestData() {
        if (NetUtils.isConnected(getApplicationContext())) {
            progressBar.setVisibility(View.VISIBLE);
            // The list is disabled while a request runs, and the last-item listener checks
            // isEnabled, so scrolling to the bottom again cannot start a second page load.
            mPullRefreshListView.setEnabled(false);
            HttpApi.carBlackList(this, new AbstractRequestCallback<CarBlackInfoData>() {
                @Override
                public void onSuccess(ApiResponse<CarBlackInfoData> apiResponse) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "apiResponse:" + apiResponse);
                    progressBar.setVisibility(View.GONE);
                    mPullRefreshListView.onRefreshComplete();
                    mPullRefreshListView.setEnabled(true);
                    CarBlackInfoData data = apiResponse.getData();
                    if (data != null) {
                        carBlackInfoData = data;
                        // A page-1 result replaces the rows and a later page is appended to them.
                        // dataList is pointed at the list the adapter returns, so the emptiness
                        // check sees the rows actually shown.
                        if (page_number == 1) {
                            adapter.cleanData();
                        }
                        dataList = adapter.appendBottom(data.getList());
                        adapter.notifyDataSetChanged();
                        if (dataList.size() == 0) {
                            textView.setText("暂无相关信息");
                        } else {
                            textView.setText("");
                        }
                    }
                }

                @Override
                public void onFail(int errorCode, String message) {
                    progressBar.setVisibility(View.GONE);
                    mPullRefreshListView.onRefreshComplete();
                    mPullRefreshListView.setEnabled(true);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                    ToastUtils.showToast(getApplicationContext(), message);
                    textView.setText("暂无相关信息");
                    // Undoes the increment made before a next-page request. For example, if page 3
                    // fails, page_number returns to 2 and the next scroll to the bottom asks for
                    // page 3 again.
                    if (page_number > 1) {
                        page_number--;
                    }
                }
            }, userInfo.getToken(), activityId, String.valueOf(page_size), String.valueOf(page_number));
        } else {
            // When offline, the progress bar was never shown, so only the refresh indicator is
            // cleared and the page number rolled back.
            mPullRefreshListView.onRefreshComplete();
            if (page_number > 1) {
                page_number--;
            }
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }

    private void initPullRefreshListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                page_number = 1;
                requestData();
            }
        });

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // More is loaded only when the list is idle and the server reported more pages;
                // with a page total of 3 and page_number 3, nothing is requested.
                if (mPullRefreshListView.isEnabled() && carBlackInfoData != null && carBlackInfoData.getPage_total()
                        > page_number) {
                    page_number++;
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
