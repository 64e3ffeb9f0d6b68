/*
 * Shows a paged, pull-to-refresh list of issuance or redemption records for one activity, with the
 * mode chosen by the grantType intent extra ("pay" or "exchange"). onCreate reads the extras and
 * builds the list. Each onStart resets to page 1 and calls requestData, which disables the list,
 * shows a progress bar and asks the app action layer for one page. The inner CallBack re-enables
 * the list, replaces or appends rows and fills in the total line. Pulling down reloads page 1, and
 * reaching the last row fetches the next page while the server's total is larger than the rows
 * requested so far.
 */
package com.welvivik.coupon.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.miriza.common.utils.DateUtils;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.view.TopBar;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.model.QueryBox;
import com.sytevel.model.coupon.ExchangeHistoryData;
import com.sytevel.model.coupon.ExchangeHistoryItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExchangeHistoryActivity extends AppBaseActivity {

    private static final String TAG = ExchangeHistoryActivity.class.getSimpleName();

    private PullToRefreshListView mPullRefreshListView;
    private CommonAdapter adapter;
    private QueryBox queryBox;
    /**
     * Reassigned from the adapter's cleanData and appendBottom results after each load, so the
     * size checks and empty-view check see what the adapter holds; it starts as the list handed to
     * the adapter constructor.
     */
    private List dataList = new ArrayList();
    private String activityId = "";
    private String grantType;
    private String voucherType;
    private String activityGrantType;
    /**
     * A 1-based page index sent with each request; with pageSize 10, page 3 covers rows 21 to 30.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * The last successful response; its total decides whether scrolling to the bottom fetches
     * another page.
     */
    private ExchangeHistoryData midData;
    private TextView msg_util;
    private TextView list_msg;
    private TextView tv_empty_title;
    private TextView textView;
    private ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_history_activity);
        super.onCreate(savedInstanceState);

        msg_util= (TextView) findViewById(R.id.list_msg_util);
        list_msg= (TextView) findViewById(R.id.list_msg);
        list_msg.setText("");
        textView= (TextView) findViewById(R.id.list_title);
        progressBar= (ProgressBar) findViewById(R.id.progressBar);
        // Prefixing with "" means these fields are never null: a missing extra becomes the text
        // "null", which matches none of the compared values.
        activityId=""+getIntent().getStringExtra("activityId");
        grantType=""+ getIntent().getStringExtra("grantType");
        voucherType=""+ getIntent().getStringExtra("voucherType");
        activityGrantType=""+ getIntent().getStringExtra("activityGrantType");
        LogUtils.logd(TAG,LogUtils.getThreadName()+
                "grantType:"+grantType+",activityId:"+activityId);

        TopBar topBar = (TopBar) this.findViewById(R.id.topbar);
        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initStateBar(R.color.title_bar_color);
        // Runs after grantType is read, because the row layout and row binding depend on it, and
        // before onStart, because requestData uses the list view and adapter created here.
        initPullRefreshListView();
        if ("pay".equals(grantType)){
            topBar.setTitle("发放记录");
        }else if ("exchange".equals(grantType)){
            topBar.setTitle("兑换记录");
        }

    }

    /**
     * Called from onStart, so every return to the screen starts again at page 1 with a query
     * stamped with today's date.
     */
    private void resetData(){
        LogUtils.logd(TAG,LogUtils.getThreadName());
        pageNum = 1;
        Date date = new Date(System.currentTimeMillis());
        queryBox = new QueryBox(DateUtils.getDay());
        queryBox.setQueryDate( DateUtils.getDate(date));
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

    /**
     * Runs on first display and again each time the activity returns to the foreground, so the
     * list reloads from page 1 every time.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logd(TAG,LogUtils.getThreadName());
        resetData();
        requestData();
    }

    /**
     * Disabling the list makes the refresh and last-item listeners ignore events until CallBack
     * enables it again, which keeps one page request in flight at a time. Each call builds a new
     * QueryBox that carries the current page size and number.
     */
    private void requestData(){
        progressBar.setVisibility(View.VISIBLE);
        mPullRefreshListView.setEnabled(false);
        String token = myApplication.getUserInfo().getToken();
        queryBox = new QueryBox(DateUtils.getDay());
        queryBox.setPage_size(pageSize);
        queryBox.setPage_number(pageNum);
        String stationId=myApplication.getUserInfo().getAccountId();
        LogUtils.logd(TAG,LogUtils.getThreadName()+"grantType:"+grantType+
                ",stationId:"+stationId+",activityId:"+activityId);
        if("pay".equals(grantType)){
            // "pay" queries grant records and "exchange" queries exchange records; both deliver
            // their result to a new CallBack.
            myApplication.getAppAction().queryGrantStationRecordList(token,stationId,activityId, queryBox, new CallBack());
        }else if ("exchange".equals(grantType)){
            myApplication.getAppAction().queryExchangeStationRecordList(token,stationId,activityId, queryBox, new CallBack());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG,LogUtils.getThreadName());
    }

    /**
     * Handles the result of one page request; both paths undo requestData's loading state and end
     * the pull-to-refresh animation.
     */
    class CallBack implements ActionCallbackListener<ExchangeHistoryData> {

        @Override
        public void onSuccess(ExchangeHistoryData obj) {
            progressBar.setVisibility(View.GONE);
            mPullRefreshListView.setEnabled(true);
            LogUtils.logd(TAG,LogUtils.getThreadName()+"obj:"+obj);
            progressBar.setVisibility(View.GONE);
            mPullRefreshListView.setEnabled(true);
            mPullRefreshListView.onRefreshComplete();
            // A null response or list leaves the rows as they are, but the empty-view check below
            // still runs.
            if (obj!=null&&obj.getList()!=null){
                // Page 1 (first load or pull-down) replaces the existing rows, and later pages are
                // appended: at pageNum 2, rows 11 to 20 go below the first ten.
                if (pageNum==1){
                    dataList = adapter.cleanData();
                }
                LogUtils.logd(TAG,LogUtils.getThreadName()+"obj.getList():"+obj.getList());
                midData=obj;
                dataList = adapter.appendBottom(obj.getList());
                adapter.notifyDataSetChanged();
                // The summary shows sendQuantity in "pay" mode and exchangeQuantity in any other
                // mode, followed by the response's unit.
                if ("pay".equals(grantType)){
                    ExchangeHistoryActivity.this.textView.setText("发放合计：");
                    list_msg.setText(""+obj.getSendQuantity());
                }else{
                    ExchangeHistoryActivity.this.textView.setText("兑换合计：");
                    list_msg.setText(""+obj.getExchangeQuantity());
                }
                msg_util.setText(obj.getUnit());
                // The summary line is hidden while there are no rows, so the totals never appear
                // above an empty list.
                if (dataList.size()<=0){
                    ExchangeHistoryActivity.this.textView.setVisibility(View.GONE);
                    list_msg.setVisibility(View.GONE);
                    msg_util.setVisibility(View.GONE);
                }else{
                    ExchangeHistoryActivity.this.textView.setVisibility(View.VISIBLE);
                    list_msg.setVisibility(View.VISIBLE);
                    msg_util.setVisibility(View.VISIBLE);
                }
            }
            // Runs after both branches, so the empty view is refreshed even when the response
            // carried no list.
            MyApplication.emptyListCheck(dataList, tv_empty_title);
        }

        @Override
        public void onFailure(int errorCode, String errorEvent) {
            progressBar.setVisibility(View.GONE);
            mPullRefreshListView.setEnabled(true);
            LogUtils.logd(TAG,LogUtils.getThreadName());
            progressBar.setVisibility(View.GONE);
            mPullRefreshListView.setEnabled(true);
            // Undoes the increment made by onLastItemVisible, so the next scroll to the bottom
            // retries the same page; page 1 is never lowered.
            if (pageNum>1){
                pageNum--;
            }
            if (dataList.size()<=0){
                ExchangeHistoryActivity.this.textView.setVisibility(View.GONE);
                list_msg.setVisibility(View.GONE);
                msg_util.setVisibility(View.GONE);
            }else{
                ExchangeHistoryActivity.this.textView.setVisibility(View.VISIBLE);
                list_msg.setVisibility(View.VISIBLE);
                msg_util.setVisibility(View.VISIBLE);
            }
            // Ends the pull-down animation even though no data arrived, so the list can be pulled
            // again.
            mPullRefreshListView.onRefreshComplete();
            MyApplication.emptyListCheck(dataList, tv_empty_title);
        }
    }

    /**
     * The row layout is chosen once from grantType: "pay" gets the issuance row and every other
     * value gets the exchange row.
     */
    private void initPullRefreshListView(){
        LogUtils.logd(TAG,LogUtils.getThreadName());
        int resourceId;
         if ("pay".equals(grantType)){
            resourceId =R.layout.coupon_history_pay_list_item ;
        }else{
            resourceId =  R.layout.coupon_history_exchange_list_item   ;
        }
        adapter = new CommonAdapter<ExchangeHistoryItem>(ExchangeHistoryActivity.this, resourceId,dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, ExchangeHistoryItem item, final int position) {
                LogUtils.logd(TAG,LogUtils.getThreadName()+"item:"+item);
                ExchangeHistoryItem obj=item;
                if ("pay".equals(grantType)){
                    viewHolder.setText(R.id.exchangeTime,""+obj.getSendTime());
                    viewHolder.setText(R.id.exchangeQuantity,""+obj.getSingleQuantity());
                    viewHolder.setText(R.id.vin,"VIN："+obj.getVin());
                }else if ("exchange".equals(grantType)){
                    viewHolder.setText(R.id.exchangeTime,""+obj.getExchangeTime());
                    viewHolder.setText(R.id.exchangeQuantity,""+obj.getExchangeQuantity());
                    viewHolder.setText(R.id.phone,""+obj.getPhone());
                    viewHolder.setText(com.privobex.fawjf.ids.R.id.userName,""+obj.getUserName());
                    // VIN is hidden for voucherType "1". Otherwise it is shown, unless
                    // activityGrantType is "2". With voucherType "2" and activityGrantType "2" it
                    // is hidden; with activityGrantType "3" or "null" it stays visible.
                    if ("1".equals(voucherType)){
                        viewHolder.setVisible(R.id.vin, false);
                    }else{
                        viewHolder.setVisible(R.id.vin, true);
                        viewHolder.setText(R.id.vin,"VIN："+obj.getVin());
                        if(!TextUtils.isEmpty(activityGrantType)&&"2".equals(activityGrantType)){
                            viewHolder.setVisible(R.id.vin, false);
                        }else if (!TextUtils.isEmpty(activityGrantType)&&
                                ("1".equals(activityGrantType)||"3".equals(activityGrantType))){
                            viewHolder.setVisible(R.id.vin, true);
                            viewHolder.setText(R.id.vin,"VIN："+obj.getVin());
                        }
                    }
                }
                // When the unit is empty, setText is skipped and the unit view keeps the text it
                // already had.
                if (!TextUtils.isEmpty(obj.getUnit())) {
                    viewHolder.setText(R.id.unit,""+obj.getUnit());
                }
            }
        };
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pull-down refresh is enabled; further pages come from the last-item listener
        // instead of a pull-up gesture.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The empty view is inflated without a parent and its title cleared; CallBack later passes
        // tv_empty_title to the empty-list check.
        View view = LayoutInflater.from(getApplicationContext()).inflate(com.welvivik.common.R.layout.empty_view, null);
        tv_empty_title = (TextView) view.findViewById(com.welvivik.common.R.id.tv_empty_title);

        tv_empty_title.setText("");
        mPullRefreshListView.setEmptyView(view);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // While a request is in flight the list is disabled, so a pull during loading
                // starts no second request.
                if(mPullRefreshListView.isEnabled()) {
                    pageNum = 1;

                    Date date = new Date(System.currentTimeMillis());
                    // Uses the queryBox set in onStart's resetData, which must therefore have run
                    // before any pull.
                    queryBox.setQueryDate( DateUtils.getDate(date));
                    requestData();
                }

            }
        });

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG,LogUtils.getThreadName());
                if(mPullRefreshListView.isEnabled()) {
                    // With a total of 25 and pageSize 10: at pageNum 2, 25 > 20, so page 3 loads;
                    // at pageNum 3, 25 > 30 fails and loading stops. Nothing happens before the
                    // first successful response sets midData.
                    if(midData!=null&&midData.getTotal()>pageNum*pageSize) {
                        pageNum++;
                        LogUtils.log(TAG,LogUtils.getThreadName()+"pageNum++ , pageNum:"+pageNum);
                        requestData();
                    }
                }
            }
        });

        // The adapter goes on the inner ListView that the pull-to-refresh wrapper holds, not on
        // the wrapper itself.
        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.log(TAG,LogUtils.getThreadName()+"position:"+position);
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
