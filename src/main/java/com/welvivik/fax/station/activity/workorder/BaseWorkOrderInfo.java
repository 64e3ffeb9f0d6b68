/*
 * Shows one repair work order on the details layout and provides the pick-up flow, as a base that
 * concrete detail screens extend. setCommonWorkOrderInfo normalizes the order's plate and VIN,
 * fills the header, badges, axle rows and vehicle state, and reverse-geocodes the car position.
 * setServiceData turns each ServiceRecord into a timeline row: getState picks a State subclass
 * whose "title：value" lines setDealInfo renders, and several of those constructors also collect
 * handler accounts into accountList. Those accounts, the scan account and the user's role then
 * decide whether the confirm bar stays usable. Pick-up runs requestVinInput, ex_callback, an
 * optional focus-vehicle dialog, dealWithResult, and then either ExternalProjectActivity or
 * confirmPickUpCar, which hands off to PickUpCarHelper.
 */
package com.welvivik.fax.station.activity.workorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miriza.common.utils.DensityUtil;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.adapter.GridViewAdapter;
import com.welvivik.fax.station.adapter.MediaPlayerOperation;
import com.welvivik.fax.station.adapter.MyGridView;
import com.welvivik.fax.station.adapter.RecordPhotoGridViewAdapter;
import com.welvivik.fax.station.external_project.activity.ExternalProjectActivity;
import com.welvivik.fax.station.external_project.bean.ExternalData;
import com.welvivik.fax.station.external_project.bean.ExternalProjectData;
import com.welvivik.fax.station.external_project.net.ExternalProjectApi;
import com.welvivik.fax.station.external_project.net.ResultCallback;
import com.welvivik.fax.station.utils.PickUpCarHelper;
import com.welvivik.mvp.entry.StationAddressInfo;
import com.welvivik.mvp.model.HttpApi;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dralafen.DB4Repair;
import com.common.baidu_utils.GeoCoderUtil;
import com.common.baidu_utils.GeoCorderCallback;
import com.common.baidu_utils.bean.GeoBean;
import com.common.ui.PhotoDialogActivity;
import com.common.utils.StringUtilsPlus;
import com.sytevel.Configuration;
import com.sytevel.model.LabelBean;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.QueryPriceModel;
import com.sytevel.model.ServiceRecord;
import com.sytevel.model.ServiceRecordPhoto;
import com.sytevel.model.WorkOrder;
import com.sytevel.model.WorkOrderInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.infrastructure.net.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 工单基础类
 */

public abstract class BaseWorkOrderInfo extends AppBaseActivity {

    private static final String TAG = BaseWorkOrderInfo.class.getSimpleName();
    protected PositionInfo carPosition;
    protected Double lon;//经度
    protected Double lat;//纬度
    protected TextView tvCarPos, tvMileage, tvUserReflection, tvProductCode, tvChassisNum, tvBreakdown,
            tvBreakdownTime, tv_report, tvEngineModel, tvEngineNumber, tvCabinType, tvTimeName, tv_diagnose;
    protected ProgressBar progressBar;
    protected LinearLayout llContent, llService, ll_tec_left, ll_tec_right, ll_last_time, llStationTitle,
            llFaultReportTime, llTooDot, llModelManufacturer, llPos, llSaleState, llCustomerState;
    protected LinearLayout llBack, llWoTitle;
    protected TextView tvWoTitle, tvWoName, tvWoStatus, tvOverTime, tvPhone, tvAppointmentType, tvSecName,
            tvStationName, tvSaleState, tvCustomerState;
    protected TextView tv_one;
    protected TextView tvAppointmentTime, tvTimeTitle, tvCarCode, tvServiceType, tvWoType, tvUserName, tvBuyTime,
            tvServiceProject, tvServiceTime, tvExit, tvMessage, tvClose;
    protected TextView tvServiceAppointmentTime, tvServiceDealAccount, tvServiceOrderTime, tvServiceUseTime;
    protected GridView mGridView;
    protected TextView tv_first_2rd_station_name;
    protected View view_wodetails_2rd;
    protected RelativeLayout rlConfirm, rl_top, rl_right, rl_full;
    protected Button btnConfirm, btnCancel;
    protected Button btnMore, mBtnCoupon;
    protected LinearLayout llExit, ll_service_name, llServiceInfo, llServiceTime;
    protected TextView tv_vehicle_speed, tv_last_time, tv_vehicle_speed_title, tv_residue_oil, tv_residue_urea, tv_service_type;
    /**
     * woId and type are read here but never assigned in this class, so a subclass sets them before
     * setCommonWorkOrderInfo or any pick-up call; vin and carCode are overwritten with normalized
     * values by setCommonWorkOrderInfo.
     */
    protected String woId, vin, iconStatus, carCode, type, flag;
    /**
     * Set by CheckState to the fault description of each check record that has one, so after
     * rendering it holds the last such description in record order.
     */
    public String handleDes;
    /**
     * Tracks which number the title row shows: false means the work order id, true means the 400
     * code; each tap on the title flips it.
     */
    protected boolean isClick = false;
    /**
     * Copied from the order in setCommonWorkOrderInfo and passed back to setPage when a 507
     * response on the scram request is acknowledged.
     */
    protected int woStatus;
    /**
     * Built once from the first WorkOrderInfo when a subclass has not supplied one; the overtime
     * banner reads its warn flag from here, not from the info object.
     */
    protected WorkOrder job;
    protected WorkOrderInfo mWorkOrderInfo;
    /**
     * Scan account of the last state "5" record seen during rendering; when it stays empty, the
     * confirm-bar check falls back to the accounts in accountList.
     */
    protected String currentAccount = "";
    protected List<StationAddressInfo> stationAddressInfoList = new ArrayList<>();
    protected StationAddressInfo currentStationAddressInfo = new StationAddressInfo();
    // 直接维修次数
    protected int repair = 1;
    // 结案次数
    protected int close = 1;
    //客户申请关闭次数
    protected int approve = 1;
    // 外出救援次数
    protected int outhelp = 1;
    // 取消外出救援次数
    protected int outhelp_cancel = 1;
    // 外出救援TimeOut数
    protected int outhelp_timeout_return = 1;
    //结案流转次数
    protected int close_liu_zhuang = 1;
    /**
     * Detail lines for the record currently being rendered; it is cleared at the start of each
     * record and handed to setDealInfo, so it never carries lines across records.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Filled by the constructors of OrderClose, UserState (state 12 only), CloseState,
     * RepairState, CheckState, OutHelp and its subclass, OutHelpTimeOutReturnState and
     * CloseOrderLiuZhuangState, in record order; the confirm-bar check walks it front to back.
     */
    private ArrayList<String> accountList = new ArrayList<String>();
    // 车辆型号及厂商
    private LinkedHashMap<String, String> modelManufacturerHashMap = new LinkedHashMap<>();
    /**
     * Longitude and latitude parsed from a state "5" record's position line; confirmPickUpCar
     * sends them only when called with true.
     */
    protected String recLat = "", recLon = "";
    /**
     * Set true when any rendered record reports fewer uploaded images than its total; nothing in
     * this class sets it back to false.
     */
    protected boolean isUploadPhoto = false;
    /**
     * True only when the order's role type is "1"; such users may keep the confirm bar on another
     * account's order while a declaration is in progress.
     */
    protected boolean is001Account = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate, and initView runs after it, so every lookup
        // in initView resolves against activity_workorder_details.
        setContentView(R.layout.activity_workorder_details);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {
        // initView can run both here and from onCreate; a second run only repeats the lookups and
        // replaces the back listener.
        initView();
    }

    @Override
    protected void loadData() {

    }

    /**
     * Binds the detail views and the back button. llExit, tvExit and llServiceInfo are not looked
     * up here, and setServiceData uses them, so a subclass assigns them before rendering records.
     */
    public void initView() {

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llWoTitle = (LinearLayout) findViewById(R.id.ll_wotitle);
        tvWoTitle = (TextView) findViewById(R.id.tv_wo_title);
        tvOverTime = (TextView) findViewById(R.id.tv_overtime_itme);

        tvWoName = (TextView) findViewById(R.id.tv_wo_name);
        tvAppointmentTime = (TextView) findViewById(R.id.tv_appointmentTime);
        tvTimeTitle = (TextView) findViewById(R.id.tv_timeTitle);
        tvCarCode = (TextView) findViewById(R.id.tv_carCode);
        tvServiceType = (TextView) findViewById(R.id.tv_serviceType);
        tvAppointmentType = (TextView) findViewById(R.id.tv_appointmentType);
        tvWoType = (TextView) findViewById(R.id.tv_woType);
        tvWoStatus = (TextView) findViewById(R.id.tv_woStatus);
        tvUserName = (TextView) findViewById(R.id.tv_userName);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvBuyTime = (TextView) findViewById(R.id.tv_buyTime);
        tvCarPos = (TextView) findViewById(R.id.tv_carPos);
        tvMileage = (TextView) findViewById(R.id.tv_mileage);
        tvServiceTime = (TextView) findViewById(R.id.tv_service_time);
        tvTimeName = (TextView) findViewById(R.id.tv_timeName);
        tvServiceProject = (TextView) findViewById(R.id.tv_serviceProject);
        ll_service_name = (LinearLayout) findViewById(R.id.ll_service_name);
        tv_service_type = (TextView) findViewById(R.id.tv_service_type);
        tvUserReflection = (TextView) findViewById(R.id.tv_userReflection);
        tvProductCode = (TextView) findViewById(R.id.tv_productCode);
        tvChassisNum = (TextView) findViewById(R.id.tv_chassisNum);
        tvEngineModel = (TextView) findViewById(R.id.tv_engineModel);
        tvEngineNumber = (TextView) findViewById(R.id.tv_engineNumber);
        tvCabinType = (TextView) findViewById(R.id.tv_cabinType);
        tvBreakdown = (TextView) findViewById(R.id.tv_breakdown);
        tvBreakdownTime = (TextView) findViewById(R.id.tv_breakdownTime);
        llModelManufacturer = (LinearLayout) findViewById(R.id.ll_model_manufacturer);
        llFaultReportTime = (LinearLayout) findViewById(R.id.ll_fault_report_time);
        rlConfirm = (RelativeLayout) findViewById(R.id.rl_confirm);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnMore = (Button) findViewById(R.id.btn_more);
        mBtnCoupon = (Button) findViewById(R.id.btn_coupon);
        tvMessage = (TextView) findViewById(R.id.tv_msg);
        tvClose = (TextView) findViewById(R.id.tv_close);
        tv_diagnose = (TextView) findViewById(R.id.tv_diagnose);
        llPos = (LinearLayout) findViewById(R.id.ll_pos);
        mGridView = (GridView) findViewById(R.id.id_gridview);
        tv_first_2rd_station_name = (TextView) findViewById(R.id.first_2rd_station_name);
        view_wodetails_2rd = findViewById(R.id.layout_wodetails_2rd);
        llTooDot = (LinearLayout) findViewById(R.id.ll_too_dot);
        tvStationName = (TextView) findViewById(R.id.tv_station_name);
        tvSecName = (TextView) findViewById(R.id.tv_sec_name);
        tvSaleState = (TextView) findViewById(R.id.tv_sale_state);
        llSaleState = (LinearLayout) findViewById(R.id.ll_sale_state);
        tvCustomerState = (TextView) findViewById(R.id.tv_customer_state);
        llCustomerState = (LinearLayout) findViewById(R.id.ll_customer_state);
        llService = (LinearLayout) findViewById(R.id.ll_service);
        tv_vehicle_speed = (TextView) findViewById(R.id.tv_vehicle_speed);
        tv_last_time = (TextView) findViewById(R.id.tv_last_time);
        tv_residue_urea = (TextView) findViewById(R.id.tv_residue_urea);
        tv_residue_oil = (TextView) findViewById(R.id.tv_residue_oil);
        tv_vehicle_speed_title = (TextView) findViewById(R.id.tv_vehicle_speed_title);
        ll_last_time = (LinearLayout) findViewById(R.id.ll_last_time);

        llBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops any voice clip started from the image grid before the screen closes.
                MediaPlayerOperation.stop();
                finish();
            }
        });
        // These three views are declared just below this method and are bound here with the rest.
        view_station = findViewById(R.id.view_station);
        view_distance = findViewById(R.id.view_distance);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl_full = (RelativeLayout) findViewById(R.id.rl_full);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        ll_tec_left = (LinearLayout) findViewById(R.id.ll_tec_left);
        ll_tec_right = (LinearLayout) findViewById(R.id.ll_tec_right);
    }

    protected View view_station, view_distance;
    protected TextView tv_distance;


    /**
     * Maps a handling-type code to its label: "1" gives "直接维修" and "5" gives "系统关闭". Any other
     * code, including null, returns an empty string.
     */
    public String getType(String type) {
        String value = "";
        if ("1".equals(type)) {
            value = "直接维修";
        } else if ("2".equals(type)) {
            value = "更换备件";
        } else if ("3".equals(type)) {
            value = "调件维修";
        } else if ("4".equals(type)) {
            value = "专家求助";
        } else if ("5".equals(type)) {
            value = "系统关闭";
        }
        return value;
    }

    /**
     * Lists the order's uploaded attachments in the grid, playing .amr voice clips and showing any
     * other entry as an enlarged image.
     */
    public void showImage(WorkOrderInfo job) {
        List<String> uploadMsgList = job.getUploadMsgList();
        final List<String> list = new ArrayList<String>();
        // With a null or empty upload list the grid's visibility is left as it was and no adapter
        // or click listener is set.
        if (uploadMsgList != null && uploadMsgList.size() > 0) {
            for (String image : uploadMsgList) {
                if (!TextUtils.isEmpty(image)) {
                    // Blank entries are dropped and the rest trimmed, so the list handed to the
                    // adapter and the one read on click are the same object with the same
                    // positions.
                    list.add(image.trim());
                }
            }
            mGridView.setVisibility(View.VISIBLE);
            GridViewAdapter adapter = new GridViewAdapter(BaseWorkOrderInfo.this, list);
            mGridView.setAdapter(adapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final String data = list.get(position);
                    if (!TextUtils.isEmpty(data)) {
                        // A voice clip is prepared and played on a new background thread, not on
                        // the UI thread.
                        if (data.trim().endsWith(".amr")) {
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    MediaPlayerOperation.init(data);
                                    MediaPlayerOperation.play();
                                }
                            }).start();
                        } else {
                            LogUtils.logd(TAG,
                                    LogUtils.getFunctionName() + ">>>>>>>>>>data:" + data.trim());
                            // The preview layout is inflated with the application context; Glide
                            // is bound to this activity.
                            View dialogview = View.inflate(getApplicationContext(),
                                    R.layout.activity_dialog_image, null);
                            ImageView imageView = (ImageView) dialogview
                                    .findViewById(R.id.iv_picture);
                            Glide.with(BaseWorkOrderInfo.this)
                                    .load(data.trim())
                                    .apply(new RequestOptions()
                                            .centerCrop()
                                            .placeholder(R.drawable.in_out_page_title_image)
                                            .error(R.drawable.in_out_page_title_image))
                                    .into(imageView);
                            // The content view is set after show, once the dialog's window exists,
                            // which replaces the dialog's default layout with the preview; tapping
                            // the picture dismisses the dialog.
                            final AlertDialog dialog = new AlertDialog.Builder(
                                    BaseWorkOrderInfo.this).create();
                            dialog.setCancelable(true);
                            dialog.show();
                            dialog.getWindow().setContentView(dialogview);
                            imageView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Fills the shared header and vehicle sections from one WorkOrderInfo, then installs the title
     * toggle. The same object is kept as mWorkOrderInfo and is normalized in place, so later
     * readers see the corrected plate and VIN.
     */
    public void setCommonWorkOrderInfo(WorkOrderInfo job) {
        carCode = job.getCarCode();
        vin = job.getVinCode();
        iconStatus = job.getIconStatus();
        // A present plate is upper-cased, and an empty or null one becomes "", both locally and on
        // the order.
        if (!TextUtils.isEmpty(carCode)) {
            carCode = carCode.toUpperCase();
            job.setCarCode(carCode);
        } else {
            carCode = "";
            job.setCarCode("");
        }
        if (!TextUtils.isEmpty(vin)) {
            // Only the last eight VIN characters are kept; for a 17-character VIN
            // "ABCDEFGHJ12345678" the substring from index 9 gives "12345678". VINs of eight
            // characters or fewer are kept whole.
            if (vin.length() > 8) {
                vin = vin.substring(vin.length() - 8, vin.length());
            }
            job.setVinCode(vin);
        } else {
            vin = "";
            job.setVinCode("");
        }
        mWorkOrderInfo = job;
        // The WorkOrder is built only when none exists yet, so an order a subclass set earlier is
        // not replaced by data from this call.
        if (this.job == null) {
            this.job = new WorkOrder();
            this.job.setCarCode(carCode);
            this.job.setVin(vin);
            this.job.setWoCode(woId);
            this.job.setIconStatus(iconStatus);
            this.job.setStatus(job.getWoStatus());
            this.job.setServiceType(job.getServiceType());
            this.job.setDataTime(job.getAppointmentTime());
        }
        // Reveals the content and hides the spinner before the remaining fields are filled.
        llContent.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        woStatus = job.getWoStatus();
        //显示上传图片
        showImage(job);

        tvWoTitle.setText(woId);
        //超时提醒
        if (!TextUtils.isEmpty(this.job.getWarnFlag()) && this.job.getWarnFlag().equals("1")) {
            tvOverTime.setVisibility(View.VISIBLE);
            tvOverTime.setText("工单维修即将超时，请尽快维修！");
            tvOverTime.setBackgroundColor(getResources().getColor(R.color.soon_overtime));

        } else if (!TextUtils.isEmpty(this.job.getWarnFlag())
                && this.job.getWarnFlag().equals("2")) {
            tvOverTime.setVisibility(View.VISIBLE);
            tvOverTime.setText("工单维修已超时，请尽快维修！");
            tvOverTime.setBackgroundColor(getResources().getColor(R.color.overtime));
        } else {
            tvOverTime.setVisibility(View.GONE);
        }

        String serviceType = job.getServiceType();

        // Service type codes "1" to "4" map to fixed labels; any other value, text or null, is
        // shown as received.
        if ("1".equals(serviceType)) {
            tvServiceType.setText("车辆维修");
        } else if ("2".equals(serviceType)) {
            tvServiceType.setText("车辆保养");
        } else if ("3".equals(serviceType)) {
            tvServiceType.setText("车辆保养、车辆维修");
        } else if ("4".equals(serviceType)) {
            tvServiceType.setText("预防检查维修");

        } else {
            tvServiceType.setText(serviceType);
        }


        tvAppointmentTime.setText(job.getAppointmentTime());
        tvCarCode.setText(carCode);
        tvAppointmentType.setText(job.getAppointmentType());
        tvWoType.setText(job.getWoType());
        tvWoStatus.setText(job.getWoName());
        tvUserName.setText(job.getUserName());
        tvPhone.setText(job.getPhone());
        tvBuyTime.setText(job.getBuyTime());
        // The mileage is shown with a "Km" suffix, so 1200 becomes "1200Km".
        tvMileage.setText(String.valueOf(job.getMileage()) + "Km");
        // The "PDI售前检查" service type hides the service-name row. Otherwise commas in the project
        // list become "、", so "A,B" shows as "A、B", and an empty project list leaves the previous
        // text.
        if (!TextUtils.isEmpty(serviceType)
                && "PDI售前检查".equalsIgnoreCase(serviceType)) {
            ll_service_name.setVisibility(View.GONE);
        } else {
            String serviceProject = job.getServiceProject();
            if (!TextUtils.isEmpty(serviceProject)) {
                serviceProject = serviceProject.replace(",", "、");
                tvServiceProject.setText(serviceProject);
            }
        }

        // Maintenance orders relabel the project row as a maintenance-items row.
        if (!TextUtils.isEmpty(serviceType)
                && "车辆保养".equalsIgnoreCase(serviceType)) {
            tv_service_type.setText("保养项目：");
        }

        tvUserReflection.setText(job.getUserReflection());
        tvProductCode.setText(job.getProductCode());
        tvChassisNum.setText(job.getChassisNum());
        tvEngineModel.setText(job.getEngineModel());
        tvEngineNumber.setText(job.getEngineNumber());
        tvCabinType.setText(job.getCabinType());
        tvBreakdown.setText(job.getFaultDesc());
        tvBreakdownTime.setText(job.getFaultTime());
        // 前后桥厂家及型号
        llModelManufacturer.removeAllViews();
        // Each axle value is added only when non-empty, keyed by its label. Being a LinkedHashMap,
        // it keeps front-axle-one, front-axle-two, rear-axle-one, rear-axle-two order, and a
        // repeated call overwrites values under the same keys.
        if (!TextUtils.isEmpty(job.getFrontAxleFactoryOne())) {
            modelManufacturerHashMap.put("前桥1厂家：", job.getFrontAxleFactoryOne());
        }
        if (!TextUtils.isEmpty(job.getFrontAxleTypeOne())) {
            modelManufacturerHashMap.put("前桥1型号：", job.getFrontAxleTypeOne());
        }
        if (!TextUtils.isEmpty(job.getFrontAxleFactoryTwo())) {
            modelManufacturerHashMap.put("前桥2厂家：", job.getFrontAxleFactoryTwo());
        }
        if (!TextUtils.isEmpty(job.getFrontAxleTypeTwo())) {
            modelManufacturerHashMap.put("前桥2型号：", job.getFrontAxleTypeTwo());
        }
        if (!TextUtils.isEmpty(job.getRearAxleFactoryOne())) {
            modelManufacturerHashMap.put("后桥1厂家：", job.getRearAxleFactoryOne());
        }
        if (!TextUtils.isEmpty(job.getRearAxleTypeOne())) {
            modelManufacturerHashMap.put("后桥1型号：", job.getRearAxleTypeOne());
        }
        if (!TextUtils.isEmpty(job.getRearAxleFactoryTwo())) {
            modelManufacturerHashMap.put("后桥2厂家：", job.getRearAxleFactoryTwo());
        }
        if (!TextUtils.isEmpty(job.getRearAxleTypeTwo())) {
            modelManufacturerHashMap.put("后桥2型号：", job.getRearAxleTypeTwo());
        }
        // One inflated title/value row per map entry, in map order.
        for (Map.Entry<String, String> entry : modelManufacturerHashMap.entrySet()) {
            View itemView = View.inflate(this, R.layout.layout_model_manufacturer, null);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            TextView tvValue = (TextView) itemView.findViewById(R.id.tv_value);
            tvTitle.setText(entry.getKey());
            tvValue.setText(entry.getValue());
            llModelManufacturer.addView(itemView);
        }
        if (llModelManufacturer.getChildCount() == 0) {
            // With no axle rows, the fault report time row gets a 15-pixel bottom padding.
            llFaultReportTime.setPadding(0, 0, 0, 15);
        }

        // Coordinates come from the order; when both are present the geocoder writes the address
        // into tvCarPos through callback, otherwise a fixed "no position reported" text is shown.
        lat = mWorkOrderInfo.getLat();
        lon = mWorkOrderInfo.getLon();
        if (lat != null && lon != null) {
            new GeoCoderUtil().startGeoCoderAndBindView(lat, lon, tvCarPos, callback);
        } else {
            tvCarPos.setText("当前未收到车辆上报的最新位置");
        }

        // The station name comes from the base activity's user info and is left unset when there
        // is none.
        if (userInfo != null) {
            String stationName = userInfo.getServiceStationName();
            tvStationName.setText(stationName);
        }
        if (TextUtils.isEmpty(job.getSecName())) {// 所属二方
            llTooDot.setVisibility(View.GONE);

        } else {
            tvSecName.setText(job.getSecName());
            llTooDot.setVisibility(View.VISIBLE);

        }

        // Each flag counts only when it equals "1"; null is first turned into a non-null value
        // before the comparison.
        if (StringUtilsPlus.getNotNullValue(job.getCommodityCar()).equals("1")) {// 商品车
            llSaleState.setVisibility(View.VISIBLE);
            tvSaleState.setText("商品车");
        }
        if (StringUtilsPlus.getNotNullValue(job.getBigCustomer()).equals("1")) {// 大客户
            llCustomerState.setVisibility(View.VISIBLE);
            tvCustomerState.setText("大客户");
        }
        if (StringUtilsPlus.getNotNullValue(job.getDreamCustomer()).equals("1")) {// 梦想合伙人
            llCustomerState.setVisibility(View.VISIBLE);
            tvCustomerState.setText("梦想合伙人");
        }
        // The checks run in order and each later match overwrites the text. Big customer plus
        // dream customer ends as "大客户/梦想合伙人", all three flags end as the triple label, and the
        // Suizhou flag alone sets nothing.
        if (StringUtilsPlus.getNotNullValue(job.getBigCustomer()).equals("1")
                && StringUtilsPlus.getNotNullValue(job.getDreamCustomer()).equals("1")) {// 大客户梦想合伙人
            llCustomerState.setVisibility(View.VISIBLE);
            tvCustomerState.setText("大客户/梦想合伙人");
        }
        if (StringUtilsPlus.getNotNullValue(job.getBigCustomer()).equals("1")
                && StringUtilsPlus.getNotNullValue(job.getSuizhouSpecial()).equals("1")) {// 大客户随州专用车
            llCustomerState.setVisibility(View.VISIBLE);
            tvCustomerState.setText("大客户/随州专用车");
        }
        if (StringUtilsPlus.getNotNullValue(job.getDreamCustomer()).equals("1")
                && StringUtilsPlus.getNotNullValue(job.getSuizhouSpecial()).equals("1")) {// 梦想合伙人/随州专用车
            llCustomerState.setVisibility(View.VISIBLE);
            tvCustomerState.setText("梦想合伙人/随州专用车");
        }
        if (StringUtilsPlus.getNotNullValue(job.getBigCustomer()).equals("1")
                && StringUtilsPlus.getNotNullValue(job.getDreamCustomer()).equals("1")
                && StringUtilsPlus.getNotNullValue(job.getSuizhouSpecial()).equals("1")) {// 大客户/梦想合伙人/随州专用车
            llCustomerState.setVisibility(View.VISIBLE);
            tvCustomerState.setText("大客户/梦想合伙人/随州专用车");
        }

        //重点关注
        List<LabelBean> labelList = job.getLabelList();
        // Labels are joined with "/": with existing text "大客户" and labels A and B the result is
        // "大客户/A/B"; with no text, the leading slash is cut to give "A/B".
        if (labelList != null && labelList.size() > 0) {
            llCustomerState.setVisibility(View.VISIBLE);
            //拼接
            StringBuilder label = new StringBuilder();
            CharSequence charSequence = tvCustomerState.getText();
            for (LabelBean labelBean : labelList
                    ) {
                label.append("/");
                label.append(labelBean.getLabelName());
            }
            if (!TextUtils.isEmpty(charSequence)) {
                tvCustomerState.setText(charSequence + label.toString());
            } else {
                tvCustomerState.setText(label.substring(1));
            }
        }

        // Urea, oil and speed fall back to "" when empty, so no placeholder text is shown.
        tv_residue_urea.setText(TextUtils.isEmpty(mWorkOrderInfo.getCarStateUrea()) ? "" :
                mWorkOrderInfo.getCarStateUrea());
        tv_residue_oil.setText(TextUtils.isEmpty(mWorkOrderInfo.getCarStateOil()) ? "" :
                mWorkOrderInfo.getCarStateOil());
        tv_vehicle_speed.setText(TextUtils.isEmpty(mWorkOrderInfo.getCarStateSpeed()) ? "" :
                mWorkOrderInfo.getCarStateSpeed());

        // 按车辆状态决定是否显示最近一次上报时间
        if (!TextUtils.isEmpty(mWorkOrderInfo.getCarState())) {
            // Car state "1" hides the last-report row; "2" hides it and retitles the speed as the
            // highest speed in half an hour. "3" and "4" show the row with the report time, and
            // any other or empty state shows the row without setting the time.
            if (TextUtils.equals("1", mWorkOrderInfo.getCarState())) {
                // 不显示最近一次上报时间
                ll_last_time.setVisibility(View.GONE);
            } else if (TextUtils.equals("2", mWorkOrderInfo.getCarState())) {
                ll_last_time.setVisibility(View.GONE);
                // 不显示最近一次上报时间，显示“半小时内最高车速”
                tv_vehicle_speed_title.setText("半小时内最高车速：");
            } else if (TextUtils.equals("3", mWorkOrderInfo.getCarState()) || TextUtils.equals("4", mWorkOrderInfo.getCarState())) {
                // 正常显示
                ll_last_time.setVisibility(View.VISIBLE);
                tv_vehicle_speed_title.setText("最近一次上报车速：");
                tv_last_time.setText(!TextUtils.isEmpty(mWorkOrderInfo.getCarStateTime()) ?
                        mWorkOrderInfo.getCarStateTime() : "");
            } else {
                // 正常显示
                ll_last_time.setVisibility(View.VISIBLE);
                tv_vehicle_speed_title.setText("最近一次上报车速：");
            }

        } else {
            ll_last_time.setVisibility(View.VISIBLE);
            tv_vehicle_speed_title.setText("最近一次上报车速：");
        }
        // The title toggle is installed on every call, so it always reads the mWorkOrderInfo just
        // stored.
        setCommonListener();
        String distence = job.getDistance();
        // The distance row is shown only for the "外出救援" work order type, and an empty distance is
        // shown as "0Km".
        if ("外出救援".equals(job.getWoType())) {
            view_distance.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(distence)) {
                tv_distance.setText(distence + "Km");
            } else {
                tv_distance.setText("0Km");
            }
        } else {
            view_distance.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the title switches between the work order id and the 400 code. Nothing happens until
     * mWorkOrderInfo is set.
     */
    private void setCommonListener() {
        llWoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mWorkOrderInfo != null) {
                    if (isClick) {
                        tvWoName.setText("工单编号：");
                        tvWoTitle.setText(woId);
                        isClick = false;
                    } else {
                        tvWoName.setText("400工单编号：");
                        tvWoTitle.setText(mWorkOrderInfo.getCsWoCode());
                        isClick = true;
                    }
                }
            }
        });
    }


    @Override
    public void dealButton() {
        // After the base handling runs, the confirm button is always re-enabled.
        super.dealButton();
        btnConfirm.setEnabled(true);
    }

    /**
     * Starts the pick-up check by querying external projects with type "1" for this VIN and order;
     * the result arrives in ex_callback.
     */
    public void requestVinInput() {
        progressBar.setVisibility(View.VISIBLE);
        ExternalProjectApi.getExternalProjectList("1", vin, woId, ex_callback);
    }

    /**
     * Counts consecutive failed external-project queries; any success or the final fallback resets
     * it to 0.
     */
    private int tryTimes = 0;
    /**
     * Decides how pick-up continues once the external-project query answers: warn about focus
     * vehicles, open the external project screen, or confirm pick-up directly.
     */
    private ResultCallback<ExternalData> ex_callback = new ResultCallback<ExternalData>() {
        @Override
        public void onSuccess(ExternalData result) {
            Log.i(TAG, "----->onSuccess");
            tryTimes = 0;
            progressBar.setVisibility(View.GONE);
            // A null result skips every check and goes straight to pick-up.
            if (result == null) {
                confirmPickUpCar();
                return;
            }
            // 如果需要提示
            Log.i(TAG, "----->onSuccess sui:" + result.getFocusList().size());
            // Focus names are joined with "/", so ["A","B","C"] gives "A/B/C" in the warning
            // dialog.
            if (result.getFocusList().size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < result.getFocusList().size(); i++) {
                    if (i == result.getFocusList().size() - 1) {
                        sb.append(result.getFocusList().get(i));
                    } else {
                        sb.append(result.getFocusList().get(i)).append("/");
                    }
                }
                // Only confirming the warning continues to dealWithResult. Cancelling ends the
                // flow with the spinner already hidden.
                showSZDialog(new MyMessageDialog.CustomInterface() {
                    @Override
                    public void confirmMethod() {
                        dealWithResult(result.getList());
                    }

                    @Override
                    public void cancelMethod() {
                        // do nothing
                    }
                }, sb.toString());
            } else {
                dealWithResult(result.getList());
            }

        }

        @Override
        public void onFail(String message) {
            Log.i(TAG, "----->onFail  message:" + message + ",tryTimes:" + tryTimes);
            // 失败时最多重试 3 次，之后直接接车
            if (tryTimes < 3) {
                // Each failure below the limit reissues the same query and then bumps the counter.
                // So the first request plus three retries are made, and the fourth consecutive
                // failure resets the counter and confirms pick-up.
                ExternalProjectApi.getExternalProjectList("1", vin, woId, ex_callback);
                ++tryTimes;
            } else {
                tryTimes = 0;
                confirmPickUpCar();
                Log.i(TAG, "----->onFail  尝试超过3次直接接车");
            }
        }
    };

    /**
     * Writes the geocoded address into the bound view when it is a TextView, falling back to the
     * "no position reported" text when the address is empty.
     */
    GeoCorderCallback callback = new GeoCorderCallback() {
        @Override
        public void onSuccess(GeoBean geoBean, View data) {
            if (data != null && geoBean != null && data instanceof TextView) {
                ((TextView) data).setText(TextUtils.isEmpty(geoBean.address) ? "当前未收到车辆上报的最新位置" : geoBean.address);
            }
        }
    };

    /**
     * An empty project list goes straight to pick-up; otherwise the list, order id, VIN and type
     * are handed to ExternalProjectActivity in pick-up mode.
     */
    private void dealWithResult(ArrayList<ExternalProjectData> list) {
        // 没有外部项目时直接接车
        if (list.size() == 0) {
            confirmPickUpCar();
        } else {
            Log.i(TAG, "----->start activity vin:" + vin);
            ExternalProjectActivity.startExternalActivity(this, list, ExternalProjectActivity.TYPE_PICK_UP_THE_CAR, woId, vin, type);
        }
    }

    /**
     * Creates a PickUpCarHelper for this order and lets it run pick-up or exit; its callbacks
     * route page changes, the no-GPS alert and the completion dialog back to the base activity.
     */
    public void confirmPickUpCar(boolean... values) {
        PickUpCarHelper pickUpCarHelper = new PickUpCarHelper(this, woId, new PickUpCarHelper.PickUpCarListener() {
            @Override
            public void extend(String... plate) {
                // do nothing
            }

            @Override
            public void setPage(int status, String type) {
                BaseWorkOrderInfo.super.setPage(status, type);
            }

            @Override
            public void noGPSAlert() {
                BaseWorkOrderInfo.super.noGPSAlert();
            }

            @Override
            public void showDialog(String plate, int status) {
                // The completion dialog names both the order's plate and the plate the helper
                // reports, such as "A123（B456）".
                BaseWorkOrderInfo.super.showDialog("出站完成", "已经完成车辆" + carCode + "（" + plate + "）车辆出站扫码。", status);
            }

            @Override
            public void goneProgress() {
                // Hides the spinner and re-enables confirm, undoing the busy state set just below.
                progressBar.setVisibility(View.GONE);
                btnConfirm.setEnabled(true);
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        // 当存在第一个boolean值，且值为true则为出站上传扫码数据时调用。
        final boolean chuZhan;
        String[] gpses = new String[2];
        // Only true as the first argument makes this an exit upload; then the coordinates go
        // longitude first, taken from the last parsed scan position, and otherwise both slots stay
        // null.
        if (values != null && values.length > 0 && values[0]) {
            chuZhan = true;
            gpses[0] = recLon;
            gpses[1] = recLat;
        } else {
            chuZhan = false;
        }
        Log.i(TAG, "confirmPickUpCar chuZhan:" + chuZhan + ",local:" + gpses);
        pickUpCarHelper.confirmPickUpCar(chuZhan, vin, type, gpses);
    }

    /**
     * Sends the scram request for the given order and content. Either outcome hides the spinner
     * and re-enables confirm.
     */
    public void requestScram(String woId, String content) {
        HttpApi.scram(this,
                new AbstractRequestCallback() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        progressBar.setVisibility(View.GONE);
                        btnConfirm.setEnabled(true);
                        LogUtils.logd(TAG,
                                LogUtils.getThreadName() + ">>>>>>>>>>onSuccess");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        progressBar.setVisibility(View.GONE);
                        btnConfirm.setEnabled(true);
                        LogUtils.logd(TAG,
                                LogUtils.getThreadName() + ">>>>>>>>>>onFailure");
                        // Code 507 shows an error dialog whose acknowledgement reloads the page
                        // for the current status and type; any other failure shows its message as
                        // a toast.
                        if (code == 507) {
                            setListener(new CustomInterface() {
                                @Override
                                public void customMethod() {
                                    setPage(woStatus, type);
                                }
                            });
                            showDialog("错误", message, -1);
                        } else {
                            ToastUtils.showToast(getApplicationContext(), message);
                        }
                    }
                }, woId, content);
    }

    /**
     * Lines for a failed coupon write-off: result, reason, activity, coupon, time and account.
     */
    class CouponWriteOffFailState extends State {
        public CouponWriteOffFailState(ServiceRecord serviceRecord) {
            stateList.add("核销状态：" + serviceRecord.getActiveResult());
            stateList.add("失败原因：" + serviceRecord.getHandleDes());
            stateList.add("活动名称：" + serviceRecord.getActiveName());
            stateList.add("优惠券名称：" + serviceRecord.getPreferentialTitle());
            stateList.add("完成时间：" + serviceRecord.getHandleTime());
            stateList.add("处理账号：" + serviceRecord.getHandleAccount());
        }
    }

    /**
     * Lines for a successful write-off, including the current write-off count in place of the
     * reason.
     */
    class CouponWriteOffSuccessState extends State {
        public CouponWriteOffSuccessState(ServiceRecord serviceRecord) {
            stateList.add("核销状态：" + serviceRecord.getActiveResult());
            stateList.add("活动名称：" + serviceRecord.getActiveName());
            stateList.add("优惠券名称：" + serviceRecord.getPreferentialTitle());
            stateList.add("当前核销次数：" + serviceRecord.getActiveNum());
            stateList.add("完成时间：" + serviceRecord.getHandleTime());
            stateList.add("处理账号：" + serviceRecord.getHandleAccount());
        }
    }

    /**
     * Base of the record renderers: each subclass fills stateList in its constructor with
     * "title：value" lines, which setDealInfo splits and displays.
     */
    protected abstract class State {
        protected ArrayList<String> stateList = new ArrayList();
    }

    /**
     * Selects the renderer for a record's state code; several codes share one renderer, such as
     * "1" and "13" for rescue, and "10" and "12" for user handling.
     */
    protected State getState(ServiceRecord order) {
        // Unmatched states fall back to an OutHelp, whose constructor adds the record's handle
        // account to accountList.
        State state;
        String stateStr = order.getState();
        // 外出救援
        if ("1".equals(stateStr) || "13".equals(stateStr)) {
            state = new OutHelp(order);

            // 取消救援
        } else if ("2".equals(stateStr) || "14".equals(stateStr)) {
            state = new OutHelpCancel(order);

            // 等待接车
        } else if ("4".equals(stateStr)) {
            state = new WaitState(order);

            // 服务站接车
        } else if ("5".equals(stateStr)) {
            state = new ScanState(order);

            // 维修报告
        } else if ("6".equals(stateStr)) {
            state = new CheckState(order);

            // 维修完成
        } else if ("7".equals(stateStr)) {
            state = new RepairState(order);

            // 结案
        } else if ("8".equals(stateStr)) {
            state = new CloseState(order);

            // 客户申请关闭
        } else if ("9".equals(stateStr)) {
            state = new ApproveState(order);

            // 用户处理
        } else if ("10".equals(stateStr) || "12".equals(stateStr)) {
            state = new UserState(order);

            // 系统自动取消
        } else if ("11".equals(stateStr)) {
            state = new AutoState(order);

            // 离线接车
        } else if ("15".equals(stateStr)) {
            state = new OfflineScanInState(order);

            // 离线出站
        } else if ("16".equals(stateStr)) {
            state = new OfflineScanOutState(order);

            // 离线上传工单
        } else if ("17".equals(stateStr)) {
            state = new OfflineOrderUploadState(order);

            // 工单修改
        } else if ("18".equals(stateStr)) {
            state = new OfflineOrderModifyState(order);

            // 离线工单审核
        } else if ("19".equals(stateStr)) {
            state = new OfflineOrderCheckState(order);

            // 离线工单绑定
        } else if ("20".equals(stateStr)) {
            state = new OfflineOrderRelevanceState(order);

            // 工单锁定
        } else if ("26".equals(stateStr)) {
            state = new LockState(order);

            // 工单抢单
        } else if ("27".equals(stateStr)) {
            state = new GrabState(order);

            // 工单追加
        } else if ("28".equals(stateStr)) {
            state = new AddState(order);

            // 维修报备
        } else if ("30".equals(stateStr)) {
            // Besides the renderer, a repair-report record deletes the locally cached photos of
            // this work order whenever woId is set.
            state = new ReportState(order);
            // 删除本地缓存的该工单照片
            if (!TextUtils.isEmpty(woId)) {
                DB4Repair.getInstance().deletePhotoByServiceOrderID(woId);
            }

            // 关单流转
        } else if ("39".equals(stateStr)) {
            state = new CloseOrderLiuZhuangState(order);

            // 进站超时回访
        } else if ("35".equals(stateStr)) {
            state = new InStationTimeOutReturnState(order);

            // 维修超时回访
        } else if ("36".equals(stateStr)) {
            state = new RepairTimeOutReturnState(order);

            // 续传超时处理
        } else if ("37".equals(stateStr)) {
            state = new SwitchTimeOutReturnState(order);

            //紧急项目签收
        } else if ("38".equals(stateStr)) {
            state = new EmergenceState(order);

            //工单关闭
        } else if ("41".equals(stateStr)) {
            state = new OrderClose(order);

            // 外出救援超时回访
        } else if ("43".equals(stateStr)) {
            state = new OutHelpTimeOutReturnState(order);
            //核销成功
        } else if ("45".equals(stateStr)) {
            state = new CouponWriteOffSuccessState(order);
            //核销失败
        } else if ("46".equals(stateStr)) {
            state = new CouponWriteOffFailState(order);
        } else {
            state = new OutHelp(order);
        }

        return state;
    }

    /**
     * Renders the whole service timeline, one row per record in list order, then decides whether
     * the confirm bar stays active. The per-type counters start again at 1 on each call, so titles
     * are numbered from one each time.
     */
    protected void setServiceData(ArrayList<ServiceRecord> recordList) {
        // A null or empty list adds no rows, but the confirm-bar check below still runs.
        if (recordList != null && recordList.size() > 0) {
            repair = 1;
            close = 1;
            approve = 1;
            outhelp = 1;
            outhelp_cancel = 1;
            outhelp_timeout_return = 1;
            close_liu_zhuang = 1;
            for (int i = 0; i < recordList.size(); i++) {
                // The shared line list is emptied so this record shows only its own lines.
                list.clear();
                ServiceRecord record = recordList.get(i);
                String stateStr = record.getState();
                //动态创建View
                View serviceView = View.inflate(getApplicationContext(), R.layout.service_item_info, null);
                TextView tvServiceTitle = (TextView) serviceView.findViewById(R.id.tv_service_title);
                TextView mTvUploadNum = (TextView) serviceView.findViewById(R.id.tv_serivce_uploadnum);
                TextView tvServiceTime = (TextView) serviceView.findViewById(R.id.tv_service_time);
                View viewService = serviceView.findViewById(R.id.view_service_line);
                ImageView imageView = (ImageView) serviceView.findViewById(R.id.iv_service_image);
                LinearLayout llDealInfo = (LinearLayout) serviceView.findViewById(R.id.ll_deal_info);

                // A record with images still uploading shows its progress, such as "( 图片上传中 2/5
                // )", and sets isUploadPhoto.
                if (record.getImgCntUploaded() < record.getImgCntTotal()) {
                    isUploadPhoto = true;
                    mTvUploadNum.setVisibility(View.VISIBLE);
                    mTvUploadNum.setText(String.format("( 图片上传中 %s/%s )", record.getImgCntUploaded(), record.getImgCntTotal()));
                }

                tvServiceTitle.setText(record.getTitle());
                if (!TextUtils.isEmpty(record.getUseTime())) {
                    tvServiceTime.setText(record.getUseTime());
                    tvServiceTime.setVisibility(View.VISIBLE);
                }

                // Title color "1" uses the start icon and "2" the end icon; other values keep the
                // layout default.
                if ("1".equals(record.getTitleColor())) {
                    imageView.setImageResource(R.drawable.service_start);
                } else if ("2".equals(record.getTitleColor())) {
                    imageView.setImageResource(R.drawable.service_end);
                }
                if ("5".equals(stateStr)) {
                    // Later state "5" records overwrite earlier ones, so the last scan account
                    // wins.
                    currentAccount = record.getScanAccount();
                }

                // Only the last record can show the exit bar: for states 14 and 12, for 11 as a
                // timeout close, and for an approved state 9 as an order close; in every other
                // case its connecting line is hidden.
                if (i == recordList.size() - 1) {
                    if ("14".equals(stateStr)) {
                        llExit.setVisibility(View.VISIBLE);

                    } else if ("12".equals(stateStr)) {
                        llExit.setVisibility(View.VISIBLE);

                    } else if ("11".equals(stateStr)) {
                        tvExit.setText("超时关闭");
                        llExit.setVisibility(View.VISIBLE);

                    } else if ("9".equals(stateStr) && "同意关闭".equals(record.getApproved())) {
                        tvExit.setText("工单关闭");
                        llExit.setVisibility(View.VISIBLE);

                    } else if ("12".equals(stateStr)) {

                    } else {
                        viewService.setVisibility(View.GONE);
                    }

                }
                // The renderer is built even for a null state, which falls back to OutHelp and
                // still adds the handler account, but its lines are used only when the state is
                // non-null.
                State state = getState(record);
                if (stateStr != null) {
                    list.addAll(state.stateList);
                }
                // Repeated types are numbered in order: two rescue records titled "外出救援" show as
                // "外出救援1" and "外出救援2".
                if ("1".equals(record.getState())) {
                    tvServiceTitle.setText(record.getTitle() + outhelp);
                    outhelp++;
                }
                if ("2".equals(record.getState())) {
                    tvServiceTitle.setText(record.getTitle() + outhelp_cancel);
                    outhelp_cancel++;
                }
                if ("43".equals(record.getState())) {
                    tvServiceTitle.setText(record.getTitle() + outhelp_timeout_return);
                    outhelp_timeout_return++;
                }
                if ("7".equals(record.getState())) {
                    tvServiceTitle.setText(record.getTitle() + repair);
                    repair++;
                }
                if ("8".equals(record.getState())) {
                    tvServiceTitle.setText(record.getTitle() + close);
                    close++;
                }
                if ("39".equals(record.getState())) {
                    tvServiceTitle.setText(record.getTitle() + close_liu_zhuang);
                    close_liu_zhuang++;
                }

                if ("9".equals(record.getState())) {
                    tvServiceTitle.setText(record.getTitle() + approve);
                    approve++;
                }

                // Builds the detail lines and any photo grids inside this record's row.
                setDealInfo(this, llDealInfo, list, stateStr, record);

                // Inserting at index i keeps the records in list order ahead of any children the
                // container already holds.
                llServiceInfo.addView(serviceView, i);
            }
        }
        // The role type must equal "1"; a null order or role gives false.
        is001Account = (mWorkOrderInfo != null && mWorkOrderInfo.getRoleType() != null && mWorkOrderInfo.getRoleType().equals("1")) ? true : false;
        // With no scan account, accounts equal to the user's are skipped. The first non-empty
        // account that differs from the user decides, and the method returns. With no stored
        // user (offline mode) the user is the session's, whose name the offline records carry.
        String userAccount = userInfo != null ? userInfo.getAccountId() : MyApplication.getMyApplication().getSession().getUserName();
        // A screen with no confirm bar (the offline details) has nothing for the check to set.
        if (rlConfirm == null) {
            return;
        }
        if (TextUtils.isEmpty(currentAccount)) {
            for (int i = 0; i < accountList.size(); i++) {
                String account = accountList.get(i);
                if (!TextUtils.isEmpty(account)
                        && !userAccount.equals(account)&&!is001Account) {
                    // Another account handled the order and this user is not role "1", so the
                    // confirm bar is hidden and both buttons lose their listeners.
                    rlConfirm.setVisibility(View.GONE);
                    btnConfirm.setOnClickListener(null);
                    btnCancel.setOnClickListener(null);
                    return;
                } else if (!TextUtils.isEmpty(account) && !userAccount.equals(account)&&is001Account) {
                    // 1：申报中 0：非申报中
                    if (TextUtils.equals(mWorkOrderInfo.getIsDeclarationStatus(), "1")) {
                        rlConfirm.setVisibility(View.VISIBLE);
                        btnConfirm.setBackgroundResource(R.drawable.button_normal);
                        btnCancel.setBackgroundResource(R.drawable.button_normal);
                        return;
                    }else if (!userAccount.equals(account)) {
                        rlConfirm.setVisibility(View.GONE);
                        btnConfirm.setOnClickListener(null);
                        btnCancel.setOnClickListener(null);
                    }
                    return;
                }
            }
        } else {
            // With a scan account, the bar stays as it is when it matches the user; otherwise it
            // is hidden, unless a role "1" user's order is in declaration status "1".
            if (!userAccount.equals(currentAccount)&&!is001Account) {
                rlConfirm.setVisibility(View.GONE);
                btnConfirm.setOnClickListener(null);
                btnCancel.setOnClickListener(null);
            } else if (is001Account && !userAccount.equals(currentAccount)) {
                // Same declaration rule as in the loop above: status "1" keeps the bar with normal
                // backgrounds, and any other status hides it.
                if (TextUtils.equals(mWorkOrderInfo.getIsDeclarationStatus(), "1")) {
                    rlConfirm.setVisibility(View.VISIBLE);
                    btnConfirm.setBackgroundResource(R.drawable.button_normal);
                    btnCancel.setBackgroundResource(R.drawable.button_normal);
                } else {
                    rlConfirm.setVisibility(View.GONE);
                    btnConfirm.setOnClickListener(null);
                    btnCancel.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Each entry in serviceInfo is "title：value" and is split at its first full-width colon, not an
     * ASCII one. Photo grids are attached by matching the title text.
     */
    protected void setDealInfo(Context context, LinearLayout llDealInfo,
                               ArrayList<String> serviceInfo, String stateStr, ServiceRecord record) {
        //动态生成View
        for (int i = 0; i < serviceInfo.size(); i++) {
            // One inflated title/value row per line, inserted in line order into the record's
            // detail container.
            View serviceView = View.inflate(context, R.layout.service_deal_info,
                    null);
            TextView tvDealTitle = (TextView) serviceView.findViewById(R.id.tv_deal_title); // 标题标头
            TextView tvItemInfo = (TextView) serviceView.findViewById(R.id.tv_deal_info); // 标题内容
            // Both views must sit in a LinearLayout for these casts to hold; each gets an 8dp top
            // margin.
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tvDealTitle.getLayoutParams();
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tvItemInfo.getLayoutParams();
            params1.topMargin = DensityUtil.dip2px(context, 8);
            params2.topMargin = DensityUtil.dip2px(context, 8);
            tvDealTitle.setLayoutParams(params1);
            tvItemInfo.setLayoutParams(params2);
            // Split at the first full-width colon only, so a value that holds another one is shown
            // whole. Entries that end in the colon, such as "照片补传：", get an empty value, so only
            // the title and any photo grid appear.
            String[] info = serviceInfo.get(i).split("：", 2);
            // The full-width colon is added back to the title, since split removes it.
            tvDealTitle.setText(info[0] + "：");

            //对图片进行处理
            if (TextUtils.equals(info[0], "检查过程拍照") && record.getExaminePhotoList() != null && record.getExaminePhotoList().size() != 0) {
                // The examine-photo grid attaches only under the exact "检查过程拍照" title and only
                // when that list has photos.
                setPhotos(context, record.getExaminePhotoList(), serviceView);
            }
            // These titles all show the repair photo list, which is how the photo lines added by
            // RepairState and ReportState get their grids.
            if (TextUtils.equals(info[0], "维修过程拍照")
                    || TextUtils.equals(info[0], "维修过程和结果拍照")
                    || TextUtils.equals(info[0], "车辆信息拍照")
                    || TextUtils.equals(info[0], "维修过程拍照")
                    || TextUtils.equals(info[0], "照片补传")) {

                if (record.getRepairPhotoList() != null && record.getRepairPhotoList().size() != 0) {
                    setPhotos(context, record.getRepairPhotoList(), serviceView);
                }
            }

            // A line with no colon gets a title only and leaves the value view as inflated.
            if (info.length == 2) {
                if ("5".equals(stateStr)) {
                    if (!TextUtils.isEmpty(info[1]) && info[1].contains(",")) {
                        // For a scan record, a value with a comma is read as "longitude,latitude":
                        // "114.3,30.5" stores recLon "114.3" and recLat "30.5" and geocodes the
                        // address into the value view. Both parts must parse as numbers or
                        // parseDouble throws.
                        String[] latLon = info[1].split(",");
                        recLon = latLon[0];
                        recLat = latLon[1];
                        new GeoCoderUtil().startGeoCoderAndBindView(Double.parseDouble(recLat), Double.parseDouble(recLon), tvItemInfo, callback);
                    } else {
                        tvItemInfo.setText(info[1]);
                    }

                } else if (!"null".equals(info[1])) {
                    // Lines built from a null getter read "title：null"; the literal "null" is not
                    // shown, which leaves the value empty.
                    tvItemInfo.setText(info[1]);
                }
            }
            llDealInfo.addView(serviceView, i);
        }
    }

    /**
     * Shows the given photos in the row's grid and opens a full-screen viewer at the tapped
     * position.
     */
    private void setPhotos(final Context context, final ArrayList<ServiceRecordPhoto> photoList, View serviceView) {

        //处理Grid的展示
        MyGridView mgvPhotos = (MyGridView) serviceView.findViewById(R.id.gv_deal_photo);
        mgvPhotos.setVisibility(View.VISIBLE);

        final ArrayList<String> photoUrls = new ArrayList<>();

        for (int j = 0; j < photoList.size(); j++) {
            photoUrls.add(photoList.get(j).getUrl());
        }

        // The adapter is built on this activity, not on the passed context.
        RecordPhotoGridViewAdapter recordPhotoAdapter = new RecordPhotoGridViewAdapter(this, photoUrls);
        mgvPhotos.setAdapter(recordPhotoAdapter);


        mgvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The URL array is rebuilt on each tap from the same URL list the grid shows, so
                // positions line up.
                final int photoSize = photoList.size();

                final String[] imageUrlArray = new String[photoSize]; //图片路径

                for (int i = 0; i < imageUrlArray.length; i++) {
                    imageUrlArray[i] = photoUrls.get(i);
                }

                // The viewer receives flag 102, the tapped index and every URL of this grid.
                Intent intent = new Intent(context, PhotoDialogActivity.class);
                intent.putExtra("flag", 102);//跳转标识
                intent.putExtra("currentPosition", position);//点击图片的位置
                intent.putExtra("imageUrls", imageUrlArray);
                startActivity(intent);
            }
        });
    }

    // 动态添加TextView
    protected void addText(LinearLayout llServiceTime, String info) {
        // Adds a gray 14sp label with 5 pixels on the left and 10 on the right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 0, 10, 0);
        TextView tv = new TextView(this);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTextSize(14);
        tv.setText(info);
        llServiceTime.addView(tv, params);
    }

    // 维修时长展示，格式：00,00,00
    protected void setServiceTime(String serviceTime, LinearLayout llServiceTime) {
        // The three unit labels are added first; the digits are then inserted around them by
        // position.
        llServiceTime.removeAllViews();
        addText(llServiceTime, "天");
        addText(llServiceTime, "时");
        addText(llServiceTime, "分");
        // Commas are stripped and each remaining character becomes one digit view.
        String digits = serviceTime.replaceAll(",", "");
        String[] serviceTimeInfo = new String[digits.length()];//去逗号
        TextView[] textView = new TextView[digits.length()];
        for (int i = 0; i < digits.length(); i++) {
            serviceTimeInfo[i] = String.valueOf(digits.charAt(i));
        }
        // The layout assumes two-digit groups with the first comma at index 2.
        int index = serviceTime.indexOf(",");//获取逗号的索引

        for (int i = 0; i < serviceTimeInfo.length; i++) {
            View serviceTimeView = View.inflate(this, R.layout.service_time_info, null);
            TextView tv = (TextView) serviceTimeView.findViewById(R.id.tv_time);
            tv.setText(serviceTimeInfo[i]);
            textView[i] = tv;
            // For "01,02,03" the index is 2: digits 0–1 go in front of "天", digits 2–3 after it
            // before "时", and digits 4–5 after that before "分", giving 0 1 天 0 2 时 0 3 分.
            if (i == index || i == index + 1) {
                llServiceTime.addView(serviceTimeView, i + 1);
            } else if (i == index + 2 || i == index + 3) {
                llServiceTime.addView(serviceTimeView, i + 2);
            } else
                llServiceTime.addView(serviceTimeView, i);

        }

        // 前导的 0 置灰；全为 0 时不置灰，"00,00,00" 时全部置灰
        int count = 0;
        // Counts leading zero digits; "00,00,05" gives 5, so only the final 5 stays dark.
        for (int i = 0; i < serviceTimeInfo.length; i++) {
            if ("0".equals(serviceTimeInfo[i])) {
                count++;
            } else
                break;
        }
        // An all-zero input of another length gets no gray digits.
        if (count == serviceTimeInfo.length) {
            count = 0;
        }

        if ("00,00,00".equals(serviceTime)) {
            count = 6;
        }

        // textView holds only digit views in input order, so the first count digits are grayed.
        for (int i = 0; i < count; i++) {
            textView[i].setTextColor(Color.parseColor("#cccccc"));
        }
    }

    // 代接车数据展示
    protected void setServiceDataByDaiJieChe(ArrayList<ServiceRecord> recordList) {
        // Renders the timeline for the proxy pick-up view in the same way as setServiceData, with
        // the same counters, upload progress, exit bar and detail lines, but skips the confirm-bar
        // account check.
        if (recordList != null && recordList.size() > 0) {
            repair = 1;
            close = 1;
            approve = 1;
            outhelp = 1;
            outhelp_cancel = 1;
            outhelp_timeout_return = 1;
            close_liu_zhuang = 1;
            for (int i = 0; i < recordList.size(); i++) {
                // Emptied per record so this row shows only its own lines.
                list.clear();
                ServiceRecord record = recordList.get(i);
                String stateStr = record.getState();
                //动态创建View
                View serviceView = View.inflate(getApplicationContext(), R.layout.service_item_info, null);
                TextView tvServiceTitle = (TextView) serviceView.findViewById(R.id.tv_service_title);
                TextView mTvUploadNum = (TextView) serviceView.findViewById(R.id.tv_serivce_uploadnum);
                TextView tvServiceTime = (TextView) serviceView.findViewById(R.id.tv_service_time);
                View viewService = serviceView.findViewById(R.id.view_service_line);
                ImageView imageView = (ImageView) serviceView.findViewById(R.id.iv_service_image);
                LinearLayout llDealInfo = (LinearLayout) serviceView.findViewById(R.id.ll_deal_info);

                // Shows upload progress such as "( 图片上传中 2/5 )" and sets isUploadPhoto.
                if (record.getImgCntUploaded() < record.getImgCntTotal()) {
                    isUploadPhoto = true;
                    mTvUploadNum.setVisibility(View.VISIBLE);
                    mTvUploadNum.setText(String.format("( 图片上传中 %s/%s )", record.getImgCntUploaded(), record.getImgCntTotal()));
                }


                tvServiceTitle.setText(record.getTitle());
                if (!TextUtils.isEmpty(record.getUseTime())) {
                    tvServiceTime.setText(record.getUseTime());
                    tvServiceTime.setVisibility(View.VISIBLE);
                }

                if ("1".equals(record.getTitleColor())) {
                    imageView.setImageResource(R.drawable.service_start);
                } else if ("2".equals(record.getTitleColor())) {
                    imageView.setImageResource(R.drawable.service_end);
                }
                if ("5".equals(stateStr)) {
                    currentAccount = record.getScanAccount();
                }

                // Only the last record may show the exit bar; otherwise its connecting line is
                // hidden.
                if (i == recordList.size() - 1) {
                    if ("14".equals(stateStr)) {
                        llExit.setVisibility(View.VISIBLE);

                    } else if ("12".equals(stateStr)) {
                        llExit.setVisibility(View.VISIBLE);

                    } else if ("11".equals(stateStr)) {
                        tvExit.setText("超时关闭");
                        llExit.setVisibility(View.VISIBLE);

                    } else if ("9".equals(stateStr) && "同意关闭".equals(record.getApproved())) {
                        tvExit.setText("工单关闭");
                        llExit.setVisibility(View.VISIBLE);

                    } else if ("12".equals(stateStr)) {

                    } else {
                        viewService.setVisibility(View.GONE);
                    }

                }


                // A null state still builds the fallback renderer, but its lines are skipped.
                State state = getState(record);
                if (stateStr != null) {
                    list.addAll(state.stateList);
                }
                // Repeated types get a running number appended to the title, starting at 1 on each
                // call.
                if ("1".equals(record.getState())) {
                    tvServiceTitle.setText(record.getTitle() + outhelp);
                    outhelp++;
                }
                if ("2".equals(record.getState())) {
                    tvServiceTitle.setText(record.getTitle() + outhelp_cancel);
                    outhelp_cancel++;
                }
                if ("43".equals(record.getState())) {
                    tvServiceTitle.setText(record.getTitle() + outhelp_timeout_return);
                    outhelp_timeout_return++;
                }
                if ("7".equals(record.getState())) {
                    tvServiceTitle.setText(record.getTitle() + repair);
                    repair++;
                }
                if ("8".equals(record.getState())) {
                    tvServiceTitle.setText(record.getTitle() + close);
                    close++;
                }
                if ("39".equals(record.getState())) {
                    tvServiceTitle.setText(record.getTitle() + close_liu_zhuang);
                    close_liu_zhuang++;
                }

                if ("9".equals(record.getState())) {
                    tvServiceTitle.setText(record.getTitle() + approve);
                    approve++;
                }

                setDealInfo(this, llDealInfo, list, stateStr, record);

                // Inserted at index i, so records keep list order.
                llServiceInfo.addView(serviceView, i);
            }
        }

    }


    // 工单关闭
    class OrderClose extends State {
        /**
         * Lines for an order close, which also records its handler account for the confirm-bar
         * check.
         */
        public OrderClose(ServiceRecord order) {
            stateList.add("完成时间：" + order.getHandleTime());
            stateList.add("处理账号：" + order.getHandleAccount());
            accountList.add(order.getHandleAccount());
        }
    }

    // 紧急项目签收
    class EmergenceState extends State {
        /**
         * Sign time and signer for an urgent project; no account is recorded.
         */
        public EmergenceState(ServiceRecord order) {
            stateList.add("签收时间：" + order.getSignTime());
            stateList.add("签收人：" + order.getSignUser());
        }
    }

    // 维修报备
    class ReportState extends State {
        /**
         * Completion time and account; a report with repair photos adds a "照片补传：" line, which
         * setDealInfo shows with the repair photo grid.
         */
        public ReportState(ServiceRecord order) {
            stateList.add("完成时间：" + order.getHandleTime());
            stateList.add("处理账号：" + order.getHandleAccount());

            if (order.getRepairPhotoList() != null && order.getRepairPhotoList().size() != 0) {
                stateList.add("照片补传：");
            }
        }
    }

    // 追加
    class AddState extends State {
        public AddState(ServiceRecord order) {
            stateList.add("处理账号：" + order.getHandleAccount());
            stateList.add("处理时间：" + order.getHandleTime());
            // Follow-up target codes 1–4 map to driver, station, other and service manager; other
            // codes add no target line.
            if ("1".equals(order.getFollowObj())) {
                stateList.add("追加对象：司机");

            } else if ("2".equals(order.getFollowObj())) {
                stateList.add("追加对象：服务站");

            } else if ("3".equals(order.getFollowObj())) {
                stateList.add("追加对象：其他");

            } else if ("4".equals(order.getFollowObj())) {
                stateList.add("追加对象：服务经理");
            }
            stateList.add("追加内容：" + order.getHandleDes());
        }
    }

    // 抢单
    class GrabState extends State {
        /**
         * Account and time of the grab; no account is recorded for the confirm-bar check.
         */
        public GrabState(ServiceRecord order) {
            stateList.add("处理账号：" + order.getHandleAccount());
            stateList.add("处理时间：" + order.getHandleTime());
        }
    }

    // 锁定
    class LockState extends State {
        /**
         * Account and time of the lock.
         */
        public LockState(ServiceRecord order) {
            stateList.add("处理账号：" + order.getHandleAccount());
            stateList.add("处理时间：" + order.getHandleTime());
        }
    }

    // 离线工单绑定
    class OfflineOrderRelevanceState extends State {
        /**
         * Account and time of the offline binding.
         */
        public OfflineOrderRelevanceState(ServiceRecord order) {
            stateList.add("处理账号：" + order.getHandleAccount());
            stateList.add("处理时间：" + order.getHandleTime());
        }
    }

    // 离线工单审核
    class OfflineOrderCheckState extends State {
        public OfflineOrderCheckState(ServiceRecord order) {
            // Approval "2" is shown as passed and "3" as failed; other values omit the result
            // line.
            if (TextUtils.equals(order.getApproved(), "2")) {
                stateList.add("审核结果：通过");
            } else if (TextUtils.equals(order.getApproved(), "3")) {
                stateList.add("审核结果：不通过");
            }
            stateList.add("处理账号：" + order.getHandleAccount());
            stateList.add("处理时间：" + order.getHandleTime());
            stateList.add("审核说明：" + order.getReviewDesc());
        }
    }

    // 离线工单修改
    class OfflineOrderModifyState extends State {
        /**
         * Account and time of the offline edit.
         */
        public OfflineOrderModifyState(ServiceRecord order) {
            stateList.add("处理账号：" + order.getHandleAccount());
            stateList.add("处理时间：" + order.getHandleTime());
        }
    }

    // 离线上传工单
    class OfflineOrderUploadState extends State {
        /**
         * The offline upload's handler account is labelled as the upload account.
         */
        public OfflineOrderUploadState(ServiceRecord order) {
            stateList.add("上传账号：" + order.getHandleAccount());
            stateList.add("处理时间：" + order.getHandleTime());
        }
    }

    // 离线出站
    class OfflineScanOutState extends State {
        /**
         * Account and completion time of the offline exit.
         */
        public OfflineScanOutState(ServiceRecord order) {
            stateList.add("处理账号：" + order.getHandleAccount());
            stateList.add("完成时间：" + order.getHandleTime());
        }
    }

    // 离线接车
    class OfflineScanInState extends State {
        /**
         * Offline pick-up uses the receiving account, arrival time and note, not the handler
         * fields.
         */
        public OfflineScanInState(ServiceRecord order) {
            stateList.add("接车账号：" + order.getRecAccount());
            stateList.add("接车时间：" + order.getArriveTime());
            stateList.add("接车说明：" + order.getRecDesc());
        }
    }

    // 系统自动关闭
    class AutoState extends State {
        /**
         * Close time and system note; no account is recorded.
         */
        public AutoState(ServiceRecord order) {
            stateList.add("关闭时间：" + order.getHandleTime());
            stateList.add("处理说明：" + order.getHandleDes());
        }
    }

    // 用户处理
    class UserState extends State {
        /**
         * Account, time and handling method. Only state "12" records the account for the
         * confirm-bar check, not state "10".
         */
        public UserState(ServiceRecord order) {
            stateList.add("处理账号：" + order.getHandleAccount());
            stateList.add("完成时间：" + order.getHandleTime());
            stateList.add("处理方式：" + order.getHandleWay());
            if ("12".equals(order.getState())) {
                accountList.add(order.getHandleAccount());
            }
        }
    }

    // 客户申请关闭审核
    class ApproveState extends State {
        /**
         * Approval result, station and driver notes, account and time; the raw approval text is
         * shown as received.
         */
        public ApproveState(ServiceRecord order) {
            stateList.add("审核结果：" + order.getApproved());
            stateList.add("服务站说明：" + order.getStationDesc());
            stateList.add("司机取消说明：" + order.getDriverDesc());
            stateList.add("处理账号：" + order.getHandleAccount());
            stateList.add("处理时间：" + order.getHandleTime());
        }
    }

    // 结案
    class CloseState extends State {
        /**
         * The applicant account, not a handler account, is what this record adds to accountList.
         */
        public CloseState(ServiceRecord order) {
            stateList.add("申请账号：" + order.getApplelyAccount());
            stateList.add("申请时间：" + order.getApplelyTime());
            stateList.add("关闭说明：" + order.getCloseDesc());
            stateList.add("类别：" + order.getCloseType());
            accountList.add(order.getApplelyAccount());
        }
    }

    // 维修完成
    class RepairState extends State {
        /**
         * Builds the repair-completion lines: method, fault category, maintenance items, time,
         * account, fees, fault summary and photo headers. The handler account is recorded for the
         * confirm-bar check.
         */
        public RepairState(ServiceRecord order) {
            stateList.add("处理方式：" + order.getHandleWay());
            // Treatments 1 and 2 always show the main-part fault category; treatment 3 shows it
            // only when present.
            if (order.getTreatment() == 1 || order.getTreatment() == 2) {
                stateList.add("主损件故障类别：" + order.getMainLossPartsFault());
            }
            if (order.getTreatment() == 3 && !TextUtils.isEmpty(order.getMainLossPartsFault())) {
                stateList.add("主损件故障类别：" + order.getMainLossPartsFault());
            }
            // Maintenance items use "、" in place of commas, so "A,B" shows as "A、B".
            if (!TextUtils.isEmpty(order.getMaintainProject())) {
                String maintainProject = order.getMaintainProject().replace(",", "、");
                stateList.add("保养项目：" + maintainProject);
            }
            stateList.add("完成时间：" + order.getHandleTime());
            stateList.add("处理账号：" + order.getHandleAccount());
            // 车辆类型为 2 时显示费用及报价
            if (order.getTreatment() != 7&&order.getTreatment() != 8) {
                // Fees appear only for truck type "2": additional "1" adds "是" and one line per
                // priced quote, any other non-empty value adds "否", and an empty value adds
                // nothing.
                if (order != null) {
                    if(!TextUtils.isEmpty(order.getTruckType())){
                        if (order.getTruckType().equals("2")) {
                            if(!TextUtils.isEmpty(order.getAdditional())){
                                if(order.getAdditional().equals("1")){
                                    stateList.add("是否产生费用：" + "是");
                                    if (order.getAdditionalList() != null && order.getAdditionalList().size() > 0) {
                                        List<QueryPriceModel> list=order.getAdditionalList();
                                        for(int i=0;i<list.size();i++){
                                            if(!TextUtils.isEmpty(list.get(i).getOffer())){
                                                String status = "";
                                                if (!TextUtils.isEmpty(list.get(i).getStatus()) && list.get(i).getStatus().equals("1")) {
                                                    status = "报价待确认";
                                                } else if (!TextUtils.isEmpty(list.get(i).getStatus()) && list.get(i).getStatus().equals("2")) {
                                                    status = "报价已确认";
                                                }
                                                // The quote number counts from 1 over all entries,
                                                // so the second entry with offer "300" and status
                                                // "2" gives "维修报价2/状态：300元/报价已确认"; entries without
                                                // an offer are skipped.
                                                stateList.add("维修报价" + (i + 1) + "/状态：" + list.get(i).getOffer() + "元/" + status);
                                            }
                                        }

                                    }

                                }else{
                                    stateList.add("是否产生费用：" + "否");
                                }
                            }



                        }
                    }
                }
            }


            accountList.add(order.getHandleAccount());
            // The fault summary line is added only when the description is non-empty.
            if (!TextUtils.isEmpty(order.getHandleDes())) {
                stateList.add("故障简述：" + order.getHandleDes());
            }
            // Photo headers depend on the treatment: 1 uses the repair-and-result title, 2, 3, 6,
            // 7 and 8 use the repair-process title, and 5 uses the vehicle-info title. Each header
            // appears only when its photo list is non-empty, so the grid setDealInfo attaches
            // always has photos.
            if (order.getTreatment() == 1 || order.getTreatment() == 2) {
                if (order.getExaminePhotoList() != null && order.getExaminePhotoList().size() != 0) {
                    stateList.add("检查过程拍照：");
                }
                if (order.getRepairPhotoList() != null && order.getRepairPhotoList().size() != 0) {
                    if (order.getTreatment() == 1) {
                        stateList.add("维修过程和结果拍照：");
                    } else {
                        stateList.add("维修过程拍照：");
                    }
                }
            } else if (order.getTreatment() == 3) {
                if (order.getExaminePhotoList() != null && order.getExaminePhotoList().size() != 0) {
                    stateList.add("检查过程拍照：");
                }
                if (order.getRepairPhotoList() != null && order.getRepairPhotoList().size() != 0) {
                    stateList.add("维修过程拍照：");
                }
            } else if (order.getTreatment() == 6) {
                if (order.getExaminePhotoList() != null && order.getExaminePhotoList().size() != 0) {
                    stateList.add("检查过程拍照：");
                }
                if (order.getRepairPhotoList() != null && order.getRepairPhotoList().size() != 0) {
                    stateList.add("维修过程拍照：");
                }
            } else if (order.getTreatment() == 5) {
                if (order.getRepairPhotoList() != null && order.getRepairPhotoList().size() != 0) {
                    stateList.add("车辆信息拍照：");
                }
            } else if (order.getTreatment() == 7) {
                if (order.getExaminePhotoList() != null && order.getExaminePhotoList().size() != 0) {
                    stateList.add("检查过程拍照：");
                }
                if (order.getRepairPhotoList() != null && order.getRepairPhotoList().size() != 0) {
                    stateList.add("维修过程拍照：");
                }
            } else if (order.getTreatment() == 8) {
                if (order.getExaminePhotoList() != null && order.getExaminePhotoList().size() != 0) {
                    stateList.add("检查过程拍照：");
                }
                if (order.getRepairPhotoList() != null && order.getRepairPhotoList().size() != 0) {
                    stateList.add("维修过程拍照：");
                }
            }
        }
    }



    // 维修报告
    class CheckState extends State {
        /**
         * Builds the check-report lines: time, account, symptom, cause and, for truck type "2",
         * warranty type and quote. The handler account is recorded for the confirm-bar check.
         */
        public CheckState(ServiceRecord order) {
            stateList.add("完成时间：" + order.getHandleTime());
            stateList.add("处理账号：" + order.getHandleAccount());
            if (!TextUtils.isEmpty(order.getHandleDes())) {
                stateList.add("故障现象：" + order.getHandleDes());
                // The symptom is also kept in the activity's handleDes field.
                handleDes = order.getHandleDes();
            } else {
                stateList.add("故障现象：");
            }
            // The cause comes from the handling-method field, shown as "" when empty.
            stateList.add("故障原因：" + (TextUtils.isEmpty(order.getHandleWay()) ? "" : order.getHandleWay()));
            // 车辆类型为 2 时显示维修类别及报价
            if (order != null) {
                // Only truck type "2" adds the warranty line, "1" in warranty and "2" out of
                // warranty, and a quote line such as "维修报价/状态：500元/报价待确认" when an offer exists.
                if(!TextUtils.isEmpty(order.getTruckType())){
                    if (order.getTruckType().equals("2")) {
                        if (!TextUtils.isEmpty(order.getGuaranteeType()) && order.getGuaranteeType().equals("1")) {
                            stateList.add("维修类别：保内维修");
                        } else if (!TextUtils.isEmpty(order.getGuaranteeType()) && order.getGuaranteeType().equals("2")) {
                            stateList.add("维修类别：保外维修");

                        }
                        if (!TextUtils.isEmpty(order.getOffer())) {
                            String status = "";
                            if (!TextUtils.isEmpty(order.getStatus()) && order.getStatus().equals("1")) {
                                status = "报价待确认";
                            } else if (!TextUtils.isEmpty(order.getStatus()) && order.getStatus().equals("2")) {
                                status = "报价已确认";
                            }
                            stateList.add("维修报价/状态：" + order.getOffer() + "元/" + status);
                        }
                    }
                }
            }

            // Recorded even when the account is null; such an entry is skipped by the confirm-bar
            // loop.
            accountList.add(order.getHandleAccount());
        }
    }

    // 外出救援状态
    class OutHelp extends State {
        /**
         * Rescue lines with account and time; also the fallback renderer for unmatched states, and
         * its account always goes to accountList.
         */
        public OutHelp(ServiceRecord order) {
            stateList.add("处理账号：" + order.getHandleAccount());
            stateList.add("处理时间：" + order.getHandleTime());
            // Pick-up time, rescuer name and phone are shown only for state "1", not for "13".
            if ("1".equals(order.getState())) {
                stateList.add("应接车时间：" + order.getEstimateReceiveTime());
                stateList.add("救援人姓名：" + order.getServerPerson());
                stateList.add("联系电话：" + order.getServerTel());
            }
            accountList.add(order.getHandleAccount());
        }
    }

    // 外出救援工单超时回访
    class OutHelpTimeOutReturnState extends State {
        /**
         * Account, time and reason of the rescue timeout follow-up; the account is recorded.
         */
        public OutHelpTimeOutReturnState(ServiceRecord order) {
            stateList.add("回访账号：" + order.getHandleAccount());
            stateList.add("回访时间：" + order.getHandleTime());
            stateList.add("超时原因：" + order.getHandleDes());
            accountList.add(order.getHandleAccount());
        }
    }

    // 取消外出救援
    class OutHelpCancel extends OutHelp {
        /**
         * The super call adds the rescue lines and records the account; the cancel note follows
         * them.
         */
        public OutHelpCancel(ServiceRecord order) {
            super(order);
            stateList.add("处理说明：" + order.getHandleDes());
        }
    }

    // 接站
    class ScanState extends State {
        /**
         * The position line's value is what setDealInfo parses as "longitude,latitude" for scan
         * records, and the scan account shown here is also what setServiceData keeps as
         * currentAccount.
         */
        public ScanState(ServiceRecord order) {
            stateList.add("接站时间：" + order.getRecTime());
            stateList.add("扫描账号：" + order.getScanAccount());
            // 接站位置
            stateList.add("接站位置：" + order.getRecPos());
        }
    }

    // 进站
    class WaitState extends State {
        /**
         * Arrival time and station of the entry record.
         */
        public WaitState(ServiceRecord order) {
            stateList.add("进站时间：" + order.getArriveTime());
            stateList.add("进站服务站：" + order.getStationName());
        }
    }

    // 进站超时回访
    class InStationTimeOutReturnState extends State {
        /**
         * Time, account, vehicle type and reason of the entry timeout follow-up.
         */
        public InStationTimeOutReturnState(ServiceRecord order) {
            stateList.add("回访时间：" + order.getHandleTime());
            stateList.add("回访账号：" + order.getHandleAccount());
            stateList.add("车辆类型：" + order.getServiceCar());
            stateList.add("超时原因：" + order.getHandleDes());
        }
    }

    // 维修超时回访
    class RepairTimeOutReturnState extends State {
        /**
         * Time, account and reason of the repair timeout follow-up.
         */
        public RepairTimeOutReturnState(ServiceRecord order) {
            stateList.add("追访时间：" + order.getHandleTime());
            stateList.add("追访账号：" + order.getHandleAccount());
            stateList.add("超时原因：" + order.getHandleDes());
        }
    }

    // 续传超时处理
    class SwitchTimeOutReturnState extends State {
        /**
         * Time, account and reason of the resume-upload timeout.
         */
        public SwitchTimeOutReturnState(ServiceRecord order) {
            stateList.add("追访时间：" + order.getHandleTime());
            stateList.add("追访账号：" + order.getHandleAccount());
            stateList.add("超时原因：" + order.getHandleDes());
        }
    }

    // 关单流转
    class CloseOrderLiuZhuangState extends State {
        /**
         * Time, account, target account and reason of the closing handover; the handling account
         * is recorded.
         */
        public CloseOrderLiuZhuangState(ServiceRecord order) {
            stateList.add("流转时间：" + order.getHandleTime());
            stateList.add("处理账号：" + order.getHandleAccount());
            stateList.add("流转至账号：" + order.getCurOperateUser());
            stateList.add("流转原因：" + order.getHandleDes());
            accountList.add(order.getHandleAccount());
        }
    }

    // 重点关注车辆提示
    private void showSZDialog(MyMessageDialog.CustomInterface ci, String value) {
        // Shows the focus warning "该车为重点关注车辆【A/B】!" with the bracketed names in red and a single
        // "我知道了" button; the given listener receives the dialog's confirm and cancel.
        final MyMessageDialog messageDialog = new MyMessageDialog(this, R.style.myStyle);
        SpannableStringBuilder styleMsg = new SpannableStringBuilder("该车为重点关注车辆");
        SpannableStringBuilder spannableString = new SpannableStringBuilder("【" + value + "】");
        SpannableStringBuilder spannableString2 = new SpannableStringBuilder("!");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, spannableString.length(),
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        styleMsg.append(spannableString);
        styleMsg.append(spannableString2);
        messageDialog.setMessage("提示", styleMsg, "我知道了", "", false);
        messageDialog.show();
        messageDialog.setListener(ci);
    }

    /**
     * 获取额外的报价信息
     */
    protected void reqExtraRepairOffer(String value) {

        // Posts the order code and the user's token as JSON to queryRepairAddOffer. A non-empty
        // answer sets isNotEndPrice true, and an empty or null one sets it false.
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        TypeToken<List<QueryPriceModel>> typeToken = new TypeToken<List<QueryPriceModel>>() {
        };
        Gson gson = new Gson();

        Map<String, String> map = new HashMap<>();
        map.put("woCode", value);
        map.put("token", token);
        RequestBuilder.with(this).URL(Configuration.queryRepairAddOffer).body(gson.toJson(map))
                .onSuccess(new CommonCallback<List<QueryPriceModel>>(typeToken) {
                    @Override
                    public void onSuccess(List<QueryPriceModel> queryPriceModels, CommonMessage commonMessage, String s) {
                        if (queryPriceModels != null&&queryPriceModels.size()>0) {
                            isNotEndPrice=true;
                       }else{
                            isNotEndPrice=false;
                        }
                    }

                    @Override
                    public boolean onFailure(int i, Exception e, CommonMessage commonMessage, String s) {

                        // A failure leaves isNotEndPrice unchanged; the posted Runnable does
                        // nothing, and true is returned to the request library.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        return true;
                    }
                }).excute();
    }

    //是否存在未完成的报价
    protected boolean isNotEndPrice=false;
}
