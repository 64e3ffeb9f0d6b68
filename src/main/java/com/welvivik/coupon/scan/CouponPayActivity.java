/*
 * Lists the grants returned by a scan query handed over in the intent and pages through more of
 * them with pull-to-refresh and load-on-scroll. onCreate takes the first result page and the
 * QueryBox query, builds the adapter with the query's VIN, and only then sets up the list; without
 * a non-null grant list, no adapter or listeners are set. Pull refresh resets the query to page 1,
 * and reaching the last item asks for the next page while the initial result's page total exceeds
 * the query's page number. requestNetWork sends the shared queryBox and either replaces or extends
 * the adapter contents. On failure it rolls the page number back, and dataList feeds the
 * empty-state check.
 */
package com.welvivik.coupon.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.coupon.adapter.CouponPayListAdapter;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.UserInfo;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.Grant;
import com.sytevel.model.QueryBox;
import com.sytevel.model.middata.QueryGrantData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CouponPayActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "CouponPayActivity";
    private PullToRefreshListView mPullRefreshListView;
    private CouponPayListAdapter adapter;
    private AppAction appAction;
    private UserInfo userInfo;
    private QueryGrantData queryGrantData;
    private QueryBox queryBox;
    /**
     * The page being requested; when a success arrives with 1 here, the adapter is cleared before
     * the new rows are appended.
     */
    private int pageNum = 1;
    private TextView tv_empty_title;
    private ProgressBar progressBar;
    /**
     * Starts empty and is replaced only by what the adapter returns after a request succeeds; the
     * empty-state check reads it.
     */
    private List<Grant> dataList =new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_pay_activity);
        super.onCreate(savedInstanceState);
        /**设置状态栏颜色*/
        initStateBar(R.color.title_bar_color);
        myApplication = (MyApplication) getApplication();
        appAction = myApplication.getAppAction();
        userInfo = myApplication.getUserInfo();
        queryGrantData = (QueryGrantData) getIntent().getSerializableExtra("GrantData");/** 接收信息 **/
        queryBox = (QueryBox) getIntent().getSerializableExtra("QueryBox");/** 接收信息 **/
        LogUtils.logd(TAG, LogUtils.getThreadName() + "queryGrantData:" + queryGrantData);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "queryBox:" + queryBox);
        mPullRefreshListView = findViewById(R.id.pull_refresh_list);
        progressBar = findViewById(R.id.progressBar);
        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        if (queryGrantData != null) {
            List<Grant> list = queryGrantData.getList();
            if (list != null) {
                // The adapter starts with the grants from the intent, so the first page shows
                // without a request.
                adapter = new CouponPayListAdapter(this, R.layout.coupon_pay_listitem, list, queryBox.getVin());
                initPullRefreshListView();
            }
        }


    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    /** 初始化下拉刷新 */
    private void initPullRefreshListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Only pulling from the top is enabled; loading further pages relies on the last-item
        // listener below.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        View empty_view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_view, null);
        tv_empty_title = empty_view.findViewById(R.id.tv_empty_title);
        tv_empty_title.setText("");
        mPullRefreshListView.setEmptyView(empty_view);
        /** 设置下拉刷新监听 */
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.log(TAG, LogUtils.getThreadName());
                /** 初始化第一页 **/
                pageNum = 1;
                queryBox.setPage_number(pageNum);
                queryBox.setPage_size(5);
                requestNetWork(userInfo.getToken(), userInfo.getAccountId(), queryBox);
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
                /** 底部加载 **/
                if(queryGrantData != null){
                    // totalPages comes from the result passed in through the intent and is never
                    // updated from later responses. With 3 pages and the query on page 2, page 3
                    // is requested; on page 3 nothing is sent.
                    int totalPages =queryGrantData.getPage_total();
                    LogUtils.log(TAG, LogUtils.getThreadName() + "totalPages:" + totalPages);
                    if (totalPages>queryBox.getPage_number()){
                        pageNum = queryBox.getPage_number() + 1;
                        queryBox.setPage_number(pageNum);
                        queryBox.setPage_size(5);
                        LogUtils.log(TAG, LogUtils.getThreadName() + "queryBox.getPage_number():" + queryBox.getPage_number());
                        requestNetWork(userInfo.getToken(), userInfo.getAccountId(), queryBox);
                    }
                }

            }

        });

        mPullRefreshListView.getRefreshableView().setAdapter(adapter);
        //空状态界面
        MyApplication.emptyListCheck(dataList, tv_empty_title);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void requestNetWork(String token, String accountId,QueryBox queryBox) {
        progressBar.setVisibility(View.VISIBLE);
        appAction.grantScanCode(token, accountId, queryBox, new ActionCallbackListener<QueryGrantData>() {
            @Override
            public void onSuccess(QueryGrantData midData) {
                progressBar.setVisibility(View.GONE);

                LogUtils.logd(TAG, LogUtils.getThreadName() + "midData:" + midData);
                if (midData != null) {
                    // Clearing on page 1 lets a refresh replace the list instead of appending
                    // duplicates of the first page.
                    if (pageNum == 1) {
                        dataList = adapter.cleanData();
                    }
                    List<Grant> list = midData.getList();
                    dataList =adapter.appendBottom(list);
                    adapter.notifyDataSetChanged();
                }


                // Ends the pull indicator after both refresh and load-more requests.
                mPullRefreshListView.onRefreshComplete();//关闭更新提示
                //空状态界面
                MyApplication.emptyListCheck(dataList, tv_empty_title);
            }

            @Override
            public void onFailure(int errorCode, String msg) {


                if(queryGrantData != null){
                    int totalPages =queryGrantData.getPage_total();
                    LogUtils.log(TAG, LogUtils.getThreadName() + "totalPages:" + totalPages);
                    // A failed later page moves the query back one page so the next scroll retries
                    // it: a failed page 3 sets it back to 2, and the next last-item event asks for
                    // 3 again. A failed page 1 stays at 1.
                    if (queryBox.getPage_number() > 1){
                        pageNum = queryBox.getPage_number() - 1;
                        queryBox.setPage_number(pageNum);
                        LogUtils.log(TAG, LogUtils.getThreadName() + "queryBox.getPage_number():" + queryBox.getPage_number());
                    }
                }
                mPullRefreshListView.onRefreshComplete();//关闭更新提示
                progressBar.setVisibility(View.GONE);
                ToastUtils.getToast(getApplicationContext(), msg);
                //空状态界面
                MyApplication.emptyListCheck(dataList, tv_empty_title);
            }
        });


    }


}
