/*
 * Shows a work order passed in the launching Intent and the service records loaded for it from the
 * server. onCreate fills the header views from the WorkOrder in initView, looks up an address for
 * the vehicle's last reported position, then requests the service-process list by work-order code.
 * The reply fills the appointment and receive times, stores the scan coordinates in recLon/recLat,
 * and adds one row per record. onClick passes the job, type and scan coordinates on to the
 * capture, details, close or map screens, and most of these routes finish this activity.
 */
package com.welvivik.fax.station.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miriza.common.utils.DateUtils;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.NumberChangeToChinese;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.utils.Utils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.Constants;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.qrcode.HomeCaptureActivity;
import com.welvivik.fax.station.activity.workorder.NewWorkOrderDetails;
import com.welvivik.fax.station.mapview.MapActivity;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.fax.station.utils.DisplayUtil;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.model.HttpApi;
import com.common.baidu_utils.GeoCoderUtil;
import com.common.baidu_utils.GeoCorderCallback;
import com.common.baidu_utils.bean.GeoBean;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.ServiceProcessInfo;
import com.sytevel.model.WorkOrder;
import com.sytevel.model.middata.ServiceProcessInfoData;
import com.infrastructure.net.ApiResponse;

import java.util.List;

public class WorkOrderFinishActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Log tag taken from the runtime class's simple name, so a subclass would log under its own
     * name.
     */
    private String TAG = getClass().getSimpleName();

    private TextView tvAppointmentTime;
    private TextView tvReceiveTime;
    private LinearLayout llServiceInfo;

    private MyApplication myApplication;

    private WorkOrder job;
    private String type;
    private LinearLayout llPb;
    private ScrollView sv;
    private TextView tvAddress;
    /**
     * carCode and vin start empty and are only filled from the job in initView; onClick forwards
     * whatever they hold.
     */
    private String carCode = "";
    private String vin = "";

    /**
     * lon and lat stay 0 unless the job carries coordinates that parse to non-zero values; 0 means
     * no position both for geocoding and for the map click.
     */
    private double lon = 0;
    private double lat = 0;
    /**
     * 扫描位置的坐标
     */
    private String recLon = "";
    /**
     * Both stay empty strings until setData finds a comma in the scan position; they are forwarded
     * to the capture and close screens.
     */
    private String recLat = "";
    /**
     * Created in initView only when a job is present; if job is null it stays null, but lat and
     * lon stay 0 so the map branch in onClick is never reached.
     */
    private PositionInfo carPosition;

    /**
     * This hook and the next two are left empty; all setup happens in onCreate.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the content view already exists when the
        // base class's onCreate runs.
        setContentView(R.layout.activity_workorder_finish);
        super.onCreate(savedInstanceState);

        myApplication = (MyApplication) this.getApplication();
        UserInfo token = myApplication.getUserInfo();

        // job can be null when the extra is missing; initView and the request below both check for
        // that.
        job = (WorkOrder) getIntent().getSerializableExtra("job");
        type = getIntent().getStringExtra("type");

        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>userInfo:" + token);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>job:" + job);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>type:" + type);

        // initView must run first, because the request callbacks write into llPb, sv,
        // llServiceInfo and the time views it looks up.
        initView();
        // Without user info or a job no request is sent, and the progress and scroll views keep
        // their layout state.
        if (null != token && null != job) {
            requestServiceProcessInfo(token.getToken(), job.getWoCode());
        }

    }

    private void initView() {
        LinearLayout llBack = (LinearLayout) this.findViewById(R.id.ll_back);
        LinearLayout llStatus = (LinearLayout) this.findViewById(R.id.ll_status);
        TextView tvClose = (TextView) this.findViewById(R.id.tv_close);

        TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
        llPb = (LinearLayout) this.findViewById(R.id.ll_pb);
        sv = (ScrollView) this.findViewById(R.id.sv);
        ImageView ivImage = (ImageView) this.findViewById(R.id.imageview);
        TextView tvVin = (TextView) this.findViewById(R.id.vin);
        TextView tvCarCode = (TextView) this.findViewById(R.id.carCode);
        tvAddress = (TextView) this.findViewById(R.id.row_location);
        TextView tvDataTime = (TextView) this.findViewById(R.id.dataTime);
        TextView tvRowStatus = (TextView) this.findViewById(R.id.row_status);
        LinearLayout llServiceType = (LinearLayout) this.findViewById(R.id.ll_item_service_type);

        llServiceInfo = (LinearLayout) this.findViewById(R.id.ll_service_info);
        tvAppointmentTime = (TextView) this.findViewById(R.id.tv_appointment_time);
        tvReceiveTime = (TextView) this.findViewById(R.id.tv_receive_time);
        Button btnConfirm = (Button) this.findViewById(R.id.btn_confirm);

        // Job-dependent views are only filled when a job exists, but the click listeners further
        // down are attached in every case.
        if (null != job) {
            carPosition = new PositionInfo();
            carPosition.setTime(DateUtils.getTime());

            int status = job.getStatus();
            ivImage.setImageResource(Constants.iconStatusResMap.get(job.getIconStatus()));
            vin = job.getVin();
            carCode = job.getCarCode();
            tvVin.setText("（" + vin + "）");
            tvCarCode.setText(carCode);

            tvDataTime.setText("接车时间：" + job.getDataTime());

            // Maps order-type codes 1 to 3 to a label; any other code leaves woType empty.
            String woType = "";
            if ("1".equals(job.getWoType())) {
                woType = "400电话预约";
            } else if ("2".equals(job.getWoType())) {
                woType = "APP预约";
            } else if ("3".equals(job.getWoType())) {
                woType = "自主进站";
            }
            // Example: a service type of "保养、维修" with type "2" becomes "保养、维修、APP预约", which makes
            // three chips. If woType is empty, the trailing "、" yields no empty chip, because
            // String.split drops trailing empty strings.
            String serviceType = job.getServiceType() + "、" + woType;
            String[] array = serviceType.split("、");
            llServiceType.removeAllViews();
            for (String str : array) {
                TextView tv = new TextView(this);
                tv.setText(str);
                tv.setTextSize(12);
                tv.setPadding(DisplayUtil.dip2px(7), 0, DisplayUtil.dip2px(7), 0);

                // The chip whose text equals the order-type label is yellow and every other chip
                // is green. A service type whose text matches that label also turns yellow.
                if (str.equals(woType)) {
                    tv.setTextColor(getResources().getColor(R.color.shape_test_yellow));
                    tv.setBackgroundResource(R.drawable.shape_text_yellow);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.shape_test_green));
                    tv.setBackgroundResource(R.drawable.shape_text_green);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, DisplayUtil.dip2px(6), 0);// 4个参数按顺序分别是左上右下

                tv.setLayoutParams(lp);
                llServiceType.addView(tv);
            }

            // One status string is used for both the title bar and the status row.
            String rowStatus = Constants.rowStatusArray.get(job.getStatus()) + "";

            tvTitle.setText(rowStatus);
            tvRowStatus.setText(rowStatus);

            // If either coordinate is missing, the placeholder text is shown and lat and lon stay
            // 0.
            if (TextUtils.isEmpty(job.getLat()) || TextUtils.isEmpty(job.getLon())) {
                tvAddress.setText("当前未收到车辆上报的最新位置");
            } else {
                lon = Utils.parseDoubleStr(job.getLon());
                lat = Utils.parseDoubleStr(job.getLat());

                // The geocoder runs only when both parsed values are non-zero; the bound tvAddress
                // is updated later through callback.
                if (0 != lon && 0 != lat) {
                    new GeoCoderUtil().startGeoCoderAndBindView(lat, lon, tvAddress, callback);
                }
            }

            // Only status 6 gives the confirm button a listener and hides the close link. For
            // other statuses, btn_confirm never reaches onClick and close stays visible.
            if (6 == status) {
                btnConfirm.setClickable(true);
                btnConfirm.setOnClickListener(this);
                btnConfirm.setBackgroundResource(R.drawable.selector_button);

                tvClose.setVisibility(View.GONE);
            }
        }

        llBack.setOnClickListener(this);
        llStatus.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvAddress.setOnClickListener(this);

    }

    /**
     * Ignores a null result or a view that is null or not a TextView. An empty address falls back
     * to the same placeholder used when the job has no coordinates.
     */
    GeoCorderCallback callback = new GeoCorderCallback() {
        @Override
        public void onSuccess(GeoBean geoBean, View view) {
            if (null == view || !(view instanceof TextView) || null == geoBean) {
                return;
            }
            ((TextView) view).setText(TextUtils.isEmpty(geoBean.address) ? "当前未收到车辆上报的最新位置" : geoBean.address);
        }
    };


    /**
     * authorization is the user's token and woId the job's work-order code; the reply is routed to
     * the success or failure helper.
     */
    private void requestServiceProcessInfo(String authorization, String woId) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>");

        HttpApi.queryServiceProcessInfoList(this, new AbstractRequestCallback<ServiceProcessInfoData>() {
            @Override
            public void onSuccess(ApiResponse<ServiceProcessInfoData> response) {
                ServiceProcessInfoData serviceProcessInfoData = response.getData();

                LogUtils.logd(TAG, LogUtils.getFunctionName() + "serviceProcessInfoData:" + serviceProcessInfoData);
                queryServiceProcessInfoListSuccess(serviceProcessInfoData);
            }

            @Override
            public void onFail(int code, String message) {
                LogUtils.logd(TAG, LogUtils.getFunctionName() + ">>>>>>>>>>onFailure");
                queryServiceProcessInfoListFail(message);
            }

        }, authorization, woId);
    }

    /**
     * 加载数据失败
     *
     * @param message
     */
    private void queryServiceProcessInfoListFail(String message) {
        // Only the progress bar is hidden here; the scroll view keeps its layout visibility and a
        // toast shows the server message.
        llPb.setVisibility(View.INVISIBLE);
        ToastUtils.showToast(getApplicationContext(), message);
    }

    /**
     * 加载数据成功
     *
     * @param serviceProcessInfoData
     */
    private void queryServiceProcessInfoListSuccess(ServiceProcessInfoData serviceProcessInfoData) {
        // A null payload changes nothing, so the progress bar stays visible.
        if (null != serviceProcessInfoData) {
            sv.setVisibility(View.VISIBLE);
            llPb.setVisibility(View.GONE);
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>" + serviceProcessInfoData);
            setData(serviceProcessInfoData);
        }
    }

    /**
     * 设置数据
     * @param data
     */
    private void setData(ServiceProcessInfoData data) {

        tvAppointmentTime.setText(data.getAppointmentTime());
        tvReceiveTime.setText(data.getCarTime());

        String scanPosition = data.getScanPosition();
        // scanPosition is read as "lon,lat": for example "116.40,39.91" gives recLon "116.40" and
        // recLat "39.91".
        if(!TextUtils.isEmpty(scanPosition) && scanPosition.contains(",")){
            String[] split = scanPosition.split(",");
            recLon = split[0];
            recLat = split[1];
        }

        List<ServiceProcessInfo> itemBeans = data.getServiceProcessList();
        if (null != itemBeans && itemBeans.size() > 0) {
            // Each record inflates one row and inserts it at position index, so rows keep list
            // order and sit ahead of any children llServiceInfo already had.
            for (int index = 0; index < itemBeans.size(); index++) {
                ServiceProcessInfo serviceProcessInfo = itemBeans.get(index);
                View view = View.inflate(getApplicationContext(), R.layout.activity_wodetails_serviceinfo, null);
                TextView tvDealTime = (TextView) view.findViewById(R.id.tv_dealTime);
                TextView tvDealExplain = (TextView) view.findViewById(R.id.tv_dealExplain);
                TextView tvDealAccount = (TextView) view.findViewById(R.id.tv_dealAccount);
                TextView tvDealType = (TextView) view.findViewById(R.id.tv_dealType);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);

                tvDealTime.setText(serviceProcessInfo.getDealTime());
                tvDealExplain.setText(serviceProcessInfo.getDealExplain());
                tvDealAccount.setText(serviceProcessInfo.getDealAccount());

                String dealType = serviceProcessInfo.getDealType();
                // A combined type such as "1,5" shows as "直接维修、车辆保养"; only the first two parts are
                // read.
                if(!TextUtils.isEmpty(dealType) && dealType.contains(",")){
                    String[] split = dealType.split(",");
                    tvDealType.setText(getType(split[0]) + "、"+getType(split[1]));
                }else {
                    tvDealType.setText(getType(dealType));
                }

                // The first row keeps the layout's title. Later rows are numbered from two, so
                // index 1 gives numberToChinese(2) and reads as the second handling note.
                if (index > 0) {
                    tvTitle.setText("第" + NumberChangeToChinese.numberToChinese(index + 1) + "次处理说明");
                }

                llServiceInfo.addView(view, index);
            }

        }
    }

    /**
     * 1直接维修2换件维修3调件维修5车辆保养7PDI售前检查
     *
     * @param type
     * @return
     */
    private String getType(String type) {
        // Codes other than 1, 2, 3, 5 and 7, including null, map to an empty string.
        if ("1".equals(type)) {
            return "直接维修";
        } else if ("2".equals(type)) {
            return "换件维修";
        } else if ("3".equals(type)) {
            return "调件维修";
        } else if ("5".equals(type)) {
            return "车辆保养";
        } else if ("7".equals(type)) {
            return "PDI售前检查";
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Repeated taps in quick succession are dropped, which prevents starting the
                // permission flow twice.
                if (isFastDoubleClick()) {
                    return;
                }
                // Asks for the camera permission; only when it is granted does the capture screen
                // open. It receives the vehicle, type, status 6, the scan coordinates and the
                // work-order code, and this screen then finishes.
                PermissionActivity.startActivityForResult(this, isOK -> {
                    if (isOK) {
                        Intent intent = new Intent(this, HomeCaptureActivity.class);
                        intent.putExtra("vin", vin);
                        intent.putExtra("carCode", carCode);
                        intent.putExtra("flag", "WorkOrderDetails");
                        intent.putExtra("type", type);
                        intent.putExtra("woStatus", 6);
                        intent.putExtra("recLat", recLat);
                        intent.putExtra("recLon", recLon);
                        intent.putExtra("woId", job.getWoCode());
                        intent.putExtra("out", true);
                        this.startActivity(intent);
                        finish();
                    }
                }, new String[]{Manifest.permission.CAMERA});
                break;
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.ll_status:
                // Reopens the job in the details screen with the same job and type, and closes
                // this one.
                Intent intent = new Intent(this.getApplicationContext(), NewWorkOrderDetails.class);
                intent.putExtra("job", job);
                intent.putExtra("type", type);
                this.startActivity(intent);
                finish();
                break;
            case R.id.tv_close:
                // The close screen receives the job plus the scan coordinates parsed in setData,
                // which are empty if the reply has not arrived.
                Intent intent0 = new Intent(this, WorkOrderCloseActivity.class);
                intent0.putExtra("job", job);
                intent0.putExtra("type", type);
                intent0.putExtra("recLat",recLat);
                intent0.putExtra("recLon",recLon);
                this.startActivity(intent0);
                finish();
                break;
            case R.id.row_location:
                // The map opens only when initView parsed non-zero coordinates; carPosition
                // already carries the time set in initView and gets the rest of its fields here.
                if (0 != lat && 0 != lon) {
                    carPosition.setLat(lat);
                    carPosition.setLon(lon);
                    carPosition.setTitle(carCode);
                    carPosition.setIcon(0);
                    carPosition.setVin(vin);
                    Intent intent1 = new Intent(this, MapActivity.class);
                    intent1.putExtra("carPosition", carPosition);
                    this.startActivity(intent1);
                }
                break;
        }
    }

}
