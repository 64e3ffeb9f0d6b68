/*
 * Shows a station header card and a pull-to-refresh list of ordinary accounts, and opens
 * SocietyAddAccountActivity to add or edit one. onCreate builds the views, creates the
 * station-info presenter and calls initData. initData sends both the station query and the
 * account-list request on every load. The list response either replaces the adapter contents (page
 * 1) or appends to them. Success and failure both close the progress dialog and the refresh
 * indicator. page_number is shared between the refresh listeners and the response callbacks, and
 * returning from the form runs initData again.
 */
package com.welvivik.fax.station.modules.society;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.modules.society.adapter.SocietyAccountAdapter;
import com.welvivik.fax.station.modules.society.bean.SocietyAccountBean;
import com.welvivik.mvp.entry.StationInfo;
import com.welvivik.mvp.presenter.QueryStationInfoPresenterImpl;
import com.welvivik.mvp.utils.ProgressDialogIndicator;
import com.common.utils.PreferenceUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.infrastructure.net.ApiResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SocietyAccountActivity extends AppBaseActivity {
    private final String TAG = SocietyAccountActivity.class.getSimpleName();


    private PullToRefreshListView spareRecyclerview;
    private SocietyAccountAdapter mListAdapter;
    private TextView text_name, tv_role, tv_phone;
    private Button btn_confirm;
    private ProgressDialogIndicator dialog;
    private RelativeLayout ll_root;
    private RelativeLayout llEmpty;
    private LinearLayout ll_list;
    /**
     * Current page. Pull-down resets it to 1, pull-up advances it, and a failed request rolls a
     * pull-up back. In the response it decides whether rows replace or extend the adapter.
     */
    private int page_number = 1;
    /**
     * Upper bound for pull-up paging: page_number only advances while it is below this value.
     */
    private int pageTotal;
    private QueryStationInfoPresenterImpl queryStationInfoPresenter;
    /**
     * Holds only the rows of the most recent response; the adapter keeps the accumulated set.
     */
    List<SocietyAccountBean> list;

    /**
     * Message 1 ends the pull-to-refresh animation and re-enables the list. It is posted with a
     * delay from the end-of-list branch so the footer text stays visible for a second before
     * collapsing.
     */
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                spareRecyclerview.onRefreshComplete();
                spareRecyclerview.setEnabled(true);
            }
        }
    };

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_society_account);
        // Read before initData, which requests nothing when the user info is null.
        userInfo = myApplication.getUserInfo();
        dialog = new ProgressDialogIndicator(this);
        initView();
        initTitleBar();

        // Created before initData, which calls it straight away; its callback fills the header
        // card.
        queryStationInfoPresenter = new QueryStationInfoPresenterImpl(SocietyAccountActivity.this, new QueryStationInfoCallback());

        initData();
    }

    public void initView() {
        spareRecyclerview = (PullToRefreshListView) findViewById(R.id.spare_recyclerview);
        text_name = (TextView) findViewById(R.id.text_name);
        tv_role = (TextView) findViewById(R.id.tv_role);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        ll_root = (RelativeLayout) findViewById(R.id.ll_root);
        llEmpty = (RelativeLayout) findViewById(R.id.ll_empty);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        initRecyclerView();
        initListener();
    }

    private void initListener() {
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" opens the form in add mode with no bean. The empty-state view below
                // does the same, so tapping the empty placeholder also starts an add.
                openAccountActivity("1", null);
            }
        });

        llEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccountActivity("1", null);
            }
        });
    }

    /**
     * openType selects the form's mode ("1" add, "2" edit), and bean is the row to prefill in edit
     * mode. Request code 1001 brings control back to onActivityResult.
     */
    private void openAccountActivity(String openType, SocietyAccountBean bean) {
        Intent intent = new Intent(SocietyAccountActivity.this, SocietyAddAccountActivity.class);
        intent.putExtra("accountType", openType);
        intent.putExtra("bean", bean);
        startActivityForResult(intent, 1001);
    }

    public void initRecyclerView() {
        // BOTH enables the pull-down header and the pull-up footer, which route to the two
        // OnRefreshListener2 callbacks below.
        spareRecyclerview.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = spareRecyclerview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新...");

        ILoadingLayout endLabels = spareRecyclerview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");
        spareRecyclerview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The reported position is shifted down by one before indexing the adapter data: a
                // tap reported at position 1 opens the bean at index 0 in edit mode.
                openAccountActivity("2", mListAdapter.getData().get(position - 1));
            }
        });
        mListAdapter = new SocietyAccountAdapter(SocietyAccountActivity.this, list);
        spareRecyclerview.setAdapter(mListAdapter);

        spareRecyclerview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                boolean enabled = spareRecyclerview.isScrollingWhileRefreshingEnabled();
                if (enabled) {
                    // Restores the normal footer labels, which the end-of-list branch of pull-up
                    // may have replaced, so a later pull-up shows loading text again.
                    ILoadingLayout endLabels = spareRecyclerview.getLoadingLayoutProxy(false, true);
                    endLabels.setPullLabel("上拉刷新...");
                    endLabels.setRefreshingLabel("正在载入...");
                    endLabels.setReleaseLabel("放开刷新...");

                    // Back to page 1 so the response clears the adapter before adding rows instead
                    // of appending a second copy.
                    page_number = 1;
                    initData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                boolean enabled = spareRecyclerview.isScrollingWhileRefreshingEnabled();
                if (enabled) {
                    // Example: with page_number 2 and pageTotal 3, page 3 is requested; at 3 of 3
                    // no request is made.
                    if (page_number < pageTotal) {
                        page_number++;
                        initData();
                    } else {
                        // No request means no response callback to end the refresh. So the footer
                        // switches to an end-of-list label, and uiHandler message 1 closes the
                        // refresh after 1000 ms.
                        ILoadingLayout endLabels = spareRecyclerview.getLoadingLayoutProxy(false, true);
                        endLabels.setPullLabel("已经到底啦...");
                        endLabels.setRefreshingLabel("已经到底啦...");
                        endLabels.setReleaseLabel("已经到底啦...");
                        uiHandler.sendEmptyMessageDelayed(1,1000);
                    }
                }

            }
        });

        spareRecyclerview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });

    }

    private void initTitleBar() {
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void initData() {
        // Without user info there is no token, so nothing is requested and the progress dialog is
        // not shown.
        if (userInfo == null) return;
        // The station header is queried again on every load, alongside the account list: on each
        // pull-down, pull-up and return from the form.
        queryStationInfoPresenter.queryStationInfo(userInfo.getToken());
        dialog.onProgressStart();
        WorkReportLogic.queryNormalPerson(userInfo.getToken(),

                new retrofit2.Callback<SocietyAccountBean>() {
                    @Override
                    public void onResponse(Call<SocietyAccountBean> call, Response<SocietyAccountBean> response) {
                        if (response != null) {
                            SocietyAccountBean accountBean = response.body();
                            if (accountBean != null) {
                                // Raw cast of the response data; list then holds only this page's
                                // rows.
                                list = (List) accountBean.getData();
                                // Only the first page can show the empty placeholder. A later page
                                // that comes back empty keeps the list visible, so earlier rows
                                // stay on screen.
                                if (page_number == 1) {
                                    if (list == null || list.size() == 0) {
                                        llEmpty.setVisibility(View.VISIBLE);
                                        ll_list.setVisibility(View.GONE);
                                    } else {
                                        llEmpty.setVisibility(View.GONE);
                                        ll_list.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                    ll_list.setVisibility(View.VISIBLE);
                                }

                                // Page 1 replaces the adapter contents; later pages skip this and
                                // addAll appends.
                                if (page_number == 1) {
                                    mListAdapter.removeAll();
                                }

                                if (list != null && list.size() > 0) {
                                    mListAdapter.addAll(list);
                                }
                            } else {
                                // A response with no body leaves the adapter and the visibility of
                                // both views unchanged.
                                ToastUtils.showToast(SocietyAccountActivity.this, "无数据");
                            }
                        }
                        dialog.onProgressEnd();

                        // Runs for every response, including one with a null body, so the
                        // pull-to-refresh indicator does not stay open.
                        spareRecyclerview.onRefreshComplete();
                        spareRecyclerview.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Call<SocietyAccountBean> call, Throwable t) {
                        // A failed pull-up gives its page back, so the next one asks for it again.
                        if (page_number > 1) {
                            page_number--;
                        }
                        dialog.onProgressEnd();

                        // Ends the refresh on failure too; without it a failed pull would leave
                        // the list stuck in its refreshing state.
                        spareRecyclerview.onRefreshComplete();
                        spareRecyclerview.setEnabled(true);
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any return from the form, whatever the request or result code, so backing out
        // of the form also refetches. page_number keeps its current value.
        initData();
    }

    /**
     * Receives the presenter's station-info result and fills the header card; a null data object
     * hides the whole card.
     */
    class QueryStationInfoCallback implements QueryStationInfoPresenterImpl.CallBack {
        @Override
        public void queryStationInfoSuccess(ApiResponse<StationInfo> body) {
            StationInfo stationInfo = body.getData();
            if (stationInfo != null) {
                ll_root.setVisibility(View.VISIBLE);
                text_name.setText(!TextUtils.isEmpty(stationInfo.getManagerAccount()) ? stationInfo.getManagerAccount() : "");
                tv_phone.setText(!TextUtils.isEmpty(stationInfo.getManagerAccountNm()) ? stationInfo.getManagerAccountNm() : "");
                // The role comes from preferences rather than from the station response. "1" and
                // "0" each get a fixed label; any other value, including the empty default, hides
                // the role view.
                String role = PreferenceUtils.getPrefString(MyApplication.getMyApplication(), "SocietyUserRole", "");
                if (!TextUtils.isEmpty(role) && "1".equals(role)) {
                    tv_role.setText("管理员");
                } else if (!TextUtils.isEmpty(role) && "0".equals(role)) {
                    tv_role.setText("普通员工");
                } else {
                    tv_role.setVisibility(View.GONE);
                }
            } else {
                ll_root.setVisibility(View.GONE);
            }
        }

        @Override
        public void queryStationInfoFail(int code, String msg) {
            // Only a toast is shown; the header card keeps whatever visibility and text it had.
            ToastUtils.showToast(SocietyAccountActivity.this, msg);
        }
    }


}
