/*
 * Lets the user pick the driver for a vehicle identified by its VIN, or type in a new driver when
 * the vehicle has none, and then requests the work order for that VIN. The VIN and a pass-through
 * flag come from the launching intent. The driver list is fetched on load and again on
 * pull-to-refresh, and its result decides which panel and which top bar are visible. Both the
 * list-selection submit and the manual-entry confirm put the chosen service types and the app's
 * current coordinates into one request parameter, then call requestWoInfo. A returned work order
 * is forwarded, with a derived type, to NewWorkOrderDetails and this screen finishes; a failed
 * driver-list request also closes it.
 */
package com.welvivik.fax.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.TopBar;
import com.welvivik.HttpApi;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.workorder.NewWorkOrderDetails;
import com.welvivik.mvp.entry.DriverInfo;
import com.welvivik.mvp.entry.request.QueryWoInfoByVinRequestParam;
import com.sytevel.model.WorkOrderInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.infrastructure.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择或编辑司机信息
 * <p>
 * <p>
 * 当司机树列表为空，即该车辆没有司机时，则显示编辑司机信息
 */
public class SelectOrEditDriverInfoActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Log tag used by every LogUtils call in this class.
     */
    private static final String TAG = "SelectOrEditDriverInfoActivity";

    /**
     * selectDriverLL holds the driver list panel and editDriverInfoLL the manual entry form; each
     * driver-list response makes exactly one of them visible.
     */
    private LinearLayout selectDriverLL, editDriverInfoLL;

    private TextView submitTv;

    private EditText driverNameEt, driverPhoneEt, driverIdEt;
    private Button confirmBtn;
    private ProgressBar progressBar;
    /**
     * 车架号
     */
    private String vin;
    /**
     * Read from the launching intent and only passed on, unchanged, to NewWorkOrderDetails.
     */
    private String flag;

    /**
     * Both headers start hidden in initViews. The driver-list response then shows either this edit
     * bar with the form or the select header with the list. This is the same R.id.topbar view
     * whose left button is wired to go back.
     */
    private TopBar topbar4edit;
    private RelativeLayout topbar4Select;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so any view lookups made during it find
        // this layout's views.
        setContentView(R.layout.activity_select_edit_driver_info);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
        LogUtils.log(TAG, LogUtils.getThreadName());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.log(TAG, LogUtils.getThreadName());
        selectDriverLL = (LinearLayout) findViewById(R.id.ll_select_driver);
        // 取消
        ImageView backIv = (ImageView) findViewById(R.id.iv_back);
        // 提交
        submitTv = (TextView) findViewById(R.id.tv_submit);

        // 请选择司机
        initPullRefreshListView();

        backIv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        // 编辑司机信息
        editDriverInfoLL = (LinearLayout) findViewById(R.id.ll_edit_driver_info);
        // Same view that is later stored in topbar4edit; its left button does nothing but go back.
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到上一页面
                onBackPressed();
            }
        });

        driverNameEt = (EditText) findViewById(R.id.et_driver_name);
        driverPhoneEt = (EditText) findViewById(R.id.et_driver_phone);
        driverIdEt = (EditText) findViewById(R.id.et_driver_id);
        // 确认
        confirmBtn = (Button) findViewById(R.id.btn_comfirm);

        confirmBtn.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        topbar4Select = (RelativeLayout) findViewById(R.id.head_select);
        topbar4edit = (TopBar) findViewById(R.id.topbar);

        // Both headers stay hidden until the driver-list request answers and picks one of them.
        topbar4edit.setVisibility(View.GONE);
        topbar4Select.setVisibility(View.GONE);
        // 服务类型：保养、维修
        LinearLayout ll_edit_driver_type = (LinearLayout) findViewById(R.id.ll_edit_driver_type);
        LinearLayout layout_baoyang = (LinearLayout) findViewById(R.id.layout_baoyang);
        LinearLayout layout_weixiu = (LinearLayout) findViewById(R.id.layout_weixiu);
        ll_edit_driver_type.setVisibility(View.GONE);
        ll_edit_driver_type.setVisibility(View.VISIBLE);
        final CheckBox ck_baoyang = (CheckBox) findViewById(R.id.ck_baoyang);
        // Tapping anywhere on the row flips its check box, so the user need not hit the small box
        // itself; the ck_weixiu row below is wired the same way.
        layout_baoyang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ck_baoyang.isChecked()) {
                    ck_baoyang.setChecked(false);
                } else {
                    ck_baoyang.setChecked(true);
                }
            }
        });

        final CheckBox ck_weixiu = (CheckBox) findViewById(R.id.ck_weixiu);
        layout_weixiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ck_weixiu.isChecked()) {
                    ck_weixiu.setChecked(false);
                } else {
                    ck_weixiu.setChecked(true);
                }
            }
        });

    }

    @Override
    protected void initVariables() {
        // vin feeds both the driver-list request and the work-order request; flag is only
        // forwarded.
        vin = getIntent().getStringExtra("vin");
        flag = getIntent().getStringExtra("flag");
        LogUtils.log(TAG, LogUtils.getThreadName());
    }

    @Override
    protected void loadData() {
        queryDriverInfoList();
        LogUtils.log(TAG, LogUtils.getThreadName());
    }

    private PullToRefreshListView mPullRefreshListView;

    private CommonAdapter adapter;
    //当前选中的item位置
    private int selectPosition = -1;
    //当前选中
    private DriverInfo selectDriverInfo;
    /**
     * Backing list handed to the adapter. It is refilled in place, so the adapter keeps reading
     * the same list object.
     */
    private List<DriverInfo> dataList = new ArrayList<DriverInfo>();

    /**
     * 初始化 PullToRefreshListView
     */
    private void initPullRefreshListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Each row shows the driver's name and phone, a role badge, and a check icon that marks
        // the current selection.
        adapter = new CommonAdapter<DriverInfo>(this, R.layout.item_select_driver, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, DriverInfo item, final int position) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + item);
                viewHolder.setText(R.id.tv_driver_name, item.getDriverName() + "");
                viewHolder.setText(R.id.tv_driver_phone, "" + item.getPhone());
                TextView role = viewHolder.getView(R.id.tv_driver_role);

                // Role codes "0", "1" and "2" each get their own label and bordered background;
                // any other code, null included, gets an empty label on white.
                if ("0".equals(item.getRoleCode())) {
                    role.setText("管理员");
                    role.setBackgroundResource(R.drawable.shape_bord_bg_green);
                } else if ("1".equals(item.getRoleCode())) {
                    role.setText("车主");
                    role.setBackgroundResource(R.drawable.shape_bord_bg);
                } else if ("2".equals(item.getRoleCode())) {
                    role.setText("司机");
                    role.setBackgroundResource(R.drawable.shape_bord_bg_orange);
                } else {
                    role.setText("");
                    role.setBackgroundResource(R.color.white);
                }
                // The icon is set on every bind, so recycled rows never keep a stale mark. For
                // example, selectPosition 3 marks adapter row 2.
                View view = viewHolder.getView(R.id.iv_select_icon);
                // 列表点击位置包含下拉刷新头部，故比适配器位置多 1
                if (selectPosition == (position + 1)) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        };

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pulling down from the top triggers a refresh, and it reruns the same driver-list
        // query as loadData.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                queryDriverInfoList();
            }
        });

        // Add an end-of-list listener
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's icon is shown at once. notifyDataSetChanged then rebinds every
                // row, so the previously marked row clears.
                ImageView imageView = ((ImageView) view.findViewById(R.id.iv_select_icon));
                imageView.setVisibility(View.VISIBLE);
                // getItem goes through the list's own adapter, which counts the refresh header, so
                // the raw click position is used directly. Tapping the first driver gives position
                // 1, and selectPosition 1.
                selectDriverInfo = (DriverInfo) parent.getAdapter().getItem(position);
                selectPosition = position;
                LogUtils.logd(TAG, "selectPosition:" + selectPosition + ",selectDriverInfo:" + selectDriverInfo);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 请求司机信息列表
     */
    private void queryDriverInfoList() {
        LogUtils.log(TAG, LogUtils.getThreadName() + ">>> VIN:" + vin);
        HttpApi.queryDriverInfoList(this, new AbstractRequestCallback<List<DriverInfo>>() {

            @Override
            public void onSuccess(ApiResponse<List<DriverInfo>> apiResponse) {
                // Ends the refresh animation and hides the progress bar, whether the query came
                // from loadData or from a pull.
                mPullRefreshListView.onRefreshComplete();
                progressBar.setVisibility(View.GONE);
                List<DriverInfo> result = apiResponse.getData();
                // A non-empty list switches to selection mode and replaces all rows. A null or
                // empty list switches to the manual form and leaves dataList as it was, only
                // hidden.
                if (result != null && result.size() > 0) {
                    selectDriverLL.setVisibility(View.VISIBLE);
                    editDriverInfoLL.setVisibility(View.GONE);
                    dataList.clear();
                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                    topbar4edit.setVisibility(View.GONE);
                    topbar4Select.setVisibility(View.VISIBLE);
                } else {
                    selectDriverLL.setVisibility(View.GONE);
                    editDriverInfoLL.setVisibility(View.VISIBLE);
                    topbar4edit.setVisibility(View.VISIBLE);
                    topbar4Select.setVisibility(View.GONE);
                }
                LogUtils.log(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>>>>>" + result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                mPullRefreshListView.onRefreshComplete();
                progressBar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showToast(SelectOrEditDriverInfoActivity.this, errorMessage + "");
                } else {
                    ToastUtils.showToast(SelectOrEditDriverInfoActivity.this, "获取信息失败，请稍后重试");
                }
                LogUtils.log(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>>>>>" + errorMessage);
                // Any failure closes the screen, including one from a pull-to-refresh, after
                // showing the server's message or a generic retry text.
                finish();
            }
        }, userInfo.getToken(), vin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Manual-entry path. Name and phone are required, and the phone must be exactly 11
            // characters, all digits. A 10-digit number fails the length check; an 11-character
            // value containing a letter fails the pattern.
            case R.id.btn_comfirm: {
                // 确认
                String driverName = driverNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(driverName)) {
                    ToastUtils.showToast(SelectOrEditDriverInfoActivity.this, "请输入司机的真实姓名");
                    return;
                }
                String driverPhone = driverPhoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(driverPhone)) {
                    ToastUtils.showToast(SelectOrEditDriverInfoActivity.this, "请输入司机本人的联系方式");
                    return;
                }
                if (driverPhone.length() != 11) {
                    ToastUtils.getToast(getApplicationContext(), "手机号码必须为11位");
                    return;
                }

                String regex = "^[0-9]+$";
                if (!driverPhone.matches(regex)) {
                    ToastUtils.getToast(getApplicationContext(), "手机号码必须为数字");
                    return;
                }

                // The ID number is optional; when it is blank, an empty string is sent.
                String driverIdNum = driverIdEt.getText().toString().trim();
                if (TextUtils.isEmpty(driverIdNum)) {
                    driverIdNum = "";
                }


                // ck_weixiu alone gives "1", ck_baoyang alone gives "2", and both give "1,2". With
                // neither ticked, a prompt is shown and no request is sent.
                String selectServices = "";
                CheckBox ck_baoyang = (CheckBox) findViewById(R.id.ck_baoyang);
                CheckBox ck_weixiu = (CheckBox) findViewById(R.id.ck_weixiu);

                if (ck_weixiu.isChecked() || ck_baoyang.isChecked()) {
                    if (ck_weixiu.isChecked() && ck_baoyang.isChecked()) {
                        selectServices = "1,2";
                    } else {
                        if (ck_weixiu.isChecked()) {
                            selectServices = "1";
                        } else if (ck_baoyang.isChecked()) {
                            selectServices = "2";
                        }
                    }
                } else {
                    ToastUtils.getToast(getApplicationContext(), "请选择服务类型");
                    return;
                }

                LogUtils.log(TAG, LogUtils.getThreadName() + "selectServices:" + selectServices);


                // Coordinates are taken from the application object and sent as text via
                // String.valueOf.
                Double dLon = myApplication.getdLon();
                Double dLat = myApplication.getdLat();
                QueryWoInfoByVinRequestParam queryWoInfoByVinInput = new QueryWoInfoByVinRequestParam();
                queryWoInfoByVinInput.setSelectServices(selectServices);
                queryWoInfoByVinInput.setVin(vin);
                queryWoInfoByVinInput.setLon(String.valueOf(dLon));
                queryWoInfoByVinInput.setLat(String.valueOf(dLat));
                queryWoInfoByVinInput.setDriverName(driverName);
                queryWoInfoByVinInput.setDriverPhone(driverPhone);
                queryWoInfoByVinInput.setDriverIdNum(driverIdNum);
                // The request is started first, then the progress bar is shown and the button
                // disabled. Both are restored in queryWoInfoByVinSuccess or
                // queryWoInfoByVinFailure.
                requestWoInfo(queryWoInfoByVinInput);
                progressBar.setVisibility(View.VISIBLE);
                confirmBtn.setEnabled(false);
                break;
            }
            case R.id.iv_back:
                // 取消
                onBackPressed();
                break;
            // List-selection path. It needs a tapped driver and sends that driver's id and device
            // id as delivered in the list, instead of typed fields, so no phone checks apply. The
            // service-type rule is the same as for confirm.
            case R.id.tv_submit:
                // 提交
                if (selectDriverInfo != null) {
                    String selectServices = "";
                    CheckBox ck_baoyang = (CheckBox) findViewById(R.id.ck_baoyang);
                    CheckBox ck_weixiu = (CheckBox) findViewById(R.id.ck_weixiu);

                    if (ck_weixiu.isChecked() || ck_baoyang.isChecked()) {
                        if (ck_weixiu.isChecked() && ck_baoyang.isChecked()) {
                            selectServices = "1,2";
                        } else {
                            if (ck_weixiu.isChecked()) {
                                selectServices = "1";
                            } else if (ck_baoyang.isChecked()) {
                                selectServices = "2";
                            }
                        }
                    } else {
                        ToastUtils.getToast(getApplicationContext(), "请选择服务类型");
                        return;
                    }
                    Double dLon = myApplication.getdLon();
                    Double dLat = myApplication.getdLat();

                    QueryWoInfoByVinRequestParam queryWoInfoByVinInput = new QueryWoInfoByVinRequestParam();
                    queryWoInfoByVinInput.setVin(vin);
                    queryWoInfoByVinInput.setLon(String.valueOf(dLon));
                    queryWoInfoByVinInput.setLat(String.valueOf(dLat));
                    queryWoInfoByVinInput.setDriverName(selectDriverInfo.getDriverName());
                    queryWoInfoByVinInput.setDriverPhone(selectDriverInfo.getPhone());
                    queryWoInfoByVinInput.setDriverId(selectDriverInfo.getDriverId());
                    queryWoInfoByVinInput.setDeiverDeviceId(selectDriverInfo.getDeviceId());
                    queryWoInfoByVinInput.setSelectServices(selectServices);

                    progressBar.setVisibility(View.VISIBLE);
                    // Disabling submit blocks a second request until a response re-enables it.
                    submitTv.setEnabled(false);
                    requestWoInfo(queryWoInfoByVinInput);
                } else {
                    ToastUtils.showToast(SelectOrEditDriverInfoActivity.this, "请选择所属司机");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Shared by both submit paths. It sends the parameter with the user's token and routes the
     * reply to queryWoInfoByVinSuccess or queryWoInfoByVinFailure.
     */
    private void requestWoInfo(QueryWoInfoByVinRequestParam queryWoInfoByVinInput) {
        // 根据VIN号请求工单信息
        HttpApi.queryWoInfoByVin(this, userInfo.getToken(), queryWoInfoByVinInput, new AbstractRequestCallback<WorkOrderInfo>() {
            @Override
            public void onSuccess(ApiResponse<WorkOrderInfo> apiResponse) {
                LogUtils.log(TAG, LogUtils.getThreadName() + "apiResponse:" + apiResponse);
                queryWoInfoByVinSuccess(apiResponse.getData());
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                queryWoInfoByVinFailure(errorMessage);
            }
        });
    }

    /**
     * 根据VIN号请求工单信息 成功
     *
     * @param workOrderInfo 工单信息
     */
    private void queryWoInfoByVinSuccess(WorkOrderInfo workOrderInfo) {
        // The controls are reset before the null check, so a response without a work order leaves
        // the user on this screen, able to submit again.
        progressBar.setVisibility(View.GONE);
        submitTv.setEnabled(true);
        confirmBtn.setEnabled(true);
        if (workOrderInfo != null) {

            // An empty woType, or one containing either station-entry label, gives "1"; one
            // containing the rescue label gives "2". Any other text leaves type as it was, which
            // is null unless an earlier response set it.
            String woType = workOrderInfo.getWoType();
            if (TextUtils.isEmpty(woType)) {
                type = "1";
            } else if (woType.contains("进出站") || woType.contains("自主进站")) {
                type = "1";
            } else if (woType.contains("外出救援")) {
                type = "2";
            }

            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>type:" + type);

            // The work order, the forwarded flag and the derived type go to NewWorkOrderDetails.
            // This screen then finishes, so going back skips it.
            Intent intent = new Intent(getApplicationContext(), NewWorkOrderDetails.class);
            intent.putExtra("workOrderInfo", workOrderInfo);
            intent.putExtra("flag", flag);
            intent.putExtra("type", type);

            startActivity(intent);
            finish();
        }
    }


    /**
     * Written only by queryWoInfoByVinSuccess, and it keeps its value across calls.
     */
    private String type;

    /**
     * 根据VIN号请求工单信息 失败
     *
     * @param errorMessage 失败原因
     */
    private void queryWoInfoByVinFailure(String errorMessage) {
        // Hides the progress bar and re-enables both buttons, so the user can retry after seeing
        // the message.
        progressBar.setVisibility(View.GONE);
        submitTv.setEnabled(true);
        confirmBtn.setEnabled(true);
        ToastUtils.showToast(getApplicationContext(), errorMessage);
    }
}
