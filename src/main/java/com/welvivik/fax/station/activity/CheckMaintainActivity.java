/*
 * Shows the first-maintenance items for the work order passed as the "job" extra, with its chassis
 * number, sale time and mileage above the list. One request keyed by the user's token and the
 * order's woCode fills the adapter and the header. Pull and push loading are both disabled and
 * currentPage never changes, so each result replaces the adapter's contents.
 */
package com.welvivik.fax.station.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.adapter.SimpleBaseAdapter;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.adapter.MaintenReq;
import com.welvivik.fax.station.activity.repair.beans.FirstMaintainBean;
import com.welvivik.fax.station.adapter.CheckMaintainAdapter;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.request.HttpCallback;
import com.common.utils.ToastUtils;
import com.sytevel.model.WorkOrder;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CheckMaintainActivity extends AppBaseActivity {
    /**
     * Stays 1, so onSuccess always calls replaceAll rather than addAll.
     */
    int currentPage = 1;
    /**
     * Reassigned to each response's list, which may be null.
     */
    List<FirstMaintainBean.ListBean> list = new ArrayList<>();
    private static final String TAG = "CheckMaintainActivity";
    private LinearLayout ll_back;
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private CheckMaintainAdapter adapter;
    private TextView text_num;
    private TextView text_saleTime;
    private TextView text_mileage;

    private int pageTotal;
    private WorkOrder job;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_maintain);
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // job must be present: its woCode is read without a null check when the query is sent.
        job = (WorkOrder) getIntent().getSerializableExtra("job");
        initView();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack(view);
            }
        });

        pullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        text_num = (TextView) findViewById(R.id.text_num);
        text_saleTime = (TextView) findViewById(R.id.text_saleTime);
        text_mileage = (TextView) findViewById(R.id.text_mileage);
        initRecycler();
        queryCarFirstMaintainProject();
    }


    private void initRecycler() {
        pullLoadMoreRecyclerView.setLinearLayout();
        adapter = new CheckMaintainAdapter(this, list);
        pullLoadMoreRecyclerView.setAdapter(adapter);

        pullLoadMoreRecyclerView.setFooterViewText("正在加载...");
        // Both loading gestures are off, so this screen shows only the single query result.
        pullLoadMoreRecyclerView.setPullRefreshEnable(false);
        pullLoadMoreRecyclerView.setPushRefreshEnable(false);

        adapter.setOnItemClickLitener(new SimpleBaseAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * 查询一保信息
     */
    private void queryCarFirstMaintainProject() {

        // Without a logged-in user no request is sent; only a toast asks the user to log in again.
        if (MyApplication.getMyApplication().getUserInfo() == null) {
            ToastUtils.showShort("登录失效，请重新登录!");
            return;
        }
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        MaintenReq.queryCarFirstMaintainProject(this, new HttpCallback<FirstMaintainBean>() {

            @Override
            public void onSuccess(Call call, FirstMaintainBean bean) {
                // A null or empty list leaves the adapter's existing items in place.
                list = bean.getData() == null ? null : bean.getData().getList();
                if (list != null && list.size() > 0) {
                    //查询显示返回值
                    if (currentPage > 1) {
                        adapter.addAll(list);
                    } else {
                        adapter.replaceAll(list);
                    }
                }
                // Ends the loading footer whether or not items came back.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                FirstMaintainBean data = bean.getData();
                if (data != null) {
                    text_num.setText(data.getChassisNum());
                    // An empty or null sale time shows just the label prefix.
                    text_saleTime.setText("销售时间：" + (TextUtils.isEmpty(data.getSaleTime()) ? "" : data.getSaleTime()));
                    text_mileage.setText(data.getMileage());
                }

            }

            @Override
            public void onFailed(Call call, Throwable arg1) {
                arg1.printStackTrace();
                LogUtil.e(TAG, arg1.getMessage());
                // On failure the loading footer is ended as well, so it does not stay on screen.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                ToastUtils.showShort("查询一保信息失败");
            }
        }, token, job.getWoCode());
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
     * A message with what == 1 ends the loading footer; any other value is ignored.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // 加载更多完成
                    pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    break;
            }
        }
    };
}
