/*
 * Shows the user's offline work orders from the server in a pull-to-refresh list, five per page,
 * and opens OfflineOrderInfoOnLineActivity with a row's woCode when it is tapped. requestData
 * posts a page request. Its success handler replaces or appends the adapter's rows, depending on
 * isMore, and its failure handler undoes the page step and may show a toast. mCurrPageNum,
 * mPageTotal, isMore and canLoadMore are shared by the refresh listener, the scroll listener and
 * the request callbacks. canLoadMore stays false while a request runs, so scrolling cannot start a
 * second one. getjsonStr and the three nested classes build mock response JSON in memory.
 */
package com.welvivik.offline.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.event.OutContectNetMsgEvent;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.mvp.GlobalAddress;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.offline.adapter.OffLineOnLineWorkListAdapter;
import com.welvivik.offline.entry.OfflineOrderInfo;
import com.welvivik.offline.entry.OnlineOrderInfo;
import com.welvivik.offline.utils.eventbus.EventBusManager;
import com.common.utils.AppUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OfflineListOnLineActivity extends Activity {

    private static final String TAG = "offline_info";

    private TextView tv_empty_title;
    private PullToRefreshListView mPullRefreshListView;
    private OffLineOnLineWorkListAdapter adapter;

    private LinearLayout llBack;
    private LinearLayout llScan;
    private LinearLayout tvOffLine;
    private ProgressBar progressBar;

    /**
     * Set only when READ_PHONE_STATE is granted; in the shown code it is only logged.
     */
    private String mDeviceId;

    private MyApplication mMyApplication;
    private UserInfo mUserinfo;

    private String mUrl;
    /**
     * Holds the latest request handle, so a pull-down refresh can cancel a page load that is still
     * running.
     */
    private Callback.Cancelable mRequest;


    /**
     * Back button handler; finishing the activity returns to the screen below it on the back
     * stack.
     */
    View.OnClickListener OnBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        LogUtils.log(TAG, ">>>>>>>>onCreate<<<<<<<");
        setContentView(R.layout.activity_offline_list_layout);

        // Base endpoint. requestData appends the token and paging parameters to it on every
        // request.
        mUrl = GlobalAddress.server_url + "/qingqi/servicestation/appOfflineWoList";

        mMyApplication = (MyApplication) getApplication();
        mUserinfo = mMyApplication.getUserInfo();

        progressBar = (ProgressBar)findViewById(R.id.vin_ProgressBar);
        tvOffLine = (LinearLayout) findViewById(R.id.offline_ll_online);
        // The offline area is removed from layout, while the scan button below is INVISIBLE and so
        // still keeps its space.
        tvOffLine.setVisibility(View.GONE);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(OnBackClick);
        llScan = (LinearLayout) findViewById(R.id.ll_scan);
        llScan.setVisibility(View.INVISIBLE);

        // requestData only starts the request. The response handlers use adapter and
        // mPullRefreshListView, which initPullRefreshListView creates right after.
        requestData();

        initPullRefreshListView();

        // The callback receives the grant result. On denial mDeviceId stays null, and the list
        // still loads because requestData does not use the device id.
        PermissionActivity.startActivityForResult(OfflineListOnLineActivity.this,
                granted -> {
                    if (granted) {
                        //此处写同意权限后的代码
                        mDeviceId = AppUtil.getDeviceId(getApplicationContext());

                        LogUtils.log(TAG, "userName : " + mUserinfo.getAccountId());
                        LogUtils.log(TAG, "deviceId : " + mDeviceId);

                    }
                },
                new String[]{Manifest.permission.READ_PHONE_STATE});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Paging state. mCurrPageNum is the 1-based page last requested and perNum is sent as
     * page_size. mPageTotal is the page_total from the latest successful response and stays 0
     * until one arrives.
     */
    private int mCurrPageNum = 1; //初始值分页页码为1
    private static final int perNum = 5; //每页数量
    private int mTotal = 0; //总数
    private int mPageTotal = 0; //总页数

    private void initPullRefreshListView() {
        LogUtils.log(TAG, ">>>>>>>>initPullRefreshListView<<<<<<<");
        //上拉加载更多
        adapter = new OffLineOnLineWorkListAdapter(this, dataList);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pull-down refresh is enabled; further pages are loaded by the last-item-visible
        // listener instead of a pull-up gesture.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(com.welvivik.common.R.layout.empty_view,null);
        tv_empty_title = (TextView) emptyView.findViewById(com.welvivik.common.R.id.tv_empty_title);
        // Blank until the first response, so the no-message text does not show before data
        // arrives.
        tv_empty_title.setText("");

        mPullRefreshListView.setEmptyView(emptyView);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                LogUtils.log(TAG, ">>>>>>>>setOnLastItemVisibleListener<<<<<<<");
                // A pull-down refresh empties the list and restarts from page 1. Any load in flight
                // is cancelled and isMore is cleared, so the result replaces the list instead of being appended.
                if (mRequest != null) mRequest.cancel();
                isMore = false;
                dataList = adapter.cleanData();
                mCurrPageNum = 1;
                requestData();
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

                // mPageTotal is still 0 before any successful response, so scrolling cannot ask
                // for page 2 before page 1 has said how many pages exist.
                if (mPageTotal == 0)
                    return;

                LogUtils.log(TAG, ">>>>>>>>setOnLastItemVisibleListener<<<<<<<");

                // canLoadMore is false from requestData until onFinished, so repeated last-item
                // callbacks during one load start no second request.
                if (canLoadMore) {
                    // 滚动到最底部自动加载
                    LogUtils.log(TAG, "mCurrPageNum:" + mCurrPageNum + ",totalPages:" + mPageTotal);
                    // With page_total 3 and page 1 shown, scrolling loads page 2 and then page 3.
                    // At page 3 this test fails and nothing more is requested. isMore makes each
                    // of these results append rather than replace.
                    if (mPageTotal > mCurrPageNum) {
                        mCurrPageNum += 1;
                        LogUtils.log(TAG, "mCurrPageNum++ , mCurrPageNum:" + mCurrPageNum);
                        isMore = true;
                        canLoadMore = false;
                        requestData();
                    }
                }
            }
        });
        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                LogUtils.log("info", LogUtils.getThreadName() + "position:" + position);
                try {
                    // The code treats list positions as one higher than adapter indexes, so
                    // position 1 opens item 0. Any exception from the lookup is caught and only
                    // printed, and then nothing opens.
                    if (adapter.getDataList() != null && adapter.getDataList().size() >= position) {

                        Intent intent = new Intent(OfflineListOnLineActivity.this, OfflineOrderInfoOnLineActivity.class);
                        intent.putExtra("woCode",adapter.getDataList().get(position-1).getWoCode());

                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handed to the adapter at creation and reassigned from cleanData on refresh. canLoadMore
     * gates scroll loading, and isMore marks the pending request as an append.
     */
    private List<OfflineOrderInfo> dataList = new ArrayList<>();
    boolean canLoadMore = true;
    boolean isMore = false;

    /**
     * Requests page mCurrPageNum with perNum rows and shows the progress bar. The callbacks decide
     * whether the rows replace or extend the list.
     */
    private void requestData() {
        canLoadMore = false;
        LogUtils.log(TAG, ">>>>>>>>requestData<<<<<<<");

        progressBar.setVisibility(View.VISIBLE);

        // For page 2 this gives mUrl + "?token=<token>&page_number=2&page_size=5", with the
        // parameters in the query string of a POST.
        String url = mUrl+"?token="+mUserinfo.getToken()+"&page_number="+mCurrPageNum+"&page_size="+perNum;
        final RequestParams params = new RequestParams(url);
        mRequest = x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtils.log(TAG, ">>>>>>>>requestData onSuccess<<<<<<<");

                Log.i(TAG, "onSuccess mCurrPageNum : " + mCurrPageNum);
                try {
                    Gson gson = new Gson();
                    OnlineOrderInfo workOrderList = gson.fromJson(s, OnlineOrderInfo.class);
                    if (workOrderList != null) {
                        // Only resultCode 200 counts as success. page_total is stored first, so
                        // the scroll listener sees the new page count. Any other code passes the
                        // server message to the failure path, which toasts it.
                        if (workOrderList.getResultCode() == 200) {
                            mPageTotal = workOrderList.getData().getPage_total();
                            workOrderListSuccess(workOrderList.getData().getList());
                        } else {
                            workOrderListFailure(workOrderList.getMessage());
                        }
                    } else {
                        // A null parse result, which Gson returns for an empty body, fails without
                        // a toast.
                        workOrderListFailure(null);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing data object ends here and is handled as a
                    // failure with no message.
                    e.printStackTrace();
                    workOrderListFailure(null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or server errors go through the failure path without a toast and also
                // post OutContectNetMsgEvent through EventBusManager.
                workOrderListFailure(null);
                EventBusManager.post(new OutContectNetMsgEvent());
                Log.i(TAG, ">>>>>>>>>>requstData onError<<<<<<<<<<");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                // A cancel, as from a pull-down refresh, only logs. The refresh's new request has
                // already shown the progress bar again.
                Log.i("info", "onCancelled");
            }

            @Override
            public void onFinished() {
                // Reopens scroll loading once the request ends; requestData set it to false.
                canLoadMore = true;
                Log.i(TAG, ">>>>>>>>requstData onFinished<<<<<<<<<<");
            }
        });

    }

    /**
     * Hides the progress bar, then appends the page when isMore is set or replaces all rows
     * otherwise. It ends the refresh animation before updating the empty-list text.
     */
    private void workOrderListSuccess(List<OfflineOrderInfo> contentList) {
        LogUtils.log(TAG, ">>>>>>>>>>>workOrderListSuccess<<<<<<<<<");

        progressBar.setVisibility(View.GONE);

        LogUtils.log(TAG, "isMore : " + isMore + " ; canLoadMore : " + canLoadMore);
        if (isMore) {
            adapter.appendBottom(contentList);
            isMore = false;
        } else {
            adapter.setDataList(contentList);
        }
        mPullRefreshListView.onRefreshComplete();
        LogUtils.log("empty", "workOrderListSuccess 进入 : " + dataList.size());

        emptyListCheck();
    }

    /**
     * The title stays visible in both cases and only its text changes: blank when rows exist,
     * list_no_message when the adapter has none.
     */
    private void emptyListCheck() {
        LogUtils.log("empty", "emptyCheck : " + adapter.getDataList().size());
        if (adapter.getDataList() != null && adapter.getDataList().size() > 0) {
            tv_empty_title.setVisibility(View.VISIBLE);
            tv_empty_title.setText("");
        } else {
            tv_empty_title.setVisibility(View.VISIBLE);
            tv_empty_title.setText(R.string.list_no_message);
        }
    }

    /**
     * Rolls back a failed append. If page 3 was being loaded, mCurrPageNum returns to 2, so the
     * next scroll retries page 3. A failed first load or refresh leaves the page number unchanged.
     */
    private void workOrderListFailure(String message) {
        if (isMore) {
            isMore = false;
            mCurrPageNum -= 1;
        }
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
        mPullRefreshListView.onRefreshComplete();
        // Only server-supplied messages are shown; null comes from a parse, empty-body or network
        // failure.
        if (message != null) {
            ToastUtils.showToast(this, message);
        }
        LogUtils.log("empty", "workOrderListFailure 进入 : " + dataList.size());

        emptyListCheck();
    }

    // Builds a mock JSON page (10 items per page, 3 pages) for testing
    public String  getjsonStr(int page){
        // The fixed page_total of 3 and total of 30 match the 30 items built below.
        PageData pageData = new PageData(3,30);
        ArrayList<Content> datas = new ArrayList<>();
        int total = 30;
        for (int i = 1;i<=total;i++){
            Content content = null;
            // serviceType and woStatus cycle by i%3. Multiples of 3 get "1" and "4", remainder 1
            // gets "2" and "7", and remainder 2 gets "1,2" and "7".
            if (i%3==0){
                content = new Content("工单号"+i,"车牌号"+i,"1","创建时间"+i,"4");
            }else if (i%3==1){
                content = new Content("工单号"+i,"车牌号"+i,"2","创建时间"+i,"7");
            }else {
                content = new Content("工单号"+i,"车牌号"+i,"1,2","创建时间"+i,"7");
            }
            datas.add(content);
        }

        // Page n takes indexes (n-1)*10 to n*10-1, so page 2 returns items 11 to 20. Pages above 3
        // return an empty string. A page below 1 gives a negative index, and datas.get throws
        // IndexOutOfBoundsException.
        if (page<=3){
            ArrayList<Content> dataList = new ArrayList<>();
            for(int i = (page-1)*10;i<page*10;i++){
                dataList.add(datas.get(i));
            }

            OrderList workOrderList = new OrderList(200,"成功",pageData,dataList);
            Gson gson = new Gson();
            String json = gson.toJson(workOrderList);
            Log.i("info","假数据 : "+ json);
            return json;

        }

        return "";
    }

    /**
     * Gson writes these fields under their own names: resultCode, message, data holding page_total
     * and total, and list at the top level beside data.
     */
    class OrderList implements Serializable {
        private int resultCode;
        private String message;
        private PageData data;
        private ArrayList<Content> list;

        public OrderList(int resultCode, String message, PageData data, ArrayList<Content> list) {
            this.resultCode = resultCode;
            this.message = message;
            this.data = data;
            this.list = list;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public PageData getData() {
            return data;
        }

        public void setData(PageData data) {
            this.data = data;
        }

        public ArrayList<Content> getList() {
            return list;
        }

        public void setList(ArrayList<Content> list) {
            this.list = list;
        }
    }

    /**
     * Paging block of the mock response, serialized with the keys page_total and total.
     */
    class PageData implements Serializable {
        private int page_total;
        private int total;

        public PageData(int page_total, int total) {
            this.page_total = page_total;
            this.total = total;
        }

        public int getPage_total() {
            return page_total;
        }

        public void setPage_total(int page_total) {
            this.page_total = page_total;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * One mock row; Gson uses each field name as its JSON key.
     */
    class Content implements Serializable {
        private String woCode;
        private String intputCarCode;
        private String serviceType;
        private String createTime;
        private String woStatus;

        public Content(String woCode, String intputCarCode, String serviceType, String createTime, String woStatus) {
            this.woCode = woCode;
            this.intputCarCode = intputCarCode;
            this.serviceType = serviceType;
            this.createTime = createTime;
            this.woStatus = woStatus;
        }

        public String getWoCode() {
            return woCode;
        }

        public void setWoCode(String woCode) {
            this.woCode = woCode;
        }

        public String getIntputCarCode() {
            return intputCarCode;
        }

        public void setIntputCarCode(String intputCarCode) {
            this.intputCarCode = intputCarCode;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getWoStatus() {
            return woStatus;
        }

        public void setWoStatus(String woStatus) {
            this.woStatus = woStatus;
        }
    }


}
