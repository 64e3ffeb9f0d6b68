/*
 * Shows one category of work orders as a pull-to-refresh list and lets the user scan a QR code or
 * start a new work order for the current VIN. The intent extras read in initVariables decide
 * whether the list comes from the paged job-list query or from the query for unfinished orders by
 * VIN. onStart and pull-to-refresh reset to page 1; reaching the last row requests the next page
 * while page_total allows. requestData disables the list until queryJobListSuccess or
 * queryJobListFailure re-enables it, so only one load runs at a time. The new-work-order button
 * first asks the server about the VIN's operator, then opens a dialog or the driver screens.
 */
package com.welvivik.fax.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miriza.common.utils.DateUtils;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.qrcode.HomeCaptureActivity;
import com.welvivik.fax.station.adapter.WorkOrderListAdapter;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.fax.station.widget.CategoryListDialog;
import com.welvivik.mvp.entry.DriverInfo;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.model.HttpApi;
import com.common.utils.StringUtilsPlus;
import com.sytevel.model.CountWithStatus;
import com.sytevel.model.QueryBox;
import com.sytevel.model.WorkOrder;
import com.sytevel.model.middata.JobListData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.infrastructure.net.ApiResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CategoryListActivity extends AppBaseActivity {



    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = getClass().getSimpleName();
    private MyApplication myApplication;
    /**
     * type and status are passed unchanged to the adapter and to HttpApi.queryJobList; both
     * default to "" when the intent lacks them.
     */
    private String type = "";
    private String status = "";
    /**
     * VIN from the intent, used by the unfinished-order query, the operator query and the driver
     * lookup.
     */
    private String currentVin = "";
    private String token;
    /**
     * Passed on to the driver selection or edit screen.
     */
    private String flag = "";

    private List<WorkOrder> dataList = new ArrayList<>();
    private PullToRefreshListView mPullRefreshListView;
    private WorkOrderListAdapter adapter;
    private CountWithStatus countWithStatus;
    /**
     * Last page data that loaded successfully; only its page_total is read, to bound paging.
     */
    private JobListData midData;
    private QueryBox queryBox;
    /**
     * 1-based page index sent in QueryBox; it is raised before a next-page request and lowered
     * again if that request fails.
     */
    private int pageNum = 1;
    private TextView tv_empty_title;
    private ProgressBar progressBar;
    /**
     * True only for status "14" with the in-progress title; it switches requestData to the by-VIN
     * query and adds a bottom margin to the list.
     */
    private boolean isUnfinished = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the views exist by the time the base
        // class's setup runs.
        setContentView(R.layout.category_list);
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) this.getApplication();
        // Cached for the operator query; requestData reads the token again from the application on
        // each call.
        token = myApplication.getUserInfo().getToken();
        progressBar = (ProgressBar) findViewById(R.id.vin_ProgressBar);
        //初始化头部试图及监听
        initTitleBar();

        //初始化refreshView以及监听
        initPullRefreshListView();
    }

    @Override
    protected void initVariables() {
        if (getIntent().getSerializableExtra("countWithStatus") != null) {
            countWithStatus = (CountWithStatus) getIntent().getSerializableExtra("countWithStatus");
        }
        type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "";
        // status is derived from countWithStatus, so it stays "" when no countWithStatus extra was
        // passed.
        status = countWithStatus != null ? countWithStatus.getStatus() : "";
        currentVin = getIntent().getStringExtra("vin");
        flag = getIntent().getStringExtra("flag");

        // Because status is "" without countWithStatus, reaching getStatusName() means
        // countWithStatus is non-null.
        isUnfinished = StringUtilsPlus.getNotNullValue(status).equals("14") && StringUtilsPlus.getNotNullValue(countWithStatus.getStatusName()).equals("进行中工单");
        LogUtils.logd("ssssss", "CategoryListActivity onCreate ： " + status);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "countWithStatus:" + countWithStatus + ",type:" + type + ",status:" + status);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Runs each time the activity becomes visible, so returning from another screen reloads
        // from page 1.
        resetData();
        requestData();
    }

    //初始化头部试图及监听
    private void initTitleBar() {
        TextView title_bar_tv_title = (TextView) findViewById(R.id.title_bar_tv_title);
        // countWithStatus is dereferenced without a check, so the activity needs the
        // countWithStatus extra.
        title_bar_tv_title.setText(countWithStatus.getStatusName());

        ImageView title_bar_left_image = (ImageView) findViewById(R.id.title_bar_left_image);
        RelativeLayout rl_new_work_order = (RelativeLayout) findViewById(R.id.rl_new_work_order);
        Button btn_new_work_order = (Button) findViewById(R.id.btn_new_work_order);
        title_bar_left_image.setVisibility(View.VISIBLE);
        title_bar_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView title_bar_right_image = (ImageView) findViewById(R.id.title_bar_right_image);
        title_bar_right_image.setImageResource(R.drawable.title_qrcode);
        title_bar_right_image.setVisibility(View.VISIBLE);
        LinearLayout title_bar_right_layout = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        // The in-progress title shows the new-work-order bar and hides the QR scan button; every
        // other title does the reverse.
        if (title_bar_tv_title.getText().equals("进行中工单")) {
            rl_new_work_order.setVisibility(View.VISIBLE);
            title_bar_right_layout.setVisibility(View.GONE);
        } else {
            rl_new_work_order.setVisibility(View.GONE);
            title_bar_right_layout.setVisibility(View.VISIBLE);
        }
        title_bar_right_layout.setOnClickListener((view) -> {
            // The scanner opens only after the CAMERA permission is granted; a denial does
            // nothing.
            PermissionActivity.startActivityForResult(CategoryListActivity.this, grant -> {
                if (grant) {
                    Intent intent = new Intent(getApplicationContext(), HomeCaptureActivity.class);
                    intent.putExtra("flag", "main");
                    startActivity(intent);
                }
            }, new String[]{"android.permission.CAMERA"});
        });
        btn_new_work_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token and VIN are concatenated into the query string as is.
                String url = "http://station.example:8081/api/qingqi/servicestation/queryWoOperatePerson?token=" + token + "&vin=" + currentVin;
                RequestParams params = new RequestParams(url);
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getInt and getString throw when a key is missing; the catch below
                            // turns that into a generic failure toast.
                            int resultCode = jsonObject.getInt("resultCode");
                            String tip = jsonObject.getString("message");
                            if (resultCode == 200) {
                                String data = jsonObject.getString("data");
                                // Non-empty data opens CategoryListDialog with the VIN and that
                                // data as its message; empty data goes on to the driver lookup.
                                if (!TextUtils.isEmpty(data)) {
                                    CategoryListDialog categoryListDialog = new CategoryListDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("vin", currentVin);
                                    bundle.putString("message", data);
                                    categoryListDialog.setArguments(bundle);
                                    categoryListDialog.show(getSupportFragmentManager(), "CategoryListDialog");
                                } else {
                                    queryDriverInfoList(currentVin);
                                }
                            } else {
                                Toast.makeText(CategoryListActivity.this, tip, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(CategoryListActivity.this, "获取信息失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // Network errors are only logged; the user sees no message.
                        Log.i("info", "requestSecStations onError");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                        Log.i("info", "requestSecStations onCancelled");
                    }

                    @Override
                    public void onFinished() {
                        Log.i("info", "requestSecStations onFinished");
                    }


                });
            }
        });
    }

    /**
     * Looks up drivers for the VIN and opens the selection screen if at least one exists,
     * otherwise the edit screen, both marked as a new order.
     */
    public void queryDriverInfoList(String vin) {
        AbstractRequestCallback<List<DriverInfo>> abstractRequestCallback = new AbstractRequestCallback<List<DriverInfo>>() {
            @Override
            public void onSuccess(ApiResponse<List<DriverInfo>> response) {
                //response中有返回状态,返回的信息等,可以按需要来取,这里只是简单用法:
                progressBar.setVisibility(View.GONE);
                List<DriverInfo> data = response.getData();
                Intent intent;
                // A null or empty list is treated as no drivers, so the user goes to
                // EditDriverInfoActivity.
                if (data != null && data.size() > 0) {
                    intent = new Intent(CategoryListActivity.this, SelectDriverInfoActivity.class);
                } else {
                    intent = new Intent(CategoryListActivity.this, EditDriverInfoActivity.class);
                }
                intent.putExtra("vin", vin);
                intent.putExtra("flag", flag);
                intent.putExtra("isNewOrder", true);
                startActivity(intent);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                progressBar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showToast(CategoryListActivity.this, "" + errorMessage);
                } else {
                    ToastUtils.showToast(CategoryListActivity.this, "获取信息失败，请稍后重试");
                }
            }
        };
        HttpApi.queryDriverInfoList(CategoryListActivity.this, abstractRequestCallback, userInfo.getToken(), vin);
    }

    //请求数据
    private void requestData() {
        // Disabling the list makes the refresh and last-item listeners ignore gestures until a
        // response re-enables it.
        mPullRefreshListView.setEnabled(false);

        progressBar.setVisibility(View.VISIBLE);
        String token = myApplication.getUserInfo().getToken();
        /**
         * 封装Bean
         */
        queryBox = new QueryBox(DateUtils.getDay());
        queryBox.setPage_number(pageNum);

        AbstractRequestCallback<JobListData> callback = new AbstractRequestCallback<JobListData>() {
            @Override
            public void onSuccess(ApiResponse<JobListData> response) {
                queryJobListSuccess(response.getData());
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                queryJobListFailure(errorMessage);
            }
        };
        // The by-VIN branch passes neither queryBox nor pageNum, so its result is always handled
        // as page 1.
        if (isUnfinished) {
            //进行中工单
            HttpApi.queryUnfinishedByVin(CategoryListActivity.this, userInfo.getToken(), currentVin, callback);
        } else {
            HttpApi.queryJobList(CategoryListActivity.this, callback, token, type, status, queryBox);
        }
    }

    //获取数据失败
    private void queryJobListFailure(String errorMessage) {
        // Undoes the increment from onLastItemVisible: with page_total 3, scrolling moves pageNum
        // from 1 to 2, and a failure returns it to 1 so the same page can be retried.
        if (midData != null) {
            int totalPages = midData.getPage_total();
            if (pageNum > 1) {
                --pageNum;
                LogUtils.log(TAG, LogUtils.getThreadName() + "totalPages:" + totalPages + ",pageNum:" + pageNum);
            }
        }
        // Re-enable and stop the refresh animation on failure too, otherwise the list would stay
        // locked.
        mPullRefreshListView.setEnabled(true);
        mPullRefreshListView.onRefreshComplete();
        progressBar.setVisibility(View.GONE);
        ToastUtils.showToast(getApplicationContext(), errorMessage);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Keeps the rows already loaded; the empty message shows only if none were loaded.
        emptyListCheck();
    }

    //获取的数据成功
    private void queryJobListSuccess(JobListData jobListData) {
        // Handles each load; page 1 replaces the adapter contents, and later pages append to them.
        progressBar.setVisibility(View.GONE);
        if (jobListData != null) {
            if (jobListData.getList() != null && jobListData.getList().size() >= 0) {
                if (pageNum == 1) {
                    // dataList takes the lists that the adapter returns, so the adapter's view of
                    // the rows and this activity's view stay the same.
                    dataList = adapter.cleanData();
                }
                // Stored only when the list is non-null, so a response without a list keeps the
                // earlier page_total.
                midData = jobListData;
                List<WorkOrder> jobBeanList = jobListData.getList();
                dataList = adapter.appendBottom(jobBeanList);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "dataList:" + pageNum);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "dataList:" + dataList.size());
            }
        }
        adapter.notifyDataSetChanged();
        mPullRefreshListView.onRefreshComplete();
        mPullRefreshListView.setEnabled(true);
        emptyListCheck();
    }

    /**
     * Runs after each response. Until the first one arrives the empty view text is "", so no
     * message shows while loading.
     */
    private void emptyListCheck() {
        if (dataList != null && dataList.size() > 0) {
            tv_empty_title.setText("");
        } else {
            tv_empty_title.setText(R.string.list_no_message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    //初始化PullRefreshListView
    private void initPullRefreshListView() {
        MyApplication application = (MyApplication) getApplication();
        UserInfo userInfo = application.getUserInfo();
        // The adapter receives the dataList instance as it is at creation; later rows reach it
        // through cleanData and appendBottom.
        adapter = new WorkOrderListAdapter(this, dataList, userInfo, type, status);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pull-down refresh is enabled; further pages load through the last-item listener.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        LinearLayout ll_list = (LinearLayout) findViewById(R.id.ll_list);

        if (isUnfinished) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ll_list.getLayoutParams());
            // In in-progress mode the list's bottom margin is 60dp, converted with dip2px.
            layoutParams.setMargins(0, 0, 0, dip2px(60));
            ll_list.setLayoutParams(layoutParams);
        }


        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_view, null);
        tv_empty_title = (TextView) emptyView.findViewById(R.id.tv_empty_title);
        tv_empty_title.setText("");
        mPullRefreshListView.setEmptyView(emptyView);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Ignored while a request is running, since requestData disabled the list.
                if (mPullRefreshListView.isEnabled()) {
                    resetData();
                    requestData();
                }

            }
        });

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
                if (mPullRefreshListView.isEnabled()) {
                    if (midData != null) {
                        int totalPages = midData.getPage_total();
                        // Asks for the next page only while pages remain: with page_total 3 and
                        // pageNum 3, nothing is sent.
                        if (totalPages > pageNum) {
                            ++pageNum;
                            LogUtils.log(TAG, LogUtils.getThreadName() + "dataList>>>>>>totalPages:" + totalPages + ",pageNum:" + pageNum);
                            requestData();
                        }
                    }
                }
            }
        });

        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(adapter);
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.log(TAG, LogUtils.getThreadName() + "position:" + position);
                try {
                    int count = 0;
                    if (dataList != null) {
                        count = dataList.size();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //重置Data数据
    private void resetData() {
        //页数重置
        pageNum = 1;
        // Page 1 is the starting point for both onStart and pull-to-refresh.
        Date date = new Date(System.currentTimeMillis());
        queryBox = new QueryBox(DateUtils.getDay());
        queryBox.setQueryDate(DateUtils.getDate(date));
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private float scale = 0;

    /**
     * Converts dp to pixels, rounding to the nearest pixel; the screen density is read once and
     * kept in scale. Example: 60dp at density 2.0 gives 60 × 2.0 + 0.5 = 120.5, which truncates to
     * 120.
     */
    public int dip2px(double dpValue) {
        if (scale <= 0) {
            scale = this.getResources().getDisplayMetrics().density;
        }
        return (int) (dpValue * scale + 0.5f);
    }
}
