/*
 * Shows one offline service order, fetched from the server by the order code passed in the intent,
 * together with its service record. onCreate binds the views and starts the detail request. The
 * record request starts only when that returns order data, and its success and error callbacks
 * both call setView, so the screen is filled only after two chained POSTs. Both responses are kept
 * in fields that setView reads. The progress bar passes from the first request to the second, and
 * the repair address is filled in later by reverse geocoding through the callback field.
 */
package com.welvivik.offline.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.workorder.BaseWorkOrderInfo;
import com.welvivik.mvp.GlobalAddress;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.offline.entry.OfflineOrderInfo;
import com.common.baidu_utils.GeoCoderUtil;
import com.common.baidu_utils.GeoCorderCallback;
import com.common.baidu_utils.bean.GeoBean;
import com.sytevel.model.ServiceRecordInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.infrastructure.net.ApiResponse;

import java.lang.reflect.Type;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 线上服务单详情
 */
public class OfflineOrderInfoOnLineActivity extends BaseWorkOrderInfo {

    /**
     * Both endpoints take the order code and the user's token as query parameters appended to the
     * URL, not as a POST body.
     */
    private static final String URL_INFO = GlobalAddress.server_url + "/qingqi/servicestation/offlineOrderProcess/offlineDetailApp";// 服务单接口
    private static final String URL_SERVICEPOINT = GlobalAddress.server_url + "/qingqi/servicestation/offlineWoRecord/offlineRecordApp";// 服务记录接口
    private static final String TAG = "OrderInfoOnLine";
    /**
     * Comes from the woCode intent extra; if the extra is absent it is null, and string
     * concatenation sends it as the literal text null.
     */
    private String woCode;
    /**
     * ll_service_time is bound to the same view id as the inherited llServiceTime.
     */
    private LinearLayout ll_service_time, ll_servicepoint;
    //用户相关信息
    private TextView tv_woCode, tv_carNumber, tv_carType, tv_carVin, tv_repairAdd, tv_userPhone, tv_userName, tv_sec_name, tv_serverstation_name, tv_createOrderTime, tv_serviceType, tv_woType;
    private LinearLayout layout_netconnect_basicinfo;
    private UserInfo userinfo;
    /**
     * Set from the detail response. setView dereferences it without a check, which holds because
     * the record request, whose callbacks call setView, starts only after a non-null value
     * arrives.
     */
    private OfflineOrderInfo offlineOrderInfo;
    /**
     * Stays null when the record request fails or returns no data; setView then skips the service
     * point, service time and record sections.
     */
    private ServiceRecordInfo serviceRecordInfo;
    private LinearLayout serviceTimeView;
    /**
     * Replaced with a new instance in each successful callback and used only inside those
     * callbacks.
     */
    private Gson gson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_order_info);
        // Read once here, and its token is sent with both requests, so the user info must already
        // be set in the application before this screen opens.
        userinfo = MyApplication.getMyApplication().getUserInfo();
        // 获取传入的服务单号
        woCode = getIntent().getStringExtra("woCode");
        // Views must be bound before requestInfoData, because that method shows progressBar at
        // once.
        initInfoView();
        requestInfoData();
    }


    private void initInfoView() {
        layout_netconnect_basicinfo = (LinearLayout) findViewById(R.id.layout_netconnect_basicinfo);
        layout_netconnect_basicinfo.setVisibility(View.VISIBLE);
        // progressBar, tvExit, llServiceInfo, llExit and llServiceTime are not declared in this
        // class; they are fields inherited from BaseWorkOrderInfo.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        serviceTimeView = (LinearLayout) findViewById(R.id.service_time);
        ll_service_time = (LinearLayout) findViewById(R.id.ll_service_time);
        tv_sec_name = (TextView) findViewById(R.id.tv_net_sec_name);
        tv_serverstation_name = (TextView) findViewById(R.id.tv_net_serverstation_name);
        tv_createOrderTime = (TextView) findViewById(R.id.tv_net_createOrderTime);
        tv_serviceType = (TextView) findViewById(R.id.tv_net_serviceType);
        tv_woType = (TextView) findViewById(R.id.tv_net_woType);
        tvExit = (TextView) findViewById(R.id.tv_service_exit);
        llServiceInfo = (LinearLayout) findViewById(R.id.ll_service_info);
        llExit = (LinearLayout) findViewById(R.id.ll_exit);
        llServiceTime = (LinearLayout) findViewById(R.id.ll_service_time);
        tv_woCode = (TextView) findViewById(R.id.tv_woCode);
        tv_carNumber = (TextView) findViewById(R.id.tv_carNumber);
        tv_carType = (TextView) findViewById(R.id.tv_carType);
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_userPhone = (TextView) findViewById(R.id.tv_userPhone);
        tv_repairAdd = (TextView) findViewById(R.id.tv_repairAdd);
        tv_carVin = (TextView) findViewById(R.id.tv_carVin);
        ll_servicepoint = (LinearLayout) findViewById(R.id.ll_servicepoint);
    }

    private void setView() {
        // The service point section appears only when a record arrived. A record with an empty
        // service time still leaves the time row hidden.
        if (serviceRecordInfo != null) {
            ll_servicepoint.setVisibility(View.VISIBLE);
        }
        Log.d(TAG, "setView: tv_woType" + offlineOrderInfo.getWoTypeStr());
        tv_woType.setText(offlineOrderInfo.getWoTypeStr());//服务单类型
        tv_serviceType.setText(offlineOrderInfo.getServiceType());//服务类型
        tv_createOrderTime.setText(offlineOrderInfo.getCreateTime());//创建时间
        tv_woCode.setText(offlineOrderInfo.getWoCode());// 服务单号
        // Fields passed through setTextView are flagged in red with a not-matched text when empty;
        // the four fields above are set directly, even when empty.
        setTextView(tv_carVin, offlineOrderInfo.getCarVin());//车架号
        setTextView(tv_serverstation_name, offlineOrderInfo.getStationName());//服务站
        setTextView(tv_sec_name, offlineOrderInfo.getSecdStation());//二级服务站
        setTextView(tv_carNumber, offlineOrderInfo.getCarNumber());// 车牌号
        setTextView(tv_carType, offlineOrderInfo.getCarType());//车型
        setTextView(tv_userName, offlineOrderInfo.getUserName());//车主姓名
        setTextView(tv_userPhone, offlineOrderInfo.getUserPhone());//用户电话

        if (serviceRecordInfo != null) {
            String serviceTime = serviceRecordInfo.getServiceTime();
            if (!TextUtils.isEmpty(serviceTime)) {
                ll_service_time.setVisibility(View.VISIBLE);
                setServiceTime(serviceTime, serviceTimeView);
            }
            setServiceData(serviceRecordInfo.getRecord());
        }
        double repairLon = offlineOrderInfo.getRepairLon();
        double repairLat = offlineOrderInfo.getRepairLat();
        // Zero on either axis counts as no reported position: latitude 30.5 with longitude 0 skips
        // geocoding and shows the no-position text directly.
        if (repairLon != 0 && repairLat != 0) {
            // The placeholder stays unless callback replaces it, and callback leaves it in place
            // when it gets a null result or view.
            tv_repairAdd.setText("正在获取位置...");
            GeoCoderUtil util = new GeoCoderUtil();
            util.startGeoCoderAndBindView(repairLat, repairLon, tv_repairAdd, callback);//逆地址编码获取地址
        } else {
            tv_repairAdd.setText("当前未收到车辆上报的最新位置");
        }
    }

    /**
     * A null or empty string turns the view red and shows the not-matched text; a non-empty value
     * only sets the text and keeps the current color.
     */
    private void setTextView(TextView textView, String str) {
        if (TextUtils.isEmpty(str)) {
            textView.setTextColor(Color.RED);
            textView.setText("未匹配到");
        } else {
            textView.setText(str);
        }
    }

    @Override
    public void initView() {
        Log.d(TAG, "执行了 OfflineOrderInfoActivity initView: ");


    }

    /**
     * 获取服务单详情数据
     */
    private void requestInfoData() {
        // Shown here and hidden by whichever request ends the chain. This request's onFinished
        // hides it only when no order data was parsed.
        progressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams(URL_INFO + "?woCode=" + woCode + "&token=" + userinfo.getToken());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                // ApiResponse with an OfflineOrderInfo data object rather than a map.
                Type type = new TypeToken<ApiResponse<OfflineOrderInfo>>() {
                }.getType();
                ApiResponse<OfflineOrderInfo> response = gson.fromJson(result, type);
                offlineOrderInfo = response.getData();
                Log.i(TAG, "offlineOrderInfo: " + offlineOrderInfo);
                // A response that parses but carries no data ends here with a toast; the record
                // request is never sent and setView never runs.
                if (offlineOrderInfo != null) {
                    //请求服务记录数据
                    requestServiceData();
                } else {
                    ToastUtils.showToast(getApplicationContext(), "数据异常,请稍后再试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are logged and a message is shown. The screen stays unfilled.
                Log.i("info", "onError");
                ToastUtils.showToast(getApplicationContext(), "数据异常,请稍后再试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("info", "onCancelled");
            }

            @Override
            public void onFinished() {
                Log.i("info", "onFinished");
                // offlineOrderInfo is non-null only when onSuccess has already started the record
                // request, whose own onFinished hides the bar. After an error, a cancel or empty
                // data, the bar is hidden here.
                if (offlineOrderInfo == null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 请求服务记录数据
     */
    private void requestServiceData() {
        // The detail request's onFinished leaves this bar visible once this request has started;
        // this request's onFinished hides it.
        progressBar.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams(URL_SERVICEPOINT + "?woCode=" + woCode + "&token=" + userinfo.getToken());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                gson = new Gson();
                Type type = new TypeToken<ApiResponse<ServiceRecordInfo>>() {
                }.getType();
                ApiResponse<ServiceRecordInfo> response = gson.fromJson(result, type);
                // Null data is accepted here, and setView treats a null record as absent.
                serviceRecordInfo = response.getData();
                Log.i(TAG, "serviceRecordInfo: " + serviceRecordInfo);
                setView();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // If the record request fails, the loaded order details are still shown without
                // record data.
                Log.i("info", "onError");
                ToastUtils.showToast(getApplicationContext(), "数据异常,请稍后再试");
                setView();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("info", "onCancelled");
            }

            @Override
            public void onFinished() {
                Log.i("info", "onFinished");
                progressBar.setVisibility(View.GONE);
            }
        });
    }



    /**
     * Receives the reverse-geocoding result and writes only to TextViews. An empty address falls
     * back to the same no-position text used when the coordinates are zero.
     */
    GeoCorderCallback callback = new GeoCorderCallback() {
        @Override
        public void onSuccess(GeoBean geoBean, View v) {
            if (null == v || null == geoBean) {
                return;
            }

            if (v instanceof TextView) {
                if (!TextUtils.isEmpty(geoBean.address)) {
                    ((TextView) v).setText(geoBean.address);
                } else {
                    ((TextView) v).setText("当前未收到车辆上报的最新位置");
                }
            }

        }
    };

    @Override
    public void onBack(View v) {
        onBackPressed();
    }
}
