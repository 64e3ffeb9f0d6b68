/*
 * Shows a third-party work order that is waiting for confirmation. onCreate reads the serialized
 * WorkOrder and a type string from the launching Intent, fills the header, service-type tags and
 * vehicle address from them, then asks the server for the order's service-process record. The
 * asynchronous success path reveals the scroll view, fills the appointment and pickup times,
 * parses the pickup coordinates into recLon/recLat, and inflates one row per processing entry.
 * Clicks lead back, to the details screen, to a map, to a camera-gated capture screen, or to the
 * close screen; recLat/recLon stay empty until the request succeeds.
 */
package com.welvivik.fax.station.modules.society.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 外协工单，待确认页面
 */
public class SocietyWorkOrderFinishActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Log tag taken from the runtime class's simple name.
     */
    private String TAG = getClass().getSimpleName();
    private MyApplication myApplication;
    private WorkOrder job;
    private LinearLayout llPb;
    private ScrollView sv;
    /**
     * vin starts as an empty string and is replaced from the job in initView when a job is
     * present.
     */
    private String vin = "", type;
    private String carCode="";
    /**
     * Created in initView only when a job exists; the map click only reaches it when lat/lon are
     * nonzero, which also needs a job.
     */
    private PositionInfo carPosition;
    /**
     * Zero in either coordinate means no usable position; both geocoding and the map click are
     * skipped in that case.
     */
    private double lon = 0, lat = 0;
    private TextView tvAddress;
    /**
     * Pickup coordinates split from the server's scanPosition and forwarded to the capture and
     * close screens; empty strings are sent if the request has not succeeded.
     */
    private String recLon = "", recLat = "";
    private LinearLayout llServiceInfo;
    private TextView tvAppointmentTime,tvReceiveTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the layout already exists while the
        // base class's onCreate runs.
        setContentView(R.layout.activity_workorder_finish_society);
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        UserInfo userInfo = myApplication.getUserInfo();
        // May be null if the extra is missing; initView and the request below both check for that.
        job = (WorkOrder) getIntent().getSerializableExtra("job");
        type = getIntent().getStringExtra("type");
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>userInfo:" + userInfo);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>job:" + job);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>type:" + type);

        // Must run before the request, because the success handler writes into sv, llPb, the time
        // views and llServiceInfo, which are assigned here.
        initView();
        // Without a user or a job no request is sent, and the progress and scroll views stay as
        // the layout defines them.
        if(userInfo != null && job!= null){
            requestServiceProcessInfo(userInfo.getToken(), job.getWoCode());
        }

    }


    /**
     * Left empty; all setup happens in onCreate and initView.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariables() {

    }

    private void initView() {
        LinearLayout ll_back, llStatus;
        TextView tv_close, tv_title;
        ImageView imageview;
        TextView tvVin, tvCarCode, row_status, dataTime;

        LinearLayout ll_service_type;
        Button btn_confirm;
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        llStatus = (LinearLayout) findViewById(R.id.ll_status);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        llPb = (LinearLayout) findViewById(R.id.ll_pb);
        sv = (ScrollView) findViewById(R.id.sv);

        imageview = (ImageView) findViewById(R.id.imageview);
        tvVin = (TextView) findViewById(R.id.vin);
        tvCarCode = (TextView) findViewById(R.id.carCode);
        tvAddress = (TextView) findViewById(R.id.row_location);
        dataTime = (TextView) findViewById(R.id.dataTime);
        row_status = (TextView) findViewById(R.id.row_status);

        ll_service_type = (LinearLayout) findViewById(R.id.ll_item_service_type);

        llServiceInfo = (LinearLayout) findViewById(R.id.ll_service_info);
        tvAppointmentTime = (TextView) findViewById(R.id.tv_appointment_time);
        tvReceiveTime = (TextView) findViewById(R.id.tv_receive_time);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        // The confirm button is hidden here; the status-6 branch below gives it a listener and
        // background but does not change its visibility.
        btn_confirm.setVisibility(View.GONE);

        if (job != null) {
            carPosition = new PositionInfo();
            // The time is stamped when the screen is built, not when the map is opened.
            carPosition.setTime(DateUtils.getTime());
            int status = job.getStatus();

            // An empty icon status falls back to the default awaiting-confirmation drawable;
            // otherwise the icon is looked up in the society icon map.
            imageview.setImageResource(!TextUtils.isEmpty(job.getIconStatus()) ? Constants.iconStatusResMapSociety.get(job.getIconStatus()) : R.drawable.status_wanchengdaiqueren);
            vin = job.getVin();
            carCode = job.getCarCode();
            tvVin.setText("（" + vin + "）");
            tvCarCode.setText(carCode);

            dataTime.setText("接车时间：" + job.getDataTime());
            String serviceTypeStr = job.getServiceType();
            String woType = "";
            // Work order type codes 1, 2 and 3 map to a label; any other code leaves woType empty.
            if ("1".equals(job.getWoType())) {
                woType = "400电话预约";
            } else if ("2".equals(job.getWoType())) {
                woType = "APP预约";
            } else if ("3".equals(job.getWoType())) {
                woType = "自主进站";
            }
            // woType is appended with the same separator so the split turns it into the last tag.
            // For example "A、B" with woType "2" becomes three tags, A, B and the APP label; when
            // woType is empty, String.split drops the trailing empty piece, so no blank tag
            // appears.
            serviceTypeStr += "、" + woType;

            String[] arr = serviceTypeStr.split("、");

            ll_service_type.removeAllViews();
            for (String s : arr) {
                TextView child = new TextView(this);
                child.setText(s);
                child.setTextSize(12);
                child.setPadding(DisplayUtil.dip2px(7), 0, DisplayUtil.dip2px(7), 0);

                // A tag whose text equals the woType label is drawn yellow, and every other tag
                // green.
                if (s.equals(woType)) {
                    child.setTextColor(getResources().getColor(R.color.shape_test_yellow));
                    child.setBackgroundResource(R.drawable.shape_text_yellow);
                } else {
                    child.setTextColor(getResources().getColor(R.color.shape_test_green));
                    child.setBackgroundResource(R.drawable.shape_text_green);
                }

                // Each tag wraps its text and has a 6dp right margin; together with the 7dp side
                // padding this spaces the row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, DisplayUtil.dip2px(6), 0);

                child.setLayoutParams(layoutParams);

                ll_service_type.addView(child);
            }

            String status_text = "";
            // The looked-up value is concatenated with an empty string to turn it into a String
            // for both the title and the status row.
            status_text = "" + Constants.rowStatusArraySociety.get(job.getStatus());
            tv_title.setText(status_text);
            row_status.setText(status_text);

            // Both coordinate strings must be non-empty; if either parses to zero, geocoding is
            // skipped and the address text stays as the layout set it.
            if (!TextUtils.isEmpty(job.getLat()) && !TextUtils.isEmpty(job.getLon())) {
                lon = Utils.parseDoubleStr(job.getLon());
                lat = Utils.parseDoubleStr(job.getLat());
                if (lon != 0 && lat != 0) {
                    // The geocoder is handed the address TextView, and the callback later writes
                    // the resolved address into that same view.
                    new GeoCoderUtil().startGeoCoderAndBindView(lat, lon, tvAddress, callback);
                }
            } else {
                tvAddress.setText("当前未收到车辆上报的最新位置");
            }


            // Only status 6 wires up the confirm action and hides the close action, so the close
            // screen is reachable only for other statuses.
            if (status == 6) {
                btn_confirm.setClickable(true);

                btn_confirm.setOnClickListener(this);
                btn_confirm.setBackgroundResource(R.drawable.selector_button);

                tv_close.setVisibility(View.GONE);
            }
        }


        // These listeners are set even without a job; the location handler guards itself on
        // lat/lon.
        ll_back.setOnClickListener(this);
        llStatus.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        tvAddress.setOnClickListener(this);


    }


    /**
     * Sends the token and work order code, and routes the reply to either the success handler or
     * the fail handler.
     */
    private void requestServiceProcessInfo(String token, String woCode){

        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>");
        HttpApi.queryServiceProcessInfoList(SocietyWorkOrderFinishActivity.this,
                new AbstractRequestCallback<ServiceProcessInfoData>() {
                    @Override
                    public void onSuccess(ApiResponse<ServiceProcessInfoData> response) {
                        ServiceProcessInfoData serviceProcessInfoData=response.getData();
                        LogUtils.logd(TAG, LogUtils.getFunctionName() + "serviceProcessInfoData:" + serviceProcessInfoData);
                        queryServiceProcessInfoListSuccess(serviceProcessInfoData);
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        LogUtils.logd(TAG, LogUtils.getFunctionName() + ">>>>>>>>>>onFailure");
                        queryServiceProcessInfoListFail(message);
                    }
                }, token, woCode);

    }

    /**
     * INVISIBLE hides the progress bar but keeps its space, and the scroll view is not revealed;
     * the server's message is shown as a toast.
     */
    private void queryServiceProcessInfoListFail(String result) {
        llPb.setVisibility(View.INVISIBLE);
        ToastUtils.showToast(getApplicationContext(), result);
    }

    private void queryServiceProcessInfoListSuccess(ServiceProcessInfoData serviceProcessInfoData) {
        // Null data leaves the progress bar showing and the scroll view hidden.
        if (null != serviceProcessInfoData) {
            // 隐藏进度条
            sv.setVisibility(View.VISIBLE);
            llPb.setVisibility(View.GONE);
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>" + serviceProcessInfoData);
            setData(serviceProcessInfoData);
        }
    }


    private void setData(ServiceProcessInfoData serviceProcessInfoData) {
        //预约到店时间
        tvAppointmentTime.setText(serviceProcessInfoData.getAppointmentTime());

        //接车时间
        tvReceiveTime.setText(serviceProcessInfoData.getCarTime());

        String scanPosition = serviceProcessInfoData.getScanPosition();
        //接车经纬度
        if (!TextUtils.isEmpty(scanPosition) && scanPosition.contains(",")) {
            String[] split = scanPosition.split(",");
            recLon = split[0];
            recLat = split[1];
        }


        List<ServiceProcessInfo> serviceProcessInfoList = serviceProcessInfoData.getServiceProcessList();
        if (serviceProcessInfoList != null && serviceProcessInfoList.size() > 0) {

            for (int i = 0; i < serviceProcessInfoList.size(); i++) {

                ServiceProcessInfo info = serviceProcessInfoList.get(i);
                // Inserting each row at index i keeps the rows in list order ahead of any children
                // the container already had.
                View view = View.inflate(getApplicationContext(), R.layout.activity_wodetails_serviceinfo, null);
                TextView tvDealTime = (TextView) view.findViewById(R.id.tv_dealTime);
                TextView tvDealExplain = (TextView) view.findViewById(R.id.tv_dealExplain);
                TextView tvDealAccount = (TextView) view.findViewById(R.id.tv_dealAccount);
                TextView tvDealType = (TextView) view.findViewById(R.id.tv_dealType);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);

                tvDealTime.setText(info.getDealTime());
                tvDealExplain.setText(info.getDealExplain());
                tvDealAccount.setText(info.getDealAccount());
                String dealType =info.getDealType();
                // dealType may carry two codes separated by a comma, and only the first two are
                // shown; "1,5" gives the direct-repair and maintenance labels joined by "、".
                if (!TextUtils.isEmpty(dealType)&&dealType.contains(",")){
                    String [] arrays = dealType.split(",");
                    tvDealType.setText(getType(arrays[0])+"、"+getType(arrays[1]));
                }else {
                    tvDealType.setText(getType(dealType));
                }

                // The first row keeps the layout's default title, and later rows are numbered in
                // Chinese starting from 2 (i = 1 gives the second-handling title).
                if (i>0){
                    tvTitle.setText("第"+NumberChangeToChinese.numberToChinese(i+1)+"次处理说明");
                }
                //将view添加到父布局
                llServiceInfo.addView(view, i);
            }
        }
    }

    /**
     * Maps a deal type code to its label; codes 1, 2, 3 and 5 are known, and any other value,
     * including null, gives an empty string.
     */
    private String getType(String dealType) {

        String dataType="";
        if ("1".equals(dealType)) {
            dataType="直接维修";
        } else if ("2".equals(dealType)) {
            dataType="换件维修";
        } else if ("3".equals(dealType)) {
            dataType="调件维修";
        } else if ("5".equals(dealType)) {
            dataType="车辆保养";
        }
        return dataType;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_status:
                // Opens the details screen with the same job and type, then closes this screen so
                // it is not left on the back stack.
                Intent intent1 = new Intent(getApplicationContext(), SocietyNewWorkOrderDetails.class);
                intent1.putExtra("job", job);
                intent1.putExtra("type", type);
                startActivity(intent1);
                finish();
                break;
            case R.id.row_location:

                // The map opens only when a nonzero position was parsed from the job; otherwise
                // the tap does nothing.
                if (lat != 0 && lon != 0) {
                    carPosition.setLat(lat);
                    carPosition.setLon(lon);
                    carPosition.setTitle(carCode);
                    carPosition.setIcon(0);
                    carPosition.setVin(vin);
                    Intent intent = new Intent(this, MapActivity.class);
                    intent.putExtra("carPosition", carPosition);
                    startActivity(intent);
                }
                break;
            case R.id.btn_confirm:
                // The capture screen opens only once camera permission is granted; a denial leaves
                // the user on this screen.
                PermissionActivity.startActivityForResult(this, new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission(boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(SocietyWorkOrderFinishActivity.this, SocietyHomeCaptureActivity.class);
                            intent.putExtra("vin", vin);
                            intent.putExtra("carCode", carCode);
                            intent.putExtra("flag", "WorkOrderDetails");
                            intent.putExtra("type",type);
                            // The status is passed as 6, the only status for which this button
                            // gets its listener.
                            intent.putExtra("woStatus", 6);
                            intent.putExtra("recLat",recLat);//接车纬度
                            intent.putExtra("recLon",recLon);//接车经度
                            intent.putExtra("woId",job.getWoCode());//工单号
                            startActivity(intent);
                            finish();
                        }
                    }
                }, new String[]{Manifest.permission.CAMERA});

                break;
            case R.id.tv_close:
                // Passes the job and the pickup coordinates from the service-process request to
                // the close screen, then finishes this screen.
                Intent intent = new Intent(this, SocietyWorkOrderCloseActivity.class);
                intent.putExtra("job", job);
                intent.putExtra("type",type);
                intent.putExtra("recLon",recLon);
                intent.putExtra("recLat",recLat);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Created as a field initializer, so it already exists before onCreate calls initView and
     * passes it to the geocoder.
     */
    GeoCorderCallback callback = new GeoCorderCallback() {

        @Override
        public void onSuccess(GeoBean bean, View view) {
            // Writes only into TextViews; a null result leaves the text unchanged, and an empty
            // address shows the no-position message instead.
            if (view != null && view instanceof TextView) {
                if (bean != null) {
                    ((TextView) view).setText(TextUtils.isEmpty(bean.address) ? "当前未收到车辆上报的最新位置" : bean.address);
                }
            }
        }
    };


}
