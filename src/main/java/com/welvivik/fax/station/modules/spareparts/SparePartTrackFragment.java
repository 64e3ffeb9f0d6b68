/*
 * Shows one tab of spare-part tracking orders as a paged list that supports pull-to-refresh and
 * load-more, filled from a GET endpoint. newInstance packs the tab type, car type, service code
 * and system order into the arguments, and onCreate copies them into fields. onCreateView builds
 * the list, wires both refresh gestures and fires the first request. The shared pageNumber and
 * isRefresh fields tell the single response callback whether to replace or append rows, and
 * whether to roll the page back after a failure. Tapping a row opens SparePartTrackDetailsActivity
 * for that order.
 */
package com.welvivik.fax.station.modules.spareparts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.spareparts.adapter.SparePartTrackAdapter;
import com.welvivik.fax.station.modules.spareparts.beans.TrackBean;
import com.welvivik.foundation.base.BaseFragment;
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

import java.util.ArrayList;
import java.util.List;

public class SparePartTrackFragment extends BaseFragment implements OnItemClickListener {

    public static final String TAB_TYPE = "tabType";
    public static final String CAR_TYPE = "carType";
    public static final String SERVICE_CODE = "serviceCode";

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private SparePartTrackAdapter mAdapter;


    /**
     * Sent to the server as orderStatus; stays 0 when no arguments are set.
     */
    private int currentTabType = 0;
    private int carType = 0;
    private String serviceCode = "";

    /**
     * Sent as the systemOrder query value. The arguments key is
     * SaleOrderListActivity.SYSTEM_ORDER, the same key newInstance writes.
     */
    private String mSystemOrder = "";
    /**
     * One-based page index for the next request. Load-more moves it forward, and onFailure moves
     * it back.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    /**
     * True for the first load and pull-to-refresh, where rows replace the list; false for
     * load-more, where rows are appended.
     */
    private boolean isRefresh = true;
    private ArrayList<TrackBean.ListBean> listData = new ArrayList<>();

    public SparePartTrackFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SparePartTrackFragment.
     */
    public static SparePartTrackFragment newInstance(int tabType, int carType, String serviceCode, String systemOrder) {
        SparePartTrackFragment fragment = new SparePartTrackFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_TYPE, tabType);
        args.putInt(CAR_TYPE, carType);
        args.putString(SERVICE_CODE, serviceCode);
        args.putString(SaleOrderListActivity.SYSTEM_ORDER, systemOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt falls back to 0 when a key is absent, and getString falls back to null.
            currentTabType = getArguments().getInt(TAB_TYPE);
            carType = getArguments().getInt(CAR_TYPE);
            serviceCode = getArguments().getString(SERVICE_CODE);
            mSystemOrder = getArguments().getString(SaleOrderListActivity.SYSTEM_ORDER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spare_part_track, null);
        // Inflate the layout for this fragment
        initView(view);
        return view;
    }

    private void initView(View view) {
        smartRefreshLayout = view.findViewById(R.id.sst_refreshlayout);
        mRecyclerView = view.findViewById(R.id.sst_recycler_view);
        // The adapter starts with no rows, so the empty view set below is what appears until the
        // first page arrives.
        mAdapter = new SparePartTrackAdapter(R.layout.activity_spare_part_track_item, null);
        View emptyView = View.inflate(getContext(), R.layout.activity_part_track_empty, null);
        TextView emptyTipTv = emptyView.findViewById(R.id.tips_content);
        emptyTipTv.setText("您当前还没有备件订单哦~");
        mAdapter.setEmptyView(emptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        initRefreshListener();
        // The first request uses the field defaults, isRefresh true and page 1, so its rows
        // replace the adapter's contents.
        requestTrackList();
    }


    private void initRefreshListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts over: page 1 and replace mode.
                isRefresh = true;
                pageNumber = 1;
                requestTrackList();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Append mode for the next page. For example, after page 1 this requests page 2;
                // if that fails, onFailure brings pageNumber back to 1.
                isRefresh = false;
                pageNumber++;
                requestTrackList();
            }
        });
    }


    /**
     * The callback does not know which gesture started the request, so both indicators are
     * finished.
     */
    private void stopRefreshLoadMore() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row's system order id and the fragment's car type are the only values passed to the
        // details screen.
        TrackBean.ListBean item = (TrackBean.ListBean) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), SparePartTrackDetailsActivity.class);
        intent.putExtra("system_order_id", item.getSystemOrderId());
        intent.putExtra("car_type", carType);
        startActivity(intent);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 获取订单详情列表
     */
    private void requestTrackList() {
        // The anonymous subclass keeps the generic type, so the response can be parsed into a
        // TrackBean.
        TypeToken<TrackBean> type = new TypeToken<TrackBean>() {
        };
        // The token is read fresh for each request and goes into the query string.
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        // Query order: token, page, page size, tab type as orderStatus, car type, system order.
        RequestBuilder.with(getContext())
                .URL(String.format("%s?token=%s&page_number=%s&page_size=%s&orderStatus=%s&carType=%s&systemOrder=%s",
                        Configuration.getTrackList, token, pageNumber, pageSize, currentTabType, carType, mSystemOrder))
                .useGetMethod()
                .onSuccess(new CommonCallback<TrackBean>(type) {
                    @Override
                    public void onSuccess(TrackBean data, CommonMessage message, String text) {
                        //结束刷新
                        stopRefreshLoadMore();
                        // A null body stops after the indicators are closed, so the rows and the
                        // no-more-data state stay as they were.
                        if (data == null) {
                            return;
                        }
                        List<TrackBean.ListBean> list = data.getList();
                        // An empty page leaves the adapter unchanged, so a refresh that returns
                        // nothing keeps the rows already shown.
                        if (list != null && list.size() != 0) {
                            if (isRefresh) {
                                mAdapter.setNewData(list);
                            } else {
                                mAdapter.addData(list);
                            }
                        }
                        // Compares the requested page with the server's page total. For example,
                        // with page_total 3, the second load-more requests page 3 and the footer
                        // switches to "no more data", as it does past the total (page_total 0 when
                        // nothing is found). Any earlier page re-enables load-more.
                        if (pageNumber >= data.getPage_total()) {
                            // 加载完成
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // 重置没有更多数据的状态
                            smartRefreshLayout.resetNoMoreData();
                        }
                    }


                    @Override
                    public boolean onFailure(int errorCode, Exception e, CommonMessage responseMessage, String errorText) {
                        // Undoes the load-more increment so the next load-more asks for the same
                        // page again. The guard keeps pageNumber at 1 or above, and refreshes are
                        // never rolled back.
                        if (!isRefresh && pageNumber > 1) {
                            pageNumber--;
                        }
                        // The fragment may be detached by the time the callback runs; in that case
                        // nothing is shown.
                        if (getActivity() != null) {
                            // Code 509 is handed to the host activity's session handling, which
                            // assumes the host is a SparePartTrackActivity.
                            if (responseMessage.code == 509) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((SparePartTrackActivity) getActivity()).sessionInvalidAgainLogin();

                                    }
                                });
                            } else {
                                // Other failures close the indicators and show the server's
                                // message on the UI thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopRefreshLoadMore();
                                        if (responseMessage != null) {
                                            ToastUtils.showToastSafe(responseMessage.message);
                                        }
                                    }
                                });
                            }

                        }
                        return false;
                    }
                })
                .excute();
    }
}
