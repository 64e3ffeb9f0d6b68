/*
 * Shows a list of StationAddressInfo entries passed in by the caller and returns the one the user
 * taps. The caller supplies the list under the "list" extra and the current selection under the
 * "item" extra. The list is displayed in a pull-to-refresh list through
 * SelectStationAddressAdapter, which also receives the current selection. A tap sends the chosen
 * entry back under "item" with RESULT_OK and finishes the activity. Pulling to refresh only plays
 * the refresh animation and reloads nothing.
 */
package com.welvivik.fax.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.view.TopBar;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.adapter.SelectStationAddressAdapter;
import com.welvivik.mvp.entry.StationAddressInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SelectStationAddressActivity extends AppBaseActivity {

    private PullToRefreshListView mPullRefreshListView;
    private TextView tv_empty_title;
    private Handler mHandler = new Handler();
    private ProgressBar progressBar;
    /**
     * Replaced in onCreate by the object from the "list" extra, and the adapter is built over that
     * same reference.
     */
    private List<StationAddressInfo> dataList = new ArrayList<>();//总单位列表
    /**
     * Taken from the "item" extra and passed to the adapter together with the list.
     */
    private StationAddressInfo currentStationAddressInfo;//当前选择
    private CommonAdapter adapter;
    private final static String TAG = "SelectStationAddressActivity";

    @Override
    protected void loadData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The size log below dereferences this value, so the caller must put a List of
        // StationAddressInfo under "list".
        dataList = (List<StationAddressInfo>) intent.getSerializableExtra("list");
        currentStationAddressInfo = (StationAddressInfo) intent.getSerializableExtra("item");
        setContentView(R.layout.activity_select_distributor);
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "dataList.size():" + dataList.size());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "dataList:" + dataList);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "currentStationAddressInfo:" + currentStationAddressInfo);
    }

    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    protected void initVariables() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar_select_distributor);
        // Hidden from the start: the data arrives with the intent, so there is no loading phase to
        // show.
        progressBar.setVisibility(View.GONE);
        initPullRefreshListView();
    }

    private void initPullRefreshListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // dataList must already hold the intent's list when this runs, because the adapter keeps
        // the reference it is given here.
        adapter = new SelectStationAddressAdapter(this, R.layout.item_select_distributor, dataList, currentStationAddressInfo);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list_select_distributors);
        // PULL_FROM_START allows only the pull-down gesture, so there is no pull-up to load more
        // from the end.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置模式，仅支持下拉刷新
        // The listener only posts a runnable that clears the refresh indicator after 1500 ms.
        // mHandler was created with the activity on the main thread, so onRefreshComplete runs on
        // the UI thread.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 延时结束刷新状态
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshListView.onRefreshComplete();
                    }
                }, 1500);
            }
        });

        //设置空列表显示
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Inflated without a parent; setEmptyView attaches it, and the list shows it in place of
        // rows when the adapter has no items.
        View view = inflater.inflate(R.layout.empty_view, null);
        tv_empty_title = (TextView) view.findViewById(R.id.tv_empty_title);
        tv_empty_title.setText("");
        mPullRefreshListView.setEmptyView(view);
        ListView mListView = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setAdapter(adapter);
        //点击跳转到其它页面，mPullRefreshListView.setOnItemClickListener方法默认调用mPullRefreshListView.getRefreshableView().setOnItemClickListener
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dataList != null) {
                    // The item is read through the adapter of the clicked AdapterView, so position
                    // is interpreted by that adapter rather than used directly as an index into
                    // dataList.
                    StationAddressInfo distributorInfo = (StationAddressInfo) parent.getAdapter().getItem(position);
                    Intent intent = new Intent();

                    // The result uses the same "item" key that carried the current selection in,
                    // so the caller reads both with one key.
                    intent.putExtra("item", distributorInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "distributorInfo:" + distributorInfo);
                }
            }
        });
    }

}
