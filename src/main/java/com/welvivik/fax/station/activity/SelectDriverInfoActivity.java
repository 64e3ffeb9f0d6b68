/*
 * Lets the user pick a driver and a service type for a vehicle, then requests a work order by VIN
 * and opens NewWorkOrderDetails with it. loadData and pull-to-refresh both fetch the driver list
 * into dataList, which the CommonAdapter renders; a row click records selectDriverInfo and
 * selectPosition. Submitting disables the button and obtains the device location. It runs
 * checkWoProtectMaintain first when service "4" is chosen, then sends driver, location and service
 * in one request through submit and requestWoInfo. setButtonEnabled ties the submit button to the
 * progress bar throughout this chain.
 */
package com.welvivik.fax.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.activity.workorder.NewWorkOrderDetails;
import com.welvivik.fax.station.modules.spareparts.beans.MessageStatus;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.entry.DriverInfo;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.entry.request.QueryWoInfoByVinRequestParam;
import com.welvivik.mvp.model.HttpApi;
import com.sytevel.model.WorkOrderInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.infrastructure.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectDriverInfoActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "SelectDriverInfoActivity";

    private TextView submitTv;
    private ImageView ivBack;
    private RadioGroup rg_service_type;

    private ProgressBar progressBar;

    /**
     * vin, flag and isNewOrder are read from the launching Intent in initVariables; vin goes into
     * the driver query, the maintenance check and the work-order request, while flag is only
     * forwarded to NewWorkOrderDetails.
     */
    private String vin;
    private String flag;
    private PullToRefreshListView mPullRefreshListView;

    private CommonAdapter adapter;
    /**
     * List position of the last clicked row, -1 until a click; the adapter compares it with each
     * row's index plus one.
     */
    private int selectPosition = -1;

    private List<DriverInfo> dataList = new ArrayList<>();
    private DriverInfo selectDriverInfo;
    private boolean isNewOrder = false;
    /**
     * Sent as the "type" extra; set from the returned order's woType, and otherwise it keeps its
     * last value.
     */
    private String orderType = "";
    /**
     * Service code set by the radio group, one of "1" to "4"; while it is empty, submission stops
     * with a toast.
     */
    private String selectServices = "";  //选择的服务类型

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_driver_info);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        submitTv = (TextView) findViewById(R.id.tv_submit);
        rg_service_type = (RadioGroup) findViewById(R.id.rg_service_type);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ivBack.setOnClickListener(this);
        submitTv.setOnClickListener(this);

        // Maps each radio button to the service code sent with the request; an id outside the
        // switch leaves the previous code unchanged.
        rg_service_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_baoyang:
                        selectServices = "2";
                        break;
                    case R.id.rb_pdi:
                        selectServices = "3";
                        break;
                    case R.id.rb_prevent:
                        selectServices = "4";
                        break;
                    case R.id.rb_weixiu:
                        selectServices = "1";
                        break;
                }
            }
        });
        initPullRefreshListView();
    }

    @Override
    protected void initVariables() {
        vin = getIntent().getStringExtra("vin");
        flag = getIntent().getStringExtra("flag");
        isNewOrder = getIntent().getBooleanExtra("isNewOrder", false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_submit) {
            // The button stays disabled for the whole asynchronous chain, so each branch that
            // stops early re-enables it itself.
            setButtonEnabled(false);
            if (selectDriverInfo != null) {
                ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
                // The service type is checked only after the location fix arrives, so a missing
                // choice still costs one location request before the toast.
                zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
                    @Override
                    public void onSuccess(ZhLocationBean bean) {
                        if (bean != null) {
                            if (selectServices.equals("")) {
                                ToastUtils.getToast(getApplicationContext(), "请选择服务类型");
                                setButtonEnabled(true);
                                return;
                            }
                            // Code "4" must pass the server check first; every other code goes
                            // straight to submit with the coordinates just obtained.
                            if (!TextUtils.isEmpty(selectServices)
                                    && selectServices.equals("4")) {
                                checkWoProtectMaintain(new Callback<MessageStatus>() {
                                    @Override
                                    public void onResponse(Call<MessageStatus> call, Response<MessageStatus> response) {
                                        MessageStatus body = response.body();
                                        if (body != null) {
                                            // Only result code 200 lets submission continue; any
                                            // other code shows the server message in a dialog
                                            // whose buttons do not submit.
                                            if (body.resultCode == 200) {
                                                submit(bean.lon, bean.lat);
                                            } else {
                                                showDialog("提示", body.getMessage(), new MyMessageDialog.CustomInterface() {
                                                    @Override
                                                    public void confirmMethod() {
                                                    }

                                                    @Override
                                                    public void cancelMethod() {
                                                        ToastUtils.showToast(SelectDriverInfoActivity.this, "cancelMethod");
                                                    }
                                                }, false);
                                            }
                                        }
                                        // This runs on every response except when submit has
                                        // already sent its request.
                                        if (body == null || body.resultCode != 200) {
                                            setButtonEnabled(true);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call call, Throwable t) {
                                        setButtonEnabled(true);
                                        ToastUtils.showToast(getApplicationContext(), "网络请求失败");
                                    }
                                });


                            } else {
                                submit(bean.lon, bean.lat);

                            }

                        }
                    }

                    @Override
                    public void onFailure() {
                        setButtonEnabled(true);
                        ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                    }
                });

            } else {
                setButtonEnabled(true);
                ToastUtils.showToast(this, "请选择所属司机");
            }
        }
    }

    /**
     * Packs vin, the coordinates as strings, the chosen driver's name, phone, id and device id,
     * and the service code into one request; selectDriverInfo is non-null here because onClick
     * checks it before locating.
     */
    private void submit(Double lon, Double lat) {
        QueryWoInfoByVinRequestParam param = new QueryWoInfoByVinRequestParam();
        param.setVin(vin);
        param.setLon(String.valueOf(lon));
        param.setLat(String.valueOf(lat));
        param.setDriverName(selectDriverInfo.getDriverName());
        param.setDriverPhone(selectDriverInfo.getPhone());
        param.setDriverId(selectDriverInfo.getDriverId());
        param.setDeiverDeviceId(selectDriverInfo.getDeviceId());
        param.setSelectServices(selectServices);
        requestWoInfo(param);
    }


    @Override
    protected void loadData() {
        queryDriverInfoList();
    }


    private void initPullRefreshListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Binds each DriverInfo; name and phone are concatenated onto an empty string, so a null
        // value is shown as the text "null".
        adapter = new CommonAdapter<DriverInfo>(this, R.layout.item_select_driver, dataList) {
            @Override
            protected void convert(ViewHolder holder, DriverInfo item, int pos) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + item);
                holder.setText(R.id.tv_driver_name, "" + item.getDriverName());
                holder.setText(R.id.tv_driver_phone, "" + item.getPhone());

                TextView tvRole = (TextView) holder.getView(R.id.tv_driver_role);
                String roleCode = item.getRoleCode();
                tvRole.setText(roleCode);
                // The badge colour follows the first keyword found in the role text, tested in
                // this order: administrator, owner, driver; any other role gets a white
                // background.
                if (roleCode.contains("管理员")) {
                    tvRole.setBackgroundResource(R.drawable.shape_bord_bg_green);
                } else if (roleCode.contains("车主")) {
                    tvRole.setBackgroundResource(R.drawable.shape_bord_bg);
                } else if (roleCode.contains("司机")) {
                    tvRole.setBackgroundResource(R.drawable.shape_bord_bg_orange);
                } else {
                    tvRole.setBackgroundResource(R.color.white);
                }

                View icon = holder.getView(R.id.iv_select_icon);
                // The tick is drawn where the adapter index plus one equals selectPosition; for
                // example, after a click at list position 3 only the item at index 2 shows it.
                if (selectPosition == pos + 1) {
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.INVISIBLE);
                }
            }
        };

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        // Only pull-down refresh is enabled, and each refresh reloads the whole driver list.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                queryDriverInfoList();
            }
        });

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
                // The clicked row's icon is shown at once; notifyDataSetChanged then rebinds every
                // row, which hides the icon on the previously selected row.
                ImageView view1 = (ImageView) view.findViewById(R.id.iv_select_icon);
                view1.setVisibility(View.VISIBLE);
                // The driver and the position are taken from the same click, so the submitted
                // driver matches the ticked row.
                selectDriverInfo = (DriverInfo) parent.getAdapter().getItem(position);
                selectPosition = position;
                LogUtils.logd(TAG, "selectPosition:" + selectPosition + ",selectDriverInfo:" + selectDriverInfo);
                adapter.notifyDataSetChanged();
            }
        });
    }


    private void queryDriverInfoList() {

        // Called for the initial load and for each pull-to-refresh; the request carries the user
        // token and vin, and both outcomes end the refresh animation and hide the progress bar.
        HttpApi.queryDriverInfoList(this, new AbstractRequestCallback<List<DriverInfo>>() {
            @Override
            public void onSuccess(ApiResponse<List<DriverInfo>> apiResponse) {
                mPullRefreshListView.onRefreshComplete();
                progressBar.setVisibility(View.GONE);
                List<DriverInfo> driverInfoList = apiResponse.getData();
                // A null or empty result leaves the current list in place instead of clearing it.
                if (driverInfoList != null && driverInfoList.size() > 0) {
                    dataList.clear();
                    dataList.addAll(driverInfoList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int code, String message) {
                mPullRefreshListView.onRefreshComplete();
                progressBar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(SelectDriverInfoActivity.this, "" + message);
                } else {
                    ToastUtils.showToast(SelectDriverInfoActivity.this, "获取信息失败，请稍后重试");
                }
                // A failed driver query closes the activity after the toast, during a
                // pull-to-refresh as well.
                finish();
            }
        }, userInfo.getToken(), vin);
    }

    private void requestWoInfo(QueryWoInfoByVinRequestParam param) {
        // isNewOrder is passed through to the API call; success hands the data to
        // queryWoInfoByVinSuccess and failure hands the message to queryWoInfoByVinFailure.
        HttpApi.queryWoInfoByVin(this, userInfo.getToken(), param, new AbstractRequestCallback<WorkOrderInfo>() {
            @Override
            public void onSuccess(ApiResponse<WorkOrderInfo> apiResponse) {
                LogUtils.log(TAG, LogUtils.getThreadName() + "apiResponse:" + apiResponse);
                queryWoInfoByVinSuccess(apiResponse.getData());
            }

            @Override
            public void onFail(int code, String message) {
                queryWoInfoByVinFailure(message);
            }
        }, isNewOrder);
    }


    private void queryWoInfoByVinSuccess(WorkOrderInfo info) {
        // With no work order in the response, the button is re-enabled and the activity stays open.
        if (info != null) {
            String woType = info.getWoType();
            if (!TextUtils.isEmpty(woType)) {
                // A woType containing the station entry/exit or self-entry keyword gives type "1",
                // and one containing the outside-rescue keyword gives "2". An empty woType gives
                // "1", and any other text leaves orderType at its previous value, which starts
                // empty.
                if (woType.contains("进出站") || woType.contains("自主进站")) {
                    orderType = "1";
                } else if (woType.contains("外出救援")) {
                    orderType = "2";
                }
            } else {
                orderType = "1";
            }
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>type:" + orderType);
            Intent intent = new Intent(getApplicationContext(), NewWorkOrderDetails.class);
            intent.putExtra("workOrderInfo", info);
            intent.putExtra("flag", flag);
            intent.putExtra("type", orderType);
            startActivity(intent);
            // The activity finishes once the details screen has started, so going back from it
            // skips driver selection.
            finish();
        } else {
            setButtonEnabled(true);
        }

    }

    /**
     * Hides the progress bar and re-enables submit, then toasts the server message as received.
     */
    private void queryWoInfoByVinFailure(String message) {
        progressBar.setVisibility(View.GONE);
        setButtonEnabled(true);
        ToastUtils.showToast(getApplicationContext(), message);
    }

    /**
     * 查询是否含有维护单
     *
     * @param routine
     */
    private void checkWoProtectMaintain(Callback routine) {
        // The check uses the stored user's token and service id with this screen's vin and an
        // empty fourth argument; with no stored UserInfo, no request is made.
        UserInfo info = MyApplication.getMyApplication().getUserInfo();
        if (info == null) {
            return;
        }
        WorkReportLogic.checkWoProtectMaintain(info.getToken(), info.getServiceId(), vin, "", routine);
    }

    /**
     * Keeps the button and the progress bar in opposite states: disabling shows the bar and
     * enabling hides it.
     */
    public void setButtonEnabled(boolean enabled) {
        submitTv.setEnabled(enabled);
        submitTv.setClickable(enabled);
        if (enabled) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void showDialog(String title, String msg, MyMessageDialog.CustomInterface customInterface, boolean isTip) {
        MyMessageDialog mMessageDialog = new MyMessageDialog(this, R.style.myStyle);
        // Back presses cannot dismiss the dialog, and the listener is attached only after show is
        // called.
        mMessageDialog.setCancelable(false);

        mMessageDialog.setMessage(title, msg, "确定", "取消", isTip);
        mMessageDialog.show();
        mMessageDialog.setListener(customInterface);
    }

}
