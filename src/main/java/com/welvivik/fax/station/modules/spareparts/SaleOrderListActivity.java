/*
 * Lists sale orders page by page for the car type and service code received in the launching
 * intent. initViews reads the intent and wires the views, the refresh listeners and the adapter,
 * and loadData makes the first request. Pull-down and load-more set the shared pageNumber and
 * isRefresh, which the request callback uses to replace or append rows. Tapping a row opens
 * SparePartTrackActivity, and the search bar opens SparePartTrackSearchActivity; both receive the
 * same car type and service code under this class's extra keys.
 */
package com.welvivik.fax.station.modules.spareparts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.spareparts.adapter.SaleOrderListAdapter;
import com.welvivik.fax.station.modules.spareparts.beans.SaleOrderListBean;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.common.utils.ToastUtils;
import com.sytevel.Configuration;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class SaleOrderListActivity extends AppBaseActivity implements View.OnClickListener, OnItemClickListener {
    /**
     * These extra keys are also read by SparePartTrackActivity, so the names must stay the same in
     * both places.
     */
    public static String CAR_TYPE_KEY = "carTypeKey";
    public static String SERVICE_CODE = "serviceCode";
    public static String SYSTEM_ORDER = "systemOrder";

    private RecyclerView mRecyclerView;
    private SaleOrderListAdapter mAdapter;
    private SmartRefreshLayout mSmartRefresh;

    private int carType = 0;
    private String mServiceCode = "";
    private int pageNumber = 1;
    /**
     * Ten orders per page, sent as page_size.
     */
    private int pageSize = 10;
    private boolean isRefresh = true;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sale_order);
        initTitleBarId();
        getIntentData();
        initViewId();
        // Must follow initViewId, because it uses mSmartRefresh, which initViewId assigns.
        initRefreshListener();
        // Must also follow initViewId, which assigns mRecyclerView.
        initAdapter();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
        requestTrackList();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            carType = intent.getIntExtra(CAR_TYPE_KEY, 0);
            // getStringExtra returns null when the extra is absent, and that replaces the empty
            // default.
            mServiceCode = intent.getStringExtra(SERVICE_CODE);
        }
    }

    private void initViewId() {
        View searchLayout = findViewById(R.id.spl_search_layout);
        searchLayout.setOnClickListener(this);
        mSmartRefresh = findViewById(R.id.spl_refresh_layout);
        mRecyclerView = findViewById(R.id.spl_recycler_view);
        tTitle.setText(R.string.part_track);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.spl_search_layout) {
            toSearchIntent();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes straight into the adapter's current data list.
        SaleOrderListBean.ListBean item = mAdapter.getData().get(position);
        Intent intent = new Intent(this, SparePartTrackActivity.class);
        intent.putExtra(SYSTEM_ORDER, item.getSystemOrder());
        intent.putExtra(CAR_TYPE_KEY, carType);
        intent.putExtra(SERVICE_CODE, mServiceCode);
        startActivity(intent);
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SaleOrderListAdapter(R.layout.activity_sale_order_item, null);
        // The empty layout is shown while the adapter has no rows.
        mAdapter.setEmptyView(R.layout.activity_part_track_empty);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
    }

    private void toSearchIntent() {
        Intent intent = new Intent(this, SparePartTrackSearchActivity.class);
        intent.putExtra(CAR_TYPE_KEY, carType);
        intent.putExtra(SERVICE_CODE, mServiceCode);
        startActivity(intent);
    }

    private void initRefreshListener() {
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                pageNumber = 1;
                requestTrackList();
            }
        });
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                pageNumber++;
                requestTrackList();
            }
        });
    }

    /**
     * Sends a GET with the parameters in the query string. For example, the second page gives
     * page_number=2&page_size=10 followed by carType and serviceCode.
     */
    private void requestTrackList() {
        TypeToken<SaleOrderListBean> typeToken = new TypeToken<SaleOrderListBean>() {
        };

        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        RequestBuilder.with(this).URL(Configuration.getLogisticsOrderList + "?" +
                String.format("token=%s&page_number=%s&page_size=%s&carType=%s&serviceCode=%s",
                        token, pageNumber, pageSize, carType, mServiceCode)).useGetMethod()
                .onSuccess(new CommonCallback<SaleOrderListBean>(typeToken) {
                    @Override
                    public void onSuccess(SaleOrderListBean saleOrderListBean, CommonMessage commonMessage, String realM) {
                        stopRefreshLoadMore();
                        if (saleOrderListBean != null) {
                            List<SaleOrderListBean.ListBean> list = saleOrderListBean.getList();
                            // An empty page leaves the existing rows in place, whether this was a
                            // refresh or a load-more.
                            if (list != null && list.size() != 0) {
                                if (isRefresh) {
                                    mAdapter.setNewData(list);
                                } else {
                                    mAdapter.addData(list);
                                }
                            }
                            // Load-more is disabled once the current page reaches page_total.
                            if (pageNumber >= saleOrderListBean.getPage_total()) {
                                mSmartRefresh.finishLoadMoreWithNoMoreData();
                            } else {
                                mSmartRefresh.resetNoMoreData();
                            }
                        }

                    }

                    @Override
                    public boolean onFailure(int statusCode, Exception error, CommonMessage responseMessage, String responseText) {
                        // A failed load-more rolls the page back, so the next attempt asks for the
                        // same page again.
                        if (!isRefresh && pageNumber > 1) {
                            pageNumber--;
                        }
                        // Code 509 hands control to sessionInvalidAgainLogin on the UI thread
                        // instead of showing the server message.
                        if (responseMessage.code == 509) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sessionInvalidAgainLogin();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopRefreshLoadMore();
                                    if (responseMessage != null) {
                                        ToastUtils.showToastSafe(responseMessage.message);
                                    }
                                }
                            });
                        }
                        return false;
                    }
                }).excute();
    }

    private void stopRefreshLoadMore() {
        mSmartRefresh.finishRefresh();
        mSmartRefresh.finishLoadMore();
    }
}
