/*
 * Runs the repair screen for one work order passed in the intent. It shows the vehicle header,
 * lets the technician pick a handling way and enter the fault symptom and cause, and sends the
 * repair, back-to-station or finish request to the server. onCreate reads job and type, initView
 * binds the views and chooses the buttons from type and woStatus, and onClick routes every tap;
 * repair or startRepair may first get a location, then requestRepair or repairCardNumber runs,
 * ending in repairSuccess or repairFail. The selection lives in flag1, flag2, flag3 and isExpert,
 * which getMaintainWay turns into the service type. For truck type 2 a quote section loads and
 * submits the repair price, and its state decides whether the start button may submit.
 */
package com.welvivik.fax.station.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miriza.common.utils.DateUtils;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.utils.Utils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.Constants;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.event.RepairPriceMsgEvent;
import com.welvivik.fax.station.activity.repair.adapter.MaintenReq;
import com.welvivik.fax.station.activity.repair.beans.AssemblyBean;
import com.welvivik.fax.station.activity.repair.beans.MaintainRemindBean;
import com.welvivik.fax.station.activity.repair.beans.NameValidStatus;
import com.welvivik.fax.station.activity.repair.beans.OrderSupportBean;
import com.welvivik.fax.station.activity.workorder.NewWorkOrderDetails;
import com.welvivik.fax.station.activity.workorder.SpinnerBean;
import com.welvivik.fax.station.adapter.RepairPriceAdapter;
import com.welvivik.fax.station.mapview.MapActivity;
import com.welvivik.fax.station.modules.technicl.activity.ApplyTechnicalSupportActivity;
import com.welvivik.fax.station.modules.technicl.activity.TechnicalDetailsActivity;
import com.welvivik.fax.station.utils.DisplayUtil;
import com.welvivik.fax.station.widget.CarNumUsedDialog;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.model.HttpApi;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.welvivik.request.HttpCallback;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.common.baidu_utils.GeoCoderUtil;
import com.common.baidu_utils.GeoCorderCallback;
import com.common.baidu_utils.bean.GeoBean;
import com.sytevel.Configuration;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.QueryPriceModel;
import com.sytevel.model.WorkOrder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.infrastructure.net.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 作业单维修操作界面
 */

public class WorkOrderOperateActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Log tag for every LogUtils call on this screen, taken from the runtime class name, so a
     * subclass would log under its own name.
     */
    private String TAG = this.getClass().getSimpleName();
    /***  工单对象  ******/
    private WorkOrder job;
    private ProgressBar progressBar;
    /**
     * Repair stage sent with the start button. initView sets it to "1" for woStatus 3 and "2" for
     * woStatus 4 when type is "1" or "2"; other combinations leave it null. The back and finish
     * buttons pass "3" directly instead of using this field.
     */
    private String repairType;
    /**
     * Intent extra "type"; only "1" and "2" are tested. It picks which bottom buttons appear, and
     * it is passed on unchanged to the close and details screens and to setPage.
     */
    private String type;
    private TextView tvAddress;
    private EditText etOperateInfo;
    private TextView tv_percent_indicator;  //现象百分比
    private EditText et_operateInfo_two;   //原因
    private TextView tv_percent_indicator_two; //原因
    /**
     * Taken from the application in onCreate; here it is used only for the back-to-station call.
     */
    private AppAction appAction;
    private Button btnStartOperate;
    private Button btnBackOperate;
    private Button btnOutHelpOver;
    private Button btnRepair;
    private Button btnReplace;
    private Button btnFitting;
    private Button btnExpert;
    /**
     * Expert choice toggles on its own, so it can be combined with any one of the three way
     * buttons; getMaintainWay adds it as "4".
     */
    private boolean isExpert = false;
    /**
     * At most one of flag1, flag2 and flag3 is true: each way-button branch in onClick clears the
     * other two before setButtonStatus toggles its own flag.
     */
    private boolean flag1;
    private boolean flag2;
    private boolean flag3;
    /**
     * Re-read from the symptom field, trimmed, at the start of every onClick, so each branch sees
     * the current text.
     */
    private String content;
    private String faultReason;  //故障原因
    private LinearLayout show_carNumber;
    private EditText edittext_car_number;
    private TextView text_car;
    private LinearLayout ll_picker;
    private RelativeLayout rl_right, rl_full;
    private RelativeLayout rl_top;   //显示在页面上面的布局
    private LinearLayout ll_tec_left, ll_tec_right;  //技术支持，远程车况
    private TextView tv_carNumber_title;
    private LinearLayout dealType_one, dealType_two;   //作业单的处理方式
    private LinearLayout show_certification, show_maintain, ll_maintance_record, line_main;
    private TextView tv_first_maintain, tv_show_maintain_record;
    private TextView deal_title;
    /**
     * Stays null until ifWoSupported gets a non-empty response. A failed call keeps the previous
     * value, and the tech-support tap branches on null.
     */
    private OrderSupportBean orderSupportBean;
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
     * Reads both intent extras before initView, because initView and initRepairViewId branch on
     * job and type. When job is null, woStatus stays 0 and every status-specific setup is skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_workorder_operate);
        super.onCreate(savedInstanceState);
        //如果涉及到键盘输入法pading布局上移会导致布局底部内容消失不见，设置SOFT_INPUT_ADJUST_PAN键盘弹出时整体布局不变只上移到上半部
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        appAction = myApplication.getAppAction();
        type = getIntent().getStringExtra("type");
        // The work order arrives as a Serializable extra under "job"; it is forwarded the same way
        // to every screen this one opens.
        job = (WorkOrder) getIntent().getSerializableExtra("job");

        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>job:" + job);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>type:" + type);

        // This second setSoftInputMode call keeps the pan adjustment set above and also hides the keyboard at start.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // initRepairViewId runs after initView and only builds the quote section when job's truck
        // type is 2.
        initView();
        initRepairViewId();
    }

    /**
     * Created once, on the first onResume; it forces the plate field to upper case.
     */
    private TextWatcher carNumberWatcher;

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs every time the screen comes back, so this guard keeps a second watcher
        // from being added to the same field.
        if (carNumberWatcher != null) {
            return;
        }
        carNumberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is detached while the text is replaced. Otherwise setText would call
                // afterTextChanged again and loop forever.
                edittext_car_number.removeTextChangedListener(this);
                String s2 = edittext_car_number.getText().toString().toUpperCase();
                edittext_car_number.setText(s2);
                // setText would move the cursor away from where the user was typing. Placing it at
                // the new length keeps typing at the end, e.g. "a1" becomes "A1" with the cursor
                // after the 1.
                edittext_car_number.setSelection(s2.length());
                edittext_car_number.addTextChangedListener(this);
            }
        };
        edittext_car_number.addTextChangedListener(carNumberWatcher);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Support status is queried in onStart rather than once in onCreate, so it is refreshed
        // when the user returns from the support screens opened by the tech-support tap.
        ifWoSupported();
    }

    /**
     * Copied from job in initView; used in the back-to-station prompt, the map extra and the plate
     * request.
     */
    private String vin;
    private String carCode;
    /**
     * Built only when job is non-null, with the current time. The address tap fills in position,
     * title and vin just before opening the map.
     */
    private PositionInfo carPosition;
    /**
     * Boxed coordinates from the location that startRepair obtained, kept so againRepair can
     * resend the same position. They stay null until that location arrives.
     */
    private Double dLat;
    private Double dLon;
    /**
     * Parsed from job's lat and lon strings. A zero in either means no usable position: geocoding
     * is skipped and the map tap does nothing.
     */
    private double lat;
    private double lon;
    /**
     * Copied from job; 0 when job is null. The values 2, 3 and 4 drive the button set, the close
     * and diagnose links and the allowed submit paths.
     */
    private int woStatus;

    /**
     * Binds every view and fills the header from job. It chooses the bottom buttons from type and
     * woStatus, and for woStatus 3 also sets up plate entry and starts the certification and
     * first-maintenance queries. It ends by wiring the symptom and cause counters and starting the
     * record-flag query.
     */
    private void initView() {

        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        TextView tv_close = (TextView) findViewById(R.id.tv_close);
        TextView tv_diagnose = (TextView) findViewById(R.id.tv_diagnose);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        LinearLayout ll_status = (LinearLayout) findViewById(R.id.ll_status);
        LinearLayout ll_item_service_type = (LinearLayout) findViewById(R.id.ll_item_service_type);
        etOperateInfo = (EditText) findViewById(R.id.et_operateInfo);
        tv_percent_indicator = (TextView) findViewById(R.id.tv_percent_indicator);
        et_operateInfo_two = (EditText) findViewById(R.id.et_operateInfo_two);
        tv_percent_indicator_two = (TextView) findViewById(R.id.tv_percent_indicator_two); //原因百分比
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ImageView imageview = (ImageView) findViewById(R.id.imageview);
        TextView vin_tv = (TextView) findViewById(R.id.vin);
        TextView carCode_tv = (TextView) findViewById(R.id.carCode);
        tvAddress = (TextView) findViewById(R.id.row_location);
        TextView dataTime = (TextView) findViewById(R.id.dataTime);
        TextView row_status = (TextView) findViewById(R.id.row_status);
        edittext_car_number = (EditText) findViewById(R.id.edittext_car_number);  //车牌号码
        text_car = (TextView) findViewById(R.id.text_car);  //车牌省份简写
        ll_picker = (LinearLayout) findViewById(R.id.ll_picker); //车牌号的布局
        show_carNumber = (LinearLayout) findViewById(R.id.show_carNumber);  // 车牌号码
        tv_carNumber_title = (TextView) findViewById(R.id.tv_carNumber_title);
        show_certification = (LinearLayout) findViewById(R.id.show_certification);  //实名验证
        show_maintain = (LinearLayout) findViewById(R.id.show_maintain);  //首保提醒
        ll_maintance_record = (LinearLayout) findViewById(R.id.ll_maintance_record);  //保养记录
        line_main = (LinearLayout) findViewById(R.id.line_main);
        tv_first_maintain = (TextView) findViewById(R.id.tv_first_maintain);   //点击进入首保提醒页面
        tv_show_maintain_record = (TextView) findViewById(R.id.tv_show_maintain_record);   //点击进入保养记录页面
        // The record link is always wired, but its row is shown or hidden by isSupportAssembly's
        // response.
        tv_show_maintain_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CheckMaintainRecordActivity.class);
                intent.putExtra("job", job);
                startActivity(intent);
            }
        });

        dealType_one = (LinearLayout) findViewById(R.id.dealType_one);
        dealType_two = (LinearLayout) findViewById(R.id.dealType_two);
        deal_title = (TextView) findViewById(R.id.deal_title);

        btnRepair = (Button) findViewById(R.id.btn_repair);
        btnReplace = (Button) findViewById(R.id.btn_replace);
        btnFitting = (Button) findViewById(R.id.btn_fitting);
        btnExpert = (Button) findViewById(R.id.btn_expert);
        btnStartOperate = (Button) findViewById(R.id.btn_start_operate);
        btnBackOperate = (Button) findViewById(R.id.btn_back_operate);
        btnOutHelpOver = (Button) findViewById(R.id.btn_outhelp_over);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl_full = (RelativeLayout) findViewById(R.id.rl_full);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        ll_tec_left = (LinearLayout) findViewById(R.id.ll_tec_left);
        ll_tec_right = (LinearLayout) findViewById(R.id.ll_tec_right);
        if (job != null) {
            carPosition = new PositionInfo();
            // The time recorded is when this screen was built, not when the vehicle last reported
            // its position.
            carPosition.setTime(DateUtils.getTime());

            int iconId = Constants.iconStatusResMap.get(job.getIconStatus());
            int physicalPositionImageResources=iconId;
            woStatus = job.getStatus();
            imageview.setImageResource(physicalPositionImageResources);
            vin = job.getVin();
            carCode = job.getCarCode();
            if (!TextUtils.isEmpty(carCode)) {
                // The existing plate seeds carNumber. getCarOptionData later splits it into the
                // province label and the plate field.
                carNumber = carCode;
            }
            vin_tv.setText("（" + vin + "）");
            carCode_tv.setText(carCode);
            dataTime.setText("接车时间：" + job.getDataTime());

            String status = "";
            // Maps woType "1", "2" and "3" to a booking-source label. Any other value leaves
            // status empty.
            if ("1".equals(job.getWoType())) {
                status = "400电话预约";
            } else if ("2".equals(job.getWoType())) {
                status = "APP预约";
            } else if ("3".equals(job.getWoType())) {
                status = "自主进站";
            }
            // The service types and the source label are joined with the same separator and then
            // split, giving one chip each. For example "保养、维修" with "APP预约" gives three chips.
            // When status is empty the trailing empty piece is dropped by split, so no blank chip
            // appears.
            String serviceTypeStr = job.getServiceType() + "、" + status;
            String[] serviceTypes = serviceTypeStr.split("、");
            ll_item_service_type.removeAllViews();
            for (String serviceType : serviceTypes) {
                TextView tv = new TextView(this);
                tv.setText(serviceType);
                tv.setTextSize(12);
                tv.setPadding(DisplayUtil.dip2px(7), 0, DisplayUtil.dip2px(7), 0);
                // Only the chip equal to the booking-source label is yellow; every service-type
                // chip is green.
                if (serviceType.equals(status)) {
                    tv.setTextColor(getResources().getColor(R.color.shape_test_yellow));
                    tv.setBackgroundResource(R.drawable.shape_text_yellow);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.shape_test_green));
                    tv.setBackgroundResource(R.drawable.shape_text_green);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, DisplayUtil.dip2px(6), 0);
                tv.setLayoutParams(params);
                ll_item_service_type.addView(tv);
            }

            String rowStatus = "";
            // The status text comes from a lookup keyed by job status and is shown both in the
            // status row and in the title bar.
            rowStatus += Constants.rowStatusArray.get(job.getStatus());
            row_status.setText(rowStatus);
            tv_title.setText(rowStatus);

            // With either coordinate missing, a placeholder replaces the address; otherwise the
            // address is filled later by the geocoder callback.
            if (TextUtils.isEmpty(job.getLat()) || TextUtils.isEmpty(job.getLon())) {
                tvAddress.setText("当前未收到车辆上报的最新位置");
            } else {
                lon = Utils.parseDoubleStr(job.getLon());
                lat = Utils.parseDoubleStr(job.getLat());
                // Geocoding starts only when both parsed values are non-zero. Otherwise tvAddress
                // keeps the text from the layout.
                if (!(0 == lon || 0 == lat)) {
                    GeoCoderUtil geoCoderUtil = new GeoCoderUtil();
                    geoCoderUtil.startGeoCoderAndBindView(lat, lon, tvAddress, callback);
                }
            }

            // Button matrix. Type "1" with status 3 shows start only. Type "1" with status 4 adds
            // back. Type "2" with status 3 labels back as return-to-station. Type "2" with status
            // 4 also shows the finish button. Any other pair leaves repairType null and the back
            // button without a listener.
            if ("1".equals(type) && woStatus == 3) {
                btnStartOperate.setText("开始维修");
                repairType = "1";
                btnBackOperate.setVisibility(View.GONE);
            } else if ("1".equals(type) && woStatus == 4) {
                btnBackOperate.setOnClickListener(this);
                repairType = "2";
            } else if ("2".equals(type) && woStatus == 3) {
                btnStartOperate.setText("开始维修");
                btnBackOperate.setText("回站维修");
                btnBackOperate.setOnClickListener(this);
                repairType = "1";
            } else if ("2".equals(type) && woStatus == 4) {
                btnBackOperate.setText("回站维修");
                btnOutHelpOver.setVisibility(View.VISIBLE);
                btnBackOperate.setOnClickListener(this);
                btnOutHelpOver.setOnClickListener(this);
                repairType = "2";
            }
            // The close link is hidden for statuses 2, 3 and 4, so it is only tappable in other
            // states.
            if (woStatus == 2 || woStatus == 3 || woStatus == 4) {
                tv_close.setVisibility(View.GONE);
            }
            // The diagnose link only appears for status 3; its tap opens the detection report for
            // this order.
            if (woStatus == 3) {
                tv_diagnose.setVisibility(View.VISIBLE);
            }
        }
        // These listeners are set even when job is null. The start button is not among them:
        // setOperateStatus attaches it only once a handling way is selected.
        ll_back.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        tv_diagnose.setOnClickListener(this);
        ll_status.setOnClickListener(this);
        btnRepair.setOnClickListener(this);
        btnReplace.setOnClickListener(this);
        btnFitting.setOnClickListener(this);
        btnExpert.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        rl_full.setOnClickListener(this);
        rl_top.setOnClickListener(this);
        ll_tec_right.setOnClickListener(this);
        ll_tec_left.setOnClickListener(this);
        // woStatus can only be 3 when job was non-null, so job's methods are safe to call inside
        // this block.
        if (woStatus == 3) {
            // Plate entry shows for commodityCar "0" and hides for "1"; any other value keeps the
            // layout's default visibility.
            if ("0".equals(job.getCommodityCar())) {
                show_carNumber.setVisibility(View.VISIBLE);
                tv_carNumber_title.setVisibility(View.VISIBLE);
            } else if ("1".equals(job.getCommodityCar())) {
                show_carNumber.setVisibility(View.GONE);
                tv_carNumber_title.setVisibility(View.GONE);
            }
            //车牌管理
            initOptionPickerCarNumber(this);
            // Fills the province lists and splits carNumber into the province label and the plate
            // field. The picker it feeds was built on the line above.
            getCarOptionData();
            //车辆省份选择
            ll_picker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCarOption();
                }
            });
            //隐藏处理方式，默认选中维修
            dealType_one.setVisibility(View.GONE);
            // In status 3 the way rows are hidden and the selection is forced to repair. The flags
            // are cleared first, then flag1 toggles from its initial false to true.
            dealType_two.setVisibility(View.GONE);
            deal_title.setText("检查记录");
            flag2 = false;
            flag3 = false;
            // flag1 starts false, so this call checks the repair button and returns true.
            // getMaintainWay then returns "1".
            flag1 = setButtonStatus(btnRepair, btnReplace, btnFitting, flag1);
            // With flag1 now true, this attaches the start-button listener, so status 3 can submit
            // without the user touching a way button.
            setOperateStatus();
            //设置隐藏 底部横线
            line_main.setVisibility(View.GONE);
            //查询实名验证状态和首保提醒
            queryNameValidManualStatus();
            // This and the query above run at the same time, and each may show line_main.
            // isSupportAssembly, called at the end of initView, may hide it again, so its final
            // visibility depends on which response arrives last.
            queryFirstMaintainRemind();
        }

        // Counter watchers are wired for every status, even when the input rows are not in use.
        initET();
        // Runs for every status. It reads job's vin and userInfo's token directly.
        isSupportAssembly();
    }

    /**
     * Limits the symptom and cause fields to 200 characters each and keeps their "n/200" counters
     * in step.
     */
    private void initET() {
        etOperateInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting 205 characters triggers the toast and a setText with the first 200. That
                // setText fires this watcher again with length 200, which takes the else branch
                // and shows "200/200".
                if ((s.length()) > 200) {
                    ToastUtils.showToast(WorkOrderOperateActivity.this, "故障现象最多输入200个字");
                    etOperateInfo.setText(s.toString().substring(0, 200));
                    etOperateInfo.setSelection(200);
                } else {
                    // The counter shows the raw length, including spaces, although onClick trims
                    // the text before checking it.
                    int i = s.length();
                    String format = String.format("%d/200", (i));
                    tv_percent_indicator.setText(format);
                }
            }
        });
        et_operateInfo_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ((s.length()) > 200) {
                    ToastUtils.showToast(WorkOrderOperateActivity.this, "故障原因最多输入200个字");
                    et_operateInfo_two.setText(s.toString().substring(0, 200));
                    et_operateInfo_two.setSelection(200);
                } else {
                    int i = s.length();
                    String format = String.format("%d/200", (i));
                    tv_percent_indicator_two.setText(format);
                }
            }
        });


    }

    /**
     * 首保提醒
     */
    private void queryFirstMaintainRemind() {
        // Without user info nothing is requested, so the first-maintenance row keeps its layout
        // default.
        if (MyApplication.getMyApplication().getUserInfo() == null) {
            com.common.utils.ToastUtils.showShort("登录失效，请重新登录!");
            return;
        }
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        MaintenReq.queryFirstMaintainRemind(this, new HttpCallback<MaintainRemindBean>() {
            @Override
            public void onSuccess(Call call, final MaintainRemindBean response) {
                if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().toString())) {
                    MaintainRemindBean data = response.getData();
                    // A showFlag of 1 wires the link to the first-maintenance screen and shows the
                    // row and the divider. A showFlag of 0 hides the row, and any other value
                    // leaves it as it was.
                    if (data != null && data.getShowFlag() == 1) {
                        tv_first_maintain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), CheckMaintainActivity.class);
                                intent.putExtra("job", job);
                                startActivity(intent);
                            }
                        });
                        show_maintain.setVisibility(View.VISIBLE);
                        line_main.setVisibility(View.VISIBLE);
                    } else if (data != null && data.getShowFlag() == 0) {
                        show_maintain.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                // A failed request hides the row but leaves line_main unchanged.
                show_maintain.setVisibility(View.GONE);
            }
        }, token, job.getWoCode());
    }

    /**
     * 实名验证状态
     */
    private void queryNameValidManualStatus() {
        if (MyApplication.getMyApplication().getUserInfo() == null) {
            com.common.utils.ToastUtils.showShort("登录失效，请重新登录!");
            return;
        }
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        MaintenReq.queryNameValidManualStatus(this, new HttpCallback<NameValidStatus>() {
            @Override
            public void onSuccess(Call call, final NameValidStatus response) {
                // Status 1 hides the certification row. Status 0 shows it together with the
                // divider, and other values change nothing.
                if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().toString())) {
                    NameValidStatus data = response.getData();
                    if (data != null && data.getStatus() == 1) {
                        show_certification.setVisibility(View.GONE);
                    } else if (data != null && data.getStatus() == 0) {
                        show_certification.setVisibility(View.VISIBLE);
                        line_main.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                // On failure only the certification row is hidden; the divider keeps whatever
                // state the other queries set.
                show_certification.setVisibility(View.GONE);
            }
        }, token, job.getWoCode());
    }

    /**
     * Shared by the geocoding call in initView. It only writes when the bound view is a TextView,
     * and an empty address falls back to the same placeholder used when coordinates are missing.
     */
    GeoCorderCallback callback = new GeoCorderCallback() {
        @Override
        public void onSuccess(GeoBean geoBean, View view) {
            if (view != null && view instanceof TextView && geoBean != null) {
                ((TextView) view).setText(TextUtils.isEmpty(geoBean.address) ? "当前未收到车辆上报的最新位置" : geoBean.address);
            }
        }
    };

    /**
     * Puts the screen into a busy state: three buttons disabled and the spinner shown.
     * repairSuccess or repairFail undo it when the request ends.
     */
    private void requestRepair(String token, String woCode, final String repairType, String serviceType, String repairMessage, String Lon, String Lat) {

        btnStartOperate.setEnabled(false);
        btnBackOperate.setEnabled(false);
        btnOutHelpOver.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        LogUtils.logd(TAG, LogUtils.getThreadName());

        HttpApi.repair(this, new AbstractRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> result) {
                LogUtils.log(TAG, LogUtils.getThreadName() + result);
                // The repairType used here is the parameter captured by this callback, not the
                // field of the same name, so a "3" from the finish buttons reaches repairSuccess
                // as sent.
                repairSuccess(repairType);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getThreadName() + errorMessage);
                repairFail(errorMessage);
            }
        }, token, woCode, repairType, serviceType, repairMessage, Lon, Lat);
    }

    /**
     * Restores the buttons and spinner that requestRepair or repairCardNumber disabled, then shows
     * the server message as a toast.
     */
    private void repairFail(String message) {
        LogUtils.loge(TAG, LogUtils.getThreadName() + "message:" + message);
        progressBar.setVisibility(View.GONE);
        btnStartOperate.setEnabled(true);
        btnBackOperate.setEnabled(true);
        btnOutHelpOver.setEnabled(true);

        ToastUtils.showToast(getApplicationContext(), message);
    }

    private void repairSuccess(String repairType) {
        progressBar.setVisibility(View.GONE);
        btnStartOperate.setEnabled(true);
        btnBackOperate.setEnabled(true);
        btnOutHelpOver.setEnabled(true);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>woStatus:" + woStatus);
        // A finished repair ("3") moves setPage to 5. Stages "1" and "2" move it to 4, and setPage
        // receives the unchanged type.
        if ("3".equals(repairType)) {
            setPage(5, type);
        } else {
            setPage(4, type);
        }
    }

    /**
     * Only the back button is disabled here, since the confirmation dialog is the one path into
     * this call.
     */
    private void requestBackToStation(String token, String woCode) {
        progressBar.setVisibility(View.VISIBLE);
        btnBackOperate.setEnabled(false);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>");
        appAction.backToStation(token, woCode, new ActionCallbackListener() {
            @Override
            public void onSuccess(Object obj) {

                progressBar.setVisibility(View.GONE);
                btnBackOperate.setEnabled(true);
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>woStatus:" + woStatus);
                // On success the page is set with the current woStatus and type "2".
                setPage(woStatus, "2");
            }

            @Override
            public void onFailure(int code, String message) {
                progressBar.setVisibility(View.GONE);
                btnBackOperate.setEnabled(true);
                ToastUtils.showToast(getApplicationContext(), message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Inputs are read before the switch, so every case, including navigation, sees the latest
        // trimmed symptom, cause and way.
        content = etOperateInfo.getText().toString().trim();
        faultReason = et_operateInfo_two.getText().toString().trim();  //原因
        String serviceType = getMaintainWay();
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_close:
                Intent intent;
                // The close screen gets the same job and type, and this screen finishes so back
                // navigation skips it.
                intent = new Intent(this, WorkOrderCloseActivity.class);
                intent.putExtra("job", job);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_diagnose: {
                // Woode and vin fall back to empty strings when job is null, so the report call
                // always gets non-null arguments.
                String woCode = job == null ? "" : job.getWoCode();
                String vin = job == null ? "" : job.getVin();
                RxdUtils.rXDDetectionReport(this, woCode, vin);
                break;
            }
            case R.id.ll_status:
                // Opens the details screen and finishes this one, as the close link does.
                intent = new Intent(getApplicationContext(), NewWorkOrderDetails.class);
                intent.putExtra("job", job);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_start_operate:
                // Validation order is symptom, then cause, then the quote gate. Only the first
                // failing check shows its toast.
                if (TextUtils.isEmpty(content)) {  //故障现象
                    ToastUtils.showToast(this, "故障现象不能为空");
                } else {
                    //故障原因
                    if (TextUtils.isEmpty(faultReason)) {
                        ToastUtils.showToast(this, "故障原因不能为空");
                    } else {
                        //报价逻辑
                        if (job.getTruckType() == 2 && mRepairPriceType == 2 && !isSubmitPrice) {
                            showDialog(this, "提示", "保外维修需向客户主动报价，请填写维修报价并提交报价");
                            return;
                        }
                        // Status 3 at stage "1" goes through startRepair, which adds the plate,
                        // the cause and a location. Status 4, or status 3 with any other stage,
                        // goes through repair with the stored repairType, and the cause is not
                        // sent.
                        if (woStatus == 3 && "1".equals(repairType)) {
                            startRepair(serviceType, content, repairType, faultReason);
                        } else if (woStatus == 3 || woStatus == 4) {
                            repair(serviceType, content, repairType);
                        }
                    }
                }
                break;
            case R.id.btn_back_operate:
                // Type "2" asks for confirmation before requesting return to station. The dialog's
                // confirm calls the listener set just above.
                if (userInfo != null && job != null && "2".equals(type)) {
                    setListener(new CustomInterface() {
                        @Override
                        public void customMethod() {
                            requestBackToStation(userInfo.getToken(), job.getWoCode());
                        }
                    });
                    showDialog("回站维修", "车辆" + carCode + "（" + vin
                            + "）是否确认回站维修？", 1);
                } else if ("1".equals(type) && woStatus == 4) {
                    // Type "1" in status 4 uses this button to finish the repair (stage "3"), but
                    // only when a handling way is selected.
                    if (!TextUtils.isEmpty(serviceType)) {
                        repair(serviceType, content, "3");
                    } else {
                        ToastUtils.showToast(getApplicationContext(), "请选择处理方式");
                    }
                }
                break;
            case R.id.btn_outhelp_over:
                // The finish button is only made visible for type "2" in status 4. This check
                // keeps it from submitting in any other status.
                if (woStatus == 4) {
                    if (!TextUtils.isEmpty(serviceType)) {
                        repair(serviceType, content, "3");
                    } else {
                        ToastUtils.showToast(getApplicationContext(), "请选择处理方式");
                    }
                }
                break;
            case R.id.btn_repair:
                // Selecting a way clears the other two flags, then toggles this one. Tapping an
                // already-checked way unchecks it, leaving no way selected, and setOperateStatus
                // then disables start.
                flag2 = false;
                flag3 = false;
                flag1 = setButtonStatus(btnRepair, btnReplace, btnFitting, flag1);
                setOperateStatus();
                break;
            case R.id.btn_replace:
                flag1 = false;
                flag3 = false;
                flag2 = setButtonStatus(btnReplace, btnRepair, btnFitting, flag2);
                setOperateStatus();
                break;
            case R.id.btn_fitting:
                flag1 = false;
                flag2 = false;
                flag3 = setButtonStatus(btnFitting, btnRepair, btnReplace, flag3);
                setOperateStatus();
                break;
            case R.id.btn_expert:
                // The expert toggle leaves flag1 to flag3 untouched, so expert can be added to any
                // way.
                setButtonStatus();
                setOperateStatus();
                break;

            case R.id.rl_right:
                // rl_right and rl_full swap the tech-support panel between its collapsed and
                // expanded forms; rl_top collapses it again.
                rl_right.setVisibility(View.GONE);
                rl_full.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_top:
                rl_right.setVisibility(View.VISIBLE);
                rl_full.setVisibility(View.GONE);
                break;
            case R.id.row_location:
                // The map only opens when both coordinates parsed as non-zero. Otherwise the tap
                // is ignored without a message.
                if (lat != 0 && lon != 0) {
                    carPosition.setLat(lat);
                    carPosition.setLon(lon);
                    carPosition.setTitle(carCode);
                    carPosition.setIcon(0);
                    carPosition.setVin(vin);
                    Intent intent1 = new Intent(this, MapActivity.class);
                    intent1.putExtra("carPosition", carPosition);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_tec_left: //售后技术支持：
                // With no support record, a new application opens without an apply code. An
                // applyCount of 0 opens the application with the existing code. Otherwise
                // applyStatus 130 or 140 opens the application again, and any other status opens
                // the details.
                if (orderSupportBean != null) {  // 检查是否有实体  有实体
                    if (orderSupportBean.applyCount == 0) {
                        Intent intent1 = new Intent(this, ApplyTechnicalSupportActivity.class);
                        intent1.putExtra("applyCode", orderSupportBean.applyCode);  //申请单号
                        intent1.putExtra("woCode", job.getWoCode()); //工单编号
                        intent1.putExtra("content", etOperateInfo.getText().toString().trim()); //故障现象
                        startActivity(intent1);
                    } else if (orderSupportBean.applyCount != 0) {//已有技术支持单，按状态跳转
                        if (orderSupportBean.getApplyStatus() == 130 || orderSupportBean.getApplyStatus() == 140) {
                            Intent intent2 = new Intent(this, ApplyTechnicalSupportActivity.class);
                            intent2.putExtra("applyCode", orderSupportBean.applyCode);  //申请单号
                            intent2.putExtra("woCode", job.getWoCode()); //工单编号
                            intent2.putExtra("content", etOperateInfo.getText().toString().trim()); //故障现象
                            startActivity(intent2);
                        } else {
                            Intent intent2 = new Intent(this, TechnicalDetailsActivity.class);
                            intent2.putExtra("applyCode", orderSupportBean.applyCode);  //申请单号
                            intent2.putExtra("accountName", orderSupportBean.getAccountName());
                            startActivity(intent2);
                        }
                    }
                } else { //没有实体  点击跳转到  技术支持申请单页面
                    intent = new Intent(this, ApplyTechnicalSupportActivity.class);
                    intent.putExtra("woCode", job.getWoCode()); //工单编号
                    intent.putExtra("content", etOperateInfo.getText().toString().trim()); //故障现象
                    startActivity(intent);
                }
                // The panel is collapsed after navigating so it is closed when the user comes
                // back.
                rl_right.setVisibility(View.VISIBLE);
                rl_full.setVisibility(View.GONE);
                break;
            case R.id.ll_tec_right:
                String v_woCode = job == null ? "" : job.getWoCode();
                String v_vin = job == null ? "" : job.getVin();
                // Like the diagnose link, the woCode and vin fall back to empty strings when job
                // is null.
                RxdUtils.rXDVehicleDetection(this, v_woCode, v_vin);//远程车况
                rl_right.setVisibility(View.VISIBLE);
                rl_full.setVisibility(View.GONE);
                break;
            // These three ids only get this listener in initRepairViewId, so the cases are reached
            // only for truck type 2, when the quote views exist.
            case R.id.co_inner_repair_text:      //点击内部维修
                isShowRepairView(1);
                break;
            case R.id.co_outside_repair_text:    //点击外部维修
                isShowRepairView(2);
                break;
            case R.id.co_refresh1:
                reqRepairOffer();
                break;
        }
    }

    /**
     * Sent with every plate request. againRepair overwrites it, and the new value stays for later
     * submissions.
     */
    private String isForce = "0";//0不强制入站 1强制入站

    /**
     * Does nothing without user info or job. Stage "1" needs the device location before sending;
     * every other stage sends empty coordinates.
     */
    private void repair(String serviceType, String content, final String repairType) {

        if (userInfo != null && job != null) {
            if ("1".equals(repairType)) {
                ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
                zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
                    @Override
                    public void onSuccess(ZhLocationBean bean) {
                        // A null location result ends the flow silently: no request, no toast, and
                        // the buttons were never disabled.
                        if (bean != null) {
                            Double lon = bean.lon;
                            Double lat = bean.lat;
                            requestRepair(userInfo.getToken(), job.getWoCode(), repairType, serviceType, content, String.valueOf(lon), String.valueOf(lat));
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                    }
                });
            } else {
                // Stages "2" and "3" send empty strings for longitude and latitude.
                requestRepair(userInfo.getToken(), job.getWoCode(), repairType, serviceType, content, "", "");
            }
        }
    }

    /**
     * Builds the service type from the selection in the fixed order repair, replace, fitting,
     * expert. For example, flag2 with isExpert gives "2,4,", and the trailing comma is cut to
     * "2,4". No selection returns "".
     */
    private String getMaintainWay() {
        StringBuilder sBuilder = new StringBuilder();
        if (flag1) {
            sBuilder.append("1,");
        }
        if (flag2) {
            sBuilder.append("2,");
        }
        if (flag3) {
            sBuilder.append("3,");
        }
        if (isExpert) {
            sBuilder.append("4,");
        }
        // The length check protects substring: with an empty builder, length minus one would be
        // -1.
        if (sBuilder.length() > 0) {
            return sBuilder.toString().substring(0, sBuilder.length() - 1);
        }
        return "";
    }

    /**
     * Flips isExpert and restyles its button to match; unlike the three-way method it touches no
     * other button.
     */
    private void setButtonStatus() {
        if (isExpert) {
            btnExpert.setBackgroundResource(R.drawable.button_uncheck);
            btnExpert.setTextColor(Color.parseColor("#999999"));
            isExpert = false;
        } else {
            btnExpert.setBackgroundResource(R.drawable.button_check);
            btnExpert.setTextColor(Color.parseColor("#ffffff"));
            isExpert = true;
        }
    }

    /**
     * Always unchecks btn1 and btn2, then flips btn and returns its new state. The caller must
     * store the return value, since a Java boolean argument cannot be updated in place.
     */
    private boolean setButtonStatus(Button btn, Button btn1, Button btn2, boolean flag) {
        btn1.setBackgroundResource(R.drawable.button_uncheck);
        btn1.setTextColor(Color.parseColor("#999999"));
        btn2.setBackgroundResource(R.drawable.button_uncheck);
        btn2.setTextColor(Color.parseColor("#999999"));

        if (flag) {
            btn.setBackgroundResource(R.drawable.button_uncheck);
            btn.setTextColor(Color.parseColor("#999999"));
            flag = false;
        } else {
            btn.setBackgroundResource(R.drawable.button_check);
            btn.setTextColor(Color.parseColor("#ffffff"));
            flag = true;
        }
        return flag;
    }

    /**
     * Start is usable only while at least one way or expert is chosen. The listener is attached
     * here, not in initView.
     */
    private void setOperateStatus() {
        if (isExpert || flag1 || flag2 || flag3) {
            btnStartOperate.setClickable(true);
            btnStartOperate.setOnClickListener(this);
            btnStartOperate.setBackgroundResource(R.drawable.selector_button);
        } else {
            // Turning it off only sets clickable false and swaps the background; a listener
            // attached earlier stays attached.
            btnStartOperate.setClickable(false);
            btnStartOperate.setBackgroundResource(R.drawable.button_press);
        }
    }

    /**
     * Used for status 3 at stage "1". The plate text is read now, before the location request, so
     * later edits while waiting are not sent.
     */
    public void startRepair(final String serviceType, final String content, final String repairType, final String faultReason) {
        final String city = text_car.getText().toString().trim();  // 省份简写
        String number = edittext_car_number.getText().toString().trim().toUpperCase();  //车牌号码
        // The plate is the province label followed by the upper-cased number; for example "京" and
        // "a12345" give "京A12345".
        final String car_number = city + number;   //车牌号 为省份简写+车牌号
        ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
        zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean bean) {
                if (bean != null) {
                    // Stored in fields instead of locals so that againRepair can resend the same
                    // coordinates.
                    dLon = bean.lon;
                    dLat = bean.lat;
                    //如果车牌号为空   不传输车牌号参数
                    if (TextUtils.isEmpty(city) || TextUtils.isEmpty(number)) {
                        repairCardNumber(userInfo.getToken(), job.getWoCode(), repairType, serviceType, content, String.valueOf(dLon), String.valueOf(dLat), vin, "", faultReason);
                    } else {
                        repairCardNumber(userInfo.getToken(), job.getWoCode(), repairType, serviceType, content, String.valueOf(dLon), String.valueOf(dLat), vin, car_number, faultReason);
                    }
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
            }
        });
    }

    /**
     * 带车牌号的维修请求
     */
    private void repairCardNumber(String token, String woCode, final String repairType, final String serviceType, String repairMessage, String Lon, String Lat, String vin, String carNumber, String faultReason) {

        // Sets the same busy state as requestRepair. The 619 path keeps it while CarNumUsedDialog
        // is open, and dialogCancel clears it.
        btnStartOperate.setEnabled(false);
        btnBackOperate.setEnabled(false);
        btnOutHelpOver.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        AbstractRequestCallback callback = new AbstractRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> result) {
                LogUtils.log(TAG, LogUtils.getThreadName() + result);
                repairSuccess(repairType);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getThreadName() + errorMessage);
                // Error code 619 opens CarNumUsedDialog with the submitted values instead of
                // failing. The buttons stay disabled and the spinner stays visible until the
                // dialog leads to dialogCancel or a resubmission.
                if (errorCode == 619) {
                    CarNumUsedDialog dialog = new CarNumUsedDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", errorMessage);
                    bundle.putString("repairType", repairType);
                    bundle.putString("serviceType", serviceType);
                    bundle.putString("content", repairMessage);
                    bundle.putString("carNumber", carNumber);
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "CarNumUsedDialog");
                } else {
                    repairFail(errorMessage);
                }
            }
        };
        //选择了内部或外部维修时才传报价类型
        String priceType="";
        // Only a chosen internal (1) or external (2) quote type is sent. The initial 0, used when
        // there is no quote section, sends an empty price type.
        if(mRepairPriceType==2||mRepairPriceType==1){
            priceType=""+mRepairPriceType;
        }

        // The fault reason and isForce are sent only on this plate path, not by requestRepair.
        HttpApi.repairCardNumber(this, callback, token, woCode, repairType, serviceType, repairMessage, Lon, Lat, vin, carNumber, isForce, faultReason,priceType);
    }

    /**
     * Resubmits with the given isForce and reuses the fix that startRepair stored in dLon/dLat, so
     * the coordinates match the first attempt. The fault reason is the one last read in onClick. isForce
     * keeps this value for every later submission from this screen.
     */
    public void againRepair(String repairType, String serviceType, String repairMessage, String carNumber, String isForce) {

        this.isForce = isForce;
        repairCardNumber(userInfo.getToken(), job.getWoCode(), repairType, serviceType, repairMessage, String.valueOf(dLon), String.valueOf(dLat), vin, carNumber, faultReason);
    }

    /**
     * Reverses the disabled buttons and spinner that repairCardNumber leaves in place when it
     * opens CarNumUsedDialog.
     */
    public void dialogCancel() {
        progressBar.setVisibility(View.GONE);
        btnStartOperate.setEnabled(true);
        btnBackOperate.setEnabled(true);
        btnOutHelpOver.setEnabled(true);
    }

    //车牌管理
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * Kept in step with options1Items, index for index, so a province label can be turned into a
     * picker position with indexOf.
     */
    private ArrayList<SpinnerBean> options2Items = new ArrayList<>();
    private OptionsPickerView pvOptionsCar;
    /**
     * Position the picker opens at; setSelection sets it, and showCarOption applies it when the
     * picker is shown.
     */
    private int carIndex = 0;
    /**
     * Starts empty and is seeded from job's carCode in initView. getCarOptionData reads it once to
     * fill the two plate fields.
     */
    String carNumber = "";

    /**
     * Builds the one-column province picker. Selecting an entry updates carIndex and the province
     * label, with "京" as the fallback for an empty entry.
     */
    public void initOptionPickerCarNumber(Context context) {
        pvOptionsCar = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // options1 indexes options1Items; option2 and options3 are not used because only
                // one list is given to the picker.
                String carStr = options1Items.get(options1);
                setSelection(!TextUtils.isEmpty(carStr) ? carStr : "京");
                text_car.setText(TextUtils.isEmpty(carStr) ? "京" : carStr);
                //返回的分别是三个级别的选中位置
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_car, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the current wheel position to
                                // onOptionsSelect before the picker closes, so the label changes
                                // only when the finish button is tapped.
                                pvOptionsCar.returnData();
                                pvOptionsCar.dismiss();
                            }
                        });
                        //调整滚轮宽度比例
                        setTimePickerChildWeight(v, 2.0f, 1.1f);


                    }

                    // Gives the first wheel weight m and every later wheel weight h; called with
                    // 2.0 and 1.1. It assumes the optionspicker children use LinearLayout params.
                    public void setTimePickerChildWeight(View v, float m, float h) {
                        ViewGroup timePickerView = (ViewGroup) v.findViewById(R.id.optionspicker);
                        View itemView0 = timePickerView.getChildAt(0);
                        LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams) itemView0.getLayoutParams();
                        layoutParams0.weight = m;
                        itemView0.setLayoutParams(layoutParams0);
                        for (int i = 1; i < timePickerView.getChildCount(); i++) {
                            View itemView1 = timePickerView.getChildAt(i);
                            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) itemView1.getLayoutParams();
                            layoutParams1.weight = h;
                            itemView1.setLayoutParams(layoutParams1);

                        }
                    }


                })
                .setContentTextSize(18)
                .setDividerColor(Color.GRAY)//分隔线颜色
                .setBgColor(Color.WHITE)//设置三级联动背景色
                .setTitleBgColor(Color.parseColor("#EEEEEE"))//设置标题背景
                .setCancelColor(Color.parseColor("#999999"))//设置取消按钮颜色
                .setSubmitColor(Color.parseColor("#4f77db"))//设置确定按钮颜色
                .setTextColorCenter(Color.parseColor("#333333"))//设置文字选中的颜色
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false)
                .setLabels("", "", "")// 设置单位
                .build();
    }

    /**
     * Appends each province from the string array to both lists. Then it splits carNumber: the
     * first character goes to the label and the picker position, and the rest goes to the number
     * field.
     */
    public void getCarOptionData() {
        String[] stringArray = getResources().getStringArray(R.array.content_cities);
        if (stringArray != null && stringArray.length > 0) {
            for (String car : stringArray) {
                options1Items.add(car);
                options2Items.add(new SpinnerBean(car));
            }
        }
        // For a carNumber of "京A12345" the label gets "京" and the field gets "A12345". An empty
        // carNumber gives "京" and an empty field.
        String carFirst = !TextUtils.isEmpty(carNumber) ? carNumber.substring(0, 1) : "京";
        setSelection(carFirst);
        text_car.setText(!TextUtils.isEmpty(carNumber) ? carNumber.substring(0, 1) : "京");
        edittext_car_number.setText(!TextUtils.isEmpty(carNumber) ? carNumber.substring(1, carNumber.length()) : "");
    }

    /**
     * Sets carIndex to the position of the given label, found with indexOf, which depends on
     * SpinnerBean's equals. A label that is not in the list, or empty lists, fall back to 0.
     */
    public void setSelection(String spinner) {
        if (options1Items != null && options1Items.size() > 0) {
            int index = -1;
            index = options2Items.indexOf(new SpinnerBean(spinner));
            if (index != -1) {
                this.carIndex = index;
            } else {
                this.carIndex = 0;
            }
        } else {
            this.carIndex = 0;
        }

    }

    /**
     * Does nothing until initOptionPickerCarNumber has built the picker, which only happens for
     * woStatus 3.
     */
    public void showCarOption() {
        if (pvOptionsCar != null) {
            pvOptionsCar.setSelectOptions(carIndex);
            pvOptionsCar.setPicker(options1Items);
            pvOptionsCar.show();
        }
    }

    //判断是否支持售后技术支持
    private void ifWoSupported() {
        // Runs on every onStart. Without user info it shows a toast and stops, and
        // orderSupportBean keeps its previous value.
        if (MyApplication.getMyApplication().getUserInfo() == null) {
            com.common.utils.ToastUtils.showShort("登录失效，请重新登录!");
            return;
        }
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        MaintenReq.ifWoSupported(this, new HttpCallback<OrderSupportBean>() {
            @Override
            public void onSuccess(Call call, final OrderSupportBean response) {
                // A null or empty-text result leaves the stored bean untouched rather than
                // clearing it.
                if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().toString())) {
                    orderSupportBean = response.getData();
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
            }
        }, token, job.getWoCode());
    }


    /**
     * 查询三包标识，决定是否显示保养记录
     */

    private void isSupportAssembly() {

        // The anonymous subclass keeps the generic AssemblyBean type so the callback can parse the
        // response into it.
        TypeToken<AssemblyBean> typeToken = new TypeToken<AssemblyBean>() {

        };
        // Parameters are sent as form fields vin and token, unlike the quote calls below, which
        // send a JSON body.
        RequestBuilder.with(this).URL(Configuration.getThreeFixInsuranceFlag).
                para("vin", job.getVin()).
                para("token", userInfo.getToken())
                .onSuccess(new CommonCallback<AssemblyBean>(typeToken) {
                    @Override
                    public void onSuccess(AssemblyBean bean, CommonMessage responseMessage, String returnValue) {
                        // A true redirect flag shows the record row and the divider; false, or a
                        // null bean, hides both. This can undo a divider shown by the
                        // certification or first-maintenance queries.
                        if (bean != null && bean.isRedirectFlag()) {
                            line_main.setVisibility(View.VISIBLE);
                            ll_maintance_record.setVisibility(View.VISIBLE);

                        } else {
                            line_main.setVisibility(View.GONE);
                            ll_maintance_record.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public boolean onFailure(int code, Exception exception, CommonMessage responseMessage, String errorMsg) {
                        if (responseMessage != null) {
                            com.common.utils.ToastUtils.showToastSafe(responseMessage.message);
                        }
                        // Returns true after the optional toast, the same value every failure
                        // handler on this screen returns.
                        return true;
                    }
                }).excute();

    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /******************************************************/
    /**************** 维修报价 ********************/
    /*****************************************************/
    private ConstraintLayout rContentLayout;
    private TextView tvInRepairText;  //内部维修
    private TextView tvOutRepairText;//外部维修
    private ImageView rRefresh;  //刷新
    private RepairPriceAdapter mAdapter;
    /**
     * 0 until the quote section exists, then 1 for internal or 2 for external. It controls the
     * start-button gate and the price type sent in repairCardNumber.
     */
    private int mRepairPriceType = 0; //1内部维修 2外部维修

    /**
     * Holds the last offer text taken from a price event, after it passed the empty check.
     */
    private String mOffer = "";
    /**
     * Becomes true once reqRepairOffer finds an existing quote. It is never reset on this screen,
     * so the gate in onClick stays open after that.
     */
    private boolean isSubmitPrice = false;//是否提交过报价
    /**
     * Spacer shown in place of the quote list while internal repair is selected.
     */
    private View zwView;  //占位View

    /**
     * For any truck type other than 2 this returns right after the lookup, leaving every quote
     * view field null. The quote click cases and isShowRepairView must not run then.
     */
    private void initRepairViewId() {

        ConstraintLayout checkLayout = findViewById(R.id.co_check_layout);
        //仅truckType为2时显示报价
        if (job == null || job.getTruckType() != 2) {
            return;
        }
        checkLayout.setVisibility(View.VISIBLE);
        rContentLayout = findViewById(R.id.co_content_layout);
        zwView = findViewById(R.id.co_zw_view);
        ConstraintLayout titleLayout = findViewById(R.id.co_title_layout);
        tvInRepairText = findViewById(R.id.co_inner_repair_text);
        tvOutRepairText = findViewById(R.id.co_outside_repair_text);
        rRefresh = findViewById(R.id.co_refresh1);
        // 内外维修点击事件
        tvInRepairText.setOnClickListener(this);
        tvOutRepairText.setOnClickListener(this);
        rRefresh.setOnClickListener(this);

        // The section starts on internal repair, before the existing quote is loaded. A quote
        // found by reqRepairOffer switches it to external.
        titleLayout.setVisibility(View.VISIBLE);
        //默认显示内部维修
        isShowRepairView(1);

        RecyclerView recyclerView = findViewById(R.id.co_recycler_view);

        // The adapter starts with no data; reqRepairOffer always hands it a one-item list.
        mAdapter = new RepairPriceAdapter(R.layout.activity_repair_offer_item, null, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        reqRepairOffer();
    }

    /**
     * 显示或隐藏报价页面
     *
     * @param type
     */
    private void isShowRepairView(int type) {

        // Type 1 highlights internal and hides the list and refresh icon. Any other value
        // highlights external and shows them. Both store the choice in mRepairPriceType.
        if (type == 1) {
            tvOutRepairText.setTextColor(getResources().getColor(R.color.black));
            tvInRepairText.setTextColor(getResources().getColor(R.color.color_3890FF));
            zwView.setVisibility(View.VISIBLE);
            rContentLayout.setVisibility(View.GONE);
            rRefresh.setVisibility(View.GONE);
            mRepairPriceType = 1;
        } else {
            tvOutRepairText.setTextColor(getResources().getColor(R.color.color_3890FF));
            tvInRepairText.setTextColor(getResources().getColor(R.color.black));
            zwView.setVisibility(View.GONE);
            rContentLayout.setVisibility(View.VISIBLE);
            rRefresh.setVisibility(View.VISIBLE);
            mRepairPriceType = 2;
        }
    }

    /**
     * Receives offers entered in the quote list on the main thread, checks them, then sends either
     * a first or a repeated submission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void repairPriceEvent(RepairPriceMsgEvent event) {
        // A fast second event is dropped before any checks, so one tap cannot send two
        // submissions.
        if (isFastDoubleClick()) {
            return;
        }
        mOffer = event.getOffer();
        if (TextUtils.isEmpty(mOffer)) {
            ToastUtils.showToast(getApplicationContext(), "请输入报价！");
            return;
        }
        // Allows at most two decimals: "12.345" splits into "12" and "345", and three digits is
        // rejected. "12.5" passes, and "12." passes because split drops the trailing empty piece.
        if (mOffer.contains(".")) {
            String[] split = mOffer.split("\\.");
            if (split.length > 1 && !TextUtils.isEmpty(split[1]) && split[1].length() > 2) {
                ToastUtils.showToast(getApplicationContext(), "格式错误，最多保留两位小数！");
                return;
            }
        }
        // With no network the method returns without its own toast.
        if (!isNetConnected("")) {
            return;
        }

        //首次提交或重新提交
        if (event.isFirstCommit()) {
            reqCommitRepairOffer(event);
        } else {
            reqRecommitRepairOffer(event);
        }

    }

    /**
     * Loads the saved quote for this order. The token is read without a null check on user info,
     * unlike the other queries.
     */
    private void reqRepairOffer() {

        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        TypeToken<QueryPriceModel> typeToken = new TypeToken<QueryPriceModel>() {
        };
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("woCode", job.getWoCode());
        params.put("token", token);

        RequestBuilder.with(this).URL(Configuration.queryRepairOffer).body(gson.toJson(params)).onSuccess(new CommonCallback<QueryPriceModel>(typeToken) {
            @Override
            public void onSuccess(QueryPriceModel jobDetail, CommonMessage responseMessage, String returnValue) {

                List<QueryPriceModel> list = new ArrayList<>();
                // A saved quote forces external repair and turns off both tabs, with internal
                // greyed out. It also sets isSubmitPrice, which opens the start-button gate.
                if (jobDetail != null) {
                    list.add(jobDetail);
                    //已有报价，固定为外部维修
                    isShowRepairView(2);
                    tvInRepairText.setTextColor(getResources().getColor(R.color.grey_8D8D8D));
                    tvInRepairText.setEnabled(false);
                    tvOutRepairText.setEnabled(false);
                    isSubmitPrice = true;
                } else {
                    // Without a saved quote, a placeholder model built with true is shown so the
                    // list still has one row to enter an offer.
                    list.add(new QueryPriceModel(true));
                }
                mAdapter.setNewData(list);
            }

            @Override
            public boolean onFailure(int code, Exception e, CommonMessage responseMessage, String errorMsg) {
                // The failure toast is posted with runOnUiThread before touching the UI.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseMessage != null) {
                            ToastUtils.showToast(getApplicationContext(), responseMessage.message);
                        }
                    }
                });
                return true;
            }
        }).excute();
    }

    /**
     * 首次提交
     *
     * @param event
     */
    private void reqCommitRepairOffer(RepairPriceMsgEvent event) {
        if (event == null) {
            return;
        }
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        TypeToken<QueryPriceModel> typeToken = new TypeToken<QueryPriceModel>() {
        };
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("woCode", job.getWoCode());
        // A first submission also sends guaranteeType "2" and uses job's woCode.
        params.put("guaranteeType", "2");
        params.put("offer", event.getOffer());

        RequestBuilder.with(this).URL(Configuration.commitRepairOffer).body(gson.toJson(params)).onSuccess(new CommonCallback<QueryPriceModel>(typeToken) {
            @Override
            public void onSuccess(QueryPriceModel jobDetail, CommonMessage responseMessage, String returnValue) {

                // After a successful submission the list reloads through reqRepairOffer, which
                // locks the tabs and sets isSubmitPrice. The refresh icon is shown first.
                if (jobDetail != null) {
                    //如果提交维修报价有数据返回，刷新页面
                    rRefresh.setVisibility(View.VISIBLE);
                    reqRepairOffer();

                    ToastUtils.showToast(getApplicationContext(), "提交成功!");
                }
            }

            @Override
            public boolean onFailure(int code, Exception e, CommonMessage responseMessage, String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseMessage != null) {
                            ToastUtils.showToast(getApplicationContext(), responseMessage.message);
                        }
                    }
                });
                return true;
            }
        }).excute();
    }

    /**
     * 重新提交
     *
     * @param event
     */
    private void reqRecommitRepairOffer(RepairPriceMsgEvent event) {
        if (event == null) {
            return;
        }
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        TypeToken<QueryPriceModel> typeToken = new TypeToken<QueryPriceModel>() {
        };
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        // A repeated submission takes woCode from the event rather than from job and sends no
        // guaranteeType.
        params.put("woCode", event.getWoCode());
        params.put("offer", event.getOffer());

        RequestBuilder.with(this).URL(Configuration.recommitRepairOffer).body(gson.toJson(params)).onSuccess(new CommonCallback<QueryPriceModel>(typeToken) {
            @Override
            public void onSuccess(QueryPriceModel jobDetail, CommonMessage responseMessage, String returnValue) {

                if (jobDetail != null) {
                    reqRepairOffer();

                    ToastUtils.showToast(getApplicationContext(), "提交成功!");
                }
            }

            @Override
            public boolean onFailure(int code, Exception e, CommonMessage responseMessage, String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseMessage != null) {
                            ToastUtils.showToast(getApplicationContext(), responseMessage.message);
                        }
                    }
                });
                return true;
            }
        }).excute();
    }

    /**
     * 提示弹窗
     *
     * @param context
     */
    public void showDialog(Context context, String title, String message) {

        // One-off notice dialog: it cannot be cancelled by tapping outside, key events go to
        // keylistener, and both buttons just dismiss it.
        MyMessageDialog myDialog = new MyMessageDialog(context, R.style.myStyle);
        //当处理时，此时点击其他的地方无法对dialog及所见的框框取消dialog处理
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(keylistener);
        //调用dialog中定义的setMessage方法，传递一些数据过去
        myDialog.setMessage(title, message, "我知道了", "取消", false);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

}
