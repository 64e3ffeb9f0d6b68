/*
 * Shows a paged, pull-to-refresh list of work orders for one status category taken from the
 * launching intent, with a camera-scan shortcut and a new-work-order flow in the title area. The
 * intent extras set the type, status, VIN and flag, and a status/title pair that selects a
 * VIN-based query instead of the paged job list. onStart resets to page 1 and requests data, and
 * pull-down refresh does the same. Reaching the last row requests the next page while pages
 * remain. The list view's enabled state works as an in-flight guard: requestData disables it and
 * the success and failure handlers enable it again.
 */
package com.welvivik.fax.station.modules.society.activity;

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
import com.welvivik.fax.station.activity.EditDriverInfoActivity;
import com.welvivik.fax.station.activity.SelectDriverInfoActivity;
import com.welvivik.fax.station.modules.society.adapter.SocietyWorkOrderListAdapter;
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

public class SocietyCategoryListActivity extends AppBaseActivity {
    /**
     * Log tag built from the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();
    private MyApplication myApplication;
    private String token;
    private ProgressBar progressBar;
    private SocietyWorkOrderListAdapter adapter;
    private String type = "";
    private String status = "";
    private String currentVin = "";
    private String flag = "";
    private PullToRefreshListView mPullRefreshListView;
    private List<WorkOrder> dataList = new ArrayList<>();
    private QueryBox queryBox;
    /**
     * One-based page counter sent in the query; it is stepped forward on scroll and stepped back
     * when a later page fails.
     */
    private int pageNum = 1;
    /**
     * Last successfully loaded page result; its page total limits how far scrolling may advance
     * pageNum.
     */
    private JobListData midData;
    private CountWithStatus countWithStatus;
    /**
     * When true, data comes from the VIN-based work order query rather than the paged job list,
     * and the list gets extra bottom margin.
     */
    private boolean isUnfinished=false;
    private TextView tv_empty_title;
    /**
     * Screen density cached by dip2px; zero until first use.
     */
    private float scale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookups the base class makes during
        // its own onCreate can find these views.
        setContentView(R.layout.category_list_society);
        super.onCreate(savedInstanceState);
        myApplication = ((MyApplication) getApplication());
        UserInfo userInfo = myApplication.getUserInfo();
        token = userInfo.getToken();
        progressBar = (ProgressBar) findViewById(R.id.vin_ProgressBar);
        initTitleBar();
        initPullRefreshListView();
    }

    @Override
    protected void initViews(Bundle state) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariables() {
        // The extra is optional; without it countWithStatus stays null and status falls back to an
        // empty string.
        if (getIntent().getSerializableExtra("countWithStatus") != null) {
            countWithStatus = (CountWithStatus) getIntent().getSerializableExtra("countWithStatus");
        }
        type = getIntent().getStringExtra("type") == null ? "" : getIntent().getStringExtra("type");
        status = countWithStatus != null ? countWithStatus.getStatus() : "";
        currentVin = getIntent().getStringExtra("vin");
        flag = getIntent().getStringExtra("flag");

        // Both checks must hold: status "14" and a status name equal to the title text
        // initTitleBar compares against. getNotNullValue keeps the equals calls from failing on
        // null values.
        isUnfinished = StringUtilsPlus.getNotNullValue(status).equals("14") && StringUtilsPlus.getNotNullValue(countWithStatus.getStatusName()).equals("进行中工单");
        LogUtils.logd("ssssss","CategoryListActivity onCreate ：" +status);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "countWithStatus:" + countWithStatus+",type:"+type+",status:"+status);
    }
    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Runs on every start, not only the first, so coming back from another screen reloads from
        // page 1.
        resetData();
        requestData();
    }

    /**
     * The title comes from the category's status name. Clicking the left image closes the screen.
     */
    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        tvTitle.setText(countWithStatus.getStatusName());
        ImageView leftImage = (ImageView) findViewById(R.id.title_bar_left_image);
        RelativeLayout rl_new_work_order = (RelativeLayout) findViewById(R.id.rl_new_work_order);
        Button btn_new_work_order = (Button) findViewById(R.id.btn_new_work_order);
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView rightImage = (ImageView) findViewById(R.id.title_bar_right_image);
        rightImage.setImageResource(R.drawable.title_qrcode);
        rightImage.setVisibility(View.VISIBLE);
        LinearLayout right_layout = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        // In both branches the new-order row is hidden. Only the scan entry differs: hidden for
        // the in-progress title and shown otherwise.
        if (tvTitle.getText().equals("进行中工单")) {
            rl_new_work_order.setVisibility(View.GONE);
            right_layout.setVisibility(View.GONE);
        } else {
            rl_new_work_order.setVisibility(View.GONE);
            right_layout.setVisibility(View.VISIBLE);
        }


        // The camera permission is requested first. The capture screen opens with flag "main" only
        // if the permission is granted; a refusal does nothing.
        right_layout.setOnClickListener(v -> {
            PermissionActivity.startActivityForResult(
                    SocietyCategoryListActivity.this, granted -> {
                        if (granted) {
                            Intent it = new Intent(getApplicationContext(), SocietyHomeCaptureActivity.class);
                            it.putExtra("flag", "main");
                            startActivity(it);
                        }
                    },
                    new String[]{"android.permission.CAMERA"}
            );
        });
        btn_new_work_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server about operators for the current VIN before a new order is
                // started. The answer decides between an informational dialog and the driver
                // selection flow.
                String url = "http://service.example:8081/api/qingqi/servicestation/queryWoOperatePerson";
                RequestParams params = new RequestParams(url);
                params.addQueryStringParameter("token", token);
                params.addQueryStringParameter("vin", currentVin);
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int resultCode = object.getInt("resultCode");
                            String message = object.getString("message");
                            // A code of 200 with non-empty data shows the data text in a dialog
                            // together with the VIN. Empty data goes on to driver lookup. Any
                            // other code shows the server message as a toast.
                            if (resultCode == 200) {
                                String data = object.getString("data");
                                if (!TextUtils.isEmpty(data)) {
                                    CategoryListDialog dialog = new CategoryListDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("vin", currentVin);
                                    bundle.putString("message", data);
                                    dialog.setArguments(bundle);
                                    dialog.show(getSupportFragmentManager(), "CategoryListDialog");
                                } else {
                                    queryDriverInfoList(currentVin);
                                }


                            } else {
                                Toast.makeText(SocietyCategoryListActivity.this, message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.i("info", "requestSecStations onError");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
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
     * The parameter shadows the field of the same name, so the VIN passed in is the one forwarded.
     * Existing drivers lead to the selection screen and none to the edit screen; both get
     * isNewOrder set to true.
     */
    public void queryDriverInfoList(String currentVin) {
        HttpApi.queryDriverInfoList(this, new AbstractRequestCallback<List<DriverInfo>>() {
            @Override
            public void onSuccess(ApiResponse<List<DriverInfo>> response) {
                // The progress bar is hidden on both outcomes so it never stays on after the
                // lookup.
                progressBar.setVisibility(View.GONE);
                List<DriverInfo> data = response.getData();
                Intent intent;
                if (data != null && data.size() > 0) {
                    intent = new Intent(SocietyCategoryListActivity.this, SelectDriverInfoActivity.class);
                } else {
                    intent = new Intent(SocietyCategoryListActivity.this, EditDriverInfoActivity.class);
                }
                intent.putExtra("vin", currentVin);
                intent.putExtra("flag", flag);
                intent.putExtra("isNewOrder", true);
                startActivity(intent);
            }

            @Override
            public void onFail(int code, String msg) {
                progressBar.setVisibility(View.GONE);
                // The server message is preferred, with a fixed fallback text when it is empty.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(SocietyCategoryListActivity.this, "" + msg);
                } else {
                    ToastUtils.showToast(SocietyCategoryListActivity.this, "获取信息失败，请稍后重试");
                }
            }
        }, userInfo.getToken(), currentVin);
    }

    private void requestData() {
        // Disabling the list blocks the refresh and last-item listeners until this request ends in
        // success or failure.
        mPullRefreshListView.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        String token = myApplication.getUserInfo().getToken();
        // A fresh query box dated today is built on every request, carrying the current page
        // number.
        queryBox = new QueryBox(DateUtils.getDay());
        queryBox.setPage_number(pageNum);
        AbstractRequestCallback callback = new AbstractRequestCallback<JobListData>() {
            @Override
            public void onSuccess(ApiResponse<JobListData> response) {
                queryJobListSuccess(response.getData());
            }

            @Override
            public void onFail(int code, String msg) {
                queryJobListFailure(msg);
            }
        };
        // The VIN branch passes no page or query box, so paging state has no effect on what it
        // returns.
        if(isUnfinished){
            HttpApi.queryWoListByVinSociety(this, userInfo.getToken(), currentVin, callback);
        }else {
            HttpApi.queryJobList(this, callback, token, type, status, queryBox);
        }

    }

    private void queryJobListFailure(String msg) {
        // Rolls back the page advance made by the scroll listener so the same page is retried next
        // time. For example, pageNum 3 failing becomes 2. Page 1 is never decremented, and nothing
        // changes before any page has loaded.
        if (midData != null) {
            int totalPages = midData.getPage_total();//总页数
            if (pageNum > 1) {
                pageNum--;
                LogUtils.log(TAG, LogUtils.getThreadName() + "totalPages:" + totalPages + ",pageNum:" + pageNum);
            }
        }

        // Re-enabling here is what lets refresh and paging work again after an error.
        mPullRefreshListView.setEnabled(true);
        mPullRefreshListView.onRefreshComplete();
        progressBar.setVisibility(View.GONE);
        ToastUtils.showToast(getApplicationContext(), msg);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        emptyListCheck();
    }

    private void queryJobListSuccess(JobListData midData) {
        progressBar.setVisibility(View.GONE);
        // A null result or null list leaves the current rows untouched. Even then, the list is
        // re-enabled and the empty check still runs.
        if (midData != null && midData.getList() != null && midData.getList().size() >= 0) {
            // Page 1 replaces the rows; later pages append. dataList is reassigned to the
            // adapter's returned list so emptyListCheck sees what the adapter holds.
            if (pageNum == 1) {
                dataList = adapter.cleanData();
            }
            this.midData = midData;
            List<WorkOrder> datas = midData.getList();
            dataList = adapter.appendBottom(datas);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "dataList:" + pageNum);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "dataList:" + dataList.size());
        }
        adapter.notifyDataSetChanged();
        mPullRefreshListView.onRefreshComplete();
        mPullRefreshListView.setEnabled(true);
        emptyListCheck();
    }

    private void emptyListCheck() {
        // The empty-view text is shown only when no rows are held, and it is cleared otherwise, so
        // the message never sits over a filled list.
        if (dataList == null || dataList.size() <= 0) {
            tv_empty_title.setText(R.string.list_no_message);
        } else {
            tv_empty_title.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }


    /**
     * The adapter is created with type and status as they are at this point and shares dataList as
     * its initial rows.
     */
    private void initPullRefreshListView() {
        MyApplication myApplication = (MyApplication) getApplication();
        UserInfo userInfo = myApplication.getUserInfo();
        adapter = new SocietyWorkOrderListAdapter(this, dataList, userInfo, type, status);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        LinearLayout ll_list = (LinearLayout) findViewById(R.id.ll_list);
        // In VIN mode the list container gets a 60 dp bottom margin. Its existing layout params
        // are copied into RelativeLayout params so other sizing is kept.
        if(isUnfinished){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ll_list.getLayoutParams());
            layoutParams.setMargins(0,0,0,dip2px(60));
            ll_list.setLayoutParams(layoutParams);
        }

        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_view, null);
        tv_empty_title =(TextView) emptyView.findViewById(R.id.tv_empty_title);
        // The empty text starts blank so no "no messages" text flashes before the first load
        // finishes.
        tv_empty_title.setText("");
        mPullRefreshListView.setEmptyView(emptyView);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull during an active request is ignored rather than starting a second
                // request.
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
                if (mPullRefreshListView.isEnabled() && midData != null) {
                    int totalPages = midData.getPage_total();//总页数
                    // Advances only while pages remain. With a total of 3: pageNum 2 becomes 3 and
                    // is requested, and at 3 nothing more happens.
                    if (totalPages > pageNum) {
                        pageNum++;
                        LogUtils.log(TAG, LogUtils.getThreadName() + "dataList>>>>>>totalPages:" + totalPages + ",pageNum:" + pageNum);
                        requestData();
                    }
                }
            }
        });
        ListView list = mPullRefreshListView.getRefreshableView();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long arg3) {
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

    /**
     * Resets paging to the first page and rebuilds the query box with today's query date.
     */
    private void resetData() {
        pageNum = 1;
        Date today = new Date(System.currentTimeMillis());
        queryBox = new QueryBox(DateUtils.getDay());
        queryBox.setQueryDate(DateUtils.getDate(today));
    }

    /**
     * Converts dp to pixels with rounding to nearest. For example, density 2.0 gives 60 × 2.0 +
     * 0.5 = 120.5, which becomes 120 px; density 1.5 gives 90.5, which becomes 90.
     */
    public int dip2px(double  dip) {
        // Density is read once and reused, because the cached value stays above zero after the
        // first call.
        if(scale <= 0) {
            scale = getResources().getDisplayMetrics().density;
        }
        return (int) (dip * scale + 0.5);
    }

}
